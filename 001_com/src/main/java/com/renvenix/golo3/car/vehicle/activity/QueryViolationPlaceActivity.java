/*
 * Shows the cities that support violation queries, grouped by province, and returns the chosen
 * city's settings to the calling screen. initview attaches an adapter over the still-empty data,
 * shows a loading dialog and requests the list through CarArchivesInterface. The callback stores
 * the result in data and refreshes the adapter, which reads data directly and reports zero groups
 * until then. Tapping a city copies its code, name, class and engine settings into a RESULT_OK
 * intent and finishes the activity.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.IlleageRecordCity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class QueryViolationPlaceActivity extends BaseActivity
{
    private ExpandableListView expandlistview;

    private Adapter adapter;

    /**
     * Shared by the network callback and the adapter; it is null until the response arrives and is
     * replaced as a whole by it.
     */
    private List<IlleageRecordCity> data;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView(R.string.select_city, R.layout.query_violation_place, new int[0]);
        initview();
    }

    private void initview()
    {
        expandlistview = (ExpandableListView) findViewById(R.id.expandlistview);
        // The adapter is attached before the request, so the list first renders empty and fills
        // once notifyDataSetChanged runs.
        adapter = new Adapter();
        expandlistview.setAdapter(adapter);
        GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_loading));
        new CarArchivesInterface(this).GetIlleageRecordCity(new HttpResponseEntityCallBack<List<IlleageRecordCity>>()
        {

            @Override
            public void onResponse(int stateCode, int cmdCode, int msgCode, String msg, List<IlleageRecordCity> result)
            {
                // The dialog is dismissed on every response; the adapter is refreshed only when
                // the result holds at least one province.
                GoloProgressDialog.dismissProgressDialog(QueryViolationPlaceActivity.this);
                data = result;
                if (data != null && data.size() > 0)
                {
                    adapter.notifyDataSetChanged();
                }

            }
        });

        expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                Intent intent = new Intent();
                // groupPosition and childPosition index data directly, matching the adapter's
                // order of provinces and their city lists. The extras city_code, city_name,
                // classno, classa, engine and engineno are read by the caller.
                intent.putExtra("city_code", data.get(groupPosition).getCitylist().get(childPosition).getCity_code());
                intent.putExtra("city_name", data.get(groupPosition).getCitylist().get(childPosition).getCity_name());
                intent.putExtra("classno", data.get(groupPosition).getCitylist().get(childPosition).getClassno());
                intent.putExtra("classa", data.get(groupPosition).getCitylist().get(childPosition).getClassb());
                intent.putExtra("engine", data.get(groupPosition).getCitylist().get(childPosition).getEngine());
                intent.putExtra("engineno", data.get(groupPosition).getCitylist().get(childPosition).getEngineno());
                setResult(RESULT_OK, intent);
                GoloActivityManager.create().finishActivity();
                // Returning false leaves the click unconsumed; the activity is already finishing
                // at this point.
                return false;
            }
        });
    }

    class Adapter extends BaseExpandableListAdapter
    {

        @Override
        public int getGroupCount()
        {
            // Zero groups while data is null or empty, so nothing is listed before the response.
            return data == null || data.isEmpty() ? 0 : data.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // A province whose city list is null or empty reports zero children and cannot expand
            // into rows.
            return data == null || data.get(groupPosition).getCitylist() == null || data.get(groupPosition).getCitylist().isEmpty() ? 0 : data.get(groupPosition)
                .getCitylist().size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return data.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            return data.get(groupPosition).getCitylist().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            // Group and child IDs are simply their positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            // The holder starts as null, so the branch below runs on every call and a new group
            // row is inflated each time.
            ViewHolder viewHolder = null;
            if (null == viewHolder)
            {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.vehicle_select_brand_new_item, null);
                viewHolder.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
                viewHolder.groupName = (TextView) convertView.findViewById(R.id.groupName);
                viewHolder.groupview = (ImageView) convertView.findViewById(R.id.groupview);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The row layout comes from the brand list: its sort key header is hidden and the
            // arrow icon is shown.
            viewHolder.sort_key.setVisibility(View.GONE);
            viewHolder.groupview.setVisibility(View.VISIBLE);
            // Expanded groups show the close drawable; collapsed ones switch to open.
            viewHolder.groupview.setBackgroundResource(R.drawable.close);
            if (!isExpanded)
            {
                viewHolder.groupview.setBackgroundResource(R.drawable.open);
            }
            viewHolder.groupName.setText(data.get(groupPosition).getProvince());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ViewChildHolder holder = null;
            // Child rows are reused through the holder stored as the view's tag when a convertView
            // is passed in.
            if (convertView == null)
            {
                holder = new ViewChildHolder();
                convertView = inflater.inflate(R.layout.shop_bind_items, null);
                holder.textTitle = (TextView) convertView.findViewById(R.id.shop_chlid_name);
                holder.cbox = (CheckBox) convertView.findViewById(R.id.shop_chlid_cbox);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewChildHolder) convertView.getTag();
            }
            holder.textTitle.setText(data.get(groupPosition).getCitylist().get(childPosition).getCity_name());
            // The shared row layout has a checkbox that this list does not use, so it is hidden.
            holder.cbox.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children must be selectable for the child click listener in initview to fire.
            return true;
        }

        /**
         * Holds the views of a group row, stored as its tag.
         */
        class ViewHolder
        {
            TextView groupName;

            TextView sort_key;

            ImageView groupview;

        }

        /**
         * Holds the views of a city row so reused rows skip the findViewById calls.
         */
        class ViewChildHolder
        {
            TextView textTitle;

            CheckBox cbox;
        }

    }
}
