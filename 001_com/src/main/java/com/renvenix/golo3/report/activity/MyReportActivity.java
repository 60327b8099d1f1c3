/*
 * Lists the current car's diagnostic reports in a pull-to-refresh list with load-more paging, and
 * lets the user switch cars. It can also act as a picker that hands one report back to the caller.
 * onCreate reads the intent and builds the view, then asks ReportLogic for page 1. ReportLogic
 * answers with event 1, and refreshListView merges its items into the shared itemList according to
 * the isLoadMore and isSearch flags. Tapping a report in browse mode opens a detail screen for a
 * result. A deletion reported back from that screen is applied to the list in onResume.
 */
package com.renvenix.golo3.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.favorite.FavoriteLogic;
import com.renvenix.golo3.business.favorite.ReportLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.business.push.ReportPushMsg;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.report.adapter.ReportAdapter;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的报告
 */
public class MyReportActivity extends BaseActivity implements PropertyListener, AdapterView.OnItemClickListener, CarWindow.ItemCallBack, KJRefreshListener {
    private ReportLogic reportLogic;
    private KJListView mLVReport;
    private ReportAdapter adapterReport;
    private List<ReportItem> itemList;
    /**
     * True when the activity was started with the GET_REPORT action; it switches onItemClick from
     * browsing to returning the tapped report as the result.
     */
    private boolean isGetReport = false;
    private String carId = null;
    private String serialId = null;
    /**
     * Page number for load-more. It is reset to 1 on refresh and setData, and incremented before
     * each load-more request.
     */
    private int index = 1;
    private boolean isSearch = false;
    /**
     * Set by onLoadMore and cleared in onMessageReceive once the response has been merged, so it
     * only covers one request/response cycle.
     */
    private boolean isLoadMore = false;

    private CarWindow windows;
    private CarCord car;
    private List<CarCord> cordList;
    private ReportPushMsg reportPushMsg;
    /**
     * Set from the detail screen's result, and checked and cleared in refreshList during onResume.
     */
    private boolean delete_report_succ = false;
    private String delete_report_id = "";

    private String type = "";
    /**
     * When the "type" extra contains a comma, the whole value is kept here and type is emptied.
     * For example, "1,4" gives n_type "1,4" and type "". Both are passed to getReport2.
     */
    private String n_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finish request does not stop onCreate, so startWhere still runs afterwards.
        if (StringUtils.isEmpty(ApplicationConfig.getUserId()))
            GoloActivityManager.create().finishActivity();

