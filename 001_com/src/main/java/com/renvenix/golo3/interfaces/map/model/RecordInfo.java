/*
 * Serializable bean for one driving record: trip totals, times, start and end coordinates,
 * driving-behaviour counts, share and display links, and claimable-amount details. The public
 * string constants are the JSON keys the day decoder looks up in each trip entry. Start and end
 * times and coordinates are read from other keys, and average speed is computed. The month decoder
 * reuses the same bean for per-date totals, so tripCount, date and the totals mean different
 * things depending on which decoder filled it. A field that no decoder sets keeps the Java
 * default: null for strings, 0 for numbers.
 */
package com.renvenix.golo3.interfaces.map.model;

import java.io.Serializable;

/**
 * 行车记录信息
 *
 */
public class RecordInfo implements Serializable {

	/**
	 * Read with optString, so the id stays text even when the server sends a number.
	 */
	public static final String TRIP_ID = "OTripRecordUID"; //行程id
	public static final String MILERESULT = "mileage"; //里程
	public static final String OIL_RESULT = "oil"; //油量
	/**
	 * Read with optInt, so a non-numeric value becomes 0 rather than failing.
	 */
	public static final String OIL_RANK = "oil_rank"; //油耗排名
	
	public static final String OIL_PRICE = "oil_price"; //油费
	public static final String DRIVE_TIME = "drivetime"; //驾驶时间
	public static final String DEPARTURE = "departure"; //出发地
	public static final String DESTINATION = "destination"; //目的地
	public static final String MILEAGE_DATE = "mileage_date"; //日期
	public static final String CAR_NUM = "car_num";//车牌号
	public static final String REMARK = "remark";//备注
	public static final String OVERSPEED = "overspeed";//超速次数
	public static final String VARY_SPEED = "vary_speed";//急变速
	public static final String IDLING_TIME = "idling_time";//怠速时间
	public static final String DISPLAY_URL = "display_url"; //卡片展示URL
	public static final String SHARE_URL = "share_url"; //分享卡URL
	/**
	 * Amount, id and hide mark are all kept as the raw strings sent, with no parsing.
	 */
	public static final String AMOUNT = "amount";//可抢金额	
	public static final String HONGBAO_ID = "hongbao_id";//可抢金额的id
	public static final String HIDE_MARK = "hide_mark";//可抢金额是否需要隐藏的标志位
	public static final String CO2 = "co2";//碳排放
	public static final String AVG_VOLTAGE = "avg_voltage";//平均电压
	public static final String AVG_ROTATION_SPEED = "avg_rpm";//平均转速
	public static final String AVG_WATER_TEMP = "avg_water";//平均水温
	/**
	 * Kept as text: the day decoder always sets "1" because each entry is one trip, while the
	 * month decoder stores the server's trip_count for that date.
	 */
	private String tripCount;//1次数
	private String co2;//碳排放	
	private String isHide;
	private String amountId;//可抢金额id
	private String amount;//可抢金额
	private String date;//2日期
	/**
	 * Filled from "start_time" and "end_time" with a default of 0, so 0 means the key was absent
	 * or not a number.
	 */
	private long startTime;//3开始时间
	private long endTime;//4结束时间
	/**
	 * Mileage, oil and drive time default to 0 when their keys are missing.
	 */
	private double mileResult;//5里程
	private double oilResult;//6油量
	private double avgFuel;//7平均油耗
	/**
	 * Not read from JSON: the day decoder computes mileage * 60 / drivetime, for example 30 over
	 * 45 gives 40, and stores 0 when drivetime is 0.
	 */
	private double avgSpeed;//8平均时速
	/**
	 * Set from the nested "start_coor" and "stop_coor" objects' "lat" and "lon"; all four stay 0
	 * when those objects are absent.
	 */
	private double startPoint_Lat;//9起点坐标
	private double startPoint_Long;//10起点坐标
	private double endPoint_Lat;//11终点坐标
	private double endPoint_Long;//12终点坐标
	private double drivetime;//13驾驶时间
	private double fuelPrice;//14油费
	/**
	 * An int rank; 0 when absent or not numeric.
	 */
	private int fuelRank;//15油耗排名
	private String tripId;//16 行程id
	private String departure;//17 出发地
	private String destination;//18 目的地
	/**
	 * Public but also reached through getShareUrl and setShareUrl; both decoders fill it only when
	 * the key is present.
	 */
	public String shareUrl;//19 分享卡url
	private String carNum;//20 车牌号
	private String remark;//21 备注
	/**
	 * Counts read with optInt, defaulting to 0.
	 */
	private int overSpeed;//22 超速次数
	private int varySpeed;//23 急变速
	private double idleTime;//24 怠速时间
	private double cityNum;//25 城市次数
	/**
	 * The averages are stored as the server's strings and are never converted to numbers here.
	 */
	private String avgRotateSpeed;//26 平均转速
	private String avgWaterTemp;//27 平均水温
	private String avgVoltage;//28 平均电压
	/**
	 * Public like shareUrl; set through setDisPlayUrl by the day decoder.
	 */
	public String disPlayUrl;// 卡片展示URL
	
