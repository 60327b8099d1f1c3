package com.renvenix.dbs;

/**
 * Stand-in for the native text library libSearchId (the diagnosis engine's GGP text files, read
 * through JNI). There is no engine here: a library opens only when its file exists, and it holds
 * no texts, so every lookup gives an empty text and the callers take their own no-text branch.
 */
public class SearchId {
	private boolean open;

	/** Returns 0 when the file exists, -1 otherwise. */
	public int ggpOpen(String path) {
		open = path != null && new java.io.File(path).isFile();
		return open ? 0 : -1;
	}

	/** Text of the given id and kind (1 system, 3 data stream, 6 fault, 7 fault state): none here. */
	public byte[] getTextFromLibReturnByte(int id, int kind) {
		return new byte[0];
	}

	public void ggpClose() {
		open = false;
	}
}
