/*
 * A mutable holder for one snapshot of vehicle readings and statuses. It pairs two int codes with
 * a long list of String values. Each setter stores its argument unchanged, and each getter returns
 * the stored value. Nothing is parsed, converted, validated or synchronized, so format and units
 * depend entirely on whoever fills the bean. No field depends on another, so the setters can be
 * called in any order, or not at all.
 */
package com.renvenix.golo3.interfaces.car.connector.model;

public class CarMonitorBean {

	/**
	 * Defaults to 0 when never set. Nothing in this class links it to the reading fields, so a
	 * bean can carry an error code and readings together.
	 */
	private int errorCode;
	/**
	 * Defaults to 0. Any int is accepted because the setter has no range check.
	 */
	private int cmdCode;
	/**
	 * The explicit null matches Java's default for reference fields. A reading that was never set
	 * reads back as null, not as text, so code that formats or parses these values must check for
	 * null first.
	 */
	private String mileageid = null;
	/** 水温*/
	private String watertemp = null;
	/** 车速*/
	private String carspeed = null;
	/** 发动机转速*/
	private String enginespeed = null;
	/**
	 * No unit or range is enforced here. Whatever text the setter receives is what the getter
	 * returns.
	 */
	private String oilpercent = null;
	/** 瞬时油耗*/
	private String oilinstantaneous = null;
	/** 剩余油量*/
	private String remainoil = null;
	/** 平均油耗*/
	private String oilaverage = null;
	/** 剩余里程*/
	private String remaimileage = null;
	/** 累计里程*/
	private String addmileage = null;
	/** 当前里程*/
	private String odometer = null;
	/** 左转向灯*/
	private String turnleftlamp = null;
	/** 右转向灯*/
	private String turnrightlamp = null;
	/** 前雾灯*/
	private String foglamp = null;
	/** 近光灯*/
	private String dippedheadlamp = null;
	/** 远光灯*/
	private String highbeamlamp = null;
	/** 灯光*/
	private String sidelamp = null;
	/** 右前门*/
	private String rightfrontdoor = null;
	/** 右后门*/
	private String rightbackdoor = null;
	/** 左前门*/
	private String leftfrontdoor = null;
	/** 左后门*/
	private String leftbackdoor = null;
	/** 后门*/
	private String backdoor = null;
	/** 空调*/
	private String aircondition = null;
	/** 刮雨器*/
	private String windscreenwiper = null;
	/**
	 * This field and the status fields below it are plain Strings, like the readings. The class
	 * defines no encoding for on, off or other states, so the meaning of a value comes from the
	 * code that sets it.
	 */
	private String carlock = null;
	private String parking = null;
	private String brakelamp = null;
	private String hazardlamp = null;
	private String seatbelt = null;
	private String gears = null;
	private String accelerator = null;
	/**
	 * This field and the other temperature fields hold text, so comparing or averaging them
	 * requires parsing by the caller.
	 */
	private String airinflowtemp = null;
	/** 实际电瓶电压*/
	private String voltage = null;
    /** 电压*/
	private String connectorVoltage = null;
	/**
	 * None of the remaining fields has a default other than null, and none is derived from another
	 * field.
	 */
	private String airflow = null;
	private String ecm = null;
	private String abs = null;
	private String srs = null;
	/**
	 * Any time value here is kept as the text it was given. No format or time zone is applied.
	 */
	private String mofflinecurtime = null;
	private String delaytime = null;
	private String macceleratorfootboarddepth = null;

	/**
	 * The getters return fields directly with no fallback value, so an unset String field yields
	 * null and an unset int field yields 0.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(int cmdCode) {
		this.cmdCode = cmdCode;
	}

	public String getMileageid() {
		return mileageid;
	}

	/**
	 * The setters keep the exact reference passed in, including null. Calling a setter with null
	 * clears a previously stored reading.
	 */
	public void setMileageid(String mileageid) {
		this.mileageid = mileageid;
	}

	public String getWatertemp() {
		return watertemp;
	}

	public void setWatertemp(String watertemp) {
		this.watertemp = watertemp;
	}

	public String getCarspeed() {
		return carspeed;
	}

	public void setCarspeed(String carspeed) {
		this.carspeed = carspeed;
	}

	public String getEnginespeed() {
		return enginespeed;
	}

	public void setEnginespeed(String enginespeed) {
		this.enginespeed = enginespeed;
	}

	public String getOilpercent() {
		return oilpercent;
	}

	public void setOilpercent(String oilpercent) {
		this.oilpercent = oilpercent;
	}

	public String getOilinstantaneous() {
		return oilinstantaneous;
	}

	public void setOilinstantaneous(String oilinstantaneous) {
		this.oilinstantaneous = oilinstantaneous;
	}

	public String getRemainoil() {
		return remainoil;
	}

	public void setRemainoil(String remainoil) {
		this.remainoil = remainoil;
	}

	public String getOilaverage() {
		return oilaverage;
	}

	public void setOilaverage(String oilaverage) {
		this.oilaverage = oilaverage;
	}

	public String getRemaimileage() {
		return remaimileage;
	}

	public void setRemaimileage(String remaimileage) {
		this.remaimileage = remaimileage;
	}

	public String getAddmileage() {
		return addmileage;
	}

	public void setAddmileage(String addmileage) {
		this.addmileage = addmileage;
	}

