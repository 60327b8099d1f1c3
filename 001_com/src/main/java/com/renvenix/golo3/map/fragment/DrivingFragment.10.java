/*
 * Drives a vehicle driving-monitor screen: three needle gauges (indexes 0, 2 and 1 in the code for
 * water temperature, speed and the "mileage" gauge) swing to new angles with RotateAnimation while
 * a text view beside each shows the scaled reading. Lamps and doors go to the show* helpers, and
 * the remaining states go into the monitorother list that backs the grid adapter. animationReset
 * returns all of this to a blank "---" state; updateCarStatus calls it. A broadcast receiver
 * registered for connection, trip, data, GPS and minute-tick actions feeds updates. The
 * isChangToRemoteMonitor flag gates every animation start and listener text update, and the three
 * first-start flags make the next call jump straight to its target.
 */
package com.renvenix.golo3.map.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.interfaces.map.model.MonitorGridInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.adapter.MonitorItemAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;
import java.util.ArrayList;
import java.util.Timer;

public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener, BottomMenu.CallBackListener {

    /**
     * Only the water-temperature animations are added to this set; the speed and mileage
     * animations are started directly on their views.
     */
    private AnimationSet aniset;

    private GridView gdmonitorother;

    private ImageView ivenginemileagepoint, ivenginespeedpoint, ivenginetemppoint;

    private MonitorItemAdapter mitemadapter;

    private TextView tvenginemileagevalue, tvmonaddmileagevalue,
            tvmondrivingmileagevalue, tvmonremainoilvalue, tvmoncarvoltagevalue,
            tvmontotalmileage, tvenginespeedvalue, tvenginetempvalue;

    private ArrayList<MonitorGridInfo> monitorother;

    private Context context;

    /**
     * Together with speedtimer and timer, cancelled and set to null in animationReset, so code
     * elsewhere has to create a new Timer before using them again.
     */
    private Timer mileagetimer;

    private TextView tvmondrivingmileageunit, tvmonremainoilunit,
            tvmonaddmileageunit, tvmoncarvoltageunit, tvmonaddtimehour,
            tvmonaddtimemin, tvmonstarttime, tvmonstartdate;

    private ImageButton bluetooth;

    private String serialno, groupName;

    private Timer speedtimer;

    private TimeZoneLogic mLogic;

    /**
     * Together with the next two radian fields, set back to 0 by animationReset, so the next
     * reading after a reset counts as a change from the zero position.
     */
    private float lastwatertempradian = 0.0f;

    private float lastcarspeedradian = 0.0f;

    private Timer timer;

    private float lastrotatespeedradian = 0.0f;

    private String timeZone = null;
    /**
     * Starts true. While false, the gauge methods build their animations but start none, and
     * listeners skip their text updates. The first-start branches still write the value text.
     */
    private boolean isChangToRemoteMonitor = true;

    /**
     * Starts false and nothing shown here sets it true. When it is true, the next temperature call
     * places the needle at its target without a sweep and then clears the flag. In the code,
     * isRotateAnimationFirstStart gates the speed gauge and isSpeedAnimationFirstStart gates the
     * mileage gauge.
     */
    private boolean isTempAnimationFirstStart = false;
    private boolean isSpeedAnimationFirstStart = false;
    private boolean isRotateAnimationFirstStart = false;

    /**
     * 水温动画
     * @param mbegin 起始角度
     * @param mend 目标角度
     */
    private void startEngineTempAnimation(float mbegin, float mend) {
        // Clears any running rotation first, so the new animation replaces it and does not stack
        // on an old transformation.
        if (ivenginetemppoint.getAnimation() != null) {
            ivenginetemppoint.clearAnimation();
        }
        // Both angles go through judgeAngleIsCorrect with gauge index 0. The speed method passes 2
        // and the mileage method passes 1. The raw mbegin and mend are kept for the text readout
        // in the listener.
        float begin = judgeAngleIsCorrect(0, mbegin);
        float end = judgeAngleIsCorrect(0, mend);

        // First start: the rotation goes from end to end, so the needle appears at the target
        // without sweeping. The readout is written right away because this branch has no listener.
        if (isTempAnimationFirstStart) {
            final RotateAnimation temprotateAnimation = new RotateAnimation(end,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // Sweeps last 4.9 seconds. This duration is shared by all three gauges.
            temprotateAnimation.setDuration(4900L);
            // Fill-before applies the start angle before the animation begins, so the needle does
            // not flash at zero during any start offset.
            temprotateAnimation.setFillEnabled(true);
            temprotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            temprotateAnimation.setFillAfter(true);

            // Converts the corrected angle to a temperature with 140/250, for example 125° × 140 /
            // 250 = 70. Adding 0.5 before the int cast rounds half up for non-negative values, so
            // 70.5 shows 71 and 70.4 shows 70.
            float mfinishtemp = (float) (end * 140 / 250);//按照这个数值显示
            tvenginetempvalue.setText("" + (int) (mfinishtemp + 0.5));
            if (isChangToRemoteMonitor) {
                aniset.addAnimation(temprotateAnimation);
                ivenginetemppoint.startAnimation(temprotateAnimation);
            }
            // Cleared so that every later call takes the sweeping branch below.
            isTempAnimationFirstStart = false;
        } else {
            // Normal case: sweep from the corrected previous angle to the corrected new one,
            // keeping the final angle through setFillAfter.
            final RotateAnimation temprotateAnimation = new RotateAnimation(
                    begin, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            temprotateAnimation.setDuration(4900L);
            temprotateAnimation.setFillEnabled(true);
            temprotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            temprotateAnimation.setFillAfter(true);
            temprotateAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        float mbegintemp, mcurrenttemp, mfinishtemp;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // At sweep start the readout jumps to the final value at once; it does
                            // not count up during the 4.9 seconds. Unlike the first-start branch,
                            // it uses the raw mbegin and mend rather than the corrected angles.
                            if (isChangToRemoteMonitor) {
                                mbegintemp = (float) (mbegin * 140
                                        / 250);
                                mcurrenttemp = mbegintemp;
                                mfinishtemp = (float) (mend * 140 / 250);
                                tvenginetempvalue.setText("" + (int) (mfinishtemp + 0.5));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Writes the same final value again when the sweep finishes. This only
                            // happens if remote monitoring is still on, because the flag is read
                            // again here.
                            if (isChangToRemoteMonitor) {
                                Log.v("temprotateAnimation",
                                        "temprotateAnimation onAnimationEnd");
                                tvenginetempvalue.setText("" + (int) (mfinishtemp + 0.5));
                            }
                        }
                    });
            // Attaches the animation to aniset and starts it only while remote monitoring is on.
            // If it is off, the cleared view keeps no rotation.
            if (isChangToRemoteMonitor) {
                aniset.addAnimation(temprotateAnimation);
                ivenginetemppoint.startAnimation(temprotateAnimation);
            }
        }
    }

    /**
     * 当时OBD蓝牙断开时重置车辆状态
     *
     */
    public void animationReset() {
        // This instance is local and is reset but not used afterwards. The screen below is reset
        // by hand rather than from it.
        TrackStatusInfo mymonitorinfo = new TrackStatusInfo();
        mymonitorinfo.resetMonitorInfo();
        // Cancels all three timers so that no scheduled task keeps updating gauges after the
        // reset. Nulling them lets code elsewhere test whether a timer is running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mileagetimer != null) {
            mileagetimer.cancel();
            mileagetimer = null;
        }
        if (speedtimer != null) {
            speedtimer.cancel();
            speedtimer = null;
        }
        // Removes any filled-after rotation, so each needle returns to the drawable's natural
        // angle.
        if (ivenginetemppoint.getAnimation() != null) {
            ivenginetemppoint.clearAnimation();
        }
        if (ivenginemileagepoint.getAnimation() != null) {
            ivenginemileagepoint.clearAnimation();
        }
        if (ivenginespeedpoint.getAnimation() != null) {
            ivenginespeedpoint.clearAnimation();
        }
        lastwatertempradian = 0.0f;
        lastcarspeedradian = 0.0f;
        lastrotatespeedradian = 0.0f;
        // Lamp helpers receive null, the same value a missing lamp field in TrackStatusInfo would
        // give. Door helpers below receive "0" instead. The right back door helper is not called
        // here.
        showCarTurnLeftSig(null);
        showCarTurnRightSig(null);
        showCarFogLamp(null);
        showCarDipheadLight(null);
        showCarHightBeam(null);
        showCarSideLamp(null);
        showCarbackdoor("0");
        showCarRightFrontdoor("0");
        showCarLeftFrontdoor("0");
        showCarLeftBackdoor("0");
        // Reuses the list object when present, so the adapter keeps a reference to the same list.
        if (monitorother == null) {
            monitorother = new ArrayList<>();
        } else {
            if (monitorother.size() > 0) {
                monitorother.clear();
            }
        }
        // Builds one grid item per entry of mmonotheritemname, indexing the three icon arrays in
        // parallel, so those arrays must be at least as long. Every state starts null, and
        // refreshCarOtherState later fills them by position.
        for (int i = 0; i < mmonotheritemname.length; i++) {
            MonitorGridInfo mmoninfo = new MonitorGridInfo();
            mmoninfo.setInfoname(getString(mmonotheritemname[i]));
            mmoninfo.setInfocloseicon(mmonotheritemcloseiconid[i]);
            mmoninfo.setInfoopenicon(mmonotheritemopeniconid[i]);
            mmoninfo.setInfoInfoNoSupporticon(mmonotheritemnosupporticonid[i]);
            mmoninfo.setInfostate(null);
            monitorother.add(mmoninfo);
        }
        // Creates the adapter lazily, then rebinds it to the grid and the fresh list on every
        // reset.
        if (mitemadapter == null) {
            mitemadapter = new MonitorItemAdapter(getActivity());
        }
        mitemadapter.setData(monitorother);
        gdmonitorother.setAdapter(mitemadapter);
        mitemadapter.notifyDataSetChanged();
        // "---" marks values not yet known. The unit labels are hidden so that no unit is shown
        // next to the dashes.
        tvenginetempvalue.setText("---");
        tvenginemileagevalue.setText("---");
        tvenginespeedvalue.setText("---");
        tvmoncarvoltageunit.setVisibility(View.GONE);
        tvmondrivingmileageunit.setVisibility(View.GONE);
        tvmonremainoilunit.setVisibility(View.GONE);
        tvmonaddmileageunit.setVisibility(View.GONE);
        tvmontotalmileage.setText("---");
        tvmoncarvoltagevalue.setText("---");
        tvmonremainoilvalue.setText("---");
        tvmondrivingmileagevalue.setText("---");
        tvmonaddmileagevalue.setText("---");
    }

    /**
     * 车辆灯组信息
     */
    private void refreshCarLampState(TrackStatusInfo trackStatusInfo) {
        /*左转向灯*/
        showCarTurnLeftSig(trackStatusInfo.getMonturnleftlamp());
        /*右转向灯*/
        showCarTurnRightSig(trackStatusInfo.getMonturnrightlamp());
        /*前雾灯 */
        showCarFogLamp(trackStatusInfo.getMonfoglamp());
        /* 近光灯*/
        showCarDipheadLight(trackStatusInfo.getMondippedheadlamp());
        /* 远光灯*/
        showCarHightBeam(trackStatusInfo.getMonhighbeamlamp());
        /* 示宽灯 [侧灯]*/
        showCarSideLamp(trackStatusInfo.getMonsidelamp());
    }

    /**
     * 刷新车门舱盖状态信息
     *
     * @param trackStatusInfo
     */
    private void refreshCarDoorState(TrackStatusInfo trackStatusInfo) {
        /*右前门 */
        showCarRightFrontdoor(trackStatusInfo.getMonrightfrontdoor());
        /* 右后门 */
        showCarRightBackdoor(trackStatusInfo.getMonrightbackdoor());
        /*左前门 */
        showCarLeftFrontdoor(trackStatusInfo.getMonleftfrontdoor());
        /* 左后门 */
        showCarLeftBackdoor(trackStatusInfo.getMonleftbackdoor());
        /*车后盖/尾门 */
        showCarbackdoor(trackStatusInfo.getMonbackdoor());
    }

    /**
     * 刷新车辆其他状态信息
     *
     * @param trackStatusInfo
     */
    private void refreshCarOtherState(TrackStatusInfo trackStatusInfo) {
        // Relies on monitorother already holding the items built by animationReset in the same
        // order. An empty or shorter list would make get(i) throw IndexOutOfBoundsException.
        // Indexes above 9 keep their current state.
        for (int i = 0; i < mmonotheritemname.length; i++) {
            switch (i) {
                case 0:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonwindscreenwiper());
                    break;
                case 1:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonaircondition());
                    break;
                case 2:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMongears());
                    break;
                case 3:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMoncarlock());
                    break;
                case 4:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonparking());
                    break;
                case 5:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonhazardlamp());
                    break;
                case 6:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonbrakelamp());
                    break;
                case 7:
                    // ECM, ABS and SRS share one grid item
                    if (trackStatusInfo.getMonecm() == null && trackStatusInfo.getMonabs() == null && trackStatusInfo.getMonsrs() == null) {
                        monitorother.get(i).setInfostate(null);
                    } else {
                        if (trackStatusInfo.getMonecm() != null && trackStatusInfo.getMonecm().equals("1")) {
                            monitorother.get(i).setInfostate("1");
                        } else if (trackStatusInfo.getMonabs() != null && trackStatusInfo.getMonabs().equals("1")) {
                            monitorother.get(i).setInfostate("1");
                        } else if (trackStatusInfo.getMonsrs() != null && trackStatusInfo.getMonsrs().equals("1")) {
                            monitorother.get(i).setInfostate("1");
                        } else {
                            monitorother.get(i).setInfostate("0");
                        }
                    }
                    break;
                case 8:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonseatbelt());
                    break;
                case 9:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonaccelerator());
                    break;
            }
        }
        // One refresh after all items change, not one per item.
        mitemadapter.notifyDataSetChanged();
    }

    /**
     * 创建行程分享讨论组
     *
     * @param ids
     * @return void
     */
    protected void createGroup(final String ids) {
        // Shows the loading dialog on the calling thread before the network work starts. Nothing
        // in this method dismisses it.
        showLoadingDialog();
        // createGroup runs on a new thread so the caller's thread is not blocked. It reads the
        // groupName field at run time, so that field must be set before this call. The result
        // comes back as a ContactEvent with the createTrackGroup code.
        new Thread("createGroup") {
            @Override
            public void run() {
                ChatInterface chatInterface = new ChatInterface(context);
                chatInterface.createGroup(null, null, ids, groupName, ContactEvent.Code.createTrackGroup);
            }
        }.start();
    }

    /**
     * 初始化方法
     *
     * @return void
     */
    private void initParams() {
        // Chooses the time zone stored for the current car when one is selected, and falls back to
        // DateUtil's default zone otherwise.
        VehicleLogic vehicleLogicUtils = Singlton
                .getInstance(VehicleLogic.class);
        CarCord carCord = vehicleLogicUtils.getCurrentCarCord();
        if (carCord != null) {
            mLogic = TimeZoneLogic.getInstance(context);
            timeZone = mLogic.getTimeZone(carCord.getMine_car_id());
        } else {
            timeZone = DateUtil.getDefaultTimeZone();
        }
    }

    private void updateCarStatus(boolean isDisconnnect) {
        // Does nothing once the fragment has no context, because getString and the views need it.
        if (context != null) {
            // When isDisconnnect is false, the start date label and the start time and
            // elapsed-time fields are blanked as well. When it is true, those texts are left as
            // they are. In both cases the status and gauges are reset.
            if (!isDisconnnect) {
                tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
                tvmonstarttime.setText("---");
                tvmonaddtimehour.setText("---");
                tvmonaddtimemin.setText("---");
            }
            // Pushes an empty status first, then animationReset restores the defaults, timers and
            // grid. Last, the Bluetooth button shows its off icon.
            showCarStatusInfo(new TrackStatusInfo());
            animationReset();
            if (bluetooth != null) {
                bluetooth.setImageResource(R.drawable.driving_bluetooth_off);
            }
        }
    }

    private void registerDisconnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ConnectionLost");
        intentFilter.addAction("TripChanged");
        intentFilter.addAction("DataConnect");
        intentFilter.addAction("GpsChanged");
        // ACTION_TIME_TICK is sent by the system once a minute, so the receiver also gets a
        // regular tick alongside the custom actions.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(bluetoothDataReceiver, intentFilter);
    }

    /**
     * Must be paired with registerDisconnectReceiver, because Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private void unregisterDisconnectReceiver() {
        context.unregisterReceiver(bluetoothDataReceiver);
    }

    private void refreshDrivingTime() {
        // Skipped while no shared trip history exists. Otherwise it passes the trip start stamp
        // together with the current time in whole epoch seconds, as a string, to showTimeStatus.
        if (Constant.trackHistoryInfo != null) {
            showTimeStatus(Constant.trackHistoryInfo.getStimestamp(),
                    (System.currentTimeMillis() / 1000) + "");
        }
    }

    private void showLoadingDialog() {
        // No dialog is shown for the device type that getGoloType reports as 5.
        if (DiagnoseUtils.getGoloType(serialno) != 5) {
            GoloProgressDialog.showProgressDialog(context, context.getString(com.renvenix.golo3.map.R.string.string_loading));
        }
    }

    private void hideLoadingDialog() {
        // Uses the same type test as showLoadingDialog, so show and dismiss stay paired for each
        // device type.
        if (DiagnoseUtils.getGoloType(serialno) != 5) {
            GoloProgressDialog.dismissProgressDialog(context);
        }
    }

    /**
     * 车速动画
     *
     * @param mbegin
     * @param mend
     */
    private void startEngineSpeedAnimation(float mbegin, float mend) {
        if (ivenginespeedpoint.getAnimation() != null) {
            ivenginespeedpoint.clearAnimation();
        }
        // Gauge index 2 is passed to judgeAngleIsCorrect here. The readout below uses the factor
        // 28 instead of an angle ratio.
        float begin = judgeAngleIsCorrect(2, mbegin);
        float end = judgeAngleIsCorrect(2, mend);
        // First start is taken from isRotateAnimationFirstStart in this method. The readout is the
        // raw mend times 28, so 3.0 shows 84.
        if (isRotateAnimationFirstStart) {
            final RotateAnimation speedrotateAnimation = new RotateAnimation(end,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            speedrotateAnimation.setDuration(4900L);
            speedrotateAnimation.setFillEnabled(true);
            speedrotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            speedrotateAnimation.setFillAfter(true);

            float mfinishspeed = (float) (mend * 28);
            tvenginespeedvalue.setText("" + (int) (mfinishspeed + 0.5));
            if (isChangToRemoteMonitor) {
                ivenginespeedpoint.startAnimation(speedrotateAnimation);
            }
            // Cleared so that later speed updates sweep from the previous angle.
            isRotateAnimationFirstStart = false;
        } else {
            // Sweeps from the corrected begin angle to the end angle over 4.9 seconds and keeps
            // the end position.
            final RotateAnimation speedrotateAnimation = new RotateAnimation(
                    begin, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            speedrotateAnimation.setDuration(4900L);
            speedrotateAnimation.setFillEnabled(true);
            speedrotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            speedrotateAnimation.setFillAfter(true);
            speedrotateAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        float mbeginspeed, mcurrentspeed, mfinishspeed;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                // At sweep start the readout is the raw mend × 28, rounded half
                                // up, for example 2.5 × 28 = 70. It is written again on end while
                                // remote monitoring is on.
                                mbeginspeed = (float) (mbegin * 28);
                                mcurrentspeed = mbeginspeed;
                                mfinishspeed = (float) (mend * 28);
                                tvenginespeedvalue.setText("" + (int) (mfinishspeed + 0.5));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                tvenginespeedvalue.setText("" + (int) (mfinishspeed + 0.5));
                            }
                        }
                    });
            if (isChangToRemoteMonitor) {
                ivenginespeedpoint.startAnimation(speedrotateAnimation);
            }
        }
    }

    /**
     * 里程动画
     *
     * @param mbegin
     * @param mend
     */
    private void startEngineMileageAnimation(float mbegin, float mend) {
        if (ivenginemileagepoint.getAnimation() != null) {
            ivenginemileagepoint.clearAnimation();
        }
        // Gauge index 1. The readout converts angle to value with 220/263, so 263° shows 220 and
        // 131.5° shows 110.
        float begin = judgeAngleIsCorrect(1, mbegin);
        float end = judgeAngleIsCorrect(1, mend);
        // This gauge's first start is gated by isSpeedAnimationFirstStart. Its text is derived
        // from the corrected end angle; the sweeping branch uses the raw mend.
        if (isSpeedAnimationFirstStart) {
            final RotateAnimation mileagerotateAnimation = new RotateAnimation(end,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mileagerotateAnimation.setDuration(4900L);
            mileagerotateAnimation.setFillEnabled(true);
            mileagerotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            mileagerotateAnimation.setFillAfter(true);

            // For example, end = 200° gives 200 × 220 / 263 ≈ 167.3, shown as 167.
            float mfinishmileage = (float) (end * 220 / 263);
            tvenginemileagevalue.setText("" + (int) (mfinishmileage + 0.5));
            if (isChangToRemoteMonitor) {
                ivenginemileagepoint.startAnimation(mileagerotateAnimation);
            }
            // Cleared so that the next mileage update sweeps.
            isSpeedAnimationFirstStart = false;
        } else {
            final RotateAnimation mileagerotateAnimation = new RotateAnimation(
                    begin, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mileagerotateAnimation.setDuration(4900L);
            mileagerotateAnimation.setFillEnabled(true);
            mileagerotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            mileagerotateAnimation.setFillAfter(true);
            mileagerotateAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        float mcurrentmileage = 0, mbeginmileage,
                                mfinishmileage;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                // Converts both raw angles with 220/263 and shows the final one at
                                // sweep start, for example mend 100 gives 83.65, shown as 84. It
                                // is written again on end.
                                mcurrentmileage = mbeginmileage = (float) (mbegin * 220 / 263);
                                mfinishmileage = (float) (mend * 220 / 263);
                                tvenginemileagevalue.setText("" + (int) (mfinishmileage + 0.5));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                tvenginemileagevalue.setText("" + (int) (mfinishmileage + 0.5));
                            }
                        }
                    });
            if (isChangToRemoteMonitor) {
                ivenginemileagepoint.startAnimation(mileagerotateAnimation);
            }
        }
    }
}
