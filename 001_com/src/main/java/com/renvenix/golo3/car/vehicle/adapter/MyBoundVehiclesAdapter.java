/*
 * Lists the user's bound vehicles, each with its series name and plate number, in one of two modes
 * chosen by flag. With flag 1 each row shows a checkbox for single selection; with any other flag
 * it shows a delete button that, after confirmation, asks VehicleLogic to unbind the car by its
 * serial number. A list of booleans parallel to the cars holds the selection. It is rebuilt
 * whenever update replaces the cars, and getischeckid reads it back. The position of the last
 * confirmed unbind is kept for getunbindId.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：修理厂-我的绑定车辆适配器
 *
 */

public class MyBoundVehiclesAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarCord> carList;// 车列表
    private LayoutInflater inflater;
    private FinalBitmap bitmap;
    /**
     * Same length and order as carList after setchecklist; the check clicks keep at most one entry
     * true.
     */
    private List<Boolean> ischecklist = new ArrayList<Boolean>();
    private int flag = 0;
    /**
     * Stays -1 until an unbind is confirmed, and then keeps that row's position.
     */
    private int mPosition = -1;

    /**
     *
     * @param context
     * @param carList
     *            车列表
     * @param flag
     *            0编辑 1选取
     */
    public MyBoundVehiclesAdapter(Context context, List<CarCord> carList, int flag) {
        this.mContext = context;
        this.carList = carList;
        this.flag = flag;
        inflater = LayoutInflater.from(mContext);
        bitmap = new FinalBitmap(mContext);
        setchecklist(this.carList);
    }

    /**
     * Scans every flag and returns the last true index, or -1 when nothing is checked or the list
     * is empty.
     */
    public int getischeckid() {
        int mposition = -1;
        for (int i = 0; i < ischecklist.size(); i++) {
            if (ischecklist.get(i)) {
                mposition = i;
            }
        }
        return mposition;
    }

    public void update(List<CarCord> carList, int flag) {
        this.carList = carList;
        this.flag = flag;
        // Clearing is needed because setchecklist appends; any previous selection is lost on
        // update.
        ischecklist.clear();
        setchecklist(this.carList);
        notifyDataSetChanged();
    }

    public int getunbindId() {
        return mPosition;
    }

    private void setchecklist(List<CarCord> carList) {
        // A null or empty car list adds no flags.
        if (carList != null && carList.size() > 0) {
            for (int i = 0; i < carList.size(); i++) {
                ischecklist.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return (carList != null && !carList.isEmpty()) ? carList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return carList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        viewHolder holder;
        if (null == convertview) {
            holder = new viewHolder();
            convertview = inflater.inflate(R.layout.my_bound_listview, null);
            holder.carLog = (TextView) convertview.findViewById(R.id.car_image);
            holder.carPlate = (TextView) convertview.findViewById(R.id.car_plate);
            holder.linerlay = (LinearLayout) convertview.findViewById(R.id.top_liner);
            holder.check = (CheckBox) convertview.findViewById(R.id.shop_check);
            holder.delete = (Button) convertview.findViewById(R.id.delete);
            convertview.setTag(holder);
        }
        else {
            holder = (viewHolder) convertview.getTag();
        }

        // The series text is hidden when the name is empty, rather than shown blank.
        if (!CommonUtils.isEmpty(carList.get(position).getCar_series_name())) {
            holder.carLog.setVisibility(View.VISIBLE);
            holder.carLog.setText(carList.get(position).getCar_series_name());
        } else {
            holder.carLog.setVisibility(View.GONE);
        }

        holder.carPlate.setText(carList.get(position).getMine_car_plate_num());

        holder.linerlay.setVisibility(View.VISIBLE);
        // The first row hides its top separator.
        if (position == 0) {
            holder.linerlay.setVisibility(View.GONE);
        }
        // Both mode-dependent visibilities are reset on every bind, because a recycled row may
        // carry the other mode's state.
        holder.check.setVisibility(View.GONE);
        holder.delete.setVisibility(View.VISIBLE);
        if (flag == 1) {
            holder.check.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        }
        // Each bind resets the checkbox before the flag for this row is applied.
        holder.check.setChecked(false);

        if (ischecklist != null && ischecklist.size() > 0) {
            holder.check.setChecked(ischecklist.get(position));
        }

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Radio-style selection: if row 1 is checked and row 3 is tapped, only row 3 ends
                // up true. Tapping the checked row keeps it checked.
                for (int i = 0;i<ischecklist.size(); i++){
                    ischecklist.set(i,false);
                }
                ischecklist.set(position, true);
                MyBoundVehiclesAdapter.this.notifyDataSetChanged();
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete only acts outside selection mode.
                if (flag != 1) {
                    final NormalDialog dialog = new NormalDialog(mContext, null,mContext.getString(R.string.sure_unbing_car),mContext.getString(R.string.vehicle_no),mContext.getString(R.string.maintenance_record_ok));
                    dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

                        @Override
                        public void rightClick() {
                            dialog.dismiss();
                            // The position is stored before the request is sent, so getunbindId
                            // already reports this row.
                            mPosition = position;
                            GoloProgressDialog.showProgressDialog(mContext, mContext.getString(com.renvenix.golo3.map.R.string.string_sending));
                            Singlton.getInstance(VehicleLogic.class).unbindMaintenanceEnterprise(carList.get(position).getSerial_no());
                        }

                        @Override
                        public void leftClick() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        return convertview;
    }

    class viewHolder {
        TextView carLog;
        TextView carPlate;// 车牌
        LinearLayout linerlay;
        CheckBox check;
        Button delete;
    }
}
