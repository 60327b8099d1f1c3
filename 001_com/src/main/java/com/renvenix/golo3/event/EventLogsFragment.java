package com.renvenix.golo3.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.golo3.business.event.logic.ActivityLogic;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.event.adapter.EventLogsAdapter;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

/**
 * The logs (posts) of one event ("ID" of the arguments; without it, of the user's own events),
 * newest first (ActivityLogic's event logs): pulling down fetches newer ones, the end of the
 * list older ones.
 */
public class EventLogsFragment extends BaseFragment implements KJRefreshListener, PropertyListener {

    private KJListView listView;
    private EventLogsAdapter adapter;
    private ActivityLogic logic;
    private VoicePlayImpl voicePlay;
    private String eventId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friends_kj_listview, container, false);
        eventId = getArguments() == null ? null : getArguments().getString("ID");
        listView = (KJListView) view.findViewById(R.id.friends_kj_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(this);
        logic = ActivityLogic.getInstance(getActivity());
        logic.clearEventLogs();
        adapter = new EventLogsAdapter(getActivity(), null);
        voicePlay = new VoicePlayImpl();
        adapter.setVoicePlayListener(voicePlay);
        listView.setAdapter(adapter);
        logic.addListener(this, new int[] {ActivityLogic.EVENT_LOAD_DATA, ActivityLogic.EVENT_LOAD_ADDITIONAL_DATA});
        onRefresh();
        return view;
    }

    @Override
    public void onRefresh() {
        logic.getEventLogsList(eventId, true, false);
    }

    @Override
    public void onLoadMore() {
        logic.getEventLogsList(eventId, false, false);
    }

    @Override
    public void onMessageReceive(Object sender, int msgID, Object... object) {
        if (getActivity() == null) {
            return;
        }
        listView.stopRefreshData();
        adapter.setData(logic.eventLogsList);
    }

    @Override
    public void onDestroy() {
        logic.removeListener(this);
        voicePlay.onDestory();
        super.onDestroy();
    }
}
