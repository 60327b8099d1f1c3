package com.mibevik.expeditionphone;

import java.io.File;

/** State of a file transfer to the connector. */
public class ProgressInfo {
	public File file;
	public int current, fileSum, totalBytes, sentBytes, leftHours, leftMinites, leftSeconds, percent;

	public ProgressInfo setFile(File file) { this.file = file; return this; }
	public ProgressInfo setCurrent(int v) { current = v; return this; }
	public ProgressInfo setFileSum(int v) { fileSum = v; return this; }
	public ProgressInfo setTotalBytes(int v) { totalBytes = v; return this; }
	public ProgressInfo setSentBytes(int v) { sentBytes = v; return this; }
	public ProgressInfo setLeftHours(int v) { leftHours = v; return this; }
	public ProgressInfo setLeftMinites(int v) { leftMinites = v; return this; }
	public ProgressInfo setLeftSeconds(int v) { leftSeconds = v; return this; }
	public ProgressInfo setPercent(int v) { percent = v; return this; }
}
