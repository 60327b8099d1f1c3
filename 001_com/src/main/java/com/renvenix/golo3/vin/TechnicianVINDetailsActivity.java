/*
 * Shows the VIN passed in the intent above a list of vehicle-info rows, each row a VINInfo bound
 * field by field into text views. onCreate reads the "vin" string and the serialized "vinInfo"
 * extra and wraps that single VINInfo in a list, which stays empty when the extra is missing.
 * initUI then looks up the views, and setVinInfos fills them; that order is required because
 * setVinInfos uses the views initUI finds. The inner adapter reads the activity's vinInfos list
 * directly rather than holding its own copy.
 */
package com.renvenix.golo3.vin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.vin.model.VINInfo;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vin信息
 * 
 */
public class TechnicianVINDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	TextView txtVin;
	ListView listView;
	String vin;
	/**
	 * Holds at most one entry, from the "vinInfo" extra; the adapter reads this list directly.
	 */
	List<VINInfo> vinInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The empty array gives the title bar no right-hand buttons.
		initView(R.string.car_vin, R.layout.activity_technician_vin_details, new int[0]);
		vin = getIntent().getStringExtra("vin");
		VINInfo vinInfo = (VINInfo) getIntent().getSerializableExtra("vinInfo");
		// Always created here, so the null checks further down never see null after onCreate.
		vinInfos = new ArrayList<VINInfo>();
		// A missing extra leaves the list empty, and the list then shows no rows while the VIN
		// text is still set.
		if (vinInfo != null) {
			vinInfos.add(vinInfo);
		}
		initUI();
		setVinInfos();
	}

	/**
	 * 初始化控件
	 */
	void initUI() {
		txtVin = (TextView) findViewById(R.id.tvVin);
		listView = (ListView) findViewById(R.id.listview);
	}

	/**
	 * vin信息
	 */
	void setVinInfos() {
		txtVin.setText(vin);
		// The adapter is created only after initUI has found listView, and it counts rows from
		// vinInfos at draw time.
		if (vinInfos != null) {
			VinMaintenanceAdapter adapter = new VinMaintenanceAdapter(this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	public class VinMaintenanceAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public VinMaintenanceAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// With the list built in onCreate this is 0 or 1.
			return vinInfos == null ? 0 : vinInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return vinInfos == null ? null : vinInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row inflates item_vin once and caches all its text views in a ViewHolder tag;
			// recycled rows reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_vin, null);
				viewHolder.CJ = (TextView) convertView.findViewById(R.id.vin_cj);
				viewHolder.CX = (TextView) convertView.findViewById(R.id.vin_cx);
				viewHolder.XSMC = (TextView) convertView.findViewById(R.id.vin_xsmc);
				viewHolder.NK = (TextView) convertView.findViewById(R.id.vin_nk);
				viewHolder.PFBZ = (TextView) convertView.findViewById(R.id.vin_pfbz);
				viewHolder.JB = (TextView) convertView.findViewById(R.id.vin_jb);
				viewHolder.ZDJG = (TextView) convertView.findViewById(R.id.vin_zdjg);
				viewHolder.SSNF = (TextView) convertView.findViewById(R.id.vin_ssnf);
				viewHolder.SSYF = (TextView) convertView.findViewById(R.id.vin_ssyf);
				viewHolder.SCNF = (TextView) convertView.findViewById(R.id.vin_scnf);
				viewHolder.TCNF = (TextView) convertView.findViewById(R.id.vin_tcnf);
				viewHolder.GB = (TextView) convertView.findViewById(R.id.vin_gb);
				// Holder field names do not always match the view ids (QGRJ uses vin_qgrl, QYXRJ
				// uses vin_qyxrl), so renaming a field or an id means updating this lookup by
				// hand.
				viewHolder.QGRJ = (TextView) convertView.findViewById(R.id.vin_qgrl);
				viewHolder.PL = (TextView) convertView.findViewById(R.id.vin_pl);
				viewHolder.JQXS = (TextView) convertView.findViewById(R.id.vin_jqxs);
				viewHolder.RYLX = (TextView) convertView.findViewById(R.id.vin_rylx);
				viewHolder.RYBH = (TextView) convertView.findViewById(R.id.vin_rybh);
				viewHolder.GL = (TextView) convertView.findViewById(R.id.vin_gl);
				viewHolder.NJ = (TextView) convertView.findViewById(R.id.vin_nj);
				viewHolder.NJZS = (TextView) convertView.findViewById(R.id.vin_njzs);
				viewHolder.YSB = (TextView) convertView.findViewById(R.id.vin_ysb);
				viewHolder.GYFS = (TextView) convertView.findViewById(R.id.vin_gyfs);
				viewHolder.ZHGKYH = (TextView) convertView.findViewById(R.id.vin_zhgkyh);
				viewHolder.ZGSS = (TextView) convertView.findViewById(R.id.vin_zgss);
				viewHolder.BSQLX = (TextView) convertView.findViewById(R.id.vin_bsqlx);
				viewHolder.DWS = (TextView) convertView.findViewById(R.id.vin_dws);
				viewHolder.ZJ = (TextView) convertView.findViewById(R.id.vin_zj);
				viewHolder.ZBZL = (TextView) convertView.findViewById(R.id.vin_zbzl);
				viewHolder.QYXRJ = (TextView) convertView.findViewById(R.id.vin_qyxrl);
				viewHolder.QLTGG = (TextView) convertView.findViewById(R.id.vin_qltgg);
				viewHolder.HLTGG = (TextView) convertView.findViewById(R.id.vin_hltgg);
				viewHolder.QLGGG = (TextView) convertView.findViewById(R.id.vin_qlggg);
				viewHolder.BTGG = (TextView) convertView.findViewById(R.id.vin_btgg);
				viewHolder.HLGGG = (TextView) convertView.findViewById(R.id.vin_hlggg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each holder view is set from the getter of the same name, so adding a field means
			// adding a view id, a holder field, a lookup and a setText line.
			VINInfo vinInfo = vinInfos.get(position);
			viewHolder.CJ.setText(vinInfo.getCJ());
			viewHolder.CX.setText(vinInfo.getCX());
			viewHolder.XSMC.setText(vinInfo.getXSMC());
			viewHolder.NK.setText(vinInfo.getNK());
			viewHolder.PFBZ.setText(vinInfo.getPFBZ());
			viewHolder.JB.setText(vinInfo.getJB());
			viewHolder.ZDJG.setText(vinInfo.getZDJG());
			viewHolder.SSNF.setText(vinInfo.getSSNF());
			viewHolder.SSYF.setText(vinInfo.getSSYF());
			viewHolder.SCNF.setText(vinInfo.getSCNF());
			viewHolder.TCNF.setText(vinInfo.getTCNF());
			viewHolder.GB.setText(vinInfo.getGB());
			viewHolder.QGRJ.setText(vinInfo.getQGRJ());
			viewHolder.PL.setText(vinInfo.getPL());
			viewHolder.JQXS.setText(vinInfo.getJQXS());
			viewHolder.RYLX.setText(vinInfo.getRYLX());
			viewHolder.RYBH.setText(vinInfo.getRYBH());
			viewHolder.GL.setText(vinInfo.getGL());
			viewHolder.NJ.setText(vinInfo.getNJ());
			viewHolder.NJZS.setText(vinInfo.getNJZS());
			viewHolder.YSB.setText(vinInfo.getYSB());
			viewHolder.GYFS.setText(vinInfo.getGYFS());
			viewHolder.ZHGKYH.setText(vinInfo.getZHGKYH());
			viewHolder.ZGSS.setText(vinInfo.getZGSS());
			viewHolder.BSQLX.setText(vinInfo.getBSQLX());
			viewHolder.DWS.setText(vinInfo.getDWS());
			viewHolder.ZJ.setText(vinInfo.getZJ());
			viewHolder.ZBZL.setText(vinInfo.getZBZL());
			viewHolder.QYXRJ.setText(vinInfo.getQYXRJ());
			viewHolder.QLTGG.setText(vinInfo.getQLTGG());
			viewHolder.HLTGG.setText(vinInfo.getHLTGG());
			viewHolder.QLGGG.setText(vinInfo.getQLGGG());
			viewHolder.HLGGG.setText(vinInfo.getHLGGG());
			viewHolder.BTGG.setText(vinInfo.getBTGG());

				
			
			return convertView;
		}

		/**
		 * Caches the row's text views, one per VINInfo getter bound in getView, so recycled rows
		 * skip the lookups.
		 */
		class ViewHolder {
			private TextView CJ;
			private TextView CX;
			private TextView XSMC;
			private TextView NK;
			private TextView PFBZ;
			private TextView	JB;
			private TextView	ZDJG;
			private TextView	SSNF;
			private TextView	SSYF;
			private TextView	SCNF;
			private TextView	TCNF;
			private TextView	GB;
			private TextView	QGRJ;
			private TextView	PL;
			private TextView	JQXS;
			private TextView	RYLX;
			private TextView	RYBH;
			private TextView	GL;
			private TextView	NJ;
			private TextView	NJZS;
			private TextView	YSB;
			private TextView	GYFS;
			private TextView	ZHGKYH;
			private TextView	ZGSS;
			private TextView	BSQLX;
			private TextView	DWS;
			private TextView	ZJ;
			private TextView	ZBZL;
			private TextView	QYXRJ;
			private TextView	QLTGG;
			private TextView	HLTGG;
			private TextView	QLGGG;
			private TextView	BTGG;
			private TextView	HLGGG;
		}
	}

}