        startWhere();

    }

    /**
     * Any exception while reading the intent is swallowed, so load() always runs even when the
     * extras are missing.
     */
    private void startWhere() {
        try {
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (!CommonUtils.isEmpty(action)
                        && "GET_REPORT".equals(action.trim()))
                    // 通过发布评论时的器械功能点进来的
                    isGetReport = true;

                // The "type" extra is read only when the key is present, so type otherwise stays
                // "".
                if (getIntent().getExtras().containsKey("type"))
                    type = getIntent().getExtras().getString("type");

                if (!TextUtils.isEmpty(type) && type.contains(",")) {
                    n_type = type;
                    type = "";
                }
            }
        } catch (Exception e) {

        }
        load();
    }

    private void load() {
        // The title layout must be inflated before the list and car-title views below can be
        // found.
        initView(getResources().getString(R.string.report), R.layout.fav_main_title);
        mLVReport = (KJListView) findViewById(R.id.kjlv_report_list);
        mLVReport.setOnRefreshListener(this);
        mLVReport.setOnItemClickListener(this);
        initTitleView();

        // 监听报告PUSH消息
        reportPushMsg = Singlton.getInstance(ReportPushMsg.class);
        // The activity registers for ReportPushMsg event 1 here and removes itself in onDestroy.
        reportPushMsg.addListener(this, 1);

        setData();
    }

    /**
     * The car window picks the initial car, and its serial number and id then drive every report
     * request.
     */
    private void initTitleView() {
        windows = new CarWindow(context, carTitleName, this.layout_car,
                556, 3);
        car = windows.getCurrentCar();
        if (car != null) {
            serialId = car.getSerial_no();
            carId = car.getMine_car_id();
        }
        // With more than one matching car, a current car missing from the filtered list is
        // replaced by the first one and pushed to VehicleLogic as the current car. The car title
        // with its drop-down arrow is shown only in this case.
        cordList = windows.getCarListByGoloType(556, 3);
        if (cordList != null && cordList.size() > 1) {
            if (!cordList.contains(car)) {
                car = cordList.get(0);
                serialId = car.getSerial_no();
                carId = car.getMine_car_id();
                Singlton.getInstance(VehicleLogic.class).setCurrentCar(car);
            }
            this.layout_car.setVisibility(View.VISIBLE);
            this.carTitleName.setText(windows.getCurrentCar()
                    .getMine_car_plate_num());
            this.carTitleName.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, context.getResources().getDrawable(R.drawable.pull_down),
                    null);
        }
        windows.setCallBack(this);
    }

    /**
     * Lazily creates the list and adapter so they survive repeated calls. It also registers for
     * ReportLogic event 1 before requesting page 1 with 10 items.
     */
    private void setData() {
        if (itemList == null)
            itemList = new ArrayList<ReportItem>();
        if (this.adapterReport == null)
            adapterReport = new ReportAdapter(this, itemList);
        mLVReport.setPullRefreshEnable(true);
        mLVReport.setAdapter(adapterReport);
        if (reportLogic == null)
            reportLogic = ReportLogic.getInstance(this);
        reportLogic.init(0);
        reportLogic.addListener(this, 1);
        isSearch = false;
        index = 1;
        GoloProgressDialog.showProgressDialog(this,
                getString(com.renvenix.golo3.map.R.string.string_loading));
        initDataReport(carId, "1", "10", false);
    }

    /**
     * 获取报告
     *
     * @param car_id            车辆ID
     * @param index             页码
     * @param page_sizeReceiver 每页数量
     * @param mForceNet         是否强制刷新
     */
    private void initDataReport(String car_id, String index, String page_sizeReceiver, boolean mForceNet) {
        goneNoDataView();
        // 加载更多时，不执行
        if (!isLoadMore && itemList != null && !itemList.isEmpty()) {
            itemList.clear();
            adapterReport.notifyDataSetChanged();
        }
        if (CommonUtils.isEmpty(serialId) && CommonUtils.isEmpty(car_id)) {
            // 没车时清空列表
            if (itemList != null && !itemList.isEmpty()) {
                itemList.clear();
                adapterReport.notifyDataSetChanged();
            }
            refreshListView(false);
        } else {

            // The page number and page size travel as strings, for example "2" and "10" for the
            // second load-more page.
            reportLogic.getReport2(null, car_id, serialId, type, index, page_sizeReceiver, mForceNet, n_type);

        }
    }

    /**
     * isLoadMore is reset after every event, including ones this switch ignores.
     */
    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        switch (eventID) {
            case 1:
                refreshListView(isLoadMore);
                break;
        }
        isLoadMore = false;
    }

    /**
     * 刷新列表显示
     */
    private void refreshListView(boolean isLoadMore) {
        GoloProgressDialog.dismissProgressDialog(MyReportActivity.this);
        mLVReport.stopRefreshData();
        mLVReport.setPullLoadEnable(true);
        mLVReport.setPullRefreshEnable(true);
        if (reportLogic == null)
            reportLogic = ReportLogic.getInstance(this);

        List<ReportItem> item = reportLogic.getReportItems();

        if (isGetReport) {
            // 去掉专家诊断和一键明码的报告
            deleteNoUseItem(item);
        }
        // When FavoriteLogic rejects serialId and carId is empty, the fetched items are discarded
        // so the empty state shows.
        if (!FavoriteLogic.getInstance(this).strNotNull(serialId)
                && item != null && StringUtils.isEmpty(carId))
            item.clear();

        // With no items, load-more only turns off further paging and keeps what is listed, while a
        // first load or refresh empties the list. With items, a first load or refresh replaces the
        // list and load-more appends to it. Example: 10 listed plus a load-more page of 5 gives
        // 15.
        if (item.isEmpty()) {
            if (isSearch)
                itemList.clear();
            if (isLoadMore) {
                // 加载完
                mLVReport.setPullLoadEnable(false);
            } else {// 初次加载或刷新
                itemList.clear();
            }
        } else {
            if (isSearch) {
                itemList.clear();
                mLVReport.setPullLoadEnable(true);
            }
            if (!isLoadMore) {
                itemList.clear();
            }
            itemList.addAll(item);
        }

        // The no-data view offers a shortcut to inspection, which onClick handles through
        // no_data_click.
        if (itemList.isEmpty()) {
            showNodataView(this, R.string.load_data_null, R.string.immediately_inspection);
            mLVReport.setVisibility(View.GONE);
        } else {
            goneNoDataView();
            mLVReport.setVisibility(View.VISIBLE);
        }
        adapterReport.updataAdapter(itemList);
    }

    /**
     * Walks from the end so removing an element does not shift the indices still to be visited.
     * The list is changed in place, so the removals apply to the same list that ReportLogic
     * returned.
     */
    private void deleteNoUseItem(List<ReportItem> item) {
        if (item != null && item.size() > 0) {
            for (int i = item.size() - 1; i >= 0; i--) {
                if (item.get(i).getType() == 2 || item.get(i).getType() == 3) {
                    item.remove(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case com.renvenix.golo3.map.R.id.title_car:
                windows.showPop();
                break;
            // Opens the inspection screen and closes this list.
            case com.renvenix.golo3.map.R.id.no_data_click://点击进入检测
                Intent intent = new Intent(this, VehicleInspectionActivity.class);
                startActivity(intent);
                GoloActivityManager.create().finishActivity(this);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the adapter the ListView holds, so any position the list adds for
        // itself maps through that adapter.
        ReportItem item = (ReportItem) parent.getAdapter()
                .getItem(position);
        // In picker mode the item's theme is set to a label chosen by report type, and the item is
        // returned with RESULT_OK. Types not listed keep their existing theme.
        if (isGetReport) {

            Intent tmpShareIntent = new Intent();
            if (item != null) {
                switch (item.getType()) {
                    case 1:
                        item.setCar_num_theme(getResources().getString(R.string.report_all_inspection));
                        break;

                    case 2:
                        item.setCar_num_theme(getResources().getString(R.string.report_the_expert_diagnostic));
                        break;

                    case 3:
                        item.setCar_num_theme(getResources().getString(R.string.report_a_key_code_clearly));
                        break;

                    case 4:
                        item.setCar_num_theme(getResources().getString(R.string.report_self_inspection));
                        break;
                    case 6:
                        item.setCar_num_theme(getResources().getString(R.string.report_connector_self_inspection));
                        break;
                    case 7:
                        item.setCar_num_theme(getResources().getString(R.string.report_fast_inspection));
                        break;
                }
                tmpShareIntent.putExtra("REPORT", item);
                this.setResult(RESULT_OK, tmpShareIntent);
                GoloActivityManager.create().finishActivity();
            }
        } else {
            if (item != null) {
                String title = "";
                // Clears the unread count for this report's post under the current car before
                // opening it.
                Singlton.getInstance(ProblemReportPushMsg.class).clearMsgCount4PostId(carId, item.getPost_id());// 删除对应post_id未读数
                Intent intent;
                // Reports without a post (empty or "0" post_id) or viewed on a shared car open the
                // plain web view, and all others open the report-and-reply screen.
                if (StringUtils.isEmpty(item.getPost_id()) || item.getPost_id().equals("0")
                        || isSharedCar()) {
                    intent = new Intent(this, WebViewBaseActivity.class);
                } else {
                    intent = new Intent(this, MyReportAndReplyActivity.class);
                }
                // Type 4 here uses report_outside_check_report, while picker mode uses
                // report_self_inspection. Types not listed get an empty title.
                switch (item.getType()) {
                    case 1:
                        title = getResources().getString(R.string.report_all_inspection);
                        break;

                    case 2:
                        title = getResources().getString(R.string.report_the_expert_diagnostic);
                        break;

                    case 3:
                        title = getResources().getString(R.string.report_a_key_code_clearly);
                        break;

                    case 4:
                        title = getResources().getString(R.string.report_outside_check_report);
                        break;
                    case 6:
                        title = getResources().getString(R.string.report_connector_self_inspection);
                        break;
                    case 7:
                        title = getResources().getString(R.string.report_fast_inspection);
                        break;
                }
                // Remembered so refreshList can drop this row if the detail screen reports that it
                // was deleted.
                delete_report_id = item.getId();
                WebViewEntity entity = new WebViewEntity();

                entity.setTitle(title);
                entity.setUrl(item.getUrl());
                entity.setCar_plate_num(item.getMine_car_plate_num());

                // Consulting is offered only when the car's belong value is "0".
                if (car != null && TextUtils.equals(car.getBelong(), "0")) {
                    entity.setDelete(false);//这里判断是否允许车主咨询和，删除
                    intent.putExtra("consult", true);
                } else {
                    entity.setDelete(false);
                    intent.putExtra("consult", false);
                }

                entity.setDiag_type(item.getType());//区分这个分享是从哪个界面跳转过来的 全系，专家诊断等
                entity.setExamination_time(item.getExamination_time());// 详细界面异常诊断时间
                entity.setFavorite(true);
                // 综合报告跳转过来的，都显示分享Icon
                entity.setShare(true);
                entity.setReport_id(item.getId());
                entity.setPost_id(item.getPost_id());
                entity.setBeShared(true);
                if (StringUtils.isEmpty(serialId)) {
                    // 没车的情况
                    entity.setShowActivate(true);
                }
                entity.setScore(item.getScore());
                intent.putExtra(WebViewEntity.class.getName(), entity);
                // The detail screen's result comes back through onActivityResult, which reads only
                // the "delete_report" flag.
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Switching cars updates the ids and requests page 1 again. The index and isLoadMore fields
     * are not reset here.
     */
    @Override
    public void carItemClick(CarCord carCord, int which) {
        car = carCord;
        if (car != null) {
            serialId = car.getSerial_no();
            carId = car.getMine_car_id();

            GoloProgressDialog.showProgressDialog(this,
                    getString(com.renvenix.golo3.map.R.string.string_loading));
            initDataReport(carId, "1", "10", false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapterReport != null)
            adapterReport.onPause();
    }

    /**
     * refreshList runs here because Android delivers onActivityResult before onResume, so the
     * deletion flag is already set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
        if (adapterReport != null)
            adapterReport.onResume();
    }

    /**
     * Listeners are detached so ReportLogic and ReportPushMsg do not call back into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapterReport != null)
            adapterReport.clear();

        if (itemList != null)
            itemList.clear();
        if (reportLogic != null)
            reportLogic.clearListeners();

        if (reportPushMsg != null)
            reportPushMsg.removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null) {
                delete_report_succ = data.getBooleanExtra("delete_report", false);
            }
        }
    }

    /**
     * Removes at most one row, the first whose id equals delete_report_id. The flag is cleared
     * only when the list is non-empty, so it otherwise stays set for a later onResume.
     */
    private void refreshList() {
        GoloLog.d("golo", "delete_report_succ: " + delete_report_succ, null);
        if (delete_report_succ && adapterReport != null && itemList != null && !itemList.isEmpty()) {
            delete_report_succ = false;
            for (Iterator<ReportItem> iter = itemList.iterator(); iter
                    .hasNext(); ) {
                ReportItem reportItem = iter.next();
                if (TextUtils.equals(delete_report_id, reportItem.getId())) {
                    iter.remove();
                    break;
                }
            }
            adapterReport.updataAdapter(itemList);
        }
    }

    /**
     * Pull-to-load is disabled while the refresh runs, and refreshListView turns it back on.
     */
    @Override
    public void onRefresh() {
        isSearch = false;
        isLoadMore = false;
        index = 1;
        GoloProgressDialog.dismissProgressDialog(MyReportActivity.this);
        initDataReport(carId, "1", "10", false);
        mLVReport.setPullLoadEnable(false);
    }

    /**
     * The page number is bumped before the request, so the first load-more asks for page 2.
     * Pull-to-refresh stays off until refreshListView runs.
     */
    @Override
    public void onLoadMore() {
        isSearch = false;
        isLoadMore = true;
        index++;
        GoloProgressDialog.dismissProgressDialog(MyReportActivity.this);
        initDataReport(carId, index + "", "10", false);
        mLVReport.setPullRefreshEnable(false);
    }

    public ReportPushMsg getReportPushMsg() {
        return reportPushMsg;
    }

    /**
     * Checks the car held as current by VehicleLogic, not this activity's car field. It is true
     * only when a user id is set and that car's belong value is "1".
     */
    private boolean isSharedCar() {
        if (!CommonUtils.isEmpty(Singlton.getInstance(UserInfoManager.class).getUserId())) {
            VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
            if (vehicleLogic != null) {
                CarCord carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
                if (carCord != null && TextUtils.equals(carCord.getBelong(), "1")) {
                    return true;
                }
            }
        }
        return false;
    }

}
