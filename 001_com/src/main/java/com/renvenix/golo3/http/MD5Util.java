/*
 * Computes an MD5 digest as 32 lowercase hex characters and builds a password code from two MD5
 * passes. The second pass puts the user id in the middle of the first digest, and the result puts
 * vcode in the middle of the second digest.
 */
package com.renvenix.golo3.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * s must not be null. An empty string is returned only if the MD5 algorithm is unavailable.
	 */
	public static String MD5(String s) {
		String digestStr = "";
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			try {
				digest.update(s.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads a single hex digit with a leading zero, so byte 0x0a becomes "0a" and 16
				// bytes always give 32 characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			digestStr = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return digestStr;
	}

	/**
	 * <p>
	 * MD5 算法处理表单信息，再次追加返回Vcode。
	 * </p>
	 * <ul>
	 * <li>第一次MD5，返回32位小写。</li>
	 * <li>第二次MD5，对第一次MD5结果的前16位 + userid + 后16位进行MD5</li>
	 * <li>在第二次MD5结果的前16位和后16位中间插入 返回的Vcode</li>
	 * </ul>
	 * 
	 * @param password
	 *            可传入password参数一般传entity里面的字符串参数
	 * @param userid
	 *            用户名id
	 * @param vcode
	 *            随机数
	 */
	public static String MD5ForPassword(String password, String userid,
			String vcode) {
		String firstMd5 = MD5(password);
		String firstMd5beforeStr = "";
		String firstMd5afterStr = "";
		// If the first digest were shorter than 32 characters, both halves would stay empty and
		// the second pass would hash only userid.
		if (!TextUtils.isEmpty(firstMd5) && firstMd5.length() >= 32) {
			firstMd5beforeStr = firstMd5.substring(0, 16);
			firstMd5afterStr = firstMd5.substring(16);
		}
		String md5 = MD5(firstMd5beforeStr + userid + firstMd5afterStr);
		String secondMd5beforeStr = "";
		String secondMd5afterStr = "";
		if (!TextUtils.isEmpty(md5) && md5.length() >= 32) {
			secondMd5beforeStr = md5.substring(0, 16);
			secondMd5afterStr = md5.substring(16);
		}
		// With vcode "1234", the result is 16 hex characters, then "1234", then 16 hex characters,
		// which is 36 characters in all.
		return secondMd5beforeStr + vcode + secondMd5afterStr;
	}

}
