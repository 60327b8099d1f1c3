package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement vendor API server (stand-in): the technicians recommended for a car
 * (tech.rec_rtech, FriendsInterface.getRecommendTechList): those of the shops that ShopModule holds
 * who repair the car's brand (their repair_car_type, a list split by commas, holds the brand id
 * asked for or the brand code of the connector's car), a page (offset, length) in the fields of the
 * app's LBSNearByUserInfo. A logged-in user is needed.
 */
public class TechniciansModule implements GoloServer.Module {

	static final String TECH_REC_RTECH = "tech.rec_rtech";

	@Override
	public void register(GoloServer server) {
		server.action(TECH_REC_RTECH, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			List<String> brands = new ArrayList<String>();
			if (r.get("brand_id") != null && !r.get("brand_id").isEmpty()) {
				brands.add(r.get("brand_id"));
			}
			for (Map<String, Object> car : server.module(CarModule.class).cars(a.userId)) {
				if (r.get("serial_no") != null && r.get("serial_no").equals(car.get("serial_no")) && car.get("auto_code") != null) {
					brands.add(String.valueOf(car.get("auto_code")));
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<Map<String, Object>, List<Map<String, Object>>> e : server.module(ShopModule.class)
					.shopsWithTechnicians().entrySet()) {
				for (Map<String, Object> tech : e.getValue()) {
					if (repairs(tech, brands)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						for (String k : new String[] { "user_id", "nick_name", "sex", "signature" }) {
							row.put(k, tech.get(k) == null ? "" : String.valueOf(tech.get(k)));
						}
						row.put("roles", "2");
						row.put("public_name", String.valueOf(e.getKey().get("shop_name")));
						row.put("lon", e.getKey().get("longitude") == null ? "" : String.valueOf(e.getKey().get("longitude")));
						row.put("lat", e.getKey().get("latitude") == null ? "" : String.valueOf(e.getKey().get("latitude")));
						list.add(row);
					}
				}
			}
			int from = Math.min(list.size(), Math.max(0, GoloServer.number(r.get("offset"), 0)));
			int length = GoloServer.number(r.get("length"), 20);
			return GoloServer.ok(new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + length))));
		});
	}

	private static boolean repairs(Map<String, Object> tech, List<String> brands) {
		for (String brand : String.valueOf(tech.get("repair_car_type")).split(",")) {
			if (brands.contains(brand.trim())) {
				return true;
			}
		}
		return false;
	}
}
