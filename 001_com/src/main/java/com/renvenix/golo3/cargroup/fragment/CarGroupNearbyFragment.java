package com.renvenix.golo3.cargroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.im.discover.cargroup.DiscoverCarGroupRequest;
import com.renvenix.golo3.cargroup.adapter.CarGroupNearbyAdapter;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupNearbyData;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The car groups near the user (DiscoverCarGroupRequest.getCarGroupNearby with the phone's place,
 * lat and lon), the nearest first; a group opens its page (InformationAty, type "2").
 */
public class CarGroupNearbyFragment extends ViewPagerFragment implements PropertyListener, AdapterView.OnItemClickListener {

    private KJListView listView;
    private CarGroupNearbyAdapter adapter;
    private DiscoverCarGroupRequest request;
    private MapLocation mapLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadView(R.layout.friends_kj_listview, container, getActivity());
        listView = (KJListView) view.findViewById(R.id.friends_kj_listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new CarGroupNearbyAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        request = DiscoverCarGroupRequest.getInstance(getActivity());
        request.addListener(this, DiscoverCarGroupRequest.CAR_GROUP_NEARBY_REQUEST);
        setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
        mapLocation = new MapLocation();
        mapLocation.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
            @Override
            public void onLocationResult(int code, LocationResult result) {
                mapLocation.locationStop();
                if (result == null || result.getCode() != 0 || result.getLclatlng() == null) {
                    setLoadingProVisible(false, getString(R.string.load_data_failed));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("lat", String.valueOf(result.getLclatlng().getLatitude()));
                params.put("lon", String.valueOf(result.getLclatlng().getLongitude()));
                request.getCarGroupNearby(params, false);
            }
        });
        mapLocation.requestLocation(getActivity());
        return view;
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        if (!isAdded()) {
            return;
        }
        List<CarGroupNearbyData> groups = request.getNearbyDataList();
        if (groups == null || groups.isEmpty()) {
            setLoadingProVisible(false, getString(R.string.load_data_null));
        } else {
            setLoadingProVisible(false);
        }
        adapter.updataAdapter(groups);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarGroupNearbyData group = (CarGroupNearbyData) parent.getItemAtPosition(position);
        if (group == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), InformationAty.class);
        intent.putExtra("INFOMATION_SKIP_TARGET_KEY", group.getGroup_id());
        intent.putExtra("INFOMATION_SKIP_TYPE_KEY", "2");
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        mapLocation.locationStop();
        request.removeListener(this);
        super.onDestroyView();
    }
}
