/*
 * Requests a route between two points from the Directions web service and hands the parsed result
 * to a listener. doRouteSearch queues the work on a thread pool, startSearchTask builds the URL
 * with getDirectionsUrl and sends an asynchronous GET through the inherited http client, and
 * RouteJSONParser turns the response into a SearchResult. Success and failure both end in
 * callBack, which copies the routes and error code into the result type for the travel mode and
 * calls that mode's listener method. A network failure or an unparseable body reaches the listener
 * as a result with the ERROR code.
 */
package com.renvenix.golo3.map.Business.routeplan.interfaces;

import android.content.Context;

import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.map.Business.routeplan.RoutePlanSearch;
import com.renvenix.golo3.map.Business.routeplan.model.DrivingRouteResult;
import com.renvenix.golo3.map.Business.routeplan.model.PlanNode;
import com.renvenix.golo3.map.Business.routeplan.model.RouteJSONParser;
import com.renvenix.golo3.map.Business.routeplan.model.SearchResult;
import com.renvenix.golo3.map.Business.routeplan.model.TransitRouteResult;
import com.renvenix.golo3.map.Business.routeplan.model.WalkingRouteResult;
import com.renvenix.golo3.map.Business.suggestion.interfaces.SuggestionInterface;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 描述:通过地图接口获取路线规划结果<br>
 */
public class RoutePlanInterface extends BaseInterface {

	private Context context;
	/** The directions web service (ApplicationConfig sets it from app.properties). */
	public static String DIRECTIONS_API = "https://maps.googleapis.com/maps/api/directions/";

	public RoutePlanInterface(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns at once: the search runs on a pooled worker thread, and the listener is called later
	 * from the HTTP callback, so callers must not expect a result when this returns.
	 */
	public void doRouteSearch(final PlanNode origin, final PlanNode dest, final DirectionsTravelMode mode, final RoutePlanSearch.OnGetRoutePlanResultListener listener) {
		ThreadPoolManager.getInstance(SuggestionInterface.class.getName())
		.startTaskThread(new Runnable() {
			@Override
			public void run() {
				// A task interrupted before it starts skips the request, and then the listener is
				// not called at all.
				if (!Thread.currentThread().isInterrupted()) {
					startSearchTask(origin, dest, mode, listener);
				}
			}
		});
	}

	private void startSearchTask(PlanNode origin, PlanNode dest, final DirectionsTravelMode mode, final RoutePlanSearch.OnGetRoutePlanResultListener listener) {
		String reqUrl = getDirectionsUrl(origin, dest, mode);
		http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GoloLog.v("startSearchTask", responseInfo.result);
				try {
					// A body that is not valid JSON throws here and is reported as ERROR by the
					// catch below; problems inside the JSON are already turned into an ERROR code
					// by parse itself.
					JSONObject jObject = new JSONObject(responseInfo.result);
					RouteJSONParser parser = new RouteJSONParser();
					callBack(parser.parse(jObject), mode, listener);
				} catch (Exception e) {
					callBack(new SearchResult(SearchResult.ERRORNO.ERROR), mode, listener);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network and HTTP failures carry no routes, so the listener gets a result whose
				// route list is null.
				callBack(new SearchResult(SearchResult.ERRORNO.ERROR), mode, listener);
			}

		});
	}

	/**
	 * A null listener makes this a no-op. Each branch copies the same two fields, so the three
	 * result types differ only in which listener method receives them; for example, mode walking
	 * with an ERROR result calls onGetWalkingRouteResult with error ERROR and null routes.
	 */
	private void callBack(SearchResult result, DirectionsTravelMode mode, RoutePlanSearch.OnGetRoutePlanResultListener listener) {
		if (listener != null) {
			switch (mode) {
			case driving:
				DrivingRouteResult dresult = new DrivingRouteResult();
				dresult.setRoutes(result.getRoutes());
				dresult.setError(result.error);
				listener.onGetDrivingRouteResult(dresult);
				break;
			case walking:
				WalkingRouteResult wresult = new WalkingRouteResult();
				wresult.setRoutes(result.getRoutes());
				wresult.setError(result.error);
				listener.onGetWalkingRouteResult(wresult);
				break;
			case transit:
				TransitRouteResult tresult = new TransitRouteResult();
				tresult.setRoutes(result.getRoutes());
				tresult.setError(result.error);
				listener.onGetTransitRouteResult(tresult);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Enumerat describing possible travel modes when providing directions.
	 */
	public static enum DirectionsTravelMode {
		/**
		 * Directions compute best route by car.
		 */
		driving,
		/**
		 * Directions compute best walking route.
		 */
		walking,
		/**
		 * Directions compute best public transit route.
		 */
		transit
		
	};
	
	/**
	 * Builds DIRECTIONS_API + "json?" + query, taking the coordinates from PlanNode.toString. For
	 * example, (22.5, 114.0) to (22.6, 114.1) by car gives
	 * json?origin=22.5,114.0&destination=22.6,114.1&sensor=false&mode=driving. Values are not
	 * URL-encoded, which holds up because they contain only number text and commas.
	 */
	private String getDirectionsUrl(PlanNode origin, PlanNode dest, DirectionsTravelMode route) {
		// Origin of route
		String str_origin = "origin=" + origin.toString();
		// Destination of route
		String str_dest = "destination=" + dest.toString();
		// Sensor enabled
		String sensor = "sensor=false";
		// The enum constant names are lowercase so that they serve directly as the service's mode
		// values.
		String mode = "mode=" + route;
		// Building the parameters to the web service
		String parameters = str_origin + "&" + str_dest + "&" + sensor
				+ "&" + mode;
		// Output format
		String output = "json";
		// Building the url to the web service
		String url = DIRECTIONS_API
				+ output + "?" + parameters;
		System.out.println("getDerectionsURL--->: " + url);
		return url;
	}

}
