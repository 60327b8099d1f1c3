/*
 * Holds one snapshot of a vehicle's tracked status as a mutable bean: command and error codes,
 * device identity strings, raw data strings, and a large set of monitor readings kept as nullable
 * Strings. Most readings have a matching long field with the same stem plus Time, which defaults
 * to -1. The getters and setters store and return values as given, with no parsing, range checks
 * or conversion, so callers interpret the text. resetMonitorInfo nulls most readings and the
 * device strings so an instance can be refilled, and clone returns a field-by-field copy.
 */
package com.renvenix.golo3.interfaces.map.model;

/**
 * Implementing Cloneable is what lets the clone override at the end call super.clone without
 * Object.clone throwing CloneNotSupportedException; the interface has no methods of its own.
 */
public class TrackStatusInfo implements Cloneable{

	/**
	 * Boxed Long rather than long, so a record whose id was never set reads back as null instead
	 * of 0; resetMonitorInfo and clone leave it as it is.
	 */
	private Long id = null;

	/**
	 * Primitive int, so it reads 0 until setErrorCode runs, and a stored 0 cannot be told apart
	 * from one never set; resetMonitorInfo does not touch it.
	 */
	private int errorCode;
	/**
	 * Same rules as errorCode: 0 by default, no range check in the setter, and it survives
	 * resetMonitorInfo.
	 */
	private int cmdCode;

	/**
	 * The four device strings declared here (DKEY, serialNUM, bootVersion, downloadVersion) are
	 * all set back to null by resetMonitorInfo, together with the readings. The lowercase serialno
	 * field further down is a separate field that reset leaves alone.
	 */
	private String DKEY;
	private String serialNUM;
	private String bootVersion;
	private String downloadVersion;

	/**
	 * Stored as one opaque String; no method in this class parses it, and resetMonitorInfo keeps
	 * it, so it outlives a reset.
	 */
	private String OBDdata;

	/**
	 * Like OBDdata, this string is only stored and returned, and resetMonitorInfo leaves it set.
	 */
	private String carInfo;

	private boolean isGoloWifi;
	/**
	 * Written through setIsMonitor and read through isMonitor; a primitive boolean, so false until
	 * set, and resetMonitorInfo does not change it.
	 */
	private boolean isMonitor;

	// obd 监控
	private String monmileageid = null;
	/**
	 * Each reading below is kept as text exactly as the setter received it, and null means it was
	 * never set or was cleared. resetMonitorInfo does not clear every one of them:
	 * monserialmileageid, monindatabasetime, monserialtime, the two timestamp strings,
	 * mondevicetimezone, mongpstimeindefaulttimezone and serialno keep their values through a
	 * reset, while monmileageid declared just above is cleared.
	 */
	private String monserialmileageid = null;
	private String monindatabasetime = null;
	private String monserialtime = null;
	private String monindatabasetimestamp = null;
	private String monserialtimestamp = null;
	private String mondevicetimezone = null;
	private String mongpstimeindefaulttimezone = null;
	/**
	 * Lowercase serialno is a field distinct from serialNUM; each has its own accessors, and only
	 * serialNUM is nulled by resetMonitorInfo.
	 */
	private String serialno = null;
	private String monwatertemp = null;
	private String moncarspeed = null;
	private String monenginespeed = null;
	private String monoilpercent = null;
	private String monoilinstantaneous = null;
	private String monremainoil = null;
	private String monoilaverage = null;
	private String monremaimileage = null;
	private String monaddmileage = null;
	private String monodometer = null;
	private String monturnleftlamp = null;
	private String monturnrightlamp = null;
	private String monfoglamp = null;
	private String mondippedheadlamp = null;
	private String monhighbeamlamp = null;
	private String monsidelamp = null;
	private String monrightfrontdoor = null;
	private String monrightbackdoor = null;
	private String monleftfrontdoor = null;
	private String monleftbackdoor = null;
	private String monbackdoor = null;
	private String monaircondition = null;
	private String monwindscreenwiper = null;
	private String mongears = null;
	private String moncarlock = null;
	private String monparking = null;
	private String monbrakelamp = null;
	private String monhazardlamp = null;
	private String monseatbelt = null;
	private String monaccelerator = null;
	private String monairinflowtemp = null;
	private String monvoltage = null;

