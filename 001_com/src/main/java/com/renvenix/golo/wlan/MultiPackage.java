package com.renvenix.golo.wlan;

import com.renvenix.golo.MainService;
import com.renvenix.golo.Settings;

import java.nio.ByteBuffer;

/**
 * 组包(业务9)：数据为若干完整的子包首尾相接(每个子包以自身的2字节小端长度开头)，
 * 总长不超过 GPS上送周期 * 32 字节
 */
public class MultiPackage extends WlanPackage {
	public ByteBuffer buffer;
	private int size = 0;

	public MultiPackage() {
		super(WlanDataExchange.BUSINESS_ID_MULTI_PKG, new byte[0]);
		buffer = ByteBuffer.allocate(Math.max(Settings.getInstance(MainService.mContext).getGpsCycle() * 32, 1));
	}

	/**
	 * 加入一个子包；放不下时返回false
	 */
	public boolean addPackage(byte[] pkg) {
		if (buffer.remaining() < pkg.length) {
			return false;
		}
		buffer.put(pkg);
		size++;
		return true;
	}

	/**
	 * 已加入的子包数
	 */
	public int getSize() {
		return size;
	}

	@Override
	public byte[] getBytes() {
		data = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, data, 0, data.length);
		return super.getBytes();
	}
}
