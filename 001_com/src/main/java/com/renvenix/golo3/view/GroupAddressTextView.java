/*
 * Shows the start or end address of a CarGroupShareEntity, chosen by the view's tag being "end" or
 * "start". If the entity already holds that address, it is shown at once. Otherwise the stored
 * lat/lon is reverse-geocoded with an HTTP GET, and the first street-level formatted address is
 * shown and written back into the entity, so later binds skip the request. setAddressLoad must be
 * called first. Detaching cancels the pending request and attaching restarts it. Each callback
 * drops its result if the entity was rebound or the request abandoned in between.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.LcTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddressTextView extends LcTextView {

	private HttpUtils http;
	/**
	 * The pending geocoding request. It is set to null on detach, which onAttachedToWindow reads
	 * as the signal to reload.
	 */
	private HttpHandler<String> handler;
	private double lat;
	private double lon;
	private CarGroupShareEntity carGroupShareEntity;
	private RecordIntefaces interfaces;

	public GroupAddressTextView(Context context) {
		super(context);
	}

	public GroupAddressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	

	/**
	 * Cancels any request still running for an earlier binding before a new one starts.
	 */
	public void setAddressLoad(double lat, double lon, CarGroupShareEntity carGroupShareEntity) {
		this.lat = lat;
		this.lon = lon;
		if (handler != null) {
			handler.cancel();
		}
		http = new HttpUtils();
		this.carGroupShareEntity = carGroupShareEntity;
		loadGoogleAddress();
	}

	public GroupAddressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * 加载google地址信息
	 */
	private void loadGoogleAddress() {
		// The tag decides which address field is read. When a result is stored, any tag other than
		// "end" writes the start address.
		if ((getTag().equals("end") && !StringUtils.isEmpty(carGroupShareEntity.getEndAddr()))
				|| (getTag().equals("start") && !StringUtils.isEmpty(carGroupShareEntity.getStartAddr()))) {
			if (getTag().equals("end")) {
				setText(carGroupShareEntity.getEndAddr());
			} else {
				setText(carGroupShareEntity.getStartAddr());
			}
		} else {
			// Clears earlier text so a previous address is not shown while the request runs.
			setText("");
			Map<String, String> map = new HashMap<String, String>();
			map.put("latlng", lat + "," + lon);
			map.put("sensor", Boolean.FALSE.toString());
			// The language parameter is language-country from the default locale, e.g. "en-US". A
			// country string that already contains a hyphen is used as it is.
			String country = Locale.getDefault().getCountry();
			String language = null;
			if (country.contains("-")) {
				language = country;
			} else {
				language = Locale.getDefault().getLanguage() + "-" + country;
			}
			map.put("language", language);
			String url = InterfaceConfig.GOOGLE_GEOCODING + "?" + HttpParamsUtils.getParamsByMap(map);
			// Captures the entity at request time. The callbacks compare it with the current field
			// to ignore responses that arrive after the view was rebound.
			final CarGroupShareEntity entity = carGroupShareEntity;
			handler = http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A null handler means the view was detached after this request was sent.
					if (entity != carGroupShareEntity || handler == null) {
						return;
					}
					try {
						JSONObject response = new JSONObject(responseInfo.result);
						String status = response.getString("status");
						// Only an "OK" status is parsed; any other status leaves the text empty.
						if (status.trim().equals("OK")) {
							JSONArray results = response.getJSONArray("results");
							boolean isHasStreetAddress = false;
							int countResults = results.length();
							// Results are scanned in order, and the first whose types include
							// street_address, route or premise wins. The flag is set in the inner
							// loop and checked after it, so the outer loop stops at that result.
							// Example: results typed [locality] then [route] show the second
							// result's formatted_address.
							for (int i = 0; i < countResults; i++) {
								JSONObject resultObj = results.getJSONObject(i);
								if (resultObj.has("types")) {
									JSONArray types = resultObj.getJSONArray("types");
									int countTypes = types.length();
									for (int j = 0; j < countTypes; j++) {
										if ("street_address".equalsIgnoreCase(types.get(j).toString()) || "route".equalsIgnoreCase(types.get(j).toString()) || "premise".equalsIgnoreCase(types.get(j).toString())) {
											isHasStreetAddress = true;
											break;
										}
									}
								}
								if (isHasStreetAddress) {
									String address = resultObj.getString("formatted_address");
									// An empty formatted_address leaves the text blank but still
									// ends the scan.
									if (!TextUtils.isEmpty(address)) {
										if (getTag().equals("end")) {
											carGroupShareEntity.setEndAddr(address);
										} else {
											carGroupShareEntity.setStartAddr(address);
										}
										setText(address);
									}
									break;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setText("");
					}
					// Cancels the finished request but keeps the reference non-null, so a reattach
					// does not fetch again.
					handler.cancel();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (entity != carGroupShareEntity || handler == null) {
						return;
					}
					setText("");
				}
			});
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reloads only when a binding exists and the last request was dropped on detach. If the
		// address was already stored in the entity, loadGoogleAddress shows it without a request.
		if (http != null && carGroupShareEntity != null && handler == null) {
			loadGoogleAddress();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (interfaces != null) {
			interfaces.http.cancelRequests(getContext(), true);
		}
		// Nulling the handler marks the request abandoned, both for late callbacks and for the
		// reload check on reattach.
		if (handler != null) {
			handler.cancel();
			handler = null;
		}
	}


}
