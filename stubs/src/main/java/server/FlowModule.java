package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the connectors' SIM cards and the data
 * packages sold for them, kept in memory. sim.card_get_flow_by_serial answers a connector's SIM
 * (its dates, the data used and left in bytes, its channel) to a logged-in user;
 * goods.service_get_flow lists the packages on offer a page at a time (with "flow": only packages
 * of that much data); each package is also goods of OrderModule, so the app's order of it
 * (OrderSumbitActivity) is made and paid there (PayPal's stand-in never pays).
 * sim.card_create_charge_order makes a charge order of a package for a connector's SIM: an order of
 * OrderModule (its id, create_date) of type 4 (data) that keeps the SIM's serial_no under "device", the
 * package's validity ("term") and its original price ("market_price"), to pay.
 * The fields are those that ConnectorManagerInterface.querySIMCardTraffic (SIMCardTrafficData),
 * OrderInterfaces.getFlowPackage (FlowPackageInfo) and OrderInterfaces.createChargeOrder read.
 */
public class FlowModule implements GoloServer.Module {

	static final String GOODS_SERVICE_GET_FLOW = "goods.service_get_flow";
	static final String SIM_CARD_GET_FLOW_BY_SERIAL = "sim.card_get_flow_by_serial";
	static final String SIM_CARD_CREATE_CHARGE_ORDER = "sim.card_create_charge_order";
	/** The seller of the data packages among OrderModule's shops (a number as shop ids are; no ShopModule shop has it). */
	static final String SELLER_ID = "90000";
	static final int NO_SUCH_SIM = 40001;
	static final int NO_SUCH_PACKAGE = 40002;

	/** The packages on offer, in the order added, as FlowPackageInfo reads them. */
	private final List<Map<String, Object>> packages = new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>();
	/** The SIM card of each serial number, as SIMCardTrafficData reads it. */
	private final Map<String, Map<String, Object>> sims = new ConcurrentHashMap<String, Map<String, Object>>();
	/** The charge orders made (order_id, series_id, serial_no, create_time), to pay. */
	private final List<Map<String, Object>> chargeOrders = new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(SIM_CARD_GET_FLOW_BY_SERIAL, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> sim = r.get("serial_no") == null ? null : sims.get(r.get("serial_no"));
			return sim == null ? GoloServer.error(NO_SUCH_SIM, "no SIM card for this connector") : GoloServer.ok(sim);
		});
		server.action(GOODS_SERVICE_GET_FLOW, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return AccountModule.notLoggedIn();
			}
			int flow = GoloServer.number(r.get("flow"), 0);
			int offset = Math.max(0, GoloServer.number(r.get("offset"), 0));
			int size = GoloServer.number(r.get("page_size"), 10);
			List<Object> page = new ArrayList<Object>();
			int skipped = 0;
			for (Map<String, Object> p : packages) {
				if ((flow <= 0 || ((Integer) p.get("flow")) == flow) && skipped++ >= offset && page.size() < size) {
					page.add(p);
				}
			}
			return GoloServer.ok(page);
		});
		server.action(SIM_CARD_CREATE_CHARGE_ORDER, r -> {
			AccountModule.Account a = server.module(AccountModule.class).user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> p = find(r.get("series_id"));
			if (p == null) {
				return GoloServer.error(NO_SUCH_PACKAGE, "no such package");
			}
			if (!sims.containsKey(String.valueOf(r.get("serial_no")))) {
				return GoloServer.error(NO_SUCH_SIM, "no SIM card for this connector");
			}
			// the order of the package (goods of OrderModule), paid as any order, keeps the SIM to top up
			r.params.put("cart", new org.json.JSONArray().put(new org.json.JSONObject().put("id", r.get("series_id"))
					.put("count", GoloServer.number(r.get("charge_num"), 1))).toString());
			Map<String, Object> made = server.module(OrderModule.class).create(a.userId, r);
			if (!(made.get("data") instanceof Map)) {
				return made;
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> placed = (Map<String, Object>) made.get("data");
			// a data order (type 4) of the connector, with the package's validity and original price
			placed.put("type", "4");
			placed.put("device", ReportModule.row("serial_no", r.get("serial_no")));
			placed.put("term", String.valueOf(p.get("expiry_date")));
			placed.put("market_price", new java.math.BigDecimal(String.valueOf(p.get("market_price")))
					.multiply(java.math.BigDecimal.valueOf(GoloServer.number(r.get("charge_num"), 1))).setScale(2).toPlainString());
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("order_id", placed.get("order_id"));
			order.put("currency", p.get("currency"));
			order.put("create_time", placed.get("create_date"));
			order.put("series_id", r.get("series_id"));
			order.put("serial_no", r.get("serial_no"));
			chargeOrders.add(order);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("order_info", order);
			// What a pay channel is handed (the order and its amount); no channel signs it here.
			data.put("order_str", "order_id=" + order.get("order_id") + "&amount=" + placed.get("amount") + "&currency=" + p.get("currency"));
			data.put("alipay_sign", "");
			return GoloServer.ok(data);
		});
	}

	private Map<String, Object> find(String id) {
		for (Map<String, Object> p : packages) {
			if (String.valueOf(p.get("product_id")).equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The serial number of the connector whose SIM a charge order tops up; null when no charge order has that id. */
	public String chargeOrderSerial(String orderId) {
		for (Map<String, Object> order : chargeOrders) {
			if (order.get("order_id").equals(orderId)) {
				return (String) order.get("serial_no");
			}
		}
		return null;
	}

	/** Offers a data package (flow in MB, valid for months, prices in whole units); it is also goods to order. */
	public void addPackage(int id, String name, int flowMb, int months, int price, int marketPrice, String currency) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("product_id", id);
		p.put("product_name", name);
		p.put("flow", flowMb);
		p.put("expiry_date", months);
		p.put("price", price);
		p.put("market_price", marketPrice);
		p.put("rebate", 0);
		p.put("brokerage", 0);
		p.put("img_url", "");
		p.put("currency", currency);
		p.put("rebate_limit", "0");
		packages.add(p);
		server.module(OrderModule.class).addGoods(String.valueOf(id), name, String.valueOf(price), currency, SELLER_ID, "golo data");
	}

	/** Gives a connector a SIM card (dates as yyyyMMddHHmmss, data in bytes, its channel). */
	public void addSim(String serialNo, String startDate, String endDate, long leftBytes, long usedBytes, String channel) {
		Map<String, Object> sim = new LinkedHashMap<String, Object>();
		sim.put("chanel", channel);
		sim.put("simCardStartDate", startDate);
		sim.put("simCardEndDate", endDate);
		sim.put("flowOver", String.valueOf(leftBytes));
		sim.put("usedFlow", String.valueOf(usedBytes));
		sim.put("countryOver", "0");
		sims.put(serialNo, sim);
	}
}
