/*
 * Listens for UDP datagrams on port 6000 and passes each one, as trimmed text, to the VehicleLogic
 * singleton; the static send method posts one datagram to a fixed host on the same port.
 * setSocketUDP must run before StartListen, because the loop acquires and releases the static lock
 * on every pass. Listening runs on the thread that calls run until IsThreadDisable is set or the
 * socket throws. Each failure path clears the stored third-party WiFi IP and closes the socket
 * through destory.
 */
package com.renvenix.golo3.interfaces.car.connector.interfaces;

import android.net.wifi.WifiManager;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class SocketUDP implements Runnable {

	private DatagramSocket datagramSocket;
	private DatagramPacket datagramPacket;
	private InetAddress mInetAddress;
	/**
	 * Static, so every instance shares the lock created by the latest setSocketUDP call.
	 */
	private static WifiManager.MulticastLock lock;

	public Boolean IsThreadDisable = false;

	public void setSocketUDP(WifiManager wifiManager) {

		lock = wifiManager.createMulticastLock("multicast.test");
		IsThreadDisable = false;
	}

	public void StartListen() {
		Integer port = 6000;
		// A datagram longer than 100 bytes is cut to this buffer's size, and the socket drops the
		// excess.
		byte[] message = new byte[100];
		try {

			if (datagramSocket == null) {
				datagramSocket = new DatagramSocket(port);

			}

			datagramPacket = new DatagramPacket(message, message.length);

			while (!IsThreadDisable) {

				// Held for one receive-and-dispatch pass only; if receive throws, the finally
				// block releases it instead.
				lock.acquire();
				if (datagramSocket == null) {
					datagramSocket = new DatagramSocket(port);
				}

				if(datagramPacket==null)
				{
					datagramPacket=new DatagramPacket(message, message.length);
				}
				// Blocks until a datagram arrives, until a timeout set through setwifiSoTimeout
				// expires, or until destory closes the socket and the call fails.
				datagramSocket.receive(datagramPacket);

				// only the bytes of the packet just received, not leftovers of an earlier one
				String strMsg = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).trim();

				VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
				vehicleLogic.updateOntherWiFi(55, strMsg);
				lock.release();

			}// while

		} catch (SocketException e) {
			e.printStackTrace();
			IsThreadDisable = true;
			SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("");
			this.destory();

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			IsThreadDisable = true;
			SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("");
			this.destory();

		} catch (Exception e) {
			e.printStackTrace();
			IsThreadDisable = true;
			SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("");
			this.destory();
		} finally {
			if (lock != null && lock.isHeld()) {
				lock.release();
			}
		}
	}

	/**
	 * Writes each byte as two lowercase hex digits, padding values below 0x10 with a zero. For
	 * example {0x0A, (byte) 0xFF} gives "0aff", and null or empty input gives "".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return "";
		}

		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}

			stringBuilder.append(hv);
		}

		return stringBuilder.toString();
	}

	/**
	 * Only affects a socket that already exists, so a call made before StartListen opens the
	 * socket changes nothing.
	 */
	public void setwifiSoTimeout(int timer) {
		try {
			if (datagramSocket != null) {
				datagramSocket.setSoTimeout(timer);
			}
		} catch (SocketException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no socket is open; otherwise it raises the loop flag and closes the
	 * socket, which makes a blocked receive throw.
	 */
	public void destory() {
		if (datagramSocket != null) {
			IsThreadDisable = true;
			datagramSocket.disconnect();
			datagramSocket.close();
			this.datagramSocket = null;
		}
	}

	public static void send(String message) {
		if (message == null)
			message = "Hello IdeasAndroid!";

		int server_port = 6000;
		DatagramSocket s = null;
		try {
			s = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		InetAddress local = null;
		try {
			local = InetAddress
					.getByName("192.168.3.10");

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		byte[] messageByte = message.getBytes();
		int msg_length = messageByte.length;
		DatagramPacket p = new DatagramPacket(messageByte, msg_length, local,
				server_port);
		try {
			s.send(p);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
		}

	}

	@Override
	public void run() {

		StartListen();

	}

}
