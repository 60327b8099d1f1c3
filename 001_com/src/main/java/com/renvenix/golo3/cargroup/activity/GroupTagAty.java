/*
 * Lets the user pick car-group labels from a grid filled with the label list held by the
 * GroupLogic singleton, while CarGroupLabelGridAdapter tracks the selection. The title-bar confirm
 * button requires at least one selected label before it stores the choice and finishes with
 * RESULT_OK.
 */
package com.renvenix.golo3.cargroup.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.group.GroupLogic;
import com.renvenix.golo3.cargroup.adapter.CarGroupLabelGridAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 车群标签选择
 */
public class GroupTagAty extends BaseActivity {
    private GridView gridView;

    private List<GroupLogic.GroupLabel> groupLabels;
    private CarGroupLabelGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.cargroup_infomation_tag, R.layout.group_tag, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
        init();
    }

    private void init() {
        gridView = (GridView) findViewById(com.renvenix.golo3.map.R.id.gridview);
        // The grid shows GroupLogic's label list as it stands when the screen is created.
        groupLabels = Singlton.getInstance(GroupLogic.class).getGroupLabel();
        adapter = new CarGroupLabelGridAdapter(this, groupLabels);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
        // Index 0 is the only title-bar button, the confirm icon passed to initView.
        switch (index) {
            case 0:
                List<GroupLogic.GroupLabel> selectGroupLabels = adapter.getSelectGroupLabel();
                // With nothing selected, a long toast shows select_min_more_label filled with the
                // minimum of 1, and the screen stays open.
                if (selectGroupLabels.size() < 1) {
                    Toast.makeText(this, String.format(getString(R.string.select_min_more_label), 1), Toast.LENGTH_LONG).show();
                    return;
                }
                // The selection goes back through the shared GroupLogic, not through the result
                // intent. No data is attached.
                Singlton.getInstance(GroupLogic.class).setSelectGroupLabels(selectGroupLabels);
                setResult(RESULT_OK,null);
                // setResult comes before finishing, so the caller receives RESULT_OK.
                GoloActivityManager.create().finishActivity();
                break;
        }
    }
}
