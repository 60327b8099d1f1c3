package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement of the vendor's HTTP API (a stand-in, see README "Stand-ins"): one small HTTP server
 * on 127.0.0.1 that the phone app reaches through the server path of assets/app.properties.
 *
 * Requests come in two forms:
 * - "?action=KEY": the app's own API. KEY is an InterfaceConfig value; the app learns the URL of
 *   every action from the table that "?action=CONFIG_URLS" returns, and that table lists every
 *   action registered here as http://127.0.0.1:PORT/?action=KEY. Replies are the JSON the callers
 *   parse: {"code":0,"msg":"","data":...}.
 * - a plain path (e.g. a SOAP service): registered with {@link #path}.
 * Parameters of the query string and of a urlencoded or multipart body are merged into
 * {@link Request#params}; files of a multipart body land in {@link Request#files}.
 *
 * Each part adds its endpoints in a class of its own that implements {@link Module}, registered by
 * one line in {@link #modules()}.
 */
public class GoloServer {

	/** The action of the URL table (InterfaceConfig.CONFIG_URLS). */
	public static final String CONFIG_URLS = "config.urls";

	/** One group of endpoints; {@link #register} calls {@link #action} and {@link #path}. */
	public interface Module {
		void register(GoloServer server);
	}

	/** Answers one request: a {@link Reply}, a String (sent as it is) or a Map/List (sent as JSON). */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** The modules of this server: one line each. */
	private List<Module> modules() {
		List<Module> list = new ArrayList<Module>();
		list.add(new AccountModule());
		list.add(new FileModule());
		list.add(new CarModule());
		list.add(new ServiceSideModule());
		list.add(new MinidiagModule());
		list.add(new MainScreenModule());
		list.add(new FriendsModule());
		list.add(new GroupsModule());
		list.add(new OrderModule());
		list.add(new EfenceModule());
		list.add(new RepairModule());
		list.add(new RecordsModule());
		list.add(new VehicleConfigModule());
		list.add(new ShopModule());
		list.add(new ReportModule());
		list.add(new ConnectorModule());
		list.add(new CarShareModule());
		list.add(new MineModule());
		list.add(new MessageModule());
		list.add(new TripsModule());
		list.add(new EmergencyModule());
		list.add(new BusinessModule());
		list.add(new FlowModule());
		list.add(new RemindModule());
		list.add(new LiveCarModule());
		list.add(new GeoModule());
		list.add(new TrackShareModule());
		list.add(new ChatModule());
		list.add(new NewsModule());
		list.add(new FriendsFindModule());
		list.add(new GroupsFindModule());
		list.add(new EventsModule());
		list.add(new RankLikesModule());
		list.add(new RatingsModule());
		list.add(new StatisticsModule());
		list.add(new TechniciansModule());
		list.add(new DiagSoftModule());
		return list;
	}

	private final Map<String, Handler> actions = new LinkedHashMap<String, Handler>();
	private final Map<String, Handler> paths = new LinkedHashMap<String, Handler>();
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private final Map<Class<?>, Module> installed = new LinkedHashMap<Class<?>, Module>();
	private HttpServer http;
	private int port;

	public GoloServer() {
		for (Module m : modules()) {
			installed.put(m.getClass(), m);
			m.register(this);
		}
	}

	/** Registers the handler of "?action=key"; the key is listed in the URL table. */
	public void action(String key, Handler handler) {
		actions.put(key, handler);
	}

	/** The handler of "?action=key" (the URL table's own unless one was registered for it), or null. */
	public Handler handler(String key) {
		Handler h = actions.get(key);
		return h == null && CONFIG_URLS.equals(key) ? this::configUrls : h;
	}

	/** Registers the handler of a plain path such as "/soap/x" (matched by prefix). */
	public void path(String prefix, Handler handler) {
		paths.put(prefix, handler);
	}

	/** Adds a plain key/value row to the URL table (e.g. a file path prefix). */
	public void setting(String key, String value) {
		settings.put(key, value);
	}

	/** The installed module of that class (a test may reach a module's state through it). */
	@SuppressWarnings("unchecked")
	public <T extends Module> T module(Class<T> type) {
		return (T) installed.get(type);
	}

	/** Starts on 127.0.0.1:port (0 takes a free port); returns the port. */
	public synchronized int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "golo-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		this.port = http.getAddress().getPort();
		module(ChatModule.class).start(port == 0 ? 0 : Integer.getInteger("golo.chat.port", 5222));
		return this.port;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
			module(ChatModule.class).stop();
		}
	}

	public int getPort() {
		return port;
	}

	/** The base URL, the value of the app's server path. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	/** The URL table: each action's URL, then the settings. */
	private Map<String, Object> configUrls(Request r) {
		List<Object> urls = new ArrayList<Object>();
		for (String key : actions.keySet()) {
			if (!CONFIG_URLS.equals(key))
				urls.add(row(key, baseUrl() + "/?action=" + key));
		}
		for (Map.Entry<String, String> e : settings.entrySet()) {
			urls.add(row(e.getKey(), e.getValue().replace("{base}", baseUrl())));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("urls", urls);
		String area = r.get("area");
		data.put("area", area == null || area.isEmpty() ? "1" : area);
		data.put("version", "1.0.0");
		return ok(data);
	}

	private static Map<String, Object> row(String key, String value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("key", key);
		m.put("value", value);
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request r = new Request(ex);
			Handler h = null;
			if (r.action != null) {
				h = handler(r.action);
			} else {
				for (Map.Entry<String, Handler> e : paths.entrySet()) {
					if (r.path.startsWith(e.getKey())) {
						h = e.getValue();
						break;
					}
				}
			}
			if (h == null) {
				reply = new Reply(404, "text/plain", "no such endpoint: " + ex.getRequestURI());
			} else {
				Object o = h.handle(r);
				if (o instanceof Reply) {
					reply = (Reply) o;
				} else if (o instanceof String) {
					reply = new Reply(200, "application/json; charset=utf-8", (String) o);
				} else {
					reply = new Reply(200, "application/json; charset=utf-8", Json.write(o));
				}
			}
		} catch (Exception e) {
			reply = new Reply(500, "text/plain", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/** A reply with code 0 and the given data (null: no data). */
	public static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", 0);
		m.put("msg", "");
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	/** A reply with an error code and message, no data. */
	public static Map<String, Object> error(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	/** The whole number of a parameter, or otherwise when it is missing or no number. */
	public static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The same for a long number. */
	public static long number(String s, long otherwise) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A SOAP answer whose return element holds the result. */
	public static Reply soap(String result) {
		return new Reply(200, "text/xml; charset=utf-8",
				"<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><return>" + result
						+ "</return></soap:Body></soap:Envelope>");
	}

	/** A raw reply (status, content type, body). */
	public static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;
		/** Further response headers (a download's code and sign). */
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public Reply(int status, String contentType, String body) {
			this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** One request: method, path, action, merged parameters, multipart files and the raw body. */
	public static final class Request {
		public final String method;
		public final String path;
		public final String action;
		public final Headers headers;
		public final byte[] body;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getPath();
			headers = ex.getRequestHeaders();
			body = readAll(ex.getRequestBody());
			parseQuery(ex.getRequestURI().getRawQuery());
			String type = headers.getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(body, StandardCharsets.ISO_8859_1));
			} else if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""));
			}
			action = params.get("action");
		}

		public String get(String name) {
			return params.get(name);
		}

		private void parseQuery(String q) throws IOException {
			if (q == null || q.isEmpty()) {
				return;
			}
			for (String pair : q.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
				params.put(k, v);
			}
		}

		private void parseMultipart(String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + boundary)) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (!n.find()) {
					continue;
				}
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=")) {
					files.put(n.group(1), bytes);
				} else {
					params.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Runs the server stand-alone: java server.GoloServer [port] (default 8008). */
	public static void main(String[] args) throws Exception {
		GoloServer server = new GoloServer();
		int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8008);
		System.out.println("golo replacement server on " + server.baseUrl() + " (port " + port + ")");
		// the service side's data centre, handing what the connectors send to this server's modules
		System.out.println("data centre on 127.0.0.1:" + new DataCentre(server).start(20101));
		Thread.currentThread().join();
	}
}
