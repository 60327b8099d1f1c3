/*
 * Shows the user's friends ordered by last login and lets the user delete the ticked ones.
 * initData asks the server for per-friend login rows, and a worker thread reads the local contact
 * table. The handler merges the two into the adapter's list on the activity's thread. The
 * title-bar delete button (rightClick) sends the checked ids to the server. On success,
 * deleteContacts removes each friend's local contact, history and messages on a worker thread and
 * sends the unchecked survivors back through the same handler.
 */
package com.renvenix.golo3.friends.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.friends.adapter.FriendsManagerAdapter;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;

/**
 * 好友管理页面
 */
public class FriendsManagerActivity extends BaseActivity {

    /**
     * Handler codes, both posted from worker threads: 1 once the local contacts have been indexed
     * for the server list, 2 once local deletion has finished.
     */
    private static final int FRIENDS_GET_LIST_SUCCESS = 1;
    private static final int FRIENDS_DELETE_FRIENDS_SUCCESS = 2;

    private TextView titleView;
    private FinalBitmap finalBitmap;
    private FriendsInterface friendsInterface;
    private KJListView listView;
    private FriendsManagerAdapter adapter;

    /**
     * mapList holds the server rows (keys "user_id", "login_date" and optionally "type" and
     * "checked") and fixes the display order; contacts is the merged list handed to the adapter
     * and later filtered by deleteContacts.
     */
    private List<Map<String, String>> mapList;
    private List<ContactEntity> contacts;