	/**
	 * A second voltage reading held apart from monvoltage with its own setter; resetMonitorInfo
	 * nulls both, and nothing here copies one into the other.
	 */
	private String appmonvoltage = null;
	/**
	 * Cleared by resetMonitorInfo like the other readings above.
	 */
	private String monuseoilsum = null;
	// monitor flag
	private boolean isShowMonitor = false;
	/**
	 * Defaults to false. resetMonitorInfo sets isShowMonitor back to false but does not touch this
	 * flag, so after a reset the two can disagree until a caller sets this one again.
	 */
	private boolean isShowMonitorBottom = false;
	// 剩余油量(是否显示剩余油量的标志)
	private String monremainOilFlag = null;

	private String monoillife = null;

	/**
	 * Also nulled by resetMonitorInfo; its Time companion is declared further down beside
	 * monoillifeTime.
	 */
	private String monintakemanifoldpressure = null;

	// time
	private long monmileageidTime = -1;
	/**
	 * Each long Time field starts at -1, which its getter returns until a setter stores another
	 * value. Nothing in this class links a Time field to the reading with the same stem or checks
	 * its value; any pairing is kept by callers. resetMonitorInfo changes none of these fields, so
	 * the values set before a reset remain after it.
	 */
	private long monserialmileageidTime = -1;
	private long monindatabasetimeTime = -1;
	private long monserialtimeTime = -1;
	/**
	 * These two Time fields are Strings, not longs, so their unset value is null rather than -1; a
	 * caller that tests for -1 on every Time field does not detect unset here.
	 */
	private String monindatabasetimestampTime = null;
	private String monserialtimestampTime = null;
	private long mondevicetimezoneTime = -1;
	private long mongpstimeindefaulttimezoneTime = -1;
	private long serialnoTime = -1;
	private long monwatertempTime = -1;
	private long moncarspeedTime = -1;
	private long monenginespeedTime = -1;
	private long monoilpercentTime = -1;
	private long monoilinstantaneousTime = -1;
	private long monremainoilTime = -1;
	private long monoilaverageTime = -1;
	private long monremaimileageTime = -1;
	private long monaddmileageTime = -1;
	private long monodometerTime = -1;
	private long monturnleftlampTime = -1;
	private long monturnrightlampTime = -1;
	private long monfoglampTime = -1;
	private long mondippedheadlampTime = -1;
	private long monhighbeamlampTime = -1;
	private long monsidelampTime = -1;
	private long monrightfrontdoorTime = -1;
	private long monrightbackdoorTime = -1;
	private long monleftfrontdoorTime = -1;
	private long monleftbackdoorTime = -1;
	private long monbackdoorTime = -1;
	private long monairconditionTime = -1;
	private long monwindscreenwiperTime = -1;
	private long mongearsTime = -1;
	private long moncarlockTime = -1;
	private long monparkingTime = -1;
	private long monbrakelampTime = -1;
	private long monhazardlampTime = -1;
	private long monseatbeltTime = -1;
	private long monacceleratorTime = -1;
	private long monairinflowtempTime = -1;
	private long monvoltageTime = -1;
	private long appmonvoltageTime = -1;
	private long monuseoilsumTime = -1;
	/**
	 * Time companions for the seven readings declared just after this block; they follow the same
	 * -1 default as the fields above.
	 */
	private long monairflowTime = -1;
	private long monecmTime = -1;
	private long monabsTime = -1;
	private long monsrsTime = -1;
	private long mofflinecurtimeTime = -1;
	private long mdelaytimeTime = -1;
	private long macceleratorfootboarddepthTime = -1;

	/**
	 * The seven readings declared here come after their Time fields. resetMonitorInfo nulls
	 * monairflow, monecm, monabs, monsrs and macceleratorfootboarddepth, but leaves
	 * mofflinecurtime and mdelaytime set.
	 */
	private String monairflow = null;
	private String monecm = null;
	private String monabs = null;
	private String monsrs = null;
	private String mofflinecurtime = null;
	private String mdelaytime = null;
	private String macceleratorfootboarddepth = null;

	/**
	 * From here on, nearly every method is a plain accessor that returns or stores one field
	 * unchanged; the setters accept any value, including negative numbers, null and empty strings.
	 */
	public long getMonairflowTime() {
		return monairflowTime;
	}

	public void setMonairflowTime(long monairflowTime) {
		this.monairflowTime = monairflowTime;
	}

	public long getMonecmTime() {
		return monecmTime;
	}

	public void setMonecmTime(long monecmTime) {
		this.monecmTime = monecmTime;
	}

	public long getMonabsTime() {
		return monabsTime;
	}

	public void setMonabsTime(long monabsTime) {
		this.monabsTime = monabsTime;
	}

