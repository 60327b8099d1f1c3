/*
 * Shows one car's refuel records as a paged list, under a header that charts the fuel prices of
 * the loaded records. onResume reloads the first page through getOilPriceHistory, and the list's
 * load-more callback appends later pages. Each response refills the shared allData list, which
 * both OilAdapter and curve() read. Long-pressing a record offers deletion through
 * CarArchivesInterface, after which the list and chart are rebuilt from allData. The row edit
 * icon, the empty-state button and host callback index 2 open AddVehicleRefuelRecordActivity for
 * this car, while index 0 opens ExpenseReportActivity.
 */
package com.renvenix.golo3.car.vehicle.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.map.logic.LineLogic;
import com.renvenix.golo3.car.vehicle.activity.AddVehicleRefuelRecordActivity;
import com.renvenix.golo3.car.vehicle.activity.ExpenseReportActivity;
import com.renvenix.golo3.car.vehicle.callback.OnRightClickCallback;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.OilHistoryInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.AlertDialogView;
import com.renvenix.golo3.view.RefreshListView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * @ClassName VehicleRefuelRecordFragment
 * @Description (爱车加油记录)
 */

public class VehicleRefuelRecordFragment extends ViewPagerFragment implements
        RefreshListView.IOnLoadMoreListener,OnRightClickCallback {

    /**
     * 爱车id
     **/
    private String mine_car_id;
    /**
     * RefreshListView控件
     **/
    private RefreshListView mListviewRecord;
    /**
     * 历史表控件
     **/
    private LinearLayout diagramView;
    /**
     * 加油记录适配器
     **/
    private OilAdapter oilAdapter;
    /**
     * 每页加载条数
     **/
    private int page_count = 10;
    /**
     * 页下标
     **/
    private int page_index = 1;
    /**
     * 本地持久化
     **/
    private SharedPreferences sp;
    /**
     * 爱车加油记录集合
     **/
    private List<OilHistoryInfo> allData = new ArrayList<OilHistoryInfo>();
    /**
     * 货币单位
     **/
    private String textmoney = "";
    /**
     * 刷新加油记录
     **/
    private static final int UPDATELIST = 1;
    /**
     * y坐标
     **/
    private TextView yTagging;
    /**
     * 加油历史曲线
     **/
    private TextView historicalCurve;
    /**
     * 加油记录
     **/
    private TextView his_gas_record;
    /**
     * 爱车档案接口
     **/
    private CarArchivesInterface carArchivesInterface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects arguments holding "mine_car_id"; every request and intent below
        // passes this id on.
        mine_car_id = getArguments().getString("mine_car_id");
        // Settings are kept per user, in a preferences file named after the user id plus
        // "setting". The stored monetary unit, empty if unset, is later handed to
        // UnitUtils.getCurrencySymbol for each row.
        sp = getActivity().getSharedPreferences(
                ApplicationConfig.getUserId() + "setting", Context.MODE_PRIVATE);
        textmoney = sp.getString("monetary_unit", "");
        // 爱车档案接口
        carArchivesInterface = new CarArchivesInterface(getActivity());
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list layout is loaded through the base class, whose status view this fragment drives
        // with setLoadingProVisible for its loading, warning and empty states.
        View view = loadView(R.layout.maintenance_record_refreshlistview,
                container, getActivity());
        initview(inflater, view);
        
        return view;
    }

    private void initview(LayoutInflater inflater, View view) {
        // Any soft keyboard still open is closed before the list is built. The focused view is
        // checked first because its window token is read.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The header holds the chart area and its captions; it is inflated without a parent
        // because addHeaderView attaches it to the list.
        LinearLayout header = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.vehicle_record_top_view, null, false);
        diagramView = (LinearLayout) header.findViewById(R.id.diagram_view);
        historicalCurve = (TextView) header.findViewById(R.id.curve_txt);
        yTagging = (TextView) header.findViewById(R.id.y_text);
        his_gas_record = (TextView) header.findViewById(R.id.his_gas_record);
        his_gas_record.setText(R.string.old_oil_record);
        historicalCurve.setText(getString(R.string.his_oil_curve));
        // The y-axis caption is built with the oil unit. If it contains "$", every "$" is swapped
        // for the symbol UnitUtils reports; otherwise every "￥" is swapped.
        UnitUtils.setUnitText(yTagging, R.string.oil_price_ac,
                UnitManager.UnitEnum.oil);
        String oil_price = (String) yTagging.getText();
        if (oil_price.indexOf("$") != -1) {
            yTagging.setText(oil_price.replace("$", UnitUtils.getCurrencySymbol()));
        } else if (oil_price.indexOf("￥") != -1) {
            yTagging.setText(oil_price.replace("￥", UnitUtils.getCurrencySymbol()));
        }
        // The chart takes a third of the second value from getScreenWidthAndHeight, for example
        // 1920 / 3 = 640 pixels in integer division, so its height stays fixed however many
        // records load.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                WindowUtils.getScreenWidthAndHeight()[1] / 3);
        diagramView.setLayoutParams(params);
        mListviewRecord = (RefreshListView) view
                .findViewById(R.id.listview_record);
        // Registering this fragment makes OnLoadMore fire when the list asks for more rows, which
        // appends the next page.
        mListviewRecord.setOnLoadMoreListener(VehicleRefuelRecordFragment.this);
        mListviewRecord.addHeaderView(header);
        oilAdapter = new OilAdapter();
        mListviewRecord.setAdapter(oilAdapter);
        // A long press deletes one record, after a confirmation list whose only entry is the
        // delete text.
        mListviewRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Positions 0 and 1 are treated as rows above the records and ignored. A record's
                // index in allData is therefore position - 2, which the delete callback relies on.
                if (position == 0 || position == 1){
                    return true;
                }
                // info and position are final so that the dialog and network callbacks, which run
                // later, can still use them.
                final OilHistoryInfo info = (OilHistoryInfo) parent
                        .getItemAtPosition(position);
                final AlertDialogView.Builder builder = new AlertDialogView.Builder(getActivity());
                // The dialog title is the record's date followed by the refuel-record caption.
                builder.setTitle(DateUtil.formatInternailYMD(info.getTime(),
                        false)
                        + " "
                        + getString(R.string.add_oil_record));
                builder.setContent(new String[] { getResources().getString(
                        R.string.deleteF) });
                builder.setOnItemClick(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int positions, long id) {
                        builder.dismissDialog();
                        // The dialog closes before the request is sent; the list changes only once
                        // the server answers.
                        carArchivesInterface.DeleteOil(mine_car_id,
                                info.getId(), new HttpResponseCallBack() {
                                    @Override
                                    public void onResponse(int stateCode,
                                                           int cmdCode, int code, String msg) {
                                        // Responses that arrive after the fragment has left its
                                        // activity are dropped, since getString and getActivity
                                        // need it attached.
                                        if (VehicleRefuelRecordFragment.this.isAdded()) {
                                            // A code of 0 means the delete succeeded: the record
                                            // is removed locally, and rows and chart are rebuilt
                                            // from allData. An emptied list switches to the empty
                                            // state, whose add-now button errorMessClick handles.
                                            // Any other code leaves the data unchanged and shows a
                                            // toast.
                                            if (code == 0) {
                                                allData.remove(position-2);
                                                oilAdapter
                                                        .notifyDataSetChanged();
                                                curve();
                                                if (allData.isEmpty()) {
                                                    setLoadingProVisible(
                                                            false,
                                                            getString(R.string.add_refuel_record_hint),
                                                            getString(R.string.add_now));
                                                }
                                            } else {
                                                Toast.makeText(
                                                        getActivity(),
                                                        getString(R.string.car_delete_fail),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                    }
                });
                builder.create().show();
                // Returning true marks the long press as consumed, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to Baidu mobile statistics under the class name, paired
        // across onResume and onPause.
        StatService.onPageStart(getActivity(),
                VehicleRefuelRecordFragment.class.getName());
        // Every return to this page, including after the add or edit screens opened here, restarts
        // paging at page 1 and replaces the list through flag 2.
        page_index = 1;
        getOilPriceHistory(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(),
                VehicleRefuelRecordFragment.class.getName());
    }

    /**
     * 加载更多
     */
    @Override
    public void OnLoadMore() {
        // Flag 1 asks getOilPriceHistory to append the page at page_index to the current list.
        getOilPriceHistory(1);
    }

    /**
     * 加油曲线
     */
    private void curve() {
        // Builds the price chart from allData, reading records from the highest plotted index down
        // to 0, so the list order is reversed along the x axis.
        ArrayList<Double> dataD = new ArrayList<Double>();
        List<String> listtime = new ArrayList<String>();
        double maximum = 0;
        int size;
        // With more than 30 records the loop starts at index 30, giving 31 points; otherwise it
        // starts at the last index. For 40 records that means indexes 30..0, for 12 records 11..0.
        // An empty list gives -1, but the next check skips drawing.
        if (allData != null && !allData.isEmpty() && allData.size() > 30) {
            size = 30;
        } else {
            size = allData.size() - 1;
        }
        // Drawing happens only when there are records; with none, the header keeps whatever chart
        // it already holds.
        if (allData != null && !allData.isEmpty() && allData.size() > 0) {
            int interval;
            // Label spacing depends on the total record count, not on the number of points
            // plotted. More than 15 records label every fifth index, 6 to 15 records every second,
            // and up to 5 records every index.
            if (allData.size() > 15) {
                interval = 5;
            } else if (allData.size() > 5) {
                interval = 2;
            } else {
                interval = 1;
            }
            for (int i = size; i >= 0; i--) {
                double price;
                // A missing price, a lone dot, or a price starting with a dot is plotted as 0.0;
                // anything else goes through Double.parseDouble.
                if (CommonUtils.isEmpty(allData.get(i).getOil_price())
                        || ".".equals(allData.get(i).getOil_price())
                        || ".".equals(allData.get(i).getOil_price().toString()
                        .substring(0, 1))) {
                    price = 0.0;
                } else {
                    price = Double.parseDouble(allData.get(i).getOil_price());
                }
                dataD.add(price);
                // maximum tracks the largest plotted price, which sizes the left margin below.
                if (price > maximum) {
                    maximum = price;
                }
                // Labels follow the allData index. With 10 records, interval is 2 and i runs from
                // 9 to 0, so points 1, 3, 5, 7 and 9 carry the dates of indexes 8, 6, 4, 2 and 0.
                // The rest get empty labels, which keeps one label per point.
                if ((i % interval) == 0) {
                    long time = allData.get(i).getTime();
                    listtime.add(DateUtil.getShortDateForOverSeaUserMs(false,
                            time));
                } else {
                    listtime.add("");
                }
            }
            XYMultipleSeriesRenderer renderer = LineLogic
                    .getSingleLineChart(200);
            // Label n matches point n of dataD, since both lists were filled in the same loop
            // order.
            for (int n = 0; n < listtime.size(); n++) {
                renderer.addXTextLabel(n, listtime.get(n));
            }
            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            LineLogic.setThirtyDataSouce(renderer, dataset, "", dataD);
            // The second margin, the left one in achartengine's top, left, bottom, right order,
            // grows with the largest price so that longer y-axis numbers fit. Below 100 it is
            // 20dp, below 1000 25dp, rising to 47dp below 1,000,000. A price of 1,000,000 or more
            // sets no margin here.
            if (maximum < 100) {
                renderer.setMargins(new int[] { 30,
                        WindowUtils.dip2px(20f), 10, 25 });
            } else if (maximum >= 100 && maximum < 1000) {
                renderer.setMargins(new int[] { 30,
                        WindowUtils.dip2px(25f), 10, 25 });
            } else if (maximum >= 1000 && maximum < 10000) {
                renderer.setMargins(new int[] { 30,
                        WindowUtils.dip2px(35f), 10, 25 });
            } else if (maximum >= 10000 && maximum < 100000) {
                renderer.setMargins(new int[] { 30,
                        WindowUtils.dip2px(42f), 10, 25 });
            } else if (maximum >= 100000 && maximum < 1000000) {
                renderer.setMargins(new int[] { 30,
                        WindowUtils.dip2px(47f), 10, 25 });
            }
            GraphicalView view = ChartFactory.getLineChartView(getActivity(),
                    dataset, renderer);
            // Old chart views are removed first so that the header shows only the newly built
            // chart.
            if (diagramView != null) {
                diagramView.removeAllViews();
            }
            diagramView.addView(view);
            view.repaint();
        }
    }

    @Override
    protected void errorMessClick(TextView tvw) {
        // Only the button labelled with the add-now text, set by the empty state, starts a new
        // record for this car; other texts do nothing here.
        String txt = tvw.getText().toString();
        if (getString(R.string.add_now).equals(txt)) {
            Intent intent = new Intent(getActivity(),
                    AddVehicleRefuelRecordActivity.class);
            intent.putExtra("mine_car_id", mine_car_id);
            startActivity(intent);
        }
    }

    /**
     * 加载更多完成处理
     */
    private Handler mHandler = new Handler() {
        // UPDATELIST ends the list's load-more state. It is sent after each attached response and
        // when load-more finds no network, so the footer stops spinning in those cases.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATELIST:
                    mListviewRecord.onLoadingMoreComplete();
                    break;
            }
        }
    };

    /**
     * @param flag 标志
     * @Title: getOilPriceHistory
     * @Description: (请求爱车加油记录)
     */
    private void getOilPriceHistory(final int flag) {

        // Flag 1 is the load-more path; any other value, 2 from onResume, is the refresh path.
        // Without a network, load-more ends its footer and shows a toast, while refresh shows the
        // warning in the page's status view.
        if (!Utils.isNetworkAccessiable(GoloApplication.context)) {
            if (flag == 1) {
                mHandler.obtainMessage(UPDATELIST, 0, 0, 0).sendToTarget();
                Toast.makeText(getActivity(), getString(R.string.chat_warning),
                        Toast.LENGTH_SHORT).show();
            } else {
                setLoadingProVisible(false, getString(R.string.chat_warning));
            }
        } else {
            // The full-page loading view appears only when nothing is listed yet, so a refresh
            // over existing rows keeps them visible.
            if (allData.isEmpty()) {
                setLoadingProVisible(true,
                        getString(com.renvenix.golo3.map.R.string.string_loading));
            }
            // page_index picks the page and page_count (10) its size. The response code is not
            // checked, so a failure that yields a null result is handled like an empty page.
            carArchivesInterface.GetAddOil(page_index,page_count,mine_car_id,null, new HttpResponseEntityCallBack<List<OilHistoryInfo>>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, List<OilHistoryInfo> result) {
                    if (VehicleRefuelRecordFragment.this.isAdded()) {
                        // The load-more footer is ended on every attached response, before the
                        // results are processed.
                        mHandler.obtainMessage(UPDATELIST, 0, 0, 0)
                                .sendToTarget();
                        if (flag == 1) {
                            if (result != null && result.size() > 0) {
                                if (allData.isEmpty()) {
                                    setLoadingProVisible(false);
                                }
                                // Selection is the index of the last old row, captured before
                                // appending, so the view stays near the former end of the list.
                                // page_index then moves to the next page, for example from 2 to 3
                                // after the second page loads.
                                int Selection = allData.size() - 1;
                                page_index++;
                                allData.addAll(result);
                                if (oilAdapter != null) {
                                    mListviewRecord.setSelection(Selection);
                                    oilAdapter.notifyDataSetChanged();
                                } else {
                                    oilAdapter = new OilAdapter();
                                    mListviewRecord.setAdapter(oilAdapter);
                                    mListviewRecord.setSelection(Selection);
                                }
                            } else {
                                // An empty page leaves existing rows as they are; only an empty
                                // list switches to the add-record empty state.
                                if (allData.isEmpty()) {
                                    setLoadingProVisible(
                                            false,
                                            getString(R.string.add_refuel_record_hint),
                                            getString(R.string.add_now));
                                }
                            }
                        } else {
                            // Refresh replaces the list. onResume reset page_index to 1, so after
                            // this first page it becomes 2, and the next load-more asks for page
                            // 2.
                            if (result != null && result.size() > 0) {
                                if (allData.isEmpty()) {
                                    setLoadingProVisible(false);
                                }
                                page_index++;
                                if (allData != null && allData.size() > 0) {
                                    allData.clear();
                                }
                                allData.addAll(result);
                                if (oilAdapter != null) {
                                    oilAdapter.notifyDataSetChanged();
                                } else {
                                    oilAdapter = new OilAdapter();
                                    mListviewRecord.setAdapter(oilAdapter);
                                }
                            } else {
                                // With no records at all, the empty state offers the add-now
                                // button.
                                if (allData.isEmpty()) {
                                    setLoadingProVisible(
                                            false,
                                            getString(R.string.add_refuel_record_hint),
                                            getString(R.string.add_now));
                                }
                            }
                        }
                        // The chart is redrawn after each attached response, whichever path ran,
                        // so it matches the new allData.
                        curve();
                    }
                }
            });
        }
    }

    /**
     * Renders each allData entry as a row. It reads the fragment's list directly, so any change to
     * allData must be followed by notifyDataSetChanged.
     */
    class OilAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allData != null && !allData.isEmpty() ? allData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return allData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply the positions and carry no meaning beyond the row index.
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            final OilHistoryInfo info = allData.get(position);
            ViewHolder holder = null;
            // Rows are recycled. A new view has its child views looked up once into a ViewHolder
            // kept in its tag; a reused view reads them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.map_oilhistory_list_item, null);
                holder.item_date = (TextView) convertView
                        .findViewById(R.id.item_date);
                holder.fuel_costs = (TextView) convertView
                        .findViewById(R.id.fuel_costs);
                holder.oil_plants = (TextView) convertView
                        .findViewById(R.id.oil_plants);
                holder.oil_price = (TextView) convertView
                        .findViewById(R.id.oil_price);
                holder.item_line = (TextView) convertView
                        .findViewById(R.id.item_line);
                holder.fuel = (TextView) convertView.findViewById(R.id.fuel);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.car_remark = (TextView) convertView
                        .findViewById(R.id.car_remark);
                holder.imgRecordEdit = (ImageView) convertView.findViewById(R.id.imgRecordEdit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider line is hidden when exactly one record is listed and shown otherwise. It
            // is set on every bind because views are reused.
            if (allData.size() - 1 == 0) {
                holder.item_line.setVisibility(View.GONE);
            } else {
                holder.item_line.setVisibility(View.VISIBLE);
            }
            holder.item_date.setText(DateUtil.formatInternailYMDMs(false,
                    info.getTime(), false));
            // Both amount fields show the currency symbol derived from the monetary unit read in
            // onCreate.
            holder.fuel.setText(UnitUtils.getCurrencySymbol(textmoney));
            holder.fuel_costs.setText(info.getTotal_price());
            holder.oil_plants.setText(info.getOil_number());
            holder.price.setText(UnitUtils.getCurrencySymbol(textmoney));
            // The price is passed with a trailing "/" to UnitUtils.oilVolumeConversion, and its
            // result is what the row shows.
            holder.oil_price.setText(UnitUtils.oilVolumeConversion(
                    info.getOil_price() + "/", true));
            // A record without a remark shows the placeholder remark text.
            if (!CommonUtils.isEmpty(info.getRemark())) {
                holder.car_remark.setText(info.getRemark());
            } else {
                holder.car_remark.setText(getActivity().getString(
                        R.string.car_remark_null));
            }
            // The edit icon opens the add-record screen with the car id and this row's record
            // under "oilinfo". The listener is replaced on each bind, so a recycled row opens the
            // record it now shows.
            holder.imgRecordEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddVehicleRefuelRecordActivity.class);
                    intent.putExtra("mine_car_id", mine_car_id);
                    intent.putExtra("oilinfo",info);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds a row's child views so that getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            TextView item_date;
            TextView fuel;
            TextView fuel_costs;
            TextView oil_plants;
            TextView oil_price;
            TextView item_line;
            TextView price;
            TextView car_remark;
            ImageView imgRecordEdit;
        }
    }

    @Override
    public void onCallback(int index) {
        // Index 0 opens the expense report and index 2 the add-record screen, both for this car;
        // other indexes do nothing.
        if(index == 0){
            Intent intent = new Intent(getActivity(), ExpenseReportActivity.class);
            intent.putExtra("mine_car_id", mine_car_id);
            startActivity(intent);
        }else if(index == 2){
            Intent intent = new Intent(getActivity(), AddVehicleRefuelRecordActivity.class);
            intent.putExtra("mine_car_id", mine_car_id);
            startActivity(intent);
        }
    }
}
