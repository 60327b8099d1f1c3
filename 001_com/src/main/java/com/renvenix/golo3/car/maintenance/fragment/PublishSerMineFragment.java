/*
 * Shows one page of a pager of repair consultations whose list lives in the shared RepairLogic
 * singleton under this page's fragment_position, so all pages read the same cached data. Becoming
 * visible runs initData, which picks between reusing cached rows, showing a loading state, or
 * clearing and refreshing. Pull-to-refresh and load-more both go through requestData. RepairLogic
 * reports back through onMessageReceive, which fills the adapter or shows an empty, error or login
 * prompt; errorMessClick later acts on that prompt's button text. Detaching marks the newest
 * record read and unregisters the listener.
 */
package com.renvenix.golo3.car.maintenance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.pull.NewDataLogic;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.maintenance.adapter.MaintenanceAdapter;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发布服务
 */
public class PublishSerMineFragment extends ViewPagerFragment implements KJRefreshListener, PropertyListener {
    // 保养接口
    private RepairLogic repairLogic;
    // 列表
    private KJListView kjListView;
    // 列表适配器
    private MaintenanceAdapter adapter;

    /**
     * Page index read from the BUNDLE_INDEX_KEY argument in onAttach and left at 0 when there are
     * no arguments. It selects the RepairLogic cache slot and the per-app request, login and
     * empty-state rules used throughout.
     */
    private int fragment_position;

    private PublishSerActivity activity;

    private TextView consult_time_title;

    /**
     * Last value given to setUserVisibleHint. List results from RepairLogic are ignored while it
     * is false, so hidden pages leave their views alone.
     */
    private Boolean isVisibleToUser = false;

