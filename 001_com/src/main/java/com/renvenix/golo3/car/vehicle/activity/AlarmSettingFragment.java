/*
 * Shows one alarm tab as a checklist. When attached, it reads its tab index from the arguments and
 * binds to VehicleLogic's shared maps. If that tab's AlarmResult is already cached, it builds the
 * checked-state map (or keeps the existing one) and fills the adapter. Otherwise it asks
 * VehicleLogic to query tab mPosition+1 and fills the list when the cmd 23 event arrives. The
 * checked-state map it stores is the one AlarmSettingActivity reads when saving.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.adapter.AlarmAdapter;
import com.renvenix.golo3.interfaces.car.archives.model.AlarmResult;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.CarNoticEntity;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;

public class AlarmSettingFragment extends ViewPagerFragment {
    private ListView mListView;
    /**
     * Zero-based tab index used as the map key; the tab number sent to VehicleLogic is
     * mPosition+1.
     */
    private int mPosition;
    private AlarmAdapter mAdapter;
    private HashMap<Integer, HashMap<Integer, Boolean>> alarmIsSelected;
    private HashMap<Integer, AlarmResult> alarmResult;
    private HashMap<Integer, String> alarmItemsMap;

    private VehicleLogic vehicleLogic;
    private Context mContext;
    /**
     * Car whose reminders are queried; if it is null, no query is made.
     */
    private CarCord currentcarcord;

    private VehicleConfigInterface vehicleConfigInterface;
    private NormalDialog dialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();
        vehicleConfigInterface = new VehicleConfigInterface(mContext);
        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        // Each fragment instance receives every cmd 23 event, so the handler below checks which
        // tab the result belongs to.
        vehicleLogic.addEventListener(vehicleLogicListener, new int[]{23, 24});
        Bundle b = getArguments();
        // Missing arguments fall back to tab 0.
        mPosition = b != null ? b.getInt("BUNDLE_INDEX_KEY") : 0;
        currentcarcord = vehicleLogic.getCurrentCarCord();
        alarmResult = vehicleLogic.getAlarmResult();
        alarmIsSelected = vehicleLogic.getAlarmIsSelected();
        alarmItemsMap = vehicleLogic.getalarmItemsMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vehicle_alarm_setting, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Baidu's StatService records the time this tab is
        // shown.
        StatService.onPageStart(getActivity(), AlarmSettingFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), AlarmSettingFragment.class.getName());
    }

    private void initView(View v) {
        mListView = (ListView) v.findViewById(R.id.alarm_list);
        mAdapter = new AlarmAdapter(mContext);
        mListView.setAdapter(mAdapter);
        if (null != alarmResult.get(mPosition)) {
            List<CarNoticEntity> listdata = alarmResult.get(mPosition).getTypes();
            List<Integer> selectData = alarmResult.get(mPosition).getSet_item_ids();
            HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
            // An existing map is kept, so checks already stored for this tab are not reset to the
            // server's set_item_ids when the view is rebuilt.
            if (null == alarmIsSelected.get(mPosition)) {
                for (int i = 0; i < listdata.size(); i++) {
                    isSelected.put(i, false);
                    if (null != selectData && selectData.size() > 0) {
                        for (int j = 0; j < selectData.size(); j++) {
                            // Item ids are strings and are compared as integers with the set ids,
                            // e.g. id "12" matches set id 12, and that row starts checked.
                            if (Integer.valueOf(listdata.get(i).getItemId()).equals(selectData.get(j))) {
                                isSelected.put(i, true);
                                break;
                            }
                        }
                    }
                }
                alarmIsSelected.put(mPosition, isSelected);
            }
            // The adapter receives the tab number (1-based), the tab's checked-state map and the
            // shared alarmItemsMap.
            mAdapter.addData(listdata, alarmIsSelected.get(mPosition), mPosition + 1, alarmItemsMap);
            mAdapter.notifyDataSetChanged();
        } else {
            // With no cached result the list stays empty until the cmd 23 handler fills it.
            if (null != currentcarcord)
                vehicleLogic.queryReminderInfo(currentcarcord.getMine_car_id(), currentcarcord.getSerial_no(),
                        LanguageUtils.getLanguage(), (mPosition + 1) + "", mPosition);
        }
    }

    private EventListener vehicleLogicListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            if (event.getCmdCode() == 23) {
                switch (event.getStatusCode()) {
                    case 0:
                        Toast.makeText(mContext, R.string.car_get_fail, 1).show();
                        break;
                    case 1:
                        alarmResult = vehicleLogic.getAlarmResult();
                        // The event carries the AlarmResult just loaded.
                        AlarmResult alarm = (AlarmResult) event.getResult();
                        // Compared by identity: the event is handled only when the object in this
                        // tab's slot is the event's result object, so fragments for other tabs
                        // ignore it.
                        if (alarmResult.get(mPosition) == alarm) {
                            List<CarNoticEntity> listdata = alarm.getTypes();
                            List<Integer> selectData = alarm.getSet_item_ids();
                            HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
                            if (null != listdata && listdata.size() > 0) {
                                for (int i = 0; i < listdata.size(); i++) {
                                    isSelected.put(i, false);
                                    if (null != selectData && selectData.size() > 0) {
                                        for (int j = 0; j < selectData.size(); j++) {
                                            if (Integer.valueOf(listdata.get(i).getItemId()).equals(selectData.get(j))) {
                                                isSelected.put(i, true);
                                                break;
                                            }
                                        }
                                    }
                                    // Items with ids 2, 4, 50, 55 or 15 also store their fvalue in
                                    // alarmItemsMap under the numeric id.
                                    if ("2".equals(listdata.get(i).getItemId()) ||
                                            "4".equals(listdata.get(i).getItemId()) ||
                                            "50".equals(listdata.get(i).getItemId()) ||
                                            "55".equals(listdata.get(i).getItemId()) ||
                                            "15".equals(listdata.get(i).getItemId()))
                                        alarmItemsMap.put(Integer.valueOf(listdata.get(i).getItemId()), listdata.get(i).getFvalue());
                                }
                                // Unlike initView, this always replaces the tab's checked-state
                                // map with the server's choices.
                                alarmIsSelected.put(mPosition, isSelected);
                                mAdapter.addData(listdata, alarmIsSelected.get(mPosition), mPosition + 1, alarmItemsMap);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 2:
                        Toast.makeText(mContext, R.string.car_get_fail, 1).show();
                        break;
                    case 3:
                        Toast.makeText(mContext, R.string.car_get_fail, 1).show();
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        vehicleLogic.deleteEventListener(vehicleLogicListener);
    }
}
