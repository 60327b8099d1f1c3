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

	private volatile long consultTime;
	private volatile long carConsultTime;
	private final List<Map<String, Object>> adverts = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Today's figures: serial number -> figure type -> value. */
	private final Map<String, Map<Integer, Double>> figures = new ConcurrentHashMap<String, Map<Integer, Double>>();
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

	/** Adds value to today's figure of a car (type 1..5 as in the class comment). */
	public void addFigure(String sn, int type, double value) {
		Map<Integer, Double> car = figures.get(sn);
		if (car == null) {
			car = new ConcurrentHashMap<Integer, Double>();
			figures.put(sn, car);
		}
		Double old = car.get(type);
		car.put(type, old == null ? value : old + value);
	}

	private List<Map<String, Object>> rankings(String sn) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<Integer, Double> car = sn == null ? null : figures.get(sn);
		if (car == null) {
			return list;
		}
		for (Map.Entry<Integer, Double> e : car.entrySet()) {
			int type = e.getKey();
			double value = e.getValue();
			int rank = 1;
			for (Map<Integer, Double> other : figures.values()) {
				Double v = other.get(type);
				if (other != car && v != null && (type == 3 ? v < value : v > value)) {
					rank++;
				}
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("type", type);
			item.put("sum", value);
			item.put("rank", rank);
			item.put("arrow", 0);
			list.add(item);
		}
		return list;
	}
}
