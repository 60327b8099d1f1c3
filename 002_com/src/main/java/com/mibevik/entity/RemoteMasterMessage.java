/*
 * Builds the master side's user record from a length-prefixed byte message. Byte 0 gives the
 * user-name length; the name bytes follow, then one length byte for the CC key, then the key
 * bytes. The constructor clamps each declared length to the bytes that are actually present, so
 * short or empty input yields shorter or empty fields instead of reading past the array.
 */
package com.mibevik.entity;

import android.util.Log;

import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;

/*
 * 主机的用户信息
 */
public class RemoteMasterMessage {
	public static boolean D = true;

	private String userName;
	private String CCkey;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCCkey() {
		return CCkey;
	}

	public void setCCkey(String cCkey) {
		CCkey = cCkey;
	}

	// 接收到的数据依次是主机用户名长度, 主机用户名, CC的长度，CC内容
	public RemoteMasterMessage(byte[] information){
		// i is used only to read byte 0 here; the loops below reset it before reuse.
		int i = 0;
		int InformationLen = information.length;
		// 保存主机用户名
		byte userNameDataLen = InformationLen > 0 ? information[i++] : 0;
		
		// For {5,'a','b'} the declared length 5 is cut to 2 available bytes, so the name covers
		// indexes 1 and 2.
		int userNameLen = clampLength(ByteHexHelper.byteToInt(userNameDataLen), InformationLen - 1);
		byte[] userNameData = new byte[userNameLen];
		for (i = 0; i < userNameLen; i++) {
			userNameData[i] = information[i + 1];
		}
		userName = ByteHexHelper.byteToWord(userNameData);

		// 保存CC
		int CCKeyDataNum = 1 + userNameLen;
		// For {2,'a','b',1,'x'} the key length byte sits at index 3, giving min(1, 5-3-1) = 1 key
		// byte at index 4; when the name already fills the array, the key is empty.
		int CCKeyLen = CCKeyDataNum < InformationLen
				? clampLength(ByteHexHelper.byteToInt(information[CCKeyDataNum]), InformationLen - CCKeyDataNum - 1)
				: 0;
		byte[] ccKeyData = new byte[CCKeyLen];
		for (i = 0; i < CCKeyLen; i++) {
			ccKeyData[i] = information[CCKeyDataNum + 1 + i];
		}
		CCkey = ByteHexHelper.byteToWord(ccKeyData);
		// Only the user name is written to the log; the key is replaced by asterisks.
		Log.d("Sanda", "UseName:" + userName + "CC:" + "****");
	}

	/**
	 * When available is negative the result is 0; otherwise it falls in the range 0 to available.
	 */
	private static int clampLength(int declared, int available) {
		return Math.max(0, Math.min(declared, available));
	}

}
