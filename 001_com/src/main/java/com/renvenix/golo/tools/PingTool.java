/*
 * Runs ping through a sh child process and extracts the round-trip time from its output. The
 * one-host overload builds a single "-c 1" ping command for the array overload. The array overload
 * writes each command to the shell, sends exit, waits, then scans stdout. The parsed time is kept
 * in the static pingForTime, which all calls and threads share and which is never reset, so a call
 * whose output has no time line returns the previous result, or -1 before any success.
 */
package com.renvenix.golo.tools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 执行ping命令，获取响应时间
 */
public class PingTool {
    public static final String TAG = PingTool.class.getSimpleName();
    public static final String COMMAND_SH = "sh";
    public static final String COMMAND_LINE_END = "\n";
    public static final String COMMAND_EXIT = "exit\n";

    private static final boolean ISDEBUG = false;
    public static int pingForTime=-1;
    /**
     * ping指定地址一次，返回最近一次解析到的响应时间
     *
     * @param command
     * @return
     */
    public static int execute(String command) {
    	String commandtemp="/system/bin/ping -c 1 "+command;
        return execute(new String[]{commandtemp});
    }

    /**
     * 在sh中执行命令，返回最近一次解析到的响应时间
     */
    public static int execute(String[] commands) {
		// With nothing to run, the stored time is returned unchanged.
		if (commands == null || commands.length == 0)
		    
		return pingForTime;
		
		debug("execute command start : " + commands);
		
		Process process = null;
		
		BufferedReader successReader = null;
		
		BufferedReader errorReader = null;
		
		StringBuilder errorMsg = null;
		
		DataOutputStream dos = null;
		
		int status = -1;
		try {
		    process = Runtime.getRuntime().exec(COMMAND_SH);
		    dos = new DataOutputStream(process.getOutputStream());
		    for (String command : commands) {
		        if(command==null) continue;
		        dos.write(command.getBytes());
		        dos.writeBytes(COMMAND_LINE_END);
		        dos.flush();
		        
		    }
		    dos.writeBytes(COMMAND_EXIT);
		    dos.flush();
		    
		    // Output is read only after the shell has exited.
		    status = process.waitFor();
		    errorMsg = new StringBuilder();
		    successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		    errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		    String lineStr;
		    while ((lineStr = successReader.readLine()) != null) {
		    	// If parsing fails, control jumps to the catch below, so the remaining lines are
		    	// not read.
		    	if(lineStr.indexOf(" time=")>0){
		    		// Takes the text between " time=" and the next space. A decimal such as "27.4"
		    		// is parsed and truncated to whole milliseconds.
		    		pingForTime=(int) Double.parseDouble(lineStr.split(" time=")[1].split(" ")[0]);
		    	}
				debug(" command line item : " + lineStr);
		    }
		    // 取错误信息
		    while ((lineStr = errorReader.readLine()) != null) {
				errorMsg.append(lineStr);
		    }
		    
		} catch (IOException e) {
		    e.printStackTrace();
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    try {
				if (dos != null) {
				    dos.close();
				}
				if (successReader != null) {
				    successReader.close();
				}
				if (errorReader != null) {
				    errorReader.close();
				}
		    } catch (IOException e) {
		    	e.printStackTrace();
			
		    }
		    if (process != null) {
		    	process.destroy();
		    }
		}
		
		// ISDEBUG is false, so this and every other debug call print nothing.
		debug(String.format(Locale.CHINA, "execute command end,errorMsg:%s,and status %d: ", errorMsg, status));
		return pingForTime;
		
    }

    /**
     * 调试 
     */
    private static void debug(String msg) {
    	
		if (ISDEBUG)
		    System.out.println(msg);
		}
}
