/*
 * Builds a dialog with wheel-based date and time pickers and reports the chosen time as a
 * formatted string. The starting time is either the current time or a time string passed in args.
 * Both constructors do the same work, and the second also gives WheelMain a year value. Each one
 * inflates the layout, wires its own onClick to the cancel and confirm buttons, hides the day or
 * year columns based on string flags in args, and then seeds WheelMain. On a confirm click the
 * dialog closes and hands WheelMain's formatted time to OnConfrimListen.
 */
package com.renvenix.golo3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.timepicker.ScreenInfo;
import com.renvenix.golo3.view.timepicker.WheelMain;

import java.text.ParseException;
import java.util.Calendar;

public class TimePickerDialog extends Dialog implements android.view.View.OnClickListener
{
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;

	private OnConfrimListen onConfrimListen;
	public WheelMain wheelMain;

	/**
	 * args[0], when present and non-empty, is the starting time string. Every element of args is
	 * cast to String, so any other type throws ClassCastException. The context is cast to Activity
	 * for ScreenInfo, so it must be one.
	 */
	public TimePickerDialog(Context context, TimePickerDialog.OnConfrimListen onConfrimListen, Object... args)
	{
		super(context, R.style.dialog_normal_Dim);

		this.onConfrimListen = onConfrimListen;
		LayoutInflater inflater = LayoutInflater.from(context);
		View timepickerview = inflater.inflate(R.layout.timepickernew, null);
		timepickerview.findViewById(R.id.btnSetDateCancle).setOnClickListener(this);
		timepickerview.findViewById(R.id.btnSetDateConfirm).setOnClickListener(this);

		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		wheelMain = new WheelMain(context, timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		wheelMain.screenwidth = screenInfo.getWidth();

		Calendar calendar = Calendar.getInstance();
		// With null or empty args, or an empty time string, the calendar keeps the current time
		// and both columns stay visible.
		if (args != null && args.length > 0)
		{
			String time = (String) args[0];
			if (!StringUtils.isEmpty(time))
			{
				try
				{
					calendar.setTime(DateUtil.convertStringToDate(time));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					// If this parse fails, the calendar keeps the current time and the day column
					// is hidden.
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}
				// When only one argument is given, the last argument is args[0], the time string
				// itself. A last argument of "day" reparses the string with the "yyyy-MM" pattern
				// and hides the day column.
				if (((String) args[args.length - 1]).equals("day"))
				{
					try {
						calendar.setTime(DateUtil.convertStringToDate("yyyy-MM", time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}

				// A "year" flag anywhere in args, args[0] included, hides the year column; break
				// stops at the first match.
				for (int i = 0; i < args.length; i++)
				{
					if (((String)args[i]).equals("year"))
					{
						timepickerview.findViewById(R.id.year_layout).setVisibility(View.GONE);
						break;
					}
				}


			}
		}

		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January reaches WheelMain as 0.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		// The hour wheel starts one hour after the resolved time, so 14:30 seeds 15. No wrap is
		// applied, so an HOUR_OF_DAY of 23 is passed as 24.
		hour ++;
		wheelMain.initDateTimePicker(year, month, day, hour, min);

		// requestWindowFeature has to run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(timepickerview);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * Follows the same steps as the first constructor; nowYear is handed to WheelMain's
	 * three-argument constructor.
	 */
	public TimePickerDialog(int nowYear, Context context, TimePickerDialog.OnConfrimListen onConfrimListen, Object... args)
	{
		super(context, R.style.dialog_normal_Dim);

		this.onConfrimListen = onConfrimListen;
		LayoutInflater inflater = LayoutInflater.from(context);
		View timepickerview = inflater.inflate(R.layout.timepickernew, null);
		timepickerview.findViewById(R.id.btnSetDateCancle).setOnClickListener(this);
		timepickerview.findViewById(R.id.btnSetDateConfirm).setOnClickListener(this);

		ScreenInfo screenInfo = new ScreenInfo((Activity) context);
		wheelMain = new WheelMain(context, timepickerview,nowYear);
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		if (args != null && args.length > 0)
		{
			String time = (String) args[0];
			if (!StringUtils.isEmpty(time))
			{
				try
				{
					calendar.setTime(DateUtil.convertStringToDate(time));
				}
				catch (ParseException e)
				{
					e.printStackTrace();
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}
				if (((String) args[args.length - 1]).equals("day"))
				{
					try {
						calendar.setTime(DateUtil.convertStringToDate("yyyy-MM", time));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					timepickerview.findViewById(R.id.day_layout).setVisibility(View.GONE);
				}

				for (int i = 0; i < args.length; i++)
				{
					if (((String)args[i]).equals("year"))
					{
						timepickerview.findViewById(R.id.year_layout).setVisibility(View.GONE);
						break;
					}
				}


			}
		}

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		hour ++;
		wheelMain.initDateTimePicker(year, month, day, hour, min);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(timepickerview);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		// The dialog closes before the listener runs, on either button. onConfrimListen is called
		// without a null check, so confirm clicks need a non-null listener.
		dismiss();
		// library R ids are not constants, so no switch here
		if (viewId != R.id.btnSetDateCancle && viewId == R.id.btnSetDateConfirm)
		{
			onConfrimListen.handlerTime(wheelMain.getFormatTime());
		}
	}

	/**
	 * Receives WheelMain's formatted time string after a confirm click.
	 */
	public interface OnConfrimListen
	{
		void handlerTime(String dateTime);
	}
}