	public String getCo2() {
		return co2;
	}
	public void setCo2(String co2) {
		this.co2 = co2;
	}
	public String getIsHide() {
		return isHide;
	}
	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}
	public String getAmountId() {
		return amountId;
	}
	public void setAmountId(String amountId) {
		this.amountId = amountId;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public double getMileResult() {
		return mileResult;
	}
	/**
	 * Setting mileage does not update avgSpeed; the day decoder reads mileage and drive time first
	 * and then sets the average.
	 */
	public void setMileResult(double mileResult) {
		this.mileResult = mileResult;
	}
	public double getOilResult() {
		return oilResult;
	}
	public void setOilResult(double oilResult) {
		this.oilResult = oilResult;
	}
	public double getAvgFuel() {
		return avgFuel;
	}
	public void setAvgFuel(double avgFuel) {
		this.avgFuel = avgFuel;
	}
	public double getAvgSpeed() {
		return avgSpeed;
	}
	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	public double getStartPoint_Lat() {
		return startPoint_Lat;
	}
	public void setStartPoint_Lat(double startPoint_Lat) {
		this.startPoint_Lat = startPoint_Lat;
	}
	public double getStartPoint_Long() {
		return startPoint_Long;
	}
	public void setStartPoint_Long(double startPoint_Long) {
		this.startPoint_Long = startPoint_Long;
	}
	public double getEndPoint_Lat() {
		return endPoint_Lat;
	}
	public void setEndPoint_Lat(double endPoint_Lat) {
		this.endPoint_Lat = endPoint_Lat;
	}
	public double getEndPoint_Long() {
		return endPoint_Long;
	}
	public void setEndPoint_Long(double endPoint_Long) {
		this.endPoint_Long = endPoint_Long;
	}
	public double getDrivetime() {
		return drivetime;
	}
	public void setDrivetime(double drivetime) {
		this.drivetime = drivetime;
	}	
	public String getTripId() {
		return tripId;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	public String getDeparture() {
		return departure;
	}
	public void setDeparture(String departure) {
		this.departure = departure;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public double getFuelPrice() {
		return fuelPrice;
	}
	public void setFuelPrice(double fuelPrice) {
		this.fuelPrice = fuelPrice;
	}
	public int getFuelRank() {
		return fuelRank;
	}
	public void setFuelRank(int fuelRank) {
		this.fuelRank = fuelRank;
	}
	public String getTripCount() {
		return tripCount;
	}
	/**
	 * Takes a string so the month decoder can pass the server's value through unchanged.
	 */
	public void setTripCount(String tripCount) {
		this.tripCount = tripCount;
	}
	public String getDisPlayUrl() {
		return disPlayUrl;
	}
	public void setDisPlayUrl(String disPlayUrl) {
		this.disPlayUrl = disPlayUrl;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getOverSpeed() {
		return overSpeed;
	}
	public void setOverSpeed(int overSpeed) {
		this.overSpeed = overSpeed;
	}
	public int getVarySpeed() {
		return varySpeed;
	}
	public void setVarySpeed(int varySpeed) {
		this.varySpeed = varySpeed;
	}
	public double getIdleTime() {
		return idleTime;
	}
	public void setIdleTime(double idleTime) {
		this.idleTime = idleTime;
	}
	public double getCityNum() {
		return cityNum;
	}
	public void setCityNum(double cityNum) {
		this.cityNum = cityNum;
	}
	public String getAvgRotateSpeed() {
		return avgRotateSpeed;
	}
	public void setAvgRotateSpeed(String avgRotateSpeed) {
		this.avgRotateSpeed = avgRotateSpeed;
	}
	public String getAvgWaterTemp() {
		return avgWaterTemp;
	}
	public void setAvgWaterTemp(String avgWaterTemp) {
		this.avgWaterTemp = avgWaterTemp;
	}
	public String getAvgVoltage() {
		return avgVoltage;
	}
	public void setAvgVoltage(String avgVoltage) {
		this.avgVoltage = avgVoltage;
	}
	
	
	
}
