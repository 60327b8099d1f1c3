package com.renvenix.golo.wlan;

import android.content.Context;

import com.renvenix.golo.Settings;
import com.renvenix.golo.tools.GoloUtils;

/**
 * 登录应答(业务0x1002)的数据：
 *  第0字节：结果(1成功，0失败，2/3重定向)
 *  成功时：32字节token，然后5个小端16位周期(秒或个数)：心跳周期、GPS上送周期、GPS采样周期、
 *         数据流上送周期、数据流采样周期
 *  重定向时：2字节小端端口，其后为主机名
 */
public class LoginResponse {
	private int result;
	private String token;
	private String domain;
	private int port;
	private int[] cycles;

	public static LoginResponse fromData(byte[] data) {
		LoginResponse r = new LoginResponse();
		if (data == null || data.length < 1) {
			return r;
		}
		r.result = data[0] & 0xFF;
		if (r.result == 1 && data.length >= 1 + 32 + 10) {
			r.token = new String(data, 1, 32);
			r.cycles = new int[5];
			for (int i = 0; i < 5; i++) {
				r.cycles[i] = GoloUtils.parseShortFromArrayAsLittle(data, 33 + 2 * i);
			}
		} else if ((r.result == 2 || r.result == 3) && data.length >= 3) {
			r.port = GoloUtils.parseShortFromArrayAsLittle(data, 1);
			r.domain = new String(data, 3, data.length - 3);
		}
		return r;
	}

	public int getResult() {
		return result;
	}

	public String getToken() {
		return token;
	}

	public String getDomain() {
		return domain;
	}

	public int getPort() {
		return port;
	}

	/**
	 * 保存中心下发的周期参数
	 */
	public void saveToSettings(Context context) {
		if (cycles == null) {
			return;
		}
		Settings settings = Settings.getInstance(context);
		settings.setPingCycle(cycles[0]);
		settings.setGpsCycle(cycles[1]);
		settings.setGpsSampleCycle(cycles[2]);
		settings.setDataStreamCycle(cycles[3]);
		settings.setDataStreamSampleCycle(cycles[4]);
	}
}
