package com.renvenix.golo3.utils;

import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.UnitManager;

import java.util.Currency;
import java.util.Locale;

/**
 * The app's unit module: UnitManager with the user's standard (metric 0 / imperial 1) as its
 * initial standard, as static calls. The standard is the one the user saved in the settings
 * (SharePreferenceUtils' unit standard), else the country's default; the settings screen changes
 * it with setCurrentUnit and marks the driving and car screens to redraw their units.
 */
public class UnitUtils extends UnitManager {
	private static final UnitUtils unit = new UnitUtils();
	private static UserInfoManager userInfoManager;
	private static boolean driverChanged = false;
	private static boolean carChanged = false;

	@Override
	protected void initUserStandard() {
		int standard;
		if (userInfoManager != null && userInfoManager.checkIsLogin()) {
			standard = new SharePreferenceUtils(ApplicationConfig.context, userInfoManager.getUserId()).getUnitStandards();
		} else {
			standard = Integer.parseInt(getDefaultUnitLength());
		}
		setCurrentUnitRe(standard);
	}

	/** Takes the standard of the user of this manager (read again on the next conversion). */
	public static void initUserStandard(UserInfoManager manager) {
		userInfoManager = manager;
		unit.setCurrentUnitRe(UNIT_UNKOWN);
	}

	public static void setCurrentUnit(int standard) {
		unit.setCurrentUnitRe(standard);
	}

	public static boolean isMetricUnit() {
		return unit.isMetricUnitRe();
	}

	public static boolean isImperialUnit() {
		return unit.isImperialUnitRe();
	}

	public static boolean isDriverChanged() {
		return driverChanged;
	}

	public static void setDriverChanged(boolean changed) {
		driverChanged = changed;
	}

	public static boolean isCarChanged() {
		return carChanged;
	}

	public static void setCarChanged(boolean changed) {
		carChanged = changed;
	}

	public static String getUnitStr(UnitEnum unitEnum) {
		return unit.getUnitStrRe(unitEnum);
	}

	public static void setUnitText(TextView textView, int src, UnitEnum unitEnum) {
		unit.setUnitTextRe(textView, src, unitEnum);
	}

	public static String getDistance(String distance) {
		return unit.getDistanceRe(distance);
	}

	public static String speedVolumeConversion(String capacity) {
		return unit.speedVolumeConversionRe(capacity);
	}

	public static String speedVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.speedVolumeConversionRe(capacity, isShowUnit);
	}

	public static String mileVolumeConversion(String capacity) {
		return unit.mileVolumeConversionRe(capacity, false);
	}

	public static String mileVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.mileVolumeConversionRe(capacity, isShowUnit);
	}

	public static String mileVolumeConversionToInt(String capacity, boolean isShowUnit) {
		return unit.mileVolumeConversionReToInt(capacity, isShowUnit);
	}

	/** The distance in the user's unit without rounding (km, or km converted to miles). */
	public static String mileVolumeConversionNoFormat(String capacity, boolean isShowUnit) {
		String result = capacity;
		try {
			float value = Float.parseFloat(capacity.replaceAll("[^0-9.]", ""));
			result = String.valueOf(isMetricUnit() ? value : value * RATE_LITER_TO_SPEED);
		} catch (Exception e) {
		}
		return isShowUnit ? result + getUnitStr(UnitEnum.mile) : result;
	}

	public static String miVolumeConversion(String capacity) {
		return unit.miVolumeConversionRe(capacity);
	}

	public static String galVolumeConversion(String capacity) {
		return unit.galVolumeConversionRe(capacity);
	}

	public static String oilVolumeConversion(String capacity) {
		return unit.oilVolumeConversionRe(capacity, false);
	}

	public static String oilVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.oilVolumeConversionRe(capacity, isShowUnit);
	}

	public static String consumeVolumeConversion(String capacity) {
		return unit.consumeVolumeConversionRe(capacity, false);
	}

	public static String consumeVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.consumeVolumeConversionRe(capacity, isShowUnit);
	}

	public static String temperatureVolumeConversion(String capacity) {
		return unit.temperatureVolumeConversionRe(capacity, false);
	}

	public static String temperatureVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.temperatureVolumeConversionRe(capacity, isShowUnit);
	}

	public static String weightVolumeConversion(String capacity) {
		return unit.weightVolumeConversionRe(capacity, false);
	}

	public static String displacementVolumeConversion(String capacity) {
		return unit.displacementVolumeConversionRe(capacity, false);
	}

	public static String displacementVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.displacementVolumeConversionRe(capacity, isShowUnit);
	}

	public static String lengthVolumeConversion(String capacity) {
		return unit.lengthVolumeConversionRe(capacity, false);
	}

	public static String lengthVolumeConversion(String capacity, boolean isShowUnit) {
		return unit.lengthVolumeConversionRe(capacity, isShowUnit);
	}

	/**
	 * The currency id (as getCurrencySymbol takes it, "RMB" for the yuan) of the country with this
	 * name in the phone's language; "USD" when the name is no country's.
	 */
	public static String getCurrencyFromCountry(String countryName) {
		for (Locale locale : Locale.getAvailableLocales()) {
			if (locale.getCountry().length() == 2 && locale.getDisplayCountry().equalsIgnoreCase(countryName)) {
				try {
					String code = Currency.getInstance(locale).getCurrencyCode();
					return "CNY".equals(code) ? "RMB" : code;
				} catch (IllegalArgumentException e) {
					break;
				}
			}
		}
		return "USD";
	}
}
