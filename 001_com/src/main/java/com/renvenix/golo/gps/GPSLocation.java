/*
 * Wraps Android's LocationManager to turn GPS and network position updates on and off, filter each
 * incoming fix by accuracy and timing, and publish accepted fixes into shared static state in
 * Common and Constant. startGPS registers one GPSLocationListener instance for both location and
 * satellite-status callbacks, and stopGPS unregisters that same instance, so both must run on the
 * one object returned by getInstance. For each fix, onLocationChanged counts the satellites used,
 * loosens the accuracy limit the longer it has been since the last accepted fix, and then either
 * reports points while not stationary (when Common.OBDFlag is set) or tracks movement and adds up
 * mileage between consecutive points. Accepted points are appended to the trip track, broadcast,
 * saved locally and sent to the server through Tools.
 */
package com.renvenix.golo.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import com.renvenix.golo.MainService;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.map.logic.mode.LcLatlng;

import java.text.SimpleDateFormat;
import java.util.Iterator;

/**
 * 获取GPS 信息
 */
public class GPSLocation {

    /**
     * Holds the single instance built lazily by getInstance; the Context given on the first call
     * is kept, and contexts passed on later calls are ignored.
     */
    private static GPSLocation gpsLocation = null;

    private Context context = null;

    private LocationManager locationManager = null;

    /**
     * Last fix that passed every filter in onLocationChanged; the test-command block reads it even
     * on callbacks whose own fix was rejected.
     */
    private Location currentLocation = null;

    // 上次更新gps 时间
    private long lastGPSTime = 0;

    /**
     * Monotonic clock reading taken when the last fix was accepted; a new fix is used only if both
     * this clock and the fix time have advanced at least 1000 ms. Both fields start at 0, so the
     * first fix always passes that interval check.
     */
    private long lastGPSTime_System = 0;

    /**
     * Set once a fix reaches 20 m accuracy or two looser fixes have arrived; nothing in this class
     * sets it back to false, so afterwards every fix within the current limit goes on to the
     * timing check.
     */
    private boolean gps_available_flag = false;

    /**
     * Counts fixes that were within the limit but worse than 20 m; it is never reset, so it only
     * matters until the second such fix.
     */
    private int gpsCount = 0;

    /**
     * Wall-clock time of the last satellite count logged by onGpsStatusChanged, used to log at
     * most once every 10 seconds.
     */
    private long lastGPSSatelliteTime = 0;

    private GPSLocationListener gpsLocationListener = null;

    private Criteria criteria = null;

    public static boolean isFirstLocated = false;

    private GPSLocation(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsLocationListener = new GPSLocationListener();
        // Criteria asks for fine accuracy at low power with no cost, and no speed, bearing or
        // altitude, and is only passed to getBestProvider in startGPS.
        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
    }

    /**
     * 单例实例化
     */
    public static GPSLocation getInstance(Context context) {
        if (gpsLocation == null) {
            gpsLocation = new GPSLocation(context);
        }
        return gpsLocation;
    }


