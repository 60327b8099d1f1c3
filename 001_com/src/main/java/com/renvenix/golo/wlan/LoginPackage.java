package com.renvenix.golo.wlan;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.Tools;

/**
 * 登录包(业务2)。数据为依次排列的字符串，每个字符串前有2字节小端长度：
 * 逻辑序列号、设备Key(DPU返回的DKEY)、IMEI、SIM卡号、Boot版本、Download版本
 */
public class LoginPackage extends WlanPackage {

	public LoginPackage(Context context) {
		super(WlanDataExchange.BUSINESS_ID_LOGIN, toBytes(context));
	}

	/**
	 * 只有从DPU读到序列号和Key之后才能登录
	 */
	public static boolean isReady() {
		return Common.serialNUM != null && !"".equals(Common.serialNUM)
				&& Common.DKEY != null && !"".equals(Common.DKEY);
	}

	private static byte[] toBytes(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SERIAL_NUM", Context.MODE_PRIVATE);
		String[] fields = {
				sp.getString("serialNUM_logical", Common.serialNUM),
				sp.getString("key", Common.DKEY),
				Common.IMEI, Common.SIM, Common.bootVersion, Common.downloadVersion };
		byte[] result = new byte[0];
		for (String f : fields) {
			byte[] s = (f == null ? "" : f).getBytes();
			byte[] item = new byte[2 + s.length];
			Tools.u16little(item, 0, s.length);
			System.arraycopy(s, 0, item, 2, s.length);
			result = concat(result, item);
		}
		return result;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
