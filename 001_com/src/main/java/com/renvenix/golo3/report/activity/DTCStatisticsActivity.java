/*
 * Shows a screen of diagnostic trouble code statistics for a chosen time interval. onCreate lays
 * out the screen, binds the views and an adapter that starts with an empty module list, then
 * builds a CarWindow title popup for choosing the interval. Tapping the car title opens that
 * popup. Choosing an entry calls timeItemCallBack, which stores the interval in
 * mCurrentDiagTimeInterval. The nested adapter renders one row per DiagSystemModule from that
 * module's first fault code.
 */
package com.renvenix.golo3.report.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagSystemModule;
import com.renvenix.golo3.interfaces.car.statistication.model.FaultCode;
import com.renvenix.golo3.utils.CarWindow;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class DTCStatisticsActivity extends BaseActivity implements CarWindow.TimeIntervalCallBack {

    private ImageView system_title;
    private TextView system_name;
    private TextView system_detial;
    private TextView code_count;
    private KJListView dtc_listview;
    private StatisticAdapter adatper;

    private CarWindow mWindow;

    /**
     * Starts as the CarWindow's default interval and is replaced each time the popup reports a
     * choice.
     */
    private CarWindow.DiagTimeInterval mCurrentDiagTimeInterval;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView("", R.layout.activity_dtcstatistics);
        // initUI must run first so the list and adapter exist. initTitleView then uses
        // carTitleName and layout_car supplied by the base activity.
        initUI();
        initTitleView();
    }

    private void initUI() {
        system_title = (ImageView) findViewById(R.id.system_title);
        system_name = (TextView) findViewById(R.id.system_name);
        system_detial = (TextView) findViewById(R.id.code_count);
        code_count = (TextView) findViewById(R.id.system_name);

        dtc_listview = (KJListView) findViewById(R.id.dtc_listview);

        // The list starts empty, so getCount returns 0 and no rows are shown until the adapter
        // receives data.
        adatper = new StatisticAdapter(context, new ArrayList<DiagSystemModule>());
        dtc_listview.setAdapter(adatper);
    }

    private void initTitleView() {
        // The title text shows the interval's toString value, and a pull-down arrow is drawn on
        // the right to mark it as tappable.
        mWindow = new CarWindow(context, carTitleName, layout_car, 1);
        mCurrentDiagTimeInterval = mWindow.getDiagTimeInterval();
        layout_car.setVisibility(View.VISIBLE);
        carTitleName.setText(mCurrentDiagTimeInterval.toString());
        carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.pull_down), null);
        // Registering this activity routes the popup's selections to timeItemCallBack.
        mWindow.setCallBack(this);
    }

    @Override
    public void timeItemCallBack(CarWindow.DiagTimeInterval diagTimeInterval) {
        this.mCurrentDiagTimeInterval = diagTimeInterval;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.renvenix.golo3.map.R.id.title_car:
                mWindow.showPop();
                break;
        }
    }

    class StatisticAdapter extends BaseAdapter {
        private Context mContext;
        private List<DiagSystemModule> mList;
        private LayoutInflater mInflater;

        public StatisticAdapter(Context ctx, List<DiagSystemModule> list) {
            mContext = ctx;
            mList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list view asks for no rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its three TextViews are cached in a
            // ViewHolder tag, and reused rows read the holder back instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.dtcstatistic_item, null);

                holder.code_name = (TextView) convertView
                        .findViewById(R.id.code_name);
                holder.code_detail = (TextView) convertView
                        .findViewById(R.id.code_detail);
                holder.code_time = (TextView) convertView
                        .findViewById(R.id.code_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DiagSystemModule model = mList.get(position);
            // Only the first fault code of each module is displayed, so each module must hold at
            // least one code or get(0) throws.
            FaultCode fc = model.getFaultCodes().get(0);
            holder.code_name.setText(fc.getFaultName());
            // The fault count is an int and is turned into a string, because setText with a bare
            // int would be read as a resource id.
            holder.code_detail.setText(String.valueOf(fc.getFalutNum()));
            holder.code_time.setText(fc.getTimeDes());
            return convertView;
        }

        class ViewHolder {
            TextView code_name;
            TextView code_detail;
            TextView code_time;
        }
    }

}
