package com.renvenix.golo3.business.im.message.task;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import message.provider.MediaProvider;

/**
 * Records a voice message (AMR, from the microphone) into a new voice file. The listener hears the
 * state (1 recording, 0 idle) and errors (1 the recorder could not start); getMaxAmplitude gives
 * the loudness since the last call, for the level shown while recording.
 */
public class RecorderHelper {

	public static final int IDLE = 0;
	public static final int RECORDING = 1;
	public static final int ERROR_START = 1;

	/** Hears the recording's state and errors. */
	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	private MediaRecorder recorder;
	private File sampleFile;
	private OnStateChangedListener listener;

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	/** The file of the current or last recording; null before the first. */
	public File sampleFile() {
		return sampleFile;
	}

	/** Starts recording into a new voice file; a recording already running is stopped first. */
	public void startRecording(Context context) {
		stopRecording();
		sampleFile = MediaProvider.createVoiceFile(String.valueOf(System.currentTimeMillis()));
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(sampleFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			if (listener != null) {
				listener.onError(ERROR_START);
			}
			return;
		}
		if (listener != null) {
			listener.onStateChanged(RECORDING);
		}
	}

	/** Stops the recording and returns its file (null when nothing was recorded). */
	public File stopRecording() {
		if (recorder == null) {
			return sampleFile;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stopped right after the start: nothing was recorded
			e.printStackTrace();
			sampleFile.delete();
			sampleFile = null;
		}
		recorder.release();
		recorder = null;
		if (listener != null) {
			listener.onStateChanged(IDLE);
		}
		return sampleFile;
	}

	/** The loudest level since the last call, 0 when not recording. */
	public int getMaxAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}
}
