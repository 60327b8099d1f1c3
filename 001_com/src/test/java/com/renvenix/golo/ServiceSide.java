package com.renvenix.golo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.config.ApplicationConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import connector.ConnectorStandIn;
import server.DataCentre;
import server.GoloServer;

/**
 * Test fixture of the service side: the data centre replacement and the replacement HTTP server on
 * 127.0.0.1 (free ports, set through the "settings" host overrides), the connector stand-in on the
 * link's streams, and the service started the way the program starts it (boot broadcast). The
 * service keeps its state in static fields; they are put back to their first values before each
 * test.
 */
public class ServiceSide {
	public static final String SERIAL = "979190000012";
	public static final String KEY = "5A3C11F0E2D94B7A0C6D1E8F29B4A7C3";

	private static Map<Field, Object> initial;

	public final Application app = RuntimeEnvironment.getApplication();
	public DataCentre dataCentre;
	public GoloServer http;
	public ConnectorStandIn connector;
	private ServiceController<MainService> service;

	public ServiceSide() throws Exception {
		restoreStatics();
		if (ApplicationConfig.context == null) {
			ApplicationConfig.context = app;
		}
		// With the manifest's targetSdkVersion 22 the platform keeps the GpsStatus API that GPSLocation
		// reads on each fix; Robolectric enables every compatibility change, so this one is switched
		// off as the platform would for that target.
		Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.<Long>emptySet(),
				Collections.singleton(LocationManager.BLOCK_GPS_STATUS_USAGE)));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		http = new GoloServer();
		int httpPort = http.start(0);
		dataCentre = new DataCentre(http);
		int dcPort = dataCentre.start(0);
		app.getSharedPreferences("settings", 0).edit().putString("host.dc_host", "127.0.0.1")
				.putString("host.dc_port", String.valueOf(dcPort)).putString("host.http_host", "127.0.0.1:" + httpPort)
				.commit();
		this.connector = connector(KEY);
	}

	/** A connector stand-in with this device key, on the link's streams. */
	public ConnectorStandIn connector(String key) {
		connector = new ConnectorStandIn(SERIAL, key, "V1.00.004", "V2.010");
		BluetoothChatService.inputStream = connector.input();
		BluetoothChatService.outputStream = connector.output();
		return connector;
	}

	/** The boot broadcast starts MainService; its start runs MainHandler's init. */
	public void boot() throws Exception {
		new StartBroadCast().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MainService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
		await("service init", () -> MainService.scanNetThread != null && MainService.uart != null);
	}

	/** The connector link comes up: the link's read thread hands the connector's frames to Uart. */
	public void link() {
		new BluetoothChatService(app).connected();
	}

	/** Polls the connector for mode, versions, serial and key (MainHandler 1..3). */
	public void readConnector() throws Exception {
		MainService.mHandler.sendEmptyMessage(MainHandler.READ_MODE);
		await("serial and key stored", () -> app.getSharedPreferences("SERIAL_NUM", 0).contains("key"));
	}

	/** One network probe (ScanNetThread), which connects and logs in to the data centre. */
	public void login() throws Exception {
		MainService.scanNetThread.run();
		await("login", () -> com.renvenix.golo.wlan.WlanDataExchange.loginSuccess);
	}

	/** The start that most tests need: boot, the connector link, serial and key read, logged in to the data centre. */
	public void bootAndLogIn() throws Exception {
		boot();
		link();
		readConnector();
		login();
	}

	/** A data stream frame (6F 02): count, then per item a 2-byte id and a 4-byte value, big-endian. */
	public byte[] dataStream(int... idsAndValues) {
		int n = idsAndValues.length / 2;
		byte[] p = new byte[2 + 6 * n];
		p[0] = (byte) (n >> 8);
		p[1] = (byte) n;
		for (int i = 0; i < n; i++) {
			int id = idsAndValues[2 * i];
			int v = idsAndValues[2 * i + 1];
			p[2 + 6 * i] = (byte) (id >> 8);
			p[3 + 6 * i] = (byte) id;
			for (int k = 0; k < 4; k++) {
				p[4 + 6 * i + k] = (byte) (v >> (8 * (3 - k)));
			}
		}
		return connector.frame6f(0x02, p);
	}

	/** A trip frame (6F 08): type (1 start, 2 end), trip id (little-endian), then the trip's data. */
	public byte[] trip(int type, int tripId, byte[] rest) {
		byte[] p = new byte[5 + rest.length];
		p[0] = (byte) type;
		for (int k = 0; k < 4; k++) {
			p[1 + k] = (byte) (tripId >> (8 * k));
		}
		System.arraycopy(rest, 0, p, 5, rest.length);
		return connector.frame6f(0x08, p);
	}

	private int syncs = 0;

	/** Waits until the link's read thread has handled every frame sent before (an engine speed frame). */
	public void sync() throws Exception {
		final int rpm = 3000 + ++syncs;
		connector.send(dataStream(768, rpm * 100));
		await("frames read", () -> Common.currentRPM == rpm);
	}

	/** Waits up to 30 s of real time, letting the service's clock run 1 s per 50 ms. */
	public void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowSystemClock.advanceBy(Duration.ofMillis(500));
			Thread.sleep(25);
		}
	}

	public void stop() throws InterruptedException {
		Common.flag = false;
		connector.close();
		// the link's read thread settles the open trip when the link drops; let it finish here
		if (BluetoothChatService.mConnectedThread != null) {
			BluetoothChatService.mConnectedThread.join(10000);
		}
		if (MainService.mWlanDataExchange != null) {
			MainService.mWlanDataExchange.mWlanClient.stopClient();
		}
		if (service != null) {
			service.destroy();
		}
		if (MainService.mHandler != null) {
			MainService.mHandler.getLooper().quit();
		}
		dataCentre.stop();
		http.stop();
	}

	/** Puts every static field of the service side back to the value it had when first seen. */
	private static synchronized void restoreStatics() throws Exception {
		if (initial == null) {
			initial = new HashMap<Field, Object>();
			for (Class<?> c : serviceClasses()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						initial.put(f, f.get(null));
					}
				}
			}
		}
		for (Map.Entry<Field, Object> e : initial.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
		Common.speedList = new ArrayList<Integer>();
	}

	private static List<Class<?>> serviceClasses() throws Exception {
		List<Class<?>> list = new ArrayList<Class<?>>();
		URL here = Common.class.getResource("Common.class");
		File root = new File(here.toURI()).getParentFile().getParentFile();
		collect(root, "com.renvenix.golo", list);
		list.add(Constant.class);
		return list;
	}

	private static void collect(File dir, String pkg, List<Class<?>> list) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, pkg + "." + f.getName(), list);
			} else if (f.getName().endsWith(".class")) {
				list.add(Class.forName(pkg + "." + f.getName().replace(".class", ""), true, Common.class.getClassLoader()));
			}
		}
	}
}
