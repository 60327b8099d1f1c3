package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): what the main screen's car tab asks for.
 * - new.msg: the times (seconds) of the newest consultations of technicians ("consult") and of
 *   car owners ("car_consult") that the server holds (noted by the modules that take them in);
 * - index.advert: the adverts the server holds (none until one is added);
 * - car.state_red_packet: today's figures of a car (mileage 1, duration 2, fuel 3, credit 4,
 *   speed 5) with its rank among all cars that have the figure (fuel: the lowest ranks first);
 * - get.rank_data: the ranking of all cars by one figure (data_type as the app's ranking screen
 *   names it) of a day (type 1, rank_date yyyy-MM-dd) or a month (type 2, yyyy-MM: the sum of its
 *   days, the mean for fuel and speed); the asked car (sn) is marked is_master with the asking user;
 * - city.open_service: whether any service or package is open in the city (none are held);
 * - life.weather: there is no weather service behind this server, so it answers an error;
 * - log.upload: the crash logs the app sends (app_id, user_id, file), kept in memory.
 * The action keys are the values of the app's InterfaceConfig constants.
 */
public class MainScreenModule implements GoloServer.Module {

	static final String NEW_MSG = "new.msg";
	static final String INDEX_ADVERT = "index.advert";
	static final String LIFE_WEATHER = "life.weather";
	static final String CAR_STATE_RED_PACKET = "car.state_red_packet";
	static final String CITY_OPEN_SERVICE = "city.open_service";
	static final String LOG_UPLOAD = "log.upload";
	static final String GET_RANK_DATA = "get.rank_data";

	private volatile long consultTime;
	private volatile long carConsultTime;
	private final List<Map<String, Object>> adverts = new CopyOnWriteArrayList<Map<String, Object>>();
	/** The figures of each day (yyyy-MM-dd): serial number -> figure type -> value. */
	private final Map<String, Map<String, Map<Integer, Double>>> days = new ConcurrentHashMap<String, Map<String, Map<Integer, Double>>>();
	/** The crash logs received: "app_id/user_id" and the log's text. */
	private final List<String[]> crashLogs = new CopyOnWriteArrayList<String[]>();

