package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): the records of a user's car, kept in
 * memory. Cost records (parking, crossing, bridge and repair fees of a day) are listed newest first
 * in pages of 20, added, changed and deleted; refuel records likewise, by page; maintenance records
 * are added, changed, listed by year and day (in the shape the app's MaintenanceRepair reads) and
 * deleted; the expense report of a month or year sums them by kind. Dates are kept as yyyy-MM-dd.
 * The maintenance cycle is the server's table of maintenance items by group, each with its
 * interval in km and months (the items a maintenance record names by id). Every action needs a logged-in user and
 * one of the user's cars (mine_car_id). The action keys are the values of the app's InterfaceConfig
 * constants of the same name; the fields are those of CostRecordEntity and
 * MaintenanceRepairQueryInfo.
 */
public class RecordsModule implements GoloServer.Module {

	static final String MINE_CAR_GET_COST_RECORD = "mine.car_get_cost_record";
	static final String MINE_CAR_SET_COST_RECORD = "mine.car_set_cost_record";
	static final String MINE_CAR_DELETE_COST_RECORD = "mine.car_delete_cost_record";
	static final String MAINTENANCE_QUERY_RECORD_LIST = "maintenance.query_record_list";
	static final String MAINTENANCE_DELETE_SUB_ITEM_RECORD = "maintenance.delete_sub_item_record";
	static final String MAINTENANCE_UPDATE_SUB_ITEM_RECORD = "maintenance.update_sub_item_record";
	static final String MINE_CAR_GET_OIL_RECORD = "mine.car_get_oil_record";
	static final String MINE_CAR_SET_OIL_RECORD = "mine.car_set_oil_record";
	static final String MINE_CAR_DELETE_OIL_RECORD = "mine.car_delete_oil_record";
	static final String MINE_CAR_GET_EXPENSE_REPORT = "mine.car_get_expense_report";
	static final String MAINTENANCE_QUERY_CYCLE = "maintenance.query_cycle";
	static final String INSURANCE_GET_UNITS = "insurance.get_units";
	static final String INSURANCE_SAVE_RECORD = "insurance.save_record";
	static final String ANNUAL_INSPECTION_SAVE_RECORD = "annual.inspection_save_record";
	static final String ILLEAGE_GET_RECORD_CITY = "illeage.get_record_city";

	/**
	 * The cities where traffic violations can be queried, by province: province, city code, name,
	 * and what a query there needs: classno/engineno the number of VIN/engine digits ("0" all),
	 * classb/engine "1" when the VIN/engine number is asked.
	 */
	static final String[][] VIOLATION_CITIES = { { "Northshire", "NS01", "Harbour City", "6", "1", "0", "0" },
			{ "Northshire", "NS02", "Millford", "0", "1", "6", "1" }, { "Eastvale", "EV01", "Eastvale", "6", "1", "4", "1" } };

	/** The insurance companies a record may name: id, name, phone. */
	static final String[][] INSURERS = { { "1", "Harbour Mutual", "555-0100" }, { "2", "Northway Insurance", "555-0122" },
			{ "3", "Civic Auto Cover", "555-0145" } };
	static final String[] INSURANCE_FIELDS = { "insurance_type", "insurance_company_id", "insurance_company",
			"insurance_company_phone", "insurance_date", "insurance_no", "insurance_money", "insurance_time", "remark" };
	static final String[] INSPECTION_FIELDS = { "current_check_date", "next_check_date", "check_unit", "check_money",
			"remark" };

	/** The maintenance items: group, then id, name, interval in km ("" none) and months ("" none). */
	static final String[][] CYCLE = { { "Engine", "1", "Engine oil", "5000", "6" }, { "Engine", "2", "Oil filter", "5000", "6" },
			{ "Engine", "3", "Air filter", "10000", "12" }, { "Engine", "4", "Spark plugs", "30000", "" },
			{ "Brakes", "5", "Brake fluid", "40000", "24" }, { "Brakes", "6", "Brake pads", "30000", "" },
			{ "Tyres", "7", "Tyre rotation", "10000", "" }, { "Cooling", "8", "Coolant", "40000", "24" } };

	static final int PAGE = 20;
	static final String[] COST_FIELDS = { "date_time", "car_stop_fee", "car_cross_fee", "car_bridge_fee",
			"car_repare_fee", "remark" };
	static final String[] OIL_FIELDS = { "add_date", "oil_price", "oil_number", "total_price", "remark" };
	static final String[] MAINTENANCE_FIELDS = { "mileage", "maintenance_date", "price", "current_mileage", "itemids",
			"items", "img_urls", "remark", "seller_user_id" };

	private final List<Map<String, Object>> costs = new CopyOnWriteArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> maintenance = new CopyOnWriteArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> oils = new CopyOnWriteArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> insurances = new CopyOnWriteArrayList<Map<String, Object>>();
	private final List<Map<String, Object>> inspections = new CopyOnWriteArrayList<Map<String, Object>>();
	private int nextId = 1;
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(MINE_CAR_GET_COST_RECORD, r -> {
			AccountModule.Account a = owner(r);
			if (a == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			List<Map<String, Object>> list = recordsOf(costs, a.userId, r.get("mine_car_id"));
			list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("date_time")))
					.thenComparing(m -> Integer.parseInt((String) m.get("id"))).reversed());
			int from = 0;
			String after = r.get("id");
			for (int i = 0; after != null && i < list.size(); i++) {
				if (after.equals(list.get(i).get("id"))) {
					from = i + 1;
				}
			}
			return GoloServer.ok(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
		});
		server.action(MINE_CAR_SET_COST_RECORD, r -> save(costs, COST_FIELDS, r));
		server.action(MINE_CAR_DELETE_COST_RECORD, r -> delete(costs, r));
		server.action(MAINTENANCE_QUERY_RECORD_LIST, r -> {
			AccountModule.Account a = owner(r);
			if (a == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			List<Map<String, Object>> list = recordsOf(maintenance, a.userId, r.get("mine_car_id"));
			list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("maintenance_date")))
					.reversed());
			int length = GoloServer.number(r.get("length"), PAGE), page = GoloServer.number(r.get("page"), 1);
			int from = Math.min((page - 1) * length, list.size());
			// year -> "MM-dd" -> records of that day
			Map<String, Map<String, List<Object>>> years = new LinkedHashMap<String, Map<String, List<Object>>>();
			for (Map<String, Object> m : list.subList(from, Math.min(from + length, list.size()))) {
				if (r.get("id") != null && !r.get("id").equals(m.get("id"))) {
					continue;
				}
				String date = String.valueOf(m.get("maintenance_date"));
				years.computeIfAbsent(date.substring(0, 4), y -> new LinkedHashMap<String, List<Object>>())
						.computeIfAbsent(date.substring(5), d -> new ArrayList<Object>()).add(m);
			}
			List<Object> data = new ArrayList<Object>();
			for (Map.Entry<String, Map<String, List<Object>>> y : years.entrySet()) {
				List<Object> days = new ArrayList<Object>();
				for (Map.Entry<String, List<Object>> d : y.getValue().entrySet()) {
					Map<String, Object> day = new LinkedHashMap<String, Object>();
					day.put("maintenance_date", d.getKey());
					day.put("sublist", d.getValue());
					days.add(day);
				}
				Map<String, Object> year = new LinkedHashMap<String, Object>();
				year.put("year", y.getKey());
				year.put("sublist", days);
				data.add(year);
			}
			return GoloServer.ok(data);
		});
		server.action(MAINTENANCE_DELETE_SUB_ITEM_RECORD, r -> delete(maintenance, r));
		server.action(MAINTENANCE_UPDATE_SUB_ITEM_RECORD, r -> save(maintenance, MAINTENANCE_FIELDS, r));
		server.action(MINE_CAR_GET_OIL_RECORD, r -> {
			AccountModule.Account a = owner(r);
			if (a == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			List<Map<String, Object>> list = recordsOf(oils, a.userId, r.get("mine_car_id"));
			list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("add_date")))
					.thenComparing(m -> Integer.parseInt((String) m.get("id"))).reversed());
			if (r.get("id") != null) {
				list.removeIf(m -> !r.get("id").equals(m.get("id")));
			}
			int length = GoloServer.number(r.get("length"), PAGE), page = GoloServer.number(r.get("page"), 1);
			int from = Math.min((page - 1) * length, list.size());
			return GoloServer.ok(list.subList(from, Math.min(from + length, list.size())));
		});
		server.action(MINE_CAR_SET_OIL_RECORD, r -> save(oils, OIL_FIELDS, r));
		server.action(MAINTENANCE_QUERY_CYCLE, r -> {
			if (owner(r) == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
			for (String[] item : CYCLE) {
				Map<String, Object> child = new LinkedHashMap<String, Object>();
				child.put("mChildId", item[1]);
				child.put("mChildTypeId", item[1]);
				child.put("mChildName", item[2]);
				child.put("mMileage", item[3]);
				child.put("mTime", item[4]);
				groups.computeIfAbsent(item[0], g -> new ArrayList<Object>()).add(child);
			}
			List<Object> data = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
				Map<String, Object> group = new LinkedHashMap<String, Object>();
				group.put("mGroupName", g.getKey());
				group.put("childitem", g.getValue());
				data.add(group);
			}
			return GoloServer.ok(data);
		});
		server.action(MINE_CAR_DELETE_OIL_RECORD, r -> delete(oils, r));
		server.action(ILLEAGE_GET_RECORD_CITY, r -> {
			Map<String, List<Object>> byProvince = new LinkedHashMap<String, List<Object>>();
			for (String[] c : VIOLATION_CITIES) {
				Map<String, Object> city = new LinkedHashMap<String, Object>();
				city.put("city_code", c[1]);
				city.put("city_name", c[2]);
				city.put("classno", c[3]);
				city.put("classb", c[4]);
				city.put("engineno", c[5]);
				city.put("engine", c[6]);
				byProvince.computeIfAbsent(c[0], k -> new ArrayList<Object>()).add(city);
			}
			List<Object> provinces = new ArrayList<Object>();
			for (Map.Entry<String, List<Object>> e : byProvince.entrySet()) {
				Map<String, Object> province = new LinkedHashMap<String, Object>();
				province.put("province", e.getKey());
				province.put("citylist", e.getValue());
				provinces.add(province);
			}
			return GoloServer.ok(provinces);
		});
		server.action(INSURANCE_GET_UNITS, r -> {
			List<Object> units = new ArrayList<Object>();
			for (String[] u : INSURERS) {
				Map<String, Object> unit = new LinkedHashMap<String, Object>();
				unit.put("id", u[0]);
				unit.put("name", u[1]);
				unit.put("phone", u[2]);
				units.add(unit);
			}
			return GoloServer.ok(units);
		});
		// The app reads the new record's id as mine_car_insuranceId / mine_car_year_check_record.
		server.action(INSURANCE_SAVE_RECORD, r -> renamedId(save(insurances, INSURANCE_FIELDS, r), "mine_car_insuranceId"));
		server.action(ANNUAL_INSPECTION_SAVE_RECORD,
				r -> renamedId(save(inspections, INSPECTION_FIELDS, r), "mine_car_year_check_record"));
		server.action(MINE_CAR_GET_EXPENSE_REPORT, r -> {
			AccountModule.Account a = owner(r);
			if (a == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			String car = r.get("mine_car_id");
			String period = r.get("report_year") + (r.get("report_month") == null ? ""
					: "-" + (r.get("report_month").length() == 1 ? "0" : "") + r.get("report_month"));
			double stop = sum(costs, a.userId, car, "date_time", period, "car_stop_fee");
			double road = sum(costs, a.userId, car, "date_time", period, "car_cross_fee")
					+ sum(costs, a.userId, car, "date_time", period, "car_bridge_fee");
			double repair = sum(costs, a.userId, car, "date_time", period, "car_repare_fee");
			double oil = sum(oils, a.userId, car, "add_date", period, "total_price");
			double kept = sum(maintenance, a.userId, car, "maintenance_date", period, "price");
			double insured = sum(insurances, a.userId, car, "insurance_date", period, "insurance_money");
			double checked = sum(inspections, a.userId, car, "current_check_date", period, "check_money");
			List<Object> data = new ArrayList<Object>();
			if (stop + road + repair + oil + kept + insured + checked > 0) {
				Map<String, Object> report = new LinkedHashMap<String, Object>();
				report.put("id", car + "-" + period);
				report.put("user_id", a.userId);
				report.put("mine_car_id", car);
				report.put("report_year", r.get("report_year"));
				report.put("report_month", r.get("report_month"));
				report.put("oil", String.valueOf(oil));
				report.put("road_bridge", String.valueOf(road));
				report.put("stop_car", String.valueOf(stop));
				report.put("maintenance", String.valueOf(kept));
				report.put("repare_money", String.valueOf(repair));
				report.put("year_check", String.valueOf(checked));
				report.put("insurance", String.valueOf(insured));
				report.put("traffic_violation_cost", "0");
				report.put("cost_count", String.valueOf(stop + road + repair + oil + kept + insured + checked));
				data.add(report);
			}
			return GoloServer.ok(data);
		});
	}

	/** Adds a record (no id, or an empty one) or changes the one with that id, from the request's fields; answers its id. */
	private Object save(List<Map<String, Object>> store, String[] fields, GoloServer.Request r) {
		AccountModule.Account a = owner(r);
		if (a == null) {
			return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
		}
		Map<String, Object> record;
		if (r.get("id") != null && !r.get("id").isEmpty()) {
			record = find(store, a.userId, r.get("mine_car_id"), r.get("id"));
			if (record == null) {
				return GoloServer.error(CarModule.NO_SUCH_CAR, "no such record");
			}
		} else {
			record = newRecord(a.userId, r.get("mine_car_id"));
			store.add(record);
		}
		for (String f : fields) {
			if (r.get(f) != null) {
				record.put(f, f.endsWith("date") || f.equals("date_time") ? day(r.get(f)) : r.get(f));
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", record.get("id"));
		return GoloServer.ok(data);
	}

	/** A saved record's answer with its id under the name the caller reads. */
	@SuppressWarnings("unchecked")
	private static Object renamedId(Object reply, String name) {
		if (reply instanceof Map && ((Map<String, Object>) reply).get("data") instanceof Map) {
			Map<String, Object> data = (Map<String, Object>) ((Map<String, Object>) reply).get("data");
			data.put(name, data.get("id"));
		}
		return reply;
	}

	/** The cost, insurance or (other kinds) annual inspection records of a car, for a test or the start. */
	public List<Map<String, Object>> records(String kind, String userId, String mineCarId) {
		return recordsOf("cost".equals(kind) ? costs : "insurance".equals(kind) ? insurances : "oil".equals(kind) ? oils : inspections, userId, mineCarId);
	}

	/** A date as yyyy-MM-dd: from ms since 1970, from MM/dd/yyyy or from a yyyy-MM-dd prefix. */
	static String day(String value) {
		if (value.matches("\\d{9,}")) {
			return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(value)));
		}
		if (value.matches("\\d{1,2}/\\d{1,2}/\\d{4}.*")) {
			String[] p = value.split("[/ ]");
			return String.format("%s-%02d-%02d", p[2], Integer.parseInt(p[0]), Integer.parseInt(p[1]));
		}
		return value.length() > 10 ? value.substring(0, 10) : value;
	}

	private static double sum(List<Map<String, Object>> store, String userId, String car, String dateField,
			String period, String field) {
		double total = 0;
		for (Map<String, Object> m : recordsOf(store, userId, car)) {
			if (String.valueOf(m.get(dateField)).startsWith(period)) {
				try {
					// an amount may come with its currency symbol ("$35.0", the inspection screen's)
					total += Double.parseDouble(String.valueOf(m.get(field)).replaceAll("[^0-9.-]", ""));
				} catch (NumberFormatException e) {
					// an empty fee counts as nothing
				}
			}
		}
		return total;
	}

	private synchronized Map<String, Object> newRecord(String userId, String mineCarId) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		record.put("id", String.valueOf(nextId++));
		record.put("user_id", userId);
		record.put("mine_car_id", mineCarId);
		return record;
	}

	private Object delete(List<Map<String, Object>> store, GoloServer.Request r) {
		AccountModule.Account a = owner(r);
		if (a == null) {
			return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
		}
		Map<String, Object> record = find(store, a.userId, r.get("mine_car_id"), r.get("id"));
		if (record == null) {
			return GoloServer.error(CarModule.NO_SUCH_CAR, "no such record");
		}
		store.remove(record);
		return GoloServer.ok(null);
	}

	/** The logged-in user when mine_car_id names one of the user's cars, else null. */
	private AccountModule.Account owner(GoloServer.Request r) {
		AccountModule.Account a = server.module(AccountModule.class).user(r);
		if (a == null) {
			return null;
		}
		for (Map<String, Object> car : server.module(CarModule.class).cars(a.userId)) {
			if (String.valueOf(car.get("mine_car_id")).equals(r.get("mine_car_id"))) {
				return a;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> recordsOf(List<Map<String, Object>> store, String userId, String mineCarId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : store) {
			if (userId.equals(m.get("user_id")) && mineCarId.equals(m.get("mine_car_id"))) {
				list.add(m);
			}
		}
		return list;
	}

	private static Map<String, Object> find(List<Map<String, Object>> store, String userId, String mineCarId, String id) {
		for (Map<String, Object> m : recordsOf(store, userId, mineCarId)) {
			if (m.get("id").equals(id)) {
				return m;
			}
		}
		return null;
	}
}
