/*
 * Feeds a list of maintenance records grouped by date. Each group row shows its date header and a
 * container that is filled with one freshly inflated child view per sub-record. Each child shows
 * mileage, the items done, a remark, a price with the currency symbol and up to three photo
 * thumbnails. Tapping a child's edit icon reports the group and child positions through
 * EditCallback. Long-pressing a child offers a delete, which calls the maintenance service and, on
 * success, removes the sub-record from the caller's list in place, refreshes the view and passes
 * the updated list to the record fragment. The value given to setUserId is sent with each delete
 * request, and stays null until it is called.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.car.vehicle.fragment.VehicleMaintenanceRecordFragment;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.MaintenanceInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQueryInfo;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQueryTwo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.AlertDialogView;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：车辆保养记录适配器
 *
 */

public class MaintenanceRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<MaintenanceRepairQueryTwo> data;
    /**
     * Holds only the row currently being bound; every getView call reassigns it.
     */
    private ViewHolder holder;
    /**
     * Groups thousands with a comma and keeps at most one decimal, so 12345.67 becomes "12,345.7".
     */
    private DecimalFormat format;
    private FinalBitmap bitmap;
    private String mine_car_id;
    private MaintenanceInterface maintenanceInterface;
    private String seller_user_id;
    private SharedPreferences sp;
    private EditCallback callback;

    public MaintenanceRecordAdapter(Context mContext, List<MaintenanceRepairQueryTwo> data, String mine_car_id, EditCallback callback) {
        this.data = data;
        this.mContext = mContext;
        // The cast relies on NumberFormat.getInstance returning a DecimalFormat for this locale,
        // which applyPattern needs.
        format = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
        format.applyPattern(",###.#");
        sp = mContext.getSharedPreferences(ApplicationConfig.getUserId() + "setting", 0);
        bitmap = new FinalBitmap(mContext);
        this.mine_car_id = mine_car_id;
        maintenanceInterface = new MaintenanceInterface(mContext);
        this.callback = callback;
    }

    /**
     * The value is passed as the last argument of deleteMaintenanceSubItemRecord.
     */
    public void setUserId(String seller_user_id) {
        this.seller_user_id = seller_user_id;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView is never asked for a position.
        return (data != null && !data.isEmpty()) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses its holder; only a new row inflates the group layout and looks up
        // its views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.maintenance_record_item, null);
            holder.mYear = (TextView)convertView.findViewById(R.id.data_year);
            holder.itmes = (LinearLayout)convertView.findViewById(R.id.itmes);
            holder.liner_big = (LinearLayout)convertView.findViewById(R.id.liner_big);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        final MaintenanceRepairQueryTwo maintenanceRepairQuery = data.get(position);
        final String maintenanceDate = maintenanceRepairQuery.getMaintenance_date();
        // A group without a date hides both its date text and the block around it.
        if (maintenanceDate != null) {
            holder.mYear.setVisibility(View.VISIBLE);
            holder.liner_big.setVisibility(View.VISIBLE);
            holder.mYear.setText(maintenanceDate);
        }
        else {
            holder.liner_big.setVisibility(View.GONE);
            holder.mYear.setVisibility(View.GONE);
        }
        // The first row never shows this block, even when it has a date.
        if (position == 0) {
            holder.liner_big.setVisibility(View.GONE);
        }
        // Final copies let the edit and delete listeners know which group and child they were
        // bound to.
        final int groupposition = position;
        final List<MaintenanceRepairQueryInfo> itemlist = maintenanceRepairQuery.getSublist();

        // A recycled row still holds the children of the group it showed before, so they are
        // cleared before new ones are added.
        holder.itmes.removeAllViews();

        if (itemlist != null && itemlist.size() > 0) {
            for (int j = 0; j < itemlist.size(); j++) {
                final int childposition = j;
                View item = LayoutInflater.from(mContext).inflate(R.layout.maintenance_record_item_info, null);
                TextView maintenance_mileage = (TextView)item.findViewById(R.id.maintenance_mileage);
                TextView maintenance_item = (TextView)item.findViewById(R.id.maintenance_item);
                TextView maintenance_content = (TextView)item.findViewById(R.id.maintenance_content);
                TextView maintenanceContentText = (TextView)item.findViewById(R.id.maintenance_content_text);
                TextView maintenance_price = (TextView)item.findViewById(R.id.maintenance_price);
                TextView liner = (TextView)item.findViewById(R.id.liner);
                TextView currency = (TextView)item.findViewById(R.id.maintenance_currency);
                ImageView imgRecordEdit = item.findViewById(R.id.imgRecordEdit);
                // 照片
	            ImageView image_1 = (ImageView)item.findViewById(R.id.image_1);
	            ImageView image_2 = (ImageView)item.findViewById(R.id.image_2);
	            ImageView image_3 = (ImageView)item.findViewById(R.id.image_3);
	            LinearLayout lay_pic = (LinearLayout)item.findViewById(R.id.lay_pic);
                // Every thumbnail is a 40dp square and is center-cropped.
                LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(WindowUtils.dip2px(40), WindowUtils.dip2px(40));
                image_1.setLayoutParams(picParams);
                image_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                picParams.leftMargin = WindowUtils.dip2px(10);
                image_2.setLayoutParams(picParams);
                image_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image_3.setLayoutParams(picParams);
                image_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String[] piclist = null;
	            // Non-empty values are split on commas.
	            if(!CommonUtils.isEmpty(itemlist.get(j).getImg_urls())) {
		            piclist = itemlist.get(j).getImg_urls().split(",");
	            }

	            // Only the first three URLs are shown and later ones are ignored. An empty entry
	            // is displayed as null. String.split drops trailing empty entries, so
	            // "a.jpg,,b.jpg" fills image_1 and image_3 and blanks image_2, while "a.jpg,"
	            // yields one entry.
	            if (piclist != null && piclist.length > 0) {
		            lay_pic.setVisibility(View.VISIBLE);
		            for (int i = 0; i < piclist.length; i++) {
			            if(i == 0) {
                            if (!CommonUtils.isEmpty(piclist[0])) {
                                bitmap.display(image_1, piclist[0]);
                            } else {
                                bitmap.display(image_1,null);
                            }
			            }
			            else if(i == 1) {
                            if (!CommonUtils.isEmpty(piclist[1])){
                                bitmap.display(image_2, piclist[1]);
                            }else {
                                bitmap.display(image_2,null);
                            }

			            }
			            else if(i == 2) {
                            if (!CommonUtils.isEmpty(piclist[2])) {
                                bitmap.display(image_3, piclist[2]);
                            }else {
                                bitmap.display(image_3,null);
                            }
			            }
		            }
                }
                else {
	                // With no URLs the photo strip is hidden and the image backgrounds are
	                // cleared.
	                lay_pic.setVisibility(View.GONE);
                    image_1.setBackgroundDrawable(null);
	                image_2.setBackgroundDrawable(null);
	                image_3.setBackgroundDrawable(null);
                }


                // The divider is hidden under the last child, so 3 children show 2 dividers.
                if (j == itemlist.size() - 1) {
                    liner.setVisibility(View.GONE);
                }
                else {
                    liner.setVisibility(View.VISIBLE);
                }
                // A missing price shows "0". Otherwise one leading dot is dropped and commas are
                // removed before parsing, so "1,234.56" shows "1,234.6". A price of just "."
                // becomes empty and also shows "0".
                if (!CommonUtils.isEmpty(itemlist.get(j).getPrice())) {
                    String price = itemlist.get(j).getPrice();
                    if (".".equals(price.substring(0, 1))) {
                        price = price.substring(1, price.length());
                    }
                    if (!CommonUtils.isEmpty(price)) {
                        String money = price.replaceAll(",", "");
                        // Text that still isn't a number after this cleanup makes Double.valueOf
                        // throw.
                        maintenance_price.setText(format.format(Double.valueOf(money)));
                    }
                    else {
                        maintenance_price.setText("0");
                    }
                }
                else {
                    maintenance_price.setText("0");
                }

                String currencyLabel = UnitUtils.getCurrencySymbol();
                currency.setText(currencyLabel);

                String mileage = itemlist.get(j).getMileage();

                // Only a leading dot is stripped here, and commas are not removed before the value
                // is parsed.
                if (!CommonUtils.isEmpty(mileage) && ".".equals(mileage.substring(0, 1))) {
                    mileage = mileage.substring(1, mileage.length());
                }

                if (!CommonUtils.isEmpty(mileage)) {
                    maintenance_mileage.setText(UnitUtils.mileVolumeConversionToInt(format.format(Double.valueOf(mileage)),true));
                }
                else {
                    // An empty mileage shows 0 followed by the mile unit string.
                    maintenance_mileage.setText("0" + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
                }

                String items = itemlist.get(j).getItems();
                if (!CommonUtils.isEmpty(items)) {
                    // Comma-separated items are joined with the ideographic comma, so "oil,filter"
                    // becomes "oil、filter".
                    items = items.replaceAll(",", "、");
                    maintenance_item.setText(items);
                }
                else {
                    maintenance_item.setText("");
                }

                if (!CommonUtils.isEmpty(itemlist.get(j).getRemark())) {
                    maintenance_content.setText(itemlist.get(j).getRemark());
                } else {
                    // An empty remark shows a placeholder string instead of a blank.
                    maintenance_content.setText(mContext.getString(R.string.car_remark_null));
                }

	            imgRecordEdit.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
                        // The positions passed are those captured when the row was bound.
                        callback.onRespone(groupposition,childposition);
		            }
	            });
                // The long-press delete is not attached when APP_ID is 1423, 1424 or 141.
                if (!ApplicationConfig.APP_ID.equals("1423") && !ApplicationConfig.APP_ID.equals("1424") && !"141".equals(ApplicationConfig.APP_ID)) {
                    item.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {
                            final AlertDialogView.Builder builder = new AlertDialogView.Builder(mContext);
                            builder.setTitle(maintenanceRepairQuery.getMaintenance_date() + mContext.getString(R.string.seller_view_log));
                            // The dialog offers a single option, so a click on any position in it
                            // means delete.
                            builder.setContent(new String[]{mContext.getResources().getString(R.string.deleteF)});
                            builder.setOnItemClick(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, final int positions, long arg3) {
                                    builder.dismissDialog();
                                    // delete the long-pressed sub record, not the dialog option index
                                    if (itemlist.size() > childposition) {
                                        // The check skips the request when the sublist has shrunk
                                        // below the captured child index since binding.
                                        maintenanceInterface.deleteMaintenanceSubItemRecord(itemlist.get(childposition).getId(), mine_car_id, new HttpResponseCallBack() {

                                            @Override
                                            public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                                                // A code of 0 means the server accepted the delete;
                                                // any other code shows the failure toast.
                                                if (code == 0) {
                                                    try {
                                                        // If the group's last child is removed, the whole
                                                        // group is dropped and later groups move up one
                                                        // position. For example, deleting the only child of
                                                        // group 2 removes group 2.
                                                        data.get(groupposition).getSublist().remove(childposition);
                                                        if (data.get(groupposition).getSublist() == null
                                                                || data.get(groupposition).getSublist().size() <= 0) {
                                                            data.remove(groupposition);
                                                        }
                                                        MaintenanceRecordAdapter.this.notifyDataSetChanged();

                                                        if (VehicleMaintenanceRecordFragment.fragment != null) {
                                                            // The fragment is reached through its static field
                                                            // and is given the same list the adapter now shows.
                                                            VehicleMaintenanceRecordFragment.fragment.curve(data);
                                                        }
                                                        if (data.isEmpty() && VehicleMaintenanceRecordFragment.fragment !=  null) {
                                                            // Once no groups remain, the fragment is switched to
                                                            // its loading state.
                                                            VehicleMaintenanceRecordFragment.fragment.setLoading();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                else {
                                                    Toast.makeText(mContext, mContext.getString(R.string.deleteFailed),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, seller_user_id);
                                    }
                                }
                            });
                            builder.create().show();
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                }

                holder.itmes.addView(item);
            }

        }

        return convertView;
    }

    /**
     * Receives the group index in the list and the child index within that group's sublist.
     */
    public interface EditCallback {
        void onRespone(int itemPostion,int childPostion);
    }

    class ViewHolder {
        TextView mYear;
        LinearLayout itmes;
        LinearLayout liner_big;
    }
}
