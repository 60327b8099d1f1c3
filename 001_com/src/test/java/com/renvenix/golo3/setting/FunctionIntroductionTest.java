package com.renvenix.golo3.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.setting.activity.FunctionIntroductionActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The help pages' screen. */
@RunWith(RobolectricTestRunner.class)
public class FunctionIntroductionTest {

	/** Opened without a page type, in a build that has help pages online: the help and feedback screen shows. */
	@Test
	public void withoutATypeTheHelpScreenShows() {
		String appId = ApplicationConfig.APP_ID;
		ApplicationConfig.APP_ID = "122";
		try {
			Activity screen = Robolectric.buildActivity(FunctionIntroductionActivity.class).setup().get();
			assertEquals(screen.getString(R.string.help_feedbacks),
					((TextView) screen.findViewById(com.renvenix.golo3.map.R.id.title_text)).getText().toString());
		} finally {
			ApplicationConfig.APP_ID = appId;
		}
	}

	/** Quick start in a language without pages of its own (Portuguese): the English quick-start page loads. */
	@Test
	public void quickStartInAnotherLanguageLoadsTheEnglishQuickStart() {
		String appId = ApplicationConfig.APP_ID;
		Locale locale = Locale.getDefault();
		ApplicationConfig.APP_ID = "122";
		Locale.setDefault(new Locale("pt"));
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionIntroductionActivity.class).putExtra("type", "3");
			Activity screen = Robolectric.buildActivity(FunctionIntroductionActivity.class, intent).setup().get();
			assertEquals("http://docs.example/quickstart-app-en.html",
					shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		} finally {
			ApplicationConfig.APP_ID = appId;
			Locale.setDefault(locale);
		}
	}
}
