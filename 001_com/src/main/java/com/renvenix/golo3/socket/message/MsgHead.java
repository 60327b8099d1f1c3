/*
 * Builds and parses the nine-byte head that starts every frame: bytes 0-1 hold the identifier 0x55
 * 0xAA, 2-3 the address, 4-5 the packet length, 6 the counter and 7-8 the command. encode
 * assembles these bytes with compoundMsgHead and writes them. decode reads exactly nine bytes and
 * copies each field back from the same offsets. The class also declares command and function ID
 * byte constants. Several of these share a name with a CmdCode constant but not its value; for
 * example, CMD_BLUETOOTH_GET_HARDWARE_SETTING is 0x03 here and 0x0F there, so the two classes are
 * not interchangeable.
 */
package com.renvenix.golo3.socket.message;

import com.renvenix.golo3.tools.CodeUtils;
import com.renvenix.golo3.tools.GoloLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MsgHead implements IDataProtocolObject {
	
	public static final int MSG_HEAD_LENGTH = 9;					//头域数据的总长度
	private static final int MSG_HEAD_BEGIN_POSITON = 0;			//开始位置
	public static final byte[] MSG_HEAD_BEGIN_IDENTIFIER = new byte[]{0X55, (byte) 0xAA};	//头域标示
	/**
	 *  打开wifi模块
	 */
	public static final byte CMD_OPEN_WIFI = (byte) 0x01;
	
	public static final byte CMD_RECV_GOLO_TO_CLIENT = (byte) 0x6F;

	/**
	 * 车辆实时监控
	 */
	public static final byte CMD_CAR_REAL_MONITORING = (byte) 0x02;

	/**
	 * 设置WiFi密码
	 */
	public static final byte CMD_SET_WIFI_PASSWORD = (byte) 0x03;
	/**
	 * 查询wifi密码
	 */
	public static final byte CMD_QUERY_WIFI_PASSWORD = (byte) 0x04;
	/**
	 * 设置wifi休眠时间
	 */
	public static final byte CMD_SET_WIFI_SlEEP_TIME = (byte) 0x05;
	/**
	 * 查询wifi休眠时间
	 */
	public static final byte CMD_QUERY_WIFI_SLEEP_TIME = (byte) 0x06;
	/**
	 * 查询wifi SSID
	 */
	public static final byte CMD_QUERY_WIFI_SSID = (byte) 0x08;
	/**
	 * 设置wifi SSID
	 */
	public static final byte CMD_SET_WIFI_SSID = (byte) 0x09;
	/**
	 * 设置wifi列表
	 */
	public static final byte CMD_SET_WIFI_PASSWORD_AND_SSID = (byte) 0x0A;
	/**
	 * 车辆硬件切换网络模式
	 */
	public static final byte CMD_SWITCH_NET_MODEL = (byte) 0x0C;
	
	/**
	 * 设置蓝牙DPU发送给客户端的功能ID
	 */
	public static final byte CMD_RECV_BLUETOOTH_SETTING_TO_CLIENT= (byte) 0x61;
	
	/**
	 * 获取蓝牙DPU的功能ID
	 */
	public static final byte CMD_GET_BLUETOOTH_SETTING = (byte) 0x21;


	/**
	 * 蓝牙的功能ID
	 */
	public static final byte CMD_BLUETOOTH_GET_HARDWARE_SETTING = (byte) 0x03;
	
	public static final byte CMD_SEND_CLIENT_TO_DPU = (byte) 0x2F;
	/**
	 * 查询车辆信息功能ID
	 */
	public static final byte CMD_BLUETOOTH_GET_CAN_INFO = (byte) 0x13;
	/**
	 * 查询蓝牙DPU保持连接的时间
	 */
	public static final byte CMD_QUERY_BLUETOOTH_HOLD_CONNECT= (byte) 0x07;
	/**
	 * 0x47 is 0x07 with bit 0x40 set; 0x21/0x61, 0x14/0x54 and 0x2F/0x6F pair up the same way.
	 */
	public static final byte CMD_QUERY_BLUETOOTH_DPU_HOLD_CONNECT= (byte) 0x47;


	/**
	 * 蓝牙硬件版本和软件版本号
	 */
	public static final byte CMD_BLUETOOTH_GET_HARDWARE_VERSION = (byte) 0x05;

	/** 查询车辆信息 */
	public static final byte CMD_VEHICLE_PROTOCOL = (byte) 0x14;
	/** 查询车辆信息 */
	public static final byte CMD_VEHICLE_PROTOCOL_RPL = (byte) 0x54;
	
	public static final byte MSG_HEAD_DEVICE_DPU_ADDR = (byte) 0xF0;
	public static final byte MSG_HEAD_DEVICE_CLIENT_ADDR = (byte) 0xF8;

	
	/**
	 * Each array field must stay two bytes long, because compoundMsgHead copies it whole into a
	 * fixed slot and decode fills it in place.
	 */
	byte[] command = new byte[2];
	byte counter = 0;
	byte[] packLength = new byte[2];
	/**
	 * Scratch space reused by every decode call on this instance, so one instance must not decode
	 * on two threads at once.
	 */
	private byte[] buffer = new byte[MSG_HEAD_LENGTH];
	byte[] addr = new byte[2];

	public MsgHead() {
	}

	/**
	 * decode later overwrites the passed array in place, so the caller's array changes too.
	 */
	public void setCommand(byte[] command) {
		this.command = command;
	}

	public byte[] getCommand() {
		return command;
	}

	public void setCounter(byte counter) {
		this.counter = counter;
	}

	public byte getCounter() {
		return counter;
	}

	public byte[] getPackLength() {
		return packLength;
	}

	public void setPackLength(byte[] packLength) {
		this.packLength = packLength;
	}

	public byte[] getAddr() {
		return addr;
	}

	public void setAddr(byte[] addr) {
		this.addr = addr;
	}

	@Override
	public void encode(DataOutputStream protocolEncoderOutput)
			throws IOException {
		byte[] head = compoundMsgHead();
		GoloLog.d("golo", "encode head:" + CodeUtils.bytesToHexString(head));
		protocolEncoderOutput.write(head);
	}

	@Override
	public void decode(DataInputStream dataInputStream)
			throws IOException {

		// readFully blocks until nine bytes arrive and throws EOFException if the stream ends
		// first.
		dataInputStream.readFully(buffer,0,MSG_HEAD_LENGTH);

		System.arraycopy(buffer, 2, addr, 0, addr.length);
		System.arraycopy(buffer, 4, packLength, 0, packLength.length);
		byte[] bCounter = new byte[1];
		System.arraycopy(buffer, 6, bCounter, 0, 1);
		counter = bCounter[0];
		System.arraycopy(buffer, 7, command, 0, 2);
		GoloLog.d("golo", "decode MSG HEAD RECV TO CMD "
						+ CodeUtils.bytesToHexString(buffer));
	}

	/**
	 * Returns a fresh nine-byte array. A command longer than two bytes would run past index 8 and
	 * throw ArrayIndexOutOfBoundsException, and a null field throws NullPointerException.
	 */
	public byte[] compoundMsgHead(){
		byte[] head = new byte[MSG_HEAD_LENGTH];
		System.arraycopy(MSG_HEAD_BEGIN_IDENTIFIER, 0, head,
				MSG_HEAD_BEGIN_POSITON, MSG_HEAD_BEGIN_IDENTIFIER.length);

		System.arraycopy(addr, 0, head, MSG_HEAD_BEGIN_POSITON + 2, addr.length);

		System.arraycopy(packLength, 0, head,
				MSG_HEAD_BEGIN_POSITON + 4, packLength.length);

		System.arraycopy(new byte[] { counter }, 0, head,
				MSG_HEAD_BEGIN_POSITON + 6, 1);

		System.arraycopy(command, 0, head, MSG_HEAD_BEGIN_POSITON + 7,
				command.length);
		return head;
	}
}
