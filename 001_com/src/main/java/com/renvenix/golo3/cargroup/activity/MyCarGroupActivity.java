/*
 * Shows the user's car groups in a list and, depending on the int "flag" extra from the launching
 * Intent, lets the user pick one group, tick groups to share content to, or open an
 * activity-creation screen for a group they lead. onCreate reads the extras, subscribes to a
 * friends event, builds the list and starts a background database query. The query result returns
 * to the main thread through the handler, which filters it and feeds the adapter. The right title
 * button then either returns the picked group as a result, or collects the ticked groups through
 * getGroupId and sends a share message whose callback posts success or failure back to the same
 * handler. When no group is left to show, a dialog offers to create one, with steps that depend on
 * the application id.
 */
package com.renvenix.golo3.cargroup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.cargroup.adapter.MyGroupAdapter;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.event.CreateActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.task.SendTask;

/**
 * 车群（车群选择类）
 */
public class MyCarGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener, PropertyListener {

    /**
     * Public values a caller passes in the "flag" extra; initView, onItemClick and rightClick each
     * branch on them. When the extra is absent, flag is 0, and getGroupList then runs a different
     * query.
     */
    public static final int SELECT_GROUP = 68;
    public static final int RED_PACKAGE = 51;
    public static final int SHARE_TRACK = 19;
    public static final int ACTIVITY = 34;
    public static final int RECORD = 17;
    public static final int SHARE_TRACK_STATISTICS = 20;
    private VehicleLogic carLogic;
    private MyGroupAdapter myGroupAdapter;
    private ListView mListView;
    /**
     * Message codes for the handler only; they are never used as flag values.
     */
    private static final int GET_CAR_GROUP_LIST_SUCCESS = 100;
    private static final int SHARE_SUCCESS = 101;
    private static final int SHARE_FAILE = 102;
    public static final int REQUEST_CODE_FROM_CAR_GROUP = 204;

