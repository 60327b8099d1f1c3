/*
 * Shows fault codes grouped by diagnostic system in an expandable list, with a CarWindow title for
 * choosing a time interval. onCreate sets up the title, then initdate builds four sample modules
 * with two fault codes each, and initUi binds them to the adapter and expands the first group.
 * Interval choices from the popup are stored in mCurrentDiagTimeInterval.
 */
package com.renvenix.golo3.report.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagSystemModule;
import com.renvenix.golo3.interfaces.car.statistication.model.FaultCode;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class FaultCodeActivity extends BaseActivity implements CarWindow.TimeIntervalCallBack {

    private CarWindow mWindow;
    private CarWindow.DiagTimeInterval mCurrentDiagTimeInterval;
    private ExpandableListView mListView;
    private FaultCodeExpandAdapter mAdapter;
    private ArrayList<DiagSystemModule> mSysModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView("", R.layout.activity_fault_code, R.string.share);
        initTitleView();
        // initdate must run before initUi, because the adapter is created from mSysModelList.
        initdate();
        initUi();
    }

    private void initdate() {
        mSysModelList = new ArrayList<DiagSystemModule>();
        for (int i = 0; i < 4; i++) {
            DiagSystemModule module = new DiagSystemModule();
            // Uses the first four SystemType constants, so that enum must have at least four
            // values.
            module.setSystemType(DiagSystemModule.SystemType.values()[i]);
            List<FaultCode> faultCodes = new ArrayList<FaultCode>();
            for (int j = 0; j < 2; j++) {
                FaultCode fc = new FaultCode();
                // i + j is added as numbers before the string join. For example, i = 2 and j = 1
                // gives "3", so ids repeat across modules.
                fc.setFaultId(i + j + "");
                // The count is i * j, so every code in the first module and every j = 0 code get
                // 0.
                fc.setFalutNum(i * j);
                fc.setFaultName(module.getSystemType().toString() + j);
                faultCodes.add(fc);
            }
            module.setFaultCodes(faultCodes);
            mSysModelList.add(module);
        }
    }

    private void initUi() {
        mListView = (ExpandableListView) findViewById(R.id.expand_list);
        mAdapter = new FaultCodeExpandAdapter(context, mSysModelList);
        mListView.setAdapter(mAdapter);
        setExpand(0);
    }

    /**
     * Expands a single group only when the index lies within 0 to getGroupCount() - 1. Otherwise,
     * including when the list is empty, nothing happens.
     */
    private void setExpand(int group) {
        if (mAdapter.getGroupCount() > 0
                && (group >= 0 && group < mAdapter.getGroupCount())) {
            mListView.expandGroup(group);
        }
    }

    /**
     * Expands every group, in contrast to the single-group overload above.
     */
    private void setExpand() {
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
    }

    private void initTitleView() {
        mWindow = new CarWindow(context, carTitleName, layout_car, 1);
        mCurrentDiagTimeInterval = mWindow.getDiagTimeInterval();
        layout_car.setVisibility(View.VISIBLE);
        carTitleName.setText(mCurrentDiagTimeInterval.toString());
        carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.pull_down), null);
        mWindow.setCallBack(this);
    }

    @Override
    public void timeItemCallBack(CarWindow.DiagTimeInterval diagTimeInterval) {
        this.mCurrentDiagTimeInterval = diagTimeInterval;
    }

}