    /**
     * This handler is bound to the looper of the thread that constructs the activity. The
     * worker-thread results below therefore reach the views only through handleMessage.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case FRIENDS_GET_LIST_SUCCESS:
                setLoadViewVisibleOrGone(false);
                // Joins the server rows with the local contacts by user_id, keeping server order
                // and dropping rows with no local contact. For example, if mapList is [A, B] and
                // only B is stored locally, the list shows just B, with B's login date taken from
                // the server row.
                contacts = new ArrayList<ContactEntity>();
                Map<String, ContactEntity> contactEntityMap = (Map<String, ContactEntity>) msg.obj;
                for (int i = 0; i < mapList.size(); i++) {
                    Map<String, String> map = mapList.get(i);
                    String user_id = map.get("user_id");
                    ContactEntity contact = contactEntityMap.get(user_id);
                    if (contact != null) {
                        contact.setLoginDate(map.get("login_date"));
                        if (map.containsKey("type")) {
                            contact.setFriends_manage_type(Integer.parseInt(map.get("type")));
                        }
                        if (map.containsKey("checked")) {
                            // Only the exact string "1" counts as checked; any other value clears
                            // the flag.
                            contact.setChecked(("1".equals(map.get("checked")) ? true : false));
                        }
                        contacts.add(contact);
                    }
                }
                // A fresh adapter is built on every successful load. rightClick ignores taps until
                // this has happened, because it checks adapter for null.
                adapter = new FriendsManagerAdapter(FriendsManagerActivity.this, contacts, finalBitmap);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(new PauseOnScrollListener(finalBitmap, false, true));
                listView.initTimeItem(contacts, titleView, "ContactEntity", "getLoginDate");
                break;
            case FRIENDS_DELETE_FRIENDS_SUCCESS:
                setLoadViewVisibleOrGone(false);
                // msg.obj is the unchecked subset computed in deleteContacts, so deleted rows
                // vanish from the adapter; the contacts field itself is not replaced here.
                adapter.setData((ArrayList<ContactEntity>) msg.obj);
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon array has one entry, index 0, and rightClick reacts only to position 0.
        initView(R.string.friends_manage, R.layout.friends_manager_layout, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_delete_icon });
        this.finalBitmap = new FinalBitmap(this);
        friendsInterface = new FriendsInterface(this);
        titleView = (TextView) findViewById(R.id.friends_manage_title);
        listView = (KJListView) findViewById(R.id.friends_kj_listview);
        // Both pull gestures are disabled, so the list is filled once, by initData.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        initData();
    }

    private void initData() {
        // Without network only a toast is shown and nothing is requested.
        if (Utils.isNetworkAccessiable(this)) {
            setLoadViewVisibleOrGone(true);
            friendsInterface.getFriendsLoginDate(new HttpResponseEntityCallBack<List<Map<String, String>>>() {

                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, List<Map<String, String>> maps) {
                    // The load counts as successful only when stateCode is 4 and code is 0. An
                    // empty result shows the no-data view and any other outcome shows the failure
                    // view.
                    if (stateCode == 4 && code == 0) {
                        if (maps != null && maps.size() > 0) {
                            mapList = maps;
                            // The local contact table is read off the UI thread and keyed by
                            // contact id, so the handler can look each user_id up directly. The
                            // loading view stays visible until the handler hides it.
                            ThreadPoolManager.getInstance(FriendsManagerActivity.class.getName()).startTaskThread(new Runnable() {

                                @Override
                                public void run() {
                                    List<ContactEntity> contactEntities = DaoMaster.getInstance().getSession().getContactDao().getContactList();
                                    Map<String, ContactEntity> contactEntityMap = new HashMap<String, ContactEntity>();
                                    for (int i = 0; i < contactEntities.size(); i++) {
                                        contactEntityMap.put(contactEntities.get(i).getContactId(), contactEntities.get(i));
                                    }
                                    handler.obtainMessage(FRIENDS_GET_LIST_SUCCESS, contactEntityMap).sendToTarget();
                                }
                            });
                        } else {
                            setLoadViewVisibleOrGone(false);
                            showNodataView(null, R.string.load_data_null);
                        }
                    } else {
                        setLoadViewVisibleOrGone(false);
                        showNodataView(null, R.string.load_data_failed);
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.no_network_info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void rightClick(int position) {
        super.rightClick(position);
        switch (position) {
        case 0:
            if (adapter != null) {
                // The checked ids come back as one string, which deleteContacts later splits on
                // commas. An empty string means nothing is ticked, and no request is sent.
                final String ids = adapter.getCheckedIds();
                if (!StringUtils.isEmpty(ids)) {
                    if (Utils.isNetworkAccessiable(this)) {
                        setLoadViewVisibleOrGone(true);
                        friendsInterface.deleteContact(ids, new HttpResponseCallBack() {

                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                                // Local cleanup runs only after the server confirms the deletion,
                                // and the loading view stays until the handler receives code 2. On
                                // failure the view is hidden and the outcome is only logged.
                                if (stateCode == 4 && code == 0) {
                                    GoloLog.i("yb", "删除好友成功");
                                    ThreadPoolManager.getInstance(FriendsManagerActivity.class.getName()).startTaskThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            deleteContacts(ids);
                                        }
                                    });
                                } else {
                                    setLoadViewVisibleOrGone(false);
                                    GoloLog.i("yb", "删除好友失败");
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, R.string.no_network_info, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Runs on a worker thread. "12,34" yields ["12", "34"], while "12" with no comma yields
     * ["12"].
     */
    private void deleteContacts(String ids) {
        ArrayList<String> list = new ArrayList<String>();
        if (ids.contains(",")) {
            String[] tempIds = ids.split(",");
            for (int i = 0; i < tempIds.length; i++) {
                list.add(tempIds[i]);
            }
        } else {
            list.add(ids);
        }

        // For each id this removes the contact row, the single-chat history, the messages of the
        // room with that id and the messages sent by that user.
        for (int i = 0; i < list.size(); i++) {
            DaoMaster.getInstance().getSession().getContactDao().deleteContact(list.get(i));
            DaoMaster.getInstance().getSession().getHistoryDao().deleteHistory(list.get(i), MessageParameters.Type.single);
            DaoMaster.getInstance().getSession().getMessageDao().clearMessageByRoom(list.get(i), MessageParameters.Type.single.name());
            DaoMaster.getInstance().getSession().getMessageDao().clearMessageByUser(list.get(i));
        }

        // Survivors are the contacts whose checked flag is false, the same ticks that produced the
        // deleted ids. The list is posted to the handler rather than set here because views must
        // change on the activity's thread.
        List<ContactEntity> entities = new ArrayList<ContactEntity>();
        for (int j = 0; j < contacts.size(); j++) {
            if (!contacts.get(j).getChecked()) {
                entities.add(contacts.get(j));
            }
        }
        handler.obtainMessage(FRIENDS_DELETE_FRIENDS_SUCCESS, entities).sendToTarget();
    }

}
