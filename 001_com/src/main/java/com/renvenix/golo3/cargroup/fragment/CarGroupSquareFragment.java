package com.renvenix.golo3.cargroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.im.group.CarGroupSquareLogic;
import com.renvenix.golo3.cargroup.adapter.CarGroupSquareAdapter;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.im.group.model.ListAbleEntity;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The car groups' square: the newest posts of every group (CarGroupSquareLogic, SQUARE_TYPE);
 * pulling down loads the newer ones, pulling up the older.
 */
public class CarGroupSquareFragment extends ViewPagerFragment implements PropertyListener, KJRefreshListener {

    private KJListView listView;
    private CarGroupSquareAdapter adapter;
    private CarGroupSquareLogic logic;
    private VoicePlayImpl voicePlayImpl;

    /** The kind of list: CarGroupSquareLogic.SQUARE_TYPE here. */
    protected int type() {
        return CarGroupSquareLogic.SQUARE_TYPE;
    }

    protected CarGroupSquareAdapter newAdapter(List<ListAbleEntity> posts) {
        return new CarGroupSquareAdapter(getActivity(), posts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadView(R.layout.friends_kj_listview, container, getActivity());
        listView = (KJListView) view.findViewById(R.id.friends_kj_listview);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(this);
        logic = Singlton.getInstance(CarGroupSquareLogic.class);
        logic.resetData(type());
        adapter = newAdapter(logic.getData(type()));
        voicePlayImpl = new VoicePlayImpl();
        adapter.setVoicePlayListener(voicePlayImpl);
        listView.setAdapter(adapter);
        logic.addListener(this, CarGroupSquareLogic.LOAD_DATA);
        setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
        logic.getCarGroupSquareList(type(), true);
        return view;
    }

    @Override
    public void onRefresh() {
        logic.getCarGroupSquareList(type(), true);
    }

    @Override
    public void onLoadMore() {
        logic.getCarGroupSquareList(type(), false);
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        if (!isAdded()) {
            return;
        }
        listView.stopRefreshData();
        List<ListAbleEntity> posts = logic.getData(type());
        if (posts == null || posts.isEmpty()) {
            setLoadingProVisible(false, getString(R.string.load_data_null));
        } else {
            setLoadingProVisible(false);
        }
        adapter.setData(posts);
    }

    @Override
    public void onDestroyView() {
        logic.removeListener(this);
        voicePlayImpl.onDestory();
        super.onDestroyView();
    }
}
