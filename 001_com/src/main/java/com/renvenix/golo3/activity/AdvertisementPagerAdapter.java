/*
 * Backs a pager with one AdvertisementFragment per map in the list, built fresh on each getItem
 * call from the values under the KEY_ constants. The list is kept by reference and not copied, so
 * getCount follows its current size.
 */
package com.renvenix.golo3.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;
import java.util.Map;

public class AdvertisementPagerAdapter extends FragmentStatePagerAdapter {

	public static final String KEY_IMAGE_URI = "imageUri";
	public static final String KEY_LINK_URI = "linkUri";
	public static final String KEY_LINK_TITLE = "linkTitle";

	private List<Map<String, String>> mAdvertisementData;

	public AdvertisementPagerAdapter(FragmentManager fm,
			List<Map<String, String>> advertisementData) {
		super(fm);
		mAdvertisementData = advertisementData;

	}

	@Override
	public Fragment getItem(int position) {
		// A map without one of the keys passes null for that value to the fragment.
		Map<String, String> advertisementItem = mAdvertisementData.get(position);
		return AdvertisementFragment
				.newInstance(advertisementItem.get(KEY_IMAGE_URI),
						advertisementItem.get(KEY_LINK_URI),
						advertisementItem.get(KEY_LINK_TITLE));
	}

	@Override
	public int getCount() {
		return mAdvertisementData.size();
	}

}
