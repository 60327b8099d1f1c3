package com.renvenix.golo.uart;

import android.annotation.SuppressLint;
import android.content.Context;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.SPUtils;
import com.renvenix.golo.tools.Tools;

/**
 * Sends framed commands to the DPU over the UART. Each frame is 0x55 0xAA 0xF0 0xF8, a two-byte
 * length with the high byte first, a sequence byte, the command bytes and one XOR check byte. The
 * length counts from index 7 through the check byte, so it always equals the frame size minus 7.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class Uart extends Thread
{
	private Context context = null;

	// Records are six bytes long, and record k holds a four-byte value, most significant byte
	// first, at 6*k+4. So data must hold at least 6*k+8 bytes.
	public int getCarDataFromDataStream(byte[] data,int k)
    {
		int car_data=0;
		car_data=(((int)(data[6*k+4+0]&0xFF) << 24)|((int)(data[6*k+4+1]&0xFF) << 16)|((int)(data[6*k+4+2]&0xFF) << 8)|(data[6*k+4+3]&0xFF));
		// Integer division drops the last two decimal digits toward zero. For example, bytes 00 00
		// 30 39 give 12345, which is returned as 123.
		car_data=car_data/100;
		return car_data;
    }

	// 校验码：以0xF0为初值，从第4个字节起逐字节异或，直到校验位之前
	public void sendStartGpsTrip(long starttime){
		// The counter is advanced before each frame. Only its low 7 bits are sent, so the sequence
		// runs from 0 to 127 and wraps.
		Common.countNUM++;
		byte [] data= new byte[15];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		
		data[4]=(byte)((8>>8)&0xff);
		data[5]=(byte)((8)&0xff);
		data[6]=(byte)(Common.countNUM&0x7f);
		data[7]=0x2F;
		data[8]=0x08;
		data[9]=0x01;//开始时间参数类型
		Tools.u32endian(data, 10, starttime);
		byte check =(byte)0xF0;
		for(int i=3;i< data.length-1;i++){
			check = (byte) (data[i] ^ check);
		}
		data[14]=check;
		GoloLog.w("apk->dpu"+"【下发GPS行程开始包】："+Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	public void sendEndGpsTrip(long endtime){
		Common.countNUM++;
		byte [] data= new byte[15];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		
		data[4]=(byte)((8>>8)&0xff);
		data[5]=(byte)((8)&0xff);
		data[6]=(byte)(Common.countNUM&0x7f);
		data[7]=0x2F;
		data[8]=0x08;
		data[9]=0x02;//结束时间参数类型
		Tools.u32endian(data, 10, endtime);
		byte check =(byte)0xF0;
		for(int i=3;i< data.length-1;i++){
			check = (byte) (data[i] ^ check);
		}
		data[14]=check;
		GoloLog.w("apk->dpu"+"【下发GPS行程结束包】："+Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	//下发APK电压、GPS速度和累计里程
	public void sendApkVoltageAndGpsSpeed() {
		// This stays 0, so the voltage field is always sent as zero.
		int apk_voltage = 0;
		//GPS速度乘以100
		int gps_speedValues = Common.gpsSpeed*100;        
		//累计里程，要把小数乘以100
		int gps_accumulated_mileage =  (int) (MainService.accumulatedMileage
				.getLocationDistance()*100.0);
		
		Common.countNUM++;
		byte [] data= new byte[28];
		data[0]=(byte)0x55;
		data[1]=(byte)0xAA;
		data[2]=(byte)0xF0;
		data[3]=(byte)0xF8;
		
		data[4]=(byte)((21>>8)&0xff);
		data[5]=(byte)((21)&0xff);
		data[6]=(byte)(Common.countNUM&0x7f);
		data[7]=0x2F;
		data[8]=0x1D;
		data[9]=0x01;//电压，速度，累计里程
		data[10]=(byte) 0xf0;//电压
		Tools.u32endian(data, 11, apk_voltage);
		// With zero speed the speed field is left out and mileage moves up to offset 15. The frame
		// keeps its 28-byte size and length 21. Bytes 21 to 26 stay zero, which leaves the XOR
		// check unchanged.
		if(gps_speedValues!=0){
			data[15]=0x03;//速度
			data[16]=0x1B;
			Tools.u32endian(data, 17, gps_speedValues);
			data[21]=0x05;//累计里程
			data[22]=0x27;
			Tools.u32endian(data, 23, gps_accumulated_mileage);
		}else{
			data[15]=0x05;//累计里程
			data[16]=0x27;
			Tools.u32endian(data, 17, gps_accumulated_mileage);
		}
		byte check =(byte)0xF0;
		for(int i=3;i< data.length-1;i++){
			check = (byte) (data[i] ^ check);
		}
		data[data.length-1]=check;
		GoloLog.w("apk->dpu"+"【下发APK电压、GPS速度和 累积里程】："+Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
		
	}
	
	// Uses the caller's count_num as given and does not advance Common.countNUM.
	private void noBackupData(byte count_num) {
		// 需要回复无备份数据帧
		byte[] data_res = new byte[12];
		data_res[0] = 0x55;
		data_res[1] = (byte) 0xAA;
		data_res[2] = (byte) 0xF0;
		data_res[3] = (byte) 0xF8;
		data_res[4] = (byte) ((5 >> 8) & 0xff);
		data_res[5] = (byte) ((5) & 0xff);
		data_res[6] = count_num;
		data_res[7] = 0x2F;
		data_res[8] = 0x49;
		data_res[9] = 0x02;
		data_res[10] = 0x00;
		byte check = (byte) 0xF0;
		for (int i = 3; i < data_res.length - 1; i++) {
			check = (byte) (data_res[i] ^ check);
		}
		data_res[11] = check;
		Tools.sendDateUart(data_res);
		GoloLog.w("apk->dpu" + "【无备份数据】：" + Tools.bytesToHexString(data_res));
	}
	
	/**
	 * 读取接头序列号
	 */
	public void getSerialNumber() {
		Common.countNUM++;
		byte[] data = new byte[10];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((3 >> 8) & 0xff);
		data[5] = (byte) ((3) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x03;// 读取接头序列号
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[9] = check;
		GoloLog.w("apk->dpu" + "【读取接头序列号】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 获取Download版本
	 */
	public void getDownloadVersion() {
		// 获取Download版本
		Common.countNUM++;
		byte[] data = new byte[10];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((3 >> 8) & 0xff);
		data[5] = (byte) ((3) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x05; 
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[9] = check;
		GoloLog.w("apk->dpu" + "【获取Download版本】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 读取模式
	 */
	public void readMode() {
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x09; // 读取模式
		data[9] = 0x00;
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【读取模式】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 切换boot模式
	 */
	public void setBootMode() {
		
		// The boot flag is stored before the frame is built and sent.
		SPUtils.put("DPU", context, "isSetBoot",true);
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x09; // 模式设置
		data[9] = 0x01; // 切换boot模式
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【切换boot模式】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 设置正常模式
	 */
	public void setMode() {
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x09; // 模式设置
		data[9] = 0x07; // 正常模式
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【设置正常模式】：" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 向DPU发送配置信息
	 * 
	 * @param dat
	 *            配置数据（取前5字节）
	 */
	public void setConfig(byte[] dat) {
		Common.countNUM++;
		byte[] data = new byte[15];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((8 >> 8) & 0xff);
		data[5] = (byte) ((8) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x2F;
		data[8] = 0x03; // 配置信息发送
		// dat must hold at least 5 bytes or arraycopy throws. Bytes past the fifth are ignored.
		System.arraycopy(dat, 0, data, 9, 5);
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[14] = check;
		GoloLog.w("apk->dpu" + "【向DPU发送配置信息】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 升级准备
	 * 
	 * @param binname
	 *            名称
	 * @param version
	 *            版本
	 * @param filesize
	 *            大小
	 */
	public void upgrate(String binname, String version, long filesize) {
		Common.countNUM++;
		// The 10 covers bytes 0 to 8 plus the check byte. Three length-prefixed strings follow,
		// then 9 trailing bytes: 0x00 0x01, a four-byte file size, 1, and 0x00 0x00.
		byte[] data = new byte[10 + 2 + Tools.dpustrlen(binname) + 2
				+ Tools.dpustrlen(version) + 2 + Tools.dpustrlen("EN") + 2 + 9];
		int dlen = 0, index;
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		// This must stay in step with the array size above. The 10 becomes 3 because the first 7
		// bytes are not counted.
		Tools.u16endian(data, 4,
				3 + 2 + Tools.dpustrlen(binname) + 2
						+ Tools.dpustrlen(version) + 2 + Tools
							.dpustrlen("EN") + 2 + 9);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 1;
		index = 9;
		dlen = Tools.dpustrlen(binname);
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, binname.getBytes(), dlen);
		index += dlen;
		dlen = Tools.dpustrlen(version);
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, version.getBytes(), dlen);
		index += dlen;
		dlen = Tools.dpustrlen("EN");
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, "EN".getBytes(), dlen);
		index += dlen;
		data[index] = 0;
		data[index + 1] = 1;
		index += 2;
		Tools.u32endian(data, index, filesize);
		index += 4;
		data[index] = 1;
		index++;
		data[index] = 0;
		data[index + 1] = 0;
		index += 2;

		byte check = (byte) 0xF0;
		// index has reached data.length-1 here, so the check byte lands in the last slot.
		for (int i = 3; i < index; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[index] = check;
		GoloLog.w("apk->dpu" + "【升级准备】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 发送升级文件名
	 * 
	 * @param binname
	 *            文件名称
	 * @param filesize
	 *            大小
	 */
	public void sendDownloadName(String binname, long filesize) {
		Common.countNUM++;
		// For example, where dpustrlen returns 8, the frame is 24 bytes with length 17.
		byte[] data = new byte[10 + 2 + Tools.dpustrlen(binname) + 4];
		int dlen = 0, index;
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4,
				3 + 2 + Tools.dpustrlen(binname) + 4);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 0x02;
		index = 9;
		dlen = Tools.dpustrlen(binname);
		Tools.u16endian(data, index, dlen);
		index += 2;
		Tools.memcpy(data, index, binname.getBytes(), dlen);
		index += dlen;
		Tools.u32endian(data, index, filesize);
		index += 4;

		byte check = (byte) 0xF0;
		for (int i = 3; i < index; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[index] = check;
		GoloLog.w("apk->dpu" + "【发送升级文件名】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	
	/**
	 * 发送下载内容
	 * 
	 * @param start
	 *            起始位置
	 * @param length
	 *            长度
	 * @param content
	 *            文件内容
	 */
	public void sendDownloadContent(long start, int length,
			byte[] content) {
		Common.countNUM++;
		// The header takes 15 bytes: 9, then a four-byte start, then a two-byte length. The
		// payload follows, then the check byte. The frame length comes from content.length, while
		// the two-byte field holds the length argument. Nothing here makes the two equal.
		byte[] data = new byte[10 + 2 + 4 + content.length];
		int index;
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4,
				3 + 6 + content.length);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 0x03; // 数据内容
		index = 9;
		Tools.u32endian(data, index, start);
		index += 4;
		Tools.u16endian(data, index, length);
		index += 2;

		// 打印的取前面16位数           
        byte[] datatemp =new byte[16];
        // The snapshot is taken before content is copied in, so it holds the 15 header bytes and a
        // 0. With empty content the frame is still 16 bytes, so this copy always fits.
        System.arraycopy(data, 0, datatemp, 0, 16);	
		GoloLog.w("apk->dpu" + "【发送升级文件内容（头部）】" + Tools.bytesToHexString(datatemp));
		
		System.arraycopy(content, 0, data, index, content.length);

		byte check = (byte) 0xF0;
		for (int i = 3; i < index + content.length; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[index + content.length] = check;
		Tools.sendDateUart(data);
	}
	
	/**
	 * 发送MD5
	 * 
	 * @param md5
	 *            校验md5值
	 */
	public void sendDownloadMD5(byte[] md5) {
		Common.countNUM++;
		// A 16-byte MD5 gives a 26-byte frame with length 19.
		byte[] data = new byte[10 + md5.length];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		Tools.u16endian(data, 4, 3 + md5.length);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 0x04; // MD5校验
		System.arraycopy(md5, 0, data, 9, md5.length);
		byte check = (byte) 0xF0;
		for (int i = 3; i < md5.length + 9; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[md5.length + 9] = check;
		GoloLog.w("apk->dpu" + "【发送MD5校验】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	
	/**
	 * 开始升级
	 */
	public void startUpdate() {
		Common.countNUM++;
		byte[] data = new byte[10];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((3 >> 8) & 0xff);
		data[5] = (byte) ((3) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x24;
		data[8] = 7;
		byte check = (byte) 0xF0;
		// 9 is data.length-1, the index of the check byte.
		for (int i = 3; i < 9; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[9] = check;
		GoloLog.w("apk->dpu" + "【开始升级】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
	/**
	 * 清除Flash
	 */
	public void cleanFlash() {
		Common.countNUM++;
		byte[] data = new byte[11];
		data[0] = 0x55;
		data[1] = (byte) 0xAA;
		data[2] = (byte) 0xF0;
		data[3] = (byte) 0xF8;
		data[4] = (byte) ((4 >> 8) & 0xff);
		data[5] = (byte) ((4) & 0xff);
		data[6] = (byte) (Common.countNUM & 0x7f);
		data[7] = 0x21;
		data[8] = 0x0A;
		data[9] = (byte) 0x80; // 清除Flash
		byte check = (byte) 0xF0;
		for (int i = 3; i < data.length - 1; i++) {
			check = (byte) (data[i] ^ check);
		}
		data[10] = check;
		GoloLog.w("apk->dpu" + "【清除Flash】" + Tools.bytesToHexString(data));
		Tools.sendDateUart(data);
	}
	
}
