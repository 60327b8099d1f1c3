/*
 * Receives the Goloservice.dataflow broadcast and, when the current vehicle's golo type is 5,
 * decodes its realtimeData bytes as a Msg. The decoded Msg goes to the shared SocketMsgCenter
 * listener container, with false as the second argument. Decoding failures are only logged.
 */
package com.renvenix.golo3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.socket.connect.center.SocketMsgCenter;
import com.renvenix.golo3.socket.message.Msg;
import com.renvenix.golo3.tools.Singlton;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import message.tools.LogUtilMsg;

/**
 * 接收大数据流的广播
 */
public class ReceiveDFBroadCast extends BroadcastReceiver {

	Context context;
	CarCord currCar = null;
	VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
	byte[] realtimeData = null;
	/**
	 * Kept between broadcasts, so when no current car is found the type from an earlier broadcast
	 * still decides whether to decode.
	 */
	int golo_type;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		if (action.equals("Goloservice.dataflow")) {
			LogUtilMsg.v("pengyong 接收广播Goloservice.dataflow");
			realtimeData = intent
					.getByteArrayExtra("realtimeData");
			if (vehicleLogic != null)
				currCar = vehicleLogic.getCurrentCarCord();
			if (currCar != null) {
				golo_type = VehicleLogic.getGoloType(currCar.getSerial_no());
			}
			if (golo_type == 5) {
				try {
					convert(realtimeData);
				} catch (IOException e) {
					LogUtilMsg.v("pengyong处理广播数据出现异常");
				}
			}

		}

	}

	public void convert(byte[] b) throws IOException {
		Msg bt_msg;
		// Null or empty data is turned into an IOException, which onReceive catches and only logs.
		if (b == null || b.length <= 0) {
			throw new IOException("byte[] b is null");
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
		bt_msg = new Msg();
		bt_msg.decode(dis);
		SocketMsgCenter.listenerContainer.doMsgListenerProcess(bt_msg, false);
		dis.close();
	}

}
