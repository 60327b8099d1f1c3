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
 * Orders: order.create makes an order of goods that shops sell ("cart": [{id, seller_id, count}];
 * with sumbit_cart 1 the goods leave the cart), to pay (status 1) by the channels it offers; "hongbao"
 * red envelopes of the buyer's (MineModule) pay part of it, 100 of them worth the server's rate in its
 * currency (RED_ENVELOPES_100 where none is set; my.red_packet_exchange answers it), up to what the goods' rebate
 * limits allow (hongbao_limit: "0" nothing, "-1" or none all, else that sum each); an order that red
 * envelopes pay wholly is paid (status 2, to serve);
 * pay.order_list lists the user's orders of a state (6: all; 3: served by the shop, to rate, see
 * {@link #finish}, which the buyer hears of as an order notice over the chat server), order.detail
 * shows one, and
 * order.prepare_pay hands the pay parameters of a channel (PayPal: the client id) for an order
 * still to pay. The payment itself is the billing service's (PayPal's stand-in never pays), so no
 * order leaves status 1 here.
 * Each order has a service code (consume_code) that the buyer shows at the shop: the shop that
 * sells the goods checks it (consume.vaild: the order, its buyer and items; goods_type 6 is a
 * service used at the shop) and uses it (use.consume_vaild), once.
 * The action keys are the values of the app's InterfaceConfig constants of the same name; the
 * fields of the answers are those that OrderInterfaces parses (getShoppingCart, submitOrder and
 * queryOrderDetail: parserOrderDetailBeanObjData, queryOrderList, preparePay, consumeVaild).
 */
public class OrderModule implements GoloServer.Module {

	static final String SHOPPING_CART_EDIT = "shopping.cart_edit";
	static final String SHOPPING_CART_GET = "shopping.cart_get";
	static final String ORDER_CREATE = "order.create";
	static final String ORDER_DETAIL = "order.detail";
	static final String PAY_ORDER_LIST = "pay.order_list";
	static final String ORDER_PREPARE_PAY = "order.prepare_pay";
	static final String CONSUME_VAILD = "consume.vaild";
	static final String USE_CONSUME_VAILD = "use.consume_vaild";
	static final String MY_RED_PACKET_EXCHANGE = "my.red_packet_exchange";
	/** A service code that no order has, one used already, one of another shop's order. */
	static final int NO_SUCH_CODE = -400001;
	static final int CODE_USED = -400002;
	static final int NOT_YOUR_SHOP = -400003;
	static final int NO_SUCH_GOODS = 3001;
	static final int NO_SUCH_ORDER = 3002;
	static final int NOT_TO_PAY = 3003;
	static final int OVER_REBATE_LIMIT = 3004;
	/** What 100 red envelopes are worth in an order's currency where no rate of it is set. */
	static final java.math.BigDecimal RED_ENVELOPES_100 = new java.math.BigDecimal("1.61");
	/**
	 * Order states as the order list's tabs ask for them (OrderListAdapter shows the pay button on
	 * the tab of state 1 and the rate button on that of state 3): 1 to pay; 6 asks for all.
	 */
	static final String TO_PAY = "1";
	static final String TO_SERVE = "2";
	/** Served by the shop, to rate (RatingsModule takes it on to RATED once rated). */
	static final String FINISHED = "3";
	static final String RATED = "4";
	static final String ALL = "6";
	/** The pay channels an order offers: 4 PayPal. */
	static final String PAY_CHANNELS = "[4]";
	/** The client id that this server's PayPal account is known by (handed to the PayPal SDK). */
	static final String PAYPAL_CLIENT_ID = "golo-paypal-client";

