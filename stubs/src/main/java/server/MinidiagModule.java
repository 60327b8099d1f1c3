package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor server (stand-in): the SOAP services of the diagnosis app's
 * diagnosis-software shop (namespace http://www.x431.com), kept in memory.
 * - /old/services/x431UserService userLogin(username, password MD5, version): code 0 with the user's
 *   cc and a new token, or 401 for an unknown user or a wrong password.
 * - /old/services/x431PadDiagSoftService queryLatestDiagSofts (header cc and token; serialNo, lanId,
 *   defaultLanId): the newest version of each software published for that connector in that language
 *   (else in the default language); 401 for a wrong token, 662 for an unknown connector, 606 when it has
 *   none in either language.
 */
public class MinidiagModule implements GoloServer.Module {
	private final Map<String, String> passwordMd5s = new ConcurrentHashMap<String, String>();
	private final Map<String, String> ccs = new ConcurrentHashMap<String, String>();
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** Connector serial number to its softwares: {lanId, name, version}. */
	private final Map<String, List<String[]>> softs = new ConcurrentHashMap<String, List<String[]>>();

	/** Adds a user of the diagnosis-software shop. */
	public void addUser(String name, String password) {
		passwordMd5s.put(name, AccountModule.md5(password));
		ccs.put(name, String.valueOf(100000 + ccs.size()));
	}

	/** Publishes a software version for a connector in a language. */
	public synchronized void publish(String serialNo, int lanId, String name, String version) {
		if (!softs.containsKey(serialNo)) {
			softs.put(serialNo, new ArrayList<String[]>());
		}
		softs.get(serialNo).add(new String[] { String.valueOf(lanId), name, version });
	}

	@Override
	public void register(GoloServer server) {
		server.path("/old/services/x431UserService", r -> {
			String body = new String(r.body, StandardCharsets.UTF_8);
			String name = tag(body, "username");
			String md5 = passwordMd5s.get(String.valueOf(name));
			if (md5 == null || !md5.equalsIgnoreCase(String.valueOf(tag(body, "password")))) {
				return GoloServer.soap("<code>401</code>");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(ccs.get(name), token);
			return GoloServer.soap("<code>0</code><cc>" + ccs.get(name) + "</cc><token>" + token + "</token>");
		});
		server.path("/old/services/x431PadDiagSoftService", r -> {
			String body = new String(r.body, StandardCharsets.UTF_8);
			String token = tokens.get(String.valueOf(tag(body, "cc")));
			if (token == null || !token.equals(tag(body, "token"))) {
				return GoloServer.soap("<code>401</code>");
			}
			List<String[]> list = softs.get(String.valueOf(tag(body, "serialNo")));
			if (list == null) {
				return GoloServer.soap("<code>662</code>");
			}
			String found = latest(list, tag(body, "lanId"));
			if (found.isEmpty()) {
				found = latest(list, tag(body, "defaultLanId"));
			}
			return GoloServer.soap(found.isEmpty() ? "<code>606</code>" : "<code>0</code>" + found);
		});
	}

	/** The newest version of each software in that language, as x431PadSoftDTO elements. */
	private static String latest(List<String[]> list, String lanId) {
		Map<String, String> newest = new java.util.TreeMap<String, String>();
		synchronized (list) {
			for (String[] s : list) {
				if (s[0].equals(lanId) && (!newest.containsKey(s[1]) || newest.get(s[1]).compareTo(s[2]) < 0)) {
					newest.put(s[1], s[2]);
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : newest.entrySet()) {
			sb.append("<x431PadSoftDTO><softName>").append(e.getKey()).append("</softName><versionNo>").append(e.getValue())
					.append("</versionNo></x431PadSoftDTO>");
		}
		return sb.toString();
	}

	private static String tag(String xml, String name) {
		int s = xml.indexOf("<" + name + ">");
		int e = xml.indexOf("</" + name + ">");
		return s < 0 || e < s ? null : xml.substring(s + name.length() + 2, e);
	}
}
