/*
 * Lazily builds one shared instance that keeps a Context and turns a click on a car title into an
 * event: onTitleCarClick hands the CarCord to the inherited fireEvent under code CAR_TITLE_CLICK.
 */
package com.renvenix.golo3.interfaces.car.report.logic;

import android.content.Context;

import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.PropertyObservable;

public class InspectionLogic extends PropertyObservable{
	private Context mContext;
	public static InspectionLogic inspectionLogic;
	public static final int CAR_TITLE_CLICK = 4;
	/**
	 * The first caller's Context is kept; later calls ignore their argument.
	 */
	public static InspectionLogic getInstance(Context mContext) {
		if (inspectionLogic == null) {
			inspectionLogic = new InspectionLogic(mContext);
		}
		return inspectionLogic;
	}
	private InspectionLogic(Context mContext){
		this.mContext = mContext;
	}
	/**
	 * 车辆标题点击
	 * 
	 * @param carCord
	 *            被点击的车辆
	 */
	public void onTitleCarClick(CarCord carCord) {
		fireEvent(CAR_TITLE_CLICK,new Object[]{carCord});
	}
}
