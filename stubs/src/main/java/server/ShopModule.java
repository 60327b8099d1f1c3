package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Part of the replacement vendor API server (stand-in): the shops (public accounts), kept in
 * memory. A shop has its information (the fields of the app's ShopInformationEntity), the goods
 * and services it sells, its technicians, the users who follow it and the cars bound to it.
 * Binding a car (logged-in user, one of the user's cars) makes the shop the car's pub and the user
 * a follower. Shops come in through {@link #addShop} (the start and the tests; shops register
 * with the vendor, not through the app).
 * The action keys are the values of the app's InterfaceConfig PUB_* constants and RECOMMEND_SHOPS.
 */
public class ShopModule implements GoloServer.Module {

	static final String PUB_GET_INFO = "pub.get_info";
	static final String PUB_GET_GOODS = "pub.get_goods";
	static final String PUB_TECH_LIST = "pub.tech_list";
	static final String PUB_ATTENTION_LIST = "pub.attention_list";
	static final String PUB_BIND_CAR = "pub.bind_car";
	static final String PUB_GET_CARD = "pub.get_card";
	static final String RECOMMEND_SHOPS = "recommend.shops";
	static final String GET_GOLO_MALL_CATEGORY = "get.golo_mall_category";
	static final String GET_GOLO_MALL_LIST = "get.golo_mall_list";
	static final String IND_GOODS_DETAIL = "ind.goods_detail";

	static final int NO_SUCH_SHOP = 1201;

	/** The shops by id, in the order they were added; a shop is its information fields. */
	private final Map<String, Map<String, Object>> shops = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, List<Map<String, Object>>> goods = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> techs = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Set<String>> followers = new ConcurrentHashMap<String, Set<String>>();
	private final Map<String, Set<String>> boundCars = new ConcurrentHashMap<String, Set<String>>();
	/** The mall's goods categories (id, name), in the order they were added. */
	private final List<Map<String, Object>> mallCategories = new CopyOnWriteArrayList<Map<String, Object>>();
	private int nextShopId = 90001;
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(PUB_GET_INFO, r -> {
			Map<String, Object> shop = shop(r.get("pub_id"));
			if (shop == null) {
				return GoloServer.error(NO_SUCH_SHOP, "no such shop");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>(shop);
			data.put("shop_tech_num", String.valueOf(techs.get(shop.get("shop_id")).size()));
			return GoloServer.ok(data);
		});
		server.action(PUB_GET_GOODS, r -> shop(r.get("pub_id")) == null ? GoloServer.error(NO_SUCH_SHOP, "no such shop")
				: GoloServer.ok(goods.get(r.get("pub_id"))));
		server.action(PUB_TECH_LIST, r -> {
			if (shop(r.get("pub_id")) == null) {
				return GoloServer.error(NO_SUCH_SHOP, "no such shop");
			}
			// offset is the page index, from 0 (AttentionShopTechListFragment, ShopTechListActivity)
			int size = r.get("length") == null ? 10 : (int) number(r.get("length"));
			return GoloServer.ok(page(techs.get(r.get("pub_id")), String.valueOf((int) number(r.get("offset")) * size), String.valueOf(size)));
		});
		server.action(PUB_ATTENTION_LIST, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (shops) {
				for (Map<String, Object> shop : shops.values()) {
					if (followers.get(shop.get("shop_id")).contains(a.userId)) {
						list.add(base(shop, boundCars.get(shop.get("shop_id")).isEmpty() ? "0" : "1"));
					}
				}
			}
			return GoloServer.ok(list);
		});
		server.action(RECOMMEND_SHOPS, r -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			double lon = number(r.get("lon")), lat = number(r.get("lat"));
			synchronized (shops) {
				for (Map<String, Object> shop : shops.values()) {
					Map<String, Object> row = base(shop, "0");
					row.put("distance", String.valueOf(Math.round(Math.hypot(
							number((String) shop.get("longitude")) - lon, number((String) shop.get("latitude")) - lat) * 111000)));
					list.add(row);
				}
			}
			list.sort((x, y) -> Long.compare(Long.parseLong((String) x.get("distance")), Long.parseLong((String) y.get("distance"))));
			// offset is the page number, from 1 (ShopListRecommendActivity asks for page 1)
			int size = r.get("length") == null ? 10 : (int) number(r.get("length"));
			return GoloServer.ok(page(list, String.valueOf((Math.max(1, (int) number(r.get("offset"))) - 1) * size), String.valueOf(size)));
		});
		server.action(PUB_BIND_CAR, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> shop = shop(r.get("pub_id"));
			if (shop == null) {
				return GoloServer.error(NO_SUCH_SHOP, "no such shop");
			}
			for (Map<String, Object> car : server.module(CarModule.class).cars(a.userId)) {
				if (String.valueOf(car.get("mine_car_id")).equals(r.get("mine_car_id"))) {
					car.put("pub_id", shop.get("shop_id"));
					car.put("pub_name", shop.get("shop_name"));
					car.put("pub_address", text(shop.get("shop_address")));
					car.put("pub_signature", text(shop.get("shop_signature")));
					car.put("pub_contact_phone", text(shop.get("shop_phone")));
					car.put("pub_lat", text(shop.get("latitude")));
					car.put("pub_lon", text(shop.get("longitude")));
					boundCars.get(shop.get("shop_id")).add(String.valueOf(car.get("mine_car_id")));
					followers.get(shop.get("shop_id")).add(a.userId);
					return GoloServer.ok(null);
				}
			}
			return GoloServer.error(CarModule.NO_SUCH_CAR, "no such car");
		});
		server.action(PUB_GET_CARD, r -> {
			Map<String, Object> shop = shop(r.get("pub_id"));
			if (shop == null) {
				return GoloServer.error(NO_SUCH_SHOP, "no such shop");
			}
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("shop_id", shop.get("shop_id"));
			card.put("shop_fans", followers.get(shop.get("shop_id")).size());
			card.put("shop_clients", boundCars.get(shop.get("shop_id")).size());
			card.put("shop_local_diag", 0);
			card.put("shop_reg_time", shop.get("reg_time"));
			card.put("shop_login_time", shop.get("reg_time"));
			return GoloServer.ok(card);
		});
		server.action(IND_GOODS_DETAIL, r -> {
			// one goods of a shop, in the fields of BusinessInterface.getIndGoodsDetail
			synchronized (shops) {
				for (Map<String, Object> shop : shops.values()) {
					for (Map<String, Object> g : goods.get(shop.get("shop_id"))) {
						if (text(g.get("goods_id")).equals(r.get("goods_id"))) {
							return GoloServer.ok(goodsDetail(shop, g));
						}
					}
				}
			}
			return GoloServer.error(OrderModule.NO_SUCH_GOODS, "no such goods");
		});
		server.action(GET_GOLO_MALL_CATEGORY, r -> GoloServer.ok(mallCategories));
		server.action(GET_GOLO_MALL_LIST, r -> {
			// The goods of every shop whose "category" is the asked mall category, page p (from 1) of size.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			synchronized (shops) {
				for (Map<String, Object> shop : shops.values()) {
					for (Map<String, Object> g : goods.get(shop.get("shop_id"))) {
						if (text(g.get("category")).equals(r.get("goods_type"))) {
							list.add(mallRow(shop, g));
						}
					}
				}
			}
			int size = r.get("size") == null ? 10 : (int) number(r.get("size"));
			int p = Math.max(1, (int) number(r.get("p")));
			return GoloServer.ok(page(list, String.valueOf((p - 1) * size), String.valueOf(size)));
		});
	}

	/**
	 * Adds a shop with the given information fields (shop_name, shop_address, shop_phone,
	 * longitude, latitude, shop_introduction, shop_business_time ...); returns its id.
	 */
	public String addShop(Map<String, String> fields) {
		synchronized (shops) {
			String id = String.valueOf(nextShopId++);
			Map<String, Object> shop = new ConcurrentHashMap<String, Object>(fields);
			shop.put("shop_id", id);
			shop.put("shop_roles", "public");
			shop.put("reg_time", String.valueOf(System.currentTimeMillis() / 1000));
			shops.put(id, shop);
			goods.put(id, new CopyOnWriteArrayList<Map<String, Object>>());
			techs.put(id, new CopyOnWriteArrayList<Map<String, Object>>());
			followers.put(id, new CopyOnWriteArraySet<String>());
			boundCars.put(id, new CopyOnWriteArraySet<String>());
			return id;
		}
	}

	/**
	 * Adds goods (goods_type 1) or a service to the shop: goods_id, goods_name, discounts, original_price,
	 * currency (USD when not given), desc, rebate_limit (what of each may be paid with red envelopes: "0"
	 * nothing, the default, "-1" all, else that sum) ...; the goods are on sale in OrderModule at the
	 * discounted price.
	 */
	public void addGoods(String shopId, Map<String, Object> row) {
		Map<String, Object> g = new LinkedHashMap<String, Object>(row);
		g.put("shop_id", shopId);
		g.put("shop_name", shops.get(shopId).get("shop_name"));
		goods.get(shopId).add(g);
		if ("1".equals(text(g.get("goods_type"))) && server != null) {
			server.module(OrderModule.class).addGoods(text(g.get("goods_id")), text(g.get("goods_name")),
					text(g.get("discounts")), currency(g), shopId, text(g.get("shop_name")));
			server.module(OrderModule.class).setRebateLimit(text(g.get("goods_id")), rebateLimit(g));
		}
	}

	private static String rebateLimit(Map<String, Object> g) {
		return g.get("rebate_limit") == null ? "0" : text(g.get("rebate_limit"));
	}

	private static String currency(Map<String, Object> g) {
		return g.get("currency") == null ? "USD" : text(g.get("currency"));
	}

	/** A goods as its detail page reads it (ind.goods_detail). */
	private static Map<String, Object> goodsDetail(Map<String, Object> shop, Map<String, Object> g) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("product_id", text(g.get("goods_id")));
		d.put("product_name", text(g.get("goods_name")));
		d.put("product_subhead", "");
		d.put("img_url", text(g.get("face")));
		d.put("saled_count", g.get("saled_count") == null ? "0" : text(g.get("saled_count")));
		d.put("market_price", text(g.get("original_price")));
		d.put("price", text(g.get("discounts")));
		d.put("currency", currency(g));
		d.put("rebate", "0");
		d.put("rebate_limit", rebateLimit(g));
		d.put("desc", text(g.get("desc")));
		d.put("attr", "");
		d.put("free_ship", "1");
		d.put("edate", "");
		Map<String, Object> pub = new LinkedHashMap<String, Object>();
		pub.put("id", shop.get("shop_id"));
		pub.put("company_name", text(shop.get("shop_name")));
		d.put("pub_info", pub);
		return d;
	}

	/** The shops' information fields, each with its goods and services under "goods" (BusinessModule lists them). */
	public List<Map<String, Object>> shopsWithGoods() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (shops) {
			for (Map<String, Object> shop : shops.values()) {
				Map<String, Object> s = new LinkedHashMap<String, Object>(shop);
				s.put("goods", new ArrayList<Map<String, Object>>(goods.get(shop.get("shop_id"))));
				list.add(s);
			}
		}
		return list;
	}

	/** Adds a category of the mall; goods whose "category" is its id are listed under it. */
	public void addMallCategory(String id, String name) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("id", id);
		c.put("name", name);
		mallCategories.add(c);
	}

	/** A goods row of the mall list: the goods with the keys the app requires filled in. */
	private static Map<String, Object> mallRow(Map<String, Object> shop, Map<String, Object> g) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(g);
		for (String k : new String[] { "goods_name", "discounts", "original_price", "face", "face_h" }) {
			row.put(k, text(g.get(k)));
		}
		for (String k : new String[] { "level", "saled_count", "surplus" }) {
			row.put(k, g.get(k) == null ? "0" : text(g.get(k)));
		}
		row.put("address", text(shop.get("shop_address")));
		return row;
	}

	/** Adds a technician of the shop: user_id, nick_name, sex, signature, repair_car_type. */
	public void addTechnician(String shopId, Map<String, Object> tech) {
		techs.get(shopId).add(new LinkedHashMap<String, Object>(tech));
	}

	/** The shops (their information fields) with their technicians, in the order they were added. */
	public Map<Map<String, Object>, List<Map<String, Object>>> shopsWithTechnicians() {
		Map<Map<String, Object>, List<Map<String, Object>>> all = new LinkedHashMap<Map<String, Object>, List<Map<String, Object>>>();
		synchronized (shops) {
			for (Map<String, Object> shop : shops.values()) {
				all.put(shop, techs.get(shop.get("shop_id")));
			}
		}
		return all;
	}

	private Map<String, Object> shop(String id) {
		synchronized (shops) {
			return id == null ? null : shops.get(id);
		}
	}

	/** The fields of a shop in a list (the app's BaseShopEntity); attribute "1": a car is bound to it. */
	private static Map<String, Object> base(Map<String, Object> shop, String attribute) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "shop_id", "shop_name", "shop_address", "shop_signature", "shop_phone", "shop_roles" }) {
			row.put(k, text(shop.get(k)));
		}
		row.put("shop_thumb_url", text(shop.get("shop_thumb")));
		row.put("attribute", attribute);
		return row;
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> list, String offset, String length) {
		int from = (int) number(offset);
		int n = length == null ? list.size() : (int) number(length);
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (int i = Math.max(0, from); i < list.size() && result.size() < n; i++) {
			result.add(list.get(i));
		}
		return result;
	}

	private static double number(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String text(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private AccountModule.Account account(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}
}
