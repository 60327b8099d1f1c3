/*
 * Static helpers for byte-level packet work: binary-string views of numbers, reading 2- and 4-byte
 * unsigned values in either byte order, writing ints and doubles into arrays lowest byte first,
 * and stamping a CRC16 over a buffer plus the device token. No state is kept. Every writer changes
 * the caller's array in place, and the caller must supply enough room because out-of-range indexes
 * throw.
 */
package com.renvenix.golo.tools;

import com.renvenix.golo.MainService;
import com.renvenix.golo.Settings;
import com.renvenix.golo.wlan.CRC16;

/**
 * 功能：GoloUtils
 * 內容：提供一些數組常用操作步驟的抽取。
 */

public class GoloUtils {
	/**
     * 功能：將一個字節轉換為二進制字符串（左補0補足8位）。
     */
    public static String byte2bits(byte src)
    {
		// The byte is sign-extended here. For 5, the string "100000101" keeps its last 8 digits as
		// "00000101"; for -1, the 32 ones are trimmed to "11111111".
		int cc = src; 
		String str = Integer.toBinaryString(0x100|cc);
		int len = str.length();
		return str.substring(len-8,len);
    }
    
    /**
     * 功能：將一個整數轉換為二進制字符串，取末尾lenOut位。
     */
    public static String int2bits(int src, int lenOut)
    {
		long cc = src; 
		// Bit 32 guarantees at least 33 digits for non-negative input, so lenOut up to 32 works;
		// negative input sign-extends to 64 digits.
		String str = Long.toBinaryString(0x100000000L|cc);
		int len = str.length();
		return str.substring(len-lenOut,len);
    }
    
    /**
     * 功能：从两个字节中，组合出整型(大端模式，低位在后）。
     * @param data 字节串。
     * @param pos 位置。
     * @return 返回解析出的整形数。
     */
    public static int parseShortFromArrayAsBig(byte[] data, int pos) {
        // Masking with 0xff removes sign extension, so bytes 0x12 and 0xFF give 0x12FF = 4863
        // rather than a negative value.
        return (((short) data[pos]) & 0xff)<<8|(((short) data[pos + 1]) & 0xff);
    }
    /**
     * 功能：从两个字节中，组合出整型(小端模式，低位在前）。
     * @param data 字节串。
     * @param pos 位置。
     * @return 返回解析出的整形数。
     */
    public static int parseShortFromArrayAsLittle(byte[] data, int pos) {
        return (((short) data[pos]) & 0xff)|((((short) data[pos + 1]) & 0xff)<<8);
    }

    /**
     * 功能：从四个字节数组中，组合出整型(大端模式，低位在后）。
     * @param data 字节串。
     * @param pos 位置。
     * @return 返回解析出的整形数。
     */
    public static long parseIntFromArrayAsBig(byte[] data, int pos) {
        // The result is a long, so 0xFFFFFFFF stays 4294967295 rather than becoming -1.
        long code = ((long) (((int) data[pos]) & 0xff))<<24;
        for (int i = 1; i < 4; i++) {
            long timeByte = (long) (((int) data[pos + i]) & 0xff);
            code |= timeByte<<(3-i)*8;
        }
        return code;
    }

    /**
     * 功能：从四个字节数组中，组合出整型(小端模式，低位在前）。
     * @param data 字节串。
     * @param pos 位置。
     * @return 返回解析出的整形数。
     */
    public static long parseIntFromArrayAsLittle(byte[] data, int pos) {
        long code = (long) ((((int) data[pos]) & 0xff));
        for (int i = 1; i < 4; i++) {
            long timeByte = (long) (((int) data[pos + i]) & 0xff);
            code |= timeByte<<i*8;
        }
        return code;
    }

    /**
     * 功能：从字节数组中，截取出字符串。
     * @param data 字节串。
     * @param pos 位置。
     * @param len 长度。
     * @return 返回解析出的字符串。
     */
    public static String parseStringFromArray(byte[]data, int pos, int len) {
    	byte[] tmp = new byte[len];
        System.arraycopy(data, pos, tmp, 0, len);
        // Decoded with the platform default charset.
        return new String(tmp);
    }

    /**
     * 功能：将一个整数填充到指定的字节数组中（小端模式）。
     * @param int1 整数。
     * @param dat 字节数组。
     * @param dataIdx 指定的位置。
     */
    public static void appendInt(int int1, byte[] dat, int dataIdx) {
        int index = dataIdx;
        for (int i = 0; i < 4; i ++, index ++) {
            dat[index] = (byte) ((int1 >> (i * 8))&0xFF);
        }
    }
 

    /**
     * 功能：將double類型的數據的低4個字節轉換爲byte數組
     * 參數：
     * d:double的數據
     * data：byte數組
     * index:寫入數據的開始位置
     */

    public static void putDouble(double d, byte[] data, int index) {  
       // Only the low 4 bytes of the IEEE 754 bit pattern are written, lowest first, so the double
       // cannot be rebuilt from them.
       Long l = Double.doubleToLongBits(d);  
       for (int i = 0; i < 4; i++) {  
           data[index+i] = l.byteValue();  
           l = l >> 8;  
       }
    }
    /**
     * 功能：将double的8个字节按小端模式写入字节数组
     */
    public static  void appendDouble(double d, byte[] data, int index) {  
         // index is a local copy, so callers must advance their own offset by 8, as FrockTest
         // does.
         long longString=Double.doubleToLongBits(d);
         int singleBit=8;
         for (int i = 0; i <singleBit; i++)
         {
        	 data[index++]=(byte)((longString >> (i * singleBit)) & 0xFFL);
         }
    }  
    /**
     * 
     * desc:用token计算crc，写入数据末尾两个字节
     * 
     */
    public static byte[] checkCrc(byte[] dat){
    	String token=Settings.getInstance(MainService.mContext).getToken();
    	try{
    	// The hashed buffer is dat without its last two bytes, followed by the first 32 token
    	// bytes. A null token, a token shorter than 32 bytes, or dat shorter than 2 bytes throws
    	// inside the try, and dat comes back unchanged.
    	byte[] headData = new byte[dat.length-2+32];
     	int index = 0;
     	System.arraycopy(dat, 0, headData, index, dat.length-2);
     	index += dat.length-2;
     	System.arraycopy(token.getBytes(), 0, headData, index, 32);
     	index += 32;    	
     	int crc = CRC16.getInstance().getCrc(headData);
     	// The CRC is stored low byte first in the two reserved bytes, and the same array is
     	// returned.
     	dat[dat.length-2] = (byte) (crc & 0xFF);
     	dat[dat.length-1] = (byte) ((crc>>8) & 0xFF);
    	}catch(Exception e){
    		GoloLog.e("【 异常】",e);
    		e.printStackTrace();
    	}
    	return dat;
    }
}
