/*
 * Shows one page of an emergency list inside a view pager, with the page index taken from the
 * fragment arguments. The first time the page becomes visible it asks for the device location.
 * Only a successful fix leads to the request parameters being built and the emergency public list
 * being fetched. The response is handed to the list adapter along with a per-page display type.
 * The fields mPosition, args, result, params and display_type carry state from the lifecycle
 * methods through the location callback to the network callback. Tapping a row opens a single chat
 * when the user is logged in, and the login screen otherwise.
 */
package com.renvenix.golo3.map.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.FindNearbyLogic;
import com.renvenix.golo3.interfaces.map.interfaces.EmergencyInterface;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.map.adapter.FindNearbyListAdapter;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * 应急的公共列表
 */
public class EmergencyListFragment extends ViewPagerFragment {

    private static final String TAG = "xsl";
    /**
     * Page index read from "BUNDLE_INDEX_KEY", and 0 when there are no arguments. It picks the
     * request filter, the display type, the toast texts and the chat role. For example, 0 gives
     * type "1" and display 5, 1 gives type "2" and display 4, and 2 gives sex "3".
     */
    private int mPosition;
    private FindNearbyLogic findNearbyLogic;
    private KJListView kjListView;
    //列表adapter
    private FindNearbyListAdapter nearbyListAdapter = null;
    private Context mContext;
    /**
     * Holds the varargs given to requestData, because the location callback has no other way to
     * pass them on to initRequestParams.
     */
    private Object[] args;
    /**
     * Set to true once the list request is sent and never reset here, so later visibility changes
     * do not fetch again. A location failure (state 1 or 2) leaves it false, so the next time the
     * page is shown it tries again.
     */
    private boolean isGetDate;

