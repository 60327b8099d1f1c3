package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the replacement vendor API server (stand-in): the cars' diagnosis configuration. The
 * server holds a catalogue of diagnosis software (a model's software by its soft name, e.g.
 * "AUDI", and the generic "EOBD2"), each with a version, its upload time, whether its brand needs
 * the VIN, the production years that tell its variants apart, and the SEARCH_ID of its systems.
 * The one-key configuration binds a connector's serial to its car's software: it asks for the
 * production year first when the software has variants and the car has none (endFlag 1,
 * conditionId "5", the years as value), and fails (endFlag 2) for a soft name the catalogue lacks.
 * Then the serial's version (606: not configured), a software's version (405: unknown), the
 * dpusys.ini text and the config package (a zip of CR_VII/VEHICLES/&lt;soft&gt;/V&lt;version&gt;/ with the
 * software's file) are served. Also: whether newer software exists than the version the app holds,
 * a car's fuel tank volume, the price of a remote diagnosis and the remote red-packet request. The
 * action keys are the app's InterfaceConfig constants of the same name.
 */
public class VehicleConfigModule implements GoloServer.Module {

	static final String ONE_KEY_DIAG_GET_CAR_BRAND = "one.key_diag_get_car_brand";
	static final String ONE_KEY_DIAG_CONFIG = "one.key_diag_config";
	static final String ONE_KEY_DIAG_GET_SUCCESS_VERSION = "one.key_diag_get_success_version";
	static final String ONE_KEY_DIAG_GET_DETAIL_VERSION = "one.key_diag_get_detail_version";
	static final String ONE_KEY_DIAG_GET_SUCCESS_INI = "one.key_diag_get_success_ini";
	static final String ONE_KEY_DIAG_GET_INI = "one.key_diag_get_ini";
	static final String ONE_KEY_DIAG_DOWNLOAD_CONFIG = "one.key_diag_download_config";
	static final String ONE_KEY_DIAG_GET_SERIES_CONFIG = "one.key_diag_get_series_config";
	static final String ONE_KEY_DIAG_GET_VEHICLE_STATUS = "one.key_diag_get_vehicle_status";
	static final String ONE_KEY_DIAG_GET_DIAG_SOFT_VERSION = "one.key_diag_get_diag_soft_version";
	static final String HONGBAO_SUBMIT_REMOTE = "hongbao.submit_remote";
	static final String HONGBAO_GET_TYPE = "hongbao.get_type";
	static final String MINE_CAR_SET_OIL_VOLUME = "mine.car_set_oil_volume";
	static final String MINE_CAR_GET_OIL_VOLUME = "mine.car_get_oil_volume";

	static final int NOT_CONFIGURED = 606;
	static final int NO_SUCH_SOFT = 405;
	static final int NO_NEWER = 1;

	/** One software of the catalogue. */
	static final class Soft {
		final int id;
		final String name;
		final String brand;
		final String version;
		final String uploadTime;
		final int mustVin;
		final String years;
		final String searchId;

		Soft(int id, String name, String brand, String version, String uploadTime, int mustVin, String years,
				String searchId) {
			this.id = id;
			this.name = name;
			this.brand = brand;
			this.version = version;
			this.uploadTime = uploadTime;
			this.mustVin = mustVin;
			this.years = years;
			this.searchId = searchId;
		}
	}

	/** The catalogue: id, soft name, brand, version, upload time, VIN needed, variant years, SEARCH_ID. */
	final Map<String, Soft> softs = new LinkedHashMap<String, Soft>();
	/** serial -> soft name of its car's configuration. */
	public final Map<String, String> configured = new ConcurrentHashMap<String, String>();
	/** "user/mine_car_id" -> fuel tank volume. */
	final Map<String, String> oilVolumes = new ConcurrentHashMap<String, String>();
	/** remote red-packet requests: "user,tech,serial". */
	final List<String> remoteRequests = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private GoloServer server;

	public VehicleConfigModule() {
		add(new Soft(1, "EOBD2", "EOBD", "10.20", "2016-03-01 10:00:00", 0, null, "0x0000"));
		add(new Soft(2, "AUDI", "Audi", "21.10", "2016-05-12 09:30:00", 1, null, "0xFFF00B"));
		add(new Soft(3, "TOYOTA", "Toyota", "18.40", "2016-04-20 15:10:00", 0, "2008,2009,2010,2011,2012", "0xFFF10A"));
	}

	private void add(Soft soft) {
		softs.put(soft.name, soft);
	}

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(ONE_KEY_DIAG_GET_CAR_BRAND, r -> {
			Soft soft = softs.get(String.valueOf(r.get("softName")));
			if (soft == null) {
				return GoloServer.error(NO_SUCH_SOFT, "unknown software");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("carBrandId", soft.id);
			data.put("carBrandName", soft.brand);
			data.put("isMustVin", soft.mustVin);
			return GoloServer.ok(data);
		});
		server.action(ONE_KEY_DIAG_CONFIG, r -> {
			if (user(r) == null) {
				return AccountModule.notLoggedIn();
			}
			String serial = r.get("serial_no");
			Soft soft = softs.get(String.valueOf(r.get("softName")));
			Map<String, Object> step = new LinkedHashMap<String, Object>();
			if (serial == null || soft == null || "EOBD2".equals(soft.name)) {
				step.put("endFlag", 2);
			} else if (soft.years != null && !soft.years.contains(String.valueOf(r.get("car_producing_year")))) {
				step.put("endFlag", 1);
				step.put("conditionId", "5");
				step.put("value", soft.years);
			} else {
				configured.put(serial, soft.name);
				step.put("endFlag", 0);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("oneKeyDiag", step);
			return GoloServer.ok(data);
		});
		server.action(ONE_KEY_DIAG_GET_SUCCESS_VERSION, r -> {
			Soft soft = configuredSoft(r);
			return soft == null ? GoloServer.error(NOT_CONFIGURED, "no configuration for this car") : GoloServer.ok(version(soft));
		});
		server.action(ONE_KEY_DIAG_GET_DETAIL_VERSION, r -> {
			Soft soft = softs.get(String.valueOf(r.get("softName")));
			return soft == null ? GoloServer.error(NO_SUCH_SOFT, "unknown software") : GoloServer.ok(version(soft));
		});
		server.action(ONE_KEY_DIAG_GET_SUCCESS_INI, r -> {
			Soft soft = configuredSoft(r);
			return soft == null ? GoloServer.error(NOT_CONFIGURED, "no configuration for this car")
					: GoloServer.ok(ini(soft, r.get("lan")));
		});
		server.action(ONE_KEY_DIAG_GET_INI, r -> {
			Soft soft = softs.get(String.valueOf(r.get("softName")));
			return soft == null ? GoloServer.error(NO_SUCH_SOFT, "unknown software") : GoloServer.ok(ini(soft, r.get("lan")));
		});
		server.action(ONE_KEY_DIAG_DOWNLOAD_CONFIG, r -> {
			Soft soft = null;
			for (Soft s : softs.values()) {
				if (String.valueOf(s.id).equals(r.get("versionDetailId"))) {
					soft = s;
				}
			}
			// The package link carries the user and the login's token (no signature).
			AccountModule.Account a = server.module(AccountModule.class).find(r.get("user_id"));
			if (soft == null || a == null || a.token == null || !a.token.equals(r.get("token"))) {
				return new GoloServer.Reply(404, "text/plain", "no such package");
			}
			return new GoloServer.Reply(200, "application/zip", zip(soft, r.get("lan")));
		});
		server.action(ONE_KEY_DIAG_GET_SERIES_CONFIG, r -> {
			String series = r.get("car_series_id");
			for (Soft s : softs.values()) {
				if (s.name.equalsIgnoreCase(series) || s.brand.equalsIgnoreCase(series)) {
					return GoloServer.ok(s.id);
				}
			}
			return GoloServer.error(NO_SUCH_SOFT, "no configuration for this series");
		});
		server.action(ONE_KEY_DIAG_GET_VEHICLE_STATUS, r -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("car_status", configuredSoft(r) == null ? 0 : 1);
			return GoloServer.ok(data);
		});
		server.action(ONE_KEY_DIAG_GET_DIAG_SOFT_VERSION, r -> {
			Soft soft = configuredSoft(r);
			if (soft == null) {
				soft = softs.get(String.valueOf(r.get("softName")));
			}
			if (soft == null) {
				return GoloServer.error(NO_SUCH_SOFT, "unknown software");
			}
			String held = r.get("version_no");
			if (held != null && compare(held, soft.version) >= 0) {
				return GoloServer.error(NO_NEWER, "no newer version");
			}
			Map<String, Object> reply = GoloServer.ok(soft.version);
			reply.put("upload_date", soft.uploadTime);
			return reply;
		});
		server.action(HONGBAO_GET_TYPE, r -> {
			Map<String, Object> prices = new LinkedHashMap<String, Object>();
			for (String id : String.valueOf(r.get("ids")).split(",")) {
				if ("8".equals(id)) {
					prices.put(id, "0.00");
				}
			}
			return GoloServer.ok(prices);
		});
		server.action(HONGBAO_SUBMIT_REMOTE, r -> {
			AccountModule.Account a = user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			remoteRequests.add(a.userId + "," + r.get("tech_id") + "," + r.get("serial_no"));
			return GoloServer.ok(null);
		});
		server.action(MINE_CAR_SET_OIL_VOLUME, r -> {
			AccountModule.Account a = user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			oilVolumes.put(a.userId + "/" + r.get("mine_car_id"), String.valueOf(r.get("oil_tank_volume")));
			return GoloServer.ok(null);
		});
		server.action(MINE_CAR_GET_OIL_VOLUME, r -> {
			AccountModule.Account a = user(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			String v = oilVolumes.get(a.userId + "/" + r.get("mine_car_id"));
			data.put("oil_tank_volume", v == null ? "" : v);
			return GoloServer.ok(data);
		});
	}

	private AccountModule.Account user(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}

	private Soft configuredSoft(GoloServer.Request r) {
		String serial = r.get("serial_no");
		String name = serial == null ? null : configured.get(serial);
		return name == null ? null : softs.get(name);
	}

	private static Map<String, Object> version(Soft soft) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("versionDetailId", soft.id);
		data.put("forceUpgrade", 0);
		data.put("versionNo", soft.version);
		data.put("uploadTime", soft.uploadTime);
		return data;
	}

	/** The dpusys.ini of the software: LANGUAGE before [CAR_INFO], then the car's name, version and systems. */
	static String ini(Soft soft, String lan) {
		String language = lan == null || lan.isEmpty() ? "EN" : lan.toUpperCase();
		return "[DPUSYS]\nLANGUAGE=" + language + "\n[CAR_INFO]\nCAR_NAME=" + soft.name + "\nVERSION=V" + soft.version
				+ "\nSEARCH_ID=" + soft.searchId + "\n";
	}

	/** The config package: CR_VII/VEHICLES/&lt;soft&gt;/V&lt;version&gt;/&lt;soft&gt;_&lt;LANG&gt;.GGP. */
	static byte[] zip(Soft soft, String lan) throws IOException {
		String language = lan == null || lan.isEmpty() ? "EN" : lan.toUpperCase();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		String dir = "CR_VII/VEHICLES/" + soft.name + "/V" + soft.version + "/";
		out.putNextEntry(new ZipEntry(dir + soft.name + "_" + language + ".GGP"));
		out.write(("SOFT=" + soft.name + "\nVERSION=" + soft.version + "\nSEARCH_ID=" + soft.searchId + "\n")
				.getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
		out.close();
		return bytes.toByteArray();
	}

	/** Compares dotted versions number by number ("9.5" < "10.20"). */
	static int compare(String a, String b) {
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