	public long getMonsrsTime() {
		return monsrsTime;
	}

	public void setMonsrsTime(long monsrsTime) {
		this.monsrsTime = monsrsTime;
	}

	public long getMofflinecurtimeTime() {
		return mofflinecurtimeTime;
	}

	public void setMofflinecurtimeTime(long mofflinecurtimeTime) {
		this.mofflinecurtimeTime = mofflinecurtimeTime;
	}

	public long getMdelaytimeTime() {
		return mdelaytimeTime;
	}

	public void setMdelaytimeTime(long mdelaytimeTime) {
		this.mdelaytimeTime = mdelaytimeTime;
	}

	public long getMacceleratorfootboarddepthTime() {
		return macceleratorfootboarddepthTime;
	}

	public void setMacceleratorfootboarddepthTime(
			long macceleratorfootboarddepthTime) {
		this.macceleratorfootboarddepthTime = macceleratorfootboarddepthTime;
	}

	public long getMonmileageidTime() {
		return monmileageidTime;
	}

	public void setMonmileageidTime(long monmileageidTime) {
		this.monmileageidTime = monmileageidTime;
	}

	public long getMonserialmileageidTime() {
		return monserialmileageidTime;
	}

	public void setMonserialmileageidTime(long monserialmileageidTime) {
		this.monserialmileageidTime = monserialmileageidTime;
	}

	public long getMonindatabasetimeTime() {
		return monindatabasetimeTime;
	}

	public void setMonindatabasetimeTime(long monindatabasetimeTime) {
		this.monindatabasetimeTime = monindatabasetimeTime;
	}

	public long getMonserialtimeTime() {
		return monserialtimeTime;
	}

	public void setMonserialtimeTime(long monserialtimeTime) {
		this.monserialtimeTime = monserialtimeTime;
	}

	/**
	 * A reading accessor placed among the Time accessors; it returns the String reading, not its
	 * Time companion, which is read through getMonindatabasetimestampTime.
	 */
	public String getMonindatabasetimestamp() {
		return monindatabasetimestamp;
	}

	public void setMonindatabasetimestamp(String monindatabasetimestamp) {
		this.monindatabasetimestamp = monindatabasetimestamp;
	}

	public String getMonserialtimestamp() {
		return monserialtimestamp;
	}

	public void setMonserialtimestamp(String monserialtimestamp) {
		this.monserialtimestamp = monserialtimestamp;
	}

	public long getMondevicetimezoneTime() {
		return mondevicetimezoneTime;
	}

	public void setMondevicetimezoneTime(long mondevicetimezoneTime) {
		this.mondevicetimezoneTime = mondevicetimezoneTime;
	}

	public long getMongpstimeindefaulttimezoneTime() {
		return mongpstimeindefaulttimezoneTime;
	}

	public void setMongpstimeindefaulttimezoneTime(
			long mongpstimeindefaulttimezoneTime) {
		this.mongpstimeindefaulttimezoneTime = mongpstimeindefaulttimezoneTime;
	}

	/**
	 * Returns a String, so an unset value comes back as null, not the -1 the long Time getters
	 * return.
	 */
	public String getMonindatabasetimestampTime() {
		return monindatabasetimestampTime;
	}

	public void setMonindatabasetimestampTime(String monindatabasetimestampTime) {
		this.monindatabasetimestampTime = monindatabasetimestampTime;
	}

	public String getMonserialtimestampTime() {
		return monserialtimestampTime;
	}

	public void setMonserialtimestampTime(String monserialtimestampTime) {
		this.monserialtimestampTime = monserialtimestampTime;
	}

	public long getSerialnoTime() {
		return serialnoTime;
	}

	public void setSerialnoTime(long serialnoTime) {
		this.serialnoTime = serialnoTime;
	}

	public long getMonwatertempTime() {
		return monwatertempTime;
	}

	public void setMonwatertempTime(long monwatertempTime) {
		this.monwatertempTime = monwatertempTime;
	}

	public long getMoncarspeedTime() {
		return moncarspeedTime;
	}

	public void setMoncarspeedTime(long moncarspeedTime) {
		this.moncarspeedTime = moncarspeedTime;
	}

	public long getMonenginespeedTime() {
		return monenginespeedTime;
	}

	public void setMonenginespeedTime(long monenginespeedTime) {
		this.monenginespeedTime = monenginespeedTime;
	}

	public long getMonoilpercentTime() {
		return monoilpercentTime;
	}

