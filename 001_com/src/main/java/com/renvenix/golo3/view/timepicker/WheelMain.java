package com.renvenix.golo3.view.timepicker;

import android.content.Context;
import android.view.View;

import com.renvenix.general.lib.R;

import java.util.Calendar;

/**
 * The wheels of the time picker layout (timepickernew): year, month and day, and hour and minute
 * where the layout has them. The day wheel follows the month's length. getFormatTime gives the
 * choice as "yyyy-MM-dd" ("yyyy-MM" while the day is hidden, " HH:mm" added while the hour shows).
 */
public class WheelMain {

    private static final int START_YEAR = 1900;

    public int screenheight;
    public int screenwidth;

    private final View view;
    private final int endYear;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMin;

    public WheelMain(Context context, View view) {
        this(context, view, Calendar.getInstance().get(Calendar.YEAR) + 50);
    }

    /** nowYear is the last year the year wheel offers. */
    public WheelMain(Context context, View view, int nowYear) {
        this.view = view;
        this.endYear = nowYear;
    }

    public View getView() {
        return view;
    }

    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, -1, -1);
    }

    /** month is zero-based, as in Calendar; hour and minute below 0 leave those wheels unset. */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wvYear = (WheelView) view.findViewById(R.id.year);
        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvDay = (WheelView) view.findViewById(R.id.day);
        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvMin = (WheelView) view.findViewById(R.id.min);
        int textSize = screenheight > 0 ? screenheight / 50 : 0;

        wvYear.setAdapter(new NumericAdapter(START_YEAR, Math.max(endYear, year), null));
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setAdapter(new NumericAdapter(1, 12, "%02d"));
        wvMonth.setCyclic(true);
        wvMonth.setCurrentItem(month);
        updateDays();
        wvDay.setCyclic(true);
        wvDay.setCurrentItem(day - 1);
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wvYear.addChangingListener(dateListener);
        wvMonth.addChangingListener(dateListener);
        if (textSize > 0) {
            wvYear.setTextSize(textSize);
            wvMonth.setTextSize(textSize);
            wvDay.setTextSize(textSize);
        }
        if (wvHour != null && hour >= 0) {
            wvHour.setAdapter(new NumericAdapter(0, 23, "%02d"));
            wvHour.setCyclic(true);
            wvHour.setCurrentItem(hour % 24);
        }
        if (wvMin != null && minute >= 0) {
            wvMin.setAdapter(new NumericAdapter(0, 59, "%02d"));
            wvMin.setCyclic(true);
            wvMin.setCurrentItem(minute);
        }
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = wvDay.getCurrentItem();
        wvDay.setAdapter(new NumericAdapter(1, days, "%02d"));
        if (current >= days) {
            wvDay.setCurrentItem(days - 1);
        }
    }

    private static boolean shown(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public String getFormatTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(START_YEAR + wvYear.getCurrentItem()).append('-')
                .append(String.format("%02d", wvMonth.getCurrentItem() + 1));
        if (shown(wvDay)) {
            sb.append('-').append(String.format("%02d", wvDay.getCurrentItem() + 1));
        }
        if (wvHour != null && wvHour.getAdapter() != null && shown(wvHour)) {
            sb.append(' ').append(String.format("%02d", wvHour.getCurrentItem())).append(':')
                    .append(String.format("%02d", wvMin != null ? wvMin.getCurrentItem() : 0));
        }
        return sb.toString();
    }

    /** The numbers from min to max, with an optional format such as "%02d". */
    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final String format;

        NumericAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            return format != null ? String.format(format, min + index) : Integer.toString(min + index);
        }

        @Override
        public int getMaximumLength() {
            return Integer.toString(Math.max(Math.abs(min), Math.abs(max))).length();
        }
    }
}
