/*
 * Plays one voice clip at a time through a single MediaPlayer that is created when first needed,
 * with an optional frame animation showing playback. play() replaces the player if it is busy or
 * in a bad state, prepares the path asynchronously and starts it once prepared. When a clip
 * finishes, the player is released and the animation resets. isPlay follows the animation and is
 * set by playAnimition, stopPlay and onDestory.
 */
package com.renvenix.golo3.friends.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 
 * 聊天详情页面播放声音
 */
public class VoicePlayImpl implements VoicePlayListener{
	private MediaPlayer mediaPlayer;
	private AnimationDrawable animaition;//播放语音的音频动画

	public boolean isPlay = false ;
	public void setAnimaition(AnimationDrawable animation) {
		this.animaition = animation;
	}
	@Override
	public  void play(String path) {
		// 开始播放语音
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		boolean isPlaying = false;
		try {
			// isPlaying throws on a player in an illegal state; the catch swaps in a new player so
			// reset below can run.
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			// 如果调用IllegalStateException
			mediaPlayer.release();
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
		}
		// A clip still playing is stopped, its player is replaced and the animation reset before
		// the new path loads.
		if (isPlaying) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
			playAnimition(false);
		}
		// 通过异步的方式装载媒体资源
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			// prepareAsync returns before the player is ready; playback starts only in onPrepared.
			mediaPlayer.prepareAsync();
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
			playAnimition(true);
			// 监听播放是否完成
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing and nulling here makes the next play() build a new player.
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
						// 播放完成后停止播放动画
						playAnimition(false);
					}

				}
			});
		} catch (IllegalArgumentException e) {
			// Any setup failure releases and nulls the player, and the next play() creates a fresh
			// one.
			mediaPlayer.release();
			mediaPlayer = null;
			e.printStackTrace();
		} catch (SecurityException e) {
			mediaPlayer.release();
			mediaPlayer = null;
			e.printStackTrace();
		} catch (IllegalStateException e) {
			mediaPlayer.release();
			mediaPlayer = null;
			e.printStackTrace();
		} catch (IOException e) {
			mediaPlayer.release();
			mediaPlayer = null;
			e.printStackTrace();
		}
	}

	public void playAnimition(boolean isPaly) {
		if (animaition != null) {
			if (isPaly) {
				// A running animation is rewound to frame 0 so each clip starts it from the
				// beginning.
				if (animaition.isRunning()) {
					animaition.stop();
					animaition.selectDrawable(0);
				}
				animaition.start();
				isPlay = true ;
			} else {
				animaition.stop();
				animaition.selectDrawable(0);
				isPlay = false ;
			}
		}
	}

	/**
	 * 停止播放语音
	 */
	public void stopPlay() {
		if (mediaPlayer != null) {
			playAnimition(false);
			// The player is paused, not released; clearing the prepared listener stops a clip that
			// is still preparing from starting.
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.pause();
			isPlay = false ;
		}


	}

	/**
	 * 销毁所有对象
	 */
	public void onDestory() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();// 停止播放
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (animaition != null) {
			animaition.stop();// 停止动画
			animaition = null;
		}
		isPlay = false;
	}

}
