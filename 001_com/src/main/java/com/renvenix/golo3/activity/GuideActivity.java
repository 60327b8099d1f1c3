/*
 * Shows a swipeable first-run guide. onCreate builds one page per entry of the welcome description
 * array, each with a picture and a formatted caption, plus a row of dot indicators, one per page.
 * GuidePageAdapter hands those prebuilt pages to the ViewPagerFixed, and GuidePageChangeListener
 * recolours the dots as the user swipes. The last page carries a start image whose click marks the
 * guide as seen in the "guid" preferences and opens the main activity.
 */
package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.ViewPagerFixed;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * @Title: GuideActivity.java
 * @Description:引导页
 */
public class GuideActivity extends BaseActivity {

	/**
	 * 引导页展示的图片集合
	 */
	private ArrayList<View> pageViews;
	/**
	 * One dot indicator per page, filled in onCreate in page order. onPageSelected indexes it by
	 * page position, so it must stay the same length as pageViews.
	 */
	private ImageView[] imageViews;

	@SuppressLint("Recycle")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initMergetView(R.layout.activity_guid);
		ViewPagerFixed viewPager = (ViewPagerFixed) findViewById(R.id.guidePages);
		LinearLayout layout = (LinearLayout) findViewById(R.id.viewGroup); // 轮播显示的容器

		TypedArray description_array = resources
				.obtainTypedArray(R.array.welcome_descriptions);
		TypedArray description_array_dynamic = resources
				.obtainTypedArray(R.array.welcome_descriptions_dynamic);
		TypedArray guide_image_array = resources
				.obtainTypedArray(R.array.welcome_imags);
		TypedArray description_array_dynamic_color = resources
				.obtainTypedArray(R.array.welcome_descriptions_dynamic_color);

		// The page count comes from the description array alone. The image, dynamic-text and
		// colour arrays are read at the same index, so each needs at least this many entries.
		final int leng = description_array.length();

		pageViews = new ArrayList<View>(leng);
		imageViews = new ImageView[leng];

		int padding = (int) resources
				.getDimension(com.renvenix.golo3.map.R.dimen.dp_10); // layout_margin

		for (int i = 0; i < leng; i++) {
			View view = inflater.inflate(R.layout.im_welcome_tv_four, null);

			final ImageView ima = (ImageView) view
					.findViewById(R.id.guide_image);
			ima.setImageResource(guide_image_array.getResourceId(i, 0));// 设置欢迎图

			// Image height is 60% of the display height in pixels, computed with integer math: a
			// 1920-pixel-high display gives 1920 * 6 / 10 = 1152. The width is 32 times the dot
			// size read above.
			int height = this.getWindowManager().getDefaultDisplay()
					.getHeight();
			height = height * 6 / 10;
			LinearLayout.LayoutParams linearLayouttParams = new LinearLayout.LayoutParams(
					padding * 32, height);
			linearLayouttParams.gravity = Gravity.CENTER_HORIZONTAL;
			linearLayouttParams.bottomMargin = 5;

			ima.setLayoutParams(linearLayouttParams);

			TextView description_text = (TextView) view
					.findViewById(R.id.description_text);
			String description_string = resources.getString(description_array
					.getResourceId(i, 0));
			// The description string is a format pattern that the dynamic text fills. The dynamic
			// text is also passed to getSizeSpannBuilder, together with the colour at the same
			// index and the size 28.
			String texts = resources
					.getString(description_array_dynamic.getResourceId(i, 0));
			description_text.setText(Utils.getSizeSpannBuilder(resources
					.getColor(description_array_dynamic_color.getResourceId(i,
							0)), 28, String.format(description_string, texts),
					texts));

			if (i == leng - 1) {
				ImageView start = (ImageView) view
						.findViewById(R.id.welcome_Image_View);
				start.setVisibility(View.VISIBLE);
				start.setImageResource(R.drawable.guid_experience);
				start.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Writing isguid=false before leaving records that the guide was shown.
						// commit() writes synchronously.
						SharedPreferences first_sp =	getSharedPreferences("guid", 0);
						first_sp.edit().putBoolean("isguid", false).commit();
						Intent intent = new Intent();
						intent.setClassName(ApplicationConfig.packageName,
								ApplicationConfig.getMain_class_name());
						skipActivity(GuideActivity.this, intent);
					}
				});
			}

			pageViews.add(view);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					padding, padding);
			layoutParams.setMargins(padding, 0, 0, 0);
			ImageView imageView = new ImageView(this);

			imageViews[i] = imageView;

			// Only the first dot starts blue, matching the pager's initial page 0.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.guid_blue);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.guid_ash);
			}

			layout.addView(imageViews[i], layoutParams);
		}
		// The TypedArrays are recycled only after the loop, because every page reads them at its
		// own index.
		description_array.recycle();
		description_array_dynamic.recycle();
		guide_image_array.recycle();
		description_array_dynamic_color.recycle();
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * 指引页面Adapter
	 * @ClassName: GuidePageAdapter
	 */
	public class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the key object and the view are
			// compared by identity.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Pages are built once and kept in pageViews. Destroying only detaches the view, so
		 * instantiateItem can add the same instance back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView(pageViews.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPagerFixed) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Returns no state, so the pager saves nothing of its own across recreation; onCreate
		 * rebuilds every page.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}
	/**
	 * 
	 * 指引图页面改变监听
	 * @ClassName: GuidePageChangeListener
	 */
	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Ends with only dot position blue and every other dot ash. imageViews has one dot per
			// page, so position is always in range.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.guid_blue);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.guid_ash);
				}
			}
		}

	}

}
