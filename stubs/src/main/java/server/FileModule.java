package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the replacement vendor API server (stand-in): file upload (the app's CommonInterfaces,
 * InterfaceConfig.FILE_UPLOAD): keeps the "file" part of the request in memory and answers its
 * URL, under which the server then serves it.
 */
public class FileModule implements GoloServer.Module {

	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger next = new AtomicInteger(1);

	@Override
	public void register(final GoloServer server) {
		server.action("file.upload", r -> {
			byte[] file = r.files.get("file");
			if (file == null) {
				return GoloServer.error(-1, "no file");
			}
			String id = next.getAndIncrement() + "_" + (r.get("type") == null ? "0" : r.get("type"));
			files.put(id, file);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("url", server.baseUrl() + "/files/" + id);
			return GoloServer.ok(data);
		});
		server.path("/files/", r -> {
			byte[] file = files.get(r.path.substring("/files/".length()));
			return file == null ? new GoloServer.Reply(404, "text/plain", "no such file")
					: new GoloServer.Reply(200, "application/octet-stream", file);
		});
	}
}
