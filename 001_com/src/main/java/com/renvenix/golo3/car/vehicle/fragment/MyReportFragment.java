/*
 * Shows a paged list of vehicle reports for the car currently chosen in the host
 * VehicleInspectionActivity, and opens a report or hands one back to the caller when a row is
 * tapped. When the view is built, the fragment registers itself with the host as the car-select,
 * report-refresh and login callback, registers an upload broadcast receiver, and requests page 1
 * of 10 rows. Refresh, login, the retry text, a car choice and an upload broadcast all go back to
 * page 1. Load-more asks for the next page and appends the rows. The isLoadMore flag decides
 * whether initDataReport clears itemList before a request. A deletion reported by the detail
 * screen is remembered in two fields and applied to the list on the next onResume.
 */
package com.renvenix.golo3.car.vehicle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.favorite.FavoriteLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.receiver.UploadReportReceiver;
import com.renvenix.golo3.report.activity.MyReportAndReplyActivity;
import com.renvenix.golo3.report.adapter.ReportAdapter;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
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
 * Must be attached to a VehicleInspectionActivity, because load casts the host activity to that
 * class to register three callbacks.
 */
public class MyReportFragment extends ViewPagerFragment implements AdapterView.OnItemClickListener,
    CarWindow.ItemCallBack, KJRefreshListener, VehicleInspectionActivity.CarCordSelectCallBack,
    VehicleInspectionActivity.ReportRefreshCallBack, VehicleInspectionActivity.LoginCallBack,
    UploadReportReceiver.OnReceiverCallback {

  private KJListView mLVReport;
  private ReportAdapter adapterReport;
  /**
   * Row store, created once in setData and handed to the adapter at construction and again on each
   * updataAdapter call.
   */
  private List<ReportItem> itemList;
  private MyFavoriteReportInterface favoriteReportInterface;
  /**
   * Chooses the item-click branch: when true, a tap returns the report as the activity result,
   * otherwise it opens a detail screen.
   */
  private boolean isGetReport = false;
  private String carId = null;
  private String serialId = null;
  private CarCord car;
  private CarWindow windows;
  private View noDataLayout;
  private TextView noDataText;
  /**
   * Page number last requested: 1 after any reset, raised by one on each onLoadMore.
   */
  private int index = 1;
  private boolean isSearch = false;
  /**
   * When true, initDataReport keeps the rows already listed, so a new page is appended instead of
   * replacing them.
   */
  private boolean isLoadMore = false;
  private List<CarCord> cordList;
  /**
   * Set from a RESULT_OK intent's delete_report extra and consumed by refreshList on resume, which
   * then removes the row whose id is delete_report_id.
   */
  private boolean delete_report_succ = false;
  private String delete_report_id = "";
  private boolean mIsShareCar;//是否是被分享车辆
  /**
   * Single-value filter sent as the request's type; a comma-separated value is moved to n_type
   * instead (see startWhere).
   */
  private String type = "";
  private String n_type = "";
  private UploadReportReceiver uploadReportReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startWhere();
    uploadReportReceiver = new UploadReportReceiver(this);
  }

  /**
   * Reads the optional type argument; any exception is swallowed and both filters then stay empty.
   * Example: "1" gives type "1" and n_type ""; "1,4" gives type "" and n_type "1,4", so a request
   * carries only one of them.
   */
  private void startWhere() {
    try {
      if (getArguments() != null) {
        if (getArguments().containsKey("type")) {
          type = getArguments().getString("type");
        }

        if(!TextUtils.isEmpty(type) && type.contains(",")){
          n_type = type;
          type = "";
        }
      }
    }catch (Exception e){

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // The receiver is registered each time the view is created and is unregistered in onDestroy;
    // its broadcasts arrive as onReceiverCallback.
    View view = loadView(R.layout.fav_main_title, container, getActivity());
    load(view);

    IntentFilter filter = new IntentFilter("com.renvenix.golo3.receiver.uploaded_report_success");
    getActivity().registerReceiver(uploadReportReceiver, filter);

    return view;
  }

  private void load(View v) {
    mLVReport = (KJListView) v.findViewById(R.id.kjlv_report_list);
    mLVReport.setOnRefreshListener(this);
    mLVReport.setOnItemClickListener(this);
    ((VehicleInspectionActivity) getActivity()).setCarCordSelectCallBack(this);
    ((VehicleInspectionActivity) getActivity()).setReportRefreshCallBack(this);
    ((VehicleInspectionActivity) getActivity()).setLoginCallBack(this);
    // The empty-state view starts hidden and is shown only by the empty or failed response paths.
    noDataLayout = v.findViewById(com.renvenix.general.lib.R.id.no_data_layout);
    noDataLayout.setVisibility(View.GONE);
    noDataText = (TextView) v.findViewById(R.id.addRecordText);
    // Retry action on the empty-state text: reloads page 1 without a progress dialog and blocks
    // pull-load until refreshListView re-enables it.
    noDataText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        isSearch = false;
        isLoadMore = false;
        index = 1;
        setLoadingProVisible(false);
        initDataReport(carId, "1", "10", false);
        mLVReport.setPullLoadEnable(false);
      }
    });

    setData();
  }

  /**
   * Takes the current car from the VehicleLogic singleton; if there is none, carId and serialId
   * keep their earlier values (null at first), and initDataReport then shows the empty state
   * without sending a request.
   */
  private void setData() {
    VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
    if (logic != null) {
      car = logic.getCurrentCarCord();
    }
    if (car != null) {
      serialId = car.getSerial_no();
      carId = car.getMine_car_id();

      setIsShareCar();

    }

    favoriteReportInterface = new MyFavoriteReportInterface(getActivity());
    // The list and adapter are created only once, so a rebuilt view reuses the same rows.
    if (itemList == null) {
      itemList = new ArrayList<ReportItem>();
    }
    if (adapterReport == null) {
      adapterReport = new ReportAdapter(getActivity(), itemList);
    }
    mLVReport.setPullRefreshEnable(true);
    adapterReport.setIsShareCar(mIsShareCar);
    mLVReport.setAdapter(adapterReport);

    isSearch = false;
    index = 1;
    setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
    initDataReport(carId, "1", "10", false);

  }

  private void setIsShareCar() {
    if(isSharedCar()){
      mIsShareCar = true;
    }else{
      mIsShareCar = false;
    }
  }

  /**
   * A fresh load (isLoadMore false) clears the rows first, so the rows from the response replace
   * the old ones. A request is sent only when the serial number or the car id is present; with
   * both empty, refreshListView just shows the empty layout. The page and size values are passed
   * on as strings, for example "2" and "10".
   */
  private void initDataReport(String car_id, String page, String size, boolean enabled) {
    if (!isLoadMore && itemList != null && !itemList.isEmpty()) {
      itemList.clear();
      adapterReport.setIsShareCar(mIsShareCar);
      adapterReport.notifyDataSetChanged();
    }

    if(CommonUtils.isEmpty(serialId)&&CommonUtils.isEmpty(car_id)){
      if (itemList != null && !itemList.isEmpty()) {
        itemList.clear();
        adapterReport.setIsShareCar(mIsShareCar);
        adapterReport.notifyDataSetChanged();
      }

      refreshListView(false);
    }else{
      getReportList(null, car_id, serialId, type, page, size, enabled, n_type);
    }
  }

  private void getReportList(String reportid, String car_id,
                             String serial_no, String type, String pageno, String pagesize,
                             boolean enabled, String n_type) {
    favoriteReportInterface.getReportList(reportid,car_id, serial_no, type, pageno, pagesize, enabled, n_type,
        new HttpResponseEntityCallBack<List<ReportItem>>() {

          @Override
          public void onResponse(int stateCode, int cmdCode, int errorCode, String failureMsg,
                                 List<ReportItem> returnObject) {
            // Only state code 4 reads returnObject; every other code takes the failure branch,
            // which acts like an empty response.
            if (4 == stateCode) {
              if (!returnObject.isEmpty()) {
                itemList.addAll(returnObject);
                refreshListView(isLoadMore);
              } else if (isLoadMore) {
                mLVReport.setPullLoadEnable(false);
                mLVReport.setPullRefreshEnable(true);
                isLoadMore = false;
              } else {
                mLVReport.stopRefreshData();
                noDataLayout.setVisibility(View.VISIBLE);
                mLVReport.setVisibility(View.GONE);
                // getString needs the fragment to be attached, so the empty-state message is
                // skipped if the response comes after it has been detached.
                if (isAdded()) {
                  setLoadingProVisible(false, getString(R.string.no_data_now));
                }
              }
            } else {
              if (isLoadMore) {
                mLVReport.setPullLoadEnable(false);
                mLVReport.setPullRefreshEnable(true);
                isLoadMore = false;
              } else {
                mLVReport.stopRefreshData();
                noDataLayout.setVisibility(View.VISIBLE);
                mLVReport.setVisibility(View.GONE);
                if (isAdded()) {
                  setLoadingProVisible(false, getString(R.string.no_data_now));
                }
              }
            }
          }
        });
  }

  /**
   * The parameter is not read. The method hides the progress dialog, stops the refresh animation,
   * turns both pull gestures back on, toggles the list and empty views by whether itemList is
   * empty, and pushes itemList to the adapter.
   */
  private void refreshListView(boolean isLoadMore) {
    setLoadingProVisible(false);
    mLVReport.stopRefreshData();
    mLVReport.setPullLoadEnable(true);
    mLVReport.setPullRefreshEnable(true);
    if (itemList.isEmpty()) {
      noDataLayout.setVisibility(View.VISIBLE);
      mLVReport.setVisibility(View.GONE);
    } else {
      noDataLayout.setVisibility(View.GONE);
      mLVReport.setVisibility(View.VISIBLE);
    }
    adapterReport.setIsShareCar(mIsShareCar);
    adapterReport.updataAdapter(itemList);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    ReportItem report = (ReportItem) parent.getItemAtPosition(position);
    if (isGetReport) {
      Intent intent = new Intent();
      // The theme is the plate number, or an empty string when FavoriteLogic rejects it, followed
      // by the report kind. Types 1, 2, 3, 4, 6 and 7 are handled; any other type keeps its
      // existing theme. The report is then returned as the RESULT_OK extra REPORT and the activity
      // is finished.
      if (report != null) {
        // theme is the plate number (if any) followed by the report kind
        switch (report.getType()) {
          case 1:
            report.setCar_num_theme(new StringBuilder()
                .append(FavoriteLogic.getInstance(getActivity()).strNotNull(report.getMine_car_plate_num())
                    ? report.getMine_car_plate_num() : "")
                .append(getResources().getString(R.string.report_all_inspection)).toString());
            break;
          case 4:
            report.setCar_num_theme(new StringBuilder()
                .append(FavoriteLogic.getInstance(getActivity()).strNotNull(report.getMine_car_plate_num())
                    ? report.getMine_car_plate_num() : "")
                .append(getResources().getString(R.string.report_self_inspection)).toString());
            break;
          case 2:
            report.setCar_num_theme(new StringBuilder()
                .append(FavoriteLogic.getInstance(getActivity()).strNotNull(report.getMine_car_plate_num())
                    ? report.getMine_car_plate_num() : "")
                .append(getResources().getString(R.string.report_the_expert_diagnostic)).toString());
            break;
          case 3:
            report.setCar_num_theme(new StringBuilder()
                .append(FavoriteLogic.getInstance(getActivity()).strNotNull(report.getMine_car_plate_num())
                    ? report.getMine_car_plate_num() : "")
                .append(getResources().getString(R.string.report_a_key_code_clearly)).toString());
            break;
          case 6:
            report.setCar_num_theme(new StringBuilder()
                .append(FavoriteLogic.getInstance(getActivity()).strNotNull(report.getMine_car_plate_num())
                    ? report.getMine_car_plate_num() : "")
                .append(getResources().getString(R.string.report_connector_self_inspection)).toString());
            break;
          case 7:
            report.setCar_num_theme(new StringBuilder()
                .append(FavoriteLogic.getInstance(getActivity()).strNotNull(report.getMine_car_plate_num())
                    ? report.getMine_car_plate_num() : "")
                .append(getResources().getString(R.string.report_fast_inspection)).toString());
            break;
        }
        intent.putExtra("REPORT", report);
        getActivity().setResult(Activity.RESULT_OK, intent);
        GoloActivityManager.create().finishActivity();
      }
    } else {
      if (report != null) {
        Intent intent = null;

        // Opens the reply screen only when post_id is non-empty, is not "0", and the current car
        // is not shared. Example: post_id "0" opens WebViewBaseActivity; a post_id such as "12" on
        // one's own car opens MyReportAndReplyActivity.
        if(!StringUtils.isEmpty(report.getPost_id()) && !report.getPost_id().equals("0") && !isSharedCar()){
          intent = new Intent(getActivity(), MyReportAndReplyActivity.class);
        }else{
          intent = new Intent(getActivity(), WebViewBaseActivity.class);
        }

        String title = "";
        // Types outside these cases leave the title empty.
        switch (report.getType()) {
          case 1:
            title = getResources().getString(R.string.report_all_inspection);
            break;
          case 4:
            title = getResources().getString(
                R.string.report_outside_check_report);
            break;
          case 2:
            title = getResources().getString(
                R.string.report_the_expert_diagnostic);
            break;
          case 3:
            title = getResources()
                .getString(R.string.report_a_key_code_clearly);
            break;
          case 6:
            title = getResources().getString(
                R.string.report_connector_self_inspection);
            break;
          case 7:
            title = getResources().getString(
                R.string.report_fast_inspection);
            break;
        }
        // Remembered so that refreshList can drop this row if the detail screen reports a
        // deletion.
        delete_report_id = report.getId();
        WebViewEntity obj = new WebViewEntity();
        obj.setTitle(title);
        obj.setUrl(report.getUrl());
        obj.setCar_plate_num(report.getMine_car_plate_num());
        // Only a car whose belong value is "0" passes its id and serial number, with consult true;
        // both branches turn deletion off in the entity.
        if(car!=null&&TextUtils.equals(car.getBelong(),"0")){
          obj.setDelete(false);
          obj.setCar_id(car.getMine_car_id());
          obj.setSerial_no(car.getSerial_no());
          intent.putExtra("consult", true);
        }else{
          obj.setDelete(false);
          intent.putExtra("consult", false);
        }
        setIsShareCar();
        obj.setDiag_type(report.getType());
        obj.setExamination_time(report.getExamination_time());
        obj.setFavorite(true);
        obj.setShare(true);
        obj.setReport_id(report.getId());
        obj.setPost_id(report.getPost_id());
        obj.setBeShared(true);
        obj.setScore(report.getScore());
        // 来自 转发未激活车辆的时候 需要进行激活操作。
        if(StringUtils.isEmpty(serialId)){
          obj.setShowActivate(true);
        }
        intent.putExtra(WebViewEntity.class.getName(), obj);

        // onActivityResult does not check this request code; any RESULT_OK result with data
        // updates the deletion flag.
        startActivityForResult(intent, 100);
      }
    }
  }

  /**
   * Switching cars resets paging and reloads page 1 with a progress dialog; a null car is ignored.
   */
  @Override
  public void carItemClick(CarCord carcord, int position) {
    car = carcord;
    if (car != null) {
      isLoadMore = false;
      index = 1;
      serialId = car.getSerial_no();
      carId = car.getMine_car_id();
      setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
      setIsShareCar();
      initDataReport(carId, "1", "10", false);

    }
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPageEnd(getActivity(), MyReportFragment.class.getName());
    if (adapterReport != null) {
      adapterReport.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Analytics page tracking, ended in onPause. refreshList runs here because onActivityResult is
    // delivered before onResume, so a deletion is already flagged.
    StatService.onPageStart(getActivity(), MyReportFragment.class.getName());
    refreshList();
    if (adapterReport != null) {
      adapterReport.onResume();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adapterReport != null) {
      adapterReport.clear();
    }
    if (itemList != null) {
      itemList.clear();
    }
    getActivity().unregisterReceiver(uploadReportReceiver);

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (data != null) {
        // A RESULT_OK intent without the extra sets the flag back to false.
        delete_report_succ = data.getBooleanExtra("delete_report", false);
      }
    }
  }

  /**
   * Removes only the first row whose id equals delete_report_id, then redraws. If the list is
   * empty, the flag stays set until a later resume finds rows.
   */
  private void refreshList() {
    GoloLog.d("golo", "delete_report_succ: " + delete_report_succ, null);
    if (delete_report_succ && adapterReport != null && itemList != null
        && !itemList.isEmpty()) {
      delete_report_succ = false;
      Iterator<ReportItem> iter = itemList.iterator();
      while (iter.hasNext()) {
        ReportItem report = iter.next();
        if (TextUtils.equals(delete_report_id, report.getId())) {
          iter.remove();
          break;
        }
      }
      adapterReport.setIsShareCar(mIsShareCar);
      adapterReport.updataAdapter(itemList);
    }
  }

  @Override
  public void onRefresh() {
    isSearch = false;
    isLoadMore = false;
    index = 1;
    setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
    initDataReport(carId, "1", "10", false);
    // Blocks pull-load while page 1 loads; refreshListView turns it back on when rows arrive.
    mLVReport.setPullLoadEnable(false);
  }

  @Override
  public void onLoadMore() {
    isSearch = false;
    isLoadMore = true;
    // Example: after page 1, the first load-more asks for page "2" and the next one for page "3".
    index++;
    setLoadingProVisible(false);
    initDataReport(carId, String.valueOf(index), "10", false);
    // Pull-refresh is blocked during the page request; the empty and failure paths turn it back
    // on.
    mLVReport.setPullRefreshEnable(false);
  }

  /**
   * Redraws the current rows from the adapter without fetching anything.
   */
  @Override
  public void reportRefreshPushMsg() {

    adapterReport.setIsShareCar(mIsShareCar);
    adapterReport.notifyDataSetInvalidated();
  }

  @Override
  public void onCarcordSelectCallBack(CarCord car) {

    // The field is overwritten even when car is null, so later item clicks see no car and send
    // consult false.
    this.car = car;
    if (car != null) {
      isLoadMore = false;
      index = 1;
      serialId = car.getSerial_no();
      carId = car.getMine_car_id();
      setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
      setIsShareCar();
      initDataReport(carId, "1", "10", false);
    }
  }

  /**
   * True only for a logged-in user whose current VehicleLogic car has belong "1". It reads the
   * singleton's current car, not the car field, so the two can differ after a window or callback
   * selection.
   */
  private boolean isSharedCar(){
    String user_id = Singlton.getInstance(UserInfoManager.class).getUserId();
    if(!CommonUtils.isEmpty(user_id)){
      VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
      if (logic != null) {
        CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        if(car!=null&&TextUtils.equals(car.getBelong(),"1")){
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Reloads page 1 after login, without a progress dialog.
   */
  @Override
  public void loginSuccessCallback() {
    isSearch = false;
    isLoadMore = false;
    index = 1;
    setLoadingProVisible(false);
    initDataReport(carId, "1", "10", false);
    mLVReport.setPullLoadEnable(false);
  }

  @Override
  public void onReceiverCallback() {
    // isLoadMore is reset by refresh, login, the retry text, a car picked from the window, or a
    // load-more that returns nothing or fails. After a load-more that returns rows, upload
    // broadcasts are ignored until one of those runs.
    if (!isLoadMore) {
      isSearch = false;
      isLoadMore = false;
      index = 1;
      // Any progress dialog still shown is dismissed before the silent reload.
      GoloProgressDialog.dismissProgressDialog(getActivity());
      initDataReport(carId, "1", "10", false);
      mLVReport.setPullLoadEnable(false);
    }
  }
}
