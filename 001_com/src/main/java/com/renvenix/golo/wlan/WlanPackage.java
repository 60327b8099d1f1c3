/*
 * Builds and parses the binary frames sent over the WLAN link: a 2-byte total length, a 2-byte
 * business id, a 1-byte version, the payload, a 4-byte timestamp and a 2-byte CRC, with all
 * multi-byte fields little-endian. getBytes stamps the time and computes the CRC over the frame
 * plus the device token from Settings, while fromData rebuilds an instance from a received array.
 */
package com.renvenix.golo.wlan;

import com.renvenix.golo.MainService;
import com.renvenix.golo.Settings;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.GoloUtils;
import com.renvenix.golo.tools.Tools;

public class WlanPackage {

	public static final int RET_OK = 1;
	public static final int RET_FAIL = 0;

	private static final byte DEFAULT_VERSION = 1;
	public static final int HEADER_LENGTH = 5;
	/**
	 * Fixed bytes around the payload: 5 header bytes + 4 time + 2 CRC = 11, so a 4-byte payload
	 * gives a 15-byte frame.
	 */
	protected static final int BASE_LENGTH  = 11;
	protected int length; //消息总长度,16bit
	protected int businessId; //业务Id,16bit
	protected byte version = DEFAULT_VERSION;
	protected int dataLength; //数据占用字节16bit
	protected byte[] data; //数据
	protected long time;//时间戳，32bit
	protected int crc;//校验码，16bit
	protected String token;//设备token,32bytes

	public static WlanPackage fromData(byte[] data) {
		GoloLog.d("【服务器应答】:"+Tools.bytesToHexString(data));
		WlanPackage msg = new WlanPackage();
		int p = 0;
		msg.length = GoloUtils.parseShortFromArrayAsLittle(data, p);
		p += 2;
		// The declared length must equal the array size, or null is returned, so callers must
		// check for null.
		if(msg.length != data.length){
			GoloLog.i("Receive bad wlan Message!");
			msg = null;
		}else{
			msg.businessId = GoloUtils.parseShortFromArrayAsLittle(data, p);
			p += 2;
			msg.version = data[p++];
			// The payload size follows from the total length, e.g. 20 - 11 = 9 bytes; the CRC is
			// stored as received.
			msg.dataLength = (short)(msg.length - BASE_LENGTH);
			msg.data = new byte[msg.dataLength];
			System.arraycopy(data, p, msg.data, 0, msg.dataLength);
			p = p + msg.dataLength;
			msg.time = GoloUtils.parseIntFromArrayAsLittle(data, p);
			p +=4;
			msg.crc = GoloUtils.parseShortFromArrayAsLittle(data, p);
		}
		return msg;
	}

	public WlanPackage() {

	}

	public WlanPackage(int businessId, byte[] data ) {
		this.dataLength = data.length;
		this.length = data.length + BASE_LENGTH;
		this.businessId = businessId;
		this.data = data;
	}

	public int getBusinessId() {
		return this.businessId;
	}

	public byte[] getData() {
		return this.data;
	}

	public byte[] getBytes() {
		// Uses epoch seconds once time sync has succeeded; only the low 32 bits are written below.
		if(Common.TimeSyncFlag){
			time = System.currentTimeMillis()/1000;
		}else{
			//若没有时间同步成功,就把app启动时的绝对时间与发送时间的绝对值相减,得到的相对时间
			time = System.currentTimeMillis()/1000 - Common.APKStartTime;
		}
		
		dataLength = data.length;
		length = data.length + BASE_LENGTH;
		byte[] result = new byte[length];
		int p = 0;
		// Low byte first, matching the little-endian parsing in fromData.
		result[p++] = (byte) (length & 0xff);
		result[p++] = (byte) ((length >> 8) & 0xff);
		result[p++] = (byte) (businessId & 0xff);
		result[p++] = (byte) ((businessId >> 8) & 0xff);

		result[p++] = version;
		System.arraycopy(data, 0, result, p, dataLength);
		p = p + dataLength;
		result[p++] = (byte) (time & 0xff);
		result[p++] = (byte) ((time >> 8) & 0xff);
		result[p++] = (byte) ((time >> 16) & 0xff);
		result[p++] = (byte) ((time >> 24) & 0xff);
		
		// The token is read on every call and only feeds the CRC; it never goes into the frame.
		token = Settings.getInstance(MainService.mContext).getToken();
		try {
			// 校验数据: 除校验码外的报文 + 32字节token
			byte[] temp = new byte[result.length-2+32];
			int a=0;
			// The CRC input is the frame without its two CRC bytes, followed by the first 32 token
			// bytes; a null or shorter token throws here, leaving the CRC bytes zero.
			System.arraycopy(result, a, temp, a, result.length-2);
			a=a+result.length-2;
			System.arraycopy(token.getBytes(), 0, temp, a, 32);
			a=a+32;
			crc = CRC16.getInstance().getCrc(temp);
			result[p++] = (byte) (crc & 0xff);
			result[p++] = (byte) ((crc >> 8) & 0xff);
		} catch (Exception e) {
			GoloLog.e("【 异常】", e);
			e.printStackTrace();
		}

		return result;
	}
	@Override
	public String toString() {
		return "business id:"+businessId+"length:"+length;
	}
}
