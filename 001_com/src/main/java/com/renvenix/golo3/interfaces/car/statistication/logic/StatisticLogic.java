/*
 * Fetches three kinds of statistics through a StaticInterface built from the given Context and
 * reports each outcome to PropertyObservable listeners via fireEvent. Each request method passes
 * its arguments to one StaticInterface call along with an anonymous callback. That callback fires
 * this class's event code with a two-element array: {"suc", entity} when stateCode is 4 and code
 * is 0, otherwise {"fail", null}. The three event codes are distinct bits (1, 2, 4), so listeners
 * can tell the results apart.
 */
package com.renvenix.golo3.interfaces.car.statistication.logic;

import android.content.Context;

import com.renvenix.golo3.interfaces.car.statistication.interfaces.StaticInterface;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagFaultAnalysBean;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStream;
import com.renvenix.golo3.interfaces.car.statistication.model.ExceptionStreamDetail;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.List;

public class StatisticLogic extends PropertyObservable {

    /**
     * Listeners compare the event id with these bit values to see which request finished; the
     * first element of the payload array then says whether it succeeded.
     */
    public static final int EXCEPTION_STREAM        = 0x1;// 异常数据流
    public static final int EXCEPTION_STREAM_DETAIL = 0x2;// 异常数据流详情
    public static final int FAULT_ANALYS_LIST       = 0x4;// 分析资料信息

    /**
     * Created in the constructor and shared by all three request methods; each method rebuilds it
     * from mContext if the field is null.
     */
    private StaticInterface mStaticInterface;
    private Context         mContext;
    /**
     * Lazily created shared instance; the constructor is still public, so separate instances can
     * also be made.
     */
    private static StatisticLogic instance = null;

    public StatisticLogic(Context ctx) {
        mContext = ctx;
        mStaticInterface = new StaticInterface(mContext);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only the first call's
     * Context is kept, and later ctx arguments are ignored.
     */
    public static synchronized StatisticLogic getInstance(Context ctx) {
        if (instance == null) {
            instance = new StatisticLogic(ctx);
        }
        return instance;
    }

    /**
     * 获取异常数据流信息
     *
     * */
    public void getExceptionStream(String car_id,String search_no) {
        if (mStaticInterface == null) {
            mStaticInterface = new StaticInterface(mContext);
        }
        mStaticInterface.getExceptionDataStream(
                car_id,search_no,
                new HttpResponseEntityCallBack<List<ExceptionStream>>() {

                    @Override
                    public void onResponse(
                            int stateCode, int cmdCode, int code, String msg,
                            List<ExceptionStream> entity) {
                        // Only this exact pair counts as success; any other state or code,
                        // including a non-zero code with state 4, yields "fail" with a null
                        // entity, so a failed call passes no data.
                        if (stateCode == 4
                                && code == 0) {
                            fireEvent(EXCEPTION_STREAM, new Object[] {
                                    "suc", entity });
                        } else {
                            fireEvent(EXCEPTION_STREAM, new Object[] {
                                    "fail", null });
                        }
                    }

                });
    }

    /**
     * 获取异常数据流详情
     *
     */
    public void getExceptionStreamDetail(String serial_no, String car_id,
                                         String ds_id,String type, String lan,float value) {
        if (mStaticInterface == null) {
            mStaticInterface = new StaticInterface(mContext);
        }
        // Arguments go to the interface by position, with lan ahead of type, and the float value
        // is sent as text via String.valueOf, so 12.5f becomes "12.5".
        mStaticInterface
                .getExceptionDataStreamDetail(serial_no, car_id, ds_id,lan, type,String.valueOf(value),
                        new HttpResponseEntityCallBack<ExceptionStreamDetail>() {

                            @Override
                            public void onResponse(
                                    int stateCode, int cmdCode, int code,
                                    String msg, ExceptionStreamDetail entity) {
                                if (stateCode == 4
                                        && code == 0) {
                                    fireEvent(EXCEPTION_STREAM_DETAIL, new Object[] {
                                            "suc", entity });
                                } else {
                                    fireEvent(EXCEPTION_STREAM_DETAIL, new Object[] {
                                            "fail", null });
                                }
                            }

                        });
    }

    /**
     * 获取分析资料数据
     *
     */
    public void getfaultAnalyseList(String code_id, String page, String length) {
        if (mStaticInterface == null) {
            mStaticInterface = new StaticInterface(mContext);
        }
        // page and length are forwarded unchanged as strings, so any paging arithmetic is left to
        // the caller.
        mStaticInterface
                .getFualtAnalyseList(code_id, page,length,
                        new HttpResponseEntityCallBack<List<DiagFaultAnalysBean>>() {
                            @Override
                            public void onResponse(
                                    int stateCode, int cmdCode, int code,
                                    String msg, List<DiagFaultAnalysBean> entity) {
                                if (stateCode == 4
                                        && code == 0) {
                                    fireEvent(FAULT_ANALYS_LIST, new Object[] {
                                            "suc", entity });
                                } else {
                                    fireEvent(FAULT_ANALYS_LIST, new Object[] {
                                            "fail", null });
                                }
                            }

                        });
    }



    /**
     * Calls destroy on the shared interface but leaves the field set, so a later request reuses
     * that object rather than building a new one.
     */
    public void onDestroy() {
        if (mStaticInterface != null) {
            mStaticInterface.destroy();
        }
    }

}
