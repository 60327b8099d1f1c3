/*
 * Builds the "mine" screen as a support Fragment from a JSON description in the assets file
 * mine_main_layout_config.txt: each outer array entry becomes a group container, and each inner
 * object becomes a clickable row whose icon, title, description and view id are resource names
 * looked up through WindowUtils. On each resume it redraws the avatar and nickname from
 * UserInfoManager and checks for an app update; for some APP_ID values it also checks vehicle
 * software, connector firmware and the red-envelope balance over the network. The results land in
 * boolean flags, which drive red dots on rows and a bottom-bar event sent through UnReadMsg. Row
 * clicks open other activities, but only for a logged-in user. Rows with the car_setting or
 * wifi_setting ids are kept in a list, so their visibility can be recomputed from the current car
 * when the fragment resumes or is shown again.
 */
package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.OrderPushMsg;
import com.renvenix.golo3.car.connector.activity.WiFiFlowManagerActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleConfigInfoModifyActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSettingActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.favorite.activity.MyFavorite;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.DiagSoftVersionResult;
import com.renvenix.golo3.interfaces.im.mine.interfaces.AboutSoftwareInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.o2o.activity.OrderListActivity;
import com.renvenix.golo3.self.activities.PersonalContactAty;
import com.renvenix.golo3.setting.activity.MineSoftwareSettingActivity;
import com.renvenix.golo3.setting.activity.RedEnvelopesActivity;
import com.renvenix.golo3.shop.activity.ShopDetailActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.utils.VehicleUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatRoom;
import message.task.SharePreferenceMsgUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的模块界面
 */
