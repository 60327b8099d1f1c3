package com.renvenix.golo3.map.manager.google;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

/**
 * The fragment that holds the Google map view (BaseMapManager adds it to the screen's map
 * container). Its map exists once the view is made; each resume tells the resume listener, which
 * then sets the map up (BaseMapManager.loadMap).
 */
public class GoloSupportMapFragment extends Fragment {
	private final GoogleMapOptions options;
	private MapView mapView;
	private onMapResumeListener resumeListener;

	public GoloSupportMapFragment() {
		this(null);
	}

	public GoloSupportMapFragment(GoogleMapOptions options) {
		this.options = options;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity(), options);
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
		if (resumeListener != null) {
			resumeListener.onFinish();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mapView.onDestroy();
		super.onDestroyView();
	}

	/** The map of this fragment's view, or null before the view is made. */
	public GoogleMap getMap() {
		return mapView != null ? mapView.getMap() : null;
	}

	public void setOnMapResumeListener(onMapResumeListener listener) {
		this.resumeListener = listener;
	}

	public interface onMapResumeListener {
		void onFinish();
	}
}