	public void setMonoilpercentTime(long monoilpercentTime) {
		this.monoilpercentTime = monoilpercentTime;
	}

	public long getMonoilinstantaneousTime() {
		return monoilinstantaneousTime;
	}

	public void setMonoilinstantaneousTime(long monoilinstantaneousTime) {
		this.monoilinstantaneousTime = monoilinstantaneousTime;
	}

	public long getMonremainoilTime() {
		return monremainoilTime;
	}

	public void setMonremainoilTime(long monremainoilTime) {
		this.monremainoilTime = monremainoilTime;
	}

	public long getMonoilaverageTime() {
		return monoilaverageTime;
	}

	public void setMonoilaverageTime(long monoilaverageTime) {
		this.monoilaverageTime = monoilaverageTime;
	}

	public long getMonremaimileageTime() {
		return monremaimileageTime;
	}

	public void setMonremaimileageTime(long monremaimileageTime) {
		this.monremaimileageTime = monremaimileageTime;
	}

	public long getMonaddmileageTime() {
		return monaddmileageTime;
	}

	public void setMonaddmileageTime(long monaddmileageTime) {
		this.monaddmileageTime = monaddmileageTime;
	}

	public long getMonodometerTime() {
		return monodometerTime;
	}

	public void setMonodometerTime(long monodometerTime) {
		this.monodometerTime = monodometerTime;
	}

	public long getMonturnleftlampTime() {
		return monturnleftlampTime;
	}

	public void setMonturnleftlampTime(long monturnleftlampTime) {
		this.monturnleftlampTime = monturnleftlampTime;
	}

	public long getMonturnrightlampTime() {
		return monturnrightlampTime;
	}

	public void setMonturnrightlampTime(long monturnrightlampTime) {
		this.monturnrightlampTime = monturnrightlampTime;
	}

	public long getMonfoglampTime() {
		return monfoglampTime;
	}

	public void setMonfoglampTime(long monfoglampTime) {
		this.monfoglampTime = monfoglampTime;
	}

	public long getMondippedheadlampTime() {
		return mondippedheadlampTime;
	}

	public void setMondippedheadlampTime(long mondippedheadlampTime) {
		this.mondippedheadlampTime = mondippedheadlampTime;
	}

	public long getMonhighbeamlampTime() {
		return monhighbeamlampTime;
	}

	public void setMonhighbeamlampTime(long monhighbeamlampTime) {
		this.monhighbeamlampTime = monhighbeamlampTime;
	}

	public long getMonsidelampTime() {
		return monsidelampTime;
	}

	public void setMonsidelampTime(long monsidelampTime) {
		this.monsidelampTime = monsidelampTime;
	}

	public long getMonrightfrontdoorTime() {
		return monrightfrontdoorTime;
	}

	public void setMonrightfrontdoorTime(long monrightfrontdoorTime) {
		this.monrightfrontdoorTime = monrightfrontdoorTime;
	}

	public long getMonrightbackdoorTime() {
		return monrightbackdoorTime;
	}

	public void setMonrightbackdoorTime(long monrightbackdoorTime) {
		this.monrightbackdoorTime = monrightbackdoorTime;
	}

	public long getMonleftfrontdoorTime() {
		return monleftfrontdoorTime;
	}

	public void setMonleftfrontdoorTime(long monleftfrontdoorTime) {
		this.monleftfrontdoorTime = monleftfrontdoorTime;
	}

	public long getMonleftbackdoorTime() {
		return monleftbackdoorTime;
	}

	public void setMonleftbackdoorTime(long monleftbackdoorTime) {
		this.monleftbackdoorTime = monleftbackdoorTime;
	}

	public long getMonbackdoorTime() {
		return monbackdoorTime;
	}

	public void setMonbackdoorTime(long monbackdoorTime) {
		this.monbackdoorTime = monbackdoorTime;
	}

	public long getMonairconditionTime() {
		return monairconditionTime;
	}

	public void setMonairconditionTime(long monairconditionTime) {
		this.monairconditionTime = monairconditionTime;
	}

	public long getMonwindscreenwiperTime() {
		return monwindscreenwiperTime;
	}

	public void setMonwindscreenwiperTime(long monwindscreenwiperTime) {
		this.monwindscreenwiperTime = monwindscreenwiperTime;
	}

	public long getMongearsTime() {
		return mongearsTime;
	}

	public void setMongearsTime(long mongearsTime) {
		this.mongearsTime = mongearsTime;
	}

