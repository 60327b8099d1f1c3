package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): the car services that shops offer (the car
 * page's maintenance and car-wash screens, business type 1) and the shops near a place.
 * - business.service_type: the service categories the server holds (id, name), added through
 *   {@link #addServiceType};
 * - business.services: the services of every shop registered in ShopModule whose "item_id" is the
 *   asked category (sub_type), page offset (from 1) of length, each with its shop's name, address
 *   and place, and the distance (m) from lon/lat when the request gives them.
 * - lbs.get_nearby_public: the shops of ShopModule within dis (km) of lon/lat, nearest first (the
 *   car page's nearby shops, when the car is bound to no shop).
 * The action keys are the values of the app's InterfaceConfig BUSINESS_* and LBS_GET_NEARBY_PUBLIC
 * constants.
 */
public class BusinessModule implements GoloServer.Module {

	static final String BUSINESS_SERVICE_TYPE = "business.service_type";
	static final String BUSINESS_SERVICES = "business.services";
	static final String LBS_GET_NEARBY_PUBLIC = "lbs.get_nearby_public";

	private final List<Map<String, Object>> serviceTypes = new CopyOnWriteArrayList<Map<String, Object>>();
	@Override
	public void register(GoloServer server) {
		server.action(BUSINESS_SERVICE_TYPE, r -> GoloServer.ok(serviceTypes));
		server.action(BUSINESS_SERVICES, r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			String type = r.get("sub_type");
			for (Map<String, Object> shop : server.module(ShopModule.class).shopsWithGoods()) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> goods = (List<Map<String, Object>>) shop.get("goods");
				for (Map<String, Object> g : goods) {
					if (type != null && type.equals(text(g.get("item_id")))) {
						list.add(row(shop, g, r.get("lon"), r.get("lat")));
					}
				}
			}
			int length = (int) number(r.get("length"), 10);
			int from = ((int) number(r.get("offset"), 1) - 1) * length;
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (int i = Math.max(0, from); i < list.size() && page.size() < length; i++) {
				page.add(list.get(i));
			}
			return GoloServer.ok(page);
		});
		server.action(LBS_GET_NEARBY_PUBLIC, r -> {
			double lon = number(r.get("lon"), 0), lat = number(r.get("lat"), 0);
			double within = number(r.get("dis"), Double.MAX_VALUE);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> shop : server.module(ShopModule.class).shopsWithGoods()) {
				if (text(shop.get("longitude")).isEmpty() || text(shop.get("latitude")).isEmpty()) {
					continue;
				}
				double shopLon = number(text(shop.get("longitude")), 0), shopLat = number(text(shop.get("latitude")), 0);
				double km = TripsModule.distance(lat, lon, shopLat, shopLon);
				if (km <= within) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("public_id", text(shop.get("shop_id")));
					row.put("public_name", text(shop.get("shop_name")));
					row.put("lon", shopLon);
					row.put("lat", shopLat);
					row.put("dis", Math.round(km * 100) / 100.0);
					row.put("address", text(shop.get("shop_address")));
					row.put("phone", text(shop.get("shop_phone")));
					row.put("signature", text(shop.get("shop_signature")));
					row.put("is_cooperation", "1".equals(text(shop.get("is_cooperation"))) ? 1 : 0);
					list.add(row);
				}
			}
			list.sort((a, b) -> Double.compare((Double) a.get("dis"), (Double) b.get("dis")));
			return GoloServer.ok(list);
		});
	}

	/** Adds a category of car services; a shop's service whose "item_id" is this id is listed under it. */
	public void addServiceType(String id, String name) {
		Map<String, Object> type = new LinkedHashMap<String, Object>();
		type.put("id", id);
		type.put("name", name);
		serviceTypes.add(type);
	}

	/** A service of the list: its own fields, the keys the app requires filled in, and its shop's. */
	private static Map<String, Object> row(Map<String, Object> shop, Map<String, Object> g, String lon, String lat) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(g);
		for (String k : new String[] { "goods_id", "goods_name", "discounts", "original_price", "face", "face_h" }) {
			row.put(k, text(g.get(k)));
		}
		for (String k : new String[] { "level", "saled_count" }) {
			row.put(k, g.get(k) == null ? "0" : text(g.get(k)));
		}
		row.put("surplus", text(g.get("surplus")));
		row.put("shop_id", text(shop.get("shop_id")));
		row.put("shop_name", text(shop.get("shop_name")));
		row.put("address", text(shop.get("shop_address")));
		row.put("lon", text(shop.get("longitude")));
		row.put("lat", text(shop.get("latitude")));
		if (lon != null && lat != null) {
			row.put("distance", String.valueOf(Math.round(Math.hypot(number(text(shop.get("longitude")), 0) - number(lon, 0),
					number(text(shop.get("latitude")), 0) - number(lat, 0)) * 111000)));
		}
		return row;
	}

	private static double number(String s, double otherwise) {
		try {
			return s == null || s.isEmpty() ? otherwise : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String text(Object o) {
		return o == null ? "" : String.valueOf(o);
	}
}
