package com.renvenix.golo3.business.pull;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.ReplyInterfaces;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.PropertyObservable;

import org.json.JSONObject;

import java.util.Map;

/**
 * Pulls the times of the newest data the user has not seen yet (new.msg): the newest consultation
 * of technicians ("consult") and of car owners ("car_consult"), in seconds. A screen that shows
 * that data (consultations, emergencies) marks it read with its time; the car tab shows its "new"
 * mark while a newest time is later than the one read. Event 1 tells the listeners that the state
 * changed.
 */
public class NewDataLogic extends PropertyObservable {

    public static final int NEW_DATA_CHANGED = 1;

    private static final String FILE = "new_data";
    private static final String READ_CONSULT = "read_consult";
    private static final String READ_CAR_CONSULT = "read_car_consult";
    private static final String READ_EMERGENCY = "read_emergency";

    private long consultTime;
    private long carConsultTime;
    private ReplyInterfaces replyInterfaces;

    /** Asks the server for the newest times; params may be null. */
    public void getNewData(Map<String, String> params) {
        if (replyInterfaces == null) {
            replyInterfaces = new ReplyInterfaces(ApplicationConfig.context);
        }
        replyInterfaces.getNewMsg(params, new HttpResponseEntityCallBack<JSONObject>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                if (stateCode == 4 && code == 0 && result != null) {
                    consultTime = result.optLong("consult", consultTime);
                    carConsultTime = result.optLong("car_consult", carConsultTime);
                    fireEvent(NEW_DATA_CHANGED);
                }
            }
        });
    }

    private static long read(String key) {
        return Long.parseLong(PreferenceHelper.readString(ApplicationConfig.context, FILE,
                key + ApplicationConfig.getUserId(), "0"));
    }

    private void markRead(String key, long time) {
        PreferenceHelper.write(ApplicationConfig.context, FILE, key + ApplicationConfig.getUserId(), String.valueOf(time));
        fireEvent(NEW_DATA_CHANGED);
    }

    /** Whether a consultation newer than the ones read is waiting. */
    public boolean getConsultDataState() {
        return consultTime > read(READ_CONSULT) || carConsultTime > read(READ_CAR_CONSULT);
    }

    public long getConsultTime() {
        return consultTime;
    }

    public long getCarConsultTime() {
        return carConsultTime;
    }

    public void setNewDataStateReadConsult(long time) {
        markRead(READ_CONSULT, time);
    }

    public void setNewDataStateRead4ConsultCar(long time) {
        markRead(READ_CAR_CONSULT, time);
    }

    public void setNewDataStateRead4Emergency(long time) {
        markRead(READ_EMERGENCY, time);
    }
}
