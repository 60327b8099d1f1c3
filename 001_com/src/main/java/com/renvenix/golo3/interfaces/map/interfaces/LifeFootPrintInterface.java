/*
 * Fetches driving-footprint data for a device serial number and turns the JSON replies into model
 * objects passed to HttpResponseEntityCallBack.onResponse. Most public methods first look up an
 * endpoint URL by key through the inherited searchAction, then build a signed URL with
 * HttpParamsUtils, send it with the inherited http client, decode the reply with JSONMsg and map
 * its entries into RecordPlayGps or LiftFootOfenGoInfo objects. getLifeFootExperience instead
 * reads one of three bundled JSON files on a pool thread. getLifeFootOfenGOTripId chains into the
 * private getRecordData, so one LiftFootOfenGoInfo is filled by two requests before a single
 * callback. The first argument of each onResponse call is a state code: 4 after a parsed reply, 5
 * for empty or unparsable data, 3 or 8 when the URL lookup or the request fails, and 6 for a
 * nonzero server code when editing a tag.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.model.LiftFootOfenGoInfo;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.interfaces.map.model.RecordPlayGps;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeFootPrintInterface extends BaseInterface{
	
	/**
	 * Log tag for the GoloLog.v calls that print each request URL; the editLifeFootTag parameter
	 * of the same name hides it inside that method.
	 */
	private static String tag = "TrackInterface";
	
	public LifeFootPrintInterface(Context context) {
		// BaseInterface keeps the context; the requests below pass it to http.send together with
		// the inherited http client.
		super(context);
	}
	/**
	 * 获取足迹经验
	 */
	public void getLifeFootExperience(final int findType,
			final HttpResponseEntityCallBack<List<RecordPlayGps>> callBack) {
		// The work runs as a task on the pool named after this class, so the callback is invoked
		// on that worker thread and not on the caller's thread.
		ThreadPoolManager.getInstance(LifeFootPrintInterface.class.getName())
				.startTaskThread(new Runnable() {

					@Override
					public void run() {
						String jsonResult = "";
						// findType picks the period file: 0 is the week file, 1 the half-month
						// file and 2 the month file. Any other value leaves jsonResult as the
						// empty string, which new JSONObject rejects with a JSONException, so the
						// catch below reports state 5 with null data.
						switch (findType) {
						case 0:
							jsonResult = readLocalJson("GOMapLifeFootPrintWeekTest.json");
							break;
						case 1:
							jsonResult = readLocalJson("GOMapLifeFootPrintHalfMonthTest.json");
							break;
						case 2:
							jsonResult = readLocalJson("GOMapLifeFootPrintMonthTest.json");
							break;
						default:
							break;
						}
						// The list is built fresh for each run and handed to the callback, so one
						// call's results never mix with another call's.
						List<RecordPlayGps> records = new ArrayList<RecordPlayGps>();
						JSONMsg jsonMsg = new JSONMsg();
						try {
							// decode fills jsonMsg with the code, message and payload of the
							// envelope; getJsonArray then gives the array payload, or null when
							// there is none.
							jsonMsg.decode(new JSONObject(jsonResult));
							JSONArray jsonArray = jsonMsg.getJsonArray();

							// A missing or empty array is reported as state 5 with null data
							// instead of an empty list, so callers can tell "no points" apart from
							// a filled result.
							if (jsonArray != null && jsonArray.length() > 0) {

								for (int i = 0; i < jsonArray.length(); i++) {
									RecordPlayGps info = new RecordPlayGps();
									JSONObject object = jsonArray
											.optJSONObject(i);
									// optString gives "" when trip_id is missing, so every entry
									// gets a mile id even if the field is absent.
									info.setMileID(object.optString("trip_id"));
									// Coordinates are set only when both end_lat and end_lon are
									// non-empty. An entry with just one of them is still added,
									// without a point, so the list length always equals the array
									// length.
									if (!StringUtils.isEmpty(object
											.optString("end_lat"))
											&& !StringUtils.isEmpty(object
													.optString("end_lon"))) {
										// The coordinates arrive as strings, for example "22.54"
										// and "114.05", and are parsed to Double before being
										// stored on the record.
										Double end_lat = Double.valueOf(object
												.optString("end_lat"));
										Double end_lon = Double.valueOf(object
												.optString("end_lon"));
										info.setLat(end_lat);
										info.setLon(end_lon);
										// setPoint is called only after both setLat and setLon, so
										// it sees the two values just parsed.
										info.setPoint();
									}
									records.add(info);
								}
								callBack.onResponse(
										4, 0,
										jsonMsg.getCode(), jsonMsg.getMsg(),
										records);
							} else {
								callBack.onResponse(
										5, 0,
										jsonMsg.getCode(), jsonMsg.getMsg(),
										null);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// jsonMsg may be only partly decoded here, so the code and message
							// passed on are whatever decode set before the failure, or the
							// defaults of a new JSONMsg.
							callBack.onResponse(5,
									0, jsonMsg.getCode(), jsonMsg.getMsg(),
									null);
						}
					}
				});
	}
	
	/**
	 * 获取足迹轨迹
	 */
	public void getLifeFoot(final String startTime,final String endTime,final String seriNo,
		final HttpResponseEntityCallBack<List<RecordPlayGps>> callBack) {
		// searchAction resolves the FOOTPRINT key to a base URL; success continues in
		// searchActionSuccess and a failed lookup ends in searchActionFaile with state 3.
		searchAction(InterfaceConfig.FOOTPRINT, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				List<RecordPlayGps> records = new ArrayList<RecordPlayGps>();
				HashMap<String, String> signParams = new HashMap<String, String>();
				// String.valueOf turns a null time into the text "null" rather than leaving the
				// map value null; serial_no is put as given.
				signParams.put("start_time", String.valueOf(startTime));
				signParams.put("end_time", String.valueOf(endTime));
				signParams.put("serial_no", seriNo);
				// The first argument 0 goes with the GET requests in this class, while the POST
				// requests pass 1 and also send the map as request parameters.
				final String ruUrl = HttpParamsUtils.getRequestUrl(
						0, url, signParams);
				GoloLog.v(tag, "getLifeFoot:" + ruUrl);
				http.send(context, HttpRequest.HttpMethod.GET, ruUrl,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								JSONMsg jsonMsg = new JSONMsg();
								try {
									jsonMsg.decode(new JSONObject(responseInfo.result));
									JSONArray jsonArray = jsonMsg
											.getJsonArray();

									// Parsing here matches getLifeFootExperience entry by entry:
									// trip_id becomes the mile id and end_lat/end_lon become the
									// point when both are present.
									if (jsonArray != null
											&& jsonArray.length() > 0) {

										for (int i = 0; i < jsonArray.length(); i++) {
											RecordPlayGps info = new RecordPlayGps();
											JSONObject object = jsonArray
													.optJSONObject(i);
											info.setMileID(object.optString("trip_id"));
											if (!StringUtils.isEmpty(object
													.optString("end_lat"))
													&& !StringUtils.isEmpty(object
															.optString("end_lon"))) {
												Double end_lat = Double.valueOf(object
														.optString("end_lat"));
												Double end_lon = Double.valueOf(object
														.optString("end_lon"));
												info.setLat(end_lat);
												info.setLon(end_lon);
												info.setPoint();
											}
											records.add(info);
										}
										// A filled list goes back with state 4 and the server's
										// code and message, whatever that code is.
										callBack.onResponse(
												4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(),
												records);
									} else {
										callBack.onResponse(
												5, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(),
												null);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									callBack.onResponse(5,
											0, jsonMsg.getCode(), jsonMsg.getMsg(),
											null);
								}
							}

							@Override
                            public void onFailure(HttpException error, String msg) {
								// Network or HTTP failures give state 3, code -1 and no message,
								// the same values as a failed URL lookup.
								callBack.onResponse(3,
										0, -1, null, null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(3, 0, -1, null,
						null);
			}
		});
	}
    /**
     * 获取足迹轨迹
     */
    public void getLifeFootNew(final String startTime,final String endTime,final String seriNo,
                               final HttpResponseEntityCallBack<List<RecordPlayGps>> callBack) {
        // Uses the FOOTPRINT_NEW endpoint with the same three query parameters as getLifeFoot, but
        // the reply is an object that wraps the points instead of a bare array.
        searchAction(InterfaceConfig.FOOTPRINT_NEW, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                List<RecordPlayGps> records = new ArrayList<RecordPlayGps>();
                HashMap<String, String> signParams = new HashMap<String, String>();
                signParams.put("start_time", String.valueOf(startTime));
                signParams.put("end_time", String.valueOf(endTime));
                signParams.put("serial_no", seriNo);
                final String ruUrl = HttpParamsUtils.getRequestUrl(
                        0, url, signParams);
                GoloLog.v(tag, "getLifeFoot:" + ruUrl);
                http.send(context, HttpRequest.HttpMethod.GET, ruUrl,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    // The payload is read as an object, and the point list comes
                                    // from its "wgc" member.
                                    JSONObject maioJson=null;
                                    maioJson =jsonMsg.getJsonObject();

                                    JSONArray jsonArray = null;
                                    // A payload without a "wgc" key gives state 5. If "wgc" is
                                    // present but not an array, getJSONArray throws and the catch
                                    // also gives state 5.
                                    if (maioJson != null && maioJson.has("wgc")) {
                                        jsonArray = maioJson.getJSONArray("wgc");

                                            if (jsonArray != null && jsonArray.length() > 0) {

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    RecordPlayGps info = new RecordPlayGps();
                                                    JSONObject object = jsonArray
                                                            .optJSONObject(i);
                                                    info.setMileID(object.optString("trip_id"));
                                                    if (!StringUtils.isEmpty(object
                                                            .optString("end_lat"))
                                                            && !StringUtils.isEmpty(object
                                                            .optString("end_lon"))) {
                                                        Double end_lat = Double.valueOf(object
                                                                .optString("end_lat"));
                                                        Double end_lon = Double.valueOf(object
                                                                .optString("end_lon"));
                                                        info.setLat(end_lat);
                                                        info.setLon(end_lon);
                                                        info.setPoint();
                                                    }
                                                    records.add(info);
                                                }
                                                // city_num and city describe the whole result, so
                                                // they are stored only on the first record. The
                                                // index is valid because this branch runs only when
                                                // the array had at least one entry. For example
                                                // {"wgc":[a,b],"city_num":"3"} gives two records,
                                                // and only the first has city number "3".
                                                if (maioJson.has("city_num")&&!StringUtils.isEmpty(maioJson.optString("city_num"))){
                                                    records.get(0).setCityNum(maioJson.optString("city_num"));
                                                }
                                                if (maioJson.has("city")&&!StringUtils.isEmpty(maioJson.optString("city"))){
                                                    records.get(0).setCityName(maioJson.optString("city"));
                                                }
                                                // Callers of this method must read the city fields
                                                // from element 0 of the list.
                                                callBack.onResponse(
                                                        4, 0,
                                                        jsonMsg.getCode(), jsonMsg.getMsg(),
                                                        records);
                                            } else {
                                                callBack.onResponse(
                                                        5, 0,
                                                        jsonMsg.getCode(), jsonMsg.getMsg(),
                                                        null);
                                            }
                                    } else {
                                        callBack.onResponse(
                                                5, 0,
                                                jsonMsg.getCode(), jsonMsg.getMsg(),
                                                null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onResponse(5,
                                            0, jsonMsg.getCode(), jsonMsg.getMsg(),
                                            null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -1, null,
                        null);
            }
        });
    }
	/**
	 * 获取常去列表
	 */
	public void getLifeFootOfenGOList(final String seriNo,final String time,final HttpResponseEntityCallBack<List<LiftFootOfenGoInfo>> callBack) {
		// A non-empty time selects the monthly detail endpoint and also adds the time parameter
		// below, so the two checks must stay the same. An empty or null time uses the general
		// detail list and sends only serial_no.
		String interFeceType;
		if (!StringUtils.isEmpty(time)) {
			 interFeceType = InterfaceConfig.FOOTPRINT_MONTH_DETAIL_LIST;
		}else{
			interFeceType = InterfaceConfig.FOOTPRINT_DETAIL_LIST;
		}
		searchAction(interFeceType, new SearchCallBack() {
		    @Override
		    public void searchActionSuccess(String url) {
		        List<LiftFootOfenGoInfo> records = new ArrayList<LiftFootOfenGoInfo>();
		        HashMap<String, String> signParams = new HashMap<String, String>();
		        signParams.put("serial_no", seriNo);
		        if (!StringUtils.isEmpty(time)) {
		        	signParams.put("time", time);
				}
		        final String ruUrl = HttpParamsUtils.getRequestUrl(
		                0, url, signParams);
		        // The request URL is logged before sending.
		        GoloLog.v(tag, "getLifeFootOfenGOList484848:" + ruUrl);
		        http.send(context, HttpRequest.HttpMethod.GET, ruUrl,
		                new RequestCallBack<String>() {
		                    @Override
		                    public void onSuccess(ResponseInfo<String> responseInfo) {
		                        JSONMsg jsonMsg = new JSONMsg();
		                        try {
		                            jsonMsg.decode(new JSONObject(responseInfo.result));
		                            JSONArray jsonArray = jsonMsg
		                                    .getJsonArray();
		                            
		                            if (jsonArray != null
		                                    && jsonArray.length() > 0) {

		                                for (int i = 0; i < jsonArray.length(); i++) {
		                                	LiftFootOfenGoInfo info = new LiftFootOfenGoInfo();
		                                    JSONObject object = jsonArray
		                                            .optJSONObject(i);
		                                    // Each field is copied only when its key exists, so
		                                    // absent keys leave the LiftFootOfenGoInfo defaults in
		                                    // place; count is kept as a string.
		                                    if (object.has("address")) {
		                                    	info.setAddress(object.optString("address"));
											}
		                                    if (object.has("count")) {
		                                    	info.setCount(object.optString("count"));
											}
		                                 // tag, lat and lon use getString, so a value that cannot
		                                 // be read as a string throws and turns the whole reply
		                                 // into state 5, while address and count fall back through
		                                 // optString.
		                                 if (object.has("tag")) {
		                                    	info.setTag(object.getString("tag"));
											}
		                                 if (object.has("lat")) {
		                                    	info.setLatitude(object.getString("lat"));
		 									}
		                                 if (object.has("lon")) {
		                                 	  info.setLongitude(object.getString("lon"));
		 									}
		                                    records.add(info);
		                                }
		                                // Entries keep the server's order; no sorting or merging
		                                // of duplicate addresses is done here.
		                                callBack.onResponse(
		                                        4, 0,
		                                        jsonMsg.getCode(), jsonMsg.getMsg(),
		                                        records);
		                            } else {
		                                callBack.onResponse(
		                                        5, 0,
		                                        jsonMsg.getCode(), jsonMsg.getMsg(),
		                                        null);
		                            }

		                        } catch (JSONException e) {
		                            e.printStackTrace();
		                            callBack.onResponse(5,
		                                    0, jsonMsg.getCode(), jsonMsg.getMsg(),
		                                    null);
		                        }
		                    }

		                    @Override
		                    public void onFailure(HttpException error, String msg) {
		                        callBack.onResponse(3,
		                                0, -1, null, null);
		                    }
		                });
		    }

		    @Override
		    public void searchActionFaile() {
		        callBack.onResponse(3, 0, -1, null,
		                null);
		    }
		});
	}
	
	/**
	 * 获取我的常去地点
	 */
	public void getLifeFootOfenGOTripId(final String endAddress,final String seriNo,final String pageNo,final HttpResponseEntityCallBack<LiftFootOfenGoInfo> callBack) {
		// A two-step call. This request pages through the trip ids for one end address, and
		// getRecordData then fetches the trip details and reports the combined result.
		searchAction(InterfaceConfig.FOOTPRINT_DETAIL_TRIP_ID, new SearchCallBack() {
		    @Override
		    public void searchActionSuccess(String url) {
		        // This object is created once per lookup and shared by both steps: paging fields
		        // are set here and the trip records are added in getRecordData.
		        LiftFootOfenGoInfo liftFootOfenGoInfo = new LiftFootOfenGoInfo();
		        HashMap<String, String> signParams = new HashMap<String, String>();
		        signParams.put("end_address", endAddress);
		        signParams.put("serial_no", seriNo);
		        signParams.put("page_no", pageNo);
		        final String ruUrl = HttpParamsUtils.getRequestUrl(
		                0, url, signParams);
		        GoloLog.v(tag, "getLifeFootOfenGOTripId:" + ruUrl);
		        http.send(context, HttpRequest.HttpMethod.GET, ruUrl,
		                new RequestCallBack<String>() {
		                    @Override
		                    public void onSuccess(ResponseInfo<String> responseInfo) {
		                        JSONMsg jsonMsg = new JSONMsg();
		                        try {
		                            jsonMsg.decode(new JSONObject(responseInfo.result));
		                            JSONObject object =  jsonMsg.getJsonObject();
		                            if (object != null) {
		                            	// page_count and page_no are copied as strings when
		                            	// present, so callers can ask for the next pageNo.
		                            	if (object.has("page_count")) {
		                            		liftFootOfenGoInfo.setPage_count(object.optString("page_count"));
											}
		                            	if (object.has("page_no")) {
		                            		liftFootOfenGoInfo.setPage_no(object.optString("page_no"));
											}
		                            	if (object.has("trip_ids")) {
		                            		StringBuilder mile_id_builder = new StringBuilder();
		                            		// getJSONArray throws if trip_ids is not an array,
		                            		// which ends in state 5 through the catch.
		                            		JSONArray array = object.getJSONArray("trip_ids");
		                            		if (array != null && array.length()> 0) {
		                            			 List<String> records = new ArrayList<String>();
		                            			 for (int i = 0; i < array.length(); i++) {
		                            				 // Each id is kept in a list and also joined with
		                            				 // commas for the next request. For example ids 11,
		                            				 // 12 and 13 give the text "11,12,13," before the
		                            				 // last character is removed.
		                            				 records.add(array.getString(i));
		                            				 mile_id_builder.append(array.getString(i)).append(",");
		 										}
		                            			 liftFootOfenGoInfo.setTrip_ids(records);
		                            			 // drop the trailing comma
		                            			 mile_id_builder.deleteCharAt(mile_id_builder.length() - 1);
		                            			 // No callback is made here; getRecordData makes the
		                            			 // single onResponse call for this lookup, on success
		                            			 // or failure.
		                            			 getRecordData(mile_id_builder.toString(),liftFootOfenGoInfo,callBack);

											}else {
												// An empty trip_ids array, a missing trip_ids key or
												// a missing payload all report state 4 with null
												// data instead of the paging object, so a successful
												// state can still come with no result.
												callBack.onResponse(
														4, 0,
														jsonMsg.getCode(), jsonMsg.getMsg(),
														null);
											}
										} else {
											callBack.onResponse(
													4, 0,
													jsonMsg.getCode(), jsonMsg.getMsg(),
													null);
										}
		                            }else {
		                            	callBack.onResponse(
												4, 0,
												jsonMsg.getCode(), jsonMsg.getMsg(),
												null);
									}

		                        } catch (JSONException e) {
		                            e.printStackTrace();
		                            callBack.onResponse(5,
		                                    0, jsonMsg.getCode(), jsonMsg.getMsg(),
		                                    null);
		                        }
		                    }

		                    @Override
		                    public void onFailure(HttpException error, String msg) {
		                        callBack.onResponse(3,
		                                0, -1, null, null);
		                    }
		                });
		    }

		    @Override
		    public void searchActionFaile() {
		        callBack.onResponse(3, 0, -1, null,
		                null);
		    }
		});
	}
	
	
	
	// 根据单个和多个历史行程id获取数据
	private void getRecordData(final String mileIds,final LiftFootOfenGoInfo footOfenGoInfo,final HttpResponseEntityCallBack<LiftFootOfenGoInfo> callBack) {
		// Resolves the MILEAGE_DATA endpoint and posts the comma-joined ids to it, filling
		// footOfenGoInfo with one RecordInfo per returned trip.
		searchAction(InterfaceConfig.MILEAGE_DATA, new SearchCallBack() {
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mileage_ids", mileIds);
				// The ids go in the signed URL and, through getRequestParams, in the POST body.
				String requestUrl = HttpParamsUtils.getRequestUrl(
						1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, requestUrl,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								JSONMsg msg = new JSONMsg();
								try {
									msg.decode(new JSONObject(responseInfo.result));
									JSONArray array = msg.getJsonArray();
									// When the reply array is empty or missing, setRecords is
									// skipped and the info object still carries only the paging
									// data set by the previous step.
									if (array != null && array.length() >0) {
										List<RecordInfo> records = new ArrayList<RecordInfo>();
										for (int i=0;i<array.length();i++) {
											RecordInfo result = new RecordInfo();
											JSONObject object = array.getJSONObject(i);
											// Each record stands for one trip, so the trip count
											// is fixed at "1".
											result.setTripCount("1");
											// OTripRecordUID, departure, destination and
											// mileage_date are read with getString, so any of them
											// missing makes the whole reply state 5; the numeric
											// fields fall back to 0 when absent.
											result.setTripId(object
													.getString("OTripRecordUID"));
											result.setMileResult(object.optDouble("mileage", 0));
											result.setOilResult(object.optDouble("oil", 0));
											result.setDrivetime(object.optDouble("drivetime", 0));
											result.setFuelRank(object.optInt("oil_rank", 0));
											result.setFuelPrice(object.optDouble("oil_price", 0));
											String departure = object
													.getString("departure");
											String destination = object
													.getString("destination");
											
											result.setDate(object
													.getString("mileage_date"));
											if (object.has("display_url")) {
												String shareUrl = object.getString("display_url");
												result.setShareUrl(shareUrl);
												
											}

											// Empty or literal "null" place names are not stored,
											// leaving the RecordInfo default, so the screens never
											// show the word null as a place.
											if (departure.equals("")
													|| departure
															.equals("null")
													|| departure == null) {

											} else {
												result.setDeparture(departure);
											}
											if (destination.equals("")
													|| destination
															.equals("null")) {

											} else {
												result.setDestination(destination);
											}
											result.setStartTime(object
													.optLong("start_time", 0));
											result.setEndTime(object
													.optLong("end_time", 0));
											// Start and stop coordinates are read with optInt, so
											// only the integer part of a value is kept and a
											// missing object or key leaves 0 or the default.
											JSONObject objProint1 = object
													.optJSONObject("start_coor");
											JSONObject objProint2 = object
													.optJSONObject("stop_coor");
											if (objProint1 != null) {
												result.setStartPoint_Lat(objProint1
														.optInt("lat", 0));
												result.setStartPoint_Long(objProint1
														.optInt("lon", 0));
											}
											if (objProint2 != null) {
												result.setEndPoint_Lat(objProint2
														.optInt("lat", 0));
												result.setEndPoint_Long(objProint2
														.optInt("lon", 0));
											}
											records.add(result);
										}
										footOfenGoInfo.setRecords(records);
									}
									// State 4 is sent whenever the reply parses, with the same
									// footOfenGoInfo passed in, filled or not.
									callBack.onResponse(
											4, 0, msg.getCode(), msg.getMsg(),footOfenGoInfo);
								} catch (JSONException e) {
									e.printStackTrace();
									// A parse failure here sends code 0 and no message, unlike the
									// public methods, which pass on the decoded code and message.
									callBack.onResponse(
											5, 0, 0, null, null);
								}
							}

							@Override
                            public void onFailure(HttpException error, String msg) {
								// Request failure gives state 3 with the library's failure
								// message, while a failed URL lookup below gives state 8.
								callBack.onResponse(
										3, 0, -1, msg,
										null);
							}
						});
			}

			@Override
			public void searchActionFaile() {
				callBack.onResponse(
						8, 0, 0, null,
						null);
			}
		});
	}
	/**
	 * 编辑常去名称
	 */
	public void editLifeFootTag(final String serial_no,final String address,final String tag,
			final HttpResponseEntityCallBack<String> callBack) {
		// Posts serial_no, address and an optional tag to the tag endpoint. Here tag is the
		// parameter, not the static log tag.
		searchAction(InterfaceConfig.FOOTPRINT_DETAIL_LIST_TAG, new SearchCallBack() {
			
			@Override
			public void searchActionSuccess(String url) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("serial_no", serial_no);
				params.put("address", address);
				// An empty or null tag is left out of the request rather than sent as an empty
				// value.
				if (!StringUtils.isEmpty(tag)) {
					params.put("tag", tag);
				}
				String requestUrl = HttpParamsUtils.getRequestUrl(
						1, url, params);
				http.send(context, HttpRequest.HttpMethod.POST, requestUrl,
						HttpParamsUtils.getRequestParams(params),
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								JSONMsg msg = new JSONMsg();
								try {
									msg.decode(new JSONObject(responseInfo.result));
									// A decoded code of 0 maps to state 4 and any other code to
									// state 6, so a reply that parses but is rejected by the
									// server is told apart from a parse failure (5).
									if (msg.getCode() == 0) {
										msg.setStateCode(4);
									}else {
										msg.setStateCode(6);
									}
								} catch (JSONException e) {
									msg.setStateCode(5);
									e.printStackTrace();
								}finally{
									// finally makes sure exactly one callback follows a reply,
									// parsed or not. The server message is sent both as the
									// message and as the String result.
									callBack.onResponse(
											msg.getStateCode(), 0, msg.getCode(), msg.getMsg(),msg.getMsg());
								}
							}

							@Override
                            public void onFailure(HttpException error, String msg) {
								// Both request failure and URL lookup failure report state 8 with
								// code 0 and null message and data.
								callBack.onResponse(
										8, 0, 0, null,
										null);
							}
						});
			}
			
			
			@Override
			public void searchActionFaile() {
				callBack.onResponse(8, 0, 0,
						null, null);

			}
		});
	}
	
}
