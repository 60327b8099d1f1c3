package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of the vendor's data centre for the service side (the TCP long connection of
 * com.renvenix.golo.wlan, see README "Stand-ins"): a small TCP server on 127.0.0.1 that speaks the
 * WlanPackage protocol as the service writes and reads it.
 *
 * A package is: u16 total length, u16 business id, u8 version, data, u32 time (seconds), u16 CRC,
 * all little-endian. The CRC is CRC-16/CCITT (0x1021, start 0xFFFF) over the package without its CRC
 * followed by the 32-character token of the device (all '0' until a login hands out a token).
 * Packages whose CRC matches neither are dropped.
 *
 * Answers: login (2) is accepted when the serial number and the connector key are not empty; the
 * reply (0x1002) carries result 1, a new token and the cycles (ping, GPS upload, GPS sample, data
 * stream upload, data stream sample); an empty key gets result 0. Every other package is stored and
 * answered with an empty package of id | 0x1000, which the service waits for (trips, multi
 * packages, alarms ...). A multi package (9) is split into its packages. GPS (3), trip (8), data
 * stream (4) and alarm (7) packages are decoded for {@link #received}. {@link #push} sends a
 * package to the devices. Started with a GoloServer, the data centre hands what it decodes of a logged-in
 * connector to the server's LiveCarModule (online state, fixes, trips, data streams, alarms), which
 * gives the ended trips to TripsModule.
 */
public class DataCentre {

	public static final String DEFAULT_TOKEN = "00000000000000000000000000000000";
	public static final int[] CYCLES = { 30, 60, 60, 10, 10 };

	/** One package the data centre received, with its fields decoded. */
	public static final class Received {
		public final int businessId;
		public final long time;
		public final byte[] data;
		public final Map<String, Object> fields = new LinkedHashMap<String, Object>();

		Received(int businessId, long time, byte[] data) {
			this.businessId = businessId;
			this.time = time;
			this.data = data;
		}

		@Override
		public String toString() {
			return "package " + businessId + " " + fields;
		}
	}

	private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
	private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private final java.util.concurrent.atomic.AtomicInteger accepted = new java.util.concurrent.atomic.AtomicInteger();
	private final java.util.concurrent.atomic.AtomicInteger closed = new java.util.concurrent.atomic.AtomicInteger();
	private ServerSocket serverSocket;
	private final SecureRandom random = new SecureRandom();
	private final GoloServer server;

	public DataCentre() {
		this(null);
	}

	/** A data centre that hands what it decodes to the modules of that server. */
	public DataCentre(GoloServer server) {
		this.server = server;
		tokens.add(DEFAULT_TOKEN);
	}

	/** Starts on 127.0.0.1:port (0 takes a free port); returns the port. */
	public synchronized int start(int port) throws IOException {
		serverSocket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "DataCentre");
		t.setDaemon(true);
		t.start();
		return serverSocket.getLocalPort();
	}

	public synchronized void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
			synchronized (clients) {
				for (Socket s : clients) {
					s.close();
				}
			}
		} catch (IOException e) {
			// closing
		}
	}

	/** The packages received so far (multi packages already split). */
	public List<Received> received() {
		synchronized (received) {
			return new ArrayList<Received>(received);
		}
	}

	/**
	 * Sends a package to every connected device, e.g. a configuration command (0x1006) such as
	 * 04 (upload your logs) or 05 00/01 (GPS off/on).
	 */
	public void push(int businessId, byte[] data) throws IOException {
		byte[] p = build(businessId, data, DEFAULT_TOKEN);
		synchronized (clients) {
			for (Socket s : clients) {
				OutputStream out = s.getOutputStream();
				synchronized (out) {
					out.write(p);
					out.flush();
				}
			}
		}
	}

	/** The number of connections accepted so far. */
	public int accepted() {
		return accepted.get();
	}

	/** The number of connections that have ended so far. */
	public int closed() {
		return closed.get();
	}

	/** The received packages of one business id. */
	public List<Received> received(int businessId) {
		List<Received> list = new ArrayList<Received>();
		for (Received r : received()) {
			if (r.businessId == businessId) {
				list.add(r);
			}
		}
		return list;
	}

	private void accept() {
		while (true) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				return;
			}
			clients.add(socket);
			accepted.incrementAndGet();
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					serve(socket);
				}
			}, "DataCentre client");
			t.setDaemon(true);
			t.start();
		}
	}

	private void serve(Socket socket) {
		String[] serial = new String[1];
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[2];
			while (true) {
				in.readFully(head);
				int length = u16(head, 0);
				if (length < 11) {
					return;
				}
				byte[] pkg = new byte[length];
				System.arraycopy(head, 0, pkg, 0, 2);
				in.readFully(pkg, 2, length - 2);
				if (!crcOk(pkg)) {
					continue;
				}
				byte[] reply = handle(pkg, serial);
				if (reply != null) {
					synchronized (out) {
						out.write(reply);
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			// client gone
		} finally {
			clients.remove(socket);
			if (serial[0] != null && server != null) {
				server.module(LiveCarModule.class).online(serial[0], false);
			}
			closed.incrementAndGet();
			try {
				socket.close();
			} catch (IOException e) {
				// closing
			}
		}
	}

	private byte[] handle(byte[] pkg, String[] serial) {
		int id = u16(pkg, 2);
		byte[] data = new byte[pkg.length - 11];
		System.arraycopy(pkg, 5, data, 0, data.length);
		long time = u32(pkg, pkg.length - 6);
		if (id == 2) {
			return login(data, serial);
		}
		store(id, time, data, serial[0]);
		return build(id | 0x1000, new byte[0], DEFAULT_TOKEN);
	}

	private byte[] login(byte[] data, String[] serial) {
		List<String> f = new ArrayList<String>();
		int p = 0;
		while (p + 2 <= data.length) {
			int n = u16(data, p);
			p += 2;
			if (p + n > data.length) {
				break;
			}
			f.add(new String(data, p, n));
			p += n;
		}
		Received r = new Received(2, 0, data);
		String[] names = { "serial", "key", "imei", "sim", "bootVersion", "downloadVersion" };
		for (int i = 0; i < f.size() && i < names.length; i++) {
			r.fields.put(names[i], f.get(i));
		}
		received.add(r);
		boolean ok = f.size() >= 2 && f.get(0).length() > 0 && f.get(1).length() > 0;
		if (!ok) {
			return build(0x1002, new byte[] { 0 }, DEFAULT_TOKEN);
		}
		StringBuilder token = new StringBuilder();
		while (token.length() < 32) {
			token.append(Integer.toHexString(random.nextInt(16)));
		}
		tokens.add(token.toString());
		serial[0] = f.get(0);
		if (server != null) {
			server.module(LiveCarModule.class).online(serial[0], true);
		}
		byte[] reply = new byte[1 + 32 + 2 * CYCLES.length];
		reply[0] = 1;
		System.arraycopy(token.toString().getBytes(), 0, reply, 1, 32);
		for (int i = 0; i < CYCLES.length; i++) {
			reply[33 + 2 * i] = (byte) CYCLES[i];
			reply[34 + 2 * i] = (byte) (CYCLES[i] >> 8);
		}
		return build(0x1002, reply, DEFAULT_TOKEN);
	}

	private void store(int id, long time, byte[] data, String serial) {
		if (id == 9) {
			int p = 0;
			while (p + 11 <= data.length) {
				int n = u16(data, p);
				if (n < 11 || p + n > data.length) {
					break;
				}
				byte[] sub = new byte[n];
				System.arraycopy(data, p, sub, 0, n);
				byte[] subData = new byte[n - 11];
				System.arraycopy(sub, 5, subData, 0, subData.length);
				store(u16(sub, 2), u32(sub, n - 6), subData, serial);
				p += n;
			}
			return;
		}
		Received r = new Received(id, time, data);
		if (id == 3 && data.length >= 25) {
			gps(r.fields, "", data, 0);
		} else if (id == 8 && data.length >= 59) {
			r.fields.put("type", data[0] & 0xFF);
			r.fields.put("tripId", u32(data, 1));
			r.fields.put("tripTime", u32(data, 5));
			if (data[9] != 0) {
				gps(r.fields, "start.", data, 9);
			}
			if (data[34] != 0) {
				gps(r.fields, "end.", data, 34);
			}
			byte[] rest = new byte[data.length - 59];
			System.arraycopy(data, 59, rest, 0, rest.length);
			r.fields.put("tripData", rest);
		} else if (id == 4 && data.length >= 1) {
			dataStream(r.fields, data);
		} else if (id == 7 && data.length >= 4) {
			// an alarm: its type (2 bytes), the text's length (2 bytes, with its closing 0), the text
			int n = Math.min(((data[2] & 0xFF) << 8 | (data[3] & 0xFF)) - 1, data.length - 4);
			r.fields.put("alarm", (data[0] & 0xFF) << 8 | (data[1] & 0xFF));
			r.fields.put("text", new String(data, 4, Math.max(n, 0)));
		}
		received.add(r);
		if (serial != null && server != null) {
			hand(r, serial);
		}
	}

	/** Hands a decoded GPS, trip, data stream or alarm package of the connector to LiveCarModule. */
	private void hand(Received r, String serial) {
		LiveCarModule live = server.module(LiveCarModule.class);
		// a time before 2016 is the service's time since its start (no time sync yet): now instead
		long time = r.time > 1451577600L ? r.time : System.currentTimeMillis() / 1000;
		Map<String, Object> f = r.fields;
		if (r.businessId == 3 && f.containsKey("latitude")) {
			live.gps(serial, time, (Double) f.get("latitude"), (Double) f.get("longitude"),
					(Integer) f.get("speed") / 100.0, (Integer) f.get("direction"));
		} else if (r.businessId == 8 && f.containsKey("type")) {
			long tripTime = (Long) f.get("tripTime") > 1451577600L ? (Long) f.get("tripTime") : time;
			if ((Integer) f.get("type") == 1) {
				live.tripStart(serial, (Long) f.get("tripId"), tripTime, fix(f, "start."));
			} else {
				live.tripEnd(serial, (Long) f.get("tripId"), tripTime, fix(f, "end."));
			}
		} else if (r.businessId == 4 && f.containsKey("streams")) {
			@SuppressWarnings("unchecked")
			Map<Integer, Double> streams = (Map<Integer, Double>) f.get("streams");
			live.dataStream(serial, time, streams);
		} else if (r.businessId == 7 && f.containsKey("alarm")) {
			live.alarm(serial, (Integer) f.get("alarm"), (String) f.get("text"));
		}
	}

	/** The fix of a trip package: latitude, longitude, speed (km/h), direction; null when absent. */
	private static double[] fix(Map<String, Object> f, String prefix) {
		if (!f.containsKey(prefix + "latitude")) {
			return null;
		}
		return new double[] { (Double) f.get(prefix + "latitude"), (Double) f.get(prefix + "longitude"),
				(Integer) f.get(prefix + "speed") / 100.0, (Integer) f.get(prefix + "direction") };
	}

	/**
	 * The data streams of the service side's table: number, position in the bitmap, bits (the
	 * service's uart.DataStream). Two numbers share position 50; it is read as the speed (779).
	 */
	private static final int[][] STREAMS = { { 1, 0, 1 }, { 2, 1, 1 }, { 8, 2, 1 }, { 677, 3, 1 }, { 1289, 4, 1 },
			{ 1290, 5, 1 }, { 1291, 6, 1 }, { 384, 7, 1 }, { 392, 8, 1 }, { 400, 9, 1 }, { 408, 10, 1 }, { 480, 11, 1 },
			{ 1292, 12, 1 }, { 385, 13, 1 }, { 393, 14, 1 }, { 401, 15, 1 }, { 409, 16, 1 }, { 1293, 17, 1 },
			{ 432, 18, 1 }, { 440, 19, 1 }, { 448, 20, 1 }, { 456, 21, 1 }, { 472, 22, 1 }, { 673, 23, 1 },
			{ 661, 24, 1 }, { 669, 25, 1 }, { 666, 26, 1 }, { 1288, 27, 1 }, { 682, 28, 1 }, { 864, 29, 1 },
			{ 21, 30, 1 }, { 704, 31, 1 }, { 708, 32, 1 }, { 1294, 33, 1 }, { 834, 34, 1 }, { 1295, 35, 4 },
			{ 1296, 36, 1 }, { 880, 37, 1 }, { 641, 38, 8 }, { 656, 39, 24 }, { 1297, 40, 16 }, { 1298, 41, 24 },
			{ 773, 42, 8 }, { 771, 43, 8 }, { 883, 44, 8 }, { 496, 45, 16 }, { 256, 46, 16 }, { 272, 47, 16 },
			{ 288, 48, 16 }, { 304, 49, 16 }, { 779, 50, 8 }, { 768, 51, 16 }, { 1039, 52, 16 }, { 1300, 53, 16 },
			{ 1299, 54, 16 }, { 1028, 55, 8 }, { 1054, 56, 16 }, { 1055, 57, 8 }, { 1301, 58, 8 }, { 1302, 59, 1 },
			{ 848, 60, 16 }, { 849, 61, 2 }, { 1036, 62, 16 }, { 1037, 63, 8 }, { 1306, 64, 24 }, { 1307, 65, 24 },
			{ 2800, 66, 16 }, { 1308, 67, 8 }, { 2801, 68, 16 } };

	/**
	 * A data stream package: bitmap length, the bitmap (a bit per position, the highest first),
	 * then the values of the set positions in their order, each in its number of bits. The
	 * temperatures come 40 above their value, stream 848 32000 above; voltage (496), odometer (656),
	 * mileage (1306) and 2800 in tenths. Decoded into "streams":
	 * number to value.
	 */
	private static void dataStream(Map<String, Object> m, byte[] d) {
		int n = d[0] & 0xFF;
		Map<Integer, Double> streams = new java.util.TreeMap<Integer, Double>();
		int bit = 8 * (1 + n);
		for (int[] s : STREAMS) {
			int pos = s[1];
			if (pos / 8 >= n || (d[1 + pos / 8] & (0x80 >> (pos % 8))) == 0 || bit + s[2] > 8 * d.length) {
				continue;
			}
			long v = 0;
			for (int i = 0; i < s[2]; i++, bit++) {
				v = (v << 1) | ((d[bit / 8] >> (7 - bit % 8)) & 1);
			}
			double value = s[0] == 771 || s[0] == 773 || s[0] == 883 ? v - 40 : s[0] == 848 ? v - 32000
					: s[0] == 496 || s[0] == 656 || s[0] == 1306 || s[0] == 2800 ? v / 10.0 : v;
			streams.put(s[0], value);
		}
		m.put("streams", streams);
	}

	/** GPSInfo: mode, direction, speed (0.01 km/h), altitude, longitude, latitude, accuracy. */
	private static void gps(Map<String, Object> m, String prefix, byte[] d, int p) {
		m.put(prefix + "mode", d[p] & 0xFF);
		m.put(prefix + "direction", u16(d, p + 1));
		m.put(prefix + "speed", u16(d, p + 3));
		m.put(prefix + "altitude", (int) (short) u16(d, p + 5));
		m.put(prefix + "longitude", Double.longBitsToDouble(u64(d, p + 7)));
		m.put(prefix + "latitude", Double.longBitsToDouble(u64(d, p + 15)));
		m.put(prefix + "accuracy", u16(d, p + 23));
	}

	private byte[] build(int id, byte[] data, String token) {
		byte[] p = new byte[11 + data.length];
		p[0] = (byte) p.length;
		p[1] = (byte) (p.length >> 8);
		p[2] = (byte) id;
		p[3] = (byte) (id >> 8);
		p[4] = 1;
		System.arraycopy(data, 0, p, 5, data.length);
		long now = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 4; i++) {
			p[5 + data.length + i] = (byte) (now >> (8 * i));
		}
		int crc = crc(p, p.length - 2, token);
		p[p.length - 2] = (byte) crc;
		p[p.length - 1] = (byte) (crc >> 8);
		return p;
	}

	private boolean crcOk(byte[] pkg) {
		int crc = u16(pkg, pkg.length - 2);
		synchronized (tokens) {
			for (String t : tokens) {
				if (crc(pkg, pkg.length - 2, t) == crc) {
					return true;
				}
			}
		}
		return false;
	}

	static int crc(byte[] p, int n, String token) {
		byte[] t = token.getBytes();
		int crc = 0xFFFF;
		for (int i = 0; i < n + 32; i++) {
			int b = i < n ? p[i] & 0xFF : t[i - n] & 0xFF;
			crc ^= b << 8;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}

	static int u16(byte[] d, int p) {
		return (d[p] & 0xFF) | ((d[p + 1] & 0xFF) << 8);
	}

	static long u32(byte[] d, int p) {
		return (d[p] & 0xFFL) | ((d[p + 1] & 0xFFL) << 8) | ((d[p + 2] & 0xFFL) << 16) | ((d[p + 3] & 0xFFL) << 24);
	}

	static long u64(byte[] d, int p) {
		return u32(d, p) | (u32(d, p + 4) << 32);
	}

	/** Runs the data centre stand-alone: java server.DataCentre [port] (default 20101). */
	public static void main(String[] args) throws Exception {
		int port = new DataCentre().start(args.length > 0 ? Integer.parseInt(args[0]) : 20101);
		System.out.println("data centre replacement on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
