package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

import message.model.MessageObj;

/**
 * Large picture viewer: pages through the pictures handed in under "BUNDLE" (a list of
 * MessageObj), starting at the position "IMAGEPOSITION". Each page shows the picture's uri.
 */
public class ShowImageDetailActivity extends FragmentActivity {
	private ArrayList<MessageObj> images;
	private FinalBitmap finalBitmap;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_detail);
		images = (ArrayList<MessageObj>) getIntent().getSerializableExtra("BUNDLE");
		if (images == null) {
			images = new ArrayList<MessageObj>();
		}
		finalBitmap = new FinalBitmap(this);
		ViewPager pager = (ViewPager) findViewById(R.id.show_image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowImageDetailActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				finalBitmap.display(image, images.get(position).getUri());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("IMAGEPOSITION", 0));
	}
}
