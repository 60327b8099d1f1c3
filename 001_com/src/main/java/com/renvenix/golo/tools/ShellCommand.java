package com.renvenix.golo.tools;

import java.io.IOException;

/**
 * 执行一条shell命令(经"sh -c")，返回其输出
 */
public class ShellCommand {

	public static String execute(String command) throws IOException {
		return ShellExe.execCommand(new String[] { "sh", "-c", command });
	}
}