    /**
     * Voice player shared with the adapter. It is stopped when the page is hidden or paused, and
     * destroyed in onDetach.
     */
    private VoicePlayImpl voicePlayImpl;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The hint can arrive before the fragment is added, so data loads here only once it is
        // added. onCreateView repeats the same check for the case where the hint came first.
        if (isVisibleToUser && isAdded()) {
            initData();
        } else {
            if (voicePlayImpl != null) {
                voicePlayImpl.stopPlay();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PublishSerActivity, or this cast throws. Later code calls
        // setMessageVisible, showActivity and tabView on it.
        this.activity = (PublishSerActivity) activity;
        // 逻辑
        repairLogic = Singlton.getInstance(RepairLogic.class);
        // RepairLogic is created once and stored in Singlton, so every page shares one instance
        // and its per-position caches. onAttach then registers this fragment for RepairLogic
        // events 1, 2, 25, 33 and 38.
        if (repairLogic == null) {
            repairLogic = new RepairLogic(activity);
            Singlton.setInstance(repairLogic);
        }
        // 添加监听
        repairLogic.addListener(this, new int[]{1, 2, 25, 33, 38});
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragment_position = bundle.getInt("BUNDLE_INDEX_KEY");
        }
        // 音频播发接口
        voicePlayImpl = new VoicePlayImpl();
        // The adapter is built here, before any view exists, because onActivityCreated and
        // initView both use it. It must come after fragment_position is read, since it receives
        // that value.
        adapter = new MaintenanceAdapter(activity, fragment_position);
        // adapter设置语音播放器接口
        adapter.setVoicePlayListener(voicePlayImpl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadView(R.layout.busi_publish_ser_mine_layout, container, activity);
        initView(view);
        if (isVisibleToUser && isAdded()) {
            initData();
        }
        return view;
    }

    private void requestData(Object... objects) {
        // Login gate: app 122 guards page 1, and every other app guards page 0. Without a login
        // the pull indicator stops, no request is sent, and the login prompt is shown; its button
        // text is what errorMessClick matches to open the login screen.
        if (ApplicationConfig.APP_ID.equals("122") && fragment_position == 1 || !ApplicationConfig.APP_ID.equals("122") && fragment_position == 0) {
            if (Singlton.getInstance(UserInfoManager.class).checkIsLogin() == false) {
                kjListView.stopRefreshData();
                setLoadingProVisible(false, getString(R.string.login_hint_tv_String), getString(R.string.maintenance_immediately_login));
                return;
            }
        }

        Map<String, String> tempMap = new HashMap<String, String>();
        // onRefresh passes "1" as the index. onLoadMore passes nothing, so no index key is sent
        // and paging is left to RepairLogic.
        if (objects != null && objects.length > 0) {
            tempMap.put("index", (String) objects[0]);
        }
        boolean getLocation = false;
        // Page 1 adds consult_type 1 except in app 122. Pages 2 and 3 add consult_type 1 with
        // pflag "0" or "1", but only in app 141. Page 0 sends at most the index.
        switch (fragment_position) {
            case 1: {
                if (!"122".equals(ApplicationConfig.APP_ID)) {
                    tempMap.put("consult_type", String.valueOf(1));
                }
                break;
            }
            case 2: {
                if ("141".equals(ApplicationConfig.APP_ID)) {
                    tempMap.put("consult_type", String.valueOf(1));
                    tempMap.put("pflag", "0");
                }
                break;
            }
            case 3: {
                if ("141".equals(ApplicationConfig.APP_ID)) {
                    tempMap.put("consult_type", String.valueOf(1));
                    tempMap.put("pflag", "1");
                }
                break;
            }

            default:
                break;
        }
        repairLogic.getCurLocationData(getLocation, fragment_position, tempMap);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the adapter from any list already cached for this page, so rows appear before a
        // refresh returns.
        adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), PublishSerMineFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), PublishSerMineFragment.class.getName());
        // Stops any voice clip when the page leaves the foreground.
        if (voicePlayImpl != null) voicePlayImpl.stopPlay();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (adapter != null) {
            adapter.clearCache();
            adapter.stopAnimaition();
        }
        if (voicePlayImpl != null) {
            voicePlayImpl.onDestory();
        }
        if (repairLogic != null) {
            // Marks the newest record read while the cache and the host activity are still
            // reachable. Then it unregisters, so the singleton stops calling this detached
            // fragment.
            processNewData();
            repairLogic.removeListener(this);
        }
    }

    /**
     * 是否有新发的咨询
     */
    private void processNewData() {
        // There is nothing to compare when this page has no cached list.
        if (repairLogic.getCurSharedListInfo(fragment_position) == null) {
            return;
        }
        NewDataLogic newdataLogic = Singlton.getInstance(NewDataLogic.class);
        long requestTime = 0L;
        // New-consultation tracking applies only to app 122 pages 2 and up, and to page 1 in other
        // apps. Each reads its own last-seen time from NewDataLogic.
        if ("122".equals(ApplicationConfig.APP_ID)) {
            if (fragment_position == 0 || fragment_position == 1) {
                return;
            }
            requestTime = newdataLogic.getConsultTime();

        } else {
            if (fragment_position != 1) {
                return;
            }
            requestTime = newdataLogic.getCarConsultTime();
        }

        LinkedHashMap<String, RepairInfo> map = repairLogic.getCurSharedListInfo(fragment_position).getRepairInfos();
        if (map != null) {
            // Only the first value of the LinkedHashMap, in insertion order, is checked. An empty
            // map leaves repairInfo null, which leads to a refresh.
            Iterator<RepairInfo> iter = map.values().iterator();
            RepairInfo repairInfo = null;
            if (iter.hasNext()) {
                repairInfo = iter.next();
            }
            // If the record is at least as recent as the stored time, its created value divided by
            // 1000 is saved as read and the host's marker for this page is hidden. Otherwise the
            // list is refreshed. Example: created 5000 and requestTime 4000 saves 5.
            if ((repairInfo != null) && (repairInfo.getCreated() >= requestTime)) {
                if ("122".equals(ApplicationConfig.APP_ID)) {
                    newdataLogic.setNewDataStateReadConsult(repairInfo.getCreated() / 1000);
                } else {
                    newdataLogic.setNewDataStateRead4ConsultCar(repairInfo.getCreated() / 1000);
                }
                activity.setMessageVisible(fragment_position, false);
            } else {
                onRefresh();
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView(View view) {
        consult_time_title = (TextView) view.findViewById(R.id.consult_time_title);
        kjListView = (KJListView) view.findViewById(R.id.publish_ser_list);
        // Enables the load-more gesture, which calls onLoadMore. Pull-to-refresh calls onRefresh
        // through the listener set next.
        kjListView.setPullLoadEnable(true);
        kjListView.setOnRefreshListener(this);
        kjListView.setAdapter(adapter);
        kjListView.setOnScrollListener(new PauseOnScrollListener(adapter.getFinalBitmap(), true, true));
    }

    @SuppressLint("WrongViewCast")
    private void initData() {
        // The login-gated pages are app 122 page 1, and page 0 in app 141 or the seller app; they
        // always refresh. If RepairLogic's index for the page is 1, cached rows stay, and a
        // spinner shows only when none exist. Otherwise the cache is cleared and the adapter
        // emptied before the refresh.
        if ("122".equals(ApplicationConfig.APP_ID) && fragment_position == 1
                || ("141".equals(ApplicationConfig.APP_ID) || ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) && fragment_position == 0) {
            if (repairLogic.getCurIndex(fragment_position) == 1) {

                if (repairLogic.getCurSharedListInfo(fragment_position) == null) {
                    setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
                }
            } else {
                repairLogic.clear(fragment_position);
                adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
            }
            onRefresh();
        } else {

            // Other pages request data only when the index is 1 and nothing is cached. With cached
            // rows, or with an index other than 1, they only redisplay the cache, hiding the
            // loading view when a list exists.
            if (repairLogic.getCurIndex(fragment_position) == 1) {
                if (repairLogic.getCurSharedListInfo(fragment_position) == null) {
                    setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
                    onRefresh();
                } else {
                    adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
                }
            } else {
                if (repairLogic.getCurSharedListInfo(fragment_position) != null) {
                    setLoadingProVisible(false);
                }
                adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
            }
        }
    }

    @Override
    public void onRefresh() {
        requestData("1");
    }

    @Override
    public void onLoadMore() {
        requestData();
    }

    @Override
    protected void errorMessClick(TextView tvw) {
        // The action is chosen by the prompt's button text, so these strings must match those
        // passed to setLoadingProVisible in requestData and onMessageReceive.
        String txt = tvw.getText().toString();
        if (getString(R.string.maintenance_immediately_login).equals(txt)) {
            // 立刻登录
            activity.showActivity(activity, LoginActivity.class);
        } else if (getString(R.string.maintenance_immediately_publish).equals(txt)) {
            // 立刻发布咨询
            UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);

            if (userInfoManager.checkIsLogin()) {
                VehicleLogic vechile = Singlton.getInstance(VehicleLogic.class);
                // Publishing needs a login and a current car. With a car the host switches to tab
                // page 0; without one a toast appears and the add-car screen opens.
                if (vechile.getCurrentCarCord() != null) {
                    activity.tabView.setCurrentPage(0);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.maintenance_no_car), Toast.LENGTH_SHORT).show();
                    Intent maintenance = new Intent(getActivity(),
                            VehicleAddNewCarsActivity.class);
                    startActivity(maintenance);
                }
            } else {
                activity.showActivity(activity, LoginActivity.class);
            }
        } else if (getString(R.string.cargroup_infomation_click_refresh).equals(txt)) {
            // Retry clears this page's cache, empties the adapter, and loads through onLoadMore
            // without an index.
            setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
            repairLogic.clear(fragment_position);
            adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
            onLoadMore();
        }
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... objects) {
        // Only RepairLogic events are handled. For events 1, 2 and 4, objects[0] is a result tag
        // such as "suc", "nothing" or "fal".
        if (sender instanceof RepairLogic) {
            switch (eventID) {
                // Event 1 is a list load result and is dropped while the page is hidden.
                case 1: {
                    if (isVisibleToUser) {
                        kjListView.stopRefreshData();
                        String tag = (String) objects[0];
                        if (tag.equals("suc")) {
                            // On success the newest record is first checked against the last-seen
                            // time. The list is then redrawn, and consult_time_title is tied to
                            // the records through initTimeItem, which is given the class and
                            // getter names as strings.
                            processNewData();
                            setLoadingProVisible(false);
                            adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
                            if (repairLogic.getCurSharedListInfo(fragment_position) != null) {
                                kjListView.initTimeItem(Arrays.asList(repairLogic.getCurSharedListInfo(fragment_position).getRepairInfos().values().toArray()),
                                        consult_time_title, "RepairInfo", "getList_time_title");
                            }

                        } else if (tag.equals("nothing")) {
                            if (isAdded()) {
                                // The empty prompt appears only when nothing is cached. Page 0 in
                                // app 122 shows no prompt, app 122 page 1 offers publishing, and
                                // every other page offers a retry.
                                if (repairLogic.getCurSharedListInfo(fragment_position) == null) {
                                    if (fragment_position == 0) {
                                        if (!ApplicationConfig.APP_ID.equals("122")) {
                                            setLoadingProVisible(false, getString(R.string.load_data_null), getString(R.string.cargroup_infomation_click_refresh));
                                        }
                                    } else if (fragment_position == 1) {
                                        if (ApplicationConfig.APP_ID.equals("122")) {
                                            setLoadingProVisible(false, getString(R.string.load_data_null), getString(R.string.maintenance_immediately_publish));
                                        } else {
                                            setLoadingProVisible(false, getString(R.string.load_data_null), getString(R.string.cargroup_infomation_click_refresh));
                                        }
                                    } else {
                                        setLoadingProVisible(false, getString(R.string.load_data_null), getString(R.string.cargroup_infomation_click_refresh));
                                    }
                                }
                            }
                        } else if (tag.equals("fal")) {
                            if (isAdded()) {
                                // A failure keeps any cached rows on screen and shows the retry
                                // prompt only for an empty page.
                                if (repairLogic.getCurSharedListInfo(fragment_position) == null) {
                                    setLoadingProVisible(false, getString(R.string.get_data_failure), getString(R.string.cargroup_infomation_click_refresh));
                                }
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    // Event 2 is a reply result; its toasts appear only on the visible, resumed
                    // page.
                    if (isVisibleToUser && isResumed()) {
                        String tag = (String) objects[0];
                        if (tag.equals("suc")) {
                            // 回复成功

                            adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
                            Toast.makeText(activity, R.string.maintenance_reply_suc, Toast.LENGTH_SHORT).show();

                        } else if (tag.equals("fal")) {
                            // 回复失败
                            Toast.makeText(activity, R.string.maintenance_reply_fail, Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }
                case 33: {
                    // Event 33 redraws from the cache even when the page is hidden.
                    adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
                    break;
                }
                case 4: {
                    if (isVisibleToUser && isAdded()) {
                        String result = (String) objects[0];
                        if (result.equals("suc")) {
                            // Event 4 carries the quotation in objects[1] and the record in
                            // objects[2]. Both must be non-null before the quotation is stored
                            // locally and the list redrawn.
                            Quotation quotation = (Quotation) objects[1];
                            RepairInfo repairInfo = (RepairInfo) objects[2];
                            if (quotation != null && repairInfo != null) {
                                repairLogic.setLocalQuotation(quotation, repairInfo);
                                adapter.setData(repairLogic.getCurSharedListInfo(fragment_position));
                            }
                        }
                    }
                    break;
                }
                case 25: {
                    if (isVisibleToUser && isAdded()) {
                        // Event 25 hides the loading view and reruns initData on the visible page.
                        setLoadingProVisible(false);
                        initData();
                    }
                    break;
                }
                case 38: {
                    if (isVisibleToUser) {
                        // Event 38 clears this page and reloads without an index, the same steps
                        // as the retry button.
                        repairLogic.clear(fragment_position);
                        adapter.setData(
                                repairLogic.getCurSharedListInfo(fragment_position));
                        onLoadMore();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
