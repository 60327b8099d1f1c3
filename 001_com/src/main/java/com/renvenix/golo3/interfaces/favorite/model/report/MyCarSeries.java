/*
 * Serializable holder that can carry several model objects (a car series, a maintenance group, a
 * car report, a brand node and a vehicle model) together with a response code, a message and an
 * int reportType. Each value sits in its own field behind a plain accessor. The class itself
 * neither enforces that only one is set nor checks reportType against the constants.
 */
package com.renvenix.golo3.interfaces.favorite.model.report;

import com.renvenix.golo3.interfaces.car.archives.model.CarSeries;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleGroup;

import java.io.Serializable;

public class MyCarSeries implements Serializable {

	private static final long serialVersionUID = 174218116100212586L;
	/**
	 * Public static ints with the distinct values 100001 through 100004, readable without an
	 * instance.
	 */
	public static int CARREPORT = 100001;
	public static int CARSERIES = 100002;
	public static int CARSERIESNEW = 100003;
	public static int MAINTENANCECYCLEGROUP = 100004;

	private CarSeries carSeries;
	private MaintenanceCycleGroup maintenanceCycleGroup;
	private CarReport carReport;
	private CarSeriesNew carSeriesNew;
	private VehicleCarModelInfo vehicleCarModelInfo;

	public CarSeriesNew getCarSeriesNew() {
		return carSeriesNew;
	}

	public void setCarSeriesNew(CarSeriesNew carSeriesNew) {
		this.carSeriesNew = carSeriesNew;
	}

	public MaintenanceCycleGroup getMaintenanceCycleGroup() {
		return maintenanceCycleGroup;
	}

	public void setMaintenanceCycleGroup(
			MaintenanceCycleGroup maintenanceCycleGroup) {
		this.maintenanceCycleGroup = maintenanceCycleGroup;
	}

	public CarReport getCarReport() {
		return carReport;
	}

	public void setCarReport(CarReport carReport) {
		this.carReport = carReport;
	}

	public CarSeries getCarSeries() {
		return carSeries;
	}

	public void setCarSeries(CarSeries carSeries) {
		this.carSeries = carSeries;
	}

	private String code;

	private String msg;

	/**
	 * A plain int that defaults to 0, which matches none of the four constants until setReportType
	 * stores a value.
	 */
	private int reportType;

    public VehicleCarModelInfo getVehicleCarModelInfo() {
        return vehicleCarModelInfo;
    }

    public void setVehicleCarModelInfo(VehicleCarModelInfo vehicleCarModelInfo) {
        this.vehicleCarModelInfo = vehicleCarModelInfo;
    }

    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

}
