/*
 * Shows a technician's profile on a ViewPager page and offers actions on it. onAttach takes the
 * target user id from the arguments. onCreateView binds the views in init and pre-fills them from
 * the locally stored contact in readLocalData. The first time the page is visible, loadingData
 * fetches the server profile, which initData renders and which is kept in technician. onClick does
 * nothing until technician is set; after that it starts friend requests, calls, remote diagnosis,
 * door-to-door orders, memo-name edits and report picking. A picked report returns through
 * onActivityResult and is sent as a single chat message, with its outcome toasted through
 * mHandler.
 */
package com.renvenix.golo3.self.fragment.technician;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.friends.logic.FriendsRequest;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.vehicle.activity.DiagDoorInSubmitActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSuppleActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.ContactDao;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.friends.FriendsAddDialog;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.TechnicianInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.ShowImageDetailActivity;
import com.renvenix.golo3.report.activity.MyReportActivity;
import com.renvenix.golo3.self.activities.PhotoAlbumActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.SubmitDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.model.MessageObj;
import message.task.SendTask;

import org.json.JSONObject;

/**
 * Implementing PropertyListener lets FriendsEventManager deliver friend-request events to
 * onMessageReceive, and View.OnClickListener routes every clickable view, including the popup's
 * buttons, into the one onClick switch.
 */