	@Override
	public void register(GoloServer server) {
		server.action(NEW_MSG, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("consult", consultTime);
				data.put("car_consult", carConsultTime);
				return GoloServer.ok(data);
			}
		});
		server.action(INDEX_ADVERT, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				return GoloServer.ok(new ArrayList<Map<String, Object>>(adverts));
			}
		});
		server.action(LIFE_WEATHER, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				return GoloServer.error(1, "no weather service");
			}
		});
		server.action(CITY_OPEN_SERVICE, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("service", 0);
				data.put("package", 0);
				return GoloServer.ok(data);
			}
		});
		server.action(LOG_UPLOAD, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				byte[] file = request.files.get("file");
				if (file == null) {
					return GoloServer.error(1, "no file");
				}
				crashLogs.add(new String[]{request.get("app_id") + "/" + request.get("user_id"),
						new String(file, java.nio.charset.StandardCharsets.UTF_8)});
				return GoloServer.ok(null);
			}
		});
		server.action(CAR_STATE_RED_PACKET, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				return GoloServer.ok(rankings(request.get("sn")));
			}
		});
		server.action(GET_RANK_DATA, new GoloServer.Handler() {
			@Override
			public Object handle(GoloServer.Request request) {
				return GoloServer.ok(ranking(request, server.module(AccountModule.class).user(request)));
			}
		});
	}

	/** The crash logs received so far: sender ("app_id/user_id") and text. */
	public List<String[]> crashLogs() {
		return new ArrayList<String[]>(crashLogs);
	}

	/** A consultation was posted at time (seconds), by a car owner or to technicians. */
	public void noteConsult(boolean byCarOwner, long time) {
		if (byCarOwner) {
			carConsultTime = Math.max(carConsultTime, time);
		} else {
			consultTime = Math.max(consultTime, time);
		}
	}

	public void addAdvert(String imageUrl, String linkUrl) {
		Map<String, Object> advert = new LinkedHashMap<String, Object>();
		advert.put("img", imageUrl);
		advert.put("url", linkUrl);
		adverts.add(advert);
	}

	/** Adds value to a car's figure of the day (yyyy-MM-dd; type 1..5 as in the class comment). */
	public void addFigure(String day, String sn, int type, double value) {
		days.putIfAbsent(day, new ConcurrentHashMap<String, Map<Integer, Double>>());
		Map<String, Map<Integer, Double>> figures = days.get(day);
		figures.putIfAbsent(sn, new ConcurrentHashMap<Integer, Double>());
		figures.get(sn).merge(type, value, Double::sum);
	}

	/**
	 * A car's figure over the days held that start with the prefix ("" every day, "yyyy-MM" a month,
	 * "yyyy-MM-dd" a day; type 1..5; fuel and speed: the mean of its days), 0 without one.
	 */
	public double figure(String sn, int type, String dayPrefix) {
		double sum = 0;
		int n = 0;
		for (Map.Entry<String, Map<String, Map<Integer, Double>>> day : days.entrySet()) {
			Map<String, Map<Integer, Double>> figures = day.getValue();
			Double v = day.getKey().startsWith(dayPrefix) && figures.containsKey(sn) ? figures.get(sn).get(type) : null;
			if (v != null) {
				sum += v;
				n++;
			}
		}
		return n > 0 && (type == 3 || type == 5) ? sum / n : sum;
	}

	/** A car's rank by a figure among the cars that have it (fuel: the lowest first). */
	private static int rank(Map<String, Map<Integer, Double>> figures, int type, double value) {
		int rank = 1;
		for (Map<Integer, Double> other : figures.values()) {
			Double v = other.get(type);
			if (v != null && (type == 3 ? v < value : v > value)) {
				rank++;
			}
		}
		return rank;
	}

	private List<Map<String, Object>> rankings(String sn) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Map<Integer, Double>> figures = days.get(java.time.LocalDate.now().toString());
		Map<Integer, Double> car = sn == null || figures == null ? null : figures.get(sn);
		if (car == null) {
			return list;
		}
		for (Map.Entry<Integer, Double> e : car.entrySet()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("type", e.getKey());
			item.put("sum", e.getValue());
			item.put("rank", rank(figures, e.getKey(), e.getValue()));
			item.put("arrow", 0);
			list.add(item);
		}
		return list;
	}

	/** The figure type of the ranking screen's data_type (0: none held). */
	private static int figureType(String dataType) {
		switch (dataType == null ? "" : dataType) {
		case "6":
		case "13":
			return 1;
		case "5":
			return 2;
		case "4":
		case "7":
		case "8":
		case "9":
		case "14":
			return 3;
		case "10":
			return 4;
		case "11":
			return 5;
		default:
			return 0;
		}
	}

	private List<Map<String, Object>> ranking(GoloServer.Request r, AccountModule.Account asking) {
		int type = figureType(r.get("data_type"));
		String date = r.get("rank_date") == null ? "" : r.get("rank_date");
		boolean month = "2".equals(r.get("type"));
		// the figure of each car over the day, or over the days of the month
		Map<String, Double> sums = new LinkedHashMap<String, Double>();
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map.Entry<String, Map<String, Map<Integer, Double>>> day : days.entrySet()) {
			if (month ? !day.getKey().startsWith(date + "-") : !day.getKey().equals(date)) {
				continue;
			}
			for (Map.Entry<String, Map<Integer, Double>> car : day.getValue().entrySet()) {
				Double v = car.getValue().get(type);
				if (v != null) {
					sums.merge(car.getKey(), v, Double::sum);
					counts.merge(car.getKey(), 1, Integer::sum);
				}
			}
		}
		Map<String, Map<Integer, Double>> figures = new LinkedHashMap<String, Map<Integer, Double>>();
		for (Map.Entry<String, Double> e : sums.entrySet()) {
			double v = type == 3 || type == 5 ? e.getValue() / counts.get(e.getKey()) : e.getValue();
			Map<Integer, Double> one = new LinkedHashMap<Integer, Double>();
			one.put(type, v);
			figures.put(e.getKey(), one);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Map<Integer, Double>> e : figures.entrySet()) {
			double v = e.getValue().get(type);
			boolean mine = e.getKey().equals(r.get("sn"));
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("sn", e.getKey());
			item.put("data", String.format(java.util.Locale.US, "%.2f", v));
			item.put("rank", String.valueOf(rank(figures, type, v)));
			item.put("is_master", mine ? "1" : "0");
			item.put("user_id", mine && asking != null ? asking.userId : "");
			item.put("nick_name", e.getKey());
			list.add(item);
		}
		list.sort((a, b) -> Integer.compare(Integer.parseInt((String) a.get("rank")), Integer.parseInt((String) b.get("rank"))));
		return list;
	}
}
