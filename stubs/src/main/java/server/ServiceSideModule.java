package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the HTTP and SOAP services that the phone
 * app's service side (com.renvenix.golo) calls, kept in memory.
 * - SOAP /services/sysProductService queryHardwareNoReplaceByPhy: the logical serial number that
 *   stands for a physical one (the physical one itself unless {@link #replaceSerial} was called).
 * - SOAP /services/publicSoftService getPublicSoftMaxVersionByName: the highest published version of
 *   a software ({@link #publish}), code 1 when none is newer than the caller's.
 * - /pointdown?versionDetailId=N: the bytes of a published version.
 * - ?action=configure_service.config_cars&serial_no=S: the car configuration of a connector.
 * - ?action=apk_log.upload (multipart serial_no + file), ?action=user_can_info_ws.upload
 *   (serial_no, can_info) and ?action=report_service.apk_upload_report: kept per serial number.
 */
public class ServiceSideModule implements GoloServer.Module {

	/** One published software version. */
	public static final class Version {
		public final int id;
		public final String name;
		public final String versionNo;
		public final int forceUpgrade;
		public final byte[] content;

		Version(int id, String name, String versionNo, int forceUpgrade, byte[] content) {
			this.id = id;
			this.name = name;
			this.versionNo = versionNo;
			this.forceUpgrade = forceUpgrade;
			this.content = content;
		}
	}

	private final Map<String, String> logicalSerials = new ConcurrentHashMap<String, String>();
	private final List<Version> versions = new ArrayList<Version>();
	private final Map<String, String> carConfigs = new ConcurrentHashMap<String, String>();
	/** Requests by kind ("log", "can", "report", "config") and serial number: what was sent. */
	public final Map<String, List<String>> uploads = new ConcurrentHashMap<String, List<String>>();

	@Override
	public void register(GoloServer server) {
		server.path("/services/sysProductService", r -> {
			String phy = tag(new String(r.body, StandardCharsets.UTF_8), "phySerialNo");
			if (phy == null) {
				return GoloServer.soap("<code>1</code>");
			}
			String logic = logicalSerials.containsKey(phy) ? logicalSerials.get(phy) : phy;
			return GoloServer.soap("<code>0</code><logicSerialNo>" + logic + "</logicSerialNo>");
		});
		server.path("/services/publicSoftService", r -> {
			String body = new String(r.body, StandardCharsets.UTF_8);
			Version v = latest(tag(body, "publicSoftName"));
			if (v == null || compare(v.versionNo, tag(body, "versionNo")) <= 0) {
				return GoloServer.soap("<code>1</code>");
			}
			return GoloServer.soap("<code>0</code><versionDetailId>" + v.id + "</versionDetailId><versionNo>" + v.versionNo
					+ "</versionNo><forceUpgrade>" + v.forceUpgrade + "</forceUpgrade>");
		});
		server.path("/pointdown", r -> {
			String id = r.get("versionDetailId");
			synchronized (versions) {
				for (Version v : versions) {
					if (String.valueOf(v.id).equals(id)) {
						return new GoloServer.Reply(200, "application/vnd.android.package-archive", v.content);
					}
				}
			}
			return new GoloServer.Reply(404, "text/plain", "no such version");
		});
		server.action("configure_service.config_cars", r -> {
			String serial = r.get("serial_no");
			if (serial == null || serial.isEmpty()) {
				return GoloServer.error(1, "serial_no missing");
			}
			keep("config", serial, "");
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("serial_no", serial);
			data.put("content", carConfigs.containsKey(serial) ? carConfigs.get(serial) : "");
			return GoloServer.ok(data);
		});
		server.action("apk_log.upload", r -> {
			byte[] file = r.files.get("file");
			if (r.get("serial_no") == null || file == null) {
				return "{\"code\":\"1\",\"msg\":\"serial_no and file needed\"}";
			}
			keep("log", r.get("serial_no"), new String(file, StandardCharsets.UTF_8));
			return "{\"code\":\"0\",\"msg\":\"success\"}";
		});
		server.action("user_can_info_ws.upload", r -> {
			if (r.get("serial_no") == null || r.get("can_info") == null) {
				return GoloServer.error(1, "serial_no and can_info needed");
			}
			keep("can", r.get("serial_no"), r.get("can_info"));
			return GoloServer.ok(null);
		});
		server.action("report_service.apk_upload_report", r -> {
			keep("report", r.get("serial_no"), new String(r.body, StandardCharsets.UTF_8));
			return GoloServer.ok(null);
		});
	}

	/** Makes the lookup of a physical serial number answer another (logical) one. */
	public void replaceSerial(String physical, String logical) {
		logicalSerials.put(physical, logical);
	}

	/** Publishes a version of a software; returns its versionDetailId. */
	public int publish(String name, String versionNo, int forceUpgrade, byte[] content) {
		synchronized (versions) {
			Version v = new Version(versions.size() + 1, name, versionNo, forceUpgrade, content);
			versions.add(v);
			return v.id;
		}
	}

	/** Sets the car configuration handed out for a connector. */
	public void setCarConfig(String serial, String content) {
		carConfigs.put(serial, content);
	}

	private void keep(String kind, String serial, String what) {
		synchronized (uploads) {
			List<String> list = uploads.get(kind + ":" + serial);
			if (list == null) {
				list = new ArrayList<String>();
				uploads.put(kind + ":" + serial, list);
			}
			list.add(what);
		}
	}

	private Version latest(String name) {
		Version best = null;
		synchronized (versions) {
			for (Version v : versions) {
				if (v.name.equals(name) && (best == null || compare(v.versionNo, best.versionNo) > 0)) {
					best = v;
				}
			}
		}
		return best;
	}

	/** Compares dotted version numbers ("V1.02.003" style) part by part. */
	static int compare(String a, String b) {
		String[] x = (a == null ? "" : a.replaceAll("[^0-9.]", "")).split("\\.");
		String[] y = (b == null ? "" : b.replaceAll("[^0-9.]", "")).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static String tag(String xml, String name) {
		int s = xml.indexOf("<" + name + ">");
		int e = xml.indexOf("</" + name + ">");
		return s < 0 || e < s ? null : xml.substring(s + name.length() + 2, e).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
