/*
 * Runs the settings screen for one chat room, taken from the "ChatRoom" intent extra. It shows the
 * peer's face and name, lets the user pin, mute or refuse the chat, clear its history, set a chat
 * background, invite people into a new group, and delete or blacklist the contact. init wires the
 * views once, branching on the room id (the helper, group and news rooms get fixed roster rows and
 * hidden rows) and on ApplicationConfig.APP_ID; onResume refreshes the car data that the helper
 * rows and the share-car row read at click time. Background images go from camera or gallery
 * through PicturePreviewActivity back into onActivityResult, which stores the file path in the
 * "chat_bg" preferences and reopens the chat. Server results return through
 * HttpResponseEntityCallBack objects and eventListener, and the final notify/refuse choice is sent
 * to the server in onDestroy.
 */
package com.renvenix.golo3.message.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.message.widget.ConfirmDialog;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.vehicle.activity.AlarmSettingActivity;
import com.renvenix.golo3.car.vehicle.activity.MyBoundVehiclesActivity;
import com.renvenix.golo3.car.vehicle.activity.ShareNewCarActivity;
import com.renvenix.golo3.car.vehicle.activity.TripReportSettingsActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.NewFriendsEntity;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.map.activity.GhEfenceSetActivity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.event.LittleHelp;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.setting.activity.SubscriptionSettingActivity;
import com.renvenix.golo3.tools.BitmapTool;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.ContactEvent.Code;
import com.renvenix.golo3.tools.Event;
import com.renvenix.golo3.tools.EventListener;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SignatureTool;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.LayoutLinear;
import com.renvenix.golo3.view.LayoutRelative;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.golo3.view.NormalDialog.OnClickItemListen;
import com.renvenix.golo3.widget.LcTextView;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.util.List;

import message.business.MessageParameters;
import message.business.MessageParameters.Type;
import message.model.ChatRoom;
import message.provider.MediaProvider;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;

/**
 * Acts as the single click and checked-change listener for its own views and for the buttons
 * inside its popups; onClick and onCheckedChanged dispatch on the view id.
 */