	/** The goods that shops sell, by goods id: product_id, name, price, currency, the shop's owner_id and shop_name. */
	private final Map<String, Map<String, Object>> goods = new ConcurrentHashMap<String, Map<String, Object>>();
	/** The cart of each user id: goods id to count, in the order they were put in. */
	private final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<String, Map<String, Integer>>();
	/** The orders of each user id, oldest first, each as order.detail answers it. */
	private final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** What 100 red envelopes are worth, by currency. */
	private final Map<String, java.math.BigDecimal> redEnvelopeRates = new ConcurrentHashMap<String, java.math.BigDecimal>();
	private final java.util.concurrent.atomic.AtomicLong orderNo = new java.util.concurrent.atomic.AtomicLong(50000);
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(CONSUME_VAILD, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Object[] found = byCode(a.userId, r.get("code"));
			if (found[2] != null) {
				return found[2];
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> order = (Map<String, Object>) found[1];
			@SuppressWarnings("unchecked")
			Map<String, Object> first = (Map<String, Object>) ((List<Object>) order.get("items")).get(0);
			AccountModule.Account buyer = server.module(AccountModule.class).find((String) found[0]);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("order_id", order.get("order_id"));
			data.put("order_amount", order.get("amount"));
			data.put("goods_id", first.get("product_id"));
			data.put("goods_name", first.get("name"));
			data.put("goods_price", first.get("price"));
			data.put("goods_type", first.get("goods_type") == null ? "1" : first.get("goods_type"));
			data.put("type_name", first.get("name"));
			// valid for 30 days from the order (seconds)
			data.put("end_time", String.valueOf(((Long) order.get("created")) / 1000 + 30L * 24 * 3600));
			data.put("buyer_id", found[0]);
			data.put("user_name", buyer == null ? "" : buyer.fields.getOrDefault("nick_name", String.valueOf(buyer.mobile)));
			data.put("mobile", buyer == null || buyer.mobile == null ? "" : buyer.mobile);
			data.put("consume_code", order.get("consume_code"));
			List<Object> services = new ArrayList<Object>();
			for (Object o : (List<?>) order.get("items")) {
				Map<?, ?> item = (Map<?, ?>) o;
				Map<String, Object> service = new LinkedHashMap<String, Object>();
				service.put("item_id", item.get("product_id"));
				service.put("name", item.get("name"));
				service.put("total", item.get("count"));
				service.put("remain", item.get("count"));
				service.put("unit_price", item.get("price"));
				services.add(service);
			}
			data.put("service_item", services);
			return GoloServer.ok(data);
		});
		server.action(USE_CONSUME_VAILD, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			synchronized (this) {
				Object[] found = byCode(a.userId, r.get("consume_code"));
				if (found[2] != null) {
					return found[2];
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> order = (Map<String, Object>) found[1];
				order.put("consumed", String.valueOf(r.get("voucher_items")));
				return GoloServer.ok(null);
			}
		});
		// what so many red envelopes ("hongbao") are worth in a currency, at the rate its orders take them
		server.action(MY_RED_PACKET_EXCHANGE, r -> GoloServer.ok(ReportModule.row("equivalence",
				new java.math.BigDecimal(r.get("hongbao") == null ? "0" : r.get("hongbao")).multiply(redEnvelopes100(r.get("currency"))).movePointLeft(2))));
		server.action(ORDER_CREATE, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			return a == null ? AccountModule.notLoggedIn() : create(a.userId, r);
		});
		server.action(ORDER_DETAIL, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> order = order(a.userId, r.get("id"));
			return order == null ? GoloServer.error(NO_SUCH_ORDER, "no such order") : GoloServer.ok(order);
		});
		server.action(PAY_ORDER_LIST, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			String status = r.get("status") == null ? ALL : r.get("status");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : ordersOf(a.userId)) {
				if ((ALL.equals(status) || status.equals(order.get("status")))
						&& (r.get("type") == null || r.get("type").equals(order.get("type")))) {
					rows.add(0, listed(order));
				}
			}
			int page = GoloServer.number(r.get("page"), 1);
			int size = GoloServer.number(r.get("size"), 10);
			int from = Math.min((Math.max(page, 1) - 1) * size, rows.size());
			return GoloServer.ok(new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size()))));
		});
		server.action(ORDER_PREPARE_PAY, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> order = order(a.userId, r.get("id"));
			if (order == null) {
				return GoloServer.error(NO_SUCH_ORDER, "no such order");
			}
			if (!TO_PAY.equals(order.get("status")) || !"4".equals(r.get("channel"))) {
				return GoloServer.error(NOT_TO_PAY, "not to pay by this channel");
			}
			// the pay parameters are a JSON text of their own; PayPal's is the client id
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("pay_param", new JSONObject().put("pay_param", PAYPAL_CLIENT_ID).toString());
			return GoloServer.ok(data);
		});
		server.action(SHOPPING_CART_GET, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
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
				return AccountModule.notLoggedIn();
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

	/** Makes an order of the goods of "cart" for the user: the order as order.detail shows it. */
	@SuppressWarnings("unchecked")
	Map<String, Object> create(String userId, GoloServer.Request r) throws org.json.JSONException {
		JSONArray cart = new JSONArray(r.get("cart") == null ? "[]" : r.get("cart"));
		if (cart.length() == 0) {
			return GoloServer.error(NO_SUCH_GOODS, "no goods");
		}
		java.math.BigDecimal total = java.math.BigDecimal.ZERO;
		java.math.BigDecimal redEnvelopesAllowed = java.math.BigDecimal.ZERO;
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < cart.length(); i++) {
			JSONObject o = cart.getJSONObject(i);
			Map<String, Object> g = goods.get(o.optString("id"));
			int count = o.optInt("count", 1);
			if (g == null || count <= 0) {
				return GoloServer.error(NO_SUCH_GOODS, "no such goods");
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>(g);
			item.put("count", String.valueOf(count));
			items.add(item);
			java.math.BigDecimal price = new java.math.BigDecimal(String.valueOf(g.get("price")));
			total = total.add(price.multiply(java.math.BigDecimal.valueOf(count)));
			String limit = g.get("hongbao_limit") == null ? "-1" : String.valueOf(g.get("hongbao_limit"));
			redEnvelopesAllowed = redEnvelopesAllowed.add(("-1".equals(limit) ? price : new java.math.BigDecimal(limit))
					.multiply(java.math.BigDecimal.valueOf(count)));
		}
		java.math.BigDecimal redEnvelopes = new java.math.BigDecimal(r.get("hongbao") == null ? "0" : r.get("hongbao"));
		java.math.BigDecimal paidByThem = redEnvelopes.multiply(redEnvelopes100(((Map<String, Object>) items.get(0)).get("currency"))).movePointLeft(2);
		if (redEnvelopes.signum() < 0 || paidByThem.compareTo(redEnvelopesAllowed.min(total)) > 0) {
			return GoloServer.error(OVER_REBATE_LIMIT, "more red envelopes than these goods take");
		}
		Map<String, Object> first = (Map<String, Object>) items.get(0);
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("order_id", String.valueOf(orderNo.incrementAndGet()));
		order.put("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date()));
		order.put("status", TO_PAY);
		order.put("created", System.currentTimeMillis());
		order.put("consume_code", newCode());
		order.put("product_id", first.get("product_id"));
		order.put("product_name", first.get("name"));
		order.put("total_fee", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		// what is to be paid: the total less what the red envelopes pay
		java.math.BigDecimal amount = total.subtract(paidByThem).setScale(2, java.math.RoundingMode.HALF_UP);
		order.put("amount", amount.toPlainString());
		order.put("currency", first.get("currency"));
		order.put("need_pay", amount.signum() > 0 ? "1" : "0");
		if (amount.signum() == 0) {
			order.put("status", TO_SERVE);
		}
		order.put("pay_info", ReportModule.row("hongbao", redEnvelopes.toPlainString()));
		order.put("award", "0");
		order.put("pay_channel", PAY_CHANNELS);
		order.put("items", items);
		// the goods by shop, and the buyer's contact, as the order's confirm screen sent them
		Map<String, Map<String, Object>> shops = new LinkedHashMap<String, Map<String, Object>>();
		for (Object o : items) {
			Map<String, Object> item = (Map<String, Object>) o;
			Map<String, Object> shop = shops.computeIfAbsent(String.valueOf(item.get("owner_id")), id -> {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("shop_id", id);
				m.put("shop_name", item.get("shop_name"));
				m.put("items", new ArrayList<Object>());
				return m;
			});
			items(shop).add(item);
		}
		order.put("shops", new ArrayList<Object>(shops.values()));
		Map<String, Object> contact = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "contact_name", "phone", "address", "comment" }) {
			contact.put(k, r.get(k) == null ? "" : r.get(k));
		}
		order.put("contact", contact);
		if (redEnvelopes.signum() > 0 && !server.module(MineModule.class).spend(userId, redEnvelopes, "order " + order.get("order_id"))) {
			return GoloServer.error(MineModule.NOT_ENOUGH, "not enough red envelopes");
		}
		ordersOf(userId).add(order);
		if ("1".equals(r.get("sumbit_cart"))) {
			for (Object item : items) {
				cartOf(userId).remove(((Map<String, Object>) item).get("product_id"));
			}
		}
		return GoloServer.ok(order);
	}

	/** A service code that no order has yet (8 digits). */
	private synchronized String newCode() {
		while (true) {
			String code = String.format("%08d", new java.util.Random().nextInt(100000000));
			if (byCode(null, code)[0] == null) {
				return code;
			}
		}
	}

	/**
	 * The buyer, the order and (when the shop, a user id or null for any, may not use it) the error
	 * answer of a service code; no buyer when no order has it.
	 */
	@SuppressWarnings("unchecked")
	private Object[] byCode(String shopUserId, String code) {
		for (Map.Entry<String, List<Map<String, Object>>> e : orders.entrySet()) {
			for (Map<String, Object> order : e.getValue()) {
				if (order.get("consume_code").equals(code)) {
					Map<String, Object> first = (Map<String, Object>) ((List<Object>) order.get("items")).get(0);
					if (shopUserId != null && !shopUserId.equals(first.get("owner_id"))) {
						return new Object[] { e.getKey(), order, GoloServer.error(NOT_YOUR_SHOP, "this order is not of your shop") };
					}
					if (order.get("consumed") != null) {
						return new Object[] { e.getKey(), order, GoloServer.error(CODE_USED, "this code has been used") };
					}
					return new Object[] { e.getKey(), order, null };
				}
			}
		}
		return new Object[] { null, null, GoloServer.error(NO_SUCH_CODE, "no such service code") };
	}

	/** The service code of a user's order (what the buyer shows at the shop). */
	public String consumeCode(String userId, String orderId) {
		Map<String, Object> order = order(userId, orderId);
		return order == null ? null : (String) order.get("consume_code");
	}

	/** An order as the order list shows it. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> listed(Map<String, Object> order) {
		Map<String, Object> first = (Map<String, Object>) ((List<Object>) order.get("items")).get(0);
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", first.get("product_id"));
		item.put("pub_id", first.get("owner_id"));
		item.put("count", first.get("count"));
		// valid for 30 days from the order, as the shop checks its service code
		item.put("end_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US)
				.format(new java.util.Date((Long) order.get("created") + 30L * 24 * 3600 * 1000)));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", order.get("order_id"));
		row.put("title", order.get("product_name"));
		Map<?, ?> device = (Map<?, ?>) order.get("device");
		if (device == null) {
			row.put("name", order.get("product_name"));
		} else {
			// a data order (FlowModule's) is listed as one, with the connector it tops up in place of a name
			row.put("type", order.get("type"));
			row.put("serial_no", device.get("serial_no"));
		}
		row.put("amount", order.get("amount"));
		row.put("currency", order.get("currency"));
		row.put("status", order.get("status"));
		row.put("created", order.get("create_date"));
		row.put("item", item);
		return row;
	}

	private List<Map<String, Object>> ordersOf(String userId) {
		return orders.computeIfAbsent(userId, k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
	}

	/** The user's order of that id, as order.detail shows it; null when the user has none. */
	Map<String, Object> order(String userId, String orderId) {
		for (Map<String, Object> order : ordersOf(userId)) {
			if (order.get("order_id").equals(orderId)) {
				return order;
			}
		}
		return null;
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

	/**
	 * The shop has served an order (status 3, to rate): what the shop's side does, not the buyer.
	 * Returns false when no user has an order of that id.
	 */
	public boolean finish(String orderId) {
		for (Map.Entry<String, List<Map<String, Object>>> e : orders.entrySet()) {
			for (Map<String, Object> order : e.getValue()) {
				if (order.get("order_id").equals(orderId)) {
					order.put("status", FINISHED);
					// the buyer hears of it over the chat server: an order notice (type 50) of a goods
					// order (sub_type 1) now done (status 3), the service done (action 5)
					Map<String, Object> notice = new LinkedHashMap<String, Object>();
					notice.put("type", "50");
					notice.put("sub_type", "1");
					notice.put("status", FINISHED);
					notice.put("action", "5");
					notice.put("order_id", orderId);
					server.module(ChatModule.class).notice(e.getKey(), notice);
					return true;
				}
			}
		}
		return false;
	}

	/** What 100 red envelopes are worth in a currency. */
	private java.math.BigDecimal redEnvelopes100(Object currency) {
		return redEnvelopeRates.getOrDefault(String.valueOf(currency), RED_ENVELOPES_100);
	}

	/** Sets what 100 red envelopes are worth in a currency (orders in it, my.red_packet_exchange). */
	public void setRedEnvelopeRate(String currency, String worth100) {
		redEnvelopeRates.put(currency, new java.math.BigDecimal(worth100));
	}

	/** What of the goods red envelopes may pay: "0" nothing, "-1" all, else that sum each. */
	public void setRebateLimit(String goodsId, String limit) {
		goods.get(goodsId).put("hongbao_limit", limit);
	}

	/** Makes goods of a type (6: a service used at the shop, checked by its service code). */
	public void setGoodsType(String goodsId, String type) {
		goods.get(goodsId).put("goods_type", type);
	}

	/** The count of goods in a user's cart (0: not in it). */
	public int countInCart(String userId, String goodsId) {
		Integer n = cartOf(userId).get(goodsId);
		return n == null ? 0 : n;
	}
}
