/*
 * Turns vehicle lookups by VIN into asynchronous calls on a VINInterface and reports each outcome
 * as an event code through fireEvent. queryVINDetail sends only the vin, while queryMaintenance
 * also sends the mileage under "gls". Both answer in a response callback. There, only a state code
 * of 4 with a non-null list counts as success, and any other reply becomes the matching failure
 * event.
 */
package com.renvenix.golo3.business.vin;

import android.content.Context;

import com.renvenix.golo3.interfaces.vin.VINInterface;
import com.renvenix.golo3.interfaces.vin.model.VINInfo;
import com.renvenix.golo3.interfaces.vin.model.VINPTInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VINLogic extends PropertyObservable {

    /**
     * Event codes passed to fireEvent: the detail query reports 3 or 6, and the maintenance query
     * reports 4 or 7.
     */
    public static final int QUERY_DETAIL_SUCCESS = 3;
    public static final int QUERY_MAINTENANCE_SUCCESS = 4;

    public static final int CHOICE_VIN_ITEM = 5;
    public static final int QUERY_DETAIL_FAIL = 6;

    public static final int QUERY_MAINTENANCE_FAIL = 7;
    public static final int CHOICE_MIANTENANCE_ITEM = 8;

    private VINInterface vinInterface;

    /**
     * The VINInterface is built once from the given context and reused for every query on this
     * object.
     */
    public VINLogic(Context context) {
        vinInterface = new VINInterface(context);
    }

    /**
     * 功能描述：根据车辆信息唯一码，获取车辆信息【包括车辆基本信息以及保养详情】
     *
     * @param vin 车辆信息唯一码
     */
    public void queryVINDetail(final String vin) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vin", vin);

        // The result arrives later in onResponse, so callers must listen for the events rather
        // than expect a return value.
        vinInterface.queryVIN(params, new HttpResponseEntityCallBack<List<VINInfo>>() {

            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, List<VINInfo> obj) {
                // A null list fails even when the state code is 4; the failure event carries the
                // server message so a listener can show it.
                if (stateCode != 4 || obj == null) {
                    fireEvent(QUERY_DETAIL_FAIL, msg);
                } else {
                    fireEvent(QUERY_DETAIL_SUCCESS, obj);
                }
            }

        });

    }

    /**
     * 功能描述：根据车辆信息唯一码和公里数，获取保养信息
     *
     * @param vin 车辆信息唯一码
     * @param gls 当前公里数
     */
    public void queryMaintenance(final String vin, String gls) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vin", vin);
        params.put("gls", gls);

        vinInterface.queryMaintenance(params, new HttpResponseEntityCallBack<List<VINPTInfo>>() {

            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String message,
                                   List<VINPTInfo> object) {
                // Unlike the detail query, the maintenance failure event carries no arguments, so
                // listeners get no message for it.
                if (stateCode != 4 || object == null) {
                    fireEvent(QUERY_MAINTENANCE_FAIL);
                } else {
                    fireEvent(QUERY_MAINTENANCE_SUCCESS, object);
                }
            }

        });

    }
}