	public String getOdometer() {
		return odometer;
	}

	public void setOdometer(String odometer) {
		this.odometer = odometer;
	}

	public String getTurnleftlamp() {
		return turnleftlamp;
	}

	public void setTurnleftlamp(String turnleftlamp) {
		this.turnleftlamp = turnleftlamp;
	}

	public String getTurnrightlamp() {
		return turnrightlamp;
	}

	public void setTurnrightlamp(String turnrightlamp) {
		this.turnrightlamp = turnrightlamp;
	}

	public String getFoglamp() {
		return foglamp;
	}

	public void setFoglamp(String foglamp) {
		this.foglamp = foglamp;
	}

	public String getDippedheadlamp() {
		return dippedheadlamp;
	}

	public void setDippedheadlamp(String dippedheadlamp) {
		this.dippedheadlamp = dippedheadlamp;
	}

	public String getHighbeamlamp() {
		return highbeamlamp;
	}

	public void setHighbeamlamp(String highbeamlamp) {
		this.highbeamlamp = highbeamlamp;
	}

	public String getSidelamp() {
		return sidelamp;
	}

	public void setSidelamp(String sidelamp) {
		this.sidelamp = sidelamp;
	}

	public String getRightfrontdoor() {
		return rightfrontdoor;
	}

	public void setRightfrontdoor(String rightfrontdoor) {
		this.rightfrontdoor = rightfrontdoor;
	}

	public String getRightbackdoor() {
		return rightbackdoor;
	}

	public void setRightbackdoor(String rightbackdoor) {
		this.rightbackdoor = rightbackdoor;
	}

	public String getLeftfrontdoor() {
		return leftfrontdoor;
	}

	public void setLeftfrontdoor(String leftfrontdoor) {
		this.leftfrontdoor = leftfrontdoor;
	}

	public String getLeftbackdoor() {
		return leftbackdoor;
	}

	public void setLeftbackdoor(String leftbackdoor) {
		this.leftbackdoor = leftbackdoor;
	}

	public String getBackdoor() {
		return backdoor;
	}

	public void setBackdoor(String backdoor) {
		this.backdoor = backdoor;
	}

	public String getAircondition() {
		return aircondition;
	}

	public void setAircondition(String aircondition) {
		this.aircondition = aircondition;
	}

	public String getWindscreenwiper() {
		return windscreenwiper;
	}

	public void setWindscreenwiper(String windscreenwiper) {
		this.windscreenwiper = windscreenwiper;
	}

	/**
	 * The accessors for gears come before those for carlock, unlike the field order. Accessor
	 * order has no effect on behavior or on bean property names.
	 */
	public String getGears() {
		return gears;
	}

	public void setGears(String gears) {
		this.gears = gears;
	}

	public String getCarlock() {
		return carlock;
	}

	public void setCarlock(String carlock) {
		this.carlock = carlock;
	}

	public String getParking() {
		return parking;
	}

	public void setParking(String parking) {
		this.parking = parking;
	}

	public String getBrakelamp() {
		return brakelamp;
	}

	public void setBrakelamp(String brakelamp) {
		this.brakelamp = brakelamp;
	}

	public String getHazardlamp() {
		return hazardlamp;
	}

	public void setHazardlamp(String hazardlamp) {
		this.hazardlamp = hazardlamp;
	}

	public String getSeatbelt() {
		return seatbelt;
	}

	public void setSeatbelt(String seatbelt) {
		this.seatbelt = seatbelt;
	}

	public String getAccelerator() {
		return accelerator;
	}

	public void setAccelerator(String accelerator) {
		this.accelerator = accelerator;
	}

	public String getAirinflowtemp() {
		return airinflowtemp;
	}

	public void setAirinflowtemp(String airinflowtemp) {
		this.airinflowtemp = airinflowtemp;
	}

	/**
	 * voltage and connectorVoltage are independent fields. Setting one never updates the other, so
	 * a caller that needs both must set both.
	 */
	public String getVoltage() {
		return voltage;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

	public String getConnectorVoltage() {
		return connectorVoltage;
	}

	/**
	 * No check ties this value to voltage. The two can disagree or one can stay null.
	 */
	public void setConnectorVoltage(String connectorVoltage) {
		this.connectorVoltage = connectorVoltage;
	}

	public String getAirflow() {
		return airflow;
	}

	public void setAirflow(String airflow) {
		this.airflow = airflow;
	}

	public String getEcm() {
		return ecm;
	}

	public void setEcm(String ecm) {
		this.ecm = ecm;
	}

	public String getAbs() {
		return abs;
	}

	public void setAbs(String abs) {
		this.abs = abs;
	}

	public String getSrs() {
		return srs;
	}

	public void setSrs(String srs) {
		this.srs = srs;
	}

	public String getMofflinecurtime() {
		return mofflinecurtime;
	}

	public void setMofflinecurtime(String mofflinecurtime) {
		this.mofflinecurtime = mofflinecurtime;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

	/**
	 * This is the last accessor pair. The bean has no equals, hashCode or toString override, so
	 * two beans holding identical readings are still unequal objects.
	 */
	public String getMacceleratorfootboarddepth() {
		return macceleratorfootboarddepth;
	}

	public void setMacceleratorfootboarddepth(String macceleratorfootboarddepth) {
		this.macceleratorfootboarddepth = macceleratorfootboarddepth;
	}
}
