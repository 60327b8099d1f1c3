/*
 * Runs a background thread that reads the output of "logcat -s Golo". While enabled, it appends
 * each line that contains this process's pid, with a timestamp in front, to a numbered file in the
 * external cache directory's logfiles folder. getInstance lazily builds one shared instance, and
 * the constructor starts both the logcat process and the thread. Nothing is written until startLog
 * opens a file and sets flag. startLog and the write block both lock the instance, so the output
 * stream is never replaced while a line is being written.
 */
package com.renvenix.golo.logger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.ShellCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于采集LOG日志的类
 */
public class LogDumper extends Thread {
	private Process logcatProc = null;
	private BufferedReader reader = null;
	/**
	 * Gates writing in run(). It is volatile so that a change made by startLog on another thread
	 * is seen by the reader thread.
	 */
	private volatile boolean flag = false;
	private String pid = null;
	private FileOutputStream out = null;
	private Context context = null;
	public static LogDumper logDumper = null;
	/**
	 * Bytes written to the current file since startLog opened it. Writing stops once this passes 4
	 * MiB (4 * 1024 * 1024 = 4194304).
	 */
	private int length = 0;

	/**
	 * 获得当前对象的实例
	 * 
	 * @param context
	 * @return
	 */
	public static LogDumper getInstance(Context context) {
		// Only the first call's context is kept, and contexts passed in later calls are ignored.
		if (logDumper == null) {
			logDumper = new LogDumper(context);
		}
		return logDumper;
	}

	/**
	 * LogDump的构造函数
	 * 
	 * @param context
	 *            application的context
	 */
	private LogDumper(Context context) {
		try {
			this.context = context;
			// The -s Golo filter makes logcat print only entries tagged Golo and silences every
			// other tag.
			String cmds = "logcat -s Golo";
			logcatProc = Runtime.getRuntime().exec(cmds);
			reader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
			// The thread starts right away, but it writes nothing until startLog has opened out
			// and set flag.
			start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启日志存储功能
	 */
	@SuppressLint("SimpleDateFormat")
	public synchronized void startLog() {
		try {
			// Writing is switched off first, and the logcat buffer is cleared, before the old
			// stream is closed and a new one is opened.
			flag = false;
			ShellCommand.execute("/system/bin/logcat -c");
			if (out != null)
				out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String path = String.valueOf(context.getExternalCacheDir().getAbsolutePath() + File.separator + "logfiles");
		File dirs = new File(path);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		pid = String.valueOf(android.os.Process.myPid());
		try {
			File[] files = null;
			files = new File(path).listFiles();
			// At 40 or more files, it deletes the file whose name has the smallest number before
			// the first underscore. For files 7_x, 3_x and 5_x, nbr ends at 3 and 3_x is removed.
			// Every name must begin with digits and then an underscore, or Integer.valueOf throws
			// NumberFormatException, which this method does not catch.
			if (files.length >= 40) {
				int nbr = Integer.valueOf(files[0].getName().split("_")[0]);
				String fileName = files[0].getName();
				for (int i = 0; i < files.length; i++) {
					if (Integer.valueOf(files[i].getName().split("_")[0]) <= nbr) {
						nbr = Integer.valueOf(files[i].getName().split("_")[0]);
						fileName = files[i].getName();
					}
				}
				if (!"".equals(fileName)) {
					File fileDelete = new File(path, fileName);
					if (fileDelete.exists()) {
						fileDelete.delete();
					}
				}
			}
			// files is still the listing taken before the deletion, so the new number is the
			// highest prefix plus one. If the highest is 12, the new file is 13_ followed by a
			// yyyyMMddHHmmss stamp and .log.
			if (files.length > 0) {
				int nbr = Integer.valueOf(files[0].getName().split("_")[0]);
				for (int i = 0; i < files.length; i++) {
					if (Integer.valueOf(files[i].getName().split("_")[0]) >= nbr) {
						nbr = Integer.valueOf(files[i].getName().split("_")[0]);
					}
				}
				SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
				String date = ft.format(new Date(System.currentTimeMillis()));
				Common.currentLogName = String.valueOf(nbr + 1) + "_" + date + ".log";
				out = new FileOutputStream(new File(path, Common.currentLogName), true);
				// The new file is opened in append mode, and the size counter starts again at
				// zero.
				length = 0;
			} else {
				SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmss");
				String date = ft.format(new Date(System.currentTimeMillis()));
				Common.currentLogName = String.valueOf(1) + "_" + date + ".log";
				out = new FileOutputStream(new File(path, Common.currentLogName), true);
				length = 0;
			}
		} catch (FileNotFoundException e) {
			GoloLog.e("异常", e);
			e.printStackTrace();
		}

		// Set only at the end, so the thread never sees flag true before out and pid are ready.
		flag = true;
	}

	/***
	 * 不断的从录LOG文件
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void run() {
		try {
			while (true) {
				while (flag) {
					String line = null;
					if (reader != null) {
						// The read happens outside the lock, so a blocked readLine never holds the
						// instance while startLog waits to swap the file.
						line = reader.readLine();
					}
					synchronized (this) {
					// The match is a substring test. If pid is 123, a line that contains 1234 also
					// passes.
					if (out != null && line != null && line.contains(pid) && line.length() != 0) {
						// 4M
						if (length <= 1024 * 1024 * 4) {
							SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String date = ft.format(new Date(System.currentTimeMillis()));
							out.write((date + " " + line + "\n").getBytes());
							out.flush();
							// Counts the encoded bytes of the timestamp, the space, the line and
							// the newline, matching exactly what was written.
							length += (date + " " + line + "\n").getBytes().length;
						}
					}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
