package com.renvenix.golo3.cargroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupAddNoticeEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests to join the car groups the user leads (GroupInterface.getGroupNotices): who asked to
 * join which group, with his words.
 */
public class CarGroupAddNoticeFragment extends ViewPagerFragment {

    private GroupInterface groupInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = (ListView) inflater.inflate(R.layout.add_car_group_notice, container, false);
        groupInterface = new GroupInterface(getActivity());
        groupInterface.getGroupNotices(0L, 0, new HttpResponseEntityCallBack<List<CarGroupAddNoticeEntity>>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, List<CarGroupAddNoticeEntity> result) {
                if (!isAdded()) {
                    return;
                }
                List<String> rows = new ArrayList<String>();
                if (result != null) {
                    for (CarGroupAddNoticeEntity notice : result) {
                        rows.add(notice.getNick_name() + " → " + notice.getGroup_name()
                                + (notice.getContent() == null ? "" : ": " + notice.getContent()));
                    }
                }
                list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            }
        });
        return list;
    }

    @Override
    public void onDestroyView() {
        groupInterface.destroy();
        super.onDestroyView();
    }
}
