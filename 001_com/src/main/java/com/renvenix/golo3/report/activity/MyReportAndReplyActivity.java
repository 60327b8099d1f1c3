/*
 * Shows one diagnostic report on a sliding screen with two titled pages, the report and the
 * maintenance reply, both built by ReportAndReplyAdapter from the launch Intent's extras.
 * Title-bar icons trigger actions on that report: the diagnose flow, a consult request, delete,
 * favorite, share and remark editing. The WebViewEntity read from the Intent in initViews is the
 * shared state that every action reads, and without it the activity finishes at once. Icon
 * visibility is set at startup and set again when the examination score arrives asynchronously.
 * Push listeners are added in initViews and removed in onDestroy, and results from the share
 * screens come back through onActivityResult by request code.
 */
package com.renvenix.golo3.report.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.business.push.ReportPushMsg;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.ReportEmailManager;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavUser;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.report.adapter.ReportAndReplyAdapter;
import com.renvenix.golo3.report.fragment.ReportWebViewFragment;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断报告详情页面
 */
public class MyReportAndReplyActivity extends SlidingAroundableActivity implements
        BottomMenu.CallBackListener, PropertyListener, CustomOnPageChangeListener {

    /**
     * Appended to the report URL when the report is favorited or sent as a chat or car-group
     * message. Facebook, Twitter and phone-contact shares use the bare URL.
     */
    private static final String REPORT_URL_PARAMS = "&source=1";

    /**
     * webview 实体类
     **/
    private WebViewEntity webViewEntity;
    /**
     * 诊断报告时间
     **/
    private String time;
    /**
     * Created in onCreate only after initViews has run, so initViews must not use it. It serves
     * delete and favorite and is destroyed in onDestroy.
     */
    private MyFavoriteReportInterface favoriteReportInterface;
    /**
     * Built on the first email share and reused afterwards, keeping the entity and ReportInterface
     * it was built with.
     */
    private ReportEmailManager emailManager;
    /**
     * Built lazily on the first tap of title icon 0, and only outside APP_ID "141".
     */
    private DiagnoseProcessManager diagnoseProcessManager;
    private ReportAndReplyAdapter adapter;
    /**
     * 选择车队的请求码
     **/
    private static final int REQ_SELECT_CAR_GROUP = 5;
    /**
     * Created on the first share. This activity is its listener, so taps arrive in onClick(int).
     */
    private BottomMenu menu;
    /** 好友分享请求码 **/
    private final int SELECT_PHONE_REQUESTCODE = 200;
    /**
     * Recreated on every showEditRemark call, while popupView and its widgets are inflated once
     * and reused.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private Button btnCancel, btnSure;
    private EditText etxtContent;
    /**
     * Shared by email export and remark saving. Whichever needs it first creates it, and onDestroy
     * destroys it.
     */
    private ReportInterface exportRankInterface;
    /**
     * Visibility flag for title icon 1. It becomes true only when the Intent carries a true
     * "consult" extra and the diag type is 1, 6 or 7.
     */
    private boolean isConsultVisible = false;

    /**
     * Visibility flag for title icon 0. It starts false, so the icon stays hidden until
     * checkReportScore reports a score other than 100.
     */
    private boolean isShowClearCode = false;

    /**
     * Position i is the title-bar child index that setTitleRightViewVis matches to flag i. The
     * rightClick cases follow the same order, so reordering this array changes both.
     */
    private int[] rightRes = {R.drawable.titlebar_clear_codes, R.drawable.titlebar_consult,
            R.drawable.titlebar_delete_icon, R.drawable.titlebar_collect_icon, R.drawable.titlebar_share_icon,
            R.drawable.titlebar_edit_icon};

    /**
     * 图片选择结果回调
     **/
    public interface ImageBackInstener {
        /**
         * Receives the images returned under request code 8. The activity only forwards them.
         */
        public void imageBack(List<ImgThumbBean> imagePaths);
    }

    private ArrayList<HashMap<String, Object>> itemList;
    /**
     * Set through setImageBackInstener. While it is null, results for request code 8 are dropped.
     */
    private ImageBackInstener imageBackInstener;

    /**
     * 推送消息监听
     */
    private ReportPushMsg reportPushMsg;

    /**
     * 推送消息处理回调类
     */
    public interface ReportRefreshPushMsg {

        /**
         * Called after the unread badge is refreshed on a ProblemReportPushMsg event 1.
         */
        void refreshPushMsg();

    }

    /**
     * Optional. When it is null, push events only refresh the badge.
     */
    private ReportRefreshPushMsg reportRefreshPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Created even when initViews has already finished the activity because the entity was
        // missing.
        favoriteReportInterface = new MyFavoriteReportInterface(this);
    }

    private void initViews() {

        // The entity is stored under its class name as key. When it is missing, the user sees a
        // toast and the activity closes before any push listener is registered.
        webViewEntity = (WebViewEntity) getIntent().getSerializableExtra(WebViewEntity.class.getName());
        if (webViewEntity == null) {
            Toast.makeText(context, getString(com.renvenix.oversea.golo3.R.string.get_url_fail), Toast.LENGTH_SHORT).show();
            GoloActivityManager.create().finishActivity();
            return;
        }

        // The consult extra is read only for diag types 1, 6 and 7. For any other type the consult
        // icon stays hidden even if the extra is true.
        if (getIntent().getExtras().containsKey("consult")
                && (webViewEntity.getDiag_type() == 1 || webViewEntity.getDiag_type() == 6 || webViewEntity
                .getDiag_type() == 7)) {
            isConsultVisible = getIntent().getBooleanExtra("consult", false);
        }

        time = webViewEntity.getExamination_time();

        // Registered with event code 1. onMessageReceive acts only on ProblemReportPushMsg
        // senders, so events from this singleton change nothing here.
        reportPushMsg = Singlton.getInstance(ReportPushMsg.class);
        reportPushMsg.addListener(this, 1);

        // The same APP_ID "122" check guards registration here, removal in onDestroy, the badge in
        // showUnreadMsg and the clearing in onPageSelected.
        if ("122".equals(ApplicationConfig.APP_ID)) {
            Singlton.getInstance(ProblemReportPushMsg.class).addListener(this, 1);
        }

        String[] titles = {getString(com.renvenix.oversea.golo3.R.string.report),
                getResources().getString(com.renvenix.oversea.golo3.R.string.maintenance_reply)};
        // The whole extras bundle is passed on so the fragments can read their own parameters.
        adapter = new ReportAndReplyAdapter(getSupportFragmentManager(), titles, getIntent().getExtras());
        initSlidableFragment(webViewEntity.getTitle(), adapter, rightRes);
        // First visibility pass: clear codes, delete and collect are hidden, consult follows
        // isConsultVisible, share and edit follow the entity. checkReportScore may later reveal
        // clear codes and delete.
        setTitleRightViewVis(rightRes.length, new boolean[]{isShowClearCode, isConsultVisible, false, false,
                webViewEntity.isShare(), webViewEntity.isRemak()});
        checkReportScore();

        setOnPageChangeListener(this);

        showUnreadMsg();
    }

    private void showUnreadMsg() {
        // The count is read only while page 0 is current, and the badge goes on tab 1. The count
        // is keyed by car id, serial number and post id.
        if ("122".equals(ApplicationConfig.APP_ID) && getCurrentPoint() == 0) {
            int count = Singlton.getInstance(ProblemReportPushMsg.class).getMsgCount4PostId(webViewEntity.getCar_id(),
                    webViewEntity.getSerial_no(), webViewEntity.getPost_id());
            setMessageCount(1, count);
        }
    }

    private void checkReportScore() {
        // Skipped when the report id is empty or there is no network, so the icons keep the
        // startup flags.
        String report_id = webViewEntity.getReport_id();
        if (!StringUtils.isEmpty(report_id) && Utils.isNetworkAccessiable(this)) {
            new CarArchivesInterface(this).getExaminationInfo(null, report_id,
                    new HttpResponseEntityCallBack<ExaminationInfo>() {
                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg, ExaminationInfo result) {
                            // A result counts only when stateCode is 4, code is 0 and the result
                            // is non-null. A score of 100 hides clear codes and a score of 85
                            // shows them. This pass also lets delete follow the entity's isDelete,
                            // while collect stays hidden.
                            if (stateCode == 4 && code == 0 && result != null) {
                                if (result.getScore() == 100) {
                                    isShowClearCode = false;
                                } else {
                                    isShowClearCode = true;
                                }
                                setTitleRightViewVis(rightRes.length, new boolean[]{isShowClearCode, isConsultVisible,
                                        webViewEntity.isDelete(), false, webViewEntity.isShare(),
                                        webViewEntity.isRemak()});
                            }
                        }
                    });
        }
    }

    @Override
    public void onPageSelected(int index) {
        // Decides by getCurrentPoint() and not by the index argument. Moving to page 1 zeroes the
        // badge and clears the stored count for this car and post id, so later showUnreadMsg calls
        // start from zero.
        if ("122".equals(ApplicationConfig.APP_ID) && getCurrentPoint() == 1) {
            setMessageCount(1, 0);
            Singlton.getInstance(ProblemReportPushMsg.class).clearMsgCount4PostId(webViewEntity.getCar_id(),
                    webViewEntity.getPost_id());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回退回上一界面
        if (adapter.instantiateItem(null, 0) != null) {
            if (getCurrentPoint() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
                if (((ReportWebViewFragment) adapter.instantiateItem(null, 0)).webViewGoBack())
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the network interfaces and removes this activity from the push singletons so
        // they stop holding it as a listener after it is destroyed.
        super.onDestroy();
        if (favoriteReportInterface != null)
            favoriteReportInterface.destroy();
        if (exportRankInterface != null)
            exportRankInterface.destroy();

        if (reportPushMsg != null) {
            reportPushMsg.removeListener(this);
        }

        if ("122".equals(ApplicationConfig.APP_ID)) {
            Singlton.getInstance(ProblemReportPushMsg.class).removeListener(this);
        }
    }

    /**
     * Walks the children of title_right_layout from 0 up to the smaller of the child count and
     * right_resId_len. Child i is VISIBLE when flag i is true and GONE otherwise, so the flag
     * array needs at least that many entries. With 6 children and flags
     * {false,true,false,false,true,false}, only consult and share show.
     */
    protected void setTitleRightViewVis(int right_resId_len, boolean[] fAreFlagsEnable) {
        int startIndex = 0;
        if (title_right_layout != null) {
            int length = title_right_layout.getChildCount();

            for (int i = startIndex; i < length && i < right_resId_len; i++) {
                title_right_layout.getChildAt(i).setVisibility(
                        (fAreFlagsEnable[i - startIndex]) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void rightClick(int tagId) {
        // APP_ID "141" handles tags 2 to 5 (delete, favorite, share, remark) and ignores 0 and 1.
        // Every other APP_ID handles tags 0 to 4 and has no remark action.
        if ("141".equals(ApplicationConfig.APP_ID)) {
            switch (tagId) {
                case 2:
                    // 删除报告
                    if ("122".equals(ApplicationConfig.APP_ID)) {
                        deleteReport(webViewEntity.getReport_id(), "" + webViewEntity.getDiag_type());
                    } else {
                        deleteReport(webViewEntity.getReport_id(), "-1");
                    }
                    break;
                case 3:
                    // 收藏
                    favoriteReport();
                    break;
                case 4:
                    // 分享
                    showShareMenu();
                    break;
                case 5:
                    // 备注
                    showEditRemark();
                    break;

                default:
                    break;
            }
        } else {
            switch (tagId) {
                case 0: // 诊断流程
                    if (diagnoseProcessManager == null) {
                        diagnoseProcessManager = DiagnoseProcessManager.builder(this);
                    }
                    diagnoseProcessManager.startDiag(this, null, 2);
                    break;
                case 1: // 诊断求助
                    // A consult request needs a logged-in user, otherwise the login screen opens
                    // instead. An empty report URL shows a toast and nothing is published.
                    if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                        if (Utils.isEmpty(webViewEntity.getUrl())) {
                            Toast.makeText(this, com.renvenix.oversea.golo3.R.string.report_id_is_null, Toast.LENGTH_LONG).show();
                        } else {
                            // The report title and URL go to PublishSerActivity as "report_name"
                            // and "report_url".
                            Intent intent = new Intent(this, PublishSerActivity.class);
                            intent.setAction("com.renvenix.golo3.car.maintenance.activity.PublishSerActivity");
                            intent.putExtra("report_name", webViewEntity.getTitle());
                            intent.putExtra("report_url", webViewEntity.getUrl());
                            showActivity(this, intent);
                        }
                    } else {
                        showActivity(context, LoginActivity.class);
                    }
                    break;
                case 2: // 删除报告
                    // For APP_ID "122" the numeric diag type is sent as text, which selects the
                    // typed delete call. Any other APP_ID sends "-1", which selects the untyped
                    // call.
                    if ("122".equals(ApplicationConfig.APP_ID)) {
                        deleteReport(webViewEntity.getReport_id(), "" + webViewEntity.getDiag_type());
                    } else {
                        deleteReport(webViewEntity.getReport_id(), "-1");
                    }
                    break;
                case 3:
                    // 收藏
                    favoriteReport();
                    break;
                case 4:
                    // 分享
                    showShareMenu();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows a confirmation dialog, and nothing is deleted until the user submits; the reason
     * argument is not used. Type "-1" returns "reportId" in the result, any other type returns
     * "delete_report" = true. Both paths finish with RESULT_OK when stateCode is 4, otherwise they
     * show a failure toast and stay. If favoriteReportInterface is null, submitting does nothing.
     */
    public void deleteReport(final String reportId, final String type) {


        SuggestedDialog dialog = new SuggestedDialog(this,
                new SuggestedDialog.DialogListener() {
                    @Override
                    public void onSumit(int reason) {
                        if (favoriteReportInterface != null) {
                            if ("-1".equals(type)) {
                                favoriteReportInterface.deleteReport(reportId,
                                        new HttpResponseEntityCallBack<String>() {
                                            @Override
                                            public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
                                                if (4 == stateCode) {
                                                    Toast.makeText(MyReportAndReplyActivity.this, com.renvenix.oversea.golo3.R.string.deletesuccess, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent();
                                                    intent.putExtra("reportId", reportId);
                                                    setResult(RESULT_OK, intent);
                                                    GoloActivityManager.create().finishActivity();
                                                } else {
                                                    Toast.makeText(MyReportAndReplyActivity.this, com.renvenix.oversea.golo3.R.string.deleteFailed, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                );
                            } else {
                                favoriteReportInterface.deleteReport(reportId, type, new HttpResponseCallBack() {

                                    @Override
                                    public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                                        if (4 == stateCode) {
                                            Toast.makeText(MyReportAndReplyActivity.this, com.renvenix.oversea.golo3.R.string.deletesuccess, Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                intent.putExtra("delete_report", true);
                                                setResult(RESULT_OK, intent);
                                                GoloActivityManager.create().finishActivity();
                                        } else {
                                            Toast.makeText(MyReportAndReplyActivity.this, com.renvenix.oversea.golo3.R.string.deleteFailed, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
        dialog.setTitle(com.renvenix.oversea.golo3.R.string.please_confirm_delete_report_msg);
        dialog.setSubmitButton(com.renvenix.oversea.golo3.R.string.confirm_string, 0);
        dialog.setCancelButton(com.renvenix.oversea.golo3.R.string.btn_cancel);

    }

    /**
     * Builds a favorite of type "report" for the current user from the entity's title, type, time
     * and plate. The URL gets the source suffix, so a URL ending in "?id=9" is stored ending in
     * "?id=9&source=1".
     */
    private void favoriteReport() {
        FavorParent fav = new FavorParent();
        fav.setType("report");
        FavUser user = new FavUser();
        user.setUser_id(Singlton.getInstance(UserInfoManager.class).getUserId());
        fav.setFavUser(user);
        ReportItem item = new ReportItem();
        item.setText(webViewEntity.getTitle());
        item.setUrl(webViewEntity.getUrl() + REPORT_URL_PARAMS);
        item.setType(webViewEntity.getDiag_type());
        item.setExamination_time(webViewEntity.getExamination_time());
        item.setMine_car_plate_num(webViewEntity.getCar_plate_num());

        fav.setReportItem(item);
        collectAdd(fav);
    }

    /**
     * Success is shown only for stateCode 4. An exception while issuing the request shows the same
     * failure toast as a failed response.
     */
    public void collectAdd(FavorParent favs) {
        try {
            favoriteReportInterface.collectAdd(favs, false, new HttpResponseEntityCallBack<FavorParent>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, FavorParent result) {
                    if (stateCode == 4) {
                        Toast.makeText(MyReportAndReplyActivity.this, com.renvenix.oversea.golo3.R.string.fav_succ, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyReportAndReplyActivity.this, com.renvenix.oversea.golo3.R.string.fav_fail, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, com.renvenix.oversea.golo3.R.string.fav_fail, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds six menu entries where entry i carries id i, the tag that onClick(int) later
     * receives. The text and icon arrays must keep the same length and order. The menu is rebuilt
     * on every call and anchored at the left title area.
     */
    private void showShareMenu() {
        // 显示分享菜单
        if (menu == null) {
            menu = new BottomMenu(this);
            menu.setCallBackListener(this);
        }
        ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
        int[] sring = {R.string.bottom_menu_sub_golo_friend, com.renvenix.oversea.golo3.R.string.find_group_golo_text,
                R.string.bottom_menu_sub_facebook, R.string.bottom_menu_sub_twitter,
                R.string.bottom_menu_sub_phonecontracts, com.renvenix.oversea.golo3.R.string.personal_infomation_email,};

        int[] drawable = {R.drawable.bottom_menu_sub_golo_friend_b, R.drawable.bottom_menu_sub_golo_group,
                R.drawable.bottom_menu_sub_facebook_b, R.drawable.bottom_menu_sub_twitter_b,
                R.drawable.bottom_menu_sub_contracts_friend_b, R.drawable.bottom_menu_sub_email_friend_b,};

        for (int i = 0; i < sring.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", i);
            map.put("text", this.getString(sring[i]));
            map.put("img_id", drawable[i]);
            mItemList.add(map);
        }
        menu.showShareMenu(mItemList, title_left_layout, 3);

    }

    /**
     * Dismisses the menu first. The shared text, built from the user's nickname and the report
     * title, is computed for every tag but used only by tags 0 and 3.
     */
    @Override
    public void onClick(int tag) {
        // 分享

        menu.dismissShareMenu();

        String text = String.format(getString(com.renvenix.oversea.golo3.R.string.share_message), Singlton.getInstance(UserInfoManager.class)
                .getNickname(), webViewEntity.getTitle());

        switch (tag) {

            // Builds a single-room chat message with a "check_report" JSON part (URL with suffix,
            // plus title). Its time is shifted by the server time deviation, and
            // RecentlyChatActivity then lets the user choose the recipient. A JSONException skips
            // the forward.
            case 0:
                try {
                    ChatMessage message = new ChatMessage();
                    message.setRoomType(MessageParameters.Type.single.name());
                    message.setSpeakerId(ApplicationConfig.getUserId());
                    message.setStatus(ChatMessage.STATUS.init.name());
                    message.setFlag(ChatMessage.FLAG.read.name());
                    message.setType(1);
                    message.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
                    message.setText(text);
                    JSONObject json = new JSONObject();
                    json.put("url", webViewEntity.getUrl() + REPORT_URL_PARAMS);
                    json.put("title_name", webViewEntity.getTitle());
                    message.putContentJsonObject("check_report", json);
                    Intent forwardIntent = new Intent(context, RecentlyChatActivity.class);
                    forwardIntent.putExtra("forward", message);
                    startActivity(forwardIntent);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Requires login. The chosen group ids return through onActivityResult under
            // REQ_SELECT_CAR_GROUP.
            case 1: // group 分享到车队
                if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                    Intent intent = new Intent(context, MyCarGroupActivity.class);
                    intent.putExtra("flag", 19);
                    startActivityForResult(intent, REQ_SELECT_CAR_GROUP);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            // Any exception from the Facebook share is reported as the Facebook client being
            // unavailable.
            case 2: // facebook
                try {
                    ShareSdkManager.shareUrlToFacebook(context, webViewEntity.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getString(com.renvenix.oversea.golo3.R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                }

                break;
            // The tweet text is the share message with the bare URL appended directly, and the
            // image URL comes from a string resource.
            case 3: // twitter
                Twitter.ShareParams tsp = new Twitter.ShareParams();
                tsp.setUrl(webViewEntity.getUrl());
                tsp.setText(text + webViewEntity.getUrl());
                tsp.setImageUrl(getString(com.renvenix.oversea.golo3.R.string.friends_share_pic_url));
                ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
                break;
            // The selected contacts return through onActivityResult under
            // SELECT_PHONE_REQUESTCODE.
            case 4:
                showActivityForResult(this, MobileSelectActivity.class, SELECT_PHONE_REQUESTCODE);
                break;
            case 5: // email
                // The email manager is built once and reuses the shared ReportInterface, creating
                // that interface if no remark save has done so yet.
                if (emailManager == null) {
                    if (exportRankInterface == null) {
                        exportRankInterface = new ReportInterface(context);
                    }
                    emailManager = new ReportEmailManager(this, webViewEntity, exportRankInterface);
                }
                emailManager.createDiag();
                break;
        }

    }

    /**
     * Used for car-group sends. Success posts its toast through runOnUiThread so it shows
     * whichever thread reports the result. Failure is silent.
     */
    SendTask.Callback callback = new SendTask.Callback() {
        @Override
        public void sendSuccessfully() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyReportAndReplyActivity.this, MyReportAndReplyActivity.this.getResources().getString(com.renvenix.oversea.golo3.R.string.share_send_suc),Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void sendFailed() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 分享到车队 **/

        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results reach this switch. The contact-share block below runs for its
            // request code whenever data is non-null, whatever the resultCode.
            switch (requestCode) {
                case REQ_SELECT_CAR_GROUP:
                    // A null or empty id list sends nothing.
                    List<String> ids = (List<String>) data.getSerializableExtra("shareIds");
                    if (ids != null && ids.size() > 0) {
                        SendMessageTask sendTask = new SendMessageTask();
                        try {
                            String text;
                            // Diag types 1, 4, 6 and 7 use the score template, and others use
                            // nickname plus title. This is a different set from the consult check
                            // in initViews.
                            if (webViewEntity.getDiag_type() == 1 || webViewEntity.getDiag_type() == 4 || webViewEntity.getDiag_type() == 6 || webViewEntity.getDiag_type() == 7) {
                                text = String.format(this.getString(com.renvenix.oversea.golo3.R.string.share_message_with_score), webViewEntity.getScore());
                            } else {
                                text = String.format(this.getString(com.renvenix.oversea.golo3.R.string.share_message), Singlton.getInstance(UserInfoManager.class).getNickname(), webViewEntity.getTitle());
                            }
                            // Sent to every chosen group as a group message carrying the URL with
                            // the source suffix, with callback reporting the outcome.
                            sendTask.sendCheckReportMessage(ids,
                                    text,
                                    webViewEntity.getTitle(),
                                    webViewEntity.getUrl() + REPORT_URL_PARAMS,
                                    MessageParameters.Type.group,
                                    callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Image results under code 8 are passed to the registered listener unchanged.
                case 8:
                    List<ImgThumbBean> ImgThumbBeans = (List<ImgThumbBean>) data.getSerializableExtra("paths");
                    if (imageBackInstener != null) {
                        imageBackInstener.imageBack(ImgThumbBeans);
                    }

                    break;

                default:
                    break;
            }
        }
        // 通讯录分享
        if (requestCode == SELECT_PHONE_REQUESTCODE && data != null) {
            // The message text follows the same diag-type rule as the group share. The bare URL is
            // appended directly and the result is handed to startPhoneMessege with the selected
            // contacts.
            List<MobileEntity> phoneExportList = (List<MobileEntity>) data
                    .getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");

            String text;
            if (webViewEntity.getDiag_type() == 1 || webViewEntity.getDiag_type() == 4 || webViewEntity.getDiag_type() == 6 || webViewEntity.getDiag_type() == 7) {
                text = String.format(this.getString(com.renvenix.oversea.golo3.R.string.share_message_with_score), webViewEntity.getScore());
            } else {
                text = String.format(this.getString(com.renvenix.oversea.golo3.R.string.share_message), Singlton.getInstance(UserInfoManager.class).getNickname(), webViewEntity.getTitle());
            }
            GoloIntentManager.startPhoneMessege(this, phoneExportList,text
                    + webViewEntity.getUrl());
        }
    }

    /**
     * The popup view is inflated once and reused. The remark is limited to 15 characters, and
     * Enter key events are consumed so no line break is entered.
     */
    public void showEditRemark() {
        if (popupView == null) {
            popupView = (RelativeLayout) inflater.inflate(com.renvenix.oversea.golo3.R.layout.personalinformation_text_edit, null);
            btnCancel = (Button) popupView.findViewById(com.renvenix.oversea.golo3.R.id.btnCancel);
            btnSure = (Button) popupView.findViewById(com.renvenix.oversea.golo3.R.id.btnSure);
            etxtContent = (EditText) popupView.findViewById(com.renvenix.oversea.golo3.R.id.etxtContent);
            etxtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            etxtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // 软键盘动作按钮触发时 event 为 null
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
        }

        // An existing remark is prefilled, otherwise only the hint is set.
        if (webViewEntity.getReMark() != null) {
            etxtContent.setText(webViewEntity.getReMark());
        } else {
            etxtContent.setHint(getString(com.renvenix.oversea.golo3.R.string.remark_hint));
        }

        // Both button listeners are reattached on every call and close over the current
        // popupWindow field.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }

                if (exportRankInterface == null) {
                    exportRankInterface = new ReportInterface(context);
                }

                // Sends the report id and remark text. Success needs code 0 and a result of "1",
                // and stateCode is not checked. The popup is already closed, so the toast is the
                // only feedback.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("r_id", webViewEntity.getReport_id());
                params.put("remark", etxtContent.getText().toString());
                exportRankInterface.reportAddRemark(params, new HttpResponseEntityCallBack<String>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
                        if ( code == 0 && "1".equals(result)) {
                            Toast.makeText(context, com.renvenix.oversea.golo3.R.string.friends_add_friends_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, com.renvenix.oversea.golo3.R.string.friends_add_friends_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        // A new full-screen popup on every call. SOFT_INPUT_ADJUST_RESIZE resizes it for the
        // keyboard, and it is shown at 0,0 in the window of titleName.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(titleName, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update();
    }

    /**
     * Registered by a page that wants the images picked for request code 8.
     */
    public void setImageBackInstener(ImageBackInstener imageBackInstener) {
        this.imageBackInstener = imageBackInstener;
    }

    /**
     * Registered by a page that wants to reload when problem-report pushes arrive.
     */
    public void setReportRefreshPushMsg(ReportRefreshPushMsg reportRefreshPushMsg) {
        this.reportRefreshPushMsg = reportRefreshPushMsg;
    }

    /**
     * Exposes the push singleton so pages can register with the same instance.
     */
    public ReportPushMsg getReportPushMsg() {
        return reportPushMsg;
    }

    /**
     * Only event 1 from ProblemReportPushMsg acts here. It refreshes the badge, which changes only
     * while page 0 is shown, then notifies the registered listener.
     */
    @Override
    public void onMessageReceive(Object sender, int event, Object... args) {
        if (sender instanceof ProblemReportPushMsg) {
            switch (event) {
                case 1:
                    showUnreadMsg();
                    if (reportRefreshPushMsg != null) {
                        reportRefreshPushMsg.refreshPushMsg();
                    }
                    break;
            }
        }
    }
}
