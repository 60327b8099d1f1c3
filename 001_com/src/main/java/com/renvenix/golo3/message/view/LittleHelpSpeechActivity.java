package com.renvenix.golo3.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

import message.task.SharePreferenceMsgUtils;

/**
 * Which of the little helper's messages are read aloud (the helper's chat settings open it for a
 * connector that speaks): alarms, fence notices, trips and subscriptions, one switch each, kept
 * where SharePreferenceMsgUtils' getVoice...Setting read them.
 */
public class LittleHelpSpeechActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.little_help_speech_title, R.layout.aamsg_little_help_speech);
		SharePreferenceMsgUtils prefs = SharePreferenceMsgUtils.getInstance();
		bind(view, R.id.speech_alarm_check, "alarm", prefs.getVoiceAlarmSetting());
		bind(view, R.id.speech_fence_check, "fence", prefs.getVoiceFenceSetting());
		bind(view, R.id.speech_trip_check, "trip", prefs.getVoiceTripSetting());
		bind(view, R.id.speech_my_check, "my", prefs.getVoiceMySetting());
	}

	private static void bind(View view, int id, final String kind, boolean on) {
		CheckBox check = (CheckBox) view.findViewById(id);
		check.setChecked(on);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				SharePreferenceMsgUtils.getInstance().saveVoiceSetting(kind, checked);
			}
		});
	}

	@Override
	protected void leftClick() {
		finish();
	}
}
