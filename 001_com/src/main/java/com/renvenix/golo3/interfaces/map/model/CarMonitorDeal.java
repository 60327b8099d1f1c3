/*
 * Keeps one merged snapshot of vehicle monitor readings and refreshes it from each incoming
 * TrackStatusInfo. A call with isShowMonitor true adopts the incoming object as the snapshot and
 * stamps every reading's time with the current clock. A call with false merges reading by reading
 * through updateCarPerState, which keeps an older value for under 60 seconds when the new one is
 * empty. The snapshot field is the only state shared between calls, so the first call must pass
 * true or the merge branch has no snapshot to read. Each call returns the snapshot object itself.
 */
package com.renvenix.golo3.interfaces.map.model;

import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;

public class CarMonitorDeal {
    /**
     * The merged snapshot; it is replaced only by a true call and otherwise changed in place, so a
     * caller holding a returned object sees later merges until the next true call swaps in a new
     * one.
     */
    private TrackStatusInfo lastCarMonitorBean;

    /**
     * Either replaces the snapshot with data (isShowMonitor true) or merges data into it reading
     * by reading (false). data must be non-null on both paths, because it is logged and its show
     * flags are copied at the end. The merge path takes only values from data; the times it
     * compares come from the snapshot and the clock.
     */
    public TrackStatusInfo updateCurrentCarMonitor(TrackStatusInfo data,
                                                   boolean isShowMonitor) {
        // One clock reading per call, so every timestamp written in this call is the same and the
        // 60-second window in updateCarPerState is measured against one instant for all readings.
        long time = System.currentTimeMillis();
        GoloLog.v("golo", "updateCurrentCarMonitor::" + isShowMonitor, null);
        // True means a full refresh: every reading in data is accepted as it is, empty or not,
        // with no comparison against the previous snapshot.
        if (isShowMonitor) {
            GoloLog.v("golo", "updateCurrentCarMonitor0000000::" + data.getMonwatertemp() + data.toString());
            // Stores the reference, not a copy, so the setters below also change the caller's data
            // object, and the value returned is that same object.
            lastCarMonitorBean = data;
            // Each reading that the merge branch handles must be stamped here too, because that
            // branch measures its 60-second hold from these times.
            lastCarMonitorBean.setAppmonvoltageTime(time);
            lastCarMonitorBean.setMacceleratorfootboarddepthTime(time);
            lastCarMonitorBean.setMdelaytimeTime(time);
            lastCarMonitorBean.setMofflinecurtimeTime(time);
            lastCarMonitorBean.setMonabsTime(time);
            lastCarMonitorBean.setMonacceleratorTime(time);
            lastCarMonitorBean.setMonaddmileageTime(time);
            lastCarMonitorBean.setMonairconditionTime(time);
            lastCarMonitorBean.setMonairflowTime(time);
            lastCarMonitorBean.setMonairinflowtempTime(time);
            lastCarMonitorBean.setMonbackdoorTime(time);
            lastCarMonitorBean.setMonbrakelampTime(time);
            lastCarMonitorBean.setMoncarlockTime(time);
            lastCarMonitorBean.setMoncarspeedTime(time);
            lastCarMonitorBean.setMondippedheadlampTime(time);
            lastCarMonitorBean.setMonecmTime(time);
            lastCarMonitorBean.setMonenginespeedTime(time);
            lastCarMonitorBean.setMonfoglampTime(time);
            lastCarMonitorBean.setMongearsTime(time);
            lastCarMonitorBean.setMonhazardlampTime(time);
            lastCarMonitorBean.setMonhighbeamlampTime(time);
            lastCarMonitorBean.setMonleftbackdoorTime(time);
            lastCarMonitorBean.setMonleftfrontdoorTime(time);
            lastCarMonitorBean.setMonmileageidTime(time);
            lastCarMonitorBean.setMonodometerTime(time);
            lastCarMonitorBean.setMonoilaverageTime(time);
            lastCarMonitorBean.setMonoilinstantaneousTime(time);
            lastCarMonitorBean.setMonoilpercentTime(time);
            lastCarMonitorBean.setMonparkingTime(time);
            lastCarMonitorBean.setMonremaimileageTime(time);
            lastCarMonitorBean.setMonremainoilTime(time);
            lastCarMonitorBean.setMonrightbackdoorTime(time);
            lastCarMonitorBean.setMonrightfrontdoorTime(time);
            lastCarMonitorBean.setMonseatbeltTime(time);
            lastCarMonitorBean.setMonsidelampTime(time);
            lastCarMonitorBean.setMonsrsTime(time);
            lastCarMonitorBean.setMonturnleftlampTime(time);
            lastCarMonitorBean.setMonturnrightlampTime(time);
            lastCarMonitorBean.setMonuseoilsumTime(time);
            lastCarMonitorBean.setMonvoltageTime(time);
            lastCarMonitorBean.setMonwatertempTime(time);
            lastCarMonitorBean.setMonwindscreenwiperTime(time);
            lastCarMonitorBean.setMonoillifeTime(time);
            // This list and the merge list below cover the same 44 readings in the same order;
            // adding a reading means adding it to both.
            lastCarMonitorBean.setMonintakemanifoldpressureTime(time);

        } else {
            // Merge step, repeated for each reading: pass the incoming value, the snapshot's value
            // and both times, then write back the chosen time and value. Time and value come from
            // the same CarPerStatus, so a held value keeps its original timestamp and its
            // 60-second window keeps running from there. This branch needs a snapshot from an
            // earlier true call; on a first call with false lastCarMonitorBean is still null.
            CarPerStatus perCarState=updateCarPerState(data.getAppmonvoltage(),lastCarMonitorBean.getAppmonvoltage(),time,lastCarMonitorBean.getAppmonvoltageTime());
            lastCarMonitorBean.setAppmonvoltageTime(perCarState.newTime);
            lastCarMonitorBean.setAppmonvoltage(perCarState.newValue);
            // Readings are decided independently, so one result can mix fresh values with values
            // held over from earlier messages.
            perCarState=updateCarPerState(data.getMacceleratorfootboarddepth(),lastCarMonitorBean.getMacceleratorfootboarddepth(),time,lastCarMonitorBean.getMacceleratorfootboarddepthTime());
            lastCarMonitorBean.setMacceleratorfootboarddepthTime(perCarState.newTime);
            lastCarMonitorBean.setMacceleratorfootboarddepth(perCarState.newValue);
            perCarState=updateCarPerState(data.getMdelaytime(),lastCarMonitorBean.getMdelaytime(),time,lastCarMonitorBean.getMdelaytimeTime());
            lastCarMonitorBean.setMdelaytimeTime(perCarState.newTime);
            lastCarMonitorBean.setMdelaytime(perCarState.newValue);
            perCarState=updateCarPerState(data.getMofflinecurtime(),lastCarMonitorBean.getMofflinecurtime(),time,lastCarMonitorBean.getMofflinecurtimeTime());
            lastCarMonitorBean.setMofflinecurtimeTime(perCarState.newTime);
            lastCarMonitorBean.setMofflinecurtime(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonabs(),lastCarMonitorBean.getMonabs(),time,lastCarMonitorBean.getMonabsTime());
            lastCarMonitorBean.setMonabsTime(perCarState.newTime);
            lastCarMonitorBean.setMonabs(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonaccelerator(),lastCarMonitorBean.getMonaccelerator(),time,lastCarMonitorBean.getMonacceleratorTime());
            lastCarMonitorBean.setMonacceleratorTime(perCarState.newTime);
            lastCarMonitorBean.setMonaccelerator(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonaddmileage(),lastCarMonitorBean.getMonaddmileage(),time,lastCarMonitorBean.getMonaddmileageTime());
            lastCarMonitorBean.setMonaddmileageTime(perCarState.newTime);
            lastCarMonitorBean.setMonaddmileage(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonaircondition(),lastCarMonitorBean.getMonaircondition(),time,lastCarMonitorBean.getMonairconditionTime());
            lastCarMonitorBean.setMonairconditionTime(perCarState.newTime);
            lastCarMonitorBean.setMonaircondition(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonairflow(),lastCarMonitorBean.getMonairflow(),time,lastCarMonitorBean.getMonairflowTime());
            lastCarMonitorBean.setMonairflowTime(perCarState.newTime);
            lastCarMonitorBean.setMonairflow(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonairinflowtemp(),lastCarMonitorBean.getMonairinflowtemp(),time,lastCarMonitorBean.getMonairinflowtempTime());
            lastCarMonitorBean.setMonairinflowtempTime(perCarState.newTime);
            lastCarMonitorBean.setMonairinflowtemp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonbackdoor(),lastCarMonitorBean.getMonbackdoor(),time,lastCarMonitorBean.getMonbackdoorTime());
            lastCarMonitorBean.setMonbackdoorTime(perCarState.newTime);
            lastCarMonitorBean.setMonbackdoor(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonbrakelamp(),lastCarMonitorBean.getMonbrakelamp(),time,lastCarMonitorBean.getMonbrakelampTime());
            lastCarMonitorBean.setMonbrakelampTime(perCarState.newTime);
            lastCarMonitorBean.setMonbrakelamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMoncarlock(),lastCarMonitorBean.getMoncarlock(),time,lastCarMonitorBean.getMoncarlockTime());
            lastCarMonitorBean.setMoncarlockTime(perCarState.newTime);
            lastCarMonitorBean.setMoncarlock(perCarState.newValue);
            // Example: the snapshot has speed "40" stamped at time t; a message at t+30 s with an
            // empty speed gives 30 - 60 = -30, so "40" is kept with time t; a later empty message
            // at t+60 s gives 0, so the speed is cleared and stamped t+60 s.
            perCarState=updateCarPerState(data.getMoncarspeed(),lastCarMonitorBean.getMoncarspeed(),time,lastCarMonitorBean.getMoncarspeedTime());
            lastCarMonitorBean.setMoncarspeedTime(perCarState.newTime);
            lastCarMonitorBean.setMoncarspeed(perCarState.newValue);
            perCarState=updateCarPerState(data.getMondippedheadlamp(),lastCarMonitorBean.getMondippedheadlamp(),time,lastCarMonitorBean.getMondippedheadlampTime());
            lastCarMonitorBean.setMondippedheadlampTime(perCarState.newTime);
            lastCarMonitorBean.setMondippedheadlamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonecm(),lastCarMonitorBean.getMonecm(),time,lastCarMonitorBean.getMonecmTime());
            lastCarMonitorBean.setMonecmTime(perCarState.newTime);
            lastCarMonitorBean.setMonecm(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonenginespeed(),lastCarMonitorBean.getMonenginespeed(),time,lastCarMonitorBean.getMonenginespeedTime());
            lastCarMonitorBean.setMonenginespeedTime(perCarState.newTime);
            lastCarMonitorBean.setMonenginespeed(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonfoglamp(),lastCarMonitorBean.getMonfoglamp(),time,lastCarMonitorBean.getMonfoglampTime());
            lastCarMonitorBean.setMonfoglampTime(perCarState.newTime);
            lastCarMonitorBean.setMonfoglamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMongears(),lastCarMonitorBean.getMongears(),time,lastCarMonitorBean.getMongearsTime());
            lastCarMonitorBean.setMongearsTime(perCarState.newTime);
            lastCarMonitorBean.setMongears(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonhazardlamp(),lastCarMonitorBean.getMonhazardlamp(),time,lastCarMonitorBean.getMonhazardlampTime());
            lastCarMonitorBean.setMonhazardlampTime(perCarState.newTime);
            lastCarMonitorBean.setMonhazardlamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonhighbeamlamp(),lastCarMonitorBean.getMonhighbeamlamp(),time,lastCarMonitorBean.getMonhighbeamlampTime());
            lastCarMonitorBean.setMonhighbeamlampTime(perCarState.newTime);
            lastCarMonitorBean.setMonhighbeamlamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonleftbackdoor(),lastCarMonitorBean.getMonleftbackdoor(),time,lastCarMonitorBean.getMonleftbackdoorTime());
            lastCarMonitorBean.setMonleftbackdoorTime(perCarState.newTime);
            lastCarMonitorBean.setMonleftbackdoor(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonleftfrontdoor(),lastCarMonitorBean.getMonleftfrontdoor(),time,lastCarMonitorBean.getMonleftfrontdoorTime());
            lastCarMonitorBean.setMonleftfrontdoorTime(perCarState.newTime);
            lastCarMonitorBean.setMonleftfrontdoor(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonmileageid(),lastCarMonitorBean.getMonmileageid(),time,lastCarMonitorBean.getMonmileageidTime());
            lastCarMonitorBean.setMonmileageidTime(perCarState.newTime);
            lastCarMonitorBean.setMonmileageid(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonodometer(),lastCarMonitorBean.getMonodometer(),time,lastCarMonitorBean.getMonodometerTime());
            lastCarMonitorBean.setMonodometerTime(perCarState.newTime);
            lastCarMonitorBean.setMonodometer(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonoilaverage(),lastCarMonitorBean.getMonoilaverage(),time,lastCarMonitorBean.getMonoilaverageTime());
            lastCarMonitorBean.setMonoilaverageTime(perCarState.newTime);
            lastCarMonitorBean.setMonoilaverage(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonoilinstantaneous(),lastCarMonitorBean.getMonoilinstantaneous(),time,lastCarMonitorBean.getMonoilinstantaneousTime());
            lastCarMonitorBean.setMonoilinstantaneousTime(perCarState.newTime);
            lastCarMonitorBean.setMonoilinstantaneous(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonoilpercent(),lastCarMonitorBean.getMonoilpercent(),time,lastCarMonitorBean.getMonoilpercentTime());
            lastCarMonitorBean.setMonoilpercentTime(perCarState.newTime);
            lastCarMonitorBean.setMonoilpercent(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonparking(),lastCarMonitorBean.getMonparking(),time,lastCarMonitorBean.getMonparkingTime());
            lastCarMonitorBean.setMonparkingTime(perCarState.newTime);
            lastCarMonitorBean.setMonparking(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonremaimileage(),lastCarMonitorBean.getMonremaimileage(),time,lastCarMonitorBean.getMonremaimileageTime());
            lastCarMonitorBean.setMonremaimileageTime(perCarState.newTime);
            lastCarMonitorBean.setMonremaimileage(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonremainoil(),lastCarMonitorBean.getMonremainoil(),time,lastCarMonitorBean.getMonremainoilTime());
            lastCarMonitorBean.setMonremainoilTime(perCarState.newTime);
            lastCarMonitorBean.setMonremainoil(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonrightbackdoor(),lastCarMonitorBean.getMonrightbackdoor(),time,lastCarMonitorBean.getMonrightbackdoorTime());
            lastCarMonitorBean.setMonrightbackdoorTime(perCarState.newTime);
            lastCarMonitorBean.setMonrightbackdoor(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonrightfrontdoor(),lastCarMonitorBean.getMonrightfrontdoor(),time,lastCarMonitorBean.getMonrightfrontdoorTime());
            lastCarMonitorBean.setMonrightfrontdoorTime(perCarState.newTime);
            lastCarMonitorBean.setMonrightfrontdoor(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonseatbelt(),lastCarMonitorBean.getMonseatbelt(),time,lastCarMonitorBean.getMonseatbeltTime());
            lastCarMonitorBean.setMonseatbeltTime(perCarState.newTime);
            lastCarMonitorBean.setMonseatbelt(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonsidelamp(),lastCarMonitorBean.getMonsidelamp(),time,lastCarMonitorBean.getMonsidelampTime());
            lastCarMonitorBean.setMonsidelampTime(perCarState.newTime);
            lastCarMonitorBean.setMonsidelamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonsrs(),lastCarMonitorBean.getMonsrs(),time,lastCarMonitorBean.getMonsrsTime());
            lastCarMonitorBean.setMonsrsTime(perCarState.newTime);
            lastCarMonitorBean.setMonsrs(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonturnleftlamp(),lastCarMonitorBean.getMonturnleftlamp(),time,lastCarMonitorBean.getMonturnleftlampTime());
            lastCarMonitorBean.setMonturnleftlampTime(perCarState.newTime);
            lastCarMonitorBean.setMonturnleftlamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonturnrightlamp(),lastCarMonitorBean.getMonturnrightlamp(),time,lastCarMonitorBean.getMonturnrightlampTime());
            lastCarMonitorBean.setMonturnrightlampTime(perCarState.newTime);
            lastCarMonitorBean.setMonturnrightlamp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonuseoilsum(),lastCarMonitorBean.getMonuseoilsum(),time,lastCarMonitorBean.getMonuseoilsumTime());
            lastCarMonitorBean.setMonuseoilsumTime(perCarState.newTime);
            lastCarMonitorBean.setMonuseoilsum(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonvoltage(),lastCarMonitorBean.getMonvoltage(),time,lastCarMonitorBean.getMonvoltageTime());
            lastCarMonitorBean.setMonvoltageTime(perCarState.newTime);
            lastCarMonitorBean.setMonvoltage(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonwatertemp(),lastCarMonitorBean.getMonwatertemp(),time,lastCarMonitorBean.getMonwatertempTime());
            lastCarMonitorBean.setMonwatertempTime(perCarState.newTime);
            lastCarMonitorBean.setMonwatertemp(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonwindscreenwiper(),lastCarMonitorBean.getMonwindscreenwiper(),time,lastCarMonitorBean.getMonwindscreenwiperTime());
            lastCarMonitorBean.setMonwindscreenwiperTime(perCarState.newTime);
            lastCarMonitorBean.setMonwindscreenwiper(perCarState.newValue);
            perCarState=updateCarPerState(data.getMonoillife(),lastCarMonitorBean.getMonoillife(),time,lastCarMonitorBean.getMonoillifeTime());
            lastCarMonitorBean.setMonoillifeTime(perCarState.newTime);
            lastCarMonitorBean.setMonoillife(perCarState.newValue);
            // Last merged reading; any TrackStatusInfo field not named in this list keeps its
            // snapshot value whatever data carries.
            perCarState=updateCarPerState(data.getMonintakemanifoldpressure(),lastCarMonitorBean.getMonintakemanifoldpressure(),time,lastCarMonitorBean.getMonintakemanifoldpressureTime());
            lastCarMonitorBean.setMonintakemanifoldpressureTime(perCarState.newTime);
            lastCarMonitorBean.setMonintakemanifoldpressure(perCarState.newValue);
        }
        // The two show flags are copied from data on both paths, so unlike the readings they
        // always follow the latest message.
        lastCarMonitorBean.setIsShowMonitorBottom(data.isShowMonitorBottom());
        lastCarMonitorBean.setShowMonitor(data.isShowMonitor());
        // The shared snapshot; after a true call this is data itself.
        return lastCarMonitorBean;
    }

    /**
     * Holds the value and timestamp chosen for one reading; as an inner (non-static) class each
     * instance also holds a reference to its CarMonitorDeal.
     */
    class CarPerStatus{
        private String newValue;
        private long newTime;
    }

    /**
     * Decides what one reading becomes. A non-empty new value always wins, with newTime. An empty
     * new value (by CommonUtils.isEmpty) replaces the present one only once at least 60 whole
     * seconds have passed since presentTime; before that the present value and its original time
     * come back, so repeated empty messages do not restart the wait.
     */
    private CarPerStatus updateCarPerState(String newValue,String presentValue,long newTime,long presentTime){
        CarPerStatus outPerCarState=new CarPerStatus();
        // Seconds elapsed minus 60, with integer division dropping partial seconds: presentTime
        // 100000 ms and newTime 159999 ms give 59 - 60 = -1 (hold), while newTime 160000 ms gives
        // 0 (clear).
        long time = (newTime - presentTime) / 1000 - 60;
        GoloLog.d("golo",
             "updateCarPerState time:"+ time + " currValue: "
                        + newValue + " lastValue: "
                        + presentValue, null);
        // Only the emptiness of the new value is tested; presentValue is never compared, so a
        // non-empty value overwrites even an identical one and refreshes its time.
        if(CommonUtils.isEmpty(newValue)){
            // Zero or more means the hold has run out, so the empty value is accepted and the time
            // moves to now.
            if (time >= 0) {
                //清空值
                outPerCarState.newValue=newValue;
                outPerCarState.newTime=newTime;
            } else {
                // Hold case: keeping presentTime rather than newTime lets the 60 seconds run out
                // across several empty messages.
                outPerCarState.newValue=presentValue;
                outPerCarState.newTime=presentTime;
            }
        }else{
            // A non-empty value is taken as given, with no format or range check.
            outPerCarState.newValue=newValue;
            outPerCarState.newTime=newTime;
        }
        return outPerCarState;
    }

}