public class ChatSettingActivity extends BaseActivity implements
        OnClickListener, OnCheckedChangeListener {
    /**
     * Request code sent with the camera intent from takePicture; in onActivityResult the photo
     * saved under this code is forwarded to the preview screen.
     */
    public final static int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Intent extra key read in init for the helper room; for some app IDs only the value 3 makes
     * the subscriptions row visible.
     */
    public static String LITTLE_HELP_INDEX = "little_help_index";
    /**
     * What the clear-history worker thread posts to handler, so that the progress dialog and the
     * clear popup are dismissed on the main thread.
     */
    private static final int CLEAR_MESSAGE_DATE_END = 100312;
    private static final int GET_LITTLE_HELP_MESSAGE_END = 6;
    private TextView car_plate;
    /**
     * Camera output file. It is set in takePicture and reloaded in onActivityResult from the
     * "picture" preferences, because a plain field is lost if the activity is recreated while the
     * camera app is in front.
     */
    private File taskPicture = null;
    /**
     * Request code 0 for the gallery pick; its result is forwarded to the preview screen in the
     * same way as a camera result.
     */
    private int REQUEST_CODE_SELECT_PICTURE = 0;
    /**
     * Request code for PicturePreviewActivity; its result carries the image whose path becomes the
     * chat background.
     */
    private int REQUEST_CODE_SELECT_PREVIEW = 5;
    /**
     * Roster row for the peer. init must leave it non-null, because the name, face, top, refuse,
     * notify and roles values are all read from it right after the room branching.
     */
    private RosterEntity contactEntity;
    private CheckBox refuseCheck;
    private CheckBox notifyCheck;// 消息免打扰开关
    /**
     * Comma-separated member ids returned by the invite screen; kept until the user confirms and
     * then passed to createGroup.
     */
    private String memberIDS;
    private Button left = null;
    /**
     * Names returned together with memberIDS. They appear in the confirm message and become the
     * new group's name when the create-group event arrives.
     */
    private String groupName;
    private LayoutRelative chat_setting_my_share_car;
    private FinalBitmap bitmapLoader;
    /**
     * Cars from VehicleLogic.getMyCar, refreshed on every onResume. A null or empty list makes the
     * share-car row suggest adding a device instead of opening ShareNewCarActivity.
     */
    private List<CarCord> serial_list;
    private LayoutRelative chat_setting_little_help_alarm;
    private LayoutRelative chat_setting_little_help_fence;
    private LayoutRelative chat_setting_little_help_trip;
    /**
     * Room from the "ChatRoom" extra. Its id becomes target_id, and the room is passed back
     * whenever this screen reopens MessageActivity.
     */
    private ChatRoom chatRoom;
    private Type roomType;
    private ConfirmDialog confirmDialog;
    /**
     * Gate shared by the clear-history popup, the background popup and the group confirm dialog.
     * Each one is shown only while this is true and then sets it to false; the buttons that keep
     * this screen open, and the back key, set it back to true.
     */
    private boolean isUnique = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_MESSAGE_DATE_END:
                    GoloProgressDialog.dismissProgressDialog(context);
                    clearWindow.dismiss();
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Set to this activity in onCreate; used by the dialogs, the progress dialog and the
     * ChatInterface calls.
     */
    private Context context;
    /**
     * Room id for this screen. It is compared with the helper, group and news ids to decide which
     * rows, lookups and server calls apply.
     */
    private String target_id;
    /**
     * Optional "isClient" extra. With the app IDs checked in init, a non-empty value trims the
     * screen: "isClient" shows the delete row relabelled, and "isFans" hides it.
     */
    private String isClient;
    private LayoutRelative top_area, refuse_area;
    ImageView faceImage;

    @SuppressLint("HandlerLeak")
    private EventListener eventListener = new EventListener(
            Looper.myLooper()) {
        @Override
        public void onReceiveEvent(Event event) {
            // A createGroup failure only closes the progress dialog and shows a toast; memberIDS
            // and groupName stay as they are.
            if (event instanceof ContactEvent
                    && ((ContactEvent) event).getCode() == Code.createGroup) {
                switch (((ContactEvent) event).getResult()) {
                    case failed:
                        GoloProgressDialog
                                .dismissProgressDialog(context);
                        Toast.makeText(ChatSettingActivity.this,
                                getString(R.string.toast_failed),
                                Toast.LENGTH_SHORT).show();
                        break;
                    // On success any open MessageActivity is closed first. A group MessageActivity
                    // is then opened for the id carried in the event and named with groupName, and
                    // this screen finishes.
                    case successfully:
                        GoloProgressDialog
                                .dismissProgressDialog(context);
                        if (MessageActivity.activity != null)
                            GoloActivityManager.create().finishActivity(
                                    MessageActivity.activity);
                        String id = (String) ((ContactEvent) event).getData();
                        ChatRoom room = new ChatRoom(id, groupName,
                                Type.group);
                        Intent intent = new Intent(ChatSettingActivity.this,
                                MessageActivity.class);
                        intent.putExtra("ChatRoom", room);
                        startActivity(intent);
                        GoloActivityManager.create().finishActivity();
                        break;
                }
            } else if (event instanceof ContactEvent
                    && ((ContactEvent) event).getCode() == Code.updateGroupList) {
                switch (((ContactEvent) event).getResult()) {
                    case failed:
                        GoloProgressDialog
                                .dismissProgressDialog(context);
                        Toast.makeText(ChatSettingActivity.this,
                                R.string.update_group_list_fail,
                                Toast.LENGTH_SHORT).show();
                        break;

                    case successfully:
                        break;
                }
            }
        }
    };
    /**
     * The most recent delete or blacklist dialog; it is replaced each time one of them is opened.
     */
    private ConfirmDialog confirm = null;
    /**
     * Result handler for deleteContact. Only stateCode 4 acts. It removes the peer's local data in
     * order (new-friend record, single-chat history, messages by room and by sender, roster row,
     * contact row), fires event 4369 on FriendsEventManager, and closes this screen and any open
     * MessageActivity. Any other stateCode leaves local data unchanged.
     */
    HttpResponseEntityCallBack<String> callBack = new HttpResponseEntityCallBack<String>() {
        @Override
        public void onResponse(int stateCode, int cmdCode, int code,
                               String message, String result) {
            if (stateCode == 4) {
                NewFriendsEntity nfe = DaoMaster.getInstance().getSession()
                        .getNewFriendsDao().queryFriend(target_id);
                if (nfe != null) {
                    DaoMaster.getInstance().getSession().getNewFriendsDao()
                            .delete(nfe);
                }
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getHistoryDao()
                        .deleteHistory(target_id, MessageParameters.Type.single);
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getMessageDao()
                        .clearMessageByRoom(target_id,
                                MessageParameters.Type.single.name());
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getMessageDao()
                        .clearMessageByUser(target_id);
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getRosterDao()
                        .deleteRoster(target_id,
                                RosterDao.Type.single);
                DaoMaster.getInstance().getSession().getContactDao()
                        .deleteContact(target_id);
                Singlton.getInstance(FriendsEventManager.class).fireEvent(4369);
                GoloActivityManager.create().finishActivity(
                        ChatSettingActivity.this);
                if (MessageActivity.activity != null) {
                    GoloActivityManager.create().finishActivity(MessageActivity.activity);
                }
            }
        }
    };
    /**
     * Result handler for moveToBlack. For stateCode 4 it does the same cleanup as callBack, except
     * that the contact row is deleted first and the roster row for the peer is kept.
     */
    HttpResponseEntityCallBack<String> callBack_black = new HttpResponseEntityCallBack<String>() {
        @Override
        public void onResponse(int stateCode, int cmdCode, int code,
                               String message, String result) {
            if (stateCode == 4) {
                DaoMaster.getInstance().getSession().getContactDao()
                        .deleteContact(target_id);
                NewFriendsEntity nfe = DaoMaster.getInstance().getSession()
                        .getNewFriendsDao().queryFriend(target_id);
                if (nfe != null) {
                    DaoMaster.getInstance().getSession().getNewFriendsDao()
                            .delete(nfe);
                }
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getHistoryDao()
                        .deleteHistory(target_id, MessageParameters.Type.single);
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getMessageDao()
                        .clearMessageByRoom(target_id,
                                MessageParameters.Type.single.name());
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getMessageDao()
                        .clearMessageByUser(target_id);
                Singlton.getInstance(FriendsEventManager.class).fireEvent(4369);
                GoloActivityManager.create().finishActivity(
                        ChatSettingActivity.this);

                if (MessageActivity.activity != null) {
                    GoloActivityManager.create().finishActivity(MessageActivity.activity);
                }
            }
        }
    };
    /**
     * Clear-history popup. It is rebuilt on each open by clearPopWindow and dismissed from
     * onClick, the back key or handler.
     */
    private Dialog clearWindow = null;
    /**
     * Background-choice popup. It is rebuilt on each open by setBgWindow and dismissed by its own
     * buttons or the back key.
     */
    private Dialog setBgWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.setting, R.layout.aamsg_activity_chat_setting);
        // Registered before init and removed in onDestroy, so create-group results reach this
        // screen only while it exists.
        GoloCacheManager.addEventListener(eventListener);
        context = this;
        bitmapLoader = new FinalBitmap(context);
        try {
            if (getIntent().hasExtra("isClient")) {
                isClient = getIntent().getStringExtra("isClient");
            }
            if (getIntent().hasExtra("serial_no")) {
                serial_no = getIntent().getStringExtra("serial_no");
            }
            init();
        } catch (Exception e) {
            e.printStackTrace();
            GoloActivityManager.create().finishActivity();
        }

    }

    @Override
    protected void onDestroy() {
        GoloCacheManager.removeEventListener(eventListener);

        // sync the notify/refuse settings with the server
        if (!target_id.equals(MessageParameters.LITTLE_HELP_MSG) && !target_id.equals(MessageParameters.GOLO_GROUP)
                && !target_id.equals(MessageParameters.GOLO_NEWS)) {
            String notifyCheckValue = null;
            String refuseCheckValue = null;
            // Exactly one value is sent and the other stays null. Notify on with refuse off gives
            // notify "0". Notify off with refuse on gives refuse "1". Both off, or both on, gives
            // notify "1".
            if (notify_val && !refuse_val) {
                notifyCheckValue = "0";
            } else if (!notify_val && refuse_val) {
                refuseCheckValue = "1";
            } else {
                notifyCheckValue = "1";
            }
            // The request is sent while this activity is going away, so it is built on
            // ApplicationConfig.context rather than on this activity.
            ChatInterface chatInterface = new ChatInterface(ApplicationConfig.context);
            chatInterface.ignoreMessage(ApplicationConfig.getUserId(), target_id, notifyCheckValue, refuseCheckValue);
        }

        super.onDestroy();
    }

    /**
     * Binds the views and chooses their visibility and listeners. The order matters: app-ID rules
     * first, then the room id from the "ChatRoom" extra, then the special-room branches that make
     * sure contactEntity exists, and only then the reads of contactEntity and the switch states.
     */
    protected void init() {
        top_area = (LayoutRelative) findViewById(R.id.top_area);
        refuse_area = (LayoutRelative) findViewById(R.id.refuse_area);
        car_plate = (TextView) findViewById(R.id.car_plate);
        chat_setting_little_help_alarm = (LayoutRelative) findViewById(R.id.chat_setting_little_help_alarm);
        chat_setting_little_help_fence = (LayoutRelative) findViewById(R.id.chat_setting_little_help_fence);
        chat_setting_little_help_trip = (LayoutRelative) findViewById(R.id.chat_setting_little_help_trip);
        chat_setting_little_help_subscriptions = (LayoutRelative) findViewById(R.id.chat_setting_little_help_subscriptions);
        chat_setting_my_share_car = (LayoutRelative) findViewById(R.id.chat_setting_my_share_car);
        LayoutRelative black = (LayoutRelative) findViewById(R.id.chat_setting_black);
        LayoutRelative delete = (LayoutRelative) findViewById(R.id.chat_setting_delete);
        chat_setting_my_share_car.setOnClickListener(this);
        // 活跃型激活1423和1424隐藏掉共享车辆（单聊）
        if (ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424") || "141".equals(ApplicationConfig.APP_ID) || ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
            chat_setting_my_share_car.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(isClient)) {
                refuse_area.setVisibility(View.GONE);
                chat_setting_my_share_car.setVisibility(View.GONE);
                black.setVisibility(View.GONE);//移到黑名单,解除配对
                LayoutLinear chat_setting_headview = (LayoutLinear) findViewById(R.id.chat_setting_headview);
                chat_setting_headview.setVisibility(View.VISIBLE);
                if ("isClient".equals(isClient)) {
                    delete.setVisibility(View.VISIBLE);
                    LcTextView tv_delete = (LcTextView) findViewById(R.id.tv_delete);
                    tv_delete.setText(R.string.seller_unpinless);//解除配对
                    delete.setOnClickListener(this);
                } else if ("isFans".equals(isClient)) {
                    delete.setVisibility(View.GONE);
                }
            }
        }
        // Precondition: the "ChatRoom" extra must be present. Without it, the next line throws and
        // onCreate closes the screen.
        chatRoom = getIntent().getParcelableExtra("ChatRoom");
        target_id = chatRoom.getId();
        roomType = chatRoom.getType();
        // When the caller passes public roles, the car row is relabelled; onResume and the
        // share-car click then treat it as a list of cars bound to this account.
        if (getIntent().hasExtra("Roles") && MessageContent.ROSTER_PUBLIC.equals(getIntent().getStringExtra("Roles"))) {
            TextView txt_chat_setting_car = (TextView) findViewById(R.id.txt_chat_setting_car);
            txt_chat_setting_car.setText(R.string.shop_chat_setting_bindcar);
        }
        int index = 0;
        // The news room keeps only the shared rows; pinning, refusing and car sharing are hidden.
        if (MessageParameters.GOLO_NEWS.equals(target_id)) {
            chat_setting_my_share_car.setVisibility(View.GONE);
            top_area.setVisibility(View.GONE);
            refuse_area.setVisibility(View.GONE);
        }
        // The group room always ends up with a roster row. It uses the stored one if present;
        // otherwise it saves a default row named from resources with public roles, so that later
        // lookups find it.
        if (MessageParameters.GOLO_GROUP.equals(target_id)) {
            contactEntity = DaoMaster.getInstance().getSession()
                    .getRosterDao()
                    .queryRoster(MessageParameters.GOLO_GROUP,
                            RosterDao.Type.single);
            if (contactEntity == null) {
                contactEntity = new RosterEntity(MessageParameters.GOLO_GROUP,
                        RosterDao.Type.single.name());
                contactEntity.setNick_name(getString(R.string.golo_group));
                contactEntity.setRoster_roles(MessageContent.ROSTER_PUBLIC);
                DaoMaster
                        .getInstance()
                        .getSession()
                        .getRosterDao()
                        .saveRoster(contactEntity);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, 1);//布局参数，参数1指定元素的宽度，参数2指定元素的高度
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//相对于父元素的底部
            chat_setting_my_share_car.setVisibility(View.GONE);
            LinearLayout chat_setting_call = (LinearLayout) findViewById(R.id.chat_setting_call);
            top_area.setVisibility(View.GONE);
            refuse_area.setVisibility(View.GONE);
            // The call row exists only in this branch; a tap opens the phone dialer with a fixed
            // number.
            chat_setting_call.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialer is started from GoloApplication.context, which is not an
                    // activity, so FLAG_ACTIVITY_NEW_TASK is needed for the launch.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:4000000000"));//点击后跳转到电话拨号程序
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GoloApplication.context.startActivity(intent);//启动Intent
                }
            });
        }
        // Helper room row visibility depends on APP_ID. "122" shows all four helper rows. The next
        // group of IDs hides them and shows subscriptions only when the index extra is 3. The
        // seller app also shows subscriptions only for index 3 and leaves the other rows as the
        // layout defines them.
        if (MessageParameters.LITTLE_HELP_MSG.equals(target_id)) {
            chat_setting_my_share_car.setVisibility(View.GONE);
            if ("122".equals(ApplicationConfig.APP_ID)) {
                chat_setting_little_help_alarm.setVisibility(View.VISIBLE);
                chat_setting_little_help_fence.setVisibility(View.VISIBLE);
                chat_setting_little_help_trip.setVisibility(View.VISIBLE);
                chat_setting_little_help_subscriptions.setVisibility(View.VISIBLE);
            } else if (ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424") || "141".equals(ApplicationConfig.APP_ID)) {
                chat_setting_little_help_alarm.setVisibility(View.GONE);
                chat_setting_little_help_fence.setVisibility(View.GONE);
                chat_setting_little_help_trip.setVisibility(View.GONE);
                chat_setting_little_help_subscriptions.setVisibility(View.GONE);
                index = getIntent().getIntExtra(LITTLE_HELP_INDEX, 0);
                if (3 == index) {
                    chat_setting_little_help_subscriptions.setVisibility(View.VISIBLE);
                }
            } else if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
                index = getIntent().getIntExtra(LITTLE_HELP_INDEX, 0);
                if (3 == index) {
                    chat_setting_little_help_subscriptions.setVisibility(View.VISIBLE);
                }
            }
            // Every helper row runs the same gate at click time. With no current car, or a car
            // whose belong is "1" (which shows a toast), nothing happens. An empty serial number
            // offers activation. A serial number that ConnectorTool does not treat as an advanced
            // type shows the unsupported notice. Otherwise the settings screen opens.
            chat_setting_little_help_alarm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentcord != null && !ToastNoAuthorization(currentcord.getBelong())) {
                        if (!CommonUtils.isEmpty(currentcord.getSerial_no())) {
                            if (currentcord.getSerial_no() != null
                                    && ConnectorTool.isAdvancedGoloType(currentcord.getSerial_no())) {
                                Intent alarmSetting = new Intent(ChatSettingActivity.this,
                                        AlarmSettingActivity.class);
                                alarmSetting.putExtra("serialNo", currentcord.getSerial_no());
                                alarmSetting.putExtra("mineCarId", currentcord.getMine_car_id());
                                startActivity(alarmSetting);
                            } else {
                                noSupport();
                            }
                        } else {
                            activitionJoint();
                        }
                    }
                }
            });

            // Same gate as the alarm row; the trip report screen also receives the mine car id and
            // flag 0.
            chat_setting_little_help_trip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentcord != null && !ToastNoAuthorization(currentcord.getBelong())) {
                        if (!CommonUtils.isEmpty(currentcord.getSerial_no())) {
                            if (currentcord.getSerial_no() != null
                                    && ConnectorTool.isAdvancedGoloType(currentcord.getSerial_no())) {
                                Intent trip = new Intent(ChatSettingActivity.this,
                                        TripReportSettingsActivity.class);
                                trip.putExtra("serialNo", currentcord.getSerial_no());
                                trip.putExtra("mineCarId", currentcord.getMine_car_id());
                                trip.putExtra("flag", 0);
                                startActivity(trip);
                            } else {
                                noSupport();
                            }
                        } else {
                            activitionJoint();
                        }
                    }
                }
            });
            // Same gate as the alarm row; the fence screen receives only the serial number.
            chat_setting_little_help_fence.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentcord != null && !ToastNoAuthorization(currentcord.getBelong())) {
                        if (!CommonUtils.isEmpty(currentcord.getSerial_no())) {
                            if (currentcord.getSerial_no() != null
                                    && ConnectorTool.isAdvancedGoloType(currentcord.getSerial_no())) {
                                Intent efenceIntent = new Intent(ChatSettingActivity.this,
                                        GhEfenceSetActivity.class);
                                efenceIntent.putExtra("serialNo", currentcord.getSerial_no());
                                startActivity(efenceIntent);
                            } else {
                                noSupport();
                            }
                        } else {
                            activitionJoint();
                        }
                    }
                }
            });
            // Subscriptions open without the car gate.
            chat_setting_little_help_subscriptions.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActivity(ChatSettingActivity.this, SubscriptionSettingActivity.class);
                }
            });
            top_area.setVisibility(View.GONE);
            refuse_area.setVisibility(View.GONE);
            // The helper room is given a roster row in the same way as the group room: the stored
            // row, or a saved default with the helper's name and public roles.
            contactEntity = DaoMaster.getInstance().getSession().getRosterDao().queryRoster(MessageParameters.LITTLE_HELP_MSG, RosterDao.Type.single);
            if (contactEntity == null) {
                contactEntity = new RosterEntity(MessageParameters.LITTLE_HELP_MSG, RosterDao.Type.single.name());
                contactEntity.setNick_name(getString(R.string.golo_helper));
                contactEntity.setRoster_roles(MessageContent.ROSTER_PUBLIC);
                DaoMaster.getInstance().getSession().getRosterDao().saveRoster(contactEntity);
            }

            // The speech row is shown for every helper room, but its click only acts when APP_ID
            // is "122".
            LayoutRelative speech_area_alarm = (LayoutRelative) findViewById(R.id.speech_area_alarm);
            speech_area_alarm.setVisibility(View.VISIBLE);
            speech_area_alarm.setOnClickListener(this);
        } else {
            // Other rooms read the roster through MessageContent. Only for APP_ID "722" does a
            // null result fall back to the stored or default group or news row; other app IDs can
            // leave contactEntity null here.
            contactEntity = MessageContent.getRoster(target_id);
            if (ApplicationConfig.APP_ID.equals("722")) {
                if (contactEntity == null) {
                    if (MessageParameters.GOLO_GROUP.equals(target_id)) {
                        contactEntity = DaoMaster.getInstance().getSession()
                                .getRosterDao()
                                .queryRoster(MessageParameters.GOLO_GROUP,
                                        RosterDao.Type.single);
                        if (contactEntity == null) {
                            contactEntity = new RosterEntity(MessageParameters.GOLO_GROUP,
                                    RosterDao.Type.single.name());
                            contactEntity.setNick_name(getString(R.string.golo_group));
                            contactEntity.setRoster_roles(MessageContent.ROSTER_PUBLIC);
                            DaoMaster
                                    .getInstance()
                                    .getSession()
                                    .getRosterDao()
                                    .saveRoster(contactEntity);
                        }
                    } else if (MessageParameters.GOLO_NEWS.equals(target_id)) {
                        contactEntity = DaoMaster.getInstance().getSession()
                                .getRosterDao()
                                .queryRoster(MessageParameters.GOLO_NEWS,
                                        RosterDao.Type.single);
                        if (contactEntity == null) {
                            contactEntity = new RosterEntity(MessageParameters.GOLO_NEWS,
                                    RosterDao.Type.single.name());
                            contactEntity.setNick_name(getString(R.string.golo_news));
                            contactEntity.setRoster_roles(MessageContent.ROSTER_PUBLIC);
                            DaoMaster
                                    .getInstance()
                                    .getSession()
                                    .getRosterDao()
                                    .saveRoster(contactEntity);
                        }
                    }
                }
            }
        }
        // contactEntity must be non-null by now; if it is null, this line throws and onCreate's
        // catch closes the screen.
        String name = contactEntity.getNick_name();
        LogUtilMsg.e("ChatSettingActivity", name + "-");

        faceImage = (ImageView) findViewById(R.id.chat_setting_user_image);

        // The face is loaded asynchronously by FinalBitmap from the roster's face URL.
        bitmapLoader.display(faceImage, contactEntity.getFace_url());

        TextView nameText = (TextView) findViewById(R.id.chat_setting_user_name);
        nameText.setText(name);

        ImageView add = (ImageView) findViewById(R.id.chat_setting_add);
        add.setOnClickListener(this);
        faceImage.setOnClickListener(this);

        CheckBox topCheck = (CheckBox) findViewById(R.id.top_check);
        refuseCheck = (CheckBox) findViewById(R.id.refuse_check);
        notifyCheck = (CheckBox) findViewById(R.id.notify_check);

        View clearHistory = findViewById(R.id.lr_clear_talking_history);
        View setTalkBg = findViewById(R.id.lr_set_talk_bg);

        clearHistory.setOnClickListener(this);
        setTalkBg.setOnClickListener(this);
        // reset the top check state
        topCheck.setChecked((!contactEntity.getTop().equals("0")));
        // reset the refuse check state
        refuseCheck.setChecked((!contactEntity.getRefuse().equals("0")));
        // Keeps the restored refuse state so that onDestroy sends it even if the user never
        // touches the switch.
        refuse_val = refuseCheck.isChecked();
        // Listeners are attached only after the stored states are applied, so restoring them does
        // not run onCheckedChanged and save or toggle anything.
        topCheck.setOnCheckedChangeListener(this);
        refuseCheck.setOnCheckedChangeListener(this);
        // reset the notify check state
        if (MessageParameters.LITTLE_HELP_MSG.equals(target_id)) {
            // For the helper room the notify state comes from the server. A result of "0" turns
            // the switch off and any other result turns it on, and the same value is cached
            // through SharePreferenceMsgUtils. Until the reply arrives, the switch keeps its
            // layout state.
            ChatInterface chatInterface = new ChatInterface(
                    ApplicationConfig.context);
            chatInterface.getMessageNotice(target_id,
                    new HttpResponseEntityCallBack<String>() {

                        @Override
                        public void onResponse(int stateCode, int cmdCode,
                                               int code, String message, String s) {
                            if (stateCode == 4) {
                                if ("0".equals(s)) {
                                    notifyCheck.setChecked(false);
                                    SharePreferenceMsgUtils.getInstance().saveNotiAlarmSetting(false);
                                } else {
                                    notifyCheck.setChecked(true);
                                    SharePreferenceMsgUtils.getInstance().saveNotiAlarmSetting(true);
                                }
                            }
                        }
                    });
        } else {
            // Other rooms take the notify flag from the roster row: "0" means off and any other
            // value means on.
            notifyCheck.setChecked(!contactEntity.getNotify().equals("0"));
        }
        // Read now, before any helper reply arrives; onDestroy uses it only for ordinary rooms.
        notify_val = notifyCheck.isChecked();
        notifyCheck.setOnCheckedChangeListener(this);
        // Works out the effective role. With no contact row the peer counts as a stranger;
        // otherwise any role except public becomes friend. For example, a contact row with roster
        // roles public stays public, and a contact row with any other role becomes friend.
        String roles = contactEntity.getRoster_roles();
        if (DaoMaster.getInstance().getSession().getContactDao()
                .queryContact(target_id) == null) {
            roles = MessageContent.ROSTER_STRANGER;
        } else if (!roles.equals(MessageContent.ROSTER_PUBLIC)) {
            roles = MessageContent.ROSTER_FRIEND;
        }

        // Skipped only in the seller app when isClient is set, because the app-ID block above has
        // already decided these rows for that case.
        if (!ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID) || StringUtils.isEmpty(isClient)) {
            // Friends (a contact row present and a role other than public) get the blacklist and
            // delete actions. Strangers and public accounts lose those rows and the head view, and
            // public accounts also lose the refuse row.
            if (!MessageContent.ROSTER_STRANGER.equals(roles)
                    && !MessageContent.ROSTER_PUBLIC.equals(contactEntity
                    .getRoster_roles())) {
                black.setOnClickListener(this);
                delete.setOnClickListener(this);
            } else {
                if (MessageContent.ROSTER_PUBLIC.equals(contactEntity
                        .getRoster_roles())) {
                    refuse_area.setVisibility(View.GONE);
                }

                black.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);

                LayoutLinear chat_setting_headview = (LayoutLinear) findViewById(R.id.chat_setting_headview);
                chat_setting_headview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last states of the refuse and notify switches, kept for onDestroy to turn into the
     * ignoreMessage request.
     */
    private boolean refuse_val;
    private boolean notify_val;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.top_check:
                contactEntity.setTop(b ? "1" : "0");
                DaoMaster.getInstance().getSession().getRosterDao()
                        .saveRoster(contactEntity);
                break;
            case R.id.refuse_check:
                // This branch does not call saveRoster itself; refuse_val is what onDestroy sends
                // to the server.
                if (b) {
                    // Inside if (b) this always passes false, so notify is switched off.
                    notifyCheck.setChecked(b ? false : true);
                    contactEntity.setRefuse("1");
                } else {
                    contactEntity.setRefuse("0");
                }
                refuse_val = b;
                break;
            case R.id.notify_check:
                // The helper room's notify setting is sent to the server as "1" or "0" and is
                // cached locally only when the reply has stateCode 4; notify_val is not changed
                // for this room.
                if (MessageParameters.LITTLE_HELP_MSG.equals(target_id)) {
                    ChatInterface chatInterface = new ChatInterface(
                            ApplicationConfig.context);
                    String msg_notice;
                    if (b) {
                        msg_notice = "1";
                    } else {
                        msg_notice = "0";
                    }
                    chatInterface.setMessageNotice(target_id, msg_notice,
                            "1", new HttpResponseEntityCallBack<String>() {

                                @Override
                                public void onResponse(int stateCode,
                                                       int cmdCode, int code, String message,
                                                       String s) {
                                    if (stateCode == 4) {
                                        SharePreferenceMsgUtils
                                                .getInstance()
                                                .saveNotiAlarmSetting(b);
                                    }
                                }
                            });
                } else {
                    // Turning notify on unchecks refuse first. The nested call sets refuse to "0"
                    // and refuse_val to false before this branch saves the roster.
                    if (b) {
                        refuseCheck.setChecked(b ? false : true);
                        contactEntity.setNotify("1");
                    } else {
                        contactEntity.setNotify("0");
                    }
                    notify_val = b;
                    DaoMaster
                            .getInstance()
                            .getSession()
                            .getRosterDao()
                            .saveRoster(contactEntity);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.chat_setting_user_image:
                Intent intent_mine = new Intent(context,
                        InformationAty.class);//InformationAty是个人资料
                // Opens the profile screen: the VMT role passes skip type "2", any other role
                // passes "1". Nothing opens if contactEntity is null.
                if (contactEntity != null) {
                    if (contactEntity.getRoster_roles().equals(MessageContent.ROSTER_VMT)) {
                        intent_mine.putExtra("INFOMATION_SKIP_TYPE_KEY", "2");
                    } else {
                        intent_mine.putExtra("INFOMATION_SKIP_TYPE_KEY", "1");
                    }
                    intent_mine.putExtra("INFOMATION_SKIP_TARGET_KEY", target_id);
                    context.startActivity(intent_mine);
                }
                break;
            case R.id.chat_setting_add:
                // In the seller app with isClient set, the seller's fans screen is opened by class
                // name in group-send mode. Otherwise SelectContactActivity opens with this room
                // id, but only when a contact row exists for the peer.
                if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID) && !StringUtils.isEmpty(isClient)) {
                    Intent intent = new Intent();
                    intent.putExtra("GROUP_SEND_MORE_CLIENT_AND_FANS", "GROUP_SEND_MORE_CLIENT_AND_FANS");
                    intent.setClassName(this, "com.renvenix.seller.golo3.client.SellerFandsActivity");
                    startActivityForResult(intent, INVITE_REQUEST);
                } else {
                    Intent intent = new Intent(this, SelectContactActivity.class);
                    intent.putExtra("group", target_id);
                    ContactEntity entity = DaoMaster.getInstance().getSession().getContactDao().queryContact(target_id);
                    if (entity != null) {
                        // Roles is parsed as an integer bit set, and bit 1 adds the "vmt" extra.
                        // For example, "3" gives 3 & 1 = 1 and adds it, while "2" gives 0 and does
                        // not.
                        if ((Integer.parseInt(entity.getRoles()) & 1) == 1) {
                            intent.putExtra("vmt", "vmt");
                        }
                        startActivityForResult(intent, INVITE_REQUEST);
                    }
                }
                break;
            case R.id.speech_area_alarm:
                // Only APP_ID "122" reacts, using the same car gate as the helper rows before
                // opening the speech screen.
                if (ApplicationConfig.APP_ID.equals("122")) {
                    if (currentcord != null&& !ToastNoAuthorization(currentcord.getBelong())) {
                        if (!CommonUtils.isEmpty(currentcord.getSerial_no())) {
                            if (currentcord.getSerial_no() != null && ConnectorTool.isAdvancedGoloType(currentcord.getSerial_no())) {
                                Intent intent = new Intent(ChatSettingActivity.this, LittleHelpSpeechActivity.class);
                                startActivity(intent);
                            } else {
                                noSupport();
                            }
                        } else {
                            activitionJoint();
                        }
                    }
                }
                break;
            case R.id.lr_set_talk_bg:
                Log.i("showSetWindow", "true");
                setBgWindow();
                break;
            case R.id.chat_setting_my_share_car:
                // For a public account this lists the cars bound to it. Otherwise, if a car
                // exists, a non-empty serial_list opens the share screen with the friend's id and,
                // when known, the room name.
                if (getIntent().hasExtra("Roles") && MessageContent.ROSTER_PUBLIC.equals(getIntent().getStringExtra("Roles"))) {
                    Intent test = new Intent(this, MyBoundVehiclesActivity.class);
                    test.putExtra("pub_id", target_id);
                    startActivity(test);
                } else if (DiagnoseProcessManager.hasCar(this)) {
                    if (serial_list != null && serial_list.size() > 0) {
                        Intent intent = new Intent(this, ShareNewCarActivity.class);
                        intent.putExtra("friend_id", target_id);
                        if (!CommonUtils.isEmpty(chatRoom.getName()))
                            intent.putExtra("friend_name", chatRoom.getName());
                        startActivity(intent);
                    } else {
                        // With no car in serial_list, a dialog suggests adding a device;
                        // submitting opens VehicleSettingActivity, and cancel and close do
                        // nothing.
                        SuggestedDialog dialog = new SuggestedDialog(context,
                                0,
                                new SuggestedDialog.DialogListener() {

                                    @Override
                                    public void onSumit(int type) {
                                        showActivity(
                                                ChatSettingActivity.this,
                                                VehicleSettingActivity.class);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onClose() {
                                    }

                                });
                        dialog.show();
                        dialog.setTitle(R.string.friends_set_add_golo_box);
                        dialog.setCancelButton(R.string.cancle);
                        dialog.setSubmitButton(
                                R.string.activated_immediately,
                                0);
                    }
                }
                break;
            case R.id.chat_setting_delete:
                showDelDialog();
                break;
            case R.id.chat_setting_black:
                showAddBackDialog();
                break;
            case R.id.lr_clear_talking_history:
                Log.i("showClearWindow", "true");
                clearPopWindow();
                break;
            case R.id.menu_picture_camera:

                // The popup is closed and the gate reopened before the camera starts; the photo
                // comes back through onActivityResult under REQUEST_CODE_TAKE_PICTURE.
                setBgWindow.dismiss();
                isUnique = true;
                // 拍照
                takePicture();
                break;
            case R.id.menu_picture_gallery:
                // 从系统相册选取图片
                Intent selectPicture = new Intent(
                        Intent.ACTION_GET_CONTENT);
                selectPicture.setType("image/*");
                startActivityForResult(selectPicture,
                        REQUEST_CODE_SELECT_PICTURE);
                setBgWindow.dismiss();
                isUnique = true;
                break;
            case R.id.menu_picture_system:
                // Restores the default background by removing the user-plus-room key from
                // "chat_bg". It then reopens the chat and closes this screen. For the helper room
                // any open LittleHelpActivity is finished first; other rooms reopen
                // MessageActivity with the same ChatRoom.
                setBgWindow.dismiss();
                SharedPreferences bgShare = getSharedPreferences(
                        "chat_bg", Context.MODE_PRIVATE);
                if (bgShare != null) {
                    SharedPreferences.Editor editor = bgShare.edit();
                    editor.remove(ApplicationConfig.getUserId()
                            + chatRoom.getId());
                    editor.commit();
                }
                Intent intent3;
                if (target_id.equals(MessageParameters.LITTLE_HELP_MSG)) {
                    intent3 = new Intent(this,
                            LittleHelpActivity.class);
                    if (LittleHelpActivity.activity != null)
                        GoloActivityManager.create().finishActivity(
                                LittleHelpActivity.activity);
                } else {
                    intent3 = new Intent(this,
                            MessageActivity.class);
                    intent3.putExtra("ChatRoom", chatRoom);
                }
                startActivity(intent3);
                GoloActivityManager.create().finishActivity();
                break;
            case R.id.menu_picture_cancel:
                setBgWindow.dismiss();
                isUnique = true;
                break;
            case R.id.bt_clear_talking:
                // The deletion runs on a pooled thread, which checks for interruption between
                // steps so that a cancelled task stops before its next write.
                clearWindow.dismiss();
                ThreadPoolManager
                        .getInstance(ChatSettingActivity.class.getName())
                        .startTaskThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!Thread.currentThread()
                                        .isInterrupted()) {
                                    // The history row is looked up as a single-type room and kept,
                                    // with only its text blanked.
                                    HistoryEntity he = DaoMaster
                                            .getInstance()
                                            .getSession()
                                            .getHistoryDao()
                                            .queryHistory(
                                                    chatRoom.getId(),
                                                    Type.single);
                                    if (!Thread.currentThread()
                                            .isInterrupted()) {
                                        if (he != null) {
                                            he.setText("");
                                            DaoMaster
                                                    .getInstance()
                                                    .getSession()
                                                    .getHistoryDao()
                                                    .saveHistory(he);
                                        }
                                        if (!Thread.currentThread()
                                                .isInterrupted()) {
                                            // The helper room clears its own message store and
                                            // then fires LittleHelp event 1 four times, with the
                                            // arguments "0", "2", "1" and "3".
                                            if (MessageParameters.LITTLE_HELP_MSG
                                                    .equals(target_id)) {
                                                DaoMaster
                                                        .getInstance()
                                                        .getSession()
                                                        .getLittleHelpDao()
                                                        .clearLittleHelpMessage();
                                                handler.sendEmptyMessage(CLEAR_MESSAGE_DATE_END);
                                                Singlton.getInstance(
                                                        LittleHelp.class)
                                                        .fireEvent(
                                                                1,
                                                                new Object[]{String
                                                                        .valueOf(0)});
                                                Singlton.getInstance(
                                                        LittleHelp.class)
                                                        .fireEvent(
                                                                1,
                                                                new Object[]{String
                                                                        .valueOf(2)});
                                                Singlton.getInstance(
                                                        LittleHelp.class)
                                                        .fireEvent(
                                                                1,
                                                                new Object[]{String
                                                                        .valueOf(1)});
                                                Singlton.getInstance(
                                                        LittleHelp.class)
                                                        .fireEvent(
                                                                1,
                                                                new Object[]{String
                                                                        .valueOf(3)});
                                            } else {
                                                // Other rooms delete their single-type messages by
                                                // room id, dismiss the popup through handler and
                                                // send a broadcast with a fixed action.
                                                DaoMaster
                                                        .getInstance()
                                                        .getSession()
                                                        .getMessageDao()
                                                        .clearMessageByRoom(
                                                                chatRoom.getId(),
                                                                MessageParameters.Type.single
                                                                        .name());
                                                handler.sendEmptyMessage(CLEAR_MESSAGE_DATE_END);
                                                Intent intent = new Intent();
                                                intent.setAction("com.zenmeno.golo3.chat.cleardata");
                                                sendBroadcast(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                // The gate is reopened as soon as the task is queued, not when it finishes.
                isUnique = true;
                break;
            case R.id.bt_cancle_clear:
                clearWindow.dismiss();
                isUnique = true;
                break;
            default:
                break;
        }
    }

    private void showDelDialog() {
        // Builds a new ConfirmDialog each time and widens it to the full display width before
        // showing it. Confirm calls deleteContact, and its outcome is handled by callBack.
        confirm = new ConfirmDialog(this);
        TextView message = confirm.getMessage();
        Button bt_cancle = confirm.getCancelButton();
        Button bt_confirm = confirm.getOkButton();
        message.setText(getResources().getString(
                R.string.confirm_delete_friends));
        bt_cancle.setText(getResources().getString(R.string.gre_cancel));
        bt_confirm.setText(getResources().getString(R.string.confirm));

        WindowManager wm = getWindowManager();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        Window window = confirm.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);

        confirm.show();
        bt_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirm != null)
                    confirm.dismiss();
            }
        });

        bt_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirm != null) {
                    confirm.dismiss();
                    ChatInterface chatInterface = new ChatInterface(
                            context);
                    chatInterface.deleteContact(target_id, callBack);
                }

            }
        });
    }

    /**
     * Same dialog pattern as showDelDialog, with the blacklist message. Confirm calls moveToBlack,
     * and the outcome is handled by callBack_black.
     */
    private void showAddBackDialog() {
        confirm = new ConfirmDialog(this);
        TextView message = confirm.getMessage();
        Button bt_cancle = confirm.getCancelButton();
        Button bt_confirm = confirm.getOkButton();
        message.setText(getResources().getString(
                R.string.confirm_addblacklist));
        bt_cancle.setText(getResources().getString(R.string.gre_cancel));
        bt_confirm.setText(getResources().getString(R.string.confirm));

        WindowManager wm = getWindowManager();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        Window window = confirm.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);

        confirm.show();
        bt_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirm != null)
                    confirm.dismiss();
            }
        });

        bt_confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (confirm != null) {
                    confirm.dismiss();
                    ChatInterface chatInterface = new ChatInterface(
                            context);
                    chatInterface.moveToBlack(target_id, callBack_black);
                }

            }
        });
    }

    @SuppressLint("NewApi")
    private void clearPopWindow() {
        View contentView = inflater.inflate(
                R.layout.aamsg_clear_talk_history, null);

        clearWindow = new Dialog(this, R.style.dialog_full);
        clearWindow.setContentView(contentView);
        clearWindow.getWindow().setWindowAnimations(R.style.dialog_anim);
        // The dialog width is set to the display width so the popup spans the screen.
        int width = clearWindow.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = clearWindow.getWindow()
                .getAttributes();
        params.width = width;
        clearWindow.getWindow().setAttributes(params);

        Button bt_clear = (Button) contentView
                .findViewById(R.id.bt_clear_talking);
        bt_clear.setOnClickListener(this);

        Button bt_cancle = (Button) contentView
                .findViewById(R.id.bt_cancle_clear);
        bt_cancle.setOnClickListener(this);
        clearWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    clearWindow.dismiss();
                    isUnique = true;
                    return true;
                }
                return false;
            }
        });
        if (isUnique) {
            clearWindow.show();
            isUnique = false;
        }
    }

    /**
     * Builds the background menu. When a custom background is stored for this user and room, the
     * alternative layout with an extra system-default button is used; otherwise the plain picture
     * menu. Camera, gallery and cancel are looked up in whichever layout was inflated and route to
     * onClick.
     */
    private void setBgWindow() {
        View contentView = inflater
                .inflate(R.layout.chat_menu_picture, null);

        SharedPreferences bgShare = getSharedPreferences("chat_bg",
                Context.MODE_PRIVATE);
        // The key is the user id followed by the room id; for example, user "u1" and room "r9"
        // give "u1r9". A missing or empty value means no custom background.
        if (bgShare != null
                && !bgShare.getString(
                ApplicationConfig.getUserId()
                        + chatRoom.getId(), "")
                .equals("")) {
            contentView = setBackGroundLayout();
            Button bt_system = (Button) contentView
                    .findViewById(R.id.menu_picture_system);
            bt_system.setOnClickListener(this);
        }

        setBgWindow = new Dialog(this, R.style.dialog_full);
        setBgWindow.setContentView(contentView);

        setBgWindow.getWindow().setWindowAnimations(R.style.dialog_anim);
        int width = setBgWindow.getWindow().getWindowManager()
                .getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = setBgWindow.getWindow()
                .getAttributes();
        params.width = width;
        setBgWindow.getWindow().setAttributes(params);

        Button bt_camera = (Button) contentView
                .findViewById(R.id.menu_picture_camera);
        bt_camera.setOnClickListener(this);

        Button bt_gallery = (Button) contentView
                .findViewById(R.id.menu_picture_gallery);
        bt_gallery.setOnClickListener(this);

        Button bt_cancle = (Button) contentView
                .findViewById(R.id.menu_picture_cancel);
        bt_cancle.setOnClickListener(this);

        setBgWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    setBgWindow.dismiss();
                    isUnique = true;
                    return true;
                }
                return false;
            }
        });
        if (isUnique) {
            setBgWindow.show();
            isUnique = false;
        }
    }

    /**
     * Nothing is decoded here. The camera app writes to taskPicture, named by the current time in
     * milliseconds, and onActivityResult takes the image from there.
     */
    private Bitmap takePicture() {
        Log.i("enter_picturemethod", "true");
        Bitmap picture = null;
        taskPicture = MediaProvider.createPictureFile(System
                .currentTimeMillis() + "");
        Log.i("intent_totake_picture", taskPicture.getPath() + "");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.fromFile(taskPicture);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        // The path is also saved under "picture_path" in the "picture" preferences. commit writes
        // synchronously, so the path is stored before this method returns.
        SharedPreferences picturePath = getSharedPreferences("picture",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = picturePath.edit();
        editor.putString("picture_path", taskPicture.getPath());
        editor.commit();
        Log.i("cy_takepicture", "true");
        return picture;

    }

    /**
     * Request code shared by both invite screens; its result supplies memberIDS and groupName.
     */
    private final int INVITE_REQUEST = 111;

    /**
     * The dialog is created once and reused, but its message is refreshed with the current
     * groupName on every call. Confirm closes it and starts createGroup with memberIDS.
     */
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(ChatSettingActivity.this);
            confirmDialog.getOkButton().setText(
                    getResources().getString(R.string.confirm_string));
            confirmDialog.getCancelButton().setText(
                    getResources().getString(R.string.gre_cancel));
            confirmDialog
                    .getOkButton()
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            isUnique = true;
                            createGroup(memberIDS);
                        }
                    });
            confirmDialog
                    .getCancelButton()
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            isUnique = true;
                        }
                    });
        }
        confirmDialog.getMessage().setText(
                String.format(
                        getResources().getString(
                                R.string.group_chat_dialog_message), groupName));
        if (isUnique) {
            confirmDialog.show();
            isUnique = false;
        }
    }

    /**
     * Shows a progress dialog and calls createGroup on a pooled thread. The result comes back as a
     * ContactEvent with Code.createGroup, and eventListener closes the progress dialog.
     */
    protected void createGroup(final String ids) {
        GoloProgressDialog.showProgressDialog(this,
                getString(R.string.please_wait));
        ThreadPoolManager.getInstance(ChatSettingActivity.class.getName())
                .startTaskThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!Thread.currentThread().isInterrupted()) {
                            ChatInterface chatInterface = new ChatInterface(
                                    context);
                            chatInterface.createGroup(null,
                                    null, ids, groupName,
                                    Code.createGroup);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores taskPicture from preferences first, in case this activity was recreated while
        // the camera was open.
        SharedPreferences pictureFile = getSharedPreferences("picture",
                Context.MODE_PRIVATE);
        if (pictureFile != null) {
            String picturePath = pictureFile.getString("picture_path", "");
            if (picturePath != null && !picturePath.equals("")) {
                taskPicture = new File(picturePath);
            }
        }
        if (resultCode == RESULT_OK) { // 返回结果成功
            Log.i("cy_result", "ok");
            if (requestCode == INVITE_REQUEST) {
                memberIDS = data.getStringExtra("ids"); // 得到新Activity
                // 关闭后返回的数据
                groupName = data.getStringExtra("names");
                // More than 249 ids (for example 250 comma-separated entries) shows a toast and
                // creates nothing; 249 or fewer go on to the confirm dialog.
                if (memberIDS.split(",").length > 249) {
                    Toast.makeText(this,
                            getString(R.string.create_group_too_much),
                            Toast.LENGTH_LONG).show();
                    return;
                } else
                    showConfirmDialog();
            } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
                // The camera result carries no image data, so the stored file path is used as the
                // Uri for the preview screen.
                SharedPreferences pictureSp = getSharedPreferences("picture",
                        Context.MODE_PRIVATE);
                String picture_sp = pictureSp.getString("picture_path", "");
                if (picture_sp != null) {
                    Uri uri = Uri.fromFile(new File(picture_sp));
                    Intent intent2 = new Intent(this,
                            PicturePreviewActivity.class);
                    intent2.setData(uri);
                    intent2.putExtra("bg", "true");
                    startActivityForResult(intent2,
                            REQUEST_CODE_SELECT_PREVIEW);
                }

            } else if (requestCode == REQUEST_CODE_SELECT_PREVIEW) {
                // 预览确认后，把图片保存为聊天背景
                String path = data.getData().toString();
                Log.i("cy_getData", "" + path);
                if (path != null) {
                    taskPicture = new File(path);
                }
                // If the previewed file exists, it is decoded at size 200 and cached in a file
                // named by the MD5 of the room id plus "background", replacing any older file. The
                // path is stored in "chat_bg" under user id plus room id. The chat screen is then
                // reopened and this one finishes.
                if (taskPicture != null && taskPicture.exists()) {
                    Intent intent2;
                    if (target_id.equals(MessageParameters.LITTLE_HELP_MSG)) {
                        intent2 = new Intent(this,
                                LittleHelpActivity.class);
                        if (LittleHelpActivity.activity != null)
                            GoloActivityManager.create().finishActivity(
                                    LittleHelpActivity.activity);
                    } else {
                        intent2 = new Intent(this,
                                MessageActivity.class);
                        intent2.putExtra("ChatRoom", chatRoom);
                    }
                    SharedPreferences bgShare = getSharedPreferences(
                            "chat_bg", Context.MODE_PRIVATE);
                    // A failure while decoding or caching is only logged; in that case no
                    // preference is written and the screen stays open.
                    try {
                        Bitmap pic = BitmapTool.decodeBitmapBySize(path, 200);
                        File file = FileTool.getInstance().createFaceFile(
                                SignatureTool.signByMD5(chatRoom.getId()
                                        + "background"));
                        if (file.exists())
                            file.delete();
                        WorkTask.cache(file, pic);
                        if (bgShare == null)
                            bgShare = getSharedPreferences("chat_bg",
                                    Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = bgShare.edit();
                        editor.putString(
                                ApplicationConfig.getUserId()
                                        + chatRoom.getId(), file.getPath());
                        editor.commit();
                        LogUtilMsg.e("chat_setChatBackgroud", file.getPath());
                        startActivity(intent2);
                        GoloActivityManager.create().finishActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without an existing file the chat is reopened unchanged, following the same
                    // helper and ordinary split as above.
                    Intent intent2;
                    if (target_id.equals(MessageParameters.LITTLE_HELP_MSG)) {
                        intent2 = new Intent(this,
                                LittleHelpActivity.class);
                        if (LittleHelpActivity.activity != null)
                            GoloActivityManager.create().finishActivity(
                                    LittleHelpActivity.activity);
                    } else {
                        intent2 = new Intent(this,
                                MessageActivity.class);
                        intent2.putExtra("ChatRoom", chatRoom);
                    }
                    Log.i("cy_setBG", "false");
                    startActivity(intent2);
                    GoloActivityManager.create().finishActivity();
                }
            } else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
                // The gallery Uri is passed straight to the preview screen, marked as a background
                // choice.
                Uri uri = data.getData();
                Intent intent2 = new Intent(this,
                        PicturePreviewActivity.class);
                intent2.setData(uri);
                intent2.putExtra("bg", "true");
                startActivityForResult(intent2, REQUEST_CODE_SELECT_PREVIEW);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Layout for the background menu when a custom background exists; the only difference is the
     * system-default button that setBgWindow wires up.
     */
    private View setBackGroundLayout() {
        View contentView;
        contentView = inflater.inflate(
                R.layout.aamsg_chat_menu_picture, null);
        return contentView;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Read from the optional "serial_no" extra in onCreate.
     */
    private String serial_no;
    /**
     * The current car from VehicleLogic, refreshed on each onResume and read at click time by the
     * helper and speech rows.
     */
    private CarCord currentcord;
    /**
     * Single notice dialog shared by noSupport and activitionJoint; each of them dismisses the
     * previous one before creating a new one.
     */
    private NormalDialog dialog;
    private LayoutRelative chat_setting_little_help_subscriptions;

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("Roles") && MessageContent.ROSTER_PUBLIC.equals(getIntent().getStringExtra("Roles"))) {
            List<CarCord> tempcarList = Singlton.getInstance(VehicleLogic.class).getcarCordList();
            if (tempcarList != null && !tempcarList.isEmpty() && tempcarList.size() > 0) {
                car_plate.setVisibility(View.VISIBLE);
                CarCord carcord;
                String str = "";
                if (tempcarList != null && tempcarList.size() > 0) {
                    for (int i = 0; i < tempcarList.size(); i++) {
                        carcord = tempcarList.get(i);
                        // A car counts only if its belong is "0", it has a serial number and its
                        // pub_id equals this room id.
                        if (carcord.getBelong().equals("0") && !CommonUtils.isEmpty(carcord.getSerial_no()) && target_id.equals(carcord.getPub_id()))
                            str += carcord.getMine_car_plate_num() + "、";
                    }
                }
                // Each plate is followed by "、", so the last separator is cut off; for example,
                // plates "A1" and "B2" build "A1、B2、" and display "A1、B2".
                if (!CommonUtils.isEmpty(str) && str.length() > 0) {
                    car_plate.setText(str.substring(0, str.length() - 1));
                } else
                    car_plate.setText("");
            } else {
                car_plate.setVisibility(View.GONE);
                car_plate.setText("");
            }

        }
        // Runs on every resume, so cars added in other screens are seen when the user returns.
        getCarList();
    }

    private void getCarList() {
        serial_list = Singlton.getInstance(VehicleLogic.class).getMyCar(3, 4, 1);//获取我的车辆集合
        currentcord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
    }

    /**
     * Returns true, after a toast, only when belong is exactly "1"; callers then skip the action.
     * Null, empty or any other value returns false.
     */
    private boolean ToastNoAuthorization(String benlong) {
        boolean result = false;
        if (!CommonUtils.isEmpty(benlong)
                && ("1").equals(benlong)) {
            Toast.makeText(ChatSettingActivity.this,
                    getString(R.string.you_no_jurisdiction),
                    Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    /**
     * Informs the user that the current car's device does not support the feature. The cancel
     * button is hidden, and either remaining button only closes the dialog.
     */
    private void noSupport() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new NormalDialog(this, null, getString(R.string.does_not_support), getString(R.string.car_cancle), getString(R.string.confirm));
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.setClickItemListen(new OnClickItemListen() {
            @Override
            public void rightClick() {
                dialog.dismiss();
            }

            @Override
            public void leftClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers device activation: the right button opens ConnectorActivateActivity, and the left one
     * only closes the dialog.
     */
    private void activitionJoint() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = new NormalDialog(this, null, getString(R.string.activation_reminder), getString(R.string.activate_later), getString(R.string.activated_immediately));
        dialog.setClickItemListen(new OnClickItemListen() {
            @Override
            public void rightClick() {
                dialog.dismiss();
                Intent intent = new Intent(ChatSettingActivity.this, ConnectorActivateActivity.class);
                startActivity(intent);
            }

            @Override
            public void leftClick() {
                dialog.dismiss();
            }
        });
    }
}
