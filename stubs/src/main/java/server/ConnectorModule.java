package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the activation of a connector (its serial
 * number and the password printed on it, checked against the vendor's product records) and the
 * activation of a replacement connector. This server has no product records: the activation is a
 * licence check and stays in force, so every activation of a logged-in user is refused with the
 * vendor's code 658 (connector does not exist); no serial number is ever bound to a car here.
 * Also the connector's third-party WiFi networks kept per serial number (add or update by name,
 * list, delete); a setting sent to a connector through the server is checked to be a JSON object
 * and accepted (no connector is behind this server to pass it on to); the connector's own version
 * (wifi.get_device_version) is not known here.
 * Firmware: the versions published for a kind of connector (the first five digits of its serial
 * number, {@link #publishFirmware}); query.serial_no_max_version answers the newest of them with
 * the version that the connector last reported (verify.update_serial_no_version, signed as the
 * app signs it: MD5 of the values of cc, serialNo, token, versionNo joined by "&"); with no
 * firmware published the connector's own version (or none) stands as the newest. A firmware
 * published with its file is downloaded through goloSoftUpgrade.action.
 * The action keys are those that ConnectorManagerInterface and CarArchivesInterface ask the URL
 * table for.
 */
public class ConnectorModule implements GoloServer.Module {

	static final String PRODUCT_REGIST_PRODUCT_AFTER_CONFIG = "product.regist_product_afterConfig";
	static final String PRODUCT_REGIST_PRODUCT_NOPASS = "product.regist_product_nopass";
	static final String PRODUCT_REGIST_PRODUCT_FOR_CHANGE = "product.regist_product_for_change";
	/** ActivateConnectorCallback: the serial number is not among the vendor's products. */
	static final int CONNECTOR_NO_EXIST = 658;
	static final String WIFI_GET_LIST = "wifi.get_list";
	static final String WIFI_ADD_OR_UPDATE = "wifi.add_or_update";
	static final String WIFI_DELETE = "wifi.delete";
	static final String WIFI_GET_DEVICE_VERSION = "wifi.get_device_version";
	static final String CAR_CONTROL_SERVICE_CONFIG = "car.control_service_config";
	static final String QUERY_SERIAL_NO_MAX_VERSION = "query.serial_no_max_version";
	static final String VERIFY_UPDATE_SERIAL_NO_VERSION = "verify.update_serial_no_version";
	static final String VERIFY_PATH = "/connector/update_serial_no_version";
	/** The firmware download of the connector manager (its setting connector_service_path points here). */
	static final String SOFT_UPGRADE_PATH = "/mobile/softCenter/goloSoftUpgrade.action";

	/** The WiFi networks (wifi_name, wifi_password) of each serial number, in the order added. */
	private final Map<String, List<Map<String, Object>>> wifis = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The firmware published for each kind of connector (versionNo, time, remark), oldest first. */
	private final Map<String, List<String[]>> firmwares = new ConcurrentHashMap<String, List<String[]>>();
	/** The firmware files published ("prefix/versionNo"). */
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The version (versionNo, time) that each serial number last reported. */
	private final Map<String, String[]> reported = new ConcurrentHashMap<String, String[]>();

	@Override
	public void register(GoloServer server) {
		GoloServer.Handler refuse = r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return AccountModule.notLoggedIn();
			}
			if (r.get("serial_no") == null || r.get("serial_no").isEmpty()) {
				return GoloServer.error(-1, "no serial number");
			}
			return GoloServer.error(CONNECTOR_NO_EXIST, "connector does not exist");
		};
		server.action(PRODUCT_REGIST_PRODUCT_AFTER_CONFIG, refuse);
		server.action(PRODUCT_REGIST_PRODUCT_NOPASS, refuse);
		server.action(PRODUCT_REGIST_PRODUCT_FOR_CHANGE, refuse);
		server.action(WIFI_GET_LIST, r -> {
			String serial = serial(server, r);
			if (serial == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or no serial number");
			}
			return GoloServer.ok(new ArrayList<Object>(wifisOf(serial)));
		});
		server.action(WIFI_ADD_OR_UPDATE, r -> {
			String serial = serial(server, r);
			String name = r.get("wifi_name");
			if (serial == null || name == null || name.isEmpty()) {
				return GoloServer.error(-1, "not logged in, no serial number or no name");
			}
			List<Map<String, Object>> list = wifisOf(serial);
			synchronized (list) {
				list.removeIf(w -> name.equals(w.get("wifi_name")));
				Map<String, Object> wifi = new LinkedHashMap<String, Object>();
				wifi.put("wifi_name", name);
				wifi.put("wifi_password", r.get("wifi_password") == null ? "" : r.get("wifi_password"));
				list.add(wifi);
			}
			return GoloServer.ok(null);
		});
		server.action(WIFI_DELETE, r -> {
			String serial = serial(server, r);
			if (serial == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or no serial number");
			}
			List<Map<String, Object>> list = wifisOf(serial);
			synchronized (list) {
				return list.removeIf(w -> String.valueOf(r.get("wifi_name")).equals(w.get("wifi_name")))
						? GoloServer.ok(null) : GoloServer.error(-1, "no such WiFi");
			}
		});
		server.action(WIFI_GET_DEVICE_VERSION, r -> serial(server, r) == null
				? GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or no serial number")
				: GoloServer.error(-1, "no version known for this connector"));
		server.action(QUERY_SERIAL_NO_MAX_VERSION, r -> maxVersion(server, r));
		server.path(SOFT_UPGRADE_PATH, this::download);
		// The app appends "?sign=..." to this URL itself: it is a plain path, not an "?action=" URL.
		server.setting(VERIFY_UPDATE_SERIAL_NO_VERSION, "{base}" + VERIFY_PATH);
		server.path(VERIFY_PATH, r -> {
			AccountModule.Account a = server.module(AccountModule.class).find(r.get("cc"));
			String serial = r.get("serialNo");
			String version = r.get("versionNo");
			if (a == null || a.token == null || serial == null || version == null || !AccountModule.md5(
					r.get("cc") + "&" + serial + "&" + a.token + "&" + version).equalsIgnoreCase(String.valueOf(r.get("sign")))) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or wrong sign");
			}
			reported.put(serial, new String[] { version, now() });
			return GoloServer.ok(null);
		});
		server.action(CAR_CONTROL_SERVICE_CONFIG, r -> {
			String serial = serial(server, r);
			if (serial == null) {
				return GoloServer.error(AccountModule.TOKEN_WRONG, "not logged in or no serial number");
			}
			String config = r.get("config");
			if (config == null || !config.trim().startsWith("{")) {
				return GoloServer.error(-1, "config is no JSON object");
			}
			return GoloServer.ok(null);
		});
	}

	/** The newest firmware of the connector's kind with the version it runs, in the app's ConnectorVersion shape. */
	private Object maxVersion(GoloServer server, GoloServer.Request r) {
		String serial = r.get("serialNo");
		if (server.module(AccountModule.class).find(r.get("cc")) == null || serial == null || serial.length() < 5) {
			return GoloServer.error(-1, "no user or serial number");
		}
		List<String[]> list = firmwares.get(serial.substring(0, 5));
		String[] own = reported.get(serial);
		// No firmware published: the connector's own version (or none) is also the newest.
		String[] none = own != null ? new String[] { own[0], own[1], "" } : new String[] { "", "", "" };
		String[] newest = list == null || list.isEmpty() ? none : list.get(list.size() - 1);
		String[] old = own != null ? own : list == null || list.isEmpty() ? none : list.get(0);
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("pdtType", serial.substring(0, 5));
		v.put("oldVersionNo", old[0]);
		v.put("oldUpdateTime", old[1]);
		v.put("currentVersionNo", own == null ? "" : own[0]);
		v.put("newVersionNo", newest[0]);
		v.put("newUpdateTime", newest[1]);
		v.put("remark", newest[2]);
		v.put("regTime", "");
		List<Object> data = new ArrayList<Object>();
		data.add(v);
		return GoloServer.ok(data);
	}

	/** Publishes a firmware version for the connectors whose serial numbers start with the prefix (5 digits). */
	public void publishFirmware(String serialPrefix, String versionNo, String remark) {
		firmwares.computeIfAbsent(serialPrefix, k -> new java.util.concurrent.CopyOnWriteArrayList<String[]>())
				.add(new String[] { versionNo, now(), remark });
	}

	/** The same with the firmware's file (DOWNLOAD.bin), served by goloSoftUpgrade.action. */
	public void publishFirmware(String serialPrefix, String versionNo, String remark, byte[] bin) {
		files.put(serialPrefix + "/" + versionNo, bin);
		publishFirmware(serialPrefix, versionNo, remark);
	}

	/**
	 * goloSoftUpgrade.action (serialNo, clientVersionNo): the newest firmware file published for the
	 * connector's kind when it is not the client's version; headers code 0 and sign (the file's MD5
	 * in lower-case hex, then the version), as the connector manager reads them. Else code 1 and
	 * no body.
	 */
	private Object download(GoloServer.Request r) {
		String serial = r.get("serialNo");
		List<String[]> list = serial == null || serial.length() < 5 ? null : firmwares.get(serial.substring(0, 5));
		String[] newest = null;
		for (int i = list == null ? -1 : list.size() - 1; i >= 0 && newest == null; i--) {
			newest = files.containsKey(serial.substring(0, 5) + "/" + list.get(i)[0]) ? list.get(i) : null;
		}
		if (newest == null || newest[0].equals(r.get("clientVersionNo"))) {
			GoloServer.Reply none = new GoloServer.Reply(200, "application/octet-stream", new byte[0]);
			none.headers.put("code", "1");
			return none;
		}
		byte[] bin = files.get(serial.substring(0, 5) + "/" + newest[0]);
		GoloServer.Reply reply = new GoloServer.Reply(200, "application/octet-stream", bin);
		reply.headers.put("code", "0");
		reply.headers.put("sign", md5(bin) + newest[0]);
		return reply;
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** The request's serial number when a user is logged in, else null. */
	private static String serial(GoloServer server, GoloServer.Request r) {
		String serial = r.get("serial_no");
		return server.module(AccountModule.class).user(r) == null || serial == null || serial.isEmpty() ? null : serial;
	}

	/** The third-party WiFi networks kept for a serial number. */
	public List<Map<String, Object>> wifis(String serial) {
		List<Map<String, Object>> list = wifisOf(serial);
		synchronized (list) {
			return new ArrayList<Map<String, Object>>(list);
		}
	}

	private List<Map<String, Object>> wifisOf(String serial) {
		return wifis.computeIfAbsent(serial, k -> new ArrayList<Map<String, Object>>());
	}
}
