/*
 * Turns a latitude/longitude pair into a LocationResult in one of two ways: the platform Geocoder,
 * or an HTTP GET to a geocoding service whose JSON reply is parsed. Both public entry points run
 * their work on a pool thread obtained under this class's name. Geocoder results and parsed HTTP
 * replies are delivered by posting the listener call through ApplicationConfig.handler in
 * notifyDataChange. The Geocoder path builds the address text from Address fields itself, while
 * the HTTP path takes the first result's formatted address and finds a city in the address
 * components via getCityName.
 */
package com.renvenix.golo3.map.Business.location.interfaces;

import com.renvenix.golo3.config.InterfaceConfig;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.map.Business.location.LocationSearch.OnGetLocationResultListener;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.google.android.gms.maps.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInterface extends BaseInterface {
    private static String URL_API = "http://maps.googleapis.com/maps/api/geocode/json?";
    private Context context;

    /**
     * Keeps the Context because both the Geocoder and the HTTP send need it after construction.
     */
    public LocationInterface(Context context) {
        super(context);
        this.context = context;
    }

    public void getAddress(final LatLng latlng, final OnGetLocationResultListener listener) {
        ThreadPoolManager.getInstance(LocationInterface.class.getName()).startTaskThread(new Runnable() {
            @Override
            public void run() {
                // A pool thread that is already interrupted skips the lookup entirely, so no
                // callback is made.
                if (!Thread.currentThread().isInterrupted()) {
                    String place = null;
                    Address address = getAddressbyLcLatlng(latlng);
                    // When geocoding yields no address, the listener is not called at all on this
                    // path.
                    if (null != address) {
                        if (null != address.getFeatureName() && !address.getFeatureName().equals("")) {
                            // Parts are concatenated without separators, and a null admin area or
                            // locality becomes empty: admin "Prov", locality "City", thoroughfare
                            // "Main St", feature "8" gives "ProvCityMain St8", while a feature of
                            // "8 Main St" already holds the thoroughfare and gives "ProvCity8 Main
                            // St".
                            if (!StringUtils.isEmpty(address.getThoroughfare()) && !address.getFeatureName().contains(address.getThoroughfare()))
                                place = String.format("%s%s%s%s", address.getAdminArea() == null ? "" : address.getAdminArea(), address.getLocality() == null ? "" : address.getLocality(), address.getThoroughfare(), address.getFeatureName());
                            else
                                place = String.format("%s%s%s", address.getAdminArea() == null ? "" : address.getAdminArea(), address.getLocality() == null ? "" : address.getLocality(), address.getFeatureName());
                        } else {
                            // With no feature name, the first address line is used instead.
                            place = address.getAddressLine(0);
                        }
                        LocationResult addressResult = new LocationResult();
                        addressResult.setLclatlng(new LcLatlng(latlng.latitude, latlng.longitude));
                        addressResult.setCountry(address.getCountryCode());
                        addressResult.setCityName(address.getLocality());
                        addressResult.setAddress(place);
                        if (listener != null) {
                            notifyDataChange(listener, addressResult);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks the Geocoder for at most one match in the default locale; a null input, an empty list
     * or any exception (printed, not rethrown) all yield null.
     */
    private Address getAddressbyLcLatlng(LatLng latlng) {
        Address address = null;
        if (null != latlng) {
            try {
                Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
                List<Address> addressList = geoCoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
                if (addressList.size() > 0) {
                    address = addressList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }

    public void getAddress(final double lat, final double lng,final String language,final OnGetLocationResultListener listener) {
        ThreadPoolManager.getInstance(LocationInterface.class.getName()).startTaskThread(new Runnable() {
            @Override
            public void run() {
                if (!Thread.currentThread().isInterrupted()) {
                    converByLatlng(lat, lng,language,listener);
                }
            }
        });
    }

    private void converByLatlng(final double lat, final double lng, String language, final OnGetLocationResultListener listener) {
        Map<String, String> params = new HashMap<>();
        // Joins the coordinates with a comma, so 22.5 and 114.1 become "22.5,114.1".
        params.put("latlng", String.format("%s%s%s", lat, ",", lng));
        // The language is sent only when one is given and is combined with the default locale's
        // country, so "zh" with country "CN" becomes "zh-CN"; a country that already contains a
        // hyphen is sent alone.
        if (language != null) {
            String country = Locale.getDefault().getCountry();
            params.put("language", country.contains("-") ? country : language + "-" + country);
        }
        params.put("sensor", String.valueOf(false));
        // The base URL already ends in "?", and the encoded parameters are appended after an extra
        // "&".
        // the geocoding service of the app's setting (InterfaceConfig.GOOGLE_GEOCODING, see ApplicationConfig)
        String reqUrl = String.format("%s%s%s", InterfaceConfig.GOOGLE_GEOCODING + "?", "&", HttpParamsUtils.getParamsByMap(params).trim());
        http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The result always carries the requested coordinates, even if nothing else gets
                // filled in.
                LocationResult mResult = new LocationResult();
                mResult.setLclatlng(new LcLatlng(lat, lng));
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String status = obj.getString("status");
                    // Any status other than OK leaves only the coordinates set.
                    if ("OK".equals(status)) {
                        JSONArray jsonArr = obj.getJSONArray("results");
                        if (jsonArr != null && jsonArr.length() > 0) {
                            JSONObject jsonObj = jsonArr.getJSONObject(0);
                            if (jsonObj.has("formatted_address")) {
                                mResult.setAddress(jsonObj.getString("formatted_address"));
                            }
                            // With two or more results, the city is read from the second one
                            // untrimmed; with a single result, it is read from the first one and
                            // its suffix is trimmed.
                            if (jsonArr.length() > 1) {
                                JSONObject jsonAddObj = jsonArr.getJSONObject(1);
                                getCityName(mResult, jsonAddObj, false);
                            } else {
                                getCityName(mResult, jsonObj, true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after JSON errors as well, so every successful HTTP reply produces a
                    // callback, possibly holding only coordinates.
                    notifyDataChange(listener, mResult);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On HTTP failure the listener gets null, called directly instead of through the
                // handler.
                listener.onGetLocationResult(null);
            }
        });
    }

    /**
     * Scans address_components in order and takes the long_name of the first entry whose first
     * type is "locality"; the loop stops there, and if none matches the city name is left unset.
     */
    private void getCityName(LocationResult mResult, JSONObject jsonObj, boolean isSub) throws JSONException {
        if (jsonObj.has("address_components")) {
            JSONArray address_components = jsonObj.getJSONArray("address_components");
            if (address_components != null && address_components.length() > 0) {
                JSONObject addressJsonObject = null;
                for (int i = 0; i < address_components.length(); i++) {
                    addressJsonObject = address_components.getJSONObject(i);
                    if (addressJsonObject.has("types")) {
                        if (addressJsonObject.getJSONArray("types") != null && addressJsonObject.getJSONArray("types").length() > 0) {
                            if ("locality".equals(addressJsonObject.getJSONArray("types").get(0))) {
                                if (addressJsonObject.has("long_name")) {
                                    String cityName = addressJsonObject.getString("long_name");
                                    // Each suffix check cuts at the last occurrence and drops
                                    // everything after it, so "Abcshi" becomes "Abc" and "Xshi
                                    // Road" becomes "X"; the escaped character is checked first.
                                    if (isSub) {
                                        if (cityName.contains("\u5e02")) {
                                            cityName = cityName.substring(0, cityName.lastIndexOf("\u5e02"));
                                        }
                                        if (cityName.contains("shi")) {
                                            cityName = cityName.substring(0, cityName.lastIndexOf("shi"));
                                        }
                                    }
                                    mResult.setCityName(cityName);
                                    break;
                                }

                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the callback to ApplicationConfig.handler, so the listener runs on that handler's
     * thread rather than the pool thread; the listener must not be null here.
     */
    private void notifyDataChange(final OnGetLocationResultListener listener, final LocationResult result) {
        ApplicationConfig.handler.post(new Runnable() {

            @Override
            public void run() {
                listener.onGetLocationResult(result);
            }
        });
    }
}
