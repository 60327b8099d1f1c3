package com.renvenix.golo3.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.setting.activity.FunctionIntroductionActivity;
import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
