package com.renvenix.golo3.cargroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.adapter.CarGroupShareAdapter;
import com.renvenix.golo3.business.im.group.CarGroupShareManager;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.List;

import message.model.ChatRoom;

/**
 * The latest shares (photo posts) of a car group, newest first: pulling down fetches the newer
 * ones, the end of the list the older ones. The group is the "ChatRoom" of the arguments. The
 * chat calls onRefresh after the user published a share.
 */
public class CarGroupShareFragment extends BaseFragment implements KJRefreshListener, PropertyListener {

    private KJListView listView;
    private CarGroupShareAdapter adapter;
    private CarGroupShareManager manager;
    private VoicePlayImpl voicePlay;
    private String groupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_kj_listview, container, false);
        ChatRoom chatRoom = getArguments() == null ? null : (ChatRoom) getArguments().getParcelable("ChatRoom");
        groupId = chatRoom == null ? null : chatRoom.getId();
        listView = (KJListView) view.findViewById(R.id.friends_kj_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(this);
        manager = Singlton.getInstance(CarGroupShareManager.class);
        manager.resetTimeAndData(CarGroupShareManager.PHOTOS);
        adapter = new CarGroupShareAdapter(getActivity(), null);
        voicePlay = new VoicePlayImpl();
        adapter.setVoicePlayListener(voicePlay);
        listView.setAdapter(adapter);
        manager.addListener(this, new int[] {CarGroupShareManager.LOAD_DATA, CarGroupShareManager.LOAD_ADDITIONAL_DATA,
                CarGroupShareManager.DELETE_DATA_SUCCESS});
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        if (groupId != null) {
            manager.getCarGroupShareEntities(CarGroupShareManager.PHOTOS, groupId, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (groupId != null) {
            manager.getCarGroupShareEntities(CarGroupShareManager.PHOTOS, groupId, false);
        }
    }

    @Override
    public void onMessageReceive(Object sender, int msgID, Object... object) {
        if (getActivity() == null) {
            return;
        }
        listView.stopRefreshData();
        List<CarGroupShareEntity> list = manager.getLocalCarGroupShareEntities4Type(CarGroupShareManager.PHOTOS);
        adapter.setData(list);
    }

    @Override
    public void onDestroyView() {
        manager.removeListener(this);
        voicePlay.onDestory();
        super.onDestroyView();
    }
}
