package com.renvenix.golo3.favorite.activity;

import android.os.Bundle;

import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.favorite.adapter.FavAndReportFragmentAdapter;
import com.renvenix.oversea.golo3.R;

/**
 * My favourites (opened from the "me" tab): the things the user kept as favourites (reports,
 * trips, goods, orders, events, posts), newest first, in the pages of FavAndReportFragmentAdapter.
 */
public class MyFavorite extends SlidingAroundableActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] titles = { getString(R.string.my_favorite) };
		initSlidableFragment(getString(R.string.my_favorite),
				new FavAndReportFragmentAdapter(getIntent().getExtras(), getSupportFragmentManager(), titles));
	}
}
