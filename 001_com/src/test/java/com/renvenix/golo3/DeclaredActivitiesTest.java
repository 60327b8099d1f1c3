package com.renvenix.golo3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The screens are started by class (new Intent(context, X.class)), so each one in the build needs
 * its entry in the manifest, or starting it fails. Every concrete class of the build that extends an
 * Activity is looked up through the package manager; only the base classes that other screens extend
 * are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaredActivitiesTest {

	@Test
	public void everyScreenInTheBuildIsDeclared() throws Exception {
		// the app's class folder: three levels above com/renvenix/golo3/GoloApplication.class
		File root = new File(GoloApplication.class.getResource("GoloApplication.class").toURI()).getParentFile()
				.getParentFile().getParentFile().getParentFile();
		Map<String, String> superOf = new HashMap<String, String>();
		List<String> concrete = new ArrayList<String>();
		read(root, superOf, concrete);
		Application app = RuntimeEnvironment.getApplication();
		TreeSet<String> undeclared = new TreeSet<String>();
		for (String name : concrete) {
			if (!superOf.containsValue(name) && isActivity(name, superOf)) {
				try {
					app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
				} catch (PackageManager.NameNotFoundException e) {
					undeclared.add(name);
				}
			}
		}
		assertEquals("activities without a manifest entry", "[]", undeclared.toString());
	}

	private static boolean isActivity(String name, Map<String, String> superOf) throws ClassNotFoundException {
		String s = superOf.get(name);
		while (superOf.containsKey(s)) {
			s = superOf.get(s);
		}
		return s != null && Activity.class.isAssignableFrom(Class.forName(s, false, DeclaredActivitiesTest.class.getClassLoader()));
	}

	private static void read(File dir, Map<String, String> superOf, List<String> concrete) throws IOException {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				read(f, superOf, concrete);
			} else if (f.getName().endsWith(".class")) {
				ClassReader r = new ClassReader(Files.readAllBytes(f.toPath()));
				String name = r.getClassName().replace('/', '.');
				if (r.getSuperName() != null) {
					superOf.put(name, r.getSuperName().replace('/', '.'));
				}
				// the support libraries' classes unpacked beside the app's are no screens of the app
				if ((r.getAccess() & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_INTERFACE)) == 0 && !name.startsWith("android.")) {
					concrete.add(name);
				}
			}
		}
	}
}
