package com.mibevik;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibevik.expeditionphone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command of the diagnosis app (README "Start: diagnosis app"), not a test: starts the app
 * from its Application and launcher, prints the texts of the visible views and writes the screen
 * to target/diagnosis-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDiagnosisApp {
	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("== " + activity.getClass().getName());
		printTexts(screen);
		Bitmap bitmap = draw(screen, null);
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			System.out.println("== dialog");
			printTexts(dialogView);
			bitmap = draw(dialogView, bitmap);
		}
		File png = new File(System.getProperty("user.dir"), "target/diagnosis-app.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Draws the view (laid out at 480x800) onto the given bitmap, or a new one. */
	private static Bitmap draw(View view, Bitmap onto) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, onto == null ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = onto != null ? onto : Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (onto != null) {
			canvas.drawARGB(0x80, 0, 0, 0);
			canvas.translate(0, (800 - view.getMeasuredHeight()) / 2f);
		}
		view.draw(canvas);
		return bitmap;
	}
}
