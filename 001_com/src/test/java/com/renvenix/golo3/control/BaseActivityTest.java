package com.renvenix.golo3.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.general.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The title bar that BaseActivity builds routes its clicks to the screen's callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

	public static class TitleActivity extends BaseActivity {
		final List<String> clicks = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initView("Records", new TextView(this), R.drawable.titlebar_add_icon, R.string.string_loading);
		}

		@Override
		protected void rightClick(int index) {
			clicks.add("right" + index);
		}
	}

	@Test
	public void rightButtonsReportTheirIndexAndBackFinishes() {
		TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		assertEquals("Records", title.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());

		LinearLayout right = (LinearLayout) activity.findViewById(R.id.title_right_layout);
		assertEquals(2, right.getChildCount());
		// a string resource gives a text button, a drawable an image button
		assertEquals("Loading…", ((TextView) right.getChildAt(1)).getText().toString());
		right.getChildAt(1).performClick();
		right.getChildAt(0).performClick();
		assertEquals("[right1, right0]", activity.clicks.toString());

		activity.findViewById(R.id.title_left_layout).performClick();
		assertTrue(activity.isFinishing());
	}
}
