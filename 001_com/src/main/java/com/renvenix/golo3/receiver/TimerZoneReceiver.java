/*
 * Watches time zone changes through one receiver registered on the application context. On a
 * change it pushes the new zone to the user profile and remembers that zone only when the server
 * answers with code 0. The static init flag guards register and unRegister, so repeated calls
 * neither register twice nor unregister a receiver that is not registered. getCurZone separately
 * builds a UTC offset string such as +0800. It formats the same instant in UTC and in the default
 * zone and takes the difference.
 */
package com.renvenix.golo3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TimerZoneReceiver extends BroadcastReceiver {
    /**
     * Single instance shared by register and unRegister; the constructor is private, so only
     * register creates it.
     */
    private static TimerZoneReceiver timerZoneReceiver;

    private TimerZoneReceiver() {

    }

    /**
     * Lets callers seed the last known zone so that onReceive skips the upload while the zone is
     * unchanged.
     */
    public static void setCurrenZone(String curZone) {
        TimerZoneReceiver.curZone = curZone;
    }

    private static boolean init = false;

    public static void register() {
        if (!init) {
            if (null == timerZoneReceiver) {
                timerZoneReceiver = new TimerZoneReceiver();
            }
            IntentFilter filter = new IntentFilter(
                    Intent.ACTION_TIMEZONE_CHANGED);
            GoloApplication.context.registerReceiver(timerZoneReceiver, filter);
            init = true;
        }
    }

    public static void unRegister() {
        if (init) {
            if (null != timerZoneReceiver) {
                GoloApplication.context.unregisterReceiver(timerZoneReceiver);
                timerZoneReceiver = null;
            }
            init = false;
        }
    }

    private static String curZone;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            final String tempZone = DateUtil.getCurTimeZone();
            // An empty cached zone always triggers an upload; otherwise only a zone that differs
            // from the cache does.
            if (TextUtils.isEmpty(curZone) || !curZone.equals(tempZone)) {
                PersonalInformationInterface personalInformationInterface = new PersonalInformationInterface(
                        ApplicationConfig.context);
                // curZone changes only inside the callback, so until a success response arrives,
                // every further change broadcast uploads again.
                personalInformationInterface.setBaseUserInfo(tempZone, null, 6,
                        new HttpResponseCallBack() {
                            @Override
                            public void onResponse(int statusCode, int cmd,
                                    int code, String msg) {
                                if (code == 0) {
                                    // Code 0 is the only response that updates the cached zone.
                                    curZone = tempZone;
                                }
                            }
                        });
            }
        }
    }

    /**
     * 计算当前时区相对UTC的偏移
     */
    public static String getCurZone() {
        String zone = null;
        try {
            // The UTC wall-clock time is written as yyyyMMddHHmm, then parsed by a formatter that
            // uses the default zone, giving londonTimeMil.
            TimeZone London = TimeZone.getTimeZone("UTC");
            Calendar londonCal = Calendar.getInstance();
            londonCal.setTimeZone(London);
            int london_year = londonCal.get(Calendar.YEAR);
            int london_month = londonCal.get(Calendar.MONTH) + 1;
            int london_day = londonCal.get(Calendar.DAY_OF_MONTH);
            int london_hour = londonCal.get(Calendar.HOUR_OF_DAY);
            int london_min = londonCal.get(Calendar.MINUTE);
            StringBuilder londonTimeStr = new StringBuilder();
            londonTimeStr.append(london_year);
            if (london_month < 10) {
                londonTimeStr.append("0");
            }
            londonTimeStr.append(london_month);
            if (london_day < 10) {
                londonTimeStr.append("0");
            }
            londonTimeStr.append(london_day);
            if (london_hour < 10) {
                londonTimeStr.append("0");
            }
            londonTimeStr.append(london_hour);
            if (london_min < 10) {
                londonTimeStr.append("0");
            }
            londonTimeStr.append(london_min);

            SimpleDateFormat londonSimpleDate = new SimpleDateFormat(
                    "yyyyMMddHHmm");
            long londonTimeMil = londonSimpleDate.parse(
                    londonTimeStr.toString()).getTime();
            // Looks up the default zone by its ID and renders the same instant in it.
            TimeZone timeZoneLondon = TimeZone.getTimeZone(TimeZone
                    .getDefault().getID());
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(timeZoneLondon);
            // Same instant as londonCal, so both strings describe one moment in two zones, with
            // seconds dropped from each.
            cal.setTimeInMillis(londonCal.getTimeInMillis());
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);

            StringBuilder currentTimeStr = new StringBuilder();
            currentTimeStr.append(year);
            if (month < 10) {
                currentTimeStr.append("0");
            }
            currentTimeStr.append(month);
            if (day < 10) {
                currentTimeStr.append("0");
            }
            currentTimeStr.append(day);
            if (hour < 10) {
                currentTimeStr.append("0");
            }
            currentTimeStr.append(hour);
            if (min < 10) {
                currentTimeStr.append("0");
            }
            currentTimeStr.append(min);

            SimpleDateFormat currentSimpleDate = new SimpleDateFormat(
                    "yyyyMMddHHmm");
            // Both strings are parsed in the default zone, so that zone's parsing offset cancels
            // and the difference is the zone's offset: for example, UTC 02:15 against local 10:15
            // differs by 8 hours.
            long currentTimeMil = currentSimpleDate.parse(
                    currentTimeStr.toString()).getTime();
            long resL = 0;
            StringBuilder resTime = new StringBuilder();
            // A UTC reading later than the local one means the zone is behind UTC, so the sign is
            // minus: for example, UTC 02:00 against local 21:00 the day before gives -0500.
            if (londonTimeMil > currentTimeMil) {
                resL = londonTimeMil - currentTimeMil;
                resTime.append("-");
            } else {
                resL = currentTimeMil - londonTimeMil;
                resTime.append("+");
            }
            // Whole hours of the difference, taken modulo one day, and leftover minutes modulo one
            // hour; for 8 h 0 min the hours part becomes 08.
            long hours = (resL % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (resL % (1000 * 60 * 60)) / (1000 * 60);

            if (hours < 10) {
                resTime.append("0");
            }
            resTime.append(hours);
            // Minutes are snapped: 1 to 30 give 30, 31 to 45 give 45, and 0 or 46 to 59 give 00,
            // so a +5:45 zone yields +0545 and a +8 zone yields +0800.
            if (minutes > 0 && minutes <= 30) {
                resTime.append("30");
            } else if (minutes > 30 && minutes <= 45) {
                resTime.append("45");
            } else {
                resTime.append("00");
            }
            zone = resTime.toString();
        } catch (Exception e) {

        }
        // Null when any step throws, since the catch leaves zone unset.
        return zone;
    }

}
