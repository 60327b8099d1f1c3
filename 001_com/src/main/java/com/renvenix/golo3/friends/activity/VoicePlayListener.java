package com.renvenix.golo3.friends.activity;

/**
 * 播放语音接口
 */
public interface VoicePlayListener {

	/**
	 * 
	 * @param path 音频文件路径
	 */
	public void play(String path);
	
}
