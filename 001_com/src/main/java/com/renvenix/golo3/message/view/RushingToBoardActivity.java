package com.renvenix.golo3.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.oversea.golo3.R;

/**
 * Shown in front when the chat login ended because the account was logged in on another device
 * (or its password changed): MessageDeal has logged out already. The button goes back to the
 * main screen, as the notice of the same event does.
 */
public class RushingToBoardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aamsg_rushing_board);
		findViewById(R.id.rushing_board_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent main = new Intent();
				main.setClassName(ApplicationConfig.packageName, ApplicationConfig.getMain_class_name());
				main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(main);
				finish();
			}
		});
	}
}
