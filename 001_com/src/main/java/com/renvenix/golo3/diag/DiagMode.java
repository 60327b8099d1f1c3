/*
 * Maps a diagnosis mode constant to the command bytes for that mode. The single, paired and
 * full-scan modes each get a fixed array that is built fresh on every call.
 */
package com.renvenix.golo3.diag;

public class DiagMode {

	/** 上电诊断 */
	public static final int POWER = 1;
	/** 下电诊断 */
	public static final int SAFE = 2;
	/** 车身诊断 */
	public static final int BODY = 3;
	/** 上电、下电 */
	public static final int POWER_SAFE = 4;
	/** 上电、车身 */
	public static final int POWER_BODY = 5;
	/** 下电、车身 */
	public static final int SAFE_BODY = 6;
	/** 全扫 */
	public static final int ALL = 7;
	/** Fast诊断 */
	public static final int FAST = 8;
	/** 清码诊断 */
	public static final int CLEAR = 9;

	/**
	 * Fallback for any mode without its own case, CLEAR included. Nothing in this class assigns
	 * it, so it stays null until something else does.
	 */
	byte[] modeArray;

	/**
	 * 获取诊断模式的
	 * 
	 * @param modeType
	 *            模式类型
	 * @return 模式命令
	 */
	public byte[] getModeArray(int modeType) {
		byte[] bs;
		switch (modeType) {
		case POWER:
			// Each call creates a new array, so a caller can change the result without affecting
			// later calls.
			bs = new byte[] { 0x2a, 0x03, 0x07, 0x01, 0x02, 0x03, 0x04, 0x05, 0x07, 0x0f };
			break;
		case SAFE:
			bs = new byte[] { 0x2a, 0x03, 0x06, 0x0c, 0x08, 0x06, 0x12, 0x0b, 0x0d };
			break;
		case BODY:
			bs = new byte[] { 0x2a, 0x03, 0x06, 0x00, 0x09, 0x0a, 0x10, 0x0e, 0x11 };
			break;
		case POWER_SAFE:
			bs = new byte[] { 0x2a, 0x03, 0x0d, 0x01, 0x02, 0x03, 0x04, 0x05, 0x07, 0x0f, 0x0c, 0x08, 0x06,
					0x12, 0x0b, 0x0d };
			break;
		case POWER_BODY:
			bs = new byte[] { 0x2a, 0x03, 0x0d, 0x01, 0x02, 0x03, 0x04, 0x05, 0x07, 0x0f, 0x00, 0x09, 0x0a,
					0x10, 0x0e, 0x11 };
			break;

		case SAFE_BODY:
			bs = new byte[] { 0x2a, 0x03, 0x0c, 0x00, 0x09, 0x0a, 0x10, 0x0e, 0x11, 0x0c, 0x08, 0x06, 0x12,
					0x0b, 0x0d };
			break;
		case ALL:
			bs = new byte[] { 0x2a, 0x02, (byte) 0xff };
			break;
		case FAST:
			// FAST returns a zero-length array rather than null.
			bs = new byte[] {};
			break;
		default:
			bs = modeArray;
			break;
		}
		return bs;
	}

}