	public long getMoncarlockTime() {
		return moncarlockTime;
	}

	public void setMoncarlockTime(long moncarlockTime) {
		this.moncarlockTime = moncarlockTime;
	}

	public long getMonparkingTime() {
		return monparkingTime;
	}

	public void setMonparkingTime(long monparkingTime) {
		this.monparkingTime = monparkingTime;
	}

	public long getMonbrakelampTime() {
		return monbrakelampTime;
	}

	public void setMonbrakelampTime(long monbrakelampTime) {
		this.monbrakelampTime = monbrakelampTime;
	}

	public long getMonhazardlampTime() {
		return monhazardlampTime;
	}

	public void setMonhazardlampTime(long monhazardlampTime) {
		this.monhazardlampTime = monhazardlampTime;
	}

	public long getMonseatbeltTime() {
		return monseatbeltTime;
	}

	public void setMonseatbeltTime(long monseatbeltTime) {
		this.monseatbeltTime = monseatbeltTime;
	}

	public long getMonacceleratorTime() {
		return monacceleratorTime;
	}

	public void setMonacceleratorTime(long monacceleratorTime) {
		this.monacceleratorTime = monacceleratorTime;
	}

	public long getMonairinflowtempTime() {
		return monairinflowtempTime;
	}

	public void setMonairinflowtempTime(long monairinflowtempTime) {
		this.monairinflowtempTime = monairinflowtempTime;
	}

	public long getMonvoltageTime() {
		return monvoltageTime;
	}

	public void setMonvoltageTime(long monvoltageTime) {
		this.monvoltageTime = monvoltageTime;
	}

	public long getAppmonvoltageTime() {
		return appmonvoltageTime;
	}

	public void setAppmonvoltageTime(long appmonvoltageTime) {
		this.appmonvoltageTime = appmonvoltageTime;
	}

	public long getMonuseoilsumTime() {
		return monuseoilsumTime;
	}

	public void setMonuseoilsumTime(long monuseoilsumTime) {
		this.monuseoilsumTime = monuseoilsumTime;
	}

	public long getMonoillifeTime() {
		return monoillifeTime;
	}

	public void setMonoillifeTime(long monoillifeTime) {
		this.monoillifeTime = monoillifeTime;
	}

	public long getMonintakemanifoldpressureTime() {
		return monintakemanifoldpressureTime;
	}

	public void setMonintakemanifoldpressureTime(
			long monintakemanifoldpressureTime) {
		this.monintakemanifoldpressureTime = monintakemanifoldpressureTime;
	}

	/**
	 * Placed after the accessors that use it, but field initializers run at construction whatever
	 * their position, so these two read -1 before any setter runs, like the other Time fields.
	 */
	private long monoillifeTime = -1;
	private long monintakemanifoldpressureTime = -1;

	public String getAppmonvoltage() {
		return appmonvoltage;
	}

	public void setAppmonvoltage(String appmonvoltage) {
		this.appmonvoltage = appmonvoltage;
	}

