/*
 * Shows the user's red-envelope balance, three totals and a paged list of entries in three tabs:
 * received, sent, and a third tab chosen by no_use_red_status "2". The fragment shares one
 * AccountLogic with the app and listens to it for events 5, 6 and 8. Tab clicks, pull-to-refresh
 * and load-more call loadData, and each page comes back later through onMessageReceive, which
 * filters it, then appends it to or replaces redParents and pushes the list into
 * RedPackageAdapter. getBill reads the balance separately through RedEnvelopesInterfaces. Tapping
 * a row dispatches on its channel, either to a detail activity or to a red-packet screen through
 * MessageTool built on a base url fetched at start. A non-cancelable dialog with a resend
 * countdown stores an email before the transfer flow can start.
 */
package com.renvenix.golo3.setting.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.favorite.FavoriteLogic;
import com.renvenix.golo3.business.im.mine.logic.AccountLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.maintenance.activity.MaintenanceDetailActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.im.mine.model.AccountData;
import com.renvenix.golo3.interfaces.im.mine.model.RedCarOneEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedDiagnosisEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedDignosEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedEmergencyEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedGoodsEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedJointActivationEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedParent;
import com.renvenix.golo3.interfaces.im.mine.model.RedPathEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedRechargeEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedReportReplyEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedSoftwareEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTaoCanEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedTransferEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedVehicleConsultingEntity;
import com.renvenix.golo3.interfaces.im.mine.model.RedhongbaoRechargeEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.map.activity.RecordMapActivity;
import com.renvenix.golo3.map.activity.RecordRankActivity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.o2o.activity.DataTraOrdDetailActivity;
import com.renvenix.golo3.o2o.activity.EmerOrderDetActivity;
import com.renvenix.golo3.o2o.activity.IndOrderDetailActivity;
import com.renvenix.golo3.o2o.activity.OrderDetMaintActivity;
import com.renvenix.golo3.o2o.activity.OrderDetailActivity;
import com.renvenix.golo3.o2o.activity.OrderDetailDiagDoorInActivity;
import com.renvenix.golo3.o2o.activity.OrderDetailHbRechargeActivity;
import com.renvenix.golo3.report.activity.MyReportAndReplyActivity;
import com.renvenix.golo3.setting.activity.RedPassWordManagerFirstActivity;
import com.renvenix.golo3.setting.activity.RedTransDetailActivity;
import com.renvenix.golo3.setting.activity.RedTransferAccountsActivity;
import com.renvenix.golo3.setting.adapter.RedPackageAdapter;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import message.task.SharePreferenceMsgUtils;

/**
 * Three listener roles meet here: OnItemClickListener for list rows, OnClickToListener for
 * onClickRefresh, and PropertyListener for onMessageReceive. The lifecycle order matters: onAttach
 * obtains and subscribes logic before onCreateView runs init, because init already calls
 * refreshTotalSum and loadData through logic, and their answers must reach this listener.
 */
public class RedEnvelopesFragment extends ViewPagerFragment implements OnItemClickListener, ViewPagerFragment.OnClickToListener, PropertyListener {
    /**
     * Set to the host activity in onAttach and used for every toast, interface object and dialog
     * created later, so nothing that needs a context may run before onAttach.
     */
    private Context mContext;
    /**
     * Built in init after the views are found, used by getBill and checkPayPassword, and destroyed
     * in onDestroy; the field is package-visible, unlike the other interface objects.
     */
    RedEnvelopesInterfaces redenvelopesinterfaces;
    private RegistInterface registInterface;
    private PersonalInformationInterface personalInterface;
    /**
     * Read in onMessageReceive together with isLoadMore: a page is appended only while isLoadMore
     * is true and this flag is false, and when this flag is true a null payload clears the list.
     * Each handler that starts a load sets it to false.
     */
    private boolean isDelete = false;
    /**
     * True only after onLoadMore, so the next event 6 appends its rows; every other load path sets
     * it to false so the next page replaces the list. It also decides whether an empty answer
     * turns off further paging.
     */
    private boolean isLoadMore = false;
    private boolean isOnRefresh = false;
    /**
     * Page number of the last page asked for with load-more. onRefresh and the no-data refresh
     * reset it to 1, and onLoadMore adds one before sending, so starting at 1 the first load-more
     * asks for page "2" with size "10", the next for page "3".
     */
    private int index = 1;
    /**
     * Redtotal shows the floored balance from getBill; total_hd, total_xf and total_sx show the
     * three totals from event 8 with any decimals cut off; subTotaltv names the current tab and is
     * set in loadData.
     */
    private TextView Redtotal, golo_red_desc, golo_trahs, technician_red_help, subTotaltv, subTotal, total_hd, total_xf, total_sx, txtRefresh;
    private LinearLayout get_red_bt, set_red_bt, red_no_use_tv;
    private TextView line_one_tv, line_two_tv;
    /**
     * Passed as the status argument of the three-argument loadData and read in onItemClick, where
     * "1" mostly opens an order or report screen and other values mostly open a red-packet screen
     * instead.
     */
    private String status = "2";// 1发出 2收到
    /**
     * "2" selects the third tab, which loads through the two-argument loadData; the received and
     * sent tabs set it back to "1". Refresh paths and onItemClick read it to pick the request and
     * the red-packet mode.
     */
    private String no_use_red_status = "1";// 2未使用
    String ranktext = "";
    // 数据加载中时屏蔽重复点击
    private volatile boolean isItemClickAbale = true;
    /**
     * Row of tab buttons that switchUnitSize walks to color the selected tab; its child order is
     * fixed by the layout.
     */
    private LinearLayout red_bt_ll;
    /**
     * The same list object is held by redAiAdapter; setData replaces both together, and
     * onMessageReceive mutates this list before calling updataAdapter with it.
     */
    private ArrayList<RedParent> redParents;
    private RedPackageAdapter redAiAdapter;

    /**
     * Pull-to-refresh list; its pull directions are switched off while a request runs and switched
     * back on by event 6.
     */
    private KJListView listView;

