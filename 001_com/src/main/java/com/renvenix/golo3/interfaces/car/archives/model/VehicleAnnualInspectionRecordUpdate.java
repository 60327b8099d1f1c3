/*
 * Wraps one int, mine_car_year_check_record, which is 0 until set. Nothing else is stored.
 */
package com.renvenix.golo3.interfaces.car.archives.model;

//修改年检信息后返回的实体类
public class VehicleAnnualInspectionRecordUpdate {
	private int mine_car_year_check_record;

	public int getMine_car_year_check_record() {
		return mine_car_year_check_record;
	}

	public void setMine_car_year_check_record(int mine_car_year_check_record) {
		this.mine_car_year_check_record = mine_car_year_check_record;
	}
}
