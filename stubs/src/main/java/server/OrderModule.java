package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the shops' goods and each user's shopping
 * cart, kept in memory. The app (OrderLogic.loginSynCart after a login, and the cart screens) reads
 * the logged-in user's cart grouped by shop and sets the count of goods in it; a count of 0 or
 * less takes the goods out, goods that no shop sells are refused.
 * The action keys are the values of the app's InterfaceConfig constants of the same name; the
 * fields of the answer are those that OrderInterfaces.getShoppingCart parses.
 */
public class OrderModule implements GoloServer.Module {

	static final String SHOPPING_CART_EDIT = "shopping.cart_edit";
	static final String SHOPPING_CART_GET = "shopping.cart_get";
	static final int NO_SUCH_GOODS = 3001;

	/** The goods that shops sell, by goods id: product_id, name, price, currency, the shop's owner_id and shop_name. */
	private final Map<String, Map<String, Object>> goods = new ConcurrentHashMap<String, Map<String, Object>>();
	/** The cart of each user id: goods id to count, in the order they were put in. */
	private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<String, Map<String, Integer>>();
	@Override
	public void register(GoloServer server) {
		server.action(SHOPPING_CART_GET, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in");
			}
			Map<String, Map<String, Object>> shops = new LinkedHashMap<String, Map<String, Object>>();
			for (Map.Entry<String, Integer> e : cartOf(a.userId).entrySet()) {
				Map<String, Object> g = goods.get(e.getKey());
				String shopId = String.valueOf(g.get("owner_id"));
				Map<String, Object> shop = shops.get(shopId);
				if (shop == null) {
					shop = new LinkedHashMap<String, Object>();
					shop.put("shop_id", shopId);
					shop.put("shop_name", g.get("shop_name"));
					shop.put("items", new ArrayList<Object>());
					shops.put(shopId, shop);
				}
				// The goods stand under their shop, whose id and name the app gives each item.
				Map<String, Object> item = new LinkedHashMap<String, Object>(g);
				item.remove("owner_id");
				item.remove("shop_name");
				item.put("count", String.valueOf(e.getValue()));
				items(shop).add(item);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("shops", new ArrayList<Object>(shops.values()));
			return GoloServer.ok(data);
		});
		server.action(SHOPPING_CART_EDIT, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in");
			}
			JSONArray list = new JSONArray(r.get("goods_json") == null ? "[]" : r.get("goods_json"));
			for (int i = 0; i < list.length(); i++) {
				if (!goods.containsKey(list.getJSONObject(i).optString("goods_id"))) {
					return GoloServer.error(NO_SUCH_GOODS, "no such goods");
				}
			}
			Map<String, Integer> cart = cartOf(a.userId);
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				int count = o.optInt("count", 0);
				if (count > 0) {
					cart.put(o.getString("goods_id"), count);
				} else {
					cart.remove(o.getString("goods_id"));
				}
			}
			return GoloServer.ok(null);
		});
	}

	@SuppressWarnings("unchecked")
	private static List<Object> items(Map<String, Object> shop) {
		return (List<Object>) shop.get("items");
	}

	private Map<String, Integer> cartOf(String userId) {
		Map<String, Integer> cart = carts.get(userId);
		if (cart == null) {
			cart = java.util.Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
			carts.put(userId, cart);
		}
		return cart;
	}

	/** Puts goods on sale in a shop (the data of the shops' part). */
	public void addGoods(String goodsId, String name, String price, String currency, String shopId, String shopName) {
		Map<String, Object> g = new LinkedHashMap<String, Object>();
		g.put("product_id", goodsId);
		g.put("name", name);
		g.put("price", price);
		g.put("currency", currency);
		g.put("owner_id", shopId);
		g.put("shop_name", shopName);
		goods.put(goodsId, g);
	}

	/** The count of goods in a user's cart (0: not in it). */
	public int countInCart(String userId, String goodsId) {
		Integer n = cartOf(userId).get(goodsId);
		return n == null ? 0 : n;
	}
}