    /**
     * Null until the first query result arrives, then replaced by each new result. The handler,
     * rightClick and getGroupId all read this same list, and the adapter is built while it is
     * still null.
     */
    private List<GroupEntity> groupList;
    // 页面用途，取值见上方常量，0为默认
    int flag;
    /**
     * Built with the no-argument constructor, so it runs on the thread that created the activity.
     * Both the background query and MessageBack post here, so list and toast updates happen on
     * that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case GET_CAR_GROUP_LIST_SUCCESS:
                groupList = (List<GroupEntity>) msg.obj;
                // For any flag other than 0, entries whose manage value is "11" are dropped. After
                // remove(i), i is stepped back so the element that shifts into slot i is also
                // checked. Example: [A("11"), B("11"), C] removes A at i=0, i goes to -1 and then
                // 0, B is now at 0 and is removed, and C is kept.
                if (flag != 0 && groupList != null) {
                    // 过滤附近车群
                    for (int i = 0; i < groupList.size(); i++) {
                        if ("11".equals(groupList.get(i).getManage())) {
                            groupList.remove(i);
                            i--;
                        }
                    }
                }
                // A null or empty result never reaches the adapter; the no-data view and the
                // create-group dialog are shown instead.
                if (groupList == null || groupList.size() == 0) {
                    resetTitleRightMenu();
                    showNodataView(null, R.string.load_data_null);
                    showNoGroupDialog();
                } else {
                    // For ACTIVITY only groups whose leader equals the current user id are kept.
                    // The iterator's remove allows deleting while traversing the list.
                    if (flag == ACTIVITY) {
                        // 创建活动
                        String userId = Singlton.getInstance(UserInfoManager.class).getUserId();
                        Iterator<GroupEntity> iterator = groupList.iterator();
                        while (iterator.hasNext()) {
                            GroupEntity groupEntity = iterator.next();
                            if (!userId.equals(groupEntity.getLeader())) {
                                iterator.remove();
                            }
                        }
                        // If filtering left nothing, break skips setData, so the adapter keeps
                        // whatever data it had before.
                        if (groupList.size() == 0) {
                            showNodataView(null, R.string.load_data_null);
                            showNoGroupDialog();
                            break;
                        }
                    }
                    myGroupAdapter.setData(groupList);
                    myGroupAdapter.notifyDataSetChanged();
                }
                break;
            // A successful share shows a toast and closes this screen; a failure only shows a
            // toast, so the user can retry.
            case SHARE_SUCCESS:
                Toast.makeText(context, getString(R.string.share_send_suc), Toast.LENGTH_SHORT).show();
                GoloActivityManager.create().finishActivity(context);
                break;
            case SHARE_FAILE:
                Toast.makeText(context, getString(R.string.share_failed_golo), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
    /**
     * Set from the "isFinsh" extra and used only together with SELECT_GROUP, in leftClick and
     * onKeyDown.
     */
    private boolean isFinsh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("isFinsh")) {
            isFinsh = getIntent().getBooleanExtra("isFinsh", false);
        }
        carLogic = Singlton.getInstance(VehicleLogic.class);
        // Subscribes to event 4393, which onMessageReceive answers by reloading the list;
        // onDestroy removes the same subscription.
        Singlton.getInstance(FriendsEventManager.class).addListener(this,
                new int[] { 4393 });
        // Must be read before initView and getGroupList, because both branch on it.
        flag = getIntent().getIntExtra("flag", 0);

        initView();
        getGroupList();
    }

    /**
     * initView(初始化控件.)
     */
    private void initView() {
        // SELECT_GROUP gets its own title and a confirm icon on the right; every other flag starts
        // with no right icon.
        if (flag == SELECT_GROUP) {
            initView(R.string.vehicle_select_group, R.layout.my_cargroup_layout,
                    new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
        } else {
            initView(R.string.discover_car_group_title, R.layout.my_cargroup_layout, new int[0]);
        }
        mListView = (ListView) findViewById(R.id.mygroup_list);
        // groupList is normally still null here; the rows arrive later through setData in the
        // handler.
        myGroupAdapter = new MyGroupAdapter(context, groupList);

        // Order matters: every flag except ACTIVITY first gets type 1 and a confirm icon, then
        // SELECT_GROUP overrides the type to 2 below.
        if (flag != ACTIVITY) {
            myGroupAdapter.setType(1);
            resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
        } else {
            // 创建活动
            myGroupAdapter.setShowMsgType(false);
        }
        if (flag == SELECT_GROUP) {
            myGroupAdapter.setType(2);
        }
        mListView.setAdapter(myGroupAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * getGroupList(获取我的车群列表)
     */
    private void getGroupList() {
        // Runs on a pool keyed by this class name. Interruption is checked both before the query
        // and before posting, so an interrupted task delivers no result.
        ThreadPoolManager.getInstance(MyCarGroupActivity.class.getName()).startTaskThread(new Runnable() {
            @Override
            public void run() {
                if (!Thread.currentThread().isInterrupted()) {
                    List<GroupEntity> result = null;
                    // Flag 0 loads groups of type 2, while every other flag loads the formal
                    // groups.
                    if (flag == 0) {
                        result = DaoMaster.getInstance().getSession().getGroupDao().queryGroupType(2);
                    } else {
                        result = DaoMaster.getInstance().getSession().getGroupDao().queryFormalGroup();
                    }
                    if (!Thread.currentThread().isInterrupted()) {
                        handler.obtainMessage(GET_CAR_GROUP_LIST_SUCCESS, result).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the entity from the adapter, so the position maps to the adapter's current data.
        GroupEntity groupEntity = (GroupEntity) parent.getItemAtPosition(position);

        if (flag == ACTIVITY) {
            // 点击车群创建活动
            String leader = groupEntity.getLeader();
            // 并且当前用户是群主
            Intent intent = new Intent(this, CreateActivity.class);
            // This leader check uses ApplicationConfig's user id, while the handler's filter uses
            // UserInfoManager's. If leader is null, equals returns false and the dialog is shown.
            if (ApplicationConfig.getUserId().equals(leader)) {
                intent.putExtra("group", groupEntity);
                startActivity(intent);
                // The list closes after launching, so going back from CreateActivity does not
                // return here.
                GoloActivityManager.create().finishActivity();
            } else {
                showNoGroupDialog();
            }
        } else if (flag == SELECT_GROUP) {
            // SELECT_GROUP only records the clicked group in the adapter; rightClick reads it back
            // when the user confirms.
            myGroupAdapter.setgroupEntity(groupEntity);
        }
    }

    /**
     * Submit branches on ApplicationConfig.APP_ID; an id matching none of the branches makes
     * submit do nothing. Cancel closes the list screen.
     */
    private void showNoGroupDialog() {
        final SuggestedDialog suggestedDialog = new SuggestedDialog(context, 0, new SuggestedDialog.DialogListener() {
            @Override
            public void onSumit(int what) {
                // These ids need a car first. With a car and a non-empty getMyCar(3, 4, 1) result
                // the user can create a group; with an empty result a toast and vehicle settings
                // follow. With no car, showNoCarDialog is shown instead.
                if ("121".equals(ApplicationConfig.APP_ID) || "122".equals(ApplicationConfig.APP_ID)) {
                    if (carLogic.isHasCar()) {
                        List<CarCord> myCars = Singlton.getInstance(VehicleLogic.class).getMyCar(3, 4, 1);
                        if (myCars != null && myCars.size() > 0) {
                            showActivity(MyCarGroupActivity.this, CreateGroupActivity.class);
                        } else {
                            Toast.makeText(context, resources.getString(R.string.friends_add_golo_box), Toast.LENGTH_SHORT).show();
                            showActivity(MyCarGroupActivity.this, VehicleSettingActivity.class);
                        }

                    } else {
                        showNoCarDialog();

                    }
                } else if (ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424")) {
                    // A non-empty string stored under the current user id lets the user create a
                    // group directly. Otherwise a second dialog appears: submit opens the
                    // device-registration screen by class name, and cancel opens a web page
                    // through ACTION_VIEW.
                    String SerialNo = SharedPreference.getInstance().getString(context, Singlton.getInstance(UserInfoManager.class).getUserId(),
                            "");
                    if (!StringUtils.isEmpty(SerialNo)) {
                        showActivity(context, CreateGroupActivity.class);
                    } else {
                        final SuggestedDialog suggestedDialog = new SuggestedDialog(context, 0, new SuggestedDialog.DialogListener() {

                            @Override
                            public void onSumit(int what) {
                                Intent intent = new Intent();
                                intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getRegister_device_class_name());
                                showActivity(context, intent);

                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onCancel() {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/")));
                            }
                        });
                        suggestedDialog.show();
                        suggestedDialog.setClose();
                        suggestedDialog.setTitle(R.string.technician_no_devices);
                        suggestedDialog.setCancelButton(R.string.buy_now);
                        suggestedDialog.setSubmitButton(R.string.activated_immediately, 1);
                    }
                } else if("141".equals(ApplicationConfig.APP_ID)){
                    // Same steps as the branch above, for a different application id.
                    String SerialNo = SharedPreference.getInstance().getString(context, Singlton.getInstance(UserInfoManager.class).getUserId(),
                            "");
                    if (!StringUtils.isEmpty(SerialNo)) {
                        showActivity(context, CreateGroupActivity.class);
                    } else {
                        final SuggestedDialog suggestedDialog = new SuggestedDialog(context, 0, new SuggestedDialog.DialogListener() {

                            @Override
                            public void onSumit(int what) {
                                Intent intent = new Intent();
                                intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getRegister_device_class_name());
                                showActivity(context, intent);

                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onCancel() {

                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/")));
                            }
                        });
                        suggestedDialog.show();
                        suggestedDialog.setClose();
                        suggestedDialog.setTitle(R.string.technician_no_devices);
                        suggestedDialog.setCancelButton(R.string.buy_now);
                        suggestedDialog.setSubmitButton(R.string.activated_immediately, 1);
                    }
                }else if("721".equals(ApplicationConfig.APP_ID)){
                    // This id opens group creation with no device or car check.
                    showActivity(context, CreateGroupActivity.class);
                }
            }

            @Override
            public void onCancel() {
                GoloActivityManager.create().finishActivity();

            }

            @Override
            public void onClose() {
            }

        });
        // The dialog is shown first, then its title and buttons are set.
        suggestedDialog.show();
        suggestedDialog.setTitle(R.string.create_group_dialog_content);
        suggestedDialog.setCancelButton(R.string.gre_cancel);
        suggestedDialog.setSubmitButton(R.string.create_group, 1);
    }

    /**
     * Right button opens the add-car screen; left button closes this list as well as the dialog.
     */
    private void showNoCarDialog() {
        final NormalDialog normalDialog = new NormalDialog(this, null, getString(R.string.friends_add_car_golo), getString(R.string.gre_cancel),
                getString(R.string.friends_add_car_button));
        normalDialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
                normalDialog.dismiss();
                startActivity(new Intent(MyCarGroupActivity.this, VehicleAddNewCarsActivity.class));
            }

            @Override
            public void leftClick() {
                normalDialog.dismiss();
                GoloActivityManager.create().finishActivity();
            }
        });
    }

    @Override
    protected void leftClick() {
        // When isFinsh is true, SELECT_GROUP returns RESULT_OK with an empty Intent carrying no
        // "groupEntity" extra. A caller can tell this apart from a confirm in rightClick, which
        // adds the extra.
        if (flag == SELECT_GROUP && isFinsh) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            GoloActivityManager.create().finishActivity();
        } else {
            super.leftClick();
        }
    }

    // 用户点击返回按钮时
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as leftClick and consumes the event; every other key
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == SELECT_GROUP && isFinsh) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                GoloActivityManager.create().finishActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the first right button (index 0) is handled. An empty or null list just closes the
     * screen. SELECT_GROUP returns the adapter's picked group, and all other flags need at least
     * one ticked group.
     */
    protected void rightClick(int index) {
        super.rightClick(index);
        if (index == 0) {
            if (groupList == null || groupList.size() <= 0) {
                GoloActivityManager.create().finishActivity();
            } else if (flag == SELECT_GROUP) {
                if (myGroupAdapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("groupEntity", myGroupAdapter.getgroupEntity());
                    setResult(RESULT_OK, intent);
                    GoloActivityManager.create().finishActivity();
                }
            } else {
                List<String> id = getGroupId();
                if (id.size() == 0) {
                    Toast.makeText(context, R.string.select_share_car_group, Toast.LENGTH_SHORT).show();
                    return;
                }
                // RECORD with type "3" returns the ticked ids as a result with code 100 instead of
                // sending a message.
                if (flag == RECORD) {
                    try {
                        SendMessageTask message = new SendMessageTask();
                        String serino = getIntent().getStringExtra("serialNo");
                        if (getIntent().getStringExtra("type").equals("3")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", (Serializable) id);
                            setResult(100, intent);
                            GoloActivityManager.create().finishActivity();
                            return;
                        }
                        UserInfo user = (UserInfo) getIntent().getSerializableExtra("user");
                        String date = getIntent().getStringExtra("date");
                        String avg_fuel = getIntent().getStringExtra("avgFuel");
                        // The share text fills share_webo_wx_day with the user's nickname, the
                        // date and the average fuel from the extras.
                        String text = String.format(getString(R.string.share_webo_wx_day), user.getNick_name(), date, avg_fuel);
                        String type = getIntent().getStringExtra("type");
                        MessageBack mBack = new MessageBack();

                        // MessageBack posts the outcome to the handler; the screen closes only on
                        // success.
                        message.sendMilestoneMessageByDayOrMonth(id, text, date, serino, type, MessageParameters.Type.group, mBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (flag == SHARE_TRACK) {
                    SendMessageTask message = new SendMessageTask();
                    String serino = getIntent().getStringExtra("serialNo");
                    String type = getIntent().getStringExtra("type");
                    // Only type "2" sends a footprints message. Any other type, including a
                    // missing one, returns the ids under "shareIds" with RESULT_OK.
                    if (type != null && type.equals("2")) {
                        try {
                            String date = getIntent().getStringExtra("date");
                            String text = getIntent().getStringExtra("text");
                            MessageBack mBack = new MessageBack();
                            message.sendFootprintsMessage(id, text, date, serino, MessageParameters.Type.group, mBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("shareIds", (Serializable) id);
                        setResult(RESULT_OK, intent);
                        GoloActivityManager.create().finishActivity();
                    }
                } else if (flag == SHARE_TRACK_STATISTICS) {
                    SendMessageTask message = new SendMessageTask();
                    String serino = getIntent().getStringExtra("serialNo");
                    try {
                        String date = getIntent().getStringExtra("date");
                        String text = getIntent().getStringExtra("text");
                        // The page index defaults to 6 when the caller does not pass one.
                        int pageIndex = getIntent().getIntExtra("pageIndex", 6);
                        MessageBack mBack = new MessageBack();
                        message.sendStrackStatistaticsMessage(id, text, date, serino, pageIndex, MessageParameters.Type.group, mBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (flag == RED_PACKAGE) {
                    SendMessageTask message = new SendMessageTask();
                    try {
                        String path = getIntent().getStringExtra("path");
                        MessageBack mBack = new MessageBack();
                        // The image goes to every ticked group, but the chat that opens is for the
                        // first id; rightClick has already made sure there is at least one. The
                        // screen closes right away, without waiting for the send callback.
                        message.sendImageMessage(id, path, mBack, MessageParameters.Type.group);
                        Intent intent = new Intent(context, MessageActivity.class);
                        ChatRoom chatRoom = new ChatRoom(id.get(0), MessageContent.getGroup(id.get(0)).getGroup_name(), MessageParameters.Type.group);
                        intent.putExtra("ChatRoom", chatRoom);
                        intent.putExtra("Roles", MessageContent.ROSTER_CAR_GROUP);
                        intent.putExtra("Conversation", "Conversation");
                        context.startActivity(intent);
                        GoloActivityManager.create().finishActivity(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Holds the comma-joined ids from the last getGroupId call that found a ticked group; a call
     * that finds none leaves it unchanged.
     */
    String ids = null;;

    /**
     * Returns the ticked group ids in list order. It also joins them and drops the trailing comma,
     * so ticked ids "7" and "9" give "7,9," and then "7,9".
     */
    public List<String> getGroupId() {
        List<String> ids = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        for (GroupEntity item : groupList) {
            if (item.getChecked()) {
                String id = item.getGroup_id();
                ids.add(id);
                builder.append(id).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            this.ids = builder.toString();
        }
        return ids;
    }

    /**
     * Event 4393 reruns the background query, and the handler then refreshes the list; all other
     * events are ignored.
     */
    public void onMessageReceive(Object sender, int eventID, Object... params) {
        switch (eventID) {
        case 4393:
            getGroupList();
            break;

        default:
            break;
        }
    }

    /**
     * Forwards the pause and resume lifecycle calls to the object the adapter returns from
     * getFianl.
     */
    protected void onPause() {
        super.onPause();
        myGroupAdapter.getFianl().onPause();
    }

    protected void onResume() {
        super.onResume();
        myGroupAdapter.getFianl().onResume();
    }

    /**
     * Releases the adapter and removes the event subscription that onCreate added.
     */
    protected void onDestroy() {
        super.onDestroy();
        myGroupAdapter.onDestory();
        Singlton.getInstance(FriendsEventManager.class).removeListener(this, 4393);
    }

    /**
     * Share callback for the SendMessageTask calls. It only posts a code to the handler, so the
     * toast and finish run on the handler's thread.
     */
    class MessageBack implements SendTask.Callback {

        @Override
        public void sendSuccessfully() {
            handler.sendEmptyMessage(SHARE_SUCCESS);
        }

        @Override
        public void sendFailed() {
            handler.sendEmptyMessage(SHARE_FAILE);
        }

    }
}
