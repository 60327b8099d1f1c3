package com.renvenix.golo3.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renvenix.oversea.golo3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import message.model.MessageObj;

/**
 * The large picture viewer of a chat or a shop, as GoloIntentManager.startImageView opens
 * it: it pages through the pictures handed in, starts at the one tapped, and a tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowImageDetailActivityTest {

	@Test
	public void opensAtTheTappedPictureAndClosesOnATap() {
		ArrayList<MessageObj> pictures = new ArrayList<MessageObj>();
		for (String uri : new String[] { "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg" }) {
			MessageObj picture = new MessageObj();
			picture.setUri(uri);
			pictures.add(picture);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageDetailActivity.class);
		intent.putExtra("BUNDLE", pictures);
		intent.putExtra("IMAGEPOSITION", 2);

		ShowImageDetailActivity activity = Robolectric.buildActivity(ShowImageDetailActivity.class, intent).setup().get();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.show_image_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(activity.isFinishing());
	}
}
