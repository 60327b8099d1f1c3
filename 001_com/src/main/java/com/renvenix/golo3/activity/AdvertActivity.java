package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.map.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows an ad image full screen and forwards to the configured main activity after 3 seconds, on
 * skip, or when the user comes back to this screen, and closes once it has forwarded.
 */
public class AdvertActivity extends BaseActivity {

	/**定时任务*/
	private Timer timer;
	private Intent intent;
	private ImageView imageView;
	private String picUrl,webUrl;
	private Boolean isResume = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		initView();
		intent = new Intent();
		// Target class comes from app config; the timer, skip button, onResume and onRestart all
		// reuse this one intent.
		intent.setClassName(context, ApplicationConfig.getMain_class_name());
		
		timer = new Timer();
		TimerTask task= new TimerTask(){
			@Override
			public void run() {
				// Runs on the timer thread.
				skipActivity(AdvertActivity.this, intent);
			}
		};
		// 3*1000 ms = 3 seconds before the automatic forward.
		timer.schedule(task, 3*1000);
	}

	/**
	 * 初始化布局
	 */
	@SuppressLint("ResourceAsColor") 
	void initView() {
		picUrl = getIntent().getStringExtra("picUrl");
		webUrl = getIntent().getStringExtra("webUrl");

		LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		imageView = new ImageView(context);
		frameLayout.addView(imageView,imageViewParams);
		imageView.setClickable(true);
		
		LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textViewParams.gravity=Gravity.RIGHT|Gravity.TOP;
		textViewParams.topMargin=(int)resources.getDimension(R.dimen.dp_20);
		textViewParams.rightMargin=(int)resources.getDimension(R.dimen.dp_20);
		frameLayout.addView(textView,textViewParams);
		textView.setText(com.renvenix.oversea.golo3.R.string.skip_advert);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(14);
		
		
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				timer.cancel();
				skipActivity(AdvertActivity.this, intent);
			}
		});
		
		FinalBitmap bitmap = new FinalBitmap(context);
		bitmap.display(imageView, picUrl);
		imageView.setScaleType(ScaleType.FIT_XY);
		
		if(webUrl != null){
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops the automatic forward so the opened link is not replaced; coming back
					// then forwards through onRestart.
					timer.cancel();
					try {
						Uri uri = Uri.parse(webUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isResume && !isFinishing()){
			skipActivity(this, intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the screen has been left once, so the next onResume forwards to the main
		// activity, unless onRestart already has.
		isResume = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		skipActivity(this, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null) timer.cancel();
	}
}
