package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): sharing a car with friends. A logged-in
 * user shares what of a car (share items "1,2,..", electronic fences) each friend may see; a new
 * share of a friend replaces the friend's earlier one, and the sharing with a friend can be ended.
 * The shares are kept per car in memory. The action keys are the values of the app's
 * InterfaceConfig constants of the same name.
 */
public class CarShareModule implements GoloServer.Module {

	static final String SHARE_CAR_TO_FRIENDS = "share.car_to_friends";
	static final String SHARE_CAR_UNBIND_FRIEND = "share.car_unbind_friend";

	/** The shares of each car (mine_car_id): sharer_id, share_item, share_fence. */
	private final Map<String, List<Map<String, Object>>> shares = new ConcurrentHashMap<String, List<Map<String, Object>>>();

	@Override
	public void register(GoloServer server) {
		server.action(SHARE_CAR_TO_FRIENDS, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return AccountModule.notLoggedIn();
			}
			String car = r.get("mine_car_id");
			String friends = r.get("sharer_id");
			String items = r.get("share_item");
			if (car == null || car.isEmpty() || friends == null || friends.isEmpty() || items == null || items.isEmpty()) {
				return GoloServer.error(-1, "no car, friend or item");
			}
			List<Map<String, Object>> of = shares.computeIfAbsent(car, k -> new ArrayList<Map<String, Object>>());
			synchronized (of) {
				for (String friend : friends.split(",")) {
					of.removeIf(s -> friend.equals(s.get("sharer_id")));
					Map<String, Object> share = new LinkedHashMap<String, Object>();
					share.put("sharer_id", friend);
					share.put("share_item", items);
					share.put("share_fence", r.get("share_fence") == null ? "" : r.get("share_fence"));
					of.add(share);
				}
			}
			return GoloServer.ok(null);
		});
		server.action(SHARE_CAR_UNBIND_FRIEND, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return AccountModule.notLoggedIn();
			}
			List<Map<String, Object>> of = shares.get(String.valueOf(r.get("mine_car_id")));
			if (of == null) {
				return GoloServer.error(-1, "the car is not shared");
			}
			synchronized (of) {
				return of.removeIf(s -> String.valueOf(r.get("sharer_id")).equals(s.get("sharer_id")))
						? GoloServer.ok(null) : GoloServer.error(-1, "the car is not shared with this friend");
			}
		});
	}
}
