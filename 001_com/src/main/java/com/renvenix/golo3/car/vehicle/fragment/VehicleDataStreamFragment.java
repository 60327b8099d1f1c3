/*
 * Lists the abnormal data streams of one vehicle. It registers with the shared StatisticLogic for
 * event 1, then requests the streams for car_id and serial_no. The reply fills the list, or hides
 * it and shows an empty message. Tapping a row opens the detail screen for that stream.
 */
package com.renvenix.golo3.car.vehicle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.car.vehicle.activity.VehicleDataStreamDetailActivity;
import com.renvenix.golo3.car.vehicle.adapter.VehicleDataStreamAdapter;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.statistication.logic.StatisticLogic;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStream;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class VehicleDataStreamFragment extends ViewPagerFragment implements
		PropertyListener, AdapterView.OnItemClickListener {

	/**
	 * Obtained once from StatisticLogic.getInstance and both registered and released by this
	 * fragment.
	 */
	private StatisticLogic statisticLogic;
	private ListView listView;
	private VehicleDataStreamAdapter myAdapter;
	private String serial_no;
	private String car_id;
	/**
	 * Set only from a "suc" reply; also read by hasData and onItemClick.
	 */
	private List<ExceptionStream> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vehicle_data_stream_fragment,null);
		initViews(view);
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.vehicle_data_stream_fragment_listview);
		listView.setOnItemClickListener(this);
		if (statisticLogic == null) {
			statisticLogic = StatisticLogic.getInstance(getActivity());
		}
		// The listener is added before the request is sent so the reply for event 1 is not missed.
		// The 1 here must match the case handled in onMessageReceive.
		statisticLogic.addListener(this, new int[] { 1 });
		Bundle budlle = getArguments();
		serial_no = budlle.getString("serial_no");
		car_id = budlle.getString("car_id");
		// Without a serial number no request is sent and no loading indicator is shown.
		if (!StringUtils.isEmpty(serial_no)) {
			setLoadingDivProVisible(true, getString(R.string.loading));
			statisticLogic.getExceptionStream(car_id, serial_no);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters from the shared logic and calls its onDestroy, so a recreated view must
		// register again in initViews.
		super.onDestroyView();
		if (statisticLogic != null) {
			statisticLogic.removeListener(this);
			statisticLogic.onDestroy();
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// The indicator is hidden for every event. args[0] carries the status string and args[1]
		// the stream list.
		setLoadingDivProVisible(false);
		switch (eventID) {
		case 1:
			if (args[0].equals("suc")) {
				 list=(List<ExceptionStream>) args[1];
				if (list!=null&&list.size() > 0) {
					myAdapter = new VehicleDataStreamAdapter(getActivity(),( List<ExceptionStream>) args[1]);
					listView.setAdapter(myAdapter);
					
				} else {
					listView.setVisibility(View.GONE);
					if (isAdded()) {
						setLoadingProVisible(false,getString(R.string.load_data_null));
					}
				}
			} else {
				listView.setVisibility(View.GONE);
				if (isAdded()) {
					setLoadingProVisible(false, getString(R.string.load_data_null));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * True only after a successful reply with at least one stream.
	 */
	public boolean hasData() {
		if (list != null && list.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against positions past the list, e.g. before any data arrives. The seller app
		// also passes serial_no and car_id; other apps pass only the stream.
		if (list!=null&&list.size() > position) {
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				Intent intent = new Intent(getActivity(),VehicleDataStreamDetailActivity.class);
				intent.putExtra("serial_no", serial_no);
				intent.putExtra("car_id", car_id);
				intent.putExtra("stream", list.get(position));
				startActivity(intent);
			} else {
				startActivity(new Intent(getActivity(),VehicleDataStreamDetailActivity.class).putExtra("stream", list.get(position)));
			}
		}
	}
}
