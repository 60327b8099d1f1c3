/*
 * Runs the update and reporting tasks: downloading a firmware image over HTTP into app storage,
 * pushing that image to the DPU over the serial link, uploading a log file and fetching
 * configuration. downlaodBIN saves DOWNLOAD.BIN and records its size, MD5 and version through
 * Tools, and sendBootBINForce streams that same file and an MD5 through MainService.uart as a
 * chain of handshake stages. Each stage blocks on a Common lock object with a timeout and counts
 * as passed only if the matching Common flag is true when the wait returns. Clearing Common.flag
 * ends every loop.
 */
package com.renvenix.golo.wlan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.common.SetUrl;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 
 * @ClassName: WlanSend
 * @Description: 串口发送
 */
@SuppressLint("DefaultLocale")
public class WlanSend {
	
	/**
	 * @Title: downlaodBIN
	 * @Description: 升级:下载Download.bin
	 * @param context
	 * @param serialNo
	 * @param versionNO
	 * @return boolean
	 */
	public static boolean downlaodBIN(Context context,String serialNo,String versionNO) {
		// Returns true only when the server reports code 0, the whole body is stored and its MD5
		// matches the first 32 characters of the sign header; every other path, including printed
		// network or file exceptions, returns false.
		try {
			GoloLog.i("【下载Download.bin】");
			
			/*
			 * 连接下载服务器,获取文件MD5值
			*/
			URL url;
			// The host is chosen by SetUrl.isUrlflag and the full address passes through
			// HostAddress.resolveUrl; serial and client version travel as query parameters.
			url = new URL(HostAddress.resolveUrl((SetUrl.isUrlflag() ?"http://mycar.api.update-host.example/mobile/softCenter/goloSoftUpgrade.action":"http://mycar.us.update-host.example/mobile/softCenter/goloSoftUpgrade.action")+"?serialNo="+serialNo+"&clientVersionNo="+versionNO));
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection)url.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(180 * 1000);
			try {
				conn.setRequestMethod("GET");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("content-type", "application/octet-stream");
			conn.setDoInput(true);
			conn.setDoOutput(false);
			// getContentLength returns -1 when the server sends no length, and then the
			// completeness check below passes for any byte count.
			int totalLen = conn.getContentLength();
			
			/*
			 * 获取文件信息
			 */
			if(conn!=null && conn.getResponseCode() == 200){
				if(conn.getHeaderField("code")!=null && conn.getHeaderField("code").equals("0")){
					if(totalLen == 1){
						return false;
					}else if(Double.valueOf(conn.getHeaderField("sign").substring(32).trim())<16){
						return false;
					}else{
						GoloLog.i("【文件的总长度】："+totalLen);
						GoloLog.i("【文件的MD5值】："+conn.getHeaderField("sign").substring(0,32).trim());
						GoloLog.i("【文件的版本】："+conn.getHeaderField("sign").substring(32).trim());
						GoloLog.i("【文件的CODE值】："+conn.getHeaderField("code"));
					}
				}else{
					return false;
				}
			}else{
				return false;
			}
			
			/*
			 * 如果之前存在下载存量,先删除之前的文件以及相应的共享文件夹值
			 */
			String path = context.getFilesDir().getAbsolutePath()+File.separator+"DOWNLOAD.BIN";
			File fileFlag = new File(path);
			if(fileFlag.exists()){
				fileFlag.delete();
			}
			SharedPreferences downloadInfoPreferences = MainService.mContext.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
			downloadInfoPreferences.edit().putBoolean("downloadBINFlag",false).commit();
			downloadInfoPreferences.edit().putInt("totalLen",0).commit();
			downloadInfoPreferences.edit().putString("version",null).commit();
			downloadInfoPreferences.edit().putString("MD5",null).commit();
			
			/*
			 * 获取文件信息
			 */
			String MD5 = new String(conn.getHeaderField("sign").substring(0,32).trim());
			String version = new String("V"+conn.getHeaderField("sign").substring(32).trim());
			
			/*
			 * 下载文件
			 */
			byte[] data = new byte[1024 * 4];
			int lenBuf = 0;
			int len = 0;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(new File(path),false);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
			// Reads 4 KB at a time until end of stream or until Common.flag is cleared; lenBuf
			// counts only bytes written.
			while(Common.flag){
				len = 0;
				if (in != null){ 
					len = in.read(data, 0, data.length);
				}
				if(len <= 0) {
					break;
				}
				GoloLog.i("【下载："+len+"  "+"总长度："+lenBuf+"】");
				if(out!=null){
					out.write(data, 0, len);
					lenBuf = lenBuf + len;
				}
			}
			// Fewer bytes than announced means the transfer stopped early, so false is returned
			// and the partial file stays until a later call deletes it.
			if(totalLen <= lenBuf){
				// 完毕，关闭流
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			else{
				
				return false;
			}
			
			} finally {
				closeQuietly(in);
				closeQuietly(out);
				conn.disconnect();
			}
			/*
			 * 判断文件是否完整下载
			 */
			File file = new File(path);
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			byte[] data_mmm = null;
			lenBuf = 0;
			List<byte[]> byteArrayList = new ArrayList<byte[]>();
			if (fis != null) {
				while((len = fis.read(data)) != -1){
					data_mmm = new byte[len];
					System.arraycopy(data, 0, data_mmm, 0, data_mmm.length);
					byteArrayList.add(data_mmm);
					lenBuf = lenBuf + len ;
				}
				fis.close();
			}
			if(Tools.getFileContentMD5Str(byteArrayList,lenBuf).equals(MD5)){
				Tools.putdSharedPreferencesData(context, totalLen, MD5, version, true);
				GoloLog.e("【Download.bin文件下载成功】");
				return true;
			}else{
				// On mismatch the stored info is reset and the file removed, so no corrupt image
				// remains.
				Tools.putdSharedPreferencesData(context, 0, null, null, false);
				file.delete();
				GoloLog.e("【Download.bin文件下载失败】");
				return false;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return false;
	}
	
	/**
	 * @Title: sendBootBINForce
	 * @Description: 强制升级:发送Boot.BIN
	 * @param context
	 * @param MD5
	 * @param totalLen void
	 */
	@SuppressLint("DefaultLocale")
	public static void sendBootBINForce(Context context,String MD5,int totalLen) {
		/*
		 * 取消待处理的消息
		 */
		if (MainService.mHandler.hasMessages(MainHandler.SEND_SLEEP)) {
			// Cancels a pending SEND_SLEEP message and pauses a second before powering the DPU.
			MainService.mHandler.removeMessages(MainHandler.SEND_SLEEP);
			Tools.sleep_delay(1000);
		}
		/*
		 * 打开DPU，设置不休眠
		 */
		MainService.ledThread.openDPU();
		// DPU_SLEEP_FLAG stays false for the whole transfer and is set back to true at the end of
		// this method, after any stage outcome.
		Common.DPU_SLEEP_FLAG = false;
		Tools.sleep_delay(1000);
		
		/*
		 * 设置参数
		 */
		String path = context.getFilesDir().getAbsolutePath()+File.separator+"DOWNLOAD.BIN";
		File file = new File(path);
		int updataCount = 0;
		boolean updataCountFlag = false;
		
		/*
		 * intoSmartBox
		 */
		while(Common.flag){
			String updataLock8 = null;
			synchronized (updataLock8 = Common.updataLock8) {
				// The DPU is power-cycled before the 4th and 7th attempts; after 9 failed attempts
				// the stage gives up.
				if(updataCount == 3 || updataCount == 6){
					/*
					 * 重启DPU
					 */
					MainService.ledThread.closeDPU();
					Tools.sleep_delay(3000);
					MainService.ledThread.openDPU();
					Tools.sleep_delay(1000);
				}
				if(updataCount == 9){
					/*
					 * 重试次数用尽
					 */
					break;
				}
				updataCount++;
				Common.updataFlag8 = false;
				MainService.uart.intoSmartBox();
				try {
					// The flag was cleared just before sending, so only a value set after this
					// send counts; wait requires holding this lock's monitor, which the
					// synchronized block provides.
					Common.updataLock8.wait(5*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (Common.updataFlag8) {
					updataCountFlag = true;
					break;
				}
			}
		}
		
		/*
		 * password
		 */
		if(updataCountFlag){
			updataCount = 0;
			updataCountFlag = false;
			while(Common.flag){
				String updataLock1 = null;
				synchronized (updataLock1=Common.updataLock1) {
					if(updataCount == 5){
						break;
					}
					updataCount++;
					Common.updataFlag1 = false;
					MainService.uart.password();
					try {
						Common.updataLock1.wait(10*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Common.updataFlag1) {
						updataCountFlag = true;
						break;
					}
				}
			}
		}
		
		/*
		 * fixPassword
		 */
		if(updataCountFlag){
			updataCount = 0;
			updataCountFlag = false;
			while(Common.flag){
				String updataLock6 = null;
				synchronized (updataLock6=Common.updataLock6) {
					if(updataCount == 5){
						break;
					}
					updataCount++;
					Common.updataFlag6 = false;
					MainService.uart.fixPassword();
					try {
						Common.updataLock6.wait(30*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Common.updataFlag6) {
						updataCountFlag = true;
						break;
					}
				}
			}
		}
		
		/*
		 * cleanFlash
		 */
		if(updataCountFlag){
			updataCount = 0;
			updataCountFlag = false;
			while(Common.flag){
				String updataLock7 = null;
				synchronized (updataLock7=Common.updataLock7) {
					if(updataCount == 5){
						break;
					}
					updataCount++;
					Common.updataFlag7 = false;
					MainService.uart.cleanFlash();
					try {
						Common.updataLock7.wait(1*60*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Common.updataFlag7) {
						updataCountFlag = true;
						break;
					}
				}
			}
		}
		
		/*
		 * bootState
		 */
		if(updataCountFlag){
			updataCount = 0;
			updataCountFlag = false;
			while(Common.flag){
				String updataLock9 = null;
				synchronized (updataLock9=Common.updataLock9) {
					if(updataCount == 5){
						break;
					}
					updataCount++;
					Common.updataFlag9 = false;
					MainService.uart.bootState();
					try {
						Common.updataLock9.wait(5*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Common.updataFlag9) {
						updataCountFlag = true;
						break;
					}
				}
			}
		}
		
		/*
		 * sendDownloadName
		 */
		if(updataCountFlag){
			updataCount = 0;
			updataCountFlag = false;
			while(Common.flag){
				String updataLock2 = null;
				synchronized (updataLock2=Common.updataLock2) {
					if(updataCount == 5){
						break;
					}
					updataCount++;
					Common.updataFlag2 = false;
					// The announced size is the totalLen passed in, not the size of the file on
					// disk.
					MainService.uart.sendDownloadName("DOWNLOAD.BIN", totalLen);
					try {
						Common.updataLock2.wait(5*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Common.updataFlag2) {
						updataCountFlag = true;
						break;
					}
				}
			}
		}
		
		
		/*
		 * sendDownloadContent
		 */
		if(updataCountFlag){
			//重置
			updataCount = 0;
			updataCountFlag = false;
			// Common.updateSendPos is the shared send offset; this loop moves it only for all-0xFF
			// blocks, so any other progress must come from it changing while this thread waits.
			Common.updateSendPos = 0;
			// Remembers the last offset sent so repeated sends at the same offset count as
			// retries.
			int updateSendPos_r = 0;
			
			//变量
			RandomAccessFile redFile = null;
			byte[] data = new byte[4*1024];
			try {
				redFile = new RandomAccessFile(file,"r");
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			
			//循环
			GOLO:while(Common.flag && redFile != null){
				String updataLock3 = null;
				synchronized (updataLock3=Common.updataLock3) {
					if(updataCount == 5){
						break GOLO;
					}
					try {
						// Reaching the end of the file is the only way this stage succeeds; the
						// offset is reset to 0 afterwards.
						if(Common.updateSendPos >= redFile.length()){
							updataCountFlag = true;
							Common.updateSendPos = 0;
							redFile.close();
							break GOLO;
						}
					} catch (IOException e1) {
						try {redFile.close();} catch (IOException e) {e.printStackTrace();}
						e1.printStackTrace();
					}
					try {
						//定位
						redFile.seek(Common.updateSendPos);
						
						//计数
						if(updateSendPos_r != Common.updateSendPos){
							updateSendPos_r = Common.updateSendPos;
							updataCount = 0;
						}else{
							updataCount++;
						}
						
						//处理尾
						if((redFile.length() - Common.updateSendPos)/data.length < 1){
							redFile.read(data, 0, (int) (redFile.length()-Common.updateSendPos));
							GoloLog.i("<起始位置>: "+String.valueOf(Common.updateSendPos));
							MainService.uart.sendDownloadContent(Common.updateSendPos, (int) (redFile.length()-Common.updateSendPos), data);
							try {
								Common.updataLock3.wait(15*1000);
								continue GOLO;
							} catch (InterruptedException e) {
								redFile.close();
								e.printStackTrace();
								break GOLO;
							}
						}
						
						//处理中
						redFile.read(data, 0, data.length);
						int i = 0 ;
						// Counts leading 0xFF bytes; a block made entirely of 0xFF is never sent.
						while(i<data.length){
							if(Tools.byteToHexString(data[i]).toLowerCase().equals("ff")){
								i++;
							}else{
								break;
							}
						}
						
						// Any non-0xFF byte means the full 4 KB block is sent, and the loop waits
						// up to 15 s before reading the offset again.
						if(i<data.length){
							GoloLog.i("<起始位置>: "+String.valueOf(Common.updateSendPos));
							MainService.uart.sendDownloadContent(Common.updateSendPos, data.length, data);
							try {
								Common.updataLock3.wait(15*1000);
								continue GOLO;
							} catch (InterruptedException e) {
								redFile.close();
								e.printStackTrace();
								break GOLO;
							}
						}
						// An all-0xFF block is skipped by advancing the offset here, e.g. 8,192 to
						// 12,288, and counts as progress.
						Common.updateSendPos = Common.updateSendPos + 4*1024 ;
						updataCount=0;
					} catch (IOException e) {
						try {redFile.close();} catch (IOException e1) {e1.printStackTrace();}
						e.printStackTrace();
					}
				}
			}
			closeQuietly(redFile);
		}
		
		/*
		 * sendDownloadMD5
		 */
		if(updataCountFlag){
			updataCount = 0;
			while(Common.flag){
				String updataLock4 = null;
				synchronized (updataLock4=Common.updataLock4) {
					// The local image is deleted after success and after 5 failed attempts alike;
					// only success also clears the stored download info.
					if(updataCount == 5){
						if(file.exists()){
							file.delete();
						}
						break;
					}
					updataCount++;
					Common.updataFlag4 = false;
					MainService.uart.sendDownloadMD5(MD5.getBytes());
					try {
						Common.updataLock4.wait(5*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Common.updataFlag4) {
						if(file.exists()){
							file.delete();
						}
						SharedPreferences downloadInfoPreferences = MainService.mContext.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE);
						downloadInfoPreferences.edit().putBoolean("downloadBINFlag",false).commit();
						downloadInfoPreferences.edit().putInt("totalLen",0).commit();
						downloadInfoPreferences.edit().putString("version",null).commit();
						downloadInfoPreferences.edit().putString("MD5",null).commit();
						break;
					}
				}
			}
		}
		
		/*
		 * 恢复DPU休眠
		 */
		Common.DPU_SLEEP_FLAG = true;
		MainService.ledThread.closeDPU();
		GoloLog.d("<强制关闭DPU>");
		
		return;
	}
	
	/**
	 * @Title: uploadLog
	 * @Description: 上传文件
	 * @param context
	 * @param serialNUM
	 * @param file void
	 */
	public static void uploadLog(Context context,String serialNUM ,File file) {
		// Posts the file as multipart form data with the serial number; the connection timeout is
		// 10 s and the socket timeout 5 minutes.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", 10 * 1000); // 设置链接超时
		httpClient.getParams().setParameter("http.socket.timeout", 5 * 60 * 1000);     //设置请求超时

		HttpPost httpPost = new HttpPost(HostAddress.resolveUrl(SetUrl.isUrlflag()?"http://api.log-host.example/gathercenterwebapi/?action=apk_log.upload":"http://api.us.log-host.example/gathercenterwebapi/?action=apk_log.upload"));
		
		try {
			MultipartEntity multipartContent = new MultipartEntity();
			multipartContent.addPart("serial_no", new StringBody(serialNUM));	//添加文本数据
			multipartContent.addPart("file", new FileBody(file));	//添加文件数据
			httpPost.setEntity(multipartContent);  //设置请求参数
			HttpResponse response = httpClient.execute(httpPost);   //发送请求并获得响应参数
			String strResult = EntityUtils.toString(response.getEntity());	//获得请求URL返回来的字符串数据
			// The body is URL-decoded before JSON parsing; a missing code or msg key throws and,
			// like every error here, is only printed.
			strResult = URLDecoder.decode(strResult, "utf-8");	//对字符串进行UTF-8解码
			//解析返回的JSON数据
	        JSONObject jsonObject = new JSONObject(strResult);
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("msg");
			// The local file is deleted only on code 0 with msg success, so a failed upload leaves
			// it on disk.
			if("0".equals(code) && "success".equals(msg)){
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * @Title: requestConfig
	 * @Description: 请求配置信息
	 * @param serialNo
	 * @return boolean
	 */
	public static boolean requestConfig(String serialNo){
      		// Returns true for any HTTP 200 response after logging its body, which is neither
      		// parsed nor stored; connect timeout 5 s, read timeout 10 s.
      		HttpParams httpParams = new BasicHttpParams();  
      		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);  
      		HttpConnectionParams.setSoTimeout(httpParams, 10000);
      		HttpGet httpGet = new HttpGet(HostAddress.resolveUrl((SetUrl.isUrlflag()?"http://apps.api.log-host.example/?action=configure_service.config_cars&serial_no=":"http://apps.us.api.log-host.example/?action=configure_service.config_cars&serial_no=")+serialNo)); 
	        HttpClient httpClient = new DefaultHttpClient(httpParams);  
	        try {  
	            HttpResponse httpResponse = httpClient.execute(httpGet);  
	            if(httpResponse.getStatusLine().getStatusCode() == 200){  
	                //取得返回的数据  	
	                HttpEntity httpEntity = httpResponse.getEntity();  
	    	        InputStream inputStream = httpEntity.getContent();  
	    	        BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream));  
	    	        StringBuffer stringBuffer = new StringBuffer();  
	    	        String string = "";  
	    	        while ((string = buffreader.readLine()) != null)  
	    			{  
	    	        	stringBuffer .append(string);  
	    			}  
	    	        GoloLog.i("【请求配置信息结果】:"+stringBuffer.toString());  	                 
	    	        buffreader.close();
	    	        httpClient.getConnectionManager().shutdown();
	    	       return true;
	            }  
	        } catch (ClientProtocolException e) {  
	        	e.printStackTrace();
	        } catch (Exception e) {  
	        	e.printStackTrace();
	        }  
	        // Reached on a non-200 status or any exception; shuts down the client before returning
	        // false.
	        httpClient.getConnectionManager().shutdown();
	        return false;
	}

	/**
	 * Closes a stream if present, printing an IOException instead of throwing it, so cleanup in
	 * finally blocks cannot replace the method's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
