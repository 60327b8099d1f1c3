package com.mibevik.expedition.util;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Job 122: libraries downloaded to the SD card are copied into the app before they are loaded. */
@RunWith(RobolectricTestRunner.class)
public class LoadLibraryUtilTest {
	@Test
	public void downloadedLibraryIsCopiedIntoTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "renvenix/golo3/967490000003/lib_so");
		dir.mkdirs();
		byte[] content = { 0x7f, 'E', 'L', 'F', 1, 2, 3 };
		try (FileOutputStream out = new FileOutputStream(new File(dir, "libOBD.so"))) {
			out.write(content);
		}
		new LoadLibraryUtil(app).loadLib();
		// Not a real library: System.load refuses it and the copy stays.
		assertArrayEquals(content, Files.readAllBytes(new File(app.getDir("obd", Context.MODE_PRIVATE), "libOBD.so").toPath()));
	}
}
