/*
 * Creates per-user media files on external storage, with one subfolder per media type, and records
 * microphone audio into such a file. Each public create method only picks a subfolder and
 * delegates to createFile. VoiceRecorder is a lazily created single instance whose start and stop
 * share the current recorder and output file.
 */
package message.provider;

import android.media.MediaRecorder;
import android.os.Environment;

import com.renvenix.golo3.config.ApplicationConfig;

import java.io.File;

/**
 * 
 * @Description: 创建媒体文件
 */
public class MediaProvider {

	public static File createVoiceFile(String name) {
		return createFile("/voice", name);
	}

	public static File createThumbFile(String name) {
		return createFile("/thumb", name);
	}

	public static File createPictureFile(String name) {
		return createFile("/picture", name);
	}

	public static File createVideoFile(String name) {
		return createFile("/video", name);
	}

	public static File createCommonFile(String name) {
		return createFile("/file", name);
	}

	public static File createHeadFile(String name) {
		return createFile("/head", name);
	}

	private static File createFile(String type, String name) {
		File folder;
		File result = null;
		int i = 0;
		
		// Each user gets separate folders: external storage/renvenix/golo3/<user id>/<type>.
		folder = new File(Environment.getExternalStorageDirectory().getPath()+"/renvenix/golo3/"+ ApplicationConfig.getUserId()+type);
		// The result stays null when the folder neither exists nor can be created.
		if (folder.exists() && folder.isDirectory() || folder.mkdirs()) {
			result = new File(folder, name);
			// 文件已存在时追加序号
			while (result.exists() && result.isFile()) {
				// A name clash appends a counter: if "a" and "a(0)" exist, the result is "a(1)".
				result = new File(folder, name + "(" + i + ")");
				i++;
			}
		}
		return result;

	}

	/**
	 * 
	 * @Description: 录制音频工具
	 */
	public static class VoiceRecorder {

		private static VoiceRecorder voice;

		private File file;

		private MediaRecorder recorder;

		private VoiceRecorder() {
		}

		public static VoiceRecorder getInstance() {
			if (voice == null)
				voice = new VoiceRecorder();
			return voice;
		}

		public void start() throws Exception {
			if (recorder != null) {
				// A recorder left over from an earlier start is released before a new one is made.
				recorder.release();
			}
			recorder = new MediaRecorder();
			try {
				file = createVoiceFile(String.valueOf(System.currentTimeMillis()));
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(file.getPath());
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				// On failure, the half-configured recorder is released and cleared so that stop()
				// skips it, and then the error is rethrown.
				recorder.release();
				recorder = null;
				throw e;
			}
		}

		public File stop() {
			if (recorder != null) {
				try {
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
				}
			}
			// The file is returned even when no recording is active, so it may come from an
			// earlier start or be null.
			return file;
		}
	}
}
