package com.renvenix.golo3.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** FinalBitmap shows a file's image, the fail drawable for a missing one, and only the newest URI of a reused view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinalBitmapTest {

	private static void waitFor(ImageView view, Drawable notThis) throws InterruptedException {
		for (int i = 0; i < 1500 && view.getDrawable() == notThis; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loadsTheFileImageOrShowsTheFailDrawable() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "car.png");
		Bitmap source = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		source.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		FinalBitmap finalBitmap = new FinalBitmap(app);
		Drawable loading = new ColorDrawable(Color.GRAY);
		Drawable fail = new ColorDrawable(Color.BLACK);

		ImageView image = new ImageView(app);
		finalBitmap.display(image, file.getAbsolutePath(), loading, fail);
		assertSame(loading, image.getDrawable());
		waitFor(image, loading);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// a view reused for a missing image before the first one came shows the missing one's fail drawable
		ImageView reused = new ImageView(app);
		finalBitmap.clearMemoryCache();
		finalBitmap.display(reused, file.getAbsolutePath(), loading, fail);
		finalBitmap.display(reused, new File(app.getCacheDir(), "none.png").getAbsolutePath(), loading, fail);
		waitFor(reused, loading);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(fail, reused.getDrawable());
	}
}