public class TechnicianBaseFragment extends ViewPagerFragment implements
        View.OnClickListener, PropertyListener {

    protected TextView txtUserName, txtSign,   txtSex,
            txtArea, txtAge, txtMemoName, txtInterest,
            txtEdit, txtlineCar, txtContact, txtCallLine, txtNickName,
             txtRepairLevel,txtRepairType,txtWorkTime, txtlineInterest,
            txtlineArea, txtlinePersonalStyle, txtlineStyle, txtlineContact, txtlineDriverYear,
            txtlineProfession;
    protected Button  btnAddToFriend, btnCall, btnSure, btnCancel,btnSendReport ;
    protected Button btnOrderDiagInDoor;
    protected Button btnSendRemoteDiag;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. The send
     * callbacks in onActivityResult post SEND_REPORT_SUCCESS or SEND_REPORT_FAILED here instead of
     * touching the UI themselves, so the toasts run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEND_REPORT_SUCCESS: {
                    // A toast needs a live context, so it is shown only while the fragment is
                    // attached and its activity is not finishing; otherwise the result is silently
                    // dropped.
                    if(getActivity()!=null && !getActivity().isFinishing()){
                        Toast.makeText(getActivity(), getString(R.string.report_send_success), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case SEND_REPORT_FAILED: {
                    if(getActivity()!=null && !getActivity().isFinishing()){
                       Toast.makeText(getActivity(), getString(R.string.report_send_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };
    /**
     * Both interfaces are created once in onAttach, reused for every request and released in
     * onDestroy.
     */
    private FriendInformationInterface fi;
    private TechnicianInformationInterface ti;

    /**
     * Target user id, set in onAttach from the ChatRoom id or the target_id argument. It keys the
     * local contact lookup, the profile request, the memo-name update and the report recipient.
     */
    private String userid;


    private FinalBitmap utils;
    private BitmapDisplayConfig headConfig,defaultConfig;
    /**
     * Holds the four album thumbnail views, indexed 0 to 3 in layout order; initData fills at most
     * the first three.
     */
    private ArrayList<ImageView> photoList;
    protected ImageView imgViewGoloCheck, imgViewPhotoGroup, imgViewPhoto;
    protected EditText etxtContent;
    protected RelativeLayout  rlProfession, rlTag, rlSign, rlArea,rlCar, rlsPersonalStyle, rlInterest,rlContact,rlDriverYear;

    private LinearLayout midBtn_ll;
    private RelativeLayout rlStyle;

    private PopupWindow popupWindow;
    private RelativeLayout popupView;
    /**
     * Keeps the memo name being submitted so the asynchronous callback in setMemoName can apply
     * the same value to the model, the view and the roster.
     */
    private String rename;

    /**
     * Server profile, null until the first successful load. onClick ignores every click while it
     * is null, and setUserVisibleHint keeps retrying the load while it stays null.
     */
    private TechnicianInfo technician;


    /**
     * Request code shared by both report pickers started from btnSendReport and matched again in
     * onActivityResult.
     */
    private static final int GETREPORT_RESULT = 11;

    /**
     * What values mHandler receives from the report-send callback: 12 for success and 13 for
     * failure.
     */
    private static final int SEND_REPORT_SUCCESS = 12;
    private static final int SEND_REPORT_FAILED = 13;

    private ChatRoom chatRoom;

    private FriendsAddDialog friendsAddDialog;
    LayoutInflater myinflater;
    /**
     * Snapshot of the current car, read here and refreshed by hasSN and by the vehicle-supplement
     * success callback before remote diagnosis decides what to do.
     */
    private CarCord mCarCord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.myinflater = inflater;
      friendsAddDialog = new FriendsAddDialog();

        View view = inflater.inflate(R.layout.technicianinformation_base,
                container, false);
        // The same three event ids are matched in onMessageReceive and removed in onDestroy, so
        // all three places must change together.
        Singlton.getInstance(FriendsEventManager.class).addListener(this, new int[]{4377, 4385, 4384});

        mCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        // init must run before readLocalData, because readLocalData writes into the views and uses
        // utils and headConfig, all of which init creates.
        init(view);
    readLocalData();
        return view;
    }


    /**
     * Pre-fills the page from the cached contact row so something shows before the network profile
     * arrives, and decides whether the add-friend button is offered.
     */
    private void readLocalData(){
        // When the user is not logged in, nothing is read and btnAddToFriend stays hidden, as init
        // left it.
        if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            ContactDao contactDao = DaoMaster.getInstance().getSession().getContactDao();
            ContactEntity entity = contactDao.queryContact(userid);
            if(entity != null){
                txtMemoName.setTag(entity.getContactId());
                if (entity.getNick_name() != null) {
                    txtNickName.setText(entity.getNick_name());
                }

                if (entity.getUser_name() != null) {
                    txtUserName.setText(entity.getUser_name());
                }

                if (entity.getRename() != null) {
                    txtMemoName.setText(entity.getRename());
                }

                // Only the string "1" selects the male label; any other value, including null,
                // shows the female label.
                if ("1".equals(entity.getSex())) {
                    txtSex.setText(getResources().getString(
                            R.string.personal_infomation_sex_male));
                } else {
                    txtSex.setText(getResources().getString(
                            R.string.personal_infomation_sex_female));
                }

                // Roles is parsed as an integer and bit value 32 is tested: for example "33" gives
                // 33 & 32 = 32, so the badge shows, while "1" gives 0 and leaves it as laid out.
                if (!StringUtils.isEmpty(entity.getRoles()) && (Integer.parseInt(entity.getRoles()) & 32) != 0) {
                    imgViewGoloCheck.setVisibility(View.VISIBLE);
                }

                StringBuffer area_sb = new StringBuffer();

                // Area prefers province + city, then country + province, then country alone. For
                // example, province "P" with city "C" gives "PC"; province "P" with only country
                // "N" gives "NP".
                if (!StringUtils.isEmpty(entity.getProvince())
                        && !StringUtils.isEmpty(entity.getCity())) {
                    area_sb.append(entity.getProvince());
                    area_sb.append(entity.getCity());
                } else if (!StringUtils.isEmpty(entity.getCountry()) && !StringUtils.isEmpty(entity.getProvince())) {
                    area_sb.append(entity.getCountry());
                    area_sb.append(entity.getProvince());
                }else{
                    area_sb.append(entity.getCountry());
                }
                // StringBuffer.append writes a null String as the text "null", so a missing
                // country in the last branch would show "null"; replaceAll strips it, leaving an
                // empty area.
                txtArea.setText(area_sb.toString().replaceAll("null", ""));
                if (!StringUtils.isEmpty(entity.getSignature())) {
                    txtSign.setText(entity.getSignature());
                }
                if (!StringUtils.isEmpty(entity.getContactId())) {
                    String path = UserFaceUtils.getFaceThumbnailUrl(entity.getContactId(), entity.getFace_ver(),entity.getReg_zone());
                    utils.display(imgViewPhoto, path, headConfig);
                }

                if (!StringUtils.isEmpty(entity.getMobile())) {
                    txtContact.setText(entity.getMobile());
                }
                // A stored contact hides the add button. The call button is shown only with a
                // mobile number, labelled with the call string, a space and the number.
                btnAddToFriend.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(entity.getMobile())) {
                    btnCall.setVisibility(View.VISIBLE);
                    btnCall.setText(getString(R.string.call) + " " + entity.getMobile());
                }else{
                    btnCall.setVisibility(View.GONE);
                }
            }else{
                // No cached contact. The seller app hides the add, send-report and middle button
                // row entirely; other apps offer the add button, with wording that depends on
                // whether this is the technician app.
                if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
                    btnAddToFriend.setVisibility(View.GONE);
                    btnSendReport.setVisibility(View.GONE);
                    midBtn_ll.setVisibility(View.GONE);
                }else {
                    btnAddToFriend.setVisibility(View.VISIBLE);
                    if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
                        btnAddToFriend.setText(R.string.personal_infomation_add_friend_tech);
                    } else {
                        btnAddToFriend.setText(R.string.personal_infomation_add_friend);
                    }
                }
            }

        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The null checks keep ti and fi from being rebuilt if the fragment is attached again.
        if (ti == null) {

           ti = new TechnicianInformationInterface(
                    getActivity());
        }
        if (fi == null) {
           fi = new FriendInformationInterface(getActivity());
        }

        // getArguments must not be null here. A ChatRoom argument takes priority over target_id;
        // with neither present, userid keeps its earlier value, which is null on the first attach.
        Bundle bundle =getArguments();
        if(bundle.getParcelable("ChatRoom")!=null){
            chatRoom = bundle.getParcelable("ChatRoom");
            userid = chatRoom.getId();
        }else if(bundle.getString("target_id")!=null){
            userid=bundle.getString("target_id");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when attached, visible and no profile is held yet. Because technician is set
        // only on stateCode 4, a failed load is retried the next time the page becomes visible.
        if ((getActivity() != null) && (isVisibleToUser)) {
            if(technician == null) {
                // The progress dialog opened here is dismissed by loadingData on both the offline
                // path and the response path.
                GoloProgressDialog.showProgressDialog(getActivity(), getActivity().getResources().getString(com.renvenix.golo3.map.R.string.string_loading));
                loadingData(userid);
            }
        }

    }

    private void loadingData(String target_id) {

        // When there is no network, no request is made: the dialog is closed and a long toast asks
        // the user to check the connection.
        if (!Utils.isNetworkAccessiable(getActivity())) {
            GoloProgressDialog.dismissProgressDialog(getActivity());
            Toast.makeText(
                    getActivity(),
                    getString(R.string.personal_infomation_check_net),
                    Toast.LENGTH_LONG).show();
        } else {
           ti.getTechnicianInfo(target_id,
                    LanguageUtils.getLanguage(),
                    new HttpResponseEntityCallBack<TechnicianInfo>() {

                        @Override
                        public void onResponse(int stateCode, int cmdCode,
                                               int code, String msg,
                                               TechnicianInfo result) {
                            // Only stateCode 4 stores and renders the result; the dialog is
                            // dismissed whatever the state code is.
                            if (stateCode == 4) {
                                technician = result;
                                initData(technician);

                            }
                            GoloProgressDialog.dismissProgressDialog(getActivity());

                        }
                    });
        }
    }

    /**
     * Binds every view, creates the image loader and its two display configs once, adjusts buttons
     * per app id and wires all clicks to this fragment.
     */
    private void init(View view) {

        txtlineProfession = (TextView) view
                .findViewById(R.id.txtlineProfession);
        txtlineArea = (TextView) view.findViewById(R.id.txtlineArea);
        txtlineInterest = (TextView) view.findViewById(R.id.txtlineInterest);
        txtlineStyle = (TextView) view.findViewById(R.id.txtlineStyle);

        txtlinePersonalStyle = (TextView) view
                .findViewById(R.id.txtlinePersonalStyle);
        txtlineContact = (TextView) view
                .findViewById(R.id.txtlineContact);
        txtlineDriverYear = (TextView) view
                .findViewById(R.id.txtlineDriverYear);
        txtlineCar = (TextView) view
                .findViewById(R.id.txtlineCar);

        rlSign = (RelativeLayout) view.findViewById(R.id.rlSign);
        rlContact = (RelativeLayout) view
                .findViewById(R.id.rlContact);
        rlInterest = (RelativeLayout) view
                .findViewById(R.id.rlInterest);
        rlProfession = (RelativeLayout) view
                .findViewById(R.id.rlProfession);
        rlsPersonalStyle = (RelativeLayout) view
                .findViewById(R.id.rlPersonalStyle);
        rlArea = (RelativeLayout) view.findViewById(R.id.rlArea);
        rlStyle = (RelativeLayout) view.findViewById(R.id.rlStyle);
        rlDriverYear = (RelativeLayout) view.findViewById(R.id.rlDriverYear);
        rlCar = (RelativeLayout) view.findViewById(R.id.rlCar);

        txtNickName = (TextView) view.findViewById(R.id.txtNickName);
        txtUserName = (TextView) view.findViewById(R.id.txtUserName);
        txtSign = (TextView) view.findViewById(R.id.txtSign);
        txtRepairLevel = (TextView) view.findViewById(R.id.txtRepairLevel);
        txtRepairType = (TextView) view.findViewById(R.id.txtRepairType);
        txtWorkTime = (TextView) view.findViewById(R.id.txtWorkTime);
        txtSex = (TextView) view.findViewById(R.id.txtSex);
        txtArea = (TextView) view.findViewById(R.id.txtArea);
        txtAge = (TextView) view.findViewById(R.id.txtAge);
        txtInterest = (TextView) view.findViewById(R.id.txtInterest);
        txtMemoName = (TextView) view.findViewById(R.id.txtMemoName);
        txtEdit = (TextView) view.findViewById(R.id.txtEdit);
        txtContact = (TextView) view.findViewById(R.id.txtContact);
        txtCallLine = (TextView) view.findViewById(R.id.txtlineCall);

        rlStyle = (RelativeLayout) view.findViewById(R.id.rlStyle);
        btnSendRemoteDiag = (Button) view.findViewById(R.id.btnSendRemoteDiag);
        btnOrderDiagInDoor = (Button) view.findViewById(R.id.order_diag_in_door);
        btnSendReport =(Button) view.findViewById(R.id.btnSendReport);
       // The technician app relabels the report button; the click handler likewise picks a
       // different report picker for that app.
       if(ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
            btnSendReport.setText(R.string.technician_send_report);
        }
        midBtn_ll = (LinearLayout) view.findViewById(R.id.midbtn_layout_ll);
        if (photoList == null) {
            photoList = new ArrayList<ImageView>();
        }

        // FinalBitmap is created lazily and released in onDestroy; onPause and onResume forward to
        // it while it exists.
        if (utils == null) {
            utils = new FinalBitmap(getActivity());
        }

        // headConfig shows the square default head while the avatar loads or fails; defaultConfig
        // does the same with a generic image for album thumbnails.
        if (headConfig == null) {
            headConfig = new BitmapDisplayConfig();
            headConfig.setLoadfailDrawable(getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
            headConfig.setLoadingDrawable(getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
        }

        if (defaultConfig == null) {
            defaultConfig = new BitmapDisplayConfig();
            defaultConfig.setLoadfailDrawable(getResources().getDrawable(R.drawable.golo_other_default_image));
            defaultConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.golo_other_default_image));
        }

        // The indexed adds place the four thumbnail views at positions 0 to 3, matching the index
        // i used by the album loop in initData.
        photoList.add(0, (ImageView) view.findViewById(R.id.imgViewPhotoOne));
        photoList.add(1, (ImageView) view.findViewById(R.id.imgViewPhotoTwo));
        photoList
                .add(2, (ImageView) view.findViewById(R.id.imgViewPhotoThree));
        photoList.add(3, (ImageView) view.findViewById(R.id.imgViewPhotoFour));

        imgViewPhotoGroup = (ImageView) view
                .findViewById(R.id.imgViewPhotoGroup);
        imgViewPhoto = (ImageView) view.findViewById(R.id.imgViewPhoto);
        imgViewGoloCheck = (ImageView) view.findViewById(R.id.imgViewGoloCheck);

        imgViewPhoto.setOnClickListener(this);

        // This seller check trims and ignores case, and hides both the call separator line and the
        // remote diagnosis button.
        if( ApplicationConfig.APP_ID.trim().equalsIgnoreCase(ApplicationConfig.SELLER_APP_ID)){
            txtCallLine.setVisibility(View.GONE);
            btnSendRemoteDiag.setVisibility(View.GONE);
        }

        rlStyle.setOnClickListener(this);
        txtMemoName.setOnClickListener(this);
        txtEdit.setOnClickListener(this);

        btnAddToFriend = (Button) view.findViewById(R.id.btnAddToFriend);
        btnCall = (Button) view.findViewById(R.id.btnCall);
        // The add-friend button starts hidden; readLocalData shows it only when the logged-in user
        // has no cached contact for userid.
        btnAddToFriend.setVisibility(View.GONE);
        btnAddToFriend.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnSendRemoteDiag.setOnClickListener(this);
        btnOrderDiagInDoor.setOnClickListener(this);
        btnSendReport.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initData(TechnicianInfo technicianInfo) {
        // The getActivity check matters because this runs from the network callback, which can
        // arrive after the fragment has been detached.
        if ((technicianInfo != null) && (getActivity() != null)) {
            txtMemoName.setTag(technicianInfo.getUser_id());

            if (!StringUtils.isEmpty(technicianInfo.getNick_name())) {
                txtNickName.setText(technicianInfo.getNick_name());
                BaseActivity activity = (BaseActivity) getActivity();
                activity.setTitle(technicianInfo.getNick_name());
            }

            if (!StringUtils.isEmpty(technicianInfo.getUser_name())) {
                txtUserName.setText(technicianInfo.getUser_name());
            }

            // This runs after the nick-name block, so a non-empty memo name wins the activity
            // title; for example, nick "A" with memo "B" leaves the title as "B".
            if (!StringUtils.isEmpty(technicianInfo.getMemoname())) {
                txtMemoName.setText(technicianInfo.getMemoname());
                BaseActivity activity = (BaseActivity) getActivity();
                activity.setTitle(technicianInfo.getMemoname());
            }

            if ("1".equals(technicianInfo.getSex())) {
                txtSex.setText(getActivity().getResources().getString(
                        R.string.personal_infomation_sex_male));
            } else {
                txtSex.setText(getActivity().getResources().getString(
                        R.string.personal_infomation_sex_female));
            }

            if(!StringUtils.isEmpty(technicianInfo.getRole())  && (Integer.parseInt(technicianInfo.getRole()) & 32 )!= 0 ){
                imgViewGoloCheck.setVisibility(View.VISIBLE);
            }

            StringBuffer area_sb = new StringBuffer();
            // Same area fallback as readLocalData, but the area row and its separator are shown
            // only when a branch matches. With no country, province or city, the row keeps its
            // layout visibility and the text is empty.
            if (!StringUtils.isEmpty(technicianInfo.getProvince())
                    && !StringUtils.isEmpty(technicianInfo.getCity())) {
                area_sb.append(technicianInfo.getProvince());
                area_sb.append(technicianInfo.getCity());
                rlArea.setVisibility(View.VISIBLE);
                txtlineArea.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(technicianInfo.getCountry()) && !StringUtils.isEmpty(technicianInfo.getProvince())) {
                area_sb.append(technicianInfo.getCountry());
                area_sb.append(technicianInfo.getProvince());
                rlArea.setVisibility(View.VISIBLE);
                txtlineArea.setVisibility(View.VISIBLE);
            }else if (!StringUtils.isEmpty(technicianInfo.getCountry())) {
                area_sb.append(technicianInfo.getCountry());
                rlArea.setVisibility(View.VISIBLE);
                txtlineArea.setVisibility(View.VISIBLE);
            }
            txtArea.setText(area_sb.toString().replaceAll("null", ""));
            if (!StringUtils.isEmpty(technicianInfo.getSignature())) {
                txtSign.setText(technicianInfo.getSignature());
                rlSign.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(technicianInfo.getUser_id())) {
                String path = UserFaceUtils.getFaceThumbnailUrl(technicianInfo.getUser_id(), technicianInfo.getFace_ver(),technicianInfo.getReg_zone());
                utils.display(imgViewPhoto, path);
            }

            // Without a mobile number, the call separator and call button are hidden; with one,
            // the number fills the contact field that btnCall later dials.
            if (!StringUtils.isEmpty(technicianInfo.getMobile())) {
                txtContact.setText(technicianInfo.getMobile());
                btnCall.setText(getString(R.string.call) + " "
                        + technicianInfo.getMobile());
            }else {
                txtCallLine.setVisibility(View.GONE);
                btnCall.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(technicianInfo.getAge())) {
                txtAge.setText(technicianInfo.getAge());
            }

            if (!StringUtils.isEmpty(technicianInfo.getHobby())) {
                txtInterest.setText(technicianInfo.getHobby());
                txtlineInterest.setVisibility(View.VISIBLE);
                rlInterest.setVisibility(View.VISIBLE);
            }

            if (technicianInfo.getPhoto_album() != null) {

                // The bound is min(album size, 3), so an album of 5 fills indices 0 to 2 and the
                // fourth thumbnail view is never used here.
                for (int i = 0; i < (technicianInfo.getPhoto_album().size() > 3 ? 3
                        : technicianInfo.getPhoto_album().size()); i++) {
                    // Entries whose thumb URL is null or the literal text "null" are skipped and
                    // their thumbnail view keeps its layout visibility.
                    if ((technicianInfo.getPhoto_album().get(i)
                            .getThumb_url() != null)
                            && !(technicianInfo.getPhoto_album().get(i)
                            .getThumb_url().toString()).equals("null")) {
                        photoList.get(i).setVisibility(View.VISIBLE);
                        utils.display(photoList.get(i), technicianInfo.getPhoto_album().get(i).getThumb_url(), defaultConfig);
                    }

                }
                // The style section and its separators appear whenever the album is non-empty,
                // even if every entry was skipped above.
                if(technicianInfo.getPhoto_album().size()>0){
                    rlsPersonalStyle.setVisibility(View.VISIBLE);
                    rlStyle.setVisibility(View.VISIBLE);
                    txtlineStyle.setVisibility(View.VISIBLE);
                    txtlinePersonalStyle.setVisibility(View.VISIBLE);
                }
            }

            // 不在联系人列表中时加入
            RosterEntity re = DaoMaster.getInstance().getSession().getRosterDao().queryRoster(technicianInfo.getUser_id(), RosterDao.Type.single);
            // When no single-chat roster row exists for this user, one is built from the profile
            // with the ROSTER_VMT roster role and the avatar thumbnail URL, then saved.
            if(re == null){
                ContactDao contactDao = DaoMaster.getInstance().getSession().getContactDao();
                RosterEntity re1= new RosterEntity(technicianInfo.getUser_id(), RosterDao.Type.single.name());
                re1.setUser_id(technicianInfo.getUser_id());
                re1.setNick_name(technicianInfo.getNick_name());
                re1.setFace_url(UserFaceUtils.getFaceThumbnailUrl(technicianInfo.getUser_id(), technicianInfo.getFace_ver(),technicianInfo.getReg_zone()));
                re1.setRoster_roles(MessageContent.ROSTER_VMT);
                re1.setRoles(technicianInfo.getRole());
                DaoMaster.getInstance().getSession().getRosterDao().saveRoster(re1);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped first, then every click is ignored until the profile has
        // loaded.
        if (Utils.isTooWorryClick()) {
            return;
        }
        if(technician==null){
            return ;
        }
        switch (v.getId()) {
            case R.id.btnAddToFriend:
                // The progress dialog opened here is closed in onMessageReceive when one of the
                // friend events arrives.
                if (Utils.isNetworkAccessiable(getActivity())) {
                    GoloProgressDialog.showProgressDialog(getActivity(),getResources().getString(com.renvenix.golo3.map.R.string.string_loading));


                    Singlton.getInstance(FriendsRequest.class).addFriend(getActivity(), technician.getUser_id(), technician.getNick_name());
                } else {
                    Toast.makeText(getActivity(), R.string.no_network_info,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgViewPhoto:
                // The avatar viewer receives a one-item list holding the full-size and thumbnail
                // face URLs, opened at position 0.
                ArrayList<MessageObj> mesList =new ArrayList<>();
                MessageObj mesObj =new MessageObj();

                mesObj.setUri(UserFaceUtils.getFaceUrl(technician.getUser_id(), technician.getFace_ver(),technician.getReg_zone()));
                mesObj.setThumb(UserFaceUtils.getFaceThumbnailUrl(technician.getUser_id(), technician.getFace_ver(),technician.getReg_zone()));
                if(mesObj.getUri()==null && mesObj.getThumbPath()==null){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.load_failure), Toast.LENGTH_SHORT).show();
                    return ;
                }
                mesList.add(mesObj);

                Intent tmpIntent = new Intent(Intent.ACTION_VIEW);

                tmpIntent.putExtra("BUNDLE", mesList);
                tmpIntent.putExtra("IMAGEPOSITION", 0);
                tmpIntent.setClass(getActivity(), ShowImageDetailActivity.class);
                startActivity(tmpIntent);
                break;
            // Tapping the memo name and tapping the edit label both open the same editor, anchored
            // at txtMemoName.
            case R.id.txtMemoName:
                openPopupWindow(txtMemoName);
                break;
            case R.id.txtEdit:
                openPopupWindow(txtMemoName);
                break;
            case R.id.rlStyle:// 生活照片
                Intent PhotoAlbumIntent = new Intent(getActivity(),PhotoAlbumActivity.class);
                PhotoAlbumIntent.putExtra("userId", technician.getUser_id());
                startActivity(PhotoAlbumIntent);
                break;
            case R.id.btnCancel:
                popupWindow.dismiss();
                break;
            case R.id.btnSure:
                // The trimmed text may be empty; setMemoName then clears the memo and falls back
                // to the nick name for the title.
                setMemoName(etxtContent.getText().toString().trim());
                break;
            case R.id.btnCall:

                // Dials whatever txtContact currently shows, so nothing happens when the number is
                // empty.
                if (!StringUtils.isEmpty(txtContact.getText().toString())) {
                    Utils.actionCall(getActivity(),txtContact.getText().toString());
                }
                break;
            case R.id.btnSendRemoteDiag:
                // For three specific app ids the device serial is read from preferences keyed by
                // the current user's id, with "" as the default. Any other app goes through the
                // car and connector checks below.
                if (ApplicationConfig.APP_ID.equals("1423")||ApplicationConfig.APP_ID.equals("1424")||ApplicationConfig.APP_ID.equals("141")){
                    String serialNo = SharedPreference.getInstance().getString(getActivity(), Singlton.getInstance(UserInfoManager.class).getUserId(), "");
                    // With a stored serial, the master flag is cleared before the remote-start
                    // broadcast is sent.
                    if (!StringUtils.isEmpty(serialNo)) {
                        DiagnoseUtils.setMasterFlag(false);
                        getActivity().sendBroadcast(new Intent("askfor_remote_start"));
                    } else {
                        // Without a serial, the dialog's submit opens the device-registration
                        // screen named in ApplicationConfig, cancel opens a purchase page in the
                        // browser, and close does nothing.
                        SuggestedDialog dialog = new SuggestedDialog(getActivity(), new SuggestedDialog.DialogListener() {
                            @Override
                            public void onSumit(int action) {

                                Intent intent = new Intent();
                                intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getRegister_device_class_name());
                                startActivity(intent);
                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onCancel() {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store.example/"));
                                startActivity(intent);
                            }
                        });
                        // The title and buttons are set after show(), on the already visible
                        // dialog.
                        dialog.show();
                        dialog.setClose();
                        dialog.setTitle(R.string.technician_no_devices);
                        dialog.setCancelButton(R.string.buy_now);
                        dialog.setSubmitButton(R.string.activated_immediately, 1);
                    }
                }else {
                    // hasSN also refreshes mCarCord, so the checks below read the current car, and
                    // a true result guarantees mCarCord is not null.
                    if (hasSN()) {
                        // Only when both the VIN and the production year are empty does the user
                        // first complete the vehicle data; otherwise diagnosis starts once the
                        // car, connector and mini-diag checks pass.
                        if (CommonUtils.isEmpty(mCarCord.getCar_brand_vin()) && CommonUtils.isEmpty(mCarCord.getCar_producing_year())) {
                            Intent intent = new Intent(getActivity(), VehicleSuppleActivity.class);
                            // The listener is set statically before the activity starts. onsuccess
                            // re-reads the current car, and onRemote repeats the same
                            // check-then-broadcast as the direct path.
                            VehicleSuppleActivity.setUpdateListener(new VehicleSuppleActivity.UpdateListener() {
                                @Override
                                public void onsuccess() {
                                    mCarCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
                                }

                                @Override
                                public void onRemote() {
                                    if (DiagnoseProcessManager.checkCarAndConnectorAndminidiag(getActivity())) {
                                        getActivity().sendBroadcast(new Intent("askfor_remote_start"));
                                    }
                                }
                            });
                            intent.putExtra("car", mCarCord);
                            intent.putExtra("remote", true);
                            startActivity(intent);
                        } else {
                            if (DiagnoseProcessManager.checkCarAndConnectorAndminidiag(getActivity())) {
                                getActivity().sendBroadcast(new Intent("askfor_remote_start"));
                            }
                        }
                    } else {
//                去激活
                        startActivity(new Intent(getActivity(), ConnectorActivateActivity.class));

                    }
                }
                break;

            case R.id.order_diag_in_door:

                // The technician's user id is passed as techId so the door-to-door order screen
                // knows who it is for.
                Intent subsIntent = new Intent(getActivity(), DiagDoorInSubmitActivity.class);

                subsIntent.putExtra("techId", technician.getUser_id());
                startActivity(subsIntent);
                break;
            case R.id.btnSendReport:
                //发送报告


                if(ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
                    // The technician app opens its report screen by class name with a
                    // select_report extra; other apps open MyReportActivity with the GET_REPORT
                    // action. Both return through onActivityResult under GETREPORT_RESULT.
                    Intent intentReport = new Intent();
                    intentReport.setClassName(ApplicationConfig.packageName,ApplicationConfig.getTechnician_Report());
                    intentReport.putExtra("select_report","select_report");
                    startActivityForResult(intentReport, GETREPORT_RESULT);

                }else{
                    Intent reportIntent = new Intent(getActivity(), MyReportActivity.class);
                    reportIntent.setAction("GET_REPORT");
                    startActivityForResult(reportIntent, GETREPORT_RESULT);
                }

                break;
        }
    }

    /**
     * True only for a logged-in user whose current car has a non-empty serial number. As a side
     * effect, mCarCord is replaced with the current car on every logged-in call.
     */
    private boolean hasSN() {
        if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            mCarCord =Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
            if(mCarCord != null && !CommonUtils.isEmpty(mCarCord.getSerial_no())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 修改名称
     */
    private void setMemoName(final String memoname) {

        // The value is stored in a field before the request so the asynchronous callback applies
        // exactly what was submitted.
        rename = memoname;

        fi.setFriendMemoName(userid, memoname, new HttpResponseCallBack() {

            @Override
            public void onResponse(int stateCode, int cmdCode, int code,
                                   String msg) {
                // Success needs both stateCode 4 and code 0; anything else only toasts a failure
                // and leaves the popup open for another try.
                if (stateCode == 4 && code == 0) {
                    Toast.makeText(
                            getActivity(),
                            getResources()
                                    .getString(
                                            R.string.personal_infomation_update_success),
                            Toast.LENGTH_SHORT).show();
                    technician.setMemoname(rename);
                    txtMemoName.setText(rename);
                    BaseActivity activity = (BaseActivity) getActivity();

                    // The new memo is also written to the roster row for userid, and history
                    // listeners are notified so chat lists can show the new name.
                    RosterEntity re =  MessageContent.getRoster(userid);
                    re.setRename(rename);
                    DaoMaster.getInstance().getSession().getRosterDao().saveRoster(re);
                    WorkTask.notifyMessageHistoryListener();

                    // A non-empty memo becomes the title. An empty one shows the "none set"
                    // placeholder, which setEditText strips again when the editor reopens, and
                    // restores the nick name as the title.
                    if (!StringUtils.isEmpty(rename)) {
                        activity.setTitle(rename);
                    } else {
                        txtMemoName.setText(getString(R.string.personal_infomation_none_set));
                        activity.setTitle(technician.getNick_name());
                    }
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(
                                    R.string.personal_infomation_update_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the memo editor only when the anchor is txtMemoName; any other view reuses the
     * previous popupView. The edit fields and button listeners are wired before the window shows.
     */
    private void openPopupWindow(View view) {
        if (view.getId() == R.id.txtMemoName) {
            popupView = (RelativeLayout) myinflater.inflate(R.layout.personalinformation_text_edit,
                    null);
            etxtContent = (EditText) popupView
                    .findViewById(R.id.etxtContent);
            btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            btnSure = (Button) popupView.findViewById(R.id.btnSure);
            btnSure.setOnClickListener(this);
            btnSure.setTag(Integer.valueOf("17"));
            setEditText(
                    getString(R.string.personal_infomation_input)
                            + getString(R.string.personal_infomation_memo),
                    1, txtMemoName.getText().toString());
        }

        // A full-screen window with SOFT_INPUT_ADJUST_RESIZE lets the keyboard resize the editor
        // instead of covering it, and setFocusable(true) lets the EditText receive typing.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update();
    }

    /**
     * Prepares the single editor field: a hint, a line count, and the current text with the "none
     * set" placeholder removed. The cursor is placed at the end and the soft keyboard is toggled
     * open.
     */
    private void setEditText(String lintText, int lines, String content) {
        etxtContent.setHint(lintText);
        etxtContent.setLines(lines);
        etxtContent.setText(content.replace(
                getString(R.string.personal_infomation_none_set), ""));
        etxtContent.setFocusable(true);
        // The selection uses the length of the stripped text, so for a placeholder-only memo the
        // cursor sits at position 0 of an empty field.
        etxtContent.setSelection(content.replace(
                getString(R.string.personal_infomation_none_set), "")
                .length());


            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image loader's memory cache is cleared and its pending tasks stopped before it is
        // dropped; onPause and onResume then skip it.
        if (utils != null) {
            utils.clearMemoryCache();
            utils.exitTasksEarly(true);
            utils = null;
        }

        if(ti!=null){
            ti.destroy();
        }
        if(fi!=null){
            fi.destroy();
        }
        // The same three event ids registered in onCreateView are removed, so no events reach a
        // destroyed fragment.
        Singlton.getInstance(FriendsEventManager.class).removeListener(this, 4377, 4385, 4384);
    }


    @Override
    public void onPause() {
        super.onPause();
        if(utils!=null){
            utils.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(utils!=null){
            utils.onResume();
        }
    }


    /**
     * Friend events follow the add request from onClick. 4377 closes the dialog, toasts success
     * and hides the add button; 4385 closes it and toasts failure; 4384 asks the user for a
     * request message.
     */
    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        switch (eventID) {
            case 4377:
                GoloProgressDialog.dismissProgressDialog(getActivity());
                Toast.makeText(getActivity(), getString(R.string.friends_add_friends_success),Toast.LENGTH_LONG).show();
                btnAddToFriend.setVisibility(View.GONE);
                break;
            case 4385:
                GoloProgressDialog.dismissProgressDialog(getActivity());
                Toast.makeText(getActivity(), getString(R.string.friends_add_friends_fail),Toast.LENGTH_LONG).show();
                break;
            case 4384:
                friendsAddDialog.showDialog(getActivity(), new SubmitDialog.DialogListener() {

                    // Confirm closes both dialogs and, when online, sends a friend request with
                    // the text the user typed, toasting that it was sent without waiting for a
                    // reply.
                    @Override
                    public void confirm() {
                        GoloProgressDialog.dismissProgressDialog(getActivity());
                        friendsAddDialog.dissMissDialog();

                        if (Utils.isNetworkAccessiable(getActivity())) {
                            Singlton.getInstance(FriendsRequest.class).addFriendsRequest(getActivity(),technician.getUser_id(),technician.getNick_name(), friendsAddDialog.getContent());
                            Toast.makeText(getActivity(), getString(R.string.cargroup_infomation_apply_send_success), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.no_network_info, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void cancel() {
                        GoloProgressDialog.dismissProgressDialog(getActivity());
                        friendsAddDialog.dissMissDialog();
                    }
                });
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled picker, is ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case GETREPORT_RESULT:
                ReportItem item = null;
                // A report is used only if the returned intent carries a REPORT extra; otherwise
                // item stays null and nothing is sent.
                if(data != null && data.hasExtra("REPORT")) {
                    item = (ReportItem) data.getExtras().get("REPORT");
                }
                if(item != null){
                    // 发送给单聊
                    List<String> userIds = new ArrayList<String>();
                    // The report goes only to userid as a single chat. The JSON always carries the
                    // url and title; post, report id and type are added only when post_id is
                    // non-empty and not "0".
                    userIds.add(userid);
                    try {
                        JSONObject object = new JSONObject();
                        object.put("url",item.getUrl());
                        object.put("title_name",item.getCar_num_theme());
                        if(!StringUtils.isEmpty(item.getPost_id()) && !item.getPost_id().equals("0")){
                            object.put("post_id", item.getPost_id());
                            object.put("report_id", item.getId());
                            object.put("report_type", item.getType());
                        }
                        // The send outcome is posted to mHandler rather than shown here, and any
                        // exception while building the JSON is printed and the send is skipped.
                        Singlton.getInstance(SendMessageTask.class).sendCheckReportMessage(userIds,getString(R.string.send_diag_report_message_text),object,MessageParameters.Type.single, new SendTask.Callback() {
                            @Override
                            public void sendSuccessfully() {
                                mHandler.sendEmptyMessage(SEND_REPORT_SUCCESS);
                            }

                            @Override
                            public void sendFailed() {
                                mHandler.sendEmptyMessage(SEND_REPORT_FAILED);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }
}
