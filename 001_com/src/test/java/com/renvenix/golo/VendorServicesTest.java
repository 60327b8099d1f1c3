package com.renvenix.golo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import com.renvenix.golo.thread_manager.DownloadRcuguardApkThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServiceSideModule;

/**
 * After the login the service asks the vendor's HTTP services (the replacement
 * server) for the logical serial number and the car configuration, uploads the CAN information
 * of the car, and uploads its logs when the data centre asks for them; the box service's upgrade
 * is looked up and downloaded from the vendor's software services.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorServicesTest {
	private ServiceSide side;
	private ServiceSideModule vendor;

	@Before
	public void setUp() throws Exception {
		side = new ServiceSide();
		vendor = side.http.module(ServiceSideModule.class);
	}

	@After
	public void tearDown() throws Exception {
		side.stop();
	}

	private List<String> requests(String kind) {
		List<String> list = vendor.uploads.get(kind + ":" + ServiceSide.SERIAL);
		return list == null ? Collections.<String>emptyList() : list;
	}

	private void start() throws Exception {
		side.bootAndLogIn();
	}

	@Test
	public void logicalSerialNumberAndCarConfigurationAreFetched() throws Exception {
		vendor.replaceSerial(ServiceSide.SERIAL, "979190000077");
		start();
		side.await("logical serial", () -> "979190000077"
				.equals(side.app.getSharedPreferences("SERIAL_NUM", 0).getString("serialNUM_logical", null)));
		side.await("configuration asked", () -> !requests("config").isEmpty());
		side.await("configuration flag cleared",
				() -> !side.app.getSharedPreferences("downloadInfo", 0).getBoolean("reconfigFlag", true));
	}

	@Test
	public void canInformationIsUploadedOnceAndThenForgotten() throws Exception {
		side.app.getSharedPreferences("DPU", 0).edit().putString("vehicleservice", "0A1B2C").commit();
		start();
		side.await("CAN upload", () -> !requests("can").isEmpty());
		assertEquals("0A1B2C", requests("can").get(0));
		side.await("CAN information cleared",
				() -> side.app.getSharedPreferences("DPU", 0).getString("vehicleservice", null) == null);
	}

	@Test
	public void aForcedUpgradeOfTheBoxServiceIsDownloadedAndAnOptionalOneIsNot() throws Exception {
		start();
		byte[] apk = "PK-rcuguard-1.05".getBytes();
		vendor.publish("golo_rcuguardservice_sanmu_apk", "1.04", 0, "PK-optional".getBytes());
		DownloadRcuguardApkThread.getInstanceApkThread().run();
		assertFalse(new File(side.app.getFilesDir(), "rcuGuardService.apk").exists());

		vendor.publish("golo_rcuguardservice_sanmu_apk", "1.05", 1, apk);
		DownloadRcuguardApkThread.getInstanceApkThread().run();
		File file = new File(side.app.getFilesDir(), "rcuGuardService.apk");
		assertArrayEquals(apk, java.nio.file.Files.readAllBytes(file.toPath()));
		assertTrue(side.app.getSharedPreferences("DOWNRCUAPK", 0).getBoolean("finishFlag", false));
	}

	@Test
	public void logsAreUploadedWhenTheDataCentreAsks() throws Exception {
		start();
		File dir = new File(side.app.getExternalCacheDir(), "logfiles");
		dir.mkdirs();
		File log = new File(dir, "1_20261217010000.log");
		FileOutputStream out = new FileOutputStream(log);
		out.write("2026-12-17 01:00:00 I/Golo: started\n".getBytes());
		out.close();

		side.dataCentre.push(0x1006, new byte[] { 0x04 });
		side.await("log upload", () -> !requests("log").isEmpty());
		assertTrue(requests("log").get(0).contains("I/Golo: started"));
		side.await("uploaded log deleted", () -> !log.exists());
		assertFalse(log.exists());
	}
}
