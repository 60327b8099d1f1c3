/*
 * Turns a Directions JSON response into a SearchResult. Each route's legs are walked step by step:
 * every step's encoded polyline is decoded into points, and the step distances and durations are
 * summed into a RouteLine. decodePoly implements the standard encoded-polyline format. The result
 * is NO_ERROR only when parsing completes and at least one route exists; any exception yields
 * ERROR, with the routes collected so far still attached.
 */
package com.renvenix.golo3.map.Business.routeplan.model;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 描述:线路规划结果解析<br>
 * 
 */
public class RouteJSONParser {
	public SearchResult parse(JSONObject jObject) {
		SearchResult result = new SearchResult();
		JSONArray jRoutes = null;
		List<RouteLine> routes = new ArrayList<RouteLine>();
		try {
			jRoutes = jObject.getJSONArray("routes");
			for (int i = 0; i < jRoutes.length(); i++) {
				JSONArray jLegs = ( (JSONObject)jRoutes.get(i) ).getJSONArray("legs");

				RouteLine route = new RouteLine();
				for (int j = 0; j < jLegs.length(); j++) {
					JSONArray jSteps = ( (JSONObject)jLegs.get(j) ).getJSONArray("steps") ;
					List<LcLatlng> latlngs = new ArrayList<LcLatlng>();
					int distance=0,duration=0;
					for(int k=0;k<jSteps.length();k++){
						JSONObject obj = (JSONObject)jSteps.get(k);
						latlngs.addAll(decodePoly((String)((JSONObject)obj.get("polyline")).get("points")));
						// A missing or non-integer value is skipped, so that step adds 0; steps of
						// 120 and 80 give distance "200".
						try {
							distance+=Integer.parseInt(((JSONObject)obj.get("distance")).get("value").toString());
						} catch (Exception e) {
						}
						try {
							duration+=Integer.parseInt(((JSONObject)obj.get("duration")).get("value").toString());
						} catch (Exception e) {
						}
					}
					route.setLatlngs(latlngs);
					route.setDistance(""+distance);
					route.setDuration(""+duration);
					routes.add(route);
				}
			}
			// A well-formed response with an empty routes array still gets ERROR.
			if(jRoutes != null && jRoutes.length() > 0){
				result.setError(SearchResult.ERRORNO.NO_ERROR);
			}else{
				result.setError(SearchResult.ERRORNO.ERROR);
			}
		} catch (Exception e) {
			result.setError(SearchResult.ERRORNO.ERROR);
			e.printStackTrace();
		}
		result.setRoutes(routes);
		return result;
	}

	private List<LcLatlng> decodePoly(String encoded) {
		List<LcLatlng> poly = new ArrayList<LcLatlng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		// Each value is a run of 5-bit chunks, each stored as a character offset by 63; a chunk
		// with bit 0x20 set means that more chunks follow. A string that ends in the middle of a
		// value throws, and parse turns this into ERROR.
		while (index < len) {
			int b, shift = 0, result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The lowest bit carries the sign: an odd result decodes to ~(result>>1), so 3 gives
			// -2, while 4 gives 2. Values are deltas from the previous point, hence the running
			// sums.
			int dlat = ( ( result & 1 ) != 0 ? ~( result >> 1 ) : ( result >> 1 ) );
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			int dlng = ( ( result & 1 ) != 0 ? ~( result >> 1 ) : ( result >> 1 ) );
			lng += dlng;
			// Coordinates are integers in units of 1e-5 degrees, so a running lat of 2250000
			// becomes 22.5.
			LcLatlng p = new LcLatlng(((double)lat/(double)100000),((double)lng/(double)100000));
			poly.add(p);
		}
		return poly;
	}
}
