package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Replacement of the vendor's chat (XMPP) server (a stand-in, see README "Stand-ins"): a small XMPP
 * server on 127.0.0.1 with only what the app's smack connection (message.xmpp.XConnection) and its
 * receive side use. Apache Vysper 0.7 was tried first: it offers SASL only after STARTTLS, and the
 * app connects without TLS.
 *
 * - Streams without TLS; SASL PLAIN with a user id of AccountModule and that account's current
 *   login token; resource binding and session; an empty roster; presence is not relayed. A second
 *   login of the same user and resource ends the older connection with a conflict stream error.
 * - A "chat" message to user@domain reaches that user's connections, or waits until he next logs
 *   in (offline messages, sent after his first presence). A "groupchat" to group@domain reaches
 *   every other member of that group (GroupsModule), each as a message to him.
 * - What the server sends by itself: other modules call {@link #send} (a chat message from a room
 *   such as "new_friend" or "golo_little_help") and {@link #notice} (a notice IQ of namespace
 *   golo:iq that the app's ActivityIQProvider reads).
 *
 * The port is the setting golo.chat.port (default 5222) when the HTTP server runs on a fixed port,
 * a free one when it runs on port 0; the login reply names it.
 */
public class ChatModule implements GoloServer.Module {

	static final String DOMAIN = "127.0.0.1";
	static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
	static final String PROPERTIES = "http://www.jivesoftware.com/xmlns/xmpp/properties";

	private GoloServer server;
	private ServerSocket socket;
	private final Map<String, List<Session>> online = new ConcurrentHashMap<String, List<Session>>();
	private final Map<String, List<String>> offline = new ConcurrentHashMap<String, List<String>>();
	private final AtomicLong ids = new AtomicLong();

	@Override
	public void register(GoloServer server) {
		this.server = server;
	}

	/** Starts listening (0 takes a free port); returns the port. */
	public synchronized int start(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName(DOMAIN));
		Thread t = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Session s = new Session(socket.accept());
					Thread reader = new Thread(s::run, "golo-chat");
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "golo-chat-accept");
		t.setDaemon(true);
		t.start();
		return socket.getLocalPort();
	}

	public synchronized void stop() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// already closed
		}
		for (List<Session> list : online.values()) {
			for (Session s : list) {
				s.close();
			}
		}
		online.clear();
	}

	/** The port the login reply names. */
	public int getPort() {
		return socket == null ? 0 : socket.getLocalPort();
	}

	/** Whether the user is logged in to the chat now. */
	public boolean isOnline(String userId) {
		List<Session> list = online.get(userId);
		return list != null && !list.isEmpty();
	}

	/**
	 * Sends a chat message to a user, as the app's XConnection sends one: from fromId (a user, or a
	 * room such as "new_friend", "golo_little_help", "golo_news"), the body being the message's
	 * content JSON, roomType "single" or "group" (then roomId names the group).
	 */
	public void send(String toUserId, String fromId, String roomType, String roomId, String contentJson) {
		StringBuilder xml = new StringBuilder("<message type=\"").append("group".equals(roomType) ? "groupchat" : "chat")
				.append("\" id=\"").append(UUID.randomUUID()).append("\" to=\"").append(esc(toUserId)).append('@')
				.append(DOMAIN).append("\" from=\"").append(esc(fromId)).append('@').append(DOMAIN)
				.append("\"><body>").append(esc(contentJson)).append("</body><properties xmlns=\"")
				.append(PROPERTIES).append("\">");
		property(xml, "room_type", "string", roomType);
		property(xml, "room_id", "string", roomId == null ? fromId : roomId);
		property(xml, "time", "long", String.valueOf(System.currentTimeMillis()));
		deliver(toUserId, xml.append("</properties></message>").toString(), true);
	}

	/**
	 * Sends a notice (an IQ whose element "activity" of namespace golo:iq carries the given
	 * attributes, as ActivityIQProvider reads them) to a user; kept until he logs in when offline.
	 */
	public void notice(String toUserId, Map<String, ?> attributes) {
		StringBuilder xml = new StringBuilder("<iq type=\"set\" id=\"notice").append(ids.incrementAndGet())
				.append("\" to=\"").append(esc(toUserId)).append('@').append(DOMAIN).append("\" from=\"")
				.append(DOMAIN).append("\"><activity xmlns=\"golo:iq\"");
		for (Map.Entry<String, ?> e : attributes.entrySet()) {
			xml.append(' ').append(e.getKey()).append("=\"").append(esc(String.valueOf(e.getValue()))).append('"');
		}
		deliver(toUserId, xml.append("/></iq>").toString(), true);
	}

	private static void property(StringBuilder xml, String name, String type, String value) {
		xml.append("<property><name>").append(name).append("</name><value type=\"").append(type).append("\">")
				.append(esc(value)).append("</value></property>");
	}

	/** Writes a stanza to the user's connections; none: kept for his next login when keep. */
	private void deliver(String userId, String xml, boolean keep) {
		List<Session> list = online.get(userId);
		boolean sent = false;
		if (list != null) {
			for (Session s : list) {
				sent |= s.write(xml);
			}
		}
		if (!sent && keep) {
			offline.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<String>()).add(xml);
		}
	}

	/** A stanza from a logged-in user: messages are relayed, IQs to the server answered. */
	private void stanza(Session s, Element e) {
		String to = e.attrs.get("to");
		String node = to == null ? null : to.contains("@") ? to.substring(0, to.indexOf('@')) : null;
		if ("message".equals(e.name) && node != null) {
			e.attrs.put("from", s.user + "@" + DOMAIN + "/" + s.resource);
			if ("groupchat".equals(e.attrs.get("type"))) {
				Element body = e.child("body");
				server.module(TrackShareModule.class).groupMessage(server, s.user, node, body == null ? "" : body.text.toString());
				for (String member : server.module(GroupsModule.class).members(node)) {
					if (!member.equals(s.user)) {
						e.attrs.put("to", member + "@" + DOMAIN);
						deliver(member, e.toXml(), true);
					}
				}
			} else {
				Element body = e.child("body");
				server.module(TrackShareModule.class).userMessage(server, s.user, node, body == null ? "" : body.text.toString());
				deliver(node, e.toXml(), true);
			}
		} else if ("presence".equals(e.name)) {
			if (!s.available && !"unavailable".equals(e.attrs.get("type"))) {
				s.available = true;
				List<String> waiting = offline.remove(s.user);
				if (waiting != null) {
					for (String xml : waiting) {
						deliver(s.user, xml, true);
					}
				}
			}
		} else if ("iq".equals(e.name) && ("get".equals(e.attrs.get("type")) || "set".equals(e.attrs.get("type")))) {
			if (node != null && !node.equals(s.user)) {
				e.attrs.put("from", s.user + "@" + DOMAIN + "/" + s.resource);
				deliver(node, e.toXml(), false);
				return;
			}
			Element query = e.children.isEmpty() ? null : e.children.get(0);
			String inner = query != null && "jabber:iq:roster".equals(query.attrs.get("xmlns"))
					? "<query xmlns=\"jabber:iq:roster\"/>" : "";
			s.write("<iq type=\"result\" id=\"" + esc(e.attrs.get("id")) + "\">" + inner + "</iq>");
		}
	}

	/** One client connection. */
	final class Session {
		final Socket socket;
		final OutputStream out;
		String user;
		String resource = "golo";
		boolean authenticated;
		boolean available;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized boolean write(String xml) {
			try {
				out.write(xml.getBytes(StandardCharsets.UTF_8));
				out.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}

		void run() {
			try {
				InputStream in = socket.getInputStream();
				XMLInputFactory f = XMLInputFactory.newInstance();
				f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				XMLStreamReader r = f.createXMLStreamReader(in, "UTF-8");
				int depth = 0;
				int streamDepth = 0;
				while (r.hasNext()) {
					int ev = r.next();
					if (ev == XMLStreamConstants.START_ELEMENT) {
						depth++;
						if ("stream".equals(r.getLocalName())) {
							streamDepth = depth;
							openStream();
						} else if (depth == streamDepth + 1) {
							handle(read(r));
							depth--;
						}
					} else if (ev == XMLStreamConstants.END_ELEMENT) {
						depth--;
						if (depth < 1) {
							break;
						}
					}
				}
			} catch (XMLStreamException | IOException | RuntimeException e) {
				// the client went away
			} finally {
				if (user != null) {
					List<Session> list = online.get(user);
					if (list != null) {
						list.remove(this);
					}
				}
				close();
			}
		}

		private void openStream() {
			StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns=\"jabber:client\""
					+ " xmlns:stream=\"http://etherx.jabber.org/streams\" from=\"" + DOMAIN + "\" id=\""
					+ ids.incrementAndGet() + "\" version=\"1.0\"><stream:features>");
			if (authenticated) {
				sb.append("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/><session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
			} else {
				sb.append("<mechanisms xmlns=\"").append(SASL).append("\"><mechanism>PLAIN</mechanism></mechanisms>");
			}
			write(sb.append("</stream:features>").toString());
		}

		private void handle(Element e) {
			if ("auth".equals(e.name)) {
				// PLAIN: [authzid] NUL authcid NUL password
				String[] parts = new String(Base64.getDecoder().decode(e.text.toString().trim()), StandardCharsets.UTF_8)
						.split("\u0000", -1);
				String id = parts.length >= 2 ? parts[parts.length - 2] : "";
				String pass = parts[parts.length - 1];
				AccountModule.Account a = server.module(AccountModule.class).find(id);
				if (a != null && a.userId.equals(id) && a.token != null && a.token.equals(pass)) {
					user = id;
					authenticated = true;
					write("<success xmlns=\"" + SASL + "\"/>");
				} else {
					write("<failure xmlns=\"" + SASL + "\"><not-authorized/></failure>");
				}
			} else if (!authenticated) {
				close();
			} else if ("iq".equals(e.name) && !e.children.isEmpty() && "bind".equals(e.children.get(0).name)) {
				Element res = e.children.get(0).child("resource");
				if (res != null && res.text.length() > 0) {
					resource = res.text.toString();
				}
				List<Session> sessions = online.computeIfAbsent(user, k -> new CopyOnWriteArrayList<Session>());
				for (Session old : sessions) {
					// the same user and resource logs in elsewhere: the older connection ends with a conflict
					if (old.resource.equals(resource)) {
						sessions.remove(old);
						old.write("<stream:error><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error></stream:stream>");
						old.close();
					}
				}
				sessions.add(this);
				write("<iq type=\"result\" id=\"" + esc(e.attrs.get("id")) + "\"><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>"
						+ user + "@" + DOMAIN + "/" + esc(resource) + "</jid></bind></iq>");
			} else {
				stanza(this, e);
			}
		}
	}

	/** Reads the element whose start the reader stands on, with its children, up to its end. */
	static Element read(XMLStreamReader r) throws XMLStreamException {
		Element e = new Element(r.getPrefix() == null || r.getPrefix().isEmpty() ? r.getLocalName()
				: r.getPrefix() + ":" + r.getLocalName());
		for (int i = 0; i < r.getNamespaceCount(); i++) {
			String p = r.getNamespacePrefix(i);
			e.attrs.put(p == null || p.isEmpty() ? "xmlns" : "xmlns:" + p, r.getNamespaceURI(i));
		}
		for (int i = 0; i < r.getAttributeCount(); i++) {
			String p = r.getAttributePrefix(i);
			e.attrs.put(p == null || p.isEmpty() ? r.getAttributeLocalName(i) : p + ":" + r.getAttributeLocalName(i),
					r.getAttributeValue(i));
		}
		while (true) {
			int ev = r.next();
			if (ev == XMLStreamConstants.START_ELEMENT) {
				Element c = read(r);
				e.children.add(c);
				e.content.add(c);
			} else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) {
				e.text.append(r.getText());
				e.content.add(r.getText());
			} else if (ev == XMLStreamConstants.END_ELEMENT) {
				return e;
			}
		}
	}

	/** An element of a stanza. */
	static final class Element {
		final String name;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final List<Element> children = new ArrayList<Element>();
		final List<Object> content = new ArrayList<Object>();
		final StringBuilder text = new StringBuilder();

		Element(String name) {
			this.name = name;
		}

		Element child(String name) {
			for (Element c : children) {
				if (c.name.equals(name)) {
					return c;
				}
			}
			return null;
		}

		String toXml() {
			StringBuilder sb = new StringBuilder("<").append(name);
			for (Map.Entry<String, String> a : attrs.entrySet()) {
				sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
			}
			sb.append('>');
			for (Object o : content) {
				sb.append(o instanceof Element ? ((Element) o).toXml() : esc((String) o));
			}
			return sb.append("</").append(name).append('>').toString();
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
