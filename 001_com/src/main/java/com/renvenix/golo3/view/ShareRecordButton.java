/*
 * Turns touch events into a voice recording of at most 60 seconds. recordVoice takes forwarded
 * touch events. A press shows a dialog, starts the RecorderHelper, arms a 60 s runnable and starts
 * mic-level polling. A release stops recording, measures the file and hands the path and seconds
 * to the listener. Dragging well upward discards the recording. The 60 s runnable can stop and
 * report on its own, setting isRecordTooLong so the later release does not repeat the work.
 * isRecording, isRecordTooLong and startTime are shared by these paths.
 */
package com.renvenix.golo3.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.golo3.business.im.message.task.RecorderHelper;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.widget.LcButton;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class ShareRecordButton extends LcButton {

	private int y = 0, startY = 0;

	/**
	 * Created with each new dialog. It is held while the recorder reports state 1 and released on
	 * any other state.
	 */
	private PowerManager.WakeLock mWakeLock;

	private long startTime;

	private long endTime;

	/** 录制是否超时 */
	private boolean isRecordTooLong = false;

	/**
	 * True from showing the dialog until it is dismissed or a gesture ends. It gates mic polling
	 * and the upward-swipe cancel.
	 */
	private boolean isRecording = false;

	private OnFinishedShareRecordListener finishedListener;

	private View lrView = null;

	private ImageView mikeView;

	private RecorderHelper mRecorder = new RecorderHelper();

	private Dialog recordDialog;
	
	private Handler	handler;
	/**
	 * getMaxAmplitude is divided by BASE before conversion to decibels. SPACE is the gap in ms
	 * between mic icon updates.
	 */
	private int		BASE	= 600;
	private int		SPACE	= 300;					// 间隔取样时间
	
	/**
	 * Formats whole seconds with no grouping or decimals, so 45 becomes "45".
	 */
	public static final String Record_Time_Format = "##";

	public ShareRecordButton(Context context) {
		super(context);
	}

	public ShareRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareRecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnFinishedShareRecordListener(OnFinishedShareRecordListener listener) {
		finishedListener = listener;
	}

	/**
	 * Builds the dialog, its mic view, a wake lock and the recorder listener only when no dialog
	 * exists. Dismissing nulls the dialog, so each press builds them again. Within this method,
	 * isRecording is reset only when a showing dialog is dismissed.
	 */
	protected void showDynamicRecordDialog(boolean shown) {
		if (shown) {
			if (recordDialog == null) {
				recordDialog = new Dialog(getContext(), R.style.shareVoiceDialog);
				lrView = LayoutInflater.from(this.getContext()).inflate(R.layout.share_new_dialog_record, null);
				mikeView = (ImageView) lrView.findViewById(R.id.dialog_record_mike);
				mWakeLock = ((PowerManager) getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");

				// 注册录制状态改变监听器
				mRecorder.setOnStateChangedListener(new RecorderHelper.OnStateChangedListener() {

					@Override
					public void onStateChanged(int state) {
						switch (state) {
						case 1:
							mWakeLock.acquire();
							break;
						default:
							if (mWakeLock.isHeld()){
								mWakeLock.release();
							}
						}
					}

					@Override
					public void onError(int error) {
					}
				});
				recordDialog.setContentView(lrView);
			}
			recordDialog.show();
			isRecording = true;
		} else {
			if (recordDialog != null && recordDialog.isShowing()) {
				recordDialog.dismiss();
				isRecording = false;
				recordDialog = null;
			}
		}
	}

	// 录制控制
	public void recordVoice(MotionEvent event){
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			try {
                // A fresh handler per press carries the mic-level polling that updateMicStatus
                // starts below. Polling proceeds because showing the dialog has just set
                // isRecording.
                handler = new MyHandler();
				showDynamicRecordDialog(true);
				Utils.Vibrate((Activity) getContext(), 300);
                mRecorder.startRecording(getContext());
				startTime = System.currentTimeMillis();
				// Arms the 60 s limit. ACTION_UP and the upward swipe remove it.
				postDelayed(mLongPressRunnable, 1000 * 60);
				updateMicStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 长按后 移除runnable
            removeCallbacks(mLongPressRunnable);
			// 录制时间超过60秒，录制已取消
			if (!isRecordTooLong) {
				// Skipped when the limit runnable or a swipe already stopped the recorder, since
				// that path has already reported or deleted the file.
				try {
					showDynamicRecordDialog(false);
					isRecording = false;
					File soundFile = mRecorder.stopRecording();
                    MediaPlayer mediaPlayer = new MediaPlayer();
					if(soundFile.exists()){
                        mediaPlayer.setDataSource(soundFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        // The length is read back from the file and truncated to whole seconds.
                        // For example, 2700 ms gives 2, while 800 ms gives 0, which is rejected
                        // below and the file deleted.
                        int time = mediaPlayer.getDuration() / 1000;
                        GoloLog.ii("hsy", "MotionEvent.ACTION_UP ShareRecordButton >>>>>>>> mediaplayer.getDuration = " + mediaPlayer.getDuration() + "\n");
                        GoloLog.ii("hsy", "MotionEvent.ACTION_UP >>>>>>> ShareRecordButton time = " + time + "\n");
                        if (time > 60){
                            time = 60;
                        }
                        GoloLog.ii("hsy", "MotionEvent.ACTION_UP >>>>>>> ShareRecordButton time.60 = " + time + "\n");
                        if (time < 1){
                            Toast.makeText(getContext(), getResources().getString(R.string.recordvoice_time_lower1), Toast.LENGTH_SHORT).show();
                            soundFile.delete();
                        }else{
                            // The listener receives the file path and the seconds as text, capped
                            // at 60.
                            DecimalFormat fmt = new DecimalFormat(Record_Time_Format);
                            String length = fmt.format(time);
                            GoloLog.ii("hsy", " MotionEvent.ACTION_UP >>>>>>>> ShareRecordButton.length = " + length + "\n");
                            if (finishedListener != null && length != null) {
                                finishedListener.onFinishedRecord(soundFile.getAbsolutePath(), length);
                            }
                        }
					}else{
						Toast.makeText(getContext(), getResources().getString(R.string.recordvoice_time_lower1), Toast.LENGTH_SHORT).show();
					}
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 松开按钮后，不论如何都应将Runnable移除，并重置录制超时标志
			isRecordTooLong = false;
			break;

		case MotionEvent.ACTION_MOVE:
			y = (int) event.getY();
			if (isRecording) {
				// startY keeps its initial 0, so the test trips when the finger is more than 300
				// px above the view's top edge, because getY is relative to the view.
				if ((-y - startY) > 300) { //按着手往上移动
					// Setting the flag makes the coming ACTION_UP skip stopping and reporting. The
					// recording is stopped and its file deleted here.
					isRecordTooLong = true;
					showDynamicRecordDialog(false);
					isRecording = false;
                    removeCallbacks(mLongPressRunnable);
					File soundFile = mRecorder.stopRecording();
					if (soundFile.exists()) {
						soundFile.delete();
					}
				}
			}
			break;
		default:
			break;
		}
	}

    // 录制满60秒后停止录制并回调结果
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
            try{
                // Runs on the view's thread via postDelayed. If the file is shorter than 60 s it
                // runs again after the gap instead of holding the thread, e.g. 59200 ms runs again
                // 800 ms later, unless 60 s and that gap have passed since the start.
                File soundFile = mRecorder.sampleFile();
                MediaPlayer mediaplayer = new MediaPlayer();
                if(soundFile.exists()) {
                    mediaplayer.setDataSource(soundFile.getAbsolutePath());
                    mediaplayer.prepare();
                    // With a file of 60 s or more, diffTime stays 0 and the code falls through to
                    // stopping. If reading the length throws, the catch also falls through and
                    // stops at once.
                    int maxLimit = 1000 * 60;
                    int diffTime = 0;
                    int playerTime = mediaplayer.getDuration();
                    GoloLog.ii("hsy", "长按超过60的时候 >>>>>>>> mediaplayer.getDuration = "+mediaplayer.getDuration()+"\n");
                    if (playerTime < maxLimit) {
                        diffTime = maxLimit - playerTime;
                    }
                    GoloLog.ii("hsy", "长按超过60的时候 >>>>>>>> diffTime = " + diffTime + "\n");
                    if (diffTime > 0 && System.currentTimeMillis() - startTime < maxLimit + diffTime) {
                        mediaplayer.release();
                        postDelayed(this, diffTime);
                        return;
                    }
                }
                mediaplayer.release();
            }catch(Exception ex){
                ex.printStackTrace();
            }
			// 录制时间超过1分钟，停止录制，标识录制超时
			isRecordTooLong = true;
			// From here the recording is stopped for good. isRecordTooLong stays set until the
			// finger lifts, so ACTION_UP does not stop or report a second time.
			Toast.makeText(getContext(), getContext().getString(R.string.recording_time_toolong), Toast.LENGTH_SHORT).show();
			try {
				// 隐藏悬浮动画
				showDynamicRecordDialog(false);
				// 更改状态
				isRecording = false;
				// 关闭录音 并获取录音文件
				File soundFile = mRecorder.stopRecording();
				// 更改时间标识
				endTime = System.currentTimeMillis();
				GoloLog.ii("hsy", " ShareRecordButton.endTime = " + endTime + "\n");
				// 录制时间(秒)
				int time = (int) (endTime - startTime) / 1000;
				GoloLog.ii("hsy", " ShareRecordButton.time = " + time + "\n");
				if (time > 60){
					time = 60;
				}
				GoloLog.ii("hsy", " ShareRecordButton.time.60 = " + time + "\n");
				DecimalFormat fmt = new DecimalFormat(Record_Time_Format);
				String length = fmt.format(time); 
				GoloLog.ii("hsy", " ShareRecordButton.length = " + length + "\n");
				if (finishedListener != null && length != null){
					finishedListener.onFinishedRecord(soundFile.getAbsolutePath(), length);
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * 更新话筒状态
	 */
	private void updateMicStatus() {
		// Polling stops by itself once isRecording turns false, or if the dialog's view does not
		// exist yet. Otherwise it reschedules every SPACE ms.
		if (!isRecording || mikeView == null) {
			return;
		}
		// Example: an amplitude of 19200 gives ratio 32, and 20·log10(32) ≈ 30.1, so db is 30, the
		// bucket is 7 and the icon is volume_8. Ratios of 1 or less stay at 0 dB. Buckets past 9
		// fall to the default icon.
		int ratio = mRecorder.getMaxAmplitude() / BASE;
		int db = 0;// 分贝
		if (ratio > 1)
			db = (int) (20 * Math.log10(ratio));
		switch (db / 4) {
		case 0:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_0);
			break;
		case 1:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_2);
			break;
		case 2:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_3);
			break;
		case 3:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_4);
			break;
		case 4:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_5);
			break;
		case 5:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_6);
			break;
		case 6:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_7);
			break;
		case 7:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_8);
			break;
		case 8:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_9);
			break;
		case 9:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_9);
			break;
		default:
			mikeView.setImageResource(R.drawable.audio_recorder_volume_5);
		}
		handler.postDelayed(mUpdateMicStatusTimer, SPACE);
	}

	private Runnable	mUpdateMicStatusTimer	= new Runnable(){

		@Override
		public void run() {
			updateMicStatus();
		}
	};
	
	public interface OnFinishedShareRecordListener {
		/**
		 * second is the recording length in whole seconds, formatted with Record_Time_Format.
		 */
		public void onFinishedRecord(String audioPath, String second);
	}
	
	class MyHandler extends GoloHandler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
	
			}
			super.handleMessage(msg);
		}
	}
}
