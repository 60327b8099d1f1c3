package zz;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** scratch probe (manifest helper), deleted after use */
@RunWith(RobolectricTestRunner.class)
public class ManifestProbeTmp {
	@Test
	public void probe() throws Exception {
		String[] names = System.getProperty("probe.names", "").split(",");
		if (names.length == 0 || names[0].isEmpty()) names = new java.util.Scanner(new java.io.File("/tmp/manifest-scan/probe.txt")).useDelimiter("\\A").next().trim().split("\\s+");
		for (String n : names) {
			try {
				@SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
				Robolectric.buildActivity(c).setup();
				System.out.println("PROBE OK " + n);
			} catch (Throwable t) {
				Throwable r = t; while (r.getCause() != null) r = r.getCause();
				StackTraceElement at = null;
				for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.renvenix")) { at = e; break; }
				System.out.println("PROBE FAIL " + n + " : " + r + " at " + at);
			}
		}
	}
}
