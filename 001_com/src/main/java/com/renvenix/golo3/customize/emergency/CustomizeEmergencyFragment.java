package com.renvenix.golo3.customize.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.map.activity.adapter.EmergencyNewAdapter;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the shop's or technician's emergency screen (CustomizeEmergencyActivity): page 0
 * the requests of the user's own clients, the other page the requests near him
 * (EmergencyLogic.getMyClientList, getMyClientNearbyList), each shown by EmergencyNewAdapter.
 */
public class CustomizeEmergencyFragment extends ViewPagerFragment implements PropertyListener,
		EmergencyNewAdapter.ItemClickListenerExtendNew {

	private EmergencyLogic emergencyLogic;
	private EmergencyNewAdapter adapter;
	private int event;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = loadView(R.layout.remind_report_list, container, getActivity());
		ListView listView = (ListView) view.findViewById(R.id.remind_listview);
		adapter = new EmergencyNewAdapter(getActivity(), this);
		listView.setAdapter(adapter);
		emergencyLogic = Singlton.getInstance(EmergencyLogic.class);
		boolean mine = ownClients();
		event = mine ? EmergencyLogic.MINE_CLIENT_EMERGENCY : EmergencyLogic.MINE_NEARBY_EMERGENCY;
		emergencyLogic.addListener(this, new int[] { event });
		setLoadingProVisible(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("size", "20");
		if (mine) {
			emergencyLogic.getMyClientList(params);
		} else {
			emergencyLogic.getMyClientNearbyList(params);
		}
		return view;
	}

	/** Page 0 lists the requests of the user's own clients, the other pages those near him. */
	protected boolean ownClients() {
		return getArguments() == null || getArguments().getInt(BUNDLE_INDEX_KEY) == 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onMessageReceive(Object sender, int what, Object... args) {
		if (what != event || !isAdded()) {
			return;
		}
		setLoadingProVisible(false);
		if (args.length > 1 && args[1] instanceof List && !((List<?>) args[1]).isEmpty()) {
			adapter.setData((List<EmergencyMy>) args[1]);
		} else {
			setLoadingNoDataVisible();
		}
	}

	@Override
	public void itemClickListenerExtNew(int position, EmergencyMy emergencyMy) {
		if (position == 0 && emergencyMy != null) {
			emergencyLogic.grabOrder(emergencyMy.getId(), emergencyMy.getUser_id(), null);
		}
	}

	@Override
	public void onDestroyView() {
		if (emergencyLogic != null) {
			emergencyLogic.removeListener(this);
		}
		super.onDestroyView();
	}
}