	/**
	 * Returns the boxed value as stored, so it can be null; unboxing it into a long at the call
	 * site then throws NullPointerException.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMonmileageid() {
		return monmileageid;
	}

	public void setMonmileageid(String monmileageid) {
		this.monmileageid = monmileageid;
	}

	public String getMonserialmileageid() {
		return monserialmileageid;
	}

	public void setMonserialmileageid(String monserialmileageid) {
		this.monserialmileageid = monserialmileageid;
	}

	public String getMonindatabasetime() {
		return monindatabasetime;
	}

	public void setMonindatabasetime(String monindatabasetime) {
		this.monindatabasetime = monindatabasetime;
	}

	public String getMonserialtime() {
		return monserialtime;
	}

	public void setMonserialtime(String monserialtime) {
		this.monserialtime = monserialtime;
	}

	public String getMongpstimeindefaulttimezone() {
		return mongpstimeindefaulttimezone;
	}

	public void setMongpstimeindefaulttimezone(
			String mongpstimeindefaulttimezone) {
		this.mongpstimeindefaulttimezone = mongpstimeindefaulttimezone;
	}

	public String getMondevicetimezone() {
		return mondevicetimezone;
	}

	public void setMondevicetimezone(String mondevicetimezone) {
		this.mondevicetimezone = mondevicetimezone;
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}

	public String getMonwatertemp() {
		return monwatertemp;
	}

	public void setMonwatertemp(String monwatertemp) {
		this.monwatertemp = monwatertemp;
	}

	public String getMoncarspeed() {
		return moncarspeed;
	}

	public void setMoncarspeed(String moncarspeed) {
		this.moncarspeed = moncarspeed;
	}

	public String getMonenginespeed() {
		return monenginespeed;
	}

	public void setMonenginespeed(String monenginespeed) {
		this.monenginespeed = monenginespeed;
	}

	public String getMonoilpercent() {
		return monoilpercent;
	}

	public void setMonoilpercent(String monoilpercent) {
		this.monoilpercent = monoilpercent;
	}

	public String getMonoilinstantaneous() {
		return monoilinstantaneous;
	}

	public void setMonoilinstantaneous(String monoilinstantaneous) {
		this.monoilinstantaneous = monoilinstantaneous;
	}

	public String getMonremainoil() {
		return monremainoil;
	}

	public void setMonremainoil(String monremainoil) {
		this.monremainoil = monremainoil;
	}

	public String getMonoilaverage() {
		return monoilaverage;
	}

	public void setMonoilaverage(String monoilaverage) {
		this.monoilaverage = monoilaverage;
	}

	public String getMonremaimileage() {
		return monremaimileage;
	}

	public void setMonremaimileage(String monremaimileage) {
		this.monremaimileage = monremaimileage;
	}

	public String getMonaddmileage() {
		return monaddmileage;
	}

	public void setMonaddmileage(String monaddmileage) {
		this.monaddmileage = monaddmileage;
	}

	public String getMonodometer() {
		return monodometer;
	}

	public void setMonodometer(String monodometer) {
		this.monodometer = monodometer;
	}

	public String getMonturnleftlamp() {
		return monturnleftlamp;
	}

	public void setMonturnleftlamp(String monturnleftlamp) {
		this.monturnleftlamp = monturnleftlamp;
	}

	public String getMonturnrightlamp() {
		return monturnrightlamp;
	}

	public void setMonturnrightlamp(String monturnrightlamp) {
		this.monturnrightlamp = monturnrightlamp;
	}

	public String getMonfoglamp() {
		return monfoglamp;
	}

	public void setMonfoglamp(String monfoglamp) {
		this.monfoglamp = monfoglamp;
	}

	public String getMondippedheadlamp() {
		return mondippedheadlamp;
	}

	public void setMondippedheadlamp(String mondippedheadlamp) {
		this.mondippedheadlamp = mondippedheadlamp;
	}

	public String getMonhighbeamlamp() {
		return monhighbeamlamp;
	}

	public void setMonhighbeamlamp(String monhighbeamlamp) {
		this.monhighbeamlamp = monhighbeamlamp;
	}

	public String getMonsidelamp() {
		return monsidelamp;
	}

	public void setMonsidelamp(String monsidelamp) {
		this.monsidelamp = monsidelamp;
	}

	public String getMonrightfrontdoor() {
		return monrightfrontdoor;
	}

	public void setMonrightfrontdoor(String monrightfrontdoor) {
		this.monrightfrontdoor = monrightfrontdoor;
	}

	public String getMonrightbackdoor() {
		return monrightbackdoor;
	}

	public void setMonrightbackdoor(String monrightbackdoor) {
		this.monrightbackdoor = monrightbackdoor;
	}

	public String getMonleftfrontdoor() {
		return monleftfrontdoor;
	}

	public void setMonleftfrontdoor(String monleftfrontdoor) {
		this.monleftfrontdoor = monleftfrontdoor;
	}

	public String getMonleftbackdoor() {
		return monleftbackdoor;
	}

	public void setMonleftbackdoor(String monleftbackdoor) {
		this.monleftbackdoor = monleftbackdoor;
	}

	public String getMonbackdoor() {
		return monbackdoor;
	}

	public void setMonbackdoor(String monbackdoor) {
		this.monbackdoor = monbackdoor;
	}

	public String getMonaircondition() {
		return monaircondition;
	}

	public void setMonaircondition(String monaircondition) {
		this.monaircondition = monaircondition;
	}

	public String getMonwindscreenwiper() {
		return monwindscreenwiper;
	}

	public void setMonwindscreenwiper(String monwindscreenwiper) {
		this.monwindscreenwiper = monwindscreenwiper;
	}

	public String getMongears() {
		return mongears;
	}

	public void setMongears(String mongears) {
		this.mongears = mongears;
	}

	public String getMoncarlock() {
		return moncarlock;
	}

	public void setMoncarlock(String moncarlock) {
		this.moncarlock = moncarlock;
	}

	public String getMonparking() {
		return monparking;
	}

	public void setMonparking(String monparking) {
		this.monparking = monparking;
	}

	public String getMonbrakelamp() {
		return monbrakelamp;
	}

	public void setMonbrakelamp(String monbrakelamp) {
		this.monbrakelamp = monbrakelamp;
	}

	public String getMonhazardlamp() {
		return monhazardlamp;
	}

	public void setMonhazardlamp(String monhazardlamp) {
		this.monhazardlamp = monhazardlamp;
	}

	public String getMonseatbelt() {
		return monseatbelt;
	}

	public void setMonseatbelt(String monseatbelt) {
		this.monseatbelt = monseatbelt;
	}

	public String getMonaccelerator() {
		return monaccelerator;
	}

	public void setMonaccelerator(String monaccelerator) {
		this.monaccelerator = monaccelerator;
	}

	public String getMonairinflowtemp() {
		return monairinflowtemp;
	}

	public void setMonairinflowtemp(String monairinflowtemp) {
		this.monairinflowtemp = monairinflowtemp;
	}

	public String getMonvoltage() {
		return monvoltage;
	}

	public void setMonvoltage(String monvoltage) {
		this.monvoltage = monvoltage;
	}

	public String getMonairflow() {
		return monairflow;
	}

	public void setMonairflow(String monairflow) {
		this.monairflow = monairflow;
	}

	public String getMonecm() {
		return monecm;
	}

	public void setMonecm(String monecm) {
		this.monecm = monecm;
	}

	public String getMonabs() {
		return monabs;
	}

	public void setMonabs(String monabs) {
		this.monabs = monabs;
	}

	public String getMonsrs() {
		return monsrs;
	}

	public void setMonsrs(String monsrs) {
		this.monsrs = monsrs;
	}

	public String getMofflinecurtime() {
		return mofflinecurtime;
	}

	public void setMofflinecurtime(String mofflinecurtime) {
		this.mofflinecurtime = mofflinecurtime;
	}

	public String getMdelaytime() {
		return mdelaytime;
	}

	public void setMdelaytime(String mdelaytime) {
		this.mdelaytime = mdelaytime;
	}

	public String getMacceleratorfootboarddepth() {
		return macceleratorfootboarddepth;
	}

	public void setMacceleratorfootboarddepth(
			String macceleratorfootboarddepth) {
		this.macceleratorfootboarddepth = macceleratorfootboarddepth;
	}

	public String getMonuseoilsum() {
		return monuseoilsum;
	}

	public void setMonuseoilsum(String monuseoilsum) {
		this.monuseoilsum = monuseoilsum;
	}

	/**
	 * Under JavaBeans naming this getter and setShowMonitor form one boolean property named
	 * showMonitor.
	 */
	public boolean isShowMonitor() {
		return isShowMonitor;
	}

