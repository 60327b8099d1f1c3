/*
 * Shows the details of one VIN. onAttach takes the VIN string from the host activity's intent
 * extra "vin". It also gets the process-wide VINLogic, or creates and stores it, and subscribes to
 * event 5. onCreateView inflates the layout, binds every TextView in initUI and shows the VIN.
 * When VINLogic fires event 5, onMessageReceive passes the first argument to setVinInfoData, which
 * copies each VINInfo getter into the TextView of the same name. The views must be bound before
 * event 5 arrives, because setVinInfoData writes into them directly.
 */
package com.renvenix.golo3.vin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.vin.VINLogic;
import com.renvenix.golo3.interfaces.vin.model.VINInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

public class VinDetailFragment extends ViewPagerFragment implements
		PropertyListener {

	/**
	 * Shows the VIN read from the intent, set once in onCreateView.
	 */
	private TextView tvVin;
	
	/**
	 * Each of these fields shows the value of the VINInfo getter with the same name, and initUI
	 * assigns it from the layout.
	 */
	private TextView CJ;
	private TextView CX;
	private TextView XSMC;
	private TextView NK;
	private TextView PFBZ;
	private TextView JB;
	private TextView ZDJG;
	private TextView SSNF;
	private TextView SSYF;
	private TextView SCNF;
	private TextView TCNF;
	private TextView GB;
	private TextView QGRJ;
	private TextView PL;
	private TextView JQXS;
	private TextView RYLX;
	private TextView RYBH;
	private TextView GL;
	private TextView NJ;
	private TextView NJZS;
	private TextView YSB;
	private TextView GYFS;
	private TextView ZHGKYH;
	private TextView ZGSS;
	private TextView BSQLX;
	private TextView DWS;
	private TextView ZJ;
	private TextView ZBZL;
	private TextView QYXRJ;
	private TextView QLTGG;
	private TextView HLTGG;
	private TextView QLGGG;
	private TextView BTGG;
	private TextView HLGGG;
	
	/**
	 * Starts empty, so onCreateView shows a blank label when the intent has no "vin" extra.
	 */
	private String vin = "";
	
	/**
	 * Kept from onAttach as the context passed to loadView.
	 */
	private Activity activity;
	private VINLogic vinLogic;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Singlton keeps one VINLogic for all VIN pages, so a new one is created and stored only
		// when none exists yet.
		vinLogic = Singlton.getInstance(VINLogic.class);
		if (vinLogic == null) {
			vinLogic = new VINLogic(activity);
			Singlton.setInstance(vinLogic);
		}
		// event 5: VIN detail info received
		vinLogic.addListener(this, new int[]{5});
		
		// getActivity() is usable here because super.onAttach has already run.
		if(getActivity().getIntent().hasExtra("vin"))
			vin = getActivity().getIntent().getStringExtra("vin");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = loadView(R.layout.vin_detail_layout, container, activity);
		initUI(view);
		// tvVin is only set inside initUI, so this call must come after it.
		tvVin.setText(vin);
		return view;
	}

	/**
	 * Looks up every TextView once. setVinInfoData relies on these fields, so it fails with a null
	 * field if it runs before this method.
	 */
	void initUI(View view) {

		tvVin = (TextView) view.findViewById(R.id.tvVin);

		CJ = (TextView) view.findViewById(R.id.vin_cj);
		CX = (TextView) view.findViewById(R.id.vin_cx);
		XSMC = (TextView) view.findViewById(R.id.vin_xsmc);
		NK = (TextView) view.findViewById(R.id.vin_nk);
		PFBZ = (TextView) view.findViewById(R.id.vin_pfbz);
		JB = (TextView) view.findViewById(R.id.vin_jb);
		ZDJG = (TextView) view.findViewById(R.id.vin_zdjg);
		SSNF = (TextView) view.findViewById(R.id.vin_ssnf);
		SSYF = (TextView) view.findViewById(R.id.vin_ssyf);
		SCNF = (TextView) view.findViewById(R.id.vin_scnf);
		TCNF = (TextView) view.findViewById(R.id.vin_tcnf);
		GB = (TextView) view.findViewById(R.id.vin_gb);
		QGRJ = (TextView) view.findViewById(R.id.vin_qgrl);
		PL = (TextView) view.findViewById(R.id.vin_pl);
		JQXS = (TextView) view.findViewById(R.id.vin_jqxs);
		RYLX = (TextView) view.findViewById(R.id.vin_rylx);
		RYBH = (TextView) view.findViewById(R.id.vin_rybh);
		GL = (TextView) view.findViewById(R.id.vin_gl);
		NJ = (TextView) view.findViewById(R.id.vin_nj);
		NJZS = (TextView) view.findViewById(R.id.vin_njzs);
		YSB = (TextView) view.findViewById(R.id.vin_ysb);
		GYFS = (TextView) view.findViewById(R.id.vin_gyfs);
		ZHGKYH = (TextView) view.findViewById(R.id.vin_zhgkyh);
		ZGSS = (TextView) view.findViewById(R.id.vin_zgss);
		BSQLX = (TextView) view.findViewById(R.id.vin_bsqlx);
		DWS = (TextView) view.findViewById(R.id.vin_dws);
		ZJ = (TextView) view.findViewById(R.id.vin_zj);
		ZBZL = (TextView) view.findViewById(R.id.vin_zbzl);
		QYXRJ = (TextView) view.findViewById(R.id.vin_qyxrl);
		QLTGG = (TextView) view.findViewById(R.id.vin_qltgg);
		HLTGG = (TextView) view.findViewById(R.id.vin_hltgg);
		QLGGG = (TextView) view.findViewById(R.id.vin_qlggg);
		BTGG = (TextView) view.findViewById(R.id.vin_btgg);
		HLGGG = (TextView) view.findViewById(R.id.vin_hlggg);
	}

	/**
	 * vininfo must not be null, since every line calls a getter on it. Each text is replaced on
	 * every event, so the newest VINInfo wins.
	 */
	void setVinInfoData(VINInfo vininfo) {
		
		CJ.setText(vininfo.getCJ());
		CX.setText(vininfo.getCX());
		XSMC.setText(vininfo.getXSMC());
		NK.setText(vininfo.getNK());
		PFBZ.setText(vininfo.getPFBZ());
		JB.setText(vininfo.getJB());
		ZDJG.setText(vininfo.getZDJG());
		SSNF.setText(vininfo.getSSNF());
		SSYF.setText(vininfo.getSSYF());
		SCNF.setText(vininfo.getSCNF());
		TCNF.setText(vininfo.getTCNF());
		GB.setText(vininfo.getGB());
		QGRJ.setText(vininfo.getQGRJ());
		PL.setText(vininfo.getPL());
		JQXS.setText(vininfo.getJQXS());
		RYLX.setText(vininfo.getRYLX());
		RYBH.setText(vininfo.getRYBH());
		GL.setText(vininfo.getGL());
		NJ.setText(vininfo.getNJ());
		NJZS.setText(vininfo.getNJZS());
		YSB.setText(vininfo.getYSB());
		GYFS.setText(vininfo.getGYFS());
		ZHGKYH.setText(vininfo.getZHGKYH());
		ZGSS.setText(vininfo.getZGSS());
		BSQLX.setText(vininfo.getBSQLX());
		DWS.setText(vininfo.getDWS());
		ZJ.setText(vininfo.getZJ());
		ZBZL.setText(vininfo.getZBZL());
		QYXRJ.setText(vininfo.getQYXRJ());
		QLTGG.setText(vininfo.getQLTGG());
		HLTGG.setText(vininfo.getHLTGG());
		QLGGG.setText(vininfo.getQLGGG());
		HLGGG.setText(vininfo.getHLGGG());
		BTGG.setText(vininfo.getBTGG());
		
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// Events from any sender other than a VINLogic are ignored.
		if (sender instanceof VINLogic) {
			switch (eventID) {

			case 5:
				// The first argument must be a VINInfo, otherwise the cast throws
				// ClassCastException.
				VINInfo vinInfo = (VINInfo) args[0];
				setVinInfoData(vinInfo);
				break;
			default:
				break;
			}
		}
	}
}
