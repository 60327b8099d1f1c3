package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the reminders of a car.
 * The server's table lists the reminder items of each tab (type 1 car condition, 2 driving, 3
 * places, 4 times, 5 services), some with a value (fvalue: water temperature, voltage range
 * "low|high", speed code, vibration, idle minutes, night hours "from|to"). A car keeps, per type,
 * the items set for it and the values sent as fvalue_ITEMID; the spoken items are those set in any
 * type; an item's value is also set alone. Every action needs a logged-in user and one of the user's cars (mine_car_id). The action
 * keys are the app's InterfaceConfig REMIND_* values; the shape is the one VehicleLogic.parseAlarm
 * reads: {"types": [{"item_id", "item_name", "fvalue"}], "set_item_ids": [ids]}.
 */
public class RemindModule implements GoloServer.Module {

	static final String REMIND_GET_REMIND_ITEMS = "remind.get_remind_items";
	static final String REMIND_SET_REMIND_ITEMS = "remind.set_remind_items";
	static final String REMIND_GET_SPEECH_ITEMS = "remind.get_speech_items";
	/** The value of one item (CarArchivesInterface.WarningSetParam: item_id, fvalue). */
	static final String WARNING_SET_PARAM = "warning.set_param";

	/** type, item id, name, default value ("" none). */
	static final String[][] ITEMS = { { "1", "1", "Engine fault", "" }, { "1", "2", "Water temperature", "110" },
			{ "1", "4", "Battery voltage", "11.5|15.0" }, { "1", "50", "Speeding", "13000" },
			{ "2", "15", "Vibration", "1.5" }, { "2", "22", "Idling", "10" }, { "2", "16", "Sharp braking", "" },
			{ "3", "30", "Leaving the fence", "" }, { "3", "31", "Low fuel", "" },
			{ "4", "55", "Night driving", "22:00|06:00" }, { "4", "56", "Car started", "" },
			{ "5", "60", "Maintenance due", "" }, { "5", "61", "Inspection due", "" } };

	/** mine_car_id -> type -> the items set. */
	private final Map<String, Map<String, Set<Integer>>> set = new ConcurrentHashMap<String, Map<String, Set<Integer>>>();
	/** mine_car_id -> item id -> value. */
	private final Map<String, Map<String, String>> values = new ConcurrentHashMap<String, Map<String, String>>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(REMIND_GET_REMIND_ITEMS, r -> {
			if (!owner(r)) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			return GoloServer.ok(items(r.get("mine_car_id"), r.get("type")));
		});
		server.action(REMIND_SET_REMIND_ITEMS, r -> {
			if (!owner(r)) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			String car = r.get("mine_car_id");
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (String id : String.valueOf(r.get("item_ids")).split(",")) {
				int n = GoloServer.number(id.trim(), -1);
				if (n < 0) {
					continue;
				}
				if (!ofType(String.valueOf(n), r.get("type"))) {
					return GoloServer.error(1, "no such reminder item: " + n);
				}
				ids.add(n);
			}
			set.computeIfAbsent(car, k -> new ConcurrentHashMap<String, Set<Integer>>()).put(String.valueOf(r.get("type")), ids);
			for (Map.Entry<String, String> e : r.params.entrySet()) {
				if (e.getKey().startsWith("fvalue_") && !e.getValue().isEmpty()) {
					values.computeIfAbsent(car, k -> new ConcurrentHashMap<String, String>())
							.put(e.getKey().substring("fvalue_".length()), e.getValue());
				}
			}
			return GoloServer.ok(null);
		});
		server.action(WARNING_SET_PARAM, r -> {
			if (!owner(r)) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			String id = String.valueOf(r.get("item_id"));
			boolean known = false;
			for (String[] item : ITEMS) {
				known |= item[1].equals(id) && !item[3].isEmpty();
			}
			if (!known || r.get("fvalue") == null || r.get("fvalue").isEmpty()) {
				return GoloServer.error(1, "no value for this item");
			}
			values.computeIfAbsent(r.get("mine_car_id"), k -> new ConcurrentHashMap<String, String>()).put(id, r.get("fvalue"));
			return GoloServer.ok(null);
		});
		server.action(REMIND_GET_SPEECH_ITEMS, r -> {
			if (!owner(r)) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or not your car");
			}
			return GoloServer.ok(items(r.get("mine_car_id"), null));
		});
	}

	/** The items of a type (null: all) with the car's values, and those set. */
	private Map<String, Object> items(String car, String type) {
		List<Object> types = new ArrayList<Object>();
		List<Integer> chosen = new ArrayList<Integer>();
		Map<String, String> carValues = values.getOrDefault(car, new ConcurrentHashMap<String, String>());
		Map<String, Set<Integer>> carSet = set.getOrDefault(car, new ConcurrentHashMap<String, Set<Integer>>());
		for (String[] item : ITEMS) {
			if (type == null || item[0].equals(type)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("item_id", item[1]);
				m.put("item_name", item[2]);
				m.put("fvalue", carValues.getOrDefault(item[1], item[3]));
				types.add(m);
				Set<Integer> ids = carSet.get(item[0]);
				if (ids != null && ids.contains(Integer.valueOf(item[1]))) {
					chosen.add(Integer.valueOf(item[1]));
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("types", types);
		data.put("set_item_ids", chosen);
		return data;
	}

	private static boolean ofType(String id, String type) {
		for (String[] item : ITEMS) {
			if (item[1].equals(id) && item[0].equals(type)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the logged-in user owns the car mine_car_id. */
	private boolean owner(GoloServer.Request r) {
		AccountModule.Account a = server.module(AccountModule.class).user(r);
		if (a == null) {
			return false;
		}
		for (Map<String, Object> car : server.module(CarModule.class).cars(a.userId)) {
			if (String.valueOf(car.get("mine_car_id")).equals(r.get("mine_car_id"))) {
				return true;
			}
		}
		return false;
	}

	/** The items set for the car in a type, for a test or the start. */
	public Set<Integer> setItems(String mineCarId, String type) {
		Map<String, Set<Integer>> carSet = set.get(mineCarId);
		return carSet == null ? null : carSet.get(type);
	}

	/** The value kept for an item of the car. */
	public String value(String mineCarId, String itemId) {
		Map<String, String> carValues = values.get(mineCarId);
		return carValues == null ? null : carValues.get(itemId);
	}
}