	public void setShowMonitor(boolean isShowMonitor) {
		this.isShowMonitor = isShowMonitor;
	}


	/**
	 * The getter already starts with is, and the setter below adds Is again, so code reaching this
	 * flag by method name must use setIsShowMonitorBottom; renaming either accessor changes what
	 * callers look up.
	 */
	public boolean isShowMonitorBottom() {
		return isShowMonitorBottom;
	}

	public void setIsShowMonitorBottom(boolean isShowMonitorBottom) {
		this.isShowMonitorBottom = isShowMonitorBottom;
	}

	/**
	 * Per the field's own comment, this marks whether the remaining-oil value is shown; it is a
	 * String rather than a boolean, so callers decide what text counts as set, and
	 * resetMonitorInfo nulls it.
	 */
	public String getMonremainOilFlag() {
		return monremainOilFlag;
	}

	public void setMonremainOilFlag(String monremainOilFlag) {
		this.monremainOilFlag = monremainOilFlag;
	}

	/**
	 * Returns 0 when no code has been stored.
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

	public String getMonoillife() {
		return monoillife;
	}

	public void setMonoillife(String monoillife) {
		this.monoillife = monoillife;
	}

	public String getMonintakemanifoldpressure() {
		return monintakemanifoldpressure;
	}

	public void setMonintakemanifoldpressure(String monintakemanifoldpressure) {
		this.monintakemanifoldpressure = monintakemanifoldpressure;
	}

	public String getDKEY() {
		return DKEY;
	}

	/**
	 * The parameter name differs in case from the field, so it does not shadow DKEY and the
	 * assignment writes the field without this.
	 */
	public void setDKEY(String dKEY) {
		DKEY = dKEY;
	}

