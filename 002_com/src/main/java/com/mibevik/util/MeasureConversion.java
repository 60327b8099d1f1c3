package com.mibevik.util;

import com.renvenix.golo3.helper.service.DataStreamModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Metric data stream values ("<number><unit>") to imperial ones, in place. */
public class MeasureConversion {
	private static final Pattern VALUE = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*(\\S+)\\s*$");

	public static void convertMetricToImperialDatastream(ArrayList<DataStreamModel> list, int scale) {
		for (DataStreamModel model : list) {
			Matcher m = VALUE.matcher(model.getValue() == null ? "" : model.getValue());
			if (!m.matches()) {
				continue;
			}
			double v = Double.parseDouble(m.group(1));
			String unit = m.group(2);
			String u = unit.toLowerCase(Locale.ENGLISH);
			if (u.equals("km/h")) {
				v = v / 1.609344; unit = "mph";
			} else if (u.equals("km")) {
				v = v / 1.609344; unit = "mile";
			} else if (u.equals("\u2103") || u.equals("\u00b0c")) {
				v = v * 9 / 5 + 32; unit = "\u00b0F";
			} else if (u.equals("kpa")) {
				v = v * 0.145038; unit = "psi";
			} else if (u.equals("l")) {
				v = v / 3.785412; unit = "gal";
			} else {
				continue;
			}
			model.setValue(new BigDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + unit);
		}
	}
}
