/*
 * Holds a single long id, which reads 0 until setMine_car_insuranceId is called.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

public class SaveVehicleInsurance {
	private long mine_car_insuranceId;

	public long getMine_car_insuranceId() {
		return mine_car_insuranceId;
	}

	public void setMine_car_insuranceId(long mine_car_insuranceId) {
		this.mine_car_insuranceId = mine_car_insuranceId;
	}
	
}
