/*
 * Serializable response wrapper that carries a code and a message alongside five separately typed
 * lists, each independently nullable and exposed through a plain getter and setter. Nothing here
 * links the lists to each other or to the code; callers decide which list a given response fills.
 */
package com.renvenix.golo3.interfaces.favorite.model.report;

import com.renvenix.golo3.interfaces.car.archives.model.CarSeries;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleGroup;

import java.io.Serializable;
import java.util.List;

public class CarSeriesList implements Serializable {

	private static final long serialVersionUID = 174218116100212586L;

	/**
	 * CarSeries 列表
	 */
	private List<CarSeries> list;

	/**
	 * 保养盯防列表
	 */
	private List<MaintenanceCycleGroup> mainList;

	/**
	 * 品牌列表
	 */
	private List<CarSeriesNew> brandList;

	/**
	 * 车型列表
	 */
	private List<VehicleCarModelInfo> modelList;

	/**
	 *报告列表
	 */
	private List<CarReport> repoertList;

	/**
	 * 返回码code
	 */
	private String code;

	/**
	 * 返回消息
	 */
	private String msg;


    public List<VehicleCarModelInfo> getModelList() {
        return modelList;
    }

    public void setModelList(List<VehicleCarModelInfo> modelList) {
        this.modelList = modelList;
    }

    /**
     * Static accessor for the serialization id; it needs no instance and always returns the same
     * constant.
     */
    public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The getters hand back the stored list reference itself, so changes made through the returned
	 * list are visible in this object.
	 */
	public List<CarReport> getRepoertList() {
		return repoertList;
	}

	public void setRepoertList(List<CarReport> repoertList) {
		this.repoertList = repoertList;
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

	public List<CarSeries> getList() {
		return list;
	}

	public void setList(List<CarSeries> list) {
		this.list = list;
	}

	public List<MaintenanceCycleGroup> getMainList() {
		return mainList;
	}

	public void setMainList(List<MaintenanceCycleGroup> mainList) {
		this.mainList = mainList;
	}

	public List<CarSeriesNew> getBrandList() {
		return brandList;
	}

	public void setBrandList(List<CarSeriesNew> brandList) {
		this.brandList = brandList;
	}

}
