/*
 * Converts number strings held in metric units into the user's chosen measuring system, and
 * fetches localized unit labels from string resources. The chosen system is the static field
 * currentUnit. setCurrentUnitRe writes it, and every conversion reads it through isMetricUnitRe,
 * which first calls the initUserStandard hook while the value is still -1. Each conversion passes
 * its input through digitConversion, removes the remaining non-numeric characters, parses a float,
 * and, outside the metric branch, scales it by a rate constant before formatting with
 * StringUtils.parsenDouble. If any of these steps throws, the string as it stood at that point is
 * returned. The class also maps locale countries to a default system and currency ids to symbols.
 */
package com.renvenix.golo3.tools;

import android.text.TextUtils;
import android.widget.TextView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.config.ApplicationConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class UnitManager {
	/**
	 * Static, so all callers and instances share one setting. -1 (UNIT_UNKOWN) marks it as not yet
	 * chosen, which is what makes initStandardRe call the initUserStandard hook.
	 */
	private static int currentUnit = -1;
	
	
    /**
     * 单位计量方式
     */
    public enum UnitEnum {
        oil,
        mile,
        speed,
        consume,
        temperature,
        length,
        weight,
        displacement,
        hour,
        /**
         * In getUnitStrRe, none yields an empty label; hour also ends with an empty label because
         * its case falls through to none.
         */
        none,
    }
    
    /** 公制 */
    public static final int UNIT_METRIC = 0;
    /** 英制 */
    public static final int UNIT_IMPERIAL = 1;
    
    /** 未知单位 */
    public static final int UNIT_UNKOWN = -1;
    
    /** 升 和 美加仑的 换算 */
    private static final float RATE_LITER_TO_GAL_US = 0.2641721F;		// 3.785411784
    
    /** 升 和 英加仑的 换算 */
    private static final float RATE_LITER_TO_GAL_UK = 0.2199692F;
    
    /** 米 和 英尺 的 换算 */
    private static final float RATE_LITER_TO_LENGTH = 3.28084F;
    
    /** 公里 和 英里 的 换算 */
    private static final float RATE_LITER_TO_MI = 0.6213712F;
    /** 克/公里 的 换算 */
    private static final float RATE_GKM_TO_OZIN = 1.116123F;
    /** 克 和 盎司 的 换算 */
    public static final float RATE_G_TO_OZ = 0.035274F;
    /** km/h 和 mph 的 换算 */
    public static final float RATE_LITER_TO_SPEED = 0.6213712F;
    /** 每百公里油耗转换 */
    public static final float RATE_LITER_TO_CONSUME = 0.3540061F;
    
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static UnitManager instance;
    
    /**
     * The outer check skips the lock once the instance exists, and the inner check under the class
     * lock stops two racing threads from each constructing one. It always builds a plain
     * UnitManager with the empty initUserStandard, so through this instance the unit stays -1
     * until setCurrentUnitRe is called.
     */
    public static UnitManager getInstance() {
        if (instance == null) {
        	synchronized (UnitManager.class) {
    	        if (instance == null) {
    	        	instance = new UnitManager();
    	        }
    		}
        }
        return instance;
    }
    
    /**
     * 设置用户 单位
     * @param targetUnit 目标单位
     */
    public void setCurrentUnitRe(int targetUnit) {
    	// No range check. Any value other than 0 or 1 makes both isMetricUnitRe and
    	// isImperialUnitRe false, and the conversions then take their non-metric branch.
    	currentUnit = targetUnit;
    }
    
    public int getCurrentUnitRe() {
    	// Calls the initialisation hook before reading, so a subclass can supply the value on
    	// first use.
    	initStandardRe();
    	return currentUnit;
    }
    
    /**
     * 是否 为公制
     * @return true 为 公制 false 不是公制
     */
    public boolean isMetricUnitRe() {
    	initStandardRe();
    	// Every conversion branches on this result, so an unknown (-1) setting is handled like
    	// imperial for both the numbers and the labels.
    	return currentUnit == UNIT_METRIC;
    }
    
    /**
     * 是否 为英制
     * 
     * @return true 为 英制 false 不是英制
     */
    public boolean isImperialUnitRe() {
    	initStandardRe();
    	return currentUnit == UNIT_IMPERIAL;
    }
    
    private boolean isUnkownUnit() {
    	return currentUnit == UNIT_UNKOWN;
    }
    
    /**
     * Runs on every read. In this class the hook is empty, so the check repeats until a value is
     * set explicitly.
     */
    private void initStandardRe() {
    	if (isUnkownUnit()) {
    		initUserStandard();
    	}
    }
    
    /**
     * 初始化 用户 默认标准
     * 引用模组 为保证可拓展 ，初始化标准为空。 
     */
    protected void initUserStandard() {
    }
    
    /**
     * Returns the number only, with no unit label appended.
     */
    public String speedVolumeConversionRe(String capacity) {
    	return speedVolumeConversionRe(capacity, false);
    }
    
    /**
     * 速度单位： km/h = mi/h
     * @param capacity
     * @param isShowUnit true 显示 单位 false 不显示 单位
     * @return
     */
    public String speedVolumeConversionRe(String capacity, boolean isShowUnit) {
    	// Example, imperial: "100 km/h" is parsed by digitConversion to "100.0", the filter leaves
    	// "100.0", and the result is 100 × 0.6213712 ≈ 62.14 before parsenDouble formats it. The
    	// filter drops '-', so negative speeds lose their sign.
    	try {
			// 支持阿拉伯数字
			capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				capacity = StringUtils.parsenDouble(Float.valueOf(capacity));
			} else {
				float userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity * RATE_LITER_TO_MI);
			}
        } catch (Exception e) {
        }
        
        // The label is appended even when conversion failed, so a bad input can come back as just
        // the unit text.
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.speed);
        }
        return capacity;
    }
    
    /**
     * 里程 公制转 英制
     * @param capacity 输入容量
     * @param isShowUnit 是否显示单位
     * @return
     */
    public String mileVolumeConversionRe(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
			capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			// Input is taken to be kilometres; the metric branch only reformats it.
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity * RATE_LITER_TO_MI);
			}
        } catch (Exception e) {
        }
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.mile);
        }
        return capacity;
    }
    
    /**
     * 里程 取整
     * @param capacity 输入容量
     * @param isShowUnit 是否显示单位
     * @return
     */
    public String mileVolumeConversionReToInt(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
			capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				// Only the imperial branch uses the integer formatter; metric values still go
				// through parsenDouble.
				capacity = StringUtils.parsenDoubleToInt(userCapacity * RATE_LITER_TO_MI);
			}
        } catch (Exception e) {
        }
        
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.mile);
        }
        return capacity;
    }
    
    /**
     * 里程 英制转 公制
     * @param capacity 输入容量
     * 
     * @return
     */
    public String miVolumeConversionRe(String capacity) {
		float userCapacity;
        try {
			// Reverse direction of mileVolumeConversionRe: the input is miles and is divided by
			// the rate. Example: 62.137 mi / 0.6213712 ≈ 100 km.
			capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity / RATE_LITER_TO_MI);
			}
        } catch (Exception e) {
        }
        
        return capacity;
    }
    
    public String galVolumeConversionRe(String capacity) {
        float userCapacity;
        try {
            capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				// Turns gallons back into litres with the locale rate. Example: 10 US gal /
				// 0.2641721 ≈ 37.85 L.
				capacity = StringUtils.parsenDouble(userCapacity / getOliRate());
			}
        } catch (Exception e) {
        }
        return capacity;
    }
    
    /**
     * 油量单位 国家化
     * @param capacity
     * @param isShowUnit true 显示 单位 false 不显示 单位
     * @return
     */
    public String oilVolumeConversionRe(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
            capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				String country = Locale.getDefault().getCountry().toUpperCase();
				userCapacity = Float.valueOf(capacity);
				// The rate depends on the locale through getOliRate. Example: 50 L × 0.2641721 ≈
				// 13.21 in the US and 50 × 0.2199692 ≈ 11.0 elsewhere.
				capacity = StringUtils.parsenDouble(userCapacity * getOliRate());
			}
        } catch (Exception e) {
        }
        
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.oil);

        }
        return capacity;
    }
    
    /**
     * 油耗 公制转 英制
     * @param capacity 输入容量
     * @param isShowUnit 是否显示单位
     * @return
     */
    public String consumeVolumeConversionRe(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
            capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				// Example: 10 L/100km × 0.3540061 ≈ 3.54, labelled gal/100mi by getUnitStrRe.
				capacity = StringUtils.parsenDouble(userCapacity * RATE_LITER_TO_CONSUME);
			}
        } catch (Exception e) {
        }
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.consume);
        }
        return capacity;
    }
    
    /**
     *
     * 温度转换 公式：T(F)=T(C) * 1.8 +32
     * @param capacity 摄氏度
     * @param isShowUnit 是否 显示 单位
     * @return 华氏度
     */
    public String temperatureVolumeConversionRe(String capacity, boolean isShowUnit) {
        float userCapacity;
        try {
            // Unlike the other conversions, this filter keeps '-' so temperatures below zero keep
            // their sign, e.g. "-5" stays "-5.0".
            capacity = digitConversion(capacity).replaceAll("[^0-9.-]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {	// 华氏度
				userCapacity = Float.valueOf(capacity);
				// Rounds to a whole degree before formatting. Example: 21.5 °C → 9 × 21.5 / 5 + 32
				// = 70.7 → 71.
				int temperature = Math.round((9 * userCapacity / 5) + 32);
				capacity = StringUtils.parsenDouble(temperature);
			}
        } catch (Exception e) {
        }
        
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.temperature);
        }
        return capacity;
    }
    
    /**
     * 转换 克 ounces
     * @param capacity 克
     * @param isShowUnit
     * @return
     */
    public String weightVolumeConversionRe(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
            capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				// Example: 500 g × 0.035274 ≈ 17.64.
				capacity = StringUtils.parsenDouble(userCapacity * RATE_G_TO_OZ);
			}
        } catch (Exception e) {
        }
        
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.weight);
        }
        return capacity;
    }
    
    /**
     * 排放量 转换
     * 默认单位 g/km
     * 
     * @param capacity
     * @param isShowUnit
     * @return
     */
    public String displacementVolumeConversionRe(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
            capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				// Example: 120 g/km × 1.116123 ≈ 133.93.
				capacity = StringUtils.parsenDouble(userCapacity * RATE_GKM_TO_OZIN);
			}
        } catch (Exception e) {
        }
        
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.displacement);
        }
        return capacity;
    }
    
    /**
     * 长度 米 转 英尺
     * @param capacity
     * @param isShowUnit
     * @return
     */
    public String lengthVolumeConversionRe(String capacity, boolean isShowUnit) {
		float userCapacity;
        try {
            capacity = digitConversion(capacity).replaceAll("[^0-9.]", "");
			if (isMetricUnitRe()) {
				userCapacity = Float.valueOf(capacity);
				capacity = StringUtils.parsenDouble(userCapacity);
			} else {
				userCapacity = Float.valueOf(capacity);
				// Example: 10 m × 3.28084 ≈ 32.81.
				capacity = StringUtils.parsenDouble(userCapacity * RATE_LITER_TO_LENGTH);
			}
        } catch (Exception e) {
        }
        
        if (isShowUnit) {
        	capacity = capacity + getUnitStrRe(UnitEnum.length);
        }
        return capacity;
    }
    
    /**
     * src is a string resource that receives the unit label as its format argument, e.g. a "%s"
     * placeholder.
     */
    public void setUnitTextRe(TextView textView, int src, UnitEnum unitEnum) {
        textView.setText(unitSpliceRe(src, getUnitStrRe(unitEnum)));
    }

    
    /**
     * desc is placed directly before the label and passed as a single format argument.
     */
    public void setUnitTextRe(TextView textView, int src, String desc, UnitEnum unitEnum) {
        textView.setText(unitSpliceRe(src, desc + getUnitStrRe(unitEnum)));
    }
   
    /**
     * footerId is forwarded as the varargs format arguments of Context.getString. If formatting
     * throws, the raw resource text is returned instead. ApplicationConfig.context must be set
     * before any method that reads resources.
     */
    public String unitSpliceRe(int src, Object... footerId) {
        String capacity ;
        try {
			capacity= ApplicationConfig.context.getString(src,
            footerId);
        } catch (Exception e) {
			capacity = ApplicationConfig.context.getString(src);
        }
        return capacity;
    }

    /**
     * 获取国家化字符串。
     * @param unitEnum 获取字符串
     * @return 
     */
    public String getUnitStrRe(UnitEnum unitEnum) {
    	String source = "";
		// Each label follows isMetricUnitRe, so the same unknown or imperial setting that drives
		// the numbers also picks the label.
		switch (unitEnum) {
		case oil:
			source = isMetricUnitRe() ? ApplicationConfig.context.getString(R.string.unit_L) :
				ApplicationConfig.context.getString(R.string.unit_gal);
			break;
		case mile:
			source = isMetricUnitRe() ? ApplicationConfig.context.getString(R.string.unit_km) :
				ApplicationConfig.context.getString(R.string.unit_mi);
			break;
		case speed:
			// The metric speed label is built from the km and h resources joined by "/"; imperial
			// uses a single mph resource.
			source = isMetricUnitRe() ? 
					ApplicationConfig.context.getString(R.string.unit_km) + "/" + 
					ApplicationConfig.context.getString(R.string.unit_h) :
					ApplicationConfig.context.getString(R.string.unit_mph);
			break;
        case consume:
			source = isMetricUnitRe() ? 
					ApplicationConfig.context.getString(R.string.unit_L) + "/100"
					+ ApplicationConfig.context.getString(R.string.unit_km) :
					ApplicationConfig.context.getString(R.string.unit_gal) + "/100" +
					ApplicationConfig.context.getString(R.string.unit_mi);
			break;
			case temperature:
			source = isMetricUnitRe() ? ApplicationConfig.context.getString(R.string.unit_c) :
					ApplicationConfig.context.getString(R.string.unit_f);
			break;
        case length:
			source = isMetricUnitRe() ? ApplicationConfig.context.getString(R.string.unit_m) :
					ApplicationConfig.context.getString(R.string.unit_inch);
			break;
			case weight:
			source = isMetricUnitRe() ? ApplicationConfig.context.getString(R.string.unit_g) :
					ApplicationConfig.context.getString(R.string.unit_ounces);
			break;
		case displacement:
			source = isMetricUnitRe() ? ApplicationConfig.context.getString(R.string.unit_g) + "/"
					+ ApplicationConfig.context.getString(R.string.unit_km)
					: ApplicationConfig.context.getString(R.string.unit_displacement);
		break;
			// The fetched string is not stored, and control continues into none, so the result
			// stays "".
			case hour:
				// TODO:暂不支持
				ApplicationConfig.context.getString(R.string.unit_h);
			case none:
				break;
		default:
			break;
		}
		return source;
    }

    /**获取 液体 比例
     * 默认使用 英加仑，美国使用美加仑
     */
    public static float getOliRate() {
    	// Only the US country code selects US gallons. Any other country, including an empty one,
    	// gets the UK rate.
    	String country = Locale.getDefault().getCountry().toUpperCase();
		if (country.equals("US")){
			return RATE_LITER_TO_GAL_US;
		}
		return RATE_LITER_TO_GAL_UK;
    }
    
    /**
     * 获取里程信息 根据地区 来区分 里程信息
     * @param distance
     * @return
     */
    public String getDistanceRe(String distance) {
        // The distance is converted to the display unit first and then bucketed. Empty or
        // unparsable output gives "<1", values up to 1 give "<1", 1000 or more gives ">1000", and
        // anything else is truncated toward zero. Example, imperial: "5" km → about 3.107 mi → "3"
        // plus the mile label.
        String distan = mileVolumeConversionRe(distance, false);
		String result;
        if (TextUtils.isEmpty(distan)) {
        	result = "<1" + getUnitStrRe(UnitEnum.mile);
        } else {
            try {
                double distanValue = Double.valueOf(distan);
                if (distanValue <= 1) {
                	result = "<1" + getUnitStrRe(UnitEnum.mile);
                } else if (distanValue >= 1000) {
                	result = ">1000" + getUnitStrRe(UnitEnum.mile);
                } else {
                	// The cast drops the fraction instead of rounding, so 999.9 shows as 999.
                	result = (int)distanValue + getUnitStrRe(UnitEnum.mile);
                }
            } catch (Exception e) {
            	result = "<1" + getUnitStrRe(UnitEnum.mile);
            }
        }
        return result;
    }
    
    /**
     * 获取 默认 的 单位类型
     * 
     * @return 0 公制 1 英制
     */
    public String getDefaultUnitLength() {
        // Returns "0" or "1" as strings, matching UNIT_METRIC and UNIT_IMPERIAL. Only GB, CA, IN,
        // AU and US give "1"; every other code, listed or not, gives "0".
        String countryId = Locale.getDefault().getCountry().toString();
		if (countryId.equalsIgnoreCase("CN")) {  // 中国(CHINA)
			return "0";
		} else if (countryId.equalsIgnoreCase("GB")) {    // 英国(united Kingdom)
			return "1";
		} else if (countryId.equalsIgnoreCase("FR")) {    // 法国(France)
			return "0";
		} else if (countryId.equalsIgnoreCase("DE")) {    // 德语(Deutsch)
			return "0";
		} else if (countryId.equalsIgnoreCase("IT")) {    // 意大利(Italy)
			return "0";
		} else if (countryId.equalsIgnoreCase("PL")) {    // 波兰(Polish)
			return "0";
		} else if (countryId.equalsIgnoreCase("CZ")) {    // 捷克(Czech)
			return "0";
		} else if (countryId.equalsIgnoreCase("ES")) {    // 西班牙(Spain)
			return "0";
		} else if (countryId.equalsIgnoreCase("BE")) {    // 比利时(Belgium)
			return "0";
		} else if (countryId.equalsIgnoreCase("DK")) {    // 丹麦(Denmark)
			return "0";
		} else if (countryId.equalsIgnoreCase("PT")) {    // 葡萄牙(Portugal)
			return "0";
		} else if (countryId.equalsIgnoreCase("BR")) {    // 巴西(Brazil)
			return "0";
		} else if (countryId.equalsIgnoreCase("AR")) {    // 阿根廷(Argentina)
			return "0";
		} else if (countryId.equalsIgnoreCase("PE")) {    // 秘鲁(Peru)
			return "0";
		} else if (countryId.equalsIgnoreCase("CO")) {    // 哥伦比亚(Colombia)
			return "0";
		} else if (countryId.equalsIgnoreCase("CA")) {    // 加拿大(Canada)
			return "1";
		} else if (countryId.equalsIgnoreCase("IN")) {    // 印度(India)
			return "1";
		} else if (countryId.equalsIgnoreCase("AU")) {    // 澳大利亚(Australia)
			return "1";
		} else if (countryId.equalsIgnoreCase("NZ")) {    // 新西兰(New Zealand)
			return "0";
		} else if (countryId.equalsIgnoreCase("MY")) {    // 马来西亚(Malaysia)
			return "0";
		} else if (countryId.equalsIgnoreCase("US")) {    // 美国(United states)
			return "1";
		} else if (countryId.equalsIgnoreCase("PH")) {    // 菲律宾(Philippines)
			return "0";
		} else if (countryId.equalsIgnoreCase("JP")) {    // 日本(Japan)
			return "0";
		} else if (countryId.equalsIgnoreCase("KR")) {    // 韩国(South Korea)
			return "0";
		} else {
			return "0";
		}
    }
    
    public static String getCurrencySymbol() {
    	// Reads the stored currency id saved under the "monetary_unit" key and maps it to a
    	// symbol.
    	String currencyId = SharePreferenceUtils.getInstance().getString(ApplicationConfig.context, "monetary_unit");
    	return getCurrencySymbol(currencyId);
    }
    
    public static String getCurrencySymbol(String currencyId) {
		// Matching ignores case. A null or unlisted id falls to the final "$", because
		// equalsIgnoreCase on a literal returns false for null.
		if ("RMB".equalsIgnoreCase(currencyId)) {
			return "¥";
		} else if ("GBP".equalsIgnoreCase(currencyId)) {
			return "£";
		} else if ("FRF".equalsIgnoreCase(currencyId)) {
			return "€";
		} else if ("DEM".equalsIgnoreCase(currencyId)) {
			return "€";
		} else if ("ITL".equalsIgnoreCase(currencyId)) {
			return "€";
		} else if ("PLZ".equalsIgnoreCase(currencyId)) {		// 波兰
			return "zł";
		} else if ("CSK".equalsIgnoreCase(currencyId)) {		// 捷克
			return "Kč";
		} else if ("ESP".equalsIgnoreCase(currencyId)) {
			return "€";
		} else if ("BEF".equalsIgnoreCase(currencyId)) {	// 比利时
			return "€";
		} else if ("DKK".equalsIgnoreCase(currencyId)) {
			return "kr.";	// 丹麦克朗
		} else if ("PTE".equalsIgnoreCase(currencyId)) {
			return "€";
		} else if ("BRC".equalsIgnoreCase(currencyId)) {
			return "R$";
		} else if ("ARP".equalsIgnoreCase(currencyId)) {
			return "$";
		} else if ("PES".equalsIgnoreCase(currencyId)) {
			return "S/.";	// 秘鲁(Peru)的货币符号S/.
		} else if ("COP".equalsIgnoreCase(currencyId)) {
			return "$";
		} else if ("CAD".equalsIgnoreCase(currencyId)) {
			return "$";
		} else if ("INR".equalsIgnoreCase(currencyId)) {
			return "₹";
		} else if ("AUD".equalsIgnoreCase(currencyId)) {
			return "$";
		} else if ("NZD".equalsIgnoreCase(currencyId)) {
			return "$";
		} else if ("MYR".equalsIgnoreCase(currencyId)) { // 马来西亚(Malaysia)
			return "RM";
		} else if ("USD".equalsIgnoreCase(currencyId)) {
			return "$";
		} else if ("PHP".equalsIgnoreCase(currencyId)) { // 菲律宾(Philippines)
			return "₱";
		} else if ("JPY".equalsIgnoreCase(currencyId)) {
			return "¥";
		} else if ("KRW".equalsIgnoreCase(currencyId)) {	// 韩国(South Korea)
			return "₩";
		} else if ("EUR".equalsIgnoreCase(currencyId)) {	// 欧元EURO
			return "€";
		} else {
			return "$";
		}
	}

	/**
	 * 按当前语言环境解析数字（如阿拉伯数字），转换成普通浮点数字符串；解析失败时原样返回
	 * @param unit
	 * @return
	 */
	private static String digitConversion(String unit) {
		// Uses the default locale's number format so locale digits are read, while the separators
		// are forced below.
		NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
		if (nf instanceof DecimalFormat) {
			DecimalFormatSymbols symbols = ((DecimalFormat) nf).getDecimalFormatSymbols();
			// With '.' as the decimal mark and ',' for grouping, "1,234.5" parses as 1234.5 in
			// every locale, which matches the later filter that keeps only digits and dots.
			symbols.setDecimalSeparator('.');
			symbols.setGroupingSeparator(',');
			((DecimalFormat) nf).setDecimalFormatSymbols(symbols);
		}
		try {
			// parse reads the leading number in the default locale's digits, with '.' as the
			// decimal mark and ',' for grouping, and ignores trailing text, e.g. "12km" → "12.0".
			Number num = nf.parse(unit);
			// The result takes Float.toString form, so "12" becomes "12.0" before callers filter
			// it.
			unit = ""+num.floatValue();
		} catch (ParseException e) {
			// On a ParseException the input comes back unchanged. Example: "abc" is then filtered
			// to "", Float.valueOf throws, and the caller returns "" (plus the label if
			// requested).
			e.printStackTrace();
		}
		return unit;
	}
}
