/*
 * Builds a grouped list of maintenance items for a VIN. onAttach gets or creates the shared
 * VINLogic and subscribes to events 4 and 7, and onDetach unsubscribes. onCreateView binds the
 * container and VIN label, then initData fills titles, which maps a section title string resource
 * to a comma-separated list of item codes. When event 4 delivers a list of VINPTInfo,
 * setMaintenanceData clears the container. For each section with at least one matching item, it
 * adds a gray title row, then one white row per item, each followed by a 1-pixel divider.
 * addPrefix puts a label in front of the items with codes 015 to 018 before they are shown.
 */
package com.renvenix.golo3.vin;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.vin.VINLogic;
import com.renvenix.golo3.interfaces.vin.model.VINPTInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VinMaintenanceFragment extends ViewPagerFragment implements
		PropertyListener {

	protected Resources resources;
	private Activity activity;
	VINLogic vinLogic;
	private String vin;
	private TextView tvVin;
	/**
	 * Key: string resource id shown as the section title. Value: the item codes that belong to
	 * that section, matched as substrings.
	 */
	private Map<Integer, String> titles;
	LinearLayout maintenance_layout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		vinLogic = Singlton.getInstance(VINLogic.class);
		if (vinLogic == null) {
			vinLogic = new VINLogic(activity);
			Singlton.setInstance(vinLogic);
		}
		vinLogic.addListener(this, new int[]{4, 7});

		if (getActivity().getIntent().hasExtra("vin"))
			vin = getActivity().getIntent().getStringExtra("vin");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The shared VINLogic outlives this page: a detached page hears no more of its events.
		vinLogic.removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = loadView(R.layout.vin_maintenance_layout, container,
				activity);
		initUI(view);
		initData();
		return view;
	}

	void initUI(View view) {
		maintenance_layout = (LinearLayout) view
				.findViewById(R.id.maintenance_layout);
		tvVin = (TextView) view.findViewById(R.id.tvVin);
	}

	/**
	 * Because titles is a HashMap, sections appear in its iteration order, not in the order of the
	 * put calls below.
	 */
	void initData() {
		// section title -> comma separated maintenance item codes
		titles = new HashMap<Integer, String>();
		titles.put(R.string.seller_vin_maintenance_dl,
				"001,002,003,004,005,010,014");
		titles.put(R.string.seller_vin_maintenance_zd, "007,015,016,017,018");
		titles.put(R.string.seller_vin_maintenance_qd, "008,009");
		titles.put(R.string.seller_vin_maintenance_kt, "011,012,013");
		titles.put(R.string.seller_vin_maintenance_zx, "006");
		titles.put(R.string.seller_vin_maintenance_zs, "019");
		titles.put(R.string.seller_vin_maintenance_dq, "020");
		titles.put(R.string.seller_vin_maintenance_xj, "021");

		tvVin.setText(vin);

	}

	void setMaintenanceData(List<VINPTInfo> mxs) {
		// Clearing first makes each event replace the earlier rows instead of adding to them.
		maintenance_layout.removeAllViews();
		
		Iterator iter = titles.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Integer titileId = (Integer) entry.getKey();
			String values = (String) entry.getValue();
			// Converts the dp_10 dimension to whole pixels. The same value pads all four sides of
			// title and item rows.
			int padding = (int) getActivity().getResources().getDimension(
					com.renvenix.golo3.map.R.dimen.dp_10);

			List<VINPTInfo> tmpmxs = new ArrayList<VINPTInfo>();
			for (VINPTInfo mx : mxs) {
				// Skipping items that have no code keeps null away from contains below, which
				// would throw, and away from the switch in addPrefix.
				if(mx.getByxmdm() == null)
					continue;
				
				// For example, code "015" is found in "007,015,016,017,018", so that item goes
				// under the seller_vin_maintenance_zd title.
				if(titileId != null && values.contains(mx.getByxmdm())){
					
					tmpmxs.add(mx);
				}
			}
			
			// A section with no matching items gets no title row at all.
			if (tmpmxs.size() > 0) {
				// tmpmxs holds the same objects as mxs, so addPrefix changes the remake text of
				// the caller's items themselves.
				addPrefix(tmpmxs);
				TextView tvtitleTv = new TextView(activity);
				tvtitleTv.setText(getString(titileId));
				tvtitleTv.setTextSize(13);
				tvtitleTv.setPadding(padding, padding, padding, padding);
				tvtitleTv.setBackgroundResource(com.renvenix.golo3.map.R.color.gray_bg_helper);
				maintenance_layout.addView(tvtitleTv);

				View line = new View(activity);
				LayoutParams labelLayoutParams0 = new LayoutParams(
						LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(labelLayoutParams0);
				line.setBackgroundResource(R.color.darkgrey);
				for (int j = 0; j < tmpmxs.size(); j++) {
					VINPTInfo tvinpt=tmpmxs.get(j);
					TextView tvmxTv = new TextView(activity);
					tvmxTv.setTextSize(13);
					tvmxTv.setPadding(padding, padding, padding, padding);
					tvmxTv.setBackgroundResource(R.color.white);
					
					// For codes 015 to 018, this text already carries the prefix added by
					// addPrefix.
					tvmxTv.setText(tvinpt.getRemake());
					
					
					maintenance_layout.addView(tvmxTv, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));

					// A 1-pixel dark grey divider follows every item, including the last one in a
					// section.
					View line_inner = new View(activity);
					LayoutParams labelLayoutParams_inner = new LayoutParams(
							LayoutParams.MATCH_PARENT, 1);
					line_inner.setLayoutParams(labelLayoutParams_inner);
					line_inner.setBackgroundResource(R.color.darkgrey);
					maintenance_layout.addView(line_inner);
				}
			}

		}

	}
	
	/**
	 * Switches on the code string. Item "016" with remake "X" becomes the
	 * tech_vin_maintenance_qsc2 text followed by "X". Other codes keep their text. A null code
	 * would throw, so callers must filter nulls first, as setMaintenanceData does.
	 */
	void addPrefix(List<VINPTInfo> mxs) {
		for (int i = 0; i < mxs.size(); i++) {
			
			VINPTInfo vinmx = mxs.get(i);
			switch (vinmx.getByxmdm()) {
			case "015":
				vinmx.setRemake(getString(R.string.tech_vin_maintenance_qsc1) + vinmx.getRemake());	
				break;
			case "016":
				vinmx.setRemake(getString(R.string.tech_vin_maintenance_qsc2) + vinmx.getRemake());	
				break;
			case "017":
				vinmx.setRemake(getString(R.string.tech_vin_maintenance_hsc1) + vinmx.getRemake());	
				break;
			case "018":
				vinmx.setRemake(getString(R.string.tech_vin_maintenance_hsc2) + vinmx.getRemake());	
				break;
			default:
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof VINLogic) {
			switch (eventID) {

			// Only event 4 updates the page, and event 7 falls to default.
			case 4:
				// The cast is unchecked: each element only fails as VINPTInfo when the loop reads
				// it.
				List<VINPTInfo> mxs = (List<VINPTInfo>) args[0];
				setMaintenanceData(mxs);
				break;
			default:
				break;
			}
		}
	}
}