    /**
     * 开启GPS
     */
    public void startGPS() {
        try {
            // Resets the fix flags before registering, so gpsState turns true again only after a
            // new fix or first-fix event.
            Common.gpsState = false;
            Common.GPSMoveState = false;
            // Changing the secure location setting needs system-level permission; any exception
            // here jumps to the catch, and then no listener is registered at all.
            boolean gpsEnable = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
            if (!gpsEnable) {
                // 打开gps
                Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER, true);
            }
            locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
            // 有网络时同时开启网络定位和gps定位
            if (Tools.isNetworkConnected(context)) {
                GoloLog.e("gps startGPS 有网络的情况下 开启 网络和gps监听");
                // 使用网络定位
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, gpsLocationListener);
                SystemClock.sleep(1500);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 3, gpsLocationListener);
            } else {
                GoloLog.e("gps startGPS 无网络的情况下，使用正常的gps定位方式");
                // 使用正常的gps定位方式
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 3, gpsLocationListener);
            }
            // Status callbacks drive the first-fix and satellite logging in onGpsStatusChanged.
            locationManager.addGpsStatusListener(gpsLocationListener);
        } catch (Exception e) {
            GoloLog.e("开启gps出现异常：" + e);
        }
    }

    /**
     * 关闭GPS
     */
    public void stopGPS() {
        try {
            boolean gpsEnable = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
            if (gpsEnable) {
                // 关闭gps
                Settings.Secure.setLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER, false);
            }
            // One removeUpdates call stops both providers because both were registered with the
            // same listener.
            locationManager.removeUpdates(gpsLocationListener);
            locationManager.removeGpsStatusListener(gpsLocationListener);
            GoloLog.e("【关闭gps -stopGPS】");
            Common.GPSstate = false;
        } catch (Exception e) {
            GoloLog.e("关闭gps出现异常：" + e);
        }
    }

    /**
     * Receives fixes and GPS engine events for the enclosing GPSLocation, reading and updating its
     * timing fields and the shared Common and Constant state.
     */
    public class GPSLocationListener implements LocationListener, GpsStatus.Listener {

        @Override
        @SuppressLint("SimpleDateFormat")
        public void onLocationChanged(Location location) {
            // 首次定位GPS信息
            if (!Constant.isFirstLocated && location.getAccuracy() < 100) {
                Constant.newGPS = location;
                Constant.isFirstLocated = true;
                Tools.dealWithFirstLocation(location);
            }
            Common.tempGPSFlagNum = 0;
            int gpsNumber = 0;
            // 卫星状态信息
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            int maxSatellites = gpsStatus.getMaxSatellites();
            Iterable<GpsSatellite> iters = gpsStatus.getSatellites();
            Iterator<GpsSatellite> it = iters.iterator();
            while (it != null && it.hasNext() && gpsNumber <= maxSatellites) {
                GpsSatellite gpsSatellite = it.next();
                if (gpsSatellite.usedInFix()) {
                    // 可用来参与定位的卫星数量
                    gpsNumber++;
                }
            }
            // 将毫秒数转换为日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentGPSTime = sdf.format(location.getTime());
            GoloLog.w("【GPS时间】：" + currentGPSTime + "  【卫星个数】：" + gpsNumber + "  【GPS方向】：" + location.getBearing()
                    + "  【GPS速度】：" + location.getSpeed() * 3.6 + "  【GPS高度】：" + location.getAltitude() + "  【GPS精度】："
                    + location.getAccuracy() + "  【GPS经度】：" + location.getLongitude() + "  【GPS纬度】：" + location.getLatitude());
            long currentTime = location.getTime();
            long currentTime_System = SystemClock.elapsedRealtime();
            // The limit depends on time since the last accepted fix: under 10 s it is 30 m, 15 s
            // gives 50 m, 45 s gives 80 m, and 60 s or more gives 100 m. Since lastGPSTime starts
            // at 0, the very first fix is judged against 100 m.
            int gpsAccuracy = 30;
            if (currentTime - lastGPSTime >= 60 * 1000) {
                // 如果1分钟都定不上位，放宽要求
                gpsAccuracy = 100;
            } else if (currentTime - lastGPSTime >= 30 * 1000) {
                // 如果30秒都定不上位，适当放松精度要求
                gpsAccuracy = 80;
            } else if (currentTime - lastGPSTime >= 10 * 1000) {
                // 如果10秒定不上位，放松精度要求
                gpsAccuracy = 50;
            }
            GoloLog.e("GPS点定位成功，当前精度为：" + location.getAccuracy());
            if (location.getAccuracy() <= gpsAccuracy) {
                Common.gpsState = true;
                if (location.getAccuracy() <= 20) {
                    gps_available_flag = true;
                } else {
                    gpsCount++;
                    if (gpsCount >= 2) {
                        gps_available_flag = true;
                    }
                }
                if (gps_available_flag) {
                    GoloLog.e("GPS点有效");
                    // 定位时间与系统时间均距上次超过1秒才使用
                    if ((currentTime - lastGPSTime) >= 1000 && (currentTime_System - lastGPSTime_System) >= 1000) {
                        GoloLog.w("<GPS数据有效>");
                        lastGPSTime = location.getTime();
                        lastGPSTime_System = SystemClock.elapsedRealtime();
                        // 当前位置
                        currentLocation = location;
                        Common.recentlyGPS = location;
                        Common.currentGPSSpeed = location.getSpeed();
                        Common.GpsTime = location.getTime();
                        // Speed in m/s times 360 gives km/h times 100; for example 12.5 m/s
                        // becomes 4500.
                        Common.gpsSpeed = (int) (currentLocation.getSpeed() * (3600.0F / 10));
                        Common.GpsSatelliticNumber = gpsNumber;
                        // With OBDFlag set, points are reported while moving and only the first
                        // point of a stop is reported; otherwise the movement branch below adds
                        // distance between points.
                        if (Common.OBDFlag) {
                            /**
                             * 【静止时不回传上报】
                             */
                            if (!Common.staticGPS || Common.GPS == null) {
                                // 静止时第一个点上报
                                Common.GPS = location;
                                Constant.newGPS = location;
                                if (Common.startGPS == null) {
                                    Common.startGPS = Common.GPS;
                                }

                                GPSInfo gpsInfo = GPSInfo.fromLation(location);
                                // Track points are appended only while a trip history with a point
                                // list exists and the trip is not over. The real-time fields,
                                // broadcast and local save also need an open Bluetooth output
                                // stream, but the server upload below runs either way.
                                if (null != Constant.trackHistoryInfo && !Constant.tripIsOver && null != Constant.trackHistoryInfo.getLatlng()) {
                                    LcLatlng latlng = new LcLatlng();
                                    latlng.setLatitude(location.getLatitude());
                                    latlng.setLongitude(location.getLongitude());
                                    Constant.trackHistoryInfo.getLatlng().add(latlng);
                                    if (null != Constant.trackRealTimeGpsInfo && null != BluetoothChatService.outputStream) {
                                        Constant.trackRealTimeGpsInfo.setGpslat(location.getLatitude() + "");
                                        Constant.trackRealTimeGpsInfo.setGpslon(location.getLongitude() + "");
                                        Constant.trackRealTimeGpsInfo.setSystimestamp((System.currentTimeMillis() / 1000) + "");
                                        MainService.mContext.sendBroadcast(new Intent("GpsChanged"));
                                        Tools.gpsLocalSaved(latlng,context);
                                    }
                                }
                                Tools.sendGPSToServer(gpsInfo, true);
                            }
                            // The stationary flag is set after reporting, from the OBD speed, so
                            // it affects the next fix: the fix at speed 0 is still sent, and later
                            // ones are held back until speed is non-zero.
                            if (Common.currentSpeed == 0) {
                                // 车辆处于静止状态
                                Common.staticGPS = true;
                            } else {
                                Common.staticGPS = false;
                            }
                        } else {
                            // 车辆处于运动状态
                            GoloLog.w("<车辆处于运动状态>");
                            // A start point and current point both existing means movement already
                            // began; otherwise this fix starts a new movement and resets mileage.
                            if (Common.startGPS != null && Common.GPS != null) {
                                // 不是第一次运动
                                if (Common.PreLocation != null) {
                                    Common.GPS = location;
                                    Constant.newGPS = location;


                                    GPSInfo gpsInfo = GPSInfo.fromLation(location);

                                    if (null != Constant.trackHistoryInfo && !Constant.tripIsOver && null != Constant.trackHistoryInfo.getLatlng()) {
                                        LcLatlng latlng = new LcLatlng();
                                        latlng.setLatitude(location.getLatitude());
                                        latlng.setLongitude(location.getLongitude());
                                        Constant.trackHistoryInfo.getLatlng().add(latlng);
                                        if (null != Constant.trackRealTimeGpsInfo && null != BluetoothChatService.outputStream) {
                                            Constant.trackRealTimeGpsInfo.setGpslat(location.getLatitude() + "");
                                            Constant.trackRealTimeGpsInfo.setGpslon(location.getLongitude() + "");
                                            Constant.trackRealTimeGpsInfo.setSystimestamp((System.currentTimeMillis() / 1000) + "");
                                            MainService.mContext.sendBroadcast(new Intent("GpsChanged"));
                                            Tools.gpsLocalSaved(latlng,context);
                                        }
                                    }
                                    Tools.sendGPSToServer(gpsInfo, true);
                                    // The distance from the previous point is added to both the
                                    // service's accumulated mileage and gpsMileage, then the
                                    // previous point moves forward, so each segment is counted
                                    // once.
                                    double dis = DistanceCalculator.getDistanceByDistanceBetween(Common.PreLocation.getLatitude(), Common.PreLocation
                                            .getLongitude(), location.getLatitude(), location.getLongitude());
                                    GoloLog.w("【GPS距离】:" + dis);
                                    MainService.accumulatedMileage.computeLocation(dis);
                                    Common.gpsMileage += dis;
                                    GoloLog.w("【GPS里程】:" + Common.gpsMileage);
                                    Common.PreLocation = location;
                                } else {
                                    Common.PreLocation = location;
                                }
                            } else {
                                // 车辆第一次移动
                                Common.gpsMileage = 0;
                                Common.GPS = location;
                                Constant.newGPS = location;
                                Common.startGPS = Common.GPS;
                                Common.PreLocation = location;

                                GPSInfo gpsInfo = GPSInfo.fromLation(location);
                                if (null != Constant.trackHistoryInfo && !Constant.tripIsOver && null != Constant.trackHistoryInfo.getLatlng()) {
                                    LcLatlng latlng = new LcLatlng();
                                    latlng.setLatitude(location.getLatitude());
                                    latlng.setLongitude(location.getLongitude());
                                    Constant.trackHistoryInfo.getLatlng().add(latlng);
                                    if (null != Constant.trackRealTimeGpsInfo && null != BluetoothChatService.outputStream) {
                                        Constant.trackRealTimeGpsInfo.setGpslat(location.getLatitude() + "");
                                        Constant.trackRealTimeGpsInfo.setGpslon(location.getLongitude() + "");
                                        Constant.trackRealTimeGpsInfo.setSystimestamp((System.currentTimeMillis() / 1000) + "");
                                        MainService.mContext.sendBroadcast(new Intent("GpsChanged"));
                                        Tools.gpsLocalSaved(latlng,context);
                                    }
                                }
                                Tools.sendGPSToServer(gpsInfo, true);
                            }
                        }
                    }
                }
            }
            // 测试命令下记录当前经纬度
            if (Common.frockTestCmd && currentLocation != null) {
                Common.longitude = currentLocation.getLongitude();
                Common.latitude = currentLocation.getLatitude();
            }
            // Counts every callback, whether or not the fix was accepted.
            if (Common.newAgingModeFlag) {
                Common.countGpsNum += 1;
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onGpsStatusChanged(int event) {
            // GPS状态变化时的回调，如卫星数
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    GoloLog.e("【GPS定位启动】");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    GoloLog.e("【GPS定位结束】");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX: // 第一次定位
                    GoloLog.e("【GPS第一次定位到】");
                    Common.gpsState = true;
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 卫星状态改变
                    // 获取当前状态
                    if (!Common.gpsState) {
                        long elapsedTime = System.currentTimeMillis() - lastGPSSatelliteTime;
                        if (elapsedTime >= 10 * 1000) {
                            lastGPSSatelliteTime = System.currentTimeMillis();
                            int gpsNum = 0;
                            // 卫星状态信息
                            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                            int maxSatellites = gpsStatus.getMaxSatellites();
                            Iterable<GpsSatellite> iters = gpsStatus.getSatellites();
                            Iterator<GpsSatellite> it = iters.iterator();
                            while (it != null && it.hasNext() && gpsNum <= maxSatellites) {
                                GpsSatellite gpsSatellite = it.next();
                                if (gpsSatellite.usedInFix()) {
                                    // 可用来参与定位的卫星数量
                                    gpsNum++;
                                }
                            }
                            GoloLog.e("【GPS卫星个数】：" + gpsNum);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 基站信息
     */
    public class CdmaCell {

        public int cid;

        public int lac;

        public int lon;

        public int lat;

        public int mcc;

        public int mnc;

        public int signal;
    }

    /**
     * Same as CdmaCell but without coordinate fields.
     */
    public class GsmCell {

        public int cid;

        public int lac;

        public int mcc;

        public int mnc;

        public int signal;
    }
}
