package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the replacement vendor API server (stand-in): the ratings of orders, kept in memory.
 * A buyer rates an order of his that the shop has served (OrderModule status 3) once
 * (appraise.set_appraise: stars for the whole, the service, the attitude and the skill, and a
 * text); the order is then rated (status 4). A rating is held by the goods rated ("holder_id",
 * else the order's first goods) and by the shop ("public_id" of its "json", else the goods' shop):
 * the ratings of either are listed (appraise.get_list), summed up (appraise.get_appraise), and a
 * rating is read by its id (appraise.get_id_appraise) or by its order (appraise._get_single_appraise).
 * The action keys are the values of the app's InterfaceConfig APPRAISE_* constants; the fields are
 * those that AppraiseInterfaces and BusinessInterface parse.
 */
public class RatingsModule implements GoloServer.Module {

	static final String APPRAISE_SET_APPRAISE = "appraise.set_appraise";
	static final String APPRAISE_GET_LIST = "appraise.get_list";
	static final String APPRAISE_GET_APPRAISE = "appraise.get_appraise";
	static final String APPRAISE_GET_ID_APPRAISE = "appraise.get_id_appraise";
	static final String APPRAISE_GET_SINGLE_APPRAISE = "appraise._get_single_appraise";
	static final int NOT_SERVED = 3101;
	static final int ALREADY_RATED = 3102;
	static final int BAD_STARS = 3103;

	private final List<Map<String, Object>> ratings = new CopyOnWriteArrayList<Map<String, Object>>();
	private final AtomicLong nextId = new AtomicLong(1);

	@Override
	public void register(GoloServer server) {
		server.action(APPRAISE_SET_APPRAISE, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> order = server.module(OrderModule.class).order(a.userId, r.get("target_id"));
			if (order == null) {
				return GoloServer.error(OrderModule.NO_SUCH_ORDER, "no such order");
			}
			synchronized (order) {
				if (OrderModule.RATED.equals(order.get("status"))) {
					return GoloServer.error(ALREADY_RATED, "rated already");
				}
				if (!OrderModule.FINISHED.equals(order.get("status"))) {
					return GoloServer.error(NOT_SERVED, "the order is not served yet");
				}
				int[] stars = new int[4];
				String[] keys = { "total", "serve", "attitude", "skill" };
				for (int i = 0; i < keys.length; i++) {
					stars[i] = GoloServer.number(r.get(keys[i]), 0);
					if (stars[i] < 1 || stars[i] > 5) {
						return GoloServer.error(BAD_STARS, "stars from 1 to 5");
					}
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> goods = (Map<String, Object>) ((List<Object>) order.get("items")).get(0);
				JSONObject json = new JSONObject(r.get("json") == null ? "{}" : r.get("json"));
				Map<String, Object> rating = new LinkedHashMap<String, Object>();
				rating.put("appraise_id", String.valueOf(nextId.getAndIncrement()));
				rating.put("target_id", order.get("order_id"));
				rating.put("holder_id", r.get("holder_id") != null ? r.get("holder_id") : goods.get("product_id"));
				rating.put("public_id", json.optString("public_id", String.valueOf(goods.get("owner_id"))));
				rating.put("type", r.get("type") == null ? "" : r.get("type"));
				rating.put("user_id", a.userId);
				String nick = a.fields.get("nick_name");
				rating.put("nick_name", nick != null ? nick : (a.mobile != null ? a.mobile : a.email));
				rating.put("sex", "1");
				rating.put("signature", "");
				rating.put("face_ver", "0");
				rating.put("reg_zone", "");
				for (int i = 0; i < keys.length; i++) {
					rating.put(keys[i], String.valueOf(stars[i]));
				}
				rating.put("content", r.get("content") == null ? "" : r.get("content"));
				rating.put("created", String.valueOf(System.currentTimeMillis() / 1000));
				rating.put("img", new ArrayList<Object>());
				Map<String, Object> shop = new LinkedHashMap<String, Object>();
				shop.put("public_id", rating.get("public_id"));
				shop.put("public_name", json.optString("public_name", String.valueOf(goods.get("shop_name"))));
				rating.put("json", shop);
				ratings.add(rating);
				order.put("status", OrderModule.RATED);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("id", rating.get("appraise_id"));
				return GoloServer.ok(data);
			}
		});
		server.action(APPRAISE_GET_LIST, r -> {
			List<Map<String, Object>> list = of(r.get("holder_id"));
			int from = Math.min(Math.max(0, GoloServer.number(r.get("offset"), 0)), list.size());
			int n = GoloServer.number(r.get("length"), list.size());
			return GoloServer.ok(new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + n))));
		});
		server.action(APPRAISE_GET_APPRAISE, r -> {
			List<Map<String, Object>> list = of(r.get("holder_id"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			double sum = 0;
			for (String k : new String[] { "serve", "attitude", "skill" }) {
				data.put(k, grades(list, k));
			}
			for (Map<String, Object> rating : list) {
				sum += Integer.parseInt((String) rating.get("total"));
			}
			data.put("count", String.valueOf(list.size()));
			data.put("total", list.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", sum / list.size()));
			data.put("content", list);
			return GoloServer.ok(data);
		});
		server.action(APPRAISE_GET_ID_APPRAISE, r -> {
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> rating : ratings) {
				if (rating.get("appraise_id").equals(r.get("id"))) {
					found.add(rating);
				}
			}
			return GoloServer.ok(found);
		});
		server.action(APPRAISE_GET_SINGLE_APPRAISE, r -> {
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> rating : of(r.get("holder_id"))) {
				if (rating.get("target_id").equals(r.get("target_id"))) {
					found.add(rating);
				}
			}
			return GoloServer.ok(found);
		});
	}

	/** The ratings that the goods or the shop of that id hold, newest first. */
	private List<Map<String, Object>> of(String holderId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> rating : ratings) {
			if (rating.get("holder_id").equals(holderId) || rating.get("public_id").equals(holderId)) {
				list.add(0, rating);
			}
		}
		return list;
	}

	/** How many ratings gave the aspect good (4-5 stars, "1"), fair (3, "2") or poor (1-2, "3") marks. */
	private static Map<String, Object> grades(List<Map<String, Object>> list, String aspect) {
		int[] n = new int[3];
		for (Map<String, Object> rating : list) {
			int stars = Integer.parseInt((String) rating.get(aspect));
			n[stars >= 4 ? 0 : stars == 3 ? 1 : 2]++;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < 3; i++) {
			m.put(String.valueOf(i + 1), n[i]);
		}
		return m;
	}
}
