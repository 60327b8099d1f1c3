package com.renvenix.golo.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 执行一条外部命令，返回其标准输出
 */
public class ShellExe {

	public static String execCommand(String[] command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		try {
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return out.toString().trim();
		} finally {
			process.getInputStream().close();
			process.getErrorStream().close();
			process.getOutputStream().close();
			process.destroy();
		}
	}
}
