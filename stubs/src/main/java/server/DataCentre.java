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
 * packages, alarms ...). A multi package (9) is split into its packages. GPS (3) and trip (8)
 * packages are decoded for {@link #received}. {@link #push} sends a package to the devices.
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

	public DataCentre() {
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
				byte[] reply = handle(pkg);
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
			closed.incrementAndGet();
			try {
				socket.close();
			} catch (IOException e) {
				// closing
			}
		}
	}

	private byte[] handle(byte[] pkg) {
		int id = u16(pkg, 2);
		byte[] data = new byte[pkg.length - 11];
		System.arraycopy(pkg, 5, data, 0, data.length);
		long time = u32(pkg, pkg.length - 6);
		if (id == 2) {
			return login(data);
		}
		store(id, time, data);
		return build(id | 0x1000, new byte[0], DEFAULT_TOKEN);
	}

	private byte[] login(byte[] data) {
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
		byte[] reply = new byte[1 + 32 + 2 * CYCLES.length];
		reply[0] = 1;
		System.arraycopy(token.toString().getBytes(), 0, reply, 1, 32);
		for (int i = 0; i < CYCLES.length; i++) {
			reply[33 + 2 * i] = (byte) CYCLES[i];
			reply[34 + 2 * i] = (byte) (CYCLES[i] >> 8);
		}
		return build(0x1002, reply, DEFAULT_TOKEN);
	}

	private void store(int id, long time, byte[] data) {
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
				store(u16(sub, 2), u32(sub, n - 6), subData);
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
		}
		received.add(r);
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
