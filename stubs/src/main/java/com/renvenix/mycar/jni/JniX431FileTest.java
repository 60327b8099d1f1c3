package com.renvenix.mycar.jni;

/**
 * Stand-in for the JNI writer of the vendor's .x431 data stream record files (a native library that
 * is not part of this build): no file can be made, so creatFile reports -1 and the caller takes its
 * "could not create the file" branch; the other calls report 0.
 */
public class JniX431FileTest {
	public int init() {
		return 0;
	}

	public int creatFile(String fileName, String language, String diagVersion, String serialNo, int hlsx) {
		return -1;
	}

	public int writeNewGroup(int fileId, String softPackageId, String date) {
		return 0;
	}

	public int readGroupItemColCount(int grp) {
		return 0;
	}

	public int readGroupItemCount(int grp) {
		return 0;
	}

	public int writeEndCloseFile(int grp, String date, int fileId, int hlsx, String fileName) {
		return 0;
	}
}