    //定位
    private MapLocation listLocation;
    /**
     * Last location delivered to listLocationListen. initRequestParams reads its coordinates, so a
     * fix has to arrive before parameters are built.
     */
    private LocationResult result;
    private EmergencyInterface emergencyInterface;
    private Map<String, String> params;
    /**
     * Set per page in initRequestParams and passed to the adapter with the emergency data.
     * Position 2 does not assign it, so it keeps its previous value, which is 0 at first.
     */
    private int display_type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        GoloLog.e(TAG, "onAttach");
        // Stored here because onCreate builds EmergencyInterface from it, and onAttach runs before
        // onCreate.
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emergencyInterface = new EmergencyInterface(mContext);
        Bundle b = getArguments();
        mPosition = (b != null) ? b.getInt("BUNDLE_INDEX_KEY") : 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetch only when the page turns visible and nothing has been requested yet, so swiping
        // back to the page does not reload it.
        if (isVisibleToUser && !isGetDate) {
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //百度统计
        StatService.onPageStart(getActivity(), EmergencyListFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        //百度统计
        StatService.onPageEnd(getActivity(), EmergencyListFragment.class.getName());
    }

    /**
     * Checks whether the findNearbyLogic map for the current page is empty. Any position other
     * than 0 to 2 counts as empty.
     */
    private boolean isEmpty() {
        boolean isEmpty = true;
        switch (mPosition) {
            case 0:
                isEmpty = findNearbyLogic.shopList.isEmpty();
                break;
            case 1:
                isEmpty = findNearbyLogic.techniciansList.isEmpty();
                break;
            case 2:
                isEmpty = findNearbyLogic.carList.isEmpty();
                break;
        }
        return isEmpty;
    }

    /**
     * Saves the arguments and starts a new location request; the list fetch begins only from the
     * listener. A call with no arguments stores an empty array, and null is stored only when null
     * is passed explicitly.
     */
    private void requestData(Object... args) {
        if (args != null) {
            this.args = args;
        } else {
            this.args = null;
        }
        //请求定位
        listLocation = new MapLocation();
        listLocation.setRequestLocationListener(listLocationListen);
        listLocation.requestLocation(mContext);
    }

    // 定位监听
    private GoloMapListener.OnGoloMapLocationListener listLocationListen = new GoloMapListener.OnGoloMapLocationListener() {

        @Override
        public void onLocationResult(int state, LocationResult location) {
            // Assigned before the state is checked, so failure callbacks also overwrite the stored
            // location.
            result = location;
            switch (state) {
                // State 0 is the success path. Stopping location first prevents repeated callbacks
                // from building parameters again. States 1 and 2 only hide the loading indicator
                // and send nothing.
                case 0:
                    listLocation.locationStop();
                    initRequestParams(args);
                    break;
                case 1:
                    setLoadingProVisible(false);
                    break;
                case 2:
                    setLoadingProVisible(false);
                    break;
            }
        }
    };

    /**
     * Coordinates become strings by concatenating them with "". For example, position 1 gives
     * {lon, lat, type "2"} with display_type 4. Position 2 adds sex "3", calls getDataList for
     * page 1 when findNearbyLogic is set, and then still sends the emergency request.
     */
    private void initRequestParams(Object... args) {
        params = new HashMap<String, String>();
        params.put("lon", "" + result.getLclatlng().getLongitude());
        params.put("lat", "" + result.getLclatlng().getLatitude());
        switch (mPosition) {
            case 0:
                params.put("type", "1");
                display_type = 5;
                break;
            case 1:
                //汽修厂
                params.put("type", "2");
                display_type = 4;
                break;
            case 2:
                params.put("sex", "3");
                if (findNearbyLogic != null) {
                    findNearbyLogic.getDataList(1, params, false, args);
                }
                break;
        }
        // Set before the asynchronous call so that a visibility change while the request is
        // pending does not send a second one.
        isGetDate = true;
        emergencyInterface.getEmergencyPublicList(params, new HttpResponseEntityCallBack<List<LBSNearByUserInfo>>() {
            @Override
            public void onResponse(int state_code, int cmd_code, int code, String msg, List<LBSNearByUserInfo> lbsNearByUserInfos) {
                // The loading indicator is hidden whatever the response holds.
                setLoadingProVisible(false);
                // A non-empty list goes to setEmergencyData with this page's display type. A null
                // or empty list shows a "no more" toast for positions 0 and 1 and nothing for
                // other positions.
                if (lbsNearByUserInfos != null && lbsNearByUserInfos.size() > 0) {
                    nearbyListAdapter.setEmergencyData(lbsNearByUserInfos, display_type);
                } else {
                    switch (mPosition) {
                        case 0:
                            Toast.makeText(mContext, R.string.find_nearby_technicians_nomore, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(mContext, R.string.find_nearby_shops_nomore, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles status messages from a list loader. The value of what selects the list: 1 is
     * technicians with display 5, 3 is shops with display 4, and 4 is cars with display 7. arg[0]
     * carries "suc", "empty", "no_more" or another status. Each case dismisses the progress dialog
     * and stops the list refresh before acting on the status.
     */
    private PropertyListener listener = new PropertyListener() {

        @Override
        public void onMessageReceive(Object sender, int what, Object... arg) {
            switch (what) {
                case 1:
                    GoloProgressDialog.dismissProgressDialog(mContext);
                    // arg[0] must be present and non-null, because toString is called on it.
                    String technician = arg[0].toString();
                    kjListView.stopRefreshData();
                    if ("suc".equals(technician)) {
                        // On "suc", all values of the matching map are copied into the adapter as
                        // a list, so the map's iteration order sets the row order.
                        nearbyListAdapter.setData(Arrays.asList(findNearbyLogic.techniciansList.values().toArray()), 5);
                        setLoadingProVisible(false);
                    } else if ("empty".equals(technician)) {
                        setLoadingProVisible(false, getString(R.string.load_data_null));
                    } else if ("no_more".equals(technician)) {
                        //no_more
                        switch (mPosition) {
                            case 0:
                                Toast.makeText(mContext, R.string.find_nearby_technicians_nomore, Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(mContext, R.string.find_nearby_shops_nomore, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else if (nearbyListAdapter.getLbsNearByUserInfos().size() > 0) {
                        switch (mPosition) {
                            case 0:
                                Toast.makeText(mContext, R.string.find_nearby_technicians_nomore, Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(mContext, R.string.find_nearby_shops_nomore, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else
                        setLoadingProVisible(false, getString(R.string.load_data_null));
                    break;
                case 3:
                    GoloProgressDialog.dismissProgressDialog(mContext);
                    String shops = arg[0].toString();
                    kjListView.stopRefreshData();
                    if ("suc".equals(shops)) {
                        // Same flow as the technician case, using the shop map and display type 4.
                        nearbyListAdapter.setData(Arrays.asList(findNearbyLogic.shopList.values().toArray()), 4);
                        setLoadingProVisible(false);
                    } else if ("empty".equals(shops)) {
                        setLoadingProVisible(false, getString(R.string.load_data_null));
                    } else if ("no_more".equals(shops)) {
                        //no_more
                        Toast.makeText(mContext, R.string.find_nearby_shops_nomore, Toast.LENGTH_SHORT).show();
                    } else if (nearbyListAdapter.getLbsNearByUserInfos().size() > 0) {
                        Toast.makeText(mContext, R.string.find_nearby_shops_nomore, Toast.LENGTH_SHORT).show();
                    } else
                        setLoadingProVisible(false, getString(R.string.load_data_null));
                    break;
                case 4:
                    GoloProgressDialog.dismissProgressDialog(mContext);
                    String car = arg[0].toString();
                    kjListView.stopRefreshData();
                    if ("suc".equals(car)) {
                        // Same flow again, using the car map and display type 7, with a
                        // car-specific "no more" text.
                        nearbyListAdapter.setData(Arrays.asList(findNearbyLogic.carList.values().toArray()), 7);
                        setLoadingProVisible(false);
                    } else if ("empty".equals(car)) {
                        setLoadingProVisible(false, getString(R.string.load_data_null));
                    } else if ("no_more".equals(car)) {
                        //no_more
                        Toast.makeText(mContext, R.string.find_nearby_car_nomore, Toast.LENGTH_SHORT).show();
                    } else if (nearbyListAdapter.getLbsNearByUserInfos().size() > 0) {
                        Toast.makeText(mContext, R.string.find_nearby_car_nomore, Toast.LENGTH_SHORT).show();
                    } else
                        setLoadingProVisible(false, getString(R.string.load_data_null));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loginView = loadView(R.layout.find_nearby_list, container, mContext);
        kjListView = (KJListView) loginView.findViewById(R.id.myKJListView);
        // The loading indicator is shown at once. The location failure path or the list response
        // hides it.
        setLoadingProVisible(true, mContext.getString(com.renvenix.golo3.map.R.string.string_loading));
        kjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter must return LBSNearByUserInfo items here, because the cast would
                // fail for any other type.
                LBSNearByUserInfo item = (LBSNearByUserInfo) parent.getItemAtPosition(position);
                if (item != null) {
                    if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        intent.putExtra("Conversation", "Conversation");
                        ChatRoom chatRoom = new ChatRoom(item.getUser_id(), item.getNick_name(), MessageParameters.Type.single);
                        intent.putExtra("ChatRoom", chatRoom);
                        // Only positions 0 and 1 add a Roles extra, so a chat opened from any
                        // other page carries none.
                        switch (mPosition) {
                            case 0:
                                intent.putExtra("Roles", MessageContent.ROSTER_VMT);
                                break;
                            case 1:
                                intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                                break;
                        }
                        getActivity().startActivity(intent);
                    } else {
                        // If the user is not logged in, only the login screen opens; the chat is
                        // not started afterwards from here.
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        });
        // Must run after kjListView is found, because it attaches the adapter and listeners to it.
        initView();
        return loginView;
    }

    /**
     * Used only by the pause-on-scroll listener set up in initView.
     */
    private FinalBitmap bitmapUtils;

    private void initView() {
        bitmapUtils = new FinalBitmap(mContext);
        nearbyListAdapter = new FindNearbyListAdapter(mContext, true);
        kjListView.setAdapter(nearbyListAdapter);
        // 设置滑动时不加载图片
        kjListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
        // Pull-to-refresh and load-more are both off, because the page fills from a single request
        // with no paging.
        kjListView.setPullRefreshEnable(false);
        kjListView.setPullLoadEnable(false);
    }

    /**
     * Turns pull gestures on or off as requested, sets the hint texts from resources, and stamps
     * the refresh time with the current locale date string.
     */
    private void setRefreshListView(KJListView kjListView, boolean refresh, boolean loading) {
        // 设置下拉、上拉样式
        kjListView.setPullRefreshEnable(refresh);
        kjListView.setPullLoadEnable(loading);
        kjListView.setNormalText(getResources().getString(R.string.pull_normal_title));
        kjListView.setReady(getResources().getString(R.string.pull_ready_title));
        kjListView.setRefreshingText(getResources().getString(R.string.pull_refreshing_title));
        kjListView.setRefreshTime(new Date().toLocaleString());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The location client exists only after requestData has run, hence the null check before
        // finishing it and dropping the reference.
        if (listLocation != null) {
            listLocation.locationFinish();
            listLocation = null;
        }
    }
}
