package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): the packages of the apps that the phone
 * app installs (the diagnosis app, by its soft_app_id), published on the server with
 * {@link #publish} (the start and the tests) as ConnectorModule publishes firmware.
 * soft.get_download_url (VehicleConfigInterface.getDiagSoftDownloadURL) answers the newest package
 * of the app asked for (url, vision_no, remark; code 1 when none is published), and the package's
 * bytes are served at its url.
 */
public class DiagSoftModule implements GoloServer.Module {

	static final String SOFT_GET_DOWNLOAD_URL = "soft.get_download_url";
	static final String PATH = "/soft/";
	/** No package of that app is published. */
	static final int NO_PACKAGE = 1;

	/** The packages published for each app id (vision_no, remark, file name), oldest first. */
	private final Map<String, List<String[]>> packages = new ConcurrentHashMap<String, List<String[]>>();
	/** The bytes of each package by its path under PATH. */
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	@Override
	public void register(GoloServer server) {
		server.action(SOFT_GET_DOWNLOAD_URL, r -> {
			List<String[]> list = packages.get(String.valueOf(r.get("soft_app_id")));
			if (list == null || list.isEmpty()) {
				return GoloServer.error(NO_PACKAGE, "no package for this app");
			}
			String[] newest = list.get(list.size() - 1);
			Map<String, Object> data = new java.util.LinkedHashMap<String, Object>();
			data.put("url", server.baseUrl() + PATH + newest[2]);
			data.put("vision_no", newest[0]);
			data.put("remark", newest[1]);
			return GoloServer.ok(data);
		});
		server.path(PATH, r -> {
			byte[] file = files.get(r.path.substring(PATH.length()));
			return file == null ? new GoloServer.Reply(404, "text/plain", "no such package")
					: new GoloServer.Reply(200, "application/vnd.android.package-archive", file);
		});
	}

	/** Publishes a version of the app's package (its bytes) as the newest; its file name. */
	public String publish(String appId, String version, String remark, byte[] apk) {
		String name = appId + "/" + appId + "_" + version + ".apk";
		files.put(name, apk);
		packages.computeIfAbsent(appId, k -> new CopyOnWriteArrayList<String[]>()).add(new String[] { version, remark, name });
		return name;
	}
}
