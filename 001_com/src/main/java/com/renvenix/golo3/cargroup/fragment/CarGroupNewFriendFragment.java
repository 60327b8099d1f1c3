package com.renvenix.golo3.cargroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.friends.adapter.NewFriendsAdapter;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * The new friends: the friend requests that reached the user and the answers to his own, as the
 * app keeps them when they arrive (NewFriendsDao); a request is accepted or refused on its row
 * (NewFriendsAdapter). Reading the page marks them read.
 */
public class CarGroupNewFriendFragment extends ViewPagerFragment implements PropertyListener {

    private NewFriendsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.friends_kj_listview, container, false);
        adapter = new NewFriendsAdapter(getActivity());
        list.setAdapter(adapter);
        Singlton.getInstance(FriendsEventManager.class).addListener(this, FriendsEventManager.ADD_FRIEND_REQUEST,
                FriendsEventManager.ADD_FRIEND_AGREE, FriendsEventManager.ADD_FRIEND_SUCCESS,
                FriendsEventManager.ADD_FRIEND_FAIL);
        load();
        return list;
    }

    private void load() {
        adapter.setData(DaoMaster.getInstance().getSession().getNewFriendsDao().queryAllFriends());
        adapter.notifyDataSetChanged();
        DaoMaster.getInstance().getSession().getNewFriendsDao().setAllChecked();
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        // an accept (NewFriendsAdapter) waits under the screen's "Loading..." until it is answered
        if (eventID == FriendsEventManager.ADD_FRIEND_SUCCESS || eventID == FriendsEventManager.ADD_FRIEND_FAIL) {
            GoloProgressDialog.dismissProgressDialog(getActivity());
        }
        if (adapter != null && isAdded()) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        Singlton.getInstance(FriendsEventManager.class).removeListener(this);
        super.onDestroyView();
    }
}
