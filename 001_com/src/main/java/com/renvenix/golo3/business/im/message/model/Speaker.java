/*
 * Wraps an Android TextToSpeech engine for spoken notifications. The constructor starts the
 * engine, which later calls back onInit. onInit picks a locale and sets ready, and speak queues
 * text only once ready is set and allow(true) has been called. A language that fails or is
 * unsupported is reported through the broadcast action "engine.voice.library", which carries a
 * result code.
 */
package com.renvenix.golo3.business.im.message.model;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Speaker implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;

	private Context context;

	private boolean ready = false;

	private boolean allowed = false;

	private boolean isReady = false;

	private boolean isUpdate = false;

	private List<TextToSpeech.EngineInfo> list = new ArrayList<TextToSpeech.EngineInfo>();

	public Speaker(Context context) {
		this.context = context;
		// A configured engine name is used only on API 14 and above, where the three-argument
		// constructor exists. The engine list is fetched only when no name is configured, so
		// otherwise it stays empty.
		if (!StringUtils.isEmpty(GoloMessageService.engineName)) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tts = new TextToSpeech(context, this,
						GoloMessageService.engineName);
			} else {
				tts = new TextToSpeech(context, this);
			}
		} else {
			tts = new TextToSpeech(context, this);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				list = tts.getEngines();
			}
		}
		// isUpdate is set when the default engine is Pico and it is the only engine listed, or
		// when the default is the Google engine; with a configured engine name the list is empty,
		// so the Pico case cannot match.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			String defaultEngine = tts.getDefaultEngine();
			if ("com.svox.pico".equals(defaultEngine) && list != null
					&& list.size() == 1) {
				isUpdate = true;
			} else if ("com.google.android.tts".equals(defaultEngine)) {
				isUpdate = true;
			}
		}
	}

	public boolean isUpdate() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return isUpdate;
		} else {
			return false;
		}
	}

	/**
	 * 是否允许播放
	 */
	public void allow(boolean allowed) {
		this.allowed = allowed;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			String lan = LanguageUtils.getLanguage();
			// US English is set first so that result holds a value if a later setLanguage throws;
			// languages not listed here fall back to the device default locale.
			int result = tts.setLanguage(Locale.US);
			try {
				if ("ja".equals(lan)) {
					result = tts.setLanguage(Locale.JAPAN);
				} else if ("ko".equals(lan)) {
					result = tts.setLanguage(Locale.KOREA);
				} else if ("it".equals(lan)) {
					result = tts.setLanguage(Locale.ITALIAN);
				} else if ("fr".equals(lan)) {
					result = tts.setLanguage(Locale.FRANCE);
				} else if ("de".equals(lan)) {
					result = tts.setLanguage(Locale.GERMAN);
				} else {
					result = tts.setLanguage(Locale.getDefault());
				}
			} catch (Exception e) {
				// The broadcast here carries 0, while result keeps the US outcome for the check
				// below.
				e.printStackTrace();
				Intent mIntent = new Intent("engine.voice.library");
				mIntent.putExtra("result", 0);
				context.sendBroadcast(mIntent);
			}
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Intent mIntent = new Intent("engine.voice.library");
				mIntent.putExtra("result", result);
				context.sendBroadcast(mIntent);
				ready = false;
			} else {
				ready = true;
			}
		}
	}

	public void speak(String text) {
		// Text is queued behind anything already playing, on the notification stream; isReady is
		// true only while this call runs.
		if (ready && allowed) {
			isReady = true;
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put(TextToSpeech.Engine.KEY_PARAM_STREAM,
					String.valueOf(AudioManager.STREAM_NOTIFICATION));
			tts.speak(text, TextToSpeech.QUEUE_ADD, hash);
			isReady = false;
		}
	}

	public boolean isSpeaking() {
		return isReady;
	}

	/**
	 * Queues duration milliseconds of silence after any pending speech.
	 */
	public void pause(int duration) {
		tts.playSilence(duration, TextToSpeech.QUEUE_ADD, null);
	}

	public void destroy() {
		tts.shutdown();
	}
}
