/*
 * Keeps one local diagnosis record. getTime turns its date text into epoch milliseconds and caches
 * the result in mTime.
 */
package com.renvenix.golo3.interfaces.o2o.shops.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShopLocalDiagnosis
{

	/**
	 * 车型名字
	 */
	private String cars;
	/**
	 * 车型名字
	 */
	private String models;

	/**
	 * 诊断时间
	 */
	private String diagnosisTime;

	/**
	 * CAR LOGO
	 */
	private String carLogo;

	/**
	 * 故障码
	 */
	private String theme;

	/**
	 * 解决办法url
	 */
	private String thumb;

	/**
	 * 0 means the date has not been parsed yet.
	 */
	private long mTime;

	public String getCars()
	{
		return cars;
	}

	public void setCars(String cars)
	{
		this.cars = cars;
	}

	public String getModels()
	{
		return models;
	}

	public void setModels(String models)
	{
		this.models = models;
	}

	public String getDiagnosisTime()
	{
		return diagnosisTime;
	}

	public void setDiagnosisTime(String diagnosisTime)
	{
		this.diagnosisTime = diagnosisTime;
	}

	public String getCarLogo()
	{
		return carLogo;
	}

	public void setCarLogo(String carLogo)
	{
		this.carLogo = carLogo;
	}

	public String getTheme()
	{
		return theme;
	}

	public void setTheme(String theme)
	{
		this.theme = theme;
	}

	public String getThumb()
	{
		return thumb;
	}

	public void setThumb(String thumb)
	{
		this.thumb = thumb;
	}

	public long getTime()
	{
		// Parses only while the cache is 0, so a failed parse leaves 0 and is retried on the next
		// call. Parsing uses the default time zone, and text after the day, such as a time of day,
		// is ignored, giving midnight of that day.
		if (0 == mTime) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			try {
				mTime = simpleDateFormat.parse(diagnosisTime).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return mTime;
	}

	/**
	 * Overrides the cache, so later getTime calls return this value without parsing, unless it is
	 * 0.
	 */
	public void setTime(long time)
	{
		mTime = time;
	}
}
