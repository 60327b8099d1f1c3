/*
 * Maps a diagnosis mode code to the byte array sent down as the mode command. Each listed case
 * builds a new array that starts with 0x2a, and only POWER, SAFE, BODY and the three pairings log
 * the choice.
 */
package com.renvenix.golo3.helper.service;

/**
 * 车诊断模式类型
 */
public class DiagMode {
	public static final int POWER = 1;
	public static final int SAFE = 2;
	public static final int BODY = 3;
	public static final int POWER_SAFE = 4;
	public static final int POWER_BODY = 5;
	public static final int SAFE_BODY = 6;
	public static final int ALL = 7;
	public static final int FAST = 8;
	public static final int CLEAR = 9;
	
	private static byte[] modeArray = {0x2a,0x02,(byte) 0xff};

	// 根据诊断模式获取下发的模式指令数据
	public static byte[] getModeArray(int type) {
		switch(type){
			case POWER:
				Trace.Debug("######diag  power");
				// In each 0x03 form, the third byte matches how many bytes follow it: 7 here, 6
				// for SAFE and BODY, and 13 or 12 for the pairings. Editing a list means updating
				// that byte too.
				return  new byte[]{0x2a, 0x03, 0x07, 0x01,0x02,0x03,0x04,0x05,0x07,0x0f};
			case SAFE:
				Trace.Debug("######diag  safe");
				return  new byte[]{0x2a, 0x03, 0x06, 0x0C,0x08,0x06,0x12,0x0B,0x0D};
			case BODY:
				Trace.Debug("######diag  body");
				return  new byte[]{0x2a, 0x03, 0x06, 0x00,0x09,0x0A,0x10,0x0E,0x11};
			case POWER_SAFE:
				Trace.Debug("######diag  power_safe");
				return  new byte[]{0x2a, 0x03, 0x0D,
						0x01,0x02,0x03,0x04,0x05,0x07,0x0f,
						0x0C,0x08,0x06,0x12,0x0B,0x0D};
			case POWER_BODY:
				Trace.Debug("######diag  power_body");
				return  new byte[]{0x2a, 0x03, 0x0D,
						0x01,0x02,0x03,0x04,0x05,0x07,0x0f,
						0x00,0x09,0x0A,0x10,0x0E,0x11};
			case SAFE_BODY:
				Trace.Debug("######diag  safe_body");
				return  new byte[]{0x2a, 0x03, 0x0C,
						0x00,0x09,0x0A,0x10,0x0E,0x11,
						0x0C,0x08,0x06,0x12,0x0B,0x0D};
			case ALL:
				return new byte[]{0x2a, 0x02, (byte) 0xff};
			case FAST:
				return new byte[]{0x2a, 0x02, 0x00};
		}
		
		// CLEAR and every unlisted code land here. They get the one static array rather than a
		// fresh copy, and its contents equal the ALL result.
		return modeArray ;
	}
}
