package connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the car connector (DPU) on the other end of the Bluetooth/serial link (a device, see
 * README "Stand-ins"): no car behind it. It offers the two streams of the link: {@link #input()} is
 * what the phone reads from the connector, {@link #output()} takes what the phone writes.
 *
 * The connector's own frames (DPU to phone) are 55 AA F8 F0, a big-endian length counting the bytes
 * from the counter to the end of the payload, a counter byte, two command bytes, the payload, and a
 * check byte that makes the XOR of the whole frame, started at 0xFF, come out 0. Frames of the
 * 0x6F group end their payload with a 4-byte connector time that the phone does not read.
 * The phone's frames (phone to DPU) start 55 AA F0 F8 with the same layout.
 *
 * Like a real connector it answers the phone's requests on its own: read mode (21 09 00) and set
 * mode (21 09 xx) with its mode, read versions (21 05) with its boot and download versions, and
 * read serial (21 03) with its device key and serial number. A test or the start feeds every other
 * frame with {@link #send}: data streams, trips, alarms, ...
 *
 * Its WiFi end ({@link #listenWiFi}, TCP on 127.0.0.1; the connector's own is port 2256 of its
 * hotspot address) speaks the same frames. It answers the phone's 0x2F requests with 0x6F frames
 * whose payload is a status byte (0 done, 1 refused: another serial number, a name or password out
 * of 8..16 characters; for 0C the mode carried out) and connector strings: the hotspot password (04) and name and password (08),
 * setting both (0A), the sleep time in minutes (06, set by 05), and the network mode (0C: 0 join a
 * third-party WiFi, 1 back to the hotspot, 2 list the third-party WiFi as name, password, mark,
 * 3 forget it). {@link #sendWiFi} pushes a frame (e.g. the 6F02 data frames) to every phone linked.
 */
public class ConnectorStandIn {
	private final String serial;
	private final String key;
	private final String bootVersion;
	private final String downloadVersion;
	private int mode = 7;
	private int counter = 0;
	private final LinkedBlockingQueue<byte[]> toPhone = new LinkedBlockingQueue<byte[]>();
	private final List<byte[]> fromPhone = new ArrayList<byte[]>();
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private volatile boolean closed = false;
	private String ssid;
	private String password = "goloWiFi2256";
	private String sleepMinutes = "30";
	/** The third-party WiFi the connector keeps (name, password, mark: 0 this time, 1 long term). */
	private String[] thirdParty;
	private ServerSocket wifiServer;
	private final List<OutputStream> wifiPhones = new CopyOnWriteArrayList<OutputStream>();

	public ConnectorStandIn(String serial, String key, String bootVersion, String downloadVersion) {
		this.serial = serial;
		this.key = key;
		this.bootVersion = bootVersion;
		this.downloadVersion = downloadVersion;
		this.ssid = "golo" + serial;
	}

	/** Opens the WiFi end on 127.0.0.1 (port 0: a free one); the port it listens on. */
	public int listenWiFi(int port) throws IOException {
		wifiServer = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!wifiServer.isClosed()) {
				try {
					Socket phone = wifiServer.accept();
					wifiPhones.add(phone.getOutputStream());
					new Thread(() -> serveWiFi(phone), "connector-wifi").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "connector-wifi-accept");
		accept.setDaemon(true);
		accept.start();
		return wifiServer.getLocalPort();
	}

	/** Sends a frame to every phone linked over WiFi (one frame a write, as the connector sends). */
	public void sendWiFi(byte[] frame) {
		for (OutputStream out : wifiPhones) {
			try {
				synchronized (out) {
					out.write(frame);
					out.flush();
				}
			} catch (IOException e) {
				wifiPhones.remove(out);
			}
		}
	}

	/** The hotspot's name and password, and the third-party WiFi kept (null: none). */
	public synchronized String[] wifiState() {
		return new String[] { ssid, password, sleepMinutes, thirdParty == null ? null : thirdParty[0] };
	}

	private void serveWiFi(Socket phone) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		try (Socket s = phone) {
			OutputStream out = s.getOutputStream();
			InputStream in = s.getInputStream();
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
				byte[] all = buf.toByteArray();
				int start = 0;
				while (all.length - start >= 7) {
					int total = 6 + (((all[start + 4] & 0xFF) << 8) | (all[start + 5] & 0xFF)) + 1;
					if (all.length - start < total) {
						break;
					}
					byte[] f = new byte[total];
					System.arraycopy(all, start, f, 0, total);
					start += total;
					synchronized (this) {
						fromPhone.add(f);
					}
					byte[] reply = answerWiFi(f);
					if (reply != null) {
						synchronized (out) {
							out.write(reply);
							out.flush();
						}
					}
				}
				buf.reset();
				buf.write(all, start, all.length - start);
			}
		} catch (IOException e) {
			// the phone left
		} finally {
			wifiPhones.removeIf(o -> {
				try {
					return o == phone.getOutputStream();
				} catch (IOException e) {
					return true;
				}
			});
		}
	}

	/** The 0x6F answer to a 0x2F request (null for other frames). */
	private synchronized byte[] answerWiFi(byte[] f) {
		if ((f[7] & 0xFF) != 0x2F) {
			return null;
		}
		List<String> p = new ArrayList<String>();
		for (int i = 9; i + 2 < f.length - 1;) {
			int len = ((f[i] & 0xFF) << 8) | (f[i + 1] & 0xFF);
			p.add(new String(f, i + 2, Math.max(0, len - 1)));
			i += 2 + len;
		}
		int cmd = f[8] & 0xFF;
		if (p.isEmpty() || !serial.equals(p.get(0))) {
			return frame(0x6F, cmd, new byte[] { 1 });
		}
		byte[] ok = { 0 };
		switch (cmd) {
		case 0x04:
			return frame(0x6F, cmd, concat(ok, dpuString(password)));
		case 0x08:
			return frame(0x6F, cmd, concat(ok, concat(dpuString(ssid), dpuString(password))));
		case 0x0A:
			if (p.size() < 3 || !fits(p.get(1)) || !fits(p.get(2))) {
				return frame(0x6F, cmd, new byte[] { 1 });
			}
			ssid = p.get(1);
			password = p.get(2);
			return frame(0x6F, cmd, ok);
		case 0x06:
			return frame(0x6F, cmd, concat(ok, dpuString(sleepMinutes)));
		case 0x05:
			if (p.size() < 2 || !p.get(1).matches("\\d+")) {
				return frame(0x6F, cmd, new byte[] { 1 });
			}
			sleepMinutes = p.get(1);
			return frame(0x6F, cmd, ok);
		case 0x0C:
			// The status byte is the mode carried out (0 joined, 1 back to the hotspot, 2 the list,
			// 3 forgotten); 0xFF refused.
			String mode = p.size() > 1 ? p.get(1) : "";
			byte[] done = { (byte) (mode.matches("[0-3]") ? mode.charAt(0) - '0' : 0xFF) };
			if ("0".equals(mode) && p.size() >= 5 && !p.get(3).isEmpty()) {
				thirdParty = new String[] { p.get(3), p.get(4), p.get(2) };
			} else if ("1".equals(mode) || "3".equals(mode)) {
				thirdParty = null;
			} else if ("2".equals(mode)) {
				return frame(0x6F, cmd, thirdParty == null ? done : concat(done, concat(dpuString(thirdParty[0]),
						concat(dpuString(thirdParty[1]), dpuString(thirdParty[2])))));
			} else {
				done[0] = (byte) 0xFF;
			}
			return frame(0x6F, cmd, done);
		default:
			return null;
		}
	}

	private static boolean fits(String s) {
		return s.length() >= 8 && s.length() <= 16;
	}

	/** A connector frame (DPU to phone) with the given commands and payload. */
	public synchronized byte[] frame(int cmd1, int cmd2, byte[] payload) {
		int length = 3 + payload.length;
		byte[] f = new byte[6 + length + 1];
		f[0] = 0x55;
		f[1] = (byte) 0xAA;
		f[2] = (byte) 0xF8;
		f[3] = (byte) 0xF0;
		f[4] = (byte) (length >> 8);
		f[5] = (byte) length;
		f[6] = (byte) (counter++ & 0x7F);
		f[7] = (byte) cmd1;
		f[8] = (byte) cmd2;
		System.arraycopy(payload, 0, f, 9, payload.length);
		byte x = (byte) 0xFF;
		for (int i = 0; i < f.length - 1; i++) {
			x ^= f[i];
		}
		f[f.length - 1] = x;
		return f;
	}

	/** A 0x6F-group frame: the payload followed by the 4-byte connector time. */
	public byte[] frame6f(int cmd2, byte[] payload) {
		byte[] p = new byte[payload.length + 4];
		System.arraycopy(payload, 0, p, 0, payload.length);
		long t = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 4; i++) {
			p[payload.length + i] = (byte) (t >> (8 * (3 - i)));
		}
		return frame(0x6F, cmd2, p);
	}

	/** Queues a frame for the phone to read. */
	public void send(byte[] frame) {
		toPhone.add(frame);
	}

	/** Every complete frame the phone has written so far. */
	public synchronized List<byte[]> written() {
		return new ArrayList<byte[]>(fromPhone);
	}

	/** The frames the phone has written with the given command bytes. */
	public synchronized List<byte[]> written(int cmd1, int cmd2) {
		List<byte[]> list = new ArrayList<byte[]>();
		for (byte[] f : fromPhone) {
			if ((f[7] & 0xFF) == cmd1 && (f[8] & 0xFF) == cmd2) {
				list.add(f);
			}
		}
		return list;
	}

	public void close() {
		closed = true;
		if (wifiServer != null) {
			try {
				wifiServer.close();
			} catch (IOException e) {
				// closed already
			}
		}
		toPhone.add(new byte[0]);
	}

	public InputStream input() {
		return new InputStream() {
			private byte[] current = new byte[0];
			private int pos = 0;

			@Override
			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				while (pos >= current.length) {
					if (closed) {
						throw new IOException("connector closed");
					}
					try {
						current = toPhone.take();
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
					pos = 0;
				}
				int n = Math.min(len, current.length - pos);
				System.arraycopy(current, pos, b, off, n);
				pos += n;
				return n;
			}
		};
	}

	public OutputStream output() {
		return new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (closed) {
					throw new IOException("connector closed");
				}
				received(b, off, len);
			}
		};
	}

	private synchronized void received(byte[] b, int off, int len) {
		pending.write(b, off, len);
		byte[] buf = pending.toByteArray();
		int start = 0;
		while (buf.length - start >= 7) {
			if ((buf[start] & 0xFF) != 0x55 || (buf[start + 1] & 0xFF) != 0xAA) {
				start++;
				continue;
			}
			int length = ((buf[start + 4] & 0xFF) << 8) | (buf[start + 5] & 0xFF);
			int total = 6 + length + 1;
			if (buf.length - start < total) {
				break;
			}
			byte[] f = new byte[total];
			System.arraycopy(buf, start, f, 0, total);
			start += total;
			fromPhone.add(f);
			answer(f);
		}
		pending.reset();
		pending.write(buf, start, buf.length - start);
	}

	private void answer(byte[] f) {
		if (f.length < 10 || (f[7] & 0xFF) != 0x21) {
			return;
		}
		switch (f[8] & 0xFF) {
		case 0x03:
			send(frame(0x61, 0x03, concat(dpuString(key), dpuString(serial))));
			break;
		case 0x05:
			send(frame(0x61, 0x05, concat(dpuString(bootVersion), dpuString(downloadVersion))));
			break;
		case 0x09:
			if (f.length > 10 && f[9] != 0) {
				mode = f[9];
			}
			send(frame(0x61, 0x09, new byte[] { (byte) mode }));
			break;
		default:
			break;
		}
	}

	/** A connector string: big-endian length (text plus the closing zero), the text, a zero. */
	public static byte[] dpuString(String s) {
		byte[] t = s.getBytes();
		byte[] r = new byte[2 + t.length + 1];
		r[0] = (byte) ((t.length + 1) >> 8);
		r[1] = (byte) (t.length + 1);
		System.arraycopy(t, 0, r, 2, t.length);
		return r;
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
