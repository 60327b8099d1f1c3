/*
 * Startup screen. On create it starts an advert request and sets a per-app background. When
 * ApplicationConfig.switchable is set, it shows server choice buttons and an OK button that starts
 * the config request; otherwise it starts that request at once. The config callback runs doMain on
 * success and on failure alike. doMain pads the wait to at least TIME_DIFFERENCE ms since the
 * request began, then opens the guide, the advert or the main activity. The advert callback shares
 * picUrl, webUrl and flag with doMain, so the advert is chosen only if its response came first.
 */
package com.renvenix.golo3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.LoginInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * 
 * ClassName     :  WelcomeActivity
 * Description   :  启动页
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Minimum milliseconds between starting the config request and leaving this screen.
	 */
	private final int TIME_DIFFERENCE = 2000; // 启动页面停留时间
	private long curTime;
	/**
	 * Set by AdvertCallBack. It stays false if no advert response has arrived by the time doMain
	 * reads it.
	 */
	private boolean flag;
	private String picUrl;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LoginInterface interfaces = new LoginInterface(context);
		// Runs alongside the config request; its result matters only if it arrives before doMain.
		interfaces.getAdvertUrl(new AdvertCallBack());

		// The drawable name is built from APP_ID, as "welcome_page_" followed by the id.
		frameLayout.setBackgroundResource(WindowUtils.getDrawableResId("welcome_page_"+ApplicationConfig.APP_ID));
		switchPath();
	}

	/**
	 * Parallel to titles: switchPaths[i] is labelled by titles[i]. The loop indexes both by
	 * switchPaths.length, so the two arrays must keep the same length.
	 */
	private String[] switchPaths = {"http://203.0.113.12:8008/dev", "http://staging.example:6006/dev", ApplicationConfig.OFFICIAL_PATH};
	private int[] titles = {R.string.path_dev, R.string.path_test, R.string.path_official};
	private void switchPath() {
		if (ApplicationConfig.switchable) {
			// Row 30dp tall with a 60dp bottom margin, which keeps it above the 30dp OK button
			// anchored at the bottom.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_30));
			LinearLayout linearLayout = new LinearLayout(this);
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.bottomMargin = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_60);
			frameLayout.addView(linearLayout, layoutParams);
			for (int i=0;i<switchPaths.length;i++) {
				LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				textViewLayoutParams.weight = 1;
				TextView textView = new TextView(this);
				textView.setTextColor(resources.getColor(com.renvenix.golo3.map.R.color.green_text_color));
				textView.setTextSize(20);
				textView.setGravity(Gravity.CENTER);
				// The tag carries the server path that the click handler reads; the id reuses the
				// title's string resource id.
				textView.setTag(switchPaths[i]);
				textView.setText(titles[i]);
				textView.setId(titles[i]);
				linearLayout.addView(textView, textViewLayoutParams);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing a path sets cur_path and clears the token but does not start
						// any request; only OK does.
						ApplicationConfig.cur_path = (String) v.getTag();
						Singlton.getInstance(UserInfoManager.class).cleanToken();
						Toast.makeText(context,"you are cloosed "+((TextView)v).getText(),Toast.LENGTH_SHORT).show();
					}
				});
			}
			FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_30));
			layoutParams1.gravity = Gravity.BOTTOM;
			TextView textView = new TextView(this);
			textView.setText("OK");
			textView.setTextSize(20);
			textView.setGravity(Gravity.CENTER);
			frameLayout.addView(textView, layoutParams1);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestConfigUrls();
				}
			});
		}else{
			// Without switching, the config request starts right away.
			requestConfigUrls();
		}
	}

	private void requestConfigUrls() {
		if (ApplicationConfig.switchable) {
			// The dialog is shown only in switchable mode; doMain dismisses it.
			GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_loading);
		}
		// Two specific app ids use the idiag config request; every other id uses the general one.
		if(ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424")){
			// The request start time, passed to the request and later used by doMain to compute
			// the remaining delay.
			curTime = System.currentTimeMillis();
			new InterfaceDao().requestIdiagConfigUrls(null, curTime, new SearchCallBack() {
				@Override
				public void searchActionSuccess(String message) {
					if (ApplicationConfig.switchable) {
						Toast.makeText(context, R.string.config_download_success, Toast.LENGTH_LONG).show();
					}
					// Success and failure both continue to doMain, so a failed config download
					// does not stop startup.
					doMain();
				}

				@Override
				public void searchActionFaile() {
					if (ApplicationConfig.switchable) {
						Toast.makeText(context, R.string.config_download_failed, Toast.LENGTH_LONG).show();
					}
					doMain();
				}
			});
		}else {
			curTime = System.currentTimeMillis();
			new InterfaceDao().requestConfigUrls(null, curTime, new SearchCallBack() {
				@Override
				public void searchActionSuccess(String message) {
					if (ApplicationConfig.switchable) {
						Toast.makeText(context, R.string.config_download_success, Toast.LENGTH_LONG).show();
					}
					doMain();
				}

				@Override
				public void searchActionFaile() {
					if (ApplicationConfig.switchable) {
						Toast.makeText(context, R.string.config_download_failed, Toast.LENGTH_LONG).show();
					}
					doMain();
				}
			});
		}
	}

	private void doMain() {
		// For example, a response after 500 ms sleeps 1500 ms, and one after 2500 ms does not
		// sleep. The sleep blocks whichever thread runs the callback.
		long temp_time_difference = System.currentTimeMillis() - curTime;

		if (temp_time_difference < TIME_DIFFERENCE) {
			try {
				Thread.sleep(TIME_DIFFERENCE - temp_time_difference);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Intent intent = new Intent();

		// Checked in order. First the guide, unless this is the seller app, when the "isguid"
		// preference is true (true if the key is missing). Then the advert if flag is set.
		// Otherwise the main class.
		if (!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)
				&& this.getSharedPreferences("guid", 0)
				.getBoolean("isguid", true)) {
			intent.setClassName(ApplicationConfig.packageName,
					ApplicationConfig.getGuide());

		} else if (flag) {
			intent.setClass(context, AdvertActivity.class);
			intent.putExtra("picUrl", picUrl);
			intent.putExtra("webUrl", webUrl);
		} else {
			intent.setClassName(context, ApplicationConfig.getMain_class_name());
		}

		// Called in every branch, including when no dialog was shown.
		GoloProgressDialog.dismissProgressDialog(context);
		skipActivity(this, intent);
	}

	public class AdvertCallBack implements
			HttpResponseEntityCallBack<ArrayList<String>> {
		@Override
		public void onResponse(int stateCode, int cmdCode, int code, String msg,
							   ArrayList<String> data) {
			// 需要图片地址和跳转地址两项
			if (data != null && data.size() > 1) {
				// Item 0 is the picture URL and item 1 the target URL; any further items are
				// ignored.
				picUrl = data.get(0);
				webUrl = data.get(1);
				flag = true;
			} else {
				// A null response or one with fewer than two items clears flag, so doMain goes to
				// the main class.
				flag = false;
			}

		}
	}

}