	public String getSerialNUM() {
		return serialNUM;
	}

	public void setSerialNUM(String serialNUM) {
		this.serialNUM = serialNUM;
	}

	public String getBootVersion() {
		return bootVersion;
	}

	public void setBootVersion(String bootVersion) {
		this.bootVersion = bootVersion;
	}

	public String getDownloadVersion() {
		return downloadVersion;
	}

	public void setDownloadVersion(String downloadVersion) {
		this.downloadVersion = downloadVersion;
	}


	public String getOBDdata() {
		return OBDdata;
	}

	/**
	 * Same case-difference pattern as setDKEY: oBDdata is the parameter and OBDdata the field, so
	 * no this is needed.
	 */
	public void setOBDdata(String oBDdata) {
		OBDdata = oBDdata;
	}

	public String getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(String carInfo) {
		this.carInfo = carInfo;
	}

	public boolean isMonitor() {
		return isMonitor;
	}

	/**
	 * The parameter is named isAcc, but the value goes into isMonitor, which isMonitor() returns.
	 */
	public void setIsMonitor(boolean isAcc) {
		this.isMonitor = isAcc;
	}

	/**
	 * Sets most readings back to null and isShowMonitor to false so the object can be refilled;
	 * fields it does not name keep their values. Those include id, errorCode, cmdCode, isMonitor,
	 * isShowMonitorBottom, OBDdata, carInfo, serialno, the timestamp and time-zone strings,
	 * mofflinecurtime, mdelaytime and every Time field.
	 */
	public void resetMonitorInfo() {
		// Only monmileageid is cleared from the mileage pair; monserialmileageid and the database
		// and serial time strings declared next to it are not listed here.
		this.monmileageid = null;
		this.monwatertemp = null;
		this.moncarspeed = null;
		this.monenginespeed = null;
		this.monoilpercent = null;
		this.monoilinstantaneous = null;
		this.monremainoil = null;
		this.monoilaverage = null;
		this.monremaimileage = null;
		this.monaddmileage = null;
		this.monodometer = null;
		this.monturnleftlamp = null;
		this.monturnrightlamp = null;
		this.monfoglamp = null;
		this.mondippedheadlamp = null;
		this.monhighbeamlamp = null;
		this.monsidelamp = null;
		this.monrightfrontdoor = null;
		this.monrightbackdoor = null;
		this.monleftfrontdoor = null;
		this.monleftbackdoor = null;
		this.monbackdoor = null;
		this.monaircondition = null;
		this.monwindscreenwiper = null;
		this.mongears = null;
		this.moncarlock = null;
		this.monparking = null;
		this.monbrakelamp = null;
		this.monhazardlamp = null;
		this.monseatbelt = null;
		this.monaccelerator = null;
		this.monairinflowtemp = null;
		this.monvoltage = null;
		// These lines clear the readings declared late in the class body; mofflinecurtime and
		// mdelaytime from the same block are not cleared.
		this.monairflow = null;
		this.monecm = null;
		this.monabs = null;
		this.monsrs = null;
		this.macceleratorfootboarddepth = null;
		this.appmonvoltage = null;
		this.monuseoilsum = null;
		// Only this display flag is reset; isShowMonitorBottom is left as it was.
		this.isShowMonitor = false;
		this.monremainOilFlag = null;
		this.monoillife = null;
		this.monintakemanifoldpressure = null;
		// The device identity strings are cleared with the readings, so getSerialNUM, getDKEY,
		// getBootVersion and getDownloadVersion return null after a reset until they are set
		// again.
		this.serialNUM = null;
		this.DKEY = null;
		this.bootVersion = null;
		this.downloadVersion = null;
	}

	/**
	 * Returns Object, so callers cast to TrackStatusInfo. Every field is a primitive, a String or
	 * a Long, and those wrapper types are immutable, so the copy and the original share no state
	 * that one can change through the other.
	 */
	@Override
	public Object clone() {
		TrackStatusInfo o = null;
		try{
			// Object.clone copies every field as it is, including -1 Time values, flags and nulls,
			// and runs no constructor or initializer, so the copy matches the source field for
			// field.
			o = (TrackStatusInfo)super.clone();
		}catch(CloneNotSupportedException e){
			// Because this class implements Cloneable, super.clone does not throw here; if it did,
			// the exception would only be printed and o would stay null.
			e.printStackTrace();
		}
		// Returns the copy, or null if the catch branch ran.
		return o;
    }
}
