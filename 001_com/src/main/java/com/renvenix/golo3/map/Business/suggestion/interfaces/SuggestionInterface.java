package com.renvenix.golo3.map.Business.suggestion.interfaces;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.map.Business.suggestion.SuggestionSearch;
import com.renvenix.golo3.map.Business.suggestion.model.SuggestionInfo;
import com.renvenix.golo3.map.Business.suggestion.model.SuggestionResult;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.tools.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述:地址联想<br>
 * Looks the keyword up in the city with the device Geocoder (as LocationInterface does for
 * addresses) on a pool thread; the places found come back on the main handler, nearest to the
 * given centre first. A lookup that fails or finds nothing gives null.
 */
public class SuggestionInterface {
	private static final int MAX_RESULTS = 10;
	private final Context context;

	public SuggestionInterface(Context context) {
		this.context = context;
	}

	public void getSuggestion(final String city, final String keyword, final LcLatlng center,
			final SuggestionSearch.OnGetSuggestionResultListener listener) {
		ThreadPoolManager.getInstance(SuggestionInterface.class.getName()).startTaskThread(new Runnable() {
			@Override
			public void run() {
				if (!Thread.currentThread().isInterrupted()) {
					notifyResult(listener, search(city, keyword, center));
				}
			}
		});
	}

	private SuggestionResult search(String city, String keyword, final LcLatlng center) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocationName(city == null ? keyword : city + " " + keyword, MAX_RESULTS);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			List<SuggestionInfo> infos = new ArrayList<SuggestionInfo>();
			for (Address address : addresses) {
				if (!address.hasLatitude() || !address.hasLongitude()) {
					continue;
				}
				SuggestionInfo info = new SuggestionInfo();
				info.key = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
				info.city = address.getLocality() != null ? address.getLocality() : city;
				info.lat = address.getLatitude();
				info.lng = address.getLongitude();
				infos.add(info);
			}
			if (center != null) {
				java.util.Collections.sort(infos, new java.util.Comparator<SuggestionInfo>() {
					@Override
					public int compare(SuggestionInfo a, SuggestionInfo b) {
						return Double.compare(distance(a, center), distance(b, center));
					}
				});
			}
			return new SuggestionResult(infos);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static double distance(SuggestionInfo info, LcLatlng center) {
		double dLat = info.lat - center.latitude;
		double dLng = (info.lng - center.longitude) * Math.cos(Math.toRadians(center.latitude));
		return dLat * dLat + dLng * dLng;
	}

	private void notifyResult(final SuggestionSearch.OnGetSuggestionResultListener listener, final SuggestionResult result) {
		if (listener != null) {
			ApplicationConfig.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onGetSuggestionResult(result);
				}
			});
		}
	}
}