@SuppressLint("ResourceAsColor")
public class MineMainFragment extends Fragment implements View.OnClickListener,
        PropertyListener {

    /** 头像加载 **/
    private FinalBitmap finalbitmap;

    /** 头像控件 */
    private ImageView imgview_head;

    // 头像点击区域
    private RelativeLayout layout_imgview_head;

    /**
     * hongbao_to is looked up in getBill from the goloHongbao_rl row's rigth_text view, and that
     * method's network callback writes the amount into it.
     */
    private TextView txt_nickname, hongbao_to;

    /**
     * Result of the last successful update check; null means the server reported no newer version.
     */
    private UpdateInfo ui;

    private String serial_no = null;

    /**
     * Flags filled by the asynchronous checks: hasNewVersion by GetVersion, carSoftNewVersion and
     * connectorNewVersion by getVehicleUpdate. refreshBottomVisibleOrGone reads them, together
     * with hasOrder, to decide the bottom-bar dot.
     */
    private boolean hasNewVersion, carSoftNewVersion, connectorNewVersion,
            hasOrder;
    /**
     * Created on the first vehicle update check and reused by later ones.
     */
    private VehicleConfigInterface configManager;

    /**
     * Created in onCreateView and used by getBill to request the account balance.
     */
    private RedEnvelopesInterfaces redenvelopesinterfaces;

    /**
     * Root container to which initView adds one group per outer JSON array entry;
     * getUnReadMsgAlert and getUnReadMsgCount search under it by row id.
     */
    private LinearLayout mineLayoutParent;
    /**
     * Inner container of the group initView is currently filling; once initView finishes, it
     * refers to the last group built.
     */
    private LinearLayout groupLayout2;

    /**
     * Rows whose id is car_setting or wifi_setting, collected during initView so
     * refreshContentView can reapply their visibility without searching the view tree.
     */
    private List<RelativeLayout> wifiAndCarLayout = new ArrayList<RelativeLayout>();

    LinearLayout.LayoutParams childLayoutParams;

    private RelativeLayout relativeLayout;

    /**
     * Kept from onCreateView because initView inflates groups and rows through this field rather
     * than through a parameter.
     */
    private LayoutInflater inflater;

    /**
     * Inflates the fragment layout, builds the config-driven rows, then creates the avatar loader
     * and subscribes to UserInfoManager for event id 1, which onMessageReceive answers with
     * updateView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View messageLayout = inflater.inflate(R.layout.mine_main_fragment_layout, container, false);
        // Must be stored before initView runs, since initView reads the field.
        this.inflater = inflater;
        initView(messageLayout);
        finalbitmap = new FinalBitmap(getActivity());
        // Paired with removeListener in onDestroy, which ends the subscription.
        Singlton.getInstance(UserInfoManager.class).addListener(this, new int[] { 1 });
        redenvelopesinterfaces = new RedEnvelopesInterfaces(getActivity());
        return messageLayout;
    }

    /**
     * Finds the fixed header views, then builds the rest of the screen from the assets config,
     * which must hold a JSON array of arrays of objects with icon, title, description and id keys.
     * An empty config string leaves only the header. A malformed file stops the build at the first
     * JSONException, and any groups and rows added before that point stay on screen.
     */
    private void initView(View view) {
        imgview_head = (ImageView) view.findViewById(R.id.imgview_head);
        layout_imgview_head = (RelativeLayout) view
                .findViewById(R.id.layout_imgview_head);
        layout_imgview_head.setOnClickListener(this);
        txt_nickname = (TextView) view.findViewById(R.id.txt_nickname);
        mineLayoutParent = (LinearLayout) view.findViewById(R.id.mine_layout_parent);

        // The arrow next to the header is shown only in the seller app, where tapping the header
        // opens the shop detail page.
        if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
            view.findViewById(R.id.head_arrow).setVisibility(View.VISIBLE);
        }
        String mineLayoutConfigStr = WindowUtils.getAssetsFileContent("mine_main_layout_config.txt");
        if(!TextUtils.isEmpty(mineLayoutConfigStr)){
            try {
                JSONArray jsonArray = new JSONArray(mineLayoutConfigStr);
                int length = jsonArray.length();
                // getDimension returns pixels as a float, which is truncated to int here.
                int dp_10 = (int)getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
                int dp_60 = (int)getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_60);
                for(int i=0; i < length; i++) {
                    // Inflated with a null parent, so the group's size comes from the layoutParams
                    // built next rather than from its XML root.
                    LinearLayout groupLayout = (LinearLayout)inflater.inflate(R.layout.find_single_group_layout, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every group except the first gets a top margin of dp_10; with three groups,
                    // the margins are 0, dp_10 and dp_10.
                    if(i != 0) {
                        layoutParams.topMargin = dp_10;
                    }
                    mineLayoutParent.addView(groupLayout, layoutParams);
                    // Rows of this group go into its inner group_layout container, not into the
                    // inflated root.
                    groupLayout2 = (LinearLayout)groupLayout.findViewById(R.id.group_layout);
                    JSONArray groupJsonArray = jsonArray.getJSONArray(i);
                    int groupLength = groupJsonArray.length();
                    for(int j=0; j< groupLength; j++) {
                        relativeLayout = (RelativeLayout)inflater.inflate(R.layout.find_single_child_layout, null);
                        // The bottom divider shows on every row except the last one in its group;
                        // in a group of three rows, rows 0 and 1 show it and row 2 hides it.
                        if(j != groupLength-1){
                            relativeLayout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                        }else{
                            relativeLayout.findViewById(R.id.bottom_view).setVisibility(View.GONE);
                        }
                        ImageView iconImageView = (ImageView)relativeLayout.findViewById(R.id.title_image);
                        TextView titleTextView = (TextView)relativeLayout.findViewById(com.renvenix.golo3.map.R.id.title);
                        TextView descriptionTextView = (TextView)relativeLayout.findViewById(R.id.description);
                        JSONObject jsonObject = groupJsonArray.getJSONObject(j);
                        // Each value is a resource name that WindowUtils turns into a resource id;
                        // a missing key makes getString throw JSONException, which ends the build.
                        iconImageView.setBackgroundResource(WindowUtils.getDrawableResId(jsonObject.getString("icon")));
                        titleTextView.setText(WindowUtils.getStringResId(jsonObject.getString("title")));
                        descriptionTextView.setText(WindowUtils.getStringResId(jsonObject.getString("description")));
                        // The row takes the id named in the JSON; that id is what onClick's switch
                        // and the findViewById lookups elsewhere match against. Once the login
                        // check passes, a row whose id matches no case does nothing when clicked.
                        relativeLayout.setId(WindowUtils.getIDResId(jsonObject.getString("id")));
                        relativeLayout.setOnClickListener(this);

                        childLayoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        // Only the car and WiFi rows get an initial visibility from the current
                        // car here; they are also remembered for refreshContentView.
                        if(relativeLayout.getId() == R.id.car_setting || relativeLayout.getId() == R.id.wifi_setting) {
                            wifiAndCarLayout.add(relativeLayout);
                            setCarSettingItemOrWiFiSetingItemVis(relativeLayout);
                        }
                        groupLayout2.addView(relativeLayout, childLayoutParams);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the red-dot view inside the row with the given id. The row must exist under
     * mineLayoutParent; otherwise findViewById returns null and the chained lookup throws
     * NullPointerException.
     */
    private TextView getUnReadMsgAlert(int id){
        return ((TextView)mineLayoutParent.findViewById(id).findViewById(R.id.unread_message_alert));
    }

    /**
     * Same lookup as getUnReadMsgAlert, for the count view, with the same requirement that the row
     * exists.
     */
    private TextView getUnReadMsgCount(int id){
        return ((TextView)mineLayoutParent.findViewById(id).findViewById(R.id.unread_message_count));
    }

    /**
     * Each resume recomputes the car and WiFi row visibility, starts the page statistics span,
     * redraws the header and rechecks the app version. The vehicle and red-envelope checks run
     * only when APP_ID is "121" or "122". All network results arrive later through callbacks.
     */
    public void onResume() {
        super.onResume();
        refreshContentView();
        // 数据统计
        StatService.onPageStart(getActivity(),MineMainFragment.class.getName());
        updateView();
        GetVersion();
        // 车辆管理、诊断连接器配置
        if (ApplicationConfig.APP_ID.equals("121")
                || ApplicationConfig.APP_ID.equals("122")) {
            getVehicleUpdate();
        }

        if (ApplicationConfig.APP_ID.equals("121")
                || ApplicationConfig.APP_ID.equals("122")) {
            if (ApplicationConfig.APP_ID.equals("121")
                    || ApplicationConfig.APP_ID.equals("141")
                    || ApplicationConfig.APP_ID.equals("122")) {
                // getBill runs here only when APP_ID is "121" or "122", because the outer test
                // already requires one of those.
                getBill();
            }
        }
    }

    /**
     * Loads the avatar through FinalBitmap from the string returned by getUserFace(3), or shows
     * the default square head image when that string is empty, then sets the nickname. It needs
     * finalbitmap, which exists from onCreateView until onDestroy sets it to null.
     */
    private void updateView() {
        if (!StringUtils.isEmpty(Singlton.getInstance(UserInfoManager.class)
                .getUserFace(3))) {
            finalbitmap.display(
                    imgview_head,
                    Singlton.getInstance(UserInfoManager.class).getUserFace(3),
                    GoloApplication.getHeadBitmapDisplayConfig());
        } else {
                imgview_head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
        }

        txt_nickname.setText(Singlton.getInstance(UserInfoManager.class)
                .getNickname());
    }

    /**
     * Every click first checks login: a logged-out user is sent to LoginActivity, whatever was
     * tapped. Otherwise the clicked view's id, set in initView from the JSON or fixed for the
     * header, picks the screen to open.
     */
    @Override
    public void onClick(View v) {
        if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            Intent login = new Intent(getActivity(), LoginActivity.class);
            startActivity(login);
        } else {
        	Intent intent = null;
            switch (v.getId()) {
                case R.id.goloHongbao_rl:

                    Intent IntentRed = new Intent(getActivity(), RedEnvelopesActivity.class);
                    getActivity().startActivity(IntentRed);
                    break;

                case R.id.layout_all_myaccount:
                    Intent intentMyAccount = new Intent();
                    // This target is named by a class name string from ApplicationConfig inside
                    // ApplicationConfig.packageName, so the activity is resolved at run time
                    // rather than referenced as a class; several cases below work the same way.
                    intentMyAccount.setClassName(ApplicationConfig.packageName,ApplicationConfig.getIntentAccount());
                    startActivity(intentMyAccount);
                    break;

                case R.id.wifi_setting:
                	// Nothing happens unless DiagnoseProcessManager.hasCar returns true. When
                	// VehicleUtils.ToastNoAuthorization returns true for the car's belong value,
                	// the flow also stops.
                	if(DiagnoseProcessManager.hasCar(getActivity())) {
	                    CarCord current = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
	                    if (!VehicleUtils.ToastNoAuthorization(getActivity(),current.getBelong())) {
	                        // Without a serial number, the connector activation flow opens
	                        // instead. With one, ConnectorTool.serialNumberAnalysis gives the
	                        // connector type; only type 3 opens WiFiFlowManagerActivity, and every
	                        // other type goes to VehicleUtils.noSupport.
	                        if (CommonUtils.isEmpty(current.getSerial_no())) {
	                            VehicleUtils.activitionJoint(getActivity());
	                        } else {
	                            int goloType = ConnectorTool.serialNumberAnalysis(current.getSerial_no());
	                            switch (goloType) {
	                            case 3:
	                                intent = new Intent(getActivity(),
	                                        WiFiFlowManagerActivity.class);
	                                intent.putExtra("serialNo", current.getSerial_no());
	
	                                // The old serial number is forwarded only when it is non-null,
	                                // non-empty and not the literal text "null".
	                                String oldSerialNo = current.getOld_serial_no();
	                                if (oldSerialNo != null && !oldSerialNo.equals("")
	                                        && !oldSerialNo.equals("null")) {
	                                    intent.putExtra("oldSerialNo", oldSerialNo);
	                                }
	                                String belong = current.getBelong();
	                                // The belong extra is true when the car's belong text is null,
	                                // empty or "0", and false for any other value such as "2".
	                                if (belong != null && !belong.equals("") && !belong.equals("0")) {
	                                    intent.putExtra("belong", false);
	                                } else {
	                                    intent.putExtra("belong", true);
	                                }
	                                startActivity(intent);
	                                break;
	
	                            default:
	                                VehicleUtils.noSupport(getActivity());
	                                break;
	                            }
	                        }
	                    }
                	}
                    break;

                case R.id.car_setting:
                	if(DiagnoseProcessManager.hasCar(getActivity())) {
	                    CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
	                    // An incomplete car record whose belong is exactly "0" goes to the config
	                    // modify screen with isIncomplete and goSetting set. Every other car,
	                    // including an incomplete one with a different belong value, opens
	                    // VehicleSettingActivity.
	                    if (VehicleLogic.isCarIncompleteInfo(car) && !CommonUtils.isEmpty(car.getBelong()) && "0".equals(car.getBelong())) {
	                        intent = new Intent(getActivity(), VehicleConfigInfoModifyActivity.class);
	                        intent.putExtra("isIncomplete", true);
	                        intent.putExtra("goSetting", true);
	                        startActivity(intent);
	                    } else {
	                        Intent carSetting = new Intent(getActivity(),
	                                VehicleSettingActivity.class);
	                        getActivity().startActivity(carSetting);
	                    }
                	}
                    break;
                 case R.id.layout_all_user:
                    Intent Intentmobile = new Intent(getActivity(),
                    		PersonalContactAty.class);
                    getActivity().startActivity(Intentmobile);
                    break;

                case R.id.layout_all_collect:
                	// APP_ID "1423" and "1424" open a collection screen named by
                	// ApplicationConfig; every other app opens MyFavorite.
                	if(ApplicationConfig.APP_ID.equals("1423")||ApplicationConfig.APP_ID.equals("1424")){
                		
                		Intent collect = new Intent();
                		collect.setClassName(ApplicationConfig.packageName, ApplicationConfig.getTechnicianCollect());
                        getActivity().startActivity(collect);
                	
                	}else{
                		Intent i = new Intent(getActivity(), MyFavorite.class);
                      getActivity().startActivity(i);
                	
                	}

                    break;

                case R.id.layout_all_software_setting:
                    Intent Intent1 = new Intent(getActivity(), MineSoftwareSettingActivity.class);
                    getActivity().startActivity(Intent1);
                    break;

                case R.id.layout_imgview_head:
                    // In the seller app, the header opens the shop detail page for the user's
                    // public account. That account is passed as a single-type ChatRoom built from
                    // the public id and name, together with fixed role, conversation and attribute
                    // extras. Other apps open the personal info screen named by ApplicationConfig
                    // for the current user id.
                    if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {// 如果是服务商应用
                        intent = new Intent(getActivity(), ShopDetailActivity.class);
                        String publicId = Singlton.getInstance(UserInfoManager.class).getPubId();
                        String publicName = Singlton.getInstance(UserInfoManager.class).getPubname();
                        ChatRoom chatRoom = new ChatRoom(publicId, publicName, MessageParameters.Type.single);
                        intent.putExtra("ChatRoom", chatRoom);
                        intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                        intent.putExtra("Conversation", "Conversation");
                        intent.putExtra("attribute", "-1");
                        startActivity(intent);
                    }else {
                        intent = new Intent();
                        intent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");// 标记从那个界面进入个人信息页
                        intent.putExtra("INFOMATION_SKIP_TARGET_KEY", Singlton.getInstance(UserInfoManager.class).getUserId());
                        intent.setClassName(ApplicationConfig.packageName,
                                ApplicationConfig.getTechnician_Self_Info());
                        startActivity(intent);
                    }
                    break;
                
                case R.id.report_all_layout:
                  
                	Intent intentReport = new Intent();
                    intentReport.setClassName(ApplicationConfig.packageName,ApplicationConfig.getTechnician_Report());
                    startActivity(intentReport);
                    break;

                case R.id.technician_client:
                   
                	Intent intentClient = new Intent();
                    intentClient.setClassName(ApplicationConfig.packageName,ApplicationConfig.getTechnicianClientManage());
                    startActivity(intentClient);
                    break;

                case R.id.order:
                    Intent orderIntent = new Intent(getActivity(), OrderListActivity.class);
                    getActivity().startActivity(orderIntent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only UserInfoManager event 1 is acted on, by redrawing the header; other events and senders
     * are ignored.
     */
    @Override
    public void onMessageReceive(Object sender, int eventID, Object... params) {
        if (sender instanceof UserInfoManager) {
            switch (eventID) {
                case 1:
                    updateView();
                    break;

                default:
                    break;
            }
        } else if (sender instanceof OrderPushMsg) {

        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    /** 刷新底部导航栏的红点显示与隐藏 */
    public void refreshBottomVisibleOrGone() {
    	// Sends UnReadMsg event 255 with the pair {4, true} or {4, false} to show or hide a
    	// bottom-bar dot. When APP_ID is "141", only hasNewVersion counts, and false is also sent
    	// while the fragment is detached. For other apps, any of the four flags turns the dot on,
    	// and nothing is sent while the fragment is not added.
    	if("141".equals(ApplicationConfig.APP_ID)){
	//通过检测新版本加载更多显示状态
        if (isAdded() && hasNewVersion) {
            Singlton.getInstance(UnReadMsg.class).fireEvent(
                    255,
                    new Object[] { 4, true });
        } else {
            Singlton.getInstance(UnReadMsg.class).fireEvent(
                    255,
                    new Object[] { 4, false });
        }
    	}else{
            if (isAdded()) {
                if (hasOrder || carSoftNewVersion || connectorNewVersion || hasNewVersion) {
                    // 通过消息和工单加载更多总显示状态
                    Singlton.getInstance(UnReadMsg.class).fireEvent(
                            255,
                            new Object[] { 4, true });
                } else {
                    Singlton.getInstance(UnReadMsg.class).fireEvent(
                            255,
                            new Object[] { 4, false });
                }
            }
    	}
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page statistics span opened in onResume.
        StatService.onPageEnd(getActivity(),MineMainFragment.class.getName());			//数据统计
    }
    
	/**
	 * Unsubscribes from UserInfoManager and releases the image loader's memory cache and pending
	 * tasks; after this, finalbitmap is null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Singlton.getInstance(UserInfoManager.class).removeListener(this);
		if(finalbitmap!=null){
			finalbitmap.clearMemoryCache();
			finalbitmap.exitTasksEarly(true);
			finalbitmap=null;
		}
	}

    /**
     * Asks AboutSoftwareInterface whether a newer app version exists, passing the app version,
     * language, APP_ID and a private-beta flag. Without network access it shows a toast, and
     * hasNewVersion and the dots keep their previous state.
     */
    public void GetVersion() {
        if (Utils.isNetworkAccessiable(getActivity())) {
            AboutSoftwareInterface chackUpdata = new AboutSoftwareInterface(
                    getActivity());
            String updateistestString = null;
            // For APP_ID "721", compared after trimming and ignoring case, the flag sent is "0";
            // every other app sends ApplicationConfig.PRIVATEBETAUPDATE.
            if (ApplicationConfig.APP_ID.trim().equalsIgnoreCase("721")) {
                updateistestString = "0";
            } else {
                updateistestString = ApplicationConfig.PRIVATEBETAUPDATE;
            }
            chackUpdata.checkUpdate(ApplicationConfig.APP_VERSION,
                    LanguageUtils.getLanguage(), ApplicationConfig.APP_ID, updateistestString,new HttpResponseEntityCallBack<UpdateInfo>() {

                @Override
                public void onResponse(int stateCode, int cmdCode,
                                       int code, String msg, UpdateInfo t) {
                    // The callback can arrive after the fragment is detached, so isAdded guards
                    // every view access and the bottom-bar refresh.
                    if (isAdded()) {
                        switch (stateCode) {
                            case 4:// 网络请求成功
                                // code is compared as text, so only 0 counts as success. A null
                                // UpdateInfo then hides the software settings dot, and a non-null
                                // one sets hasNewVersion and shows the dot. Any other code or
                                // state clears the flag without touching the dot.
                                if ("0".equals(String.valueOf(code))) {
                                    ui = t;
                                    // Requires a layout_all_software_setting row in the config, or
                                    // getUnReadMsgAlert throws.
                                    TextView update_unread_message = getUnReadMsgAlert(R.id.layout_all_software_setting);
                                    if (ui == null) { // 已是最新版本
                                        hasNewVersion = false;
                                        update_unread_message.setVisibility(View.GONE);
                                    } else {
                                        hasNewVersion = true;
                                        update_unread_message.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    hasNewVersion = false;
                                }
                                break;

                            default:
                                hasNewVersion = false;
                                break;
                        }
                        // Runs on every outcome, so the bottom-bar dot follows the new
                        // hasNewVersion.
                        refreshBottomVisibleOrGone();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.pleasechecknet,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the red-envelope amount in yellow in the right-hand text of the goloHongbao_rl row,
     * which must exist in the config. Experience mode shows a fixed 300 after the currency symbol
     * and skips the network. The seller app stops after colouring the text. Other apps request the
     * account balance and fill in the text when the reply arrives.
     */
    public void getBill() {
    	hongbao_to=((TextView) mineLayoutParent.findViewById(R.id.goloHongbao_rl).findViewById(R.id.rigth_text));
    	hongbao_to.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
        if (ApplicationConfig.isEXPERIENCE()) {
            hongbao_to.setVisibility(View.VISIBLE);
            hongbao_to.setText(UnitUtils.getCurrencySymbol()+"300");
            return;
        }
        if (!ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {// 如果不是服务商应用
            if (Utils.isNetworkAccessiable(getActivity())) {
               redenvelopesinterfaces.getAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code,
                            String msg, RedEnvelopesEntity t) {
                        switch (stateCode) {
                            case 4:// 网络请求成功
                                // A state-4 reply changes the text only while the fragment is
                                // added; a detached fragment or any other state leaves the text
                                // untouched.
                                if (isAdded()) {
                                    hongbao_to.setVisibility(View.VISIBLE);
                                    if ("0".equals(String.valueOf(code))) {
                                        if (t != null) {
                                            // The amount text is parsed as a number and floored to
                                            // an integer, so "12.75" shows as 12 and "0.4" shows
                                            // as 0. The same floored value is stored through
                                            // SharePreferenceMsgUtils when that instance exists.
                                            // The amount must be numeric text for the parsing to
                                            // succeed.
                                            hongbao_to.setText(Integer.toString((int) Math.floor(Double.parseDouble(t.getAmount()))));
                                            if (SharePreferenceMsgUtils.getInstance() != null) {
                                                SharePreferenceMsgUtils.getInstance().setAmount(Integer.toString((int) Math.floor(Float.parseFloat(t.getAmount()))));
                                            }
                                        } else {
                                            // A null entity or a non-zero code both show 0.
                                            hongbao_to.setText("0");
                                        }
                                    }else {
                                        hongbao_to.setText("0");
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(getActivity(), R.string.pleasechecknet,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears both vehicle flags, then recomputes them for the current car. The software result
     * comes back later through getDiagSoftVersion's callback, while the connector firmware flag is
     * worked out locally before this method returns. Each path ends by refreshing the car row's
     * dot and the bottom-bar dot.
     */
    public void getVehicleUpdate() {
        carSoftNewVersion = false;
        connectorNewVersion = false;
        VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        if (vehicleLogic != null) {
            CarCord currCar = vehicleLogic.getCurrentCarCord();
            // 未连接车辆则不获取车辆软件和诊断连接器的更新提示
            if (currCar == null || CommonUtils.isEmpty(currCar.getSerial_no())) {
                carSoftNewVersion = false;
                connectorNewVersion = false;
                setVehicleRedVisible();
                refreshBottomVisibleOrGone();
                return;
            }
            String serialNumber = currCar.getSerial_no();
            if (configManager == null) {
                configManager = new VehicleConfigInterface(getActivity());
            }

            configManager.getDiagSoftVersion(
                    currCar.getSerial_no(), currCar.getAuto_code(), LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<DiagSoftVersionResult>() {
                        @Override
                        public void onResponse(int stateCode, int cmdCode,
                                               int code, String msg, DiagSoftVersionResult result) {
                            if (isAdded()) {
                                // A non-null result whose own code is 0 sets carSoftNewVersion;
                                // any other reply, including a null result, clears it.
                                carSoftNewVersion = result != null && result.getCode() == 0;
                                setVehicleRedVisible();
                                refreshBottomVisibleOrGone();
                            }
                        }
                    });
			/* 判断是否需要更新连接器固件 */
			int goloType = ConnectorTool.serialNumberAnalysis(serialNumber);
			// For connector type 5, connectorNewVersion is true when Common.downloadVersion sorts
			// before "V16.32" as a string: "V16.10" gives true, while "V16.32" itself or a null
			// version gives false. Other types keep the false set at the top of the method.
			if (goloType == 5) {
				connectorNewVersion = Common.downloadVersion == null ? false
						: "V16.32".compareTo(Common.downloadVersion) > 0;
				setVehicleRedVisible();
				refreshBottomVisibleOrGone();
			}
        }
    }

    /**
     * Shows the car_setting row's dot when either vehicle flag is set and hides it otherwise; it
     * does nothing while detached. The car_setting row must exist in the config, or
     * getUnReadMsgAlert throws.
     */
    private void setVehicleRedVisible(){
        if (isAdded()) {
            TextView unread_message_vehicle_setting = getUnReadMsgAlert(R.id.car_setting);
            if (carSoftNewVersion || connectorNewVersion) {
                unread_message_vehicle_setting.setVisibility(View.VISIBLE);
            } else {
                unread_message_vehicle_setting.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again through hide and show does not get onResume, so the car and WiFi
        // rows are re-evaluated here in case the current car changed.
        if(!hidden) {
            refreshContentView();
        }
    }

    /**
     * 根据应用app_id 和当前的车辆，刷新界面中的内容
     */
    public void refreshContentView(){
        // Skipped while detached; otherwise it reapplies visibility to each row collected in
        // initView.
        if(isAdded()) {
            for (RelativeLayout layout : wifiAndCarLayout) {
                setCarSettingItemOrWiFiSetingItemVis(layout);
            }
        }
    }

    /**
     * The WiFi row is shown only when a current car exists and ConnectorTool.isWifiSupported
     * accepts its serial. Any other row passed here, which initView limits to the car row, is
     * hidden when there is no car, no serial, or DiagnoseUtils.getGoloType returns 1 or 4. The
     * VehicleLogic singleton is used without a null check, so it must exist.
     */
    private void setCarSettingItemOrWiFiSetingItemVis(RelativeLayout layout) {
        VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        CarCord carCord = vehicleLogic.getCurrentCarCord();
        if(layout.getId() == R.id.wifi_setting) {
            layout.setVisibility(carCord == null || !ConnectorTool.isWifiSupported(carCord.getSerial_no()) ? View.GONE : View.VISIBLE);
        }else {
            if (carCord == null || CommonUtils.isEmpty(carCord.getSerial_no())
                    || DiagnoseUtils.getGoloType(carCord.getSerial_no()) == 1 || DiagnoseUtils.getGoloType(carCord.getSerial_no()) == 4) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