    // 绑定手机showdialog
    private Dialog dialog;
    /**
     * Fields of the bind dialog; showBindMobileDiag inflates a new view and overwrites them on
     * each call, and sendCheckCode, BindPhone and the countdown handler read them afterwards.
     */
    private EditText etxtPhone, etxtCheckCode;
    private TextView txtSendMsg;
    private Button btnReSend, btnCheckCode;
    private LinearLayout llBindPhone, llCheckCode;
    /**
     * Obtained in onAttach from the Singlton registry or created there; it issues the list and
     * total requests and delivers their results as events to onMessageReceive.
     */
    private AccountLogic logic = null;
    /**
     * Shown when the current list is empty after a response; its guide text doubles as a retry
     * button wired in init.
     */
    private RelativeLayout nodata;
    /**
     * Base red-packet address, filled in asynchronously by MySearchCallBack after
     * showTimeRedPackage. It stays null until the request succeeds and becomes "" when it fails;
     * the onItemClick branches that check urls != null do nothing while it is still null.
     */
    private String url;

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach so the context is ready as soon as attachment begins;
        // onAttach(Activity) is the older Fragment callback that receives the host activity.
        mContext = activity;
        super.onAttach(activity);
        // Reuses an AccountLogic already registered in Singlton so that other screens and this one
        // share the same instance; only when none exists is a new one created and registered.
        logic = Singlton.getInstance(AccountLogic.class);
        if (logic == null) {
            logic = new AccountLogic(mContext);
            Singlton.setInstance(logic);
        }
        // Subscribes to events 5, 8 and 6 only; all other event ids are never routed here. The
        // subscription is removed in onDestroy, so events stop after the fragment is destroyed.
        logic.addListener(this, new int[]{5, 8, 6});
    }

    /**
     * 获取布局文件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadView comes from ViewPagerFragment; init must run on the inflated view before it is
        // returned because it finds every child view and starts the first requests.
        View view = loadView(R.layout.mine_golo_red_envelopes, container, getActivity());
        init(view);
        // Set to true while this screen exists and set back to false in onDestroy.
        MessageTool.isShow = true;
        return view;
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... objects) {
        // Events can arrive after the fragment has left its activity; the isAdded check keeps
        // getString and view updates from running then, and the sender check ignores events from
        // any other source.
        if (!isAdded() || !(sender instanceof AccountLogic)) {
            return;
        }
        switch (eventID) {
            // Event 5 only refreshes the balance when it carries a payload; an empty payload shows
            // the red_timeout_string message instead.
            case 5:
                if (objects != null && objects.length > 0) {
                    getBill();
                } else {
                    Toast.makeText(mContext, getString(R.string.red_timeout_string), Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                // Event 6 first makes the list visible, ends the refresh animation and turns both
                // pull directions back on, which undoes the setPullLoadEnable(false) or
                // setPullRefreshEnable(false) made in onRefresh and onLoadMore.
                listView.setVisibility(View.VISIBLE);
                listView.stopRefreshData();
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
                if (redParents != null) {
                    // The first payload object is cast to AccountData; a missing payload takes the
                    // same path as a null AccountData, the else branch below.
                    AccountData accountData = objects != null && objects.length > 0 ? (AccountData) objects[0] : null;
                    if (accountData != null) {
                        setLoadingDivProVisible(false);
                        // Each page that arrives with data also triggers a fresh balance read, so
                        // the balance follows list reloads.
                        getBill();
                        List<RedParent> data = accountData.getDataList();
                        if (data != null && data.size() > 0) {
                            // The page size check happens before filtering, so a page of 10 rows
                            // whose channels are all outside the kept set becomes an empty list
                            // here but still counts as a non-empty page: with load-more nothing is
                            // added and paging stays on.
                            data = searchData(data);
                            // Appends only for load-more. Example: after onLoadMore sets
                            // isLoadMore, page 2 is added behind page 1; after a tab click or
                            // refresh, the list is cleared and holds only the new page.
                            if (isLoadMore && !isDelete) {
                                redParents.addAll(data);
                            } else {
                                redParents.clear();
                                redParents.addAll(data);
                            }
                            listView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                        } else {
                            // An empty page during load-more turns paging off, since no further
                            // page is expected; an empty first page clears the list so the no-data
                            // view can show.
                            if (isLoadMore && !isDelete) {
                                listView.setPullLoadEnable(false);
                            } else {
                                redParents.clear();
                            }
                        }
                        // Whatever branch ran above, an empty list swaps the list for the no-data
                        // view; a non-empty list leaves the views as set above.
                        if (redParents.isEmpty()) {
                            nodata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        redAiAdapter.updataAdapter(redParents);
                    } else {
                        // A null result keeps the rows already shown unless isDelete is set;
                        // during load-more it also turns paging off so the user is not offered
                        // another page that failed.
                        setLoadingDivProVisible(false);
                        if (isDelete) {
                            redParents.clear();
                        }
                        if (isLoadMore) {
                            listView.setPullLoadEnable(false);
                        }
                        if (redParents.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                        redAiAdapter.updataAdapter(redParents);
                    }
                }
                // Apart from loadData without a network, this is the only place that sets
                // isItemClickAbale back to true. Tab clicks, onRefresh and onLoadMore set it to
                // false and then ignore taps until an event 6 arrives here or loadData finds no
                // network.
                isItemClickAbale = true;
                break;
            case 8:
                if (objects != null && objects.length > 0) {
                    // Event 8 carries a RedEnvelopesEntity with the received, consumed and expired
                    // totals, each shown with its decimal part cut off by isContainDot.
                    RedEnvelopesEntity entry = (RedEnvelopesEntity) objects[0];
                    total_hd.setText(isContainDot(entry.getReceive()));
                    total_xf.setText(isContainDot(entry.getConsume()));
                    total_sx.setText(isContainDot(entry.getExpired()));
                } else {
                    Toast.makeText(mContext, getString(R.string.red_timeout_string), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    //判断数字中是否含有点号，有就去掉点号后面的。无则返回原数字
    private String isContainDot(String charactersnumerical) {
        // Cuts at the first dot without rounding: "12.99" becomes "12", "7" stays "7", ".5"
        // becomes "". A null argument makes contains throw a NullPointerException.
        if (charactersnumerical.contains(".")) {
            return charactersnumerical.substring(0, charactersnumerical.indexOf("."));
        } else {
            return charactersnumerical;
        }
    }

    //获取统计
    public void getBill() {
        // Asks the server for the account balance; without a network only a toast is shown and
        // Redtotal keeps its old text.
        if (Utils.isNetworkAccessiable(getActivity())) {
            redenvelopesinterfaces.getAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg,
                                       RedEnvelopesEntity result) {
                    // Only stateCode 4 is handled; any other state leaves the balance unchanged.
                    switch (stateCode) {
                        case 4:
                            // The callback may arrive after the fragment left its activity, so
                            // views are only touched while it is added.
                            if (isAdded()) {
                                if ("0".equals(String.valueOf(code))) {
                                    if (result != null) {
                                        // The amount string is parsed and floored: "35.8" shows
                                        // "35", "-0.5" shows "-1". A non-numeric amount throws
                                        // NumberFormatException from the parse. The same floored
                                        // value is also stored through SharePreferenceMsgUtils
                                        // when that instance exists.
                                        Redtotal.setText(Integer.toString((int) Math.floor(Double.parseDouble(result.getAmount()))));
                                        if (SharePreferenceMsgUtils.getInstance() != null) {
                                            SharePreferenceMsgUtils.getInstance().setAmount(Integer.toString((int) Math.floor(Float.parseFloat(result.getAmount()))));
                                        }
                                    } else {
                                        // A null result or any non-zero code shows "0" rather than
                                        // leaving a stale balance.
                                        Redtotal.setText("0");
                                    }
                                } else {
                                    Redtotal.setText("0");
                                }
                            }
                            break;
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化
     */
    private void init(View view) {
        // Order within init matters: views are found first, then the click handlers are wired, the
        // url request starts, listView and redenvelopesinterfaces are created, totals are
        // requested, setData loads the first page into the list it just attached, and setListener
        // wires refresh and row clicks last.
        registInterface = new RegistInterface(mContext);
        personalInterface = new PersonalInformationInterface(mContext);
        Redtotal = (TextView) view.findViewById(R.id.red_total);
        golo_red_desc = (TextView) view.findViewById(R.id.golo_red_desc);// 大字的说明
        total_hd = (TextView) view.findViewById(R.id.red_total_hd);// 总获得
        total_xf = (TextView) view.findViewById(R.id.red_total_xf);// 总消费
        total_sx = (TextView) view.findViewById(R.id.red_total_sx);// 总失效

        golo_trahs = (TextView) view.findViewById(R.id.golo_red_trans_tv);// 转账按钮
        // The transfer button needs a stored email: without one it opens the bind dialog,
        // otherwise it checks the pay password on the server before opening a transfer screen.
        golo_trahs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both a null and an empty email count as unbound; the UserInfoManager instance is
                // taken from Singlton and must exist there.
                if (Singlton.getInstance(UserInfoManager.class).getEmail() == null || Singlton.getInstance(UserInfoManager.class).getEmail().isEmpty()) {
                    showBindMobileDiag();
                } else {
                    checkPayPassword();
                }

            }
        });
        technician_red_help = (TextView) view.findViewById(R.id.technician_red_help);// 帮助按钮
        // The help entry is always hidden and the description always shown, whatever the layout
        // sets.
        technician_red_help.setVisibility(View.GONE);
        golo_red_desc.setVisibility(View.VISIBLE);
        get_red_bt = (LinearLayout) view.findViewById(R.id.get_red_total_ll);// 获得
        set_red_bt = (LinearLayout) view.findViewById(R.id.set_red_total_ll);
        line_one_tv = (TextView) view.findViewById(R.id.line_one);// 界线下划线
        line_two_tv = (TextView) view.findViewById(R.id.line_two);// 界线上划线
        red_no_use_tv = (LinearLayout) view.findViewById(R.id.red_no_use_ll);
        subTotaltv = (TextView) view.findViewById(R.id.subtotal_tv);
        subTotal = (TextView) view.findViewById(R.id.sub_total);
        red_bt_ll = (LinearLayout) view.findViewById(R.id.red_bt_ll);

        nodata = (RelativeLayout) view.findViewById(R.id.red_ll_nodata);
        txtRefresh = (TextView) view.findViewById(R.id.no_data_guide_text);

        // Third tab: sets no_use_red_status to "2" but leaves status alone, so returning to a
        // status tab later uses whatever status was last chosen there.
        red_no_use_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that come too fast and taps while a load is still running;
                // isItemClickAbale is false from a tab switch until event 6 or a failed network
                // check.
                if (Utils.isTooWorryClick() || !isItemClickAbale) {
                    return;
                }
                // Colors this tab as selected and the others as unselected before the data
                // changes.
                switchUnitSize((LinearLayout) view);
                no_use_red_status = "2";
                isDelete = false;
                isLoadMore = false;
                // Locks all tabs and pulls until the page arrives; getBill and setData then run
                // together, the balance and the list in parallel.
                isItemClickAbale = false;
                getBill();
                setData();
            }
        });

        // The no-data retry resets paging and reloads page 1 of the current tab; unlike the tab
        // clicks it does not check or set isItemClickAbale.
        txtRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                index = 1;
                isDelete = false;
                isLoadMore = false;
                nodata.setVisibility(View.GONE);
                if ("2".equals(no_use_red_status)) {
                    loadData("1", "10");
                } else {
                    loadData("1", "10", status);
                }
            }
        });

        // Received tab: status "2" and the status-based request, with the same debounce and lock
        // as the other tabs.
        get_red_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isTooWorryClick() || !isItemClickAbale) {
                    return;
                }
                switchUnitSize((LinearLayout) view);
                status = "2";
                no_use_red_status = "1";
                isItemClickAbale = false;
                getBill();
                setData();

            }
        });
        // Sent tab: status "1"; in onItemClick this value mostly opens detail screens rather than
        // red-packet screens.
        set_red_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isTooWorryClick() || !isItemClickAbale) {
                    return;
                }
                switchUnitSize((LinearLayout) view);
                status = "1";
                no_use_red_status = "1";
                isItemClickAbale = false;
                getBill();
                setData();
            }
        });
        // Starts the base-url request early and asynchronously; until it completes, url is null
        // and url-based row taps do nothing.
        showTimeRedPackage();
        listView = (KJListView) view.findViewById(R.id.red_list);
        redenvelopesinterfaces = new RedEnvelopesInterfaces(mContext);
        // Requests the sum and the category sums through logic; their results return as events to
        // onMessageReceive, and without a network only a toast is shown.
        refreshTotalSum();
        // The first load uses the default state: status "2" and no_use_red_status "1", which is
        // the received tab.
        setData();
        setListener();
    }

    private void setData() {
        // A new list and adapter are built on every call, so rows of the previous tab disappear at
        // once instead of waiting for the response; index is not changed here.
        redParents = new ArrayList<RedParent>();
        redAiAdapter = new RedPackageAdapter(mContext, redParents);
        listView.setAdapter(redAiAdapter);
        isDelete = false;
        isLoadMore = false;
        // Both the list and the no-data view stay hidden until event 6 decides which one to show.
        listView.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        // Always asks for page "1" with 10 rows; only load-more asks for later pages.
        if ("2".equals(no_use_red_status)) {
            loadData("1", "10");
        } else {
            loadData("1", "10", status);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 统计服务请求
     */
    public void refreshTotalSum() {
        // Both requests go out only when a network is present; they use the application context
        // rather than the activity context.
        if (Utils.isNetworkAccessiable(mContext)) {
            logic.getHBSum(GoloApplication.context);
            logic.getHBCategorySum(GoloApplication.context);
        } else {
            Toast.makeText(mContext, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 事件监听
     */
    private void setListener() {
        // Registers this fragment so that the ViewPagerFragment base can call onClickRefresh.
        setOnClickToListener(this);
        listView.setOnRefreshListener(new KJRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is ignored while a load runs; when it proceeds it resets paging
                // and locks further taps until event 6.
                if (Utils.isTooWorryClick() || !isItemClickAbale) {
                    return;
                }
                index = 1;
                isDelete = false;
                isLoadMore = false;
                isOnRefresh = true;
                isItemClickAbale = false;
                if ("2".equals(no_use_red_status)) {
                    loadData("1", "10");
                } else {
                    loadData("1", "10", status);
                }
                // Load-more is switched off during a refresh so the two kinds of request cannot
                // overlap; event 6 turns it back on.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more follows the same debounce and lock as refresh, then asks for the page
                // after index with isLoadMore set, so event 6 appends the rows.
                if (Utils.isTooWorryClick() || !isItemClickAbale) {
                    return;
                }
                index = index + 1;
                isDelete = false;
                isLoadMore = true;
                isOnRefresh = false;
                isItemClickAbale = false;
                if ("2".equals(no_use_red_status)) {
                    loadData(index + "", "10");
                } else {
                    loadData(index + "", "10", status);
                }
                // Refresh is switched off while a page is being loaded, and turned back on by
                // event 6.
                listView.setPullRefreshEnable(false);
            }
        });
        listView.setOnItemClickListener(this);
    }

    /**
     * 绑定手机dialog
     */
    private void showBindMobileDiag() {
        // Builds a fresh dialog each time and overwrites the dialog fields, so only the last
        // dialog opened is the one the countdown and the bind result update.
        dialog = new Dialog(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.im_red_dialog, null);
        etxtPhone = (EditText) v.findViewById(R.id.etxtPhone);
        etxtCheckCode = (EditText) v.findViewById(R.id.etxtCheckCode);
        txtSendMsg = (TextView) v.findViewById(R.id.txtSendMsg);
        // Clears the message that sendCheckCode fills after a code is sent.
        txtSendMsg.setText("");
        btnReSend = (Button) v.findViewById(R.id.btnReSend);
        // All three buttons share clickListener, which switches on the view id.
        btnReSend.setOnClickListener(clickListener);
        btnCheckCode = (Button) v.findViewById(R.id.btnCheckCode);
        btnCheckCode.setOnClickListener(clickListener);
        Button btn_cancel_quxiao = (Button) v.findViewById(R.id.btn_cancel_quxiao);
        btn_cancel_quxiao.setOnClickListener(clickListener);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Dialog width is 90% of the screen width in integer math, for example 1080 px gives 972
        // px; the height wraps the content.
        int width = WindowUtils.getScreenWidthAndHeight()[0] * 9 / 10;// 宽度
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // The dialog cannot be closed with the back key; only a successful bind or the cancel
        // button dismisses it, and only cancel also stops the timer and resets seconds.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClickRefresh() {
        // Same reload as pull-to-refresh, but without the debounce and without locking taps
        // through isItemClickAbale.
        index = 1;
        isDelete = false;
        isLoadMore = false;
        isOnRefresh = true;
        if ("2".equals(no_use_red_status)) {
            loadData("1", "10");
        } else {
            loadData("1", "10", status);
        }
        listView.setPullLoadEnable(false);
    }

    /**
     * 发送验证码
     */
    private void sendCheckCode() {
        // The text of etxtPhone is validated and sent as an email; the variable name does not
        // change how it is used.
        final String mobile = etxtPhone.getText().toString();
        // An invalid email shows emailFormateError and no request is sent.
        if (!Utils.checkEmail(mobile)) {
            Toast.makeText(mContext, mContext.getString(R.string.emailFormateError), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mobile) || !Utils.checkEmail(mobile)) {
            Toast.makeText(mContext, mContext.getString(R.string.tech_input_format_success), Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is dismissed first in the callback, whatever code the server
            // returns.
            GoloProgressDialog.showProgressDialog(mContext, com.renvenix.golo3.map.R.string.string_sending);
            registInterface.getVerifyRequest(mobile, LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<String>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
                    GoloProgressDialog.dismissProgressDialog(mContext);
                    // Code 0 disables the resend button, shows where the code was sent and starts
                    // the one-second countdown that re-enables the button.
                    if (code == 0) {// 验证码发送成功
                        btnReSend.setEnabled(false);
                        txtSendMsg.setText(String.format(mContext
                                .getString(R.string.verifyText), mContext.getString(R.string.tel) + mobile));
                        startTimer();
                    } else if (code == 110001) {
                        Toast.makeText(mContext, mContext.getString(R.string.email_registed), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.get_verifycode_error), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * 绑定手机
     */
    private void BindPhone() {
        final String mobile = etxtPhone.getText().toString();
        String vcode = etxtCheckCode.getText().toString();
        // The verification code is checked before the address, so an empty code is reported even
        // when the address is also invalid.
        if (StringUtils.isEmpty(vcode)) {
            Toast.makeText(mContext, mContext.getString(R.string.verify_code_notnull), Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(mobile) || !Utils.checkEmail(mobile)) {
            Toast.makeText(mContext, mContext.getString(R.string.emailFormateError), Toast.LENGTH_SHORT).show();
        } else {
            // The value is sent with type 11. On code 0, it is stored through setEmail, the
            // countdown stops and the dialog closes. Code 2 means a wrong verification code.
            personalInterface.setBaseUserInfo(mobile, vcode, 11,
                    new HttpResponseCallBack() {
                        // 绑定手机
                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                            if (code == 0) {
                                // After this the transfer button takes the checkPayPassword path,
                                // because the stored email is no longer empty.
                                Singlton.getInstance(UserInfoManager.class).setEmail(mobile);
                                Toast.makeText(mContext, mContext.getString(R.string.car_bind_bus_suc),
                                        Toast.LENGTH_SHORT).show();
                                stopTimer();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else if (code == 2) {
                                Toast.makeText(mContext, mContext.getString(R.string.writeVeryCodeError),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.car_bind_bus_fail),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 弹出框点击事件
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Dispatches on the clicked view id. The bind dialog wires btnReSend, btnCheckCode and
            // btn_cancel_quxiao to this listener.
            switch (v.getId()) {
                case R.id.btnConfirm:
                    sendCheckCode();
                    break;
                case R.id.btnCancel:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btnCheckCode:
                    BindPhone();
                    break;
                case R.id.btnReSend:
                    sendCheckCode();
                    break;
                case R.id.btn_cancel_quxiao:
                    // Cancel stops the countdown and restores seconds to 60, so the next dialog
                    // starts a fresh minute; it also dismisses the dialog if one exists.
                    stopTimer();
                    seconds = 60;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * This is the countdown for resending a verification code. Only the main thread decrements,
     * reads and resets it, through handler.
     */
    private int seconds = 60;

    /**
     * Created when the fragment is constructed, so it is tied to that thread's Looper; the timer
     * thread only posts what == 1 messages here, so all changes to the button run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null timer means stopTimer already ran; ticks still queued are dropped so
                    // they cannot change the button after cancel or after a successful bind.
                    if (timer == null) {
                        break;
                    }
                    seconds--;
                    // The first tick fires at once and is decremented here, so the button
                    // shows 59 down to 1. About 59 s after sending, the value reaches 0, is reset
                    // to 60, the button is enabled again and the timer stops.
                    if (seconds < 1) {
                        seconds = 60;
                        btnReSend.setEnabled(true);
                        btnReSend.setText(mContext.getString(R.string.verifyString));
                        stopTimer();
                    } else {

                        // Shows the remaining seconds through the second_re_send format string.
                        btnReSend.setText(String.format(mContext.getString(R.string.second_re_send), seconds));
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, after this
            // callback.
            return false;
        }
    });
    /**
     * Owned by startTimer and stopTimer; both fields go back to null together after a stop.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Reuses any existing timer and task; a TimerTask can be scheduled only once, so a second
     * start needs a stopTimer in between, and the resend button stays disabled while the countdown
     * runs.
     */
    private void startTimer() {
        if (timer == null) {
            // A daemon Timer thread does not keep the process alive on its own.
            timer = new Timer(true);
        }
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }
            };
        }

        if (timer != null && task != null) {
            // The first tick runs at once and then every 1000 ms until stopTimer cancels it.
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancels and clears both objects so the next startTimer builds new ones; when nothing
        // runs, this does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the adapter; the adapter is null only if no view was ever created.
        if (redAiAdapter != null) {
            redAiAdapter.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // The timer is stopped and pending ticks are removed before teardown, so no tick touches
        // the dialog button afterwards.
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // redAiAdapter is used here without a null check, so onDestroy relies on init having run.
        redAiAdapter.clear();
        if (redenvelopesinterfaces != null) {
            redenvelopesinterfaces.destroy();
        }
        if (logic != null) {
            // Unsubscribes from AccountLogic; without this the shared logic would keep sending
            // events to this fragment.
            logic.removeListener(this);
        }
        MessageTool.isShow = false;
    }

    /**
     * Sets the tab caption from status, then requests the page through logic; the page comes back
     * as event 6 in onMessageReceive.
     */
    public void loadData(String index, String size, String status) {
        if ("2".equals(status)) {
            subTotaltv.setText(getString(R.string.red_subtotal_get));
        } else {
            subTotaltv.setText(getString(R.string.red_subtotal_set));
        }
        if (listView != null) {
            // The loading overlay appears only while the list has no child views, so a refresh or
            // load-more over a filled list shows no overlay.
            if (listView.getChildCount() == 0) {
                setLoadingDivProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
            }
        }
        if (Utils.isNetworkAccessiable(mContext)) {
            logic.getAccountHBData(index, size, status, GoloApplication.context);
        } else {
            // Without a network no event 6 will arrive, so taps are unlocked here and a toast is
            // shown.
            isItemClickAbale = true;
            Toast.makeText(mContext, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Variant for the third tab: no status argument, and the caption is always red_subtotal_exp.
     */
    public void loadData(String index, String size) {
        subTotaltv.setText(getString(R.string.red_subtotal_exp));
        if (listView != null) {
            if (listView.getChildCount() == 0) {
                setLoadingDivProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
            }
        }
        if (Utils.isNetworkAccessiable(mContext)) {
            logic.getAccountHBData(index, size, GoloApplication.context);
        } else {
            isItemClickAbale = true;
            Toast.makeText(mContext, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 搜索数据
     *
     * @param list 列表数据
     * @return 渠道已知的数据
     */
    public List<RedParent> searchData(List<RedParent> list) {
        // Keeps rows whose channel is one of 16 values, "1" to "6", "def", "8", "9" and "11" to
        // "16", and "18", in their original order. Example: channels "1", "7", "18" give a list
        // with the "1" and "18" rows. A row with a null channel would throw from equals.
        List<RedParent> favorParents = new ArrayList<RedParent>();
        for (RedParent favlist : list) {

            if (favlist.getChannel().equals("1")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("2")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("3")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("4")) {
                favorParents.add(favlist);
                continue;

            }
            if (favlist.getChannel().equals("5")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("6")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("def")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("9")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("13")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("11")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("12")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("14")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("15")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("16")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("8")) {
                favorParents.add(favlist);
                continue;
            }
            if (favlist.getChannel().equals("18")) {
                favorParents.add(favlist);
            }
        }
        return favorParents;
    }

    /**
     * listview点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps when there is no adapter or no item at that position.
        if (parent == null || parent.getAdapter() == null || parent.getAdapter().getItem(position) == null) {
            return;
        }
        RedParent fav = (RedParent) parent.getAdapter().getItem(position);
        // Every branch below keys on the row's channel; most then split on status, "1" for a
        // detail screen and other values for a red-packet screen.
        String type = fav.getChannel();

//		1  代表行程
//		2  代表充值
//		3  代表商品订单
//		4  代表套餐
//		5  代表软件
//		8  代表远程诊断
//		9  代表转账
//		11代表远程诊断-紧急会诊
//		12代表远程诊断-诊断到门
//		13代表车辆咨询
//		14代表体检/报告
//		15代表排名
//		16代表联合激活
//		18代表红包充值
        if ("1".equals(type)) {
            // Channel 1 opens a red-packet screen only after the base url has arrived; otherwise
            // the tap does nothing.
            RedPathEntity path = fav.getRedPathEntity();
            if (path != null) {
                Intent intent;
                String urls = url;
                if (urls != null) {
                    intent = new Intent();
                    // The start time is formatted as "MM-dd HH:mm" and is used both in the
                    // displayed title and in the encoded url title.
                    String date = "" + FavoriteLogic.formatTimeCustom(path.getStrStartTime(), "MM-dd HH:mm");
                    try {
                        // Builds url + "&title=" + encoded title + "&amount=" + amount; UTF-8 is
                        // always supported in Java, so the catch does not run in practice.
                        urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_packet_tips_xc), date), "UTF-8") + "&amount=" + path.getAmount();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", "4");
                    bundle.putString("tripId", path.getTrip_id());
                    bundle.putString("serialNo", path.getSn());
                    intent.putExtra("data", bundle);
                    // The third tab uses mode 3 with no target class; the other tabs use mode 2
                    // with RecordMapActivity as the target and the trip bundle.
                    if ("2".equals(no_use_red_status)) {
                        MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_packet_tips_xc), date), urls,
                                path.getAmount() + "", path.getTarget(), 3, null, bundle, null, null, null, null);
                    } else {
                        MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_packet_tips_xc), date), urls,
                                path.getAmount() + "", path.getTarget(), 2, null, bundle, RecordMapActivity.class.getName(), "", null, null);
                    }
                }
            }
        } else if ("2".equals(type)) {
            // Channel 2 needs an order id; strNotNull from FavoriteLogic decides whether the id is
            // usable.
            RedRechargeEntity order = fav.getRechargeEntity();
            if (order != null && FavoriteLogic.getInstance(mContext).strNotNull(order.getOrder_id())) {
                // 1：消费  2：收入
                if ("1".equals(status)) {
                    Intent intent = new Intent(mContext, DataTraOrdDetailActivity.class);
                    if ("1".equals(status)) {
                        intent.putExtra("isConsume", true);
                    } else {
                        intent.putExtra("isConsume", false);
                    }
                    intent.putExtra("orderId", order.getOrder_id());
                    intent.putExtra("intentType", 7);
                    startActivity(intent);
                } else {
                    // Otherwise the amount loses its sign and a red-packet screen of dialog type 4
                    // is shown for the order.
                    showHongbaoDiag(4, replacePlusMinus(order.getAmount()), order.getOrder_id(), FavoriteLogic.formatTimeCustom(order.getCreated(), "MM-dd HH:mm"));
                }
            }
        } else if ("3".equals(type)) {
            // Channel 3 splits on the goods type: "2" and "3" open OrderDetailActivity, "5" opens
            // OrderDetailDiagDoorInActivity, and "1" and any other type open the detail class
            // named by ApplicationConfig; in receive mode the dialog types are 2, 5 and 1.
            RedGoodsEntity item = fav.getRedGoodsEntity();
            if (item != null && FavoriteLogic.getInstance(mContext).strNotNull(item.getOrder_id())) {
                if ("1".equals(item.getType())) {
                    if ("1".equals(status)) {
                        Intent intent = new Intent();
                        intent.setClassName(ApplicationConfig
                                        .packageName, ApplicationConfig
                                        .getTechnicianOrderDetail()
                        );
                        intent.putExtra("orderId", item.getOrder_id());
                        intent.putExtra("intentType", 7);
                        startActivity(intent);
                    } else {
                        showHongbaoDiag(1, replacePlusMinus(item.getAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"));
                    }
                } else if ("3".equals(item.getType()) || "2".equals(item.getType())) {
                    if ("1".equals(status)) {
                        Intent intent;
                        intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("orderId", item.getOrder_id());
                        intent.putExtra("intentType", 7);
                        startActivity(intent);
                    } else {
                        showHongbaoDiag(2, replacePlusMinus(item.getAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"));
                    }
                } else if ("5".equals(item.getType())) {
                    if (item != null) {
                        if ("1".equals(status)) {
                            Intent intent;
                            intent = new Intent(mContext, OrderDetailDiagDoorInActivity.class);
                            intent.putExtra("orderId", item.getOrder_id());
                            intent.putExtra("intentType", 7);
                            startActivity(intent);
                        } else {
                            showHongbaoDiag(5, replacePlusMinus(item.getAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"));
                        }
                    }
                } else {
                    if ("1".equals(status)) {
                        Intent intent = new Intent();
                        intent.setClassName(ApplicationConfig
                                        .packageName, ApplicationConfig
                                        .getTechnicianOrderDetail()
                        );
                        intent.putExtra("orderId", item.getOrder_id());
                        intent.putExtra("intentType", 7);
                        startActivity(intent);
                    } else {
                        showHongbaoDiag(1, replacePlusMinus(item.getAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"));
                    }
                }
            }
        } else if ("4".equals(type)) {
            // Channel 4 acts only for type "1"; other types do nothing. In receive mode it uses
            // dialog type 20000.
            RedTaoCanEntity rtc = fav.getRedTaoCanEntity();
            if (rtc != null) {
                Intent intent = new Intent();
                if ("1".equals(rtc.getType())) {
                    if ("1".equals(status)) {
                        intent = new Intent();
                        intent
                                .setClassName(
                                        ApplicationConfig
                                                .packageName
                                        , ApplicationConfig
                                                .getTechnicianOrderDetail()
                                );
                        intent.putExtra("orderId", rtc.getOrder_id());
                        intent.putExtra("intentType", 7);
                        startActivity(intent);
                    } else {
                        showHongbaoDiag(20000, replacePlusMinus(rtc.getAmount()), rtc.getOrder_id(), FavoriteLogic.formatTimeCustom(rtc.getCreated(), "MM-dd HH:mm"));
                    }
                }
            }
        } else if ("8".equals(type)) {
            // Channel 8 opens the report in WebViewBaseActivity for status "1"; otherwise it opens
            // a red-packet screen whose target is the same web view, with the entity passed in the
            // bundle.
            RedDignosEntity item = fav.getRedDignosEntity();
            if (item != null) {
                if ("1".equals(status)) {
                    Intent intent = new Intent();
                    intent = new Intent(mContext, WebViewBaseActivity.class);
                    WebViewEntity entity = new WebViewEntity();
                    entity.setTitle(getString(R.string.report_the_expert_diagnostic));
                    entity.setUrl(item.getUrl());
                    entity.setDelete(true);
                    entity.setFavorite(true);
                    entity.setShare(true);
                    entity.setReport_id(item.getRid());
                    entity.setPost_id(item.getPostid());
                    entity.setBeShared(true);
                    entity.setShowActivate(false);
                    intent.putExtra(WebViewEntity.class.getName(), entity);
                    startActivity(intent);
                } else {
                    String date = "" + FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm");
                    String reqUrl = "";
                    try {
                        // Unlike the other branches this one does not test url for null before
                        // building reqUrl.
                        reqUrl = url + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_remote_diag), date), "UTF-8") + "&amount=" + item.getAmount();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    WebViewEntity entity = new WebViewEntity();
                    entity.setTitle(getString(R.string.remote_diag_report_title));
                    entity.setUrl(item.getUrl());
                    entity.setDelete(true);
                    entity.setFavorite(true);
                    entity.setShare(true);
                    entity.setReport_id(item.getRid());
                    entity.setBeShared(true);
                    entity.setShowActivate(false);
                    bundle.putSerializable(WebViewEntity.class.getName(), entity);
                    intent.putExtra(WebViewEntity.class.getName(), entity);
                    intent.putExtra("data", bundle);
                    MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_remote_diag), date), reqUrl,
                            item.getAmount(), null, 2, null, bundle, WebViewBaseActivity.class.getName(), null, null, null);
                }
            }
        } else if ("5".equals(type)) {
            // Channel 5 acts only for status "2" and once the url is available; it uses
            // StartRedPackage rather than StartRedPackage1.
            RedSoftwareEntity rse = fav.getRedSoftwareEntity();
            if (rse != null) {
                if ("2".equals(status)) {
                    String urls = url;
                    if (urls != null) {
                        String date = "" + FavoriteLogic.formatTimeCustom(rse.getCreated(), "MM-dd HH:mm");
                        try {
                            urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_ruanjian), date), "UTF-8") + "&amount=" + rse.getAmount();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        MessageTool.StartRedPackage(String.format(getString(R.string.red_result_red_ruanjian), date), urls,
                                rse.getAmount(), null, 1, null, null, null, null);
                    }
                }
            }
        } else if ("6".equals(type) || "def".equals(type)) {
            // 无跳转
        } else if ("13".equals(type)) {
            // Channel 13 opens MaintenanceDetailActivity with a RepairInfo whose id is the post
            // id; in receive mode the post id goes to dialog type 10000 as the order id.
            RedVehicleConsultingEntity rvcl = fav.getRedVehicleConsultingEntity();
            if (rvcl != null) {
                if ("1".equals(status)) {
                    Intent intent = new Intent(mContext, MaintenanceDetailActivity.class);
                    RepairInfo ri = new RepairInfo();
                    ri.setId(rvcl.getPost_id());
                    intent.putExtra("repairInfo", ri);
                    startActivity(intent);
                } else {
                    showHongbaoDiag(10000, replacePlusMinus(rvcl.getAmount()), rvcl.getPost_id(), FavoriteLogic.formatTimeCustom(rvcl.getCreated(), "MM-dd HH:mm"));
                }

            }
        } else if ("11".equals(type)) {

            // Channel 11 opens EmerOrderDetActivity for status "1", or a dialog of type 6.
            RedEmergencyEntity item = fav.getRedEmergencyEntity();
            if (item != null) {
                if ("1".equals(status)) {
                    Intent intent = new Intent();
                    intent = new Intent(mContext, EmerOrderDetActivity.class);
                    intent.putExtra("orderId", item.getOrder_id());
                    intent.putExtra("intentType", 7);
                    startActivity(intent);
                } else {
                    showHongbaoDiag(6, replacePlusMinus(item.getAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"));
                }
            }
        } else if ("12".equals(type)) {
            // Channel 12 opens the same activity and dialog type 5 as goods type "5" in channel 3.
            RedDiagnosisEntity item = fav.getRedDiagnosisEntity();
            if (item != null) {
                if ("1".equals(status)) {
                    Intent intent = new Intent();
                    intent = new Intent(mContext, OrderDetailDiagDoorInActivity.class);
                    intent.putExtra("orderId", item.getOrder_id());
                    intent.putExtra("intentType", 7);
                    startActivity(intent);
                } else {
                    showHongbaoDiag(5, replacePlusMinus(item.getAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"));
                }
            }
        } else if ("15".equals(type)) {
            // Channel 15 chooses a title template by app id and data type: the technician app
            // knows types 1, 2 and 4, the other app types 6, 5, 14, 11, 13, 12 and 10. An unknown
            // type adds no title to the url and matches no call below, so nothing opens.
            RedCarOneEntity redCarOneEntity = fav.getRedCarOneEntity();
            if (redCarOneEntity != null) {
                Intent intent;
                String urls = url;
                if (urls != null) {
                    String date = redCarOneEntity.getDate();
                    String dataType = redCarOneEntity.getData_type();
                    String rank = redCarOneEntity.getRank();
                    try {
                        if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
                            if ("1".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_remote), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("2".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_local), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("4".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_active), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            }
                        } else {
                            if ("6".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_km), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("5".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_time), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("14".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_oil), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("11".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_speed), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("13".equals(redCarOneEntity.getData_type())) {
                                // Type 13 builds its title by concatenating two strings around the
                                // date instead of formatting, and rank is not used.
                                urls = urls + "&title=" + URLEncoder.encode(getString(R.string.red_package_tips_top) + date + getString(R.string.red_result_red_rank_che_drive), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("12".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_hyd), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            } else if ("10".equals(redCarOneEntity.getData_type())) {
                                urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_rank_che_record), date, rank), "UTF-8") + "&amount=" + redCarOneEntity.getAmount();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The bundle carries time, sn and dataType for the ranking screen opened from
                    // the red-packet screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("time", redCarOneEntity.getDate());
                    bundle.putString("sn", redCarOneEntity.getSn());
                    bundle.putString("dataType", redCarOneEntity.getData_type());
                    intent = new Intent();
                    intent.putExtra("data", bundle);
                    // The third tab uses mode 3 with no target; the other tabs use mode 2 with a
                    // ranking target and "expired", the technician ranking class for the
                    // technician app and RecordRankActivity otherwise.
                    if ("2".equals(no_use_red_status)) {
                        if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
                            if ("1".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_remote), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_remote), redCarOneEntity.getName());
                            } else if ("2".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_local), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_local), redCarOneEntity.getName());
                            } else if ("4".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_active), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_active), redCarOneEntity.getName());
                            }
                        } else {
                            if ("6".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_km), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_km), redCarOneEntity.getName());
                            } else if ("5".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_time), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_time), redCarOneEntity.getName());
                            } else if ("14".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_oil), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_oil), redCarOneEntity.getName());
                            } else if ("11".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_speed), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_speed), redCarOneEntity.getName());
                            } else if ("13".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(getString(R.string.red_package_tips_top) + date + getString(R.string.red_result_red_rank_che_drive), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_package_tips_top), redCarOneEntity.getName());
                            } else if ("12".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_hyd), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_hyd), redCarOneEntity.getName());
                            } else if ("10".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_record), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 3, null, bundle, null, null, getString(R.string.red_result_red_rank_che_record), redCarOneEntity.getName());
                            }
                        }
                    } else {
                        if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
                            if ("1".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_remote), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, ApplicationConfig.getTechnician_Export_Ranking(), "expired", getString(R.string.red_result_red_rank_che_remote), redCarOneEntity.getName());
                            } else if ("2".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_local), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, ApplicationConfig.getTechnician_Export_Ranking(), "expired", getString(R.string.red_result_red_rank_che_local), redCarOneEntity.getName());
                            } else if ("4".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_active), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, ApplicationConfig.getTechnician_Export_Ranking(), "expired", getString(R.string.red_result_red_rank_che_active), redCarOneEntity.getName());
                            }
                        } else {
                            if ("6".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_km), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_result_red_rank_che_km), redCarOneEntity.getName());
                            } else if ("5".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_time), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_result_red_rank_che_time), redCarOneEntity.getName());
                            } else if ("14".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_oil), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_result_red_rank_che_oil), redCarOneEntity.getName());
                            } else if ("11".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_speed), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_result_red_rank_che_speed), redCarOneEntity.getName());
                            } else if ("13".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(getString(R.string.red_package_tips_top) + date + getString(R.string.red_result_red_rank_che_drive), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_package_tips_top), redCarOneEntity.getName());
                            } else if ("12".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_hyd), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_result_red_rank_che_hyd), redCarOneEntity.getName());
                            } else if ("10".equals(redCarOneEntity.getData_type())) {
                                MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_rank_che_record), date, rank), urls,
                                        redCarOneEntity.getAmount() + "", redCarOneEntity.getTarget(), 2, null, bundle, RecordRankActivity.class.getName(), "expired", getString(R.string.red_result_red_rank_che_record), redCarOneEntity.getName());
                            }
                        }
                    }
                }
            }
        } else if ("16".equals(type)) {
            // Channel 16 builds the same kind of url in both apps; they differ in the title string
            // and in the two trailing arguments, which only the non-technician branch fills.
            if (ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)) {
                RedJointActivationEntity rjae = fav.getRedJointActivationEntity();
                String urls = url;
                if (urls != null) {
                    String date = "" + FavoriteLogic.formatTimeCustom(rjae.getCreated(), "MM-dd HH:mm");
                    try {
                        urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_activation_golomaster), date), "UTF-8") + "&amount=" + rjae.getAmount();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MessageTool.StartRedPackage(String.format(getString(R.string.red_result_red_activation_golomaster), date), urls, rjae.getAmount(), null, 1, null, null, null, null);
                }
            } else {
                RedJointActivationEntity rjae = fav.getRedJointActivationEntity();
                String urls = url;
                if (urls != null) {
                    String date = "" + FavoriteLogic.formatTimeCustom(rjae.getCreated(), "MM-dd HH:mm");
                    try {
                        urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_RedJointActivation),
                                date), "UTF-8") + "&amount=" + rjae.getAmount();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MessageTool.StartRedPackage(String.format(getString(R.string.red_result_red_RedJointActivation), date), urls,
                            rjae.getAmount(), null, 1, null, null, getString(R.string.red_result_red_RedJointActivation), rjae.getName());
                }
            }
        } else if ("18".equals(type)) {
            // Channel 18 type "1" shows dialog type 30000 with the signless little amount and
            // passes hbAmount as the extra argument the dialog needs; any other type opens the
            // recharge order detail.
            RedhongbaoRechargeEntity item = fav.getRedhongbaoRechargeEntity();
            if (item != null) {
                if ("1".equals(item.getType())) {// 消费
                    showHongbaoDiag(30000, replacePlusMinus(item.getLittleAmount()), item.getOrder_id(), FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm"), item.getHbAmount());
                } else {// 充值，进订单详情
                    Intent intent = new Intent(mContext, OrderDetailHbRechargeActivity.class);
                    intent.putExtra("orderId", item.getOrder_id());
                    intent.putExtra("intentType", 7);
                    startActivity(intent);
                }
            }
        } else if ("14".equals(type)) {//报告
            // Channel 14 type "2" opens MyReportAndReplyActivity for status "1", or a red-packet
            // screen with mode 2 and "problem"; other types take the inspection path below.
            RedReportReplyEntity item = fav.getRedReportReplyEntity();
            if (item != null) {
                if ("2".equals(item.getType())) {//自检
                    if ("1".equals(status)) {
                        Intent intent = new Intent(mContext, MyReportAndReplyActivity.class);
                        WebViewEntity entity = new WebViewEntity();
                        entity.setTitle(getString(R.string.report_self_inspection));
                        entity.setUrl(item.getUrl());
                        entity.setDelete(true);
                        entity.setFavorite(true);
                        entity.setShare(true);
                        entity.setReport_id(item.getRid());
                        entity.setPost_id(item.getPostid());
                        entity.setBeShared(true);
                        entity.setShowActivate(false);
                        intent.putExtra(WebViewEntity.class.getName(), entity);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        String urlss = url;
                        if (urlss != null) {
                            String date = "" + FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm");
                            try {
                                urlss = urlss + "&title=" + URLEncoder.encode(String.format(getString(R.string.red_result_red_packet_tips_problem), date), "UTF-8") + "&amount=" + item.getAmount();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Bundle bundle = new Bundle();
                            WebViewEntity entity = new WebViewEntity();
                            entity.setTitle(getString(R.string.report_self_inspection));
                            entity.setUrl(item.getUrl());
                            entity.setDelete(true);
                            entity.setFavorite(true);
                            entity.setShare(true);
                            entity.setReport_id(item.getRid());
                            entity.setPost_id(item.getPostid());
                            entity.setBeShared(true);
                            entity.setShowActivate(false);
                            entity.setHongbao_price(item.getAmount());
                            entity.setReMark(item.getPostid());
                            intent.putExtra(WebViewEntity.class.getName(), entity);
                            bundle.putSerializable(WebViewEntity.class.getName(), entity);
                            intent.putExtra("data", bundle);
                            MessageTool.StartRedPackage1(String.format(getString(R.string.red_result_red_packet_tips_problem), date), urlss,
                                    item.getAmount() + "", item.getTarget(), 2, "problem", bundle, null, "", null, null);
                        }

                    }
                } else {//体检报告
                    // The bundle marks its source with "from" so the screen it reaches can tell
                    // where it was opened from.
                    Bundle bundle = new Bundle();
                    bundle.putString("report_id", item.getRid());
                    bundle.putString("post_id", item.getPostid());
                    bundle.putString("money", item.getAmount());
                    // 区分来源
                    bundle.putString("from", "RedEnvelopesActivity");
                    String urls = url;
                    if (urls != null) {
                        String date = "" + FavoriteLogic.formatTimeCustom(item.getCreated(), "MM-dd HH:mm");
                        try {
                            // substring(1) drops the first character of the amount, for example
                            // "+5" becomes "5"; an empty amount would throw
                            // StringIndexOutOfBoundsException.
                            urls = urls + "&title=" + URLEncoder.encode(String.format(getString(R.string.inpection_result_red_packet_tips), date), "UTF-8") + "&amount=" + bundle.getString("money").substring(1);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        MessageTool.StartRedPackage(String.format(getString(R.string.inpection_result_red_packet_tips), date), urls,
                                bundle.getString("money").substring(1), null, 2, "inspection", bundle, null, null);

                    }
                }
            }
        } else if ("9".equals(type)) {
            // Channel 9 copies only the non-null transfer fields into a TransRed and opens
            // RedTransDetailActivity with it; the transfer name is copied only when not empty.
            RedTransferEntity item = fav.getRedTransferEntity();
            if (item != null) {
                Intent intent = new Intent();
                intent = new Intent(mContext, RedTransDetailActivity.class);
                TransRed entity = new TransRed();
                if (!StringUtils.isEmpty(item.getTransferName())) {
                    entity.setComment(item.getTransferName());
                }
                if (item.getTrade_no() != null) {
                    entity.setTranscode(item.getTrade_no());
                }
                if (item.getCreated() != null) {
                    entity.setTansDate(item.getCreated());
                }
                if (item.getNi_Name() != null) {
                    entity.setTargetName(item.getNi_Name());
                }
                if (item.getAmount() != null) {
                    entity.setAmount(item.getAmount());
                }
                intent.putExtra("transred", entity);
                startActivity(intent);
            }
        }
    }

    /**
     * Children at positions 1 and 3 are skipped; every other child must be a LinearLayout whose
     * first two children are TextViews. For five children, 0, 2 and 4 are colored, the one
     * matching v's id as selected and the rest as unselected.
     */
    public void switchUnitSize(LinearLayout v) {
        int len = red_bt_ll.getChildCount();
        LinearLayout tempTvw;
        TextView temp, temp1;
        for (int i = 0, j = len; i < j; i++) {
            if (i != 1 && i != 3) {
                tempTvw = (LinearLayout) red_bt_ll.getChildAt(i);
                if (v.getId() == tempTvw.getId()) {
                    temp = (TextView) tempTvw.getChildAt(0);
                    temp1 = (TextView) tempTvw.getChildAt(1);
                    temp.setTextColor(getResources().getColor(R.color.white));
                    temp1.setTextColor(getResources().getColor(R.color.white));
                    tempTvw.setBackgroundColor(getResources().getColor(R.color.red_envelope_green_btn));
                } else {
                    temp = (TextView) tempTvw.getChildAt(0);
                    temp1 = (TextView) tempTvw.getChildAt(1);
                    temp.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
                    temp1.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
                    tempTvw.setBackgroundColor(getResources().getColor(R.color.red_envelope_gray_btn));
                }
            }
        }
    }

    public void checkPayPassword() {
        // Shows a progress dialog and asks the server about the pay password; every branch of the
        // callback dismisses it again.
        if (Utils.isNetworkAccessiable(mContext)) {
            GoloProgressDialog.showProgressDialog(mContext, com.renvenix.golo3.map.R.string.string_sending);
            redenvelopesinterfaces.checkPayPassword(new HttpResponseCallBack() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                    Intent intent;
                    // With stateCode 4, code 0 opens the transfer screen and code 500007 opens
                    // RedPassWordManagerFirstActivity; any other answer shows the pay-password
                    // failure message.
                    if (stateCode == 4 && code == 0) {
                        GoloProgressDialog.dismissProgressDialog(mContext);
                        intent = new Intent(mContext, RedTransferAccountsActivity.class);
                        startActivity(intent);
                    } else if (stateCode == 4 && code == 500007) {

                        GoloProgressDialog.dismissProgressDialog(mContext);
                        intent = new Intent(mContext, RedPassWordManagerFirstActivity.class);
                        startActivity(intent);
                    } else {
                        GoloProgressDialog.dismissProgressDialog(mContext);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.red_pwd_manager_setting_pwd_fal), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(mContext, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
        }
    }

    private void showTimeRedPackage() {
        // Starts the request for the base red-packet address; MySearchCallBack stores the answer
        // in url.
        InterfaceDao dao = new InterfaceDao();
        dao.requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new MySearchCallBack());
    }

    /**
     * 显示红包弹出框
     *
     * @param goodsType 商品类型
     * @param money     发送红包的金额
     * @param orderId   订单id
     * @param date      时间
     * @param com1      附加参数
     */
    private void showHongbaoDiag(final int goodsType, final String money, final String orderId, final String date, final String... com1) {
        // -1 returns at once; the calls in onItemClick pass 4, 1, 2, 5, 20000, 10000, 6 or 30000.
        if (goodsType == -1) {
            return;
        }
        // Fetches the address again on each call instead of reading url, so the dialog does not
        // depend on showTimeRedPackage having finished.
        InterfaceDao dao = new InterfaceDao();
        dao.requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url1) {
                // A null address gives no screen and no message.
                if (url1 == null) {
                    return;
                }
                String tips = null;
                String className = null;
                Bundle bundle = new Bundle();
                // Each case sets the title, target class and bundle. Most cases return without a
                // screen when orderId is empty; case 10000 passes it on as consult_id even when
                // empty.
                switch (goodsType) {
                    case 1:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_golo), date);
                            className = IndOrderDetailActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_wash_car), date);
                            className = OrderDetailActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 4:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_traffic), date);
                            className = DataTraOrdDetailActivity.class.getName();
                            if ("1".equals(status)) {
                                bundle.putBoolean("isConsume", true);
                            }
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 5:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_diag), date);
                            className = OrderDetailDiagDoorInActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 6:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_emer), date);
                            className = EmerOrderDetActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 7:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_maint), date);
                            className = OrderDetMaintActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 10000:
                        tips = String.format(getString(R.string.vehicl_red_string_hongbao), date);
                        className = MaintenanceDetailActivity.class.getName();
                        bundle.putString("consult_id", orderId);
                        break;
                    case 20000:
                        if (!StringUtils.isEmpty(orderId)) {
                            tips = String.format(getString(R.string.show_hongbao_taocan), date);
                            className = IndOrderDetailActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    case 30000:
                        if (!StringUtils.isEmpty(orderId)) {
                            // This case reads com1[0], which the channel 18 call fills with the
                            // hbAmount value.
                            tips = String.format(getString(R.string.show_red_rechange), date, com1[0]);
                            className = OrderDetailHbRechargeActivity.class.getName();
                            bundle.putInt("intentType", 7);
                            bundle.putString("orderId", orderId);
                        } else {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                try {
                    // Example: base "b", tips "T" and money "12" give "b&title=T&amount=12" once
                    // the title is URL encoded.
                    url1 = url1 + "&title=" + URLEncoder.encode(tips, "UTF-8") + "&amount=" + money;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Mode 2 with the chosen class as target and the bundle built above as its extras.
                MessageTool.StartRedPackage1(tips, url1, String.valueOf(money),
                        null, 2, null, bundle, className, "", null, null);
            }

            @Override
            public void searchActionFaile() {

            }
        });
    }

    /**
     * 获取后台存储的红包地址
     */
    private class MySearchCallBack implements SearchCallBack {

        @Override
        public void searchActionSuccess(String url1) {
            // A null address leaves the previous url in place.
            if (url1 != null) {
                url = url1;
            }
        }

        @Override
        public void searchActionFaile() {
            // Failure stores "" rather than null, so url-based taps still run and build a url that
            // starts with "&title=".
            url = "";
        }
    }

    // 去掉红包+ -
    private String replacePlusMinus(String str) {
        // Removes every "+" if one is present, otherwise every "-": "+12" gives "12", "-3" gives
        // "3", and "+-1" gives "-1" because only the first branch runs. An empty string comes back
        // unchanged.
        if (!StringUtils.isEmpty(str)) {
            if (str.contains("+")) {
                str = str.replace("+", "");
            } else if (str.contains("-")) {
                str = str.replaceAll("-", "");
            }
        }
        return str;
    }
}
