package com.renvenix.golo3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.activity.GoloMainActivity;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import connector.ConnectorStandIn;
import server.AccountModule;
import server.CarModule;
import server.DataCentre;
import server.GoloServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the phone app (README "Start: phone app"; not a test, left out of the test run):
 * starts the replacement server on the port of the server path in assets/app.properties, then the
 * app from its manifest's Application and launcher, and follows the code's route to the screen it
 * reaches (the splash, the guide on a first run). Then it registers an account on the server (with
 * a car), logs in on the login screen and opens the main screen and each of its five tabs. For each
 * screen it prints the texts of the visible views and writes a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhoneApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		GoloServer server = new GoloServer();
		server.start(new URI(ApplicationConfig.OFFICIAL_PATH).getPort());
		// the service side's data centre, on the port of assets/golo_hosts.properties
		DataCentre dataCentre = new DataCentre(server);
		dataCentre.start(20101);
		// The demo car's connector (stand-in): its WiFi end, where the WiFi settings and the live monitor link.
		ConnectorStandIn connector = new ConnectorStandIn("971790004242", "demo-key", "1.00", "16.32");
		SharePreferenceUtils.getInstance().setThirdPartyWiFiPort(connector.listenWiFi(0));
		SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("971790004242" + "127.0.0.1");
		try {
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = start(launcher);
			show(activity, "start-1");
			for (int screen = 2; screen <= 3; screen++) {
				Intent next = nextStarted(activity, screen == 2 ? 20000 : 3000);
				if (next == null) {
					break;
				}
				activity = start(next);
				show(activity, "start-" + screen);
			}
			String email = "demo@example.com", password = "demo123";
			get(server, "regist.verify_code", "req_info=" + email + "&is_check=1");
			get(server, "regist", "loginKey=" + email + "&password=" + password + "&verify_code="
					+ server.module(AccountModule.class).sentCode(email));
			Map<String, String> car = new HashMap<String, String>();
			car.put("serial_no", "971790004242");
			car.put("mine_car_plate_num", "DEMO-1");
			server.module(CarModule.class).addCar(server.module(AccountModule.class).find(email).userId, car);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((TextView) login.findViewById(R.id.userName)).setText(email);
			((TextView) login.findViewById(R.id.pwd)).setText(password);
			show(login, "start-login");
			login.findViewById(R.id.login).performClick();
			for (int i = 0; i < 1500 && !Singlton.getInstance(UserInfoManager.class).checkIsLogin(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			GoloMainActivity main = Robolectric.buildActivity(GoloMainActivity.class).setup().get();
			nextStarted(main, 3000);
			ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottom_menu_layout);
			for (int i = 0; i < tabs.getChildCount(); i++) {
				tabs.getChildAt(i).performClick();
				nextStarted(main, 1000);
				show(main, "start-tab-" + (i + 1));
			}
		} finally {
			dataCentre.stop();
			connector.close();
			server.stop();
		}
	}

	private static void get(GoloServer server, String action, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/?action=" + action + "&" + query)
				.openConnection();
		InputStream in = c.getInputStream();
		while (in.read() != -1) {
		}
		in.close();
	}

	private static Activity start(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the activity starts another one (null if none within the time). */
	private static Intent nextStarted(Activity activity, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void show(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("=== screen " + activity.getClass().getName());
		printTexts(root);
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== picture " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
