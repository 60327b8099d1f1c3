package com.renvenix.golo3.receiver;

import static org.junit.Assert.assertEquals;

import com.renvenix.golo.ServiceSide;
import com.renvenix.golo3.AppTestHelper;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.callback.CarMonitorCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.CarMonitoringTask;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.tools.Singlton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A data stream frame that the service side reads from the connector goes out as the
 * "Goloservice.dataflow" broadcast; the receiver that the manifest declares for it hands the frame
 * to the socket listeners (here the car monitor's) when the current car is a golo 1s.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFlowReceiverTest {
	private ServiceSide side;

	@After
	public void tearDown() throws Exception {
		if (side != null) {
			side.stop();
		}
	}

	@Test
	public void theServiceSidesDataFlowReachesTheCarMonitor() throws Exception {
		side = new ServiceSide();
		side.boot();
		side.link();
		CarCord car = new CarCord();
		car.setMine_car_id("7001");
		car.setSerial_no("971290007001");
		Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
		final TrackStatusInfo[] got = new TrackStatusInfo[1];
		new CarMonitoringTask(new CarMonitorCallBack() {
			@Override
			public void onSuccess(TrackStatusInfo trackInfo) {
				got[0] = trackInfo;
			}

			@Override
			public void onConnectStatus(int errorCode, String result) {
			}
		}).startCarMonitoring();

		side.connector.send(side.dataStream(768, 185000));
		AppTestHelper.waitUntil(() -> got[0] != null);
		assertEquals("1850.0", got[0].getMonenginespeed());

		// the remaining fuel followed by another item keeps its flag (0: litres)
		got[0] = null;
		side.connector.send(side.dataStream(1036, 4500, 768, 185000));
		AppTestHelper.waitUntil(() -> got[0] != null);
		assertEquals("0", got[0].getMonremainOilFlag());
	}
}
