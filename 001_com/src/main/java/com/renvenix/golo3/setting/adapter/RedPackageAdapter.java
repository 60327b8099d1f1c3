package com.renvenix.golo3.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.business.favorite.FavoriteLogic;
import com.renvenix.golo3.interfaces.im.mine.model.RedParent;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包账单列表: one row per record with its title, time and amount. The bill parser puts these on
 * the record's sub-entity (one per channel), so each row reads the sub-entity that is set.
 */
public class RedPackageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<RedParent> list;

    public RedPackageAdapter(Context context, List<RedParent> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list == null ? new ArrayList<RedParent>() : list;
    }

    public void updataAdapter(List<RedParent> list) {
        this.list = list == null ? new ArrayList<RedParent>() : list;
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** Nothing runs in the background for these rows. */
    public void onPause() {
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RedParent getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_golo_red_default_item, parent, false);
        }
        String[] row = texts(getItem(position));
        ((TextView) convertView.findViewById(R.id.name)).setText(row[0] == null ? "" : row[0]);
        ((TextView) convertView.findViewById(R.id.date_time)).setText(
                row[2] == null ? "" : FavoriteLogic.formatTimeCustom(row[2], "MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.price)).setText(row[1] == null ? "" : row[1]);
        return convertView;
    }

    /** Title, amount and time of a record, from the sub-entity its channel filled in. */
    static String[] texts(RedParent p) {
        if (p.getRedPathEntity() != null) return new String[] {p.getRedPathEntity().getTrade_title(), p.getRedPathEntity().getAmount(), p.getRedPathEntity().getCreated()};
        if (p.getRechargeEntity() != null) return new String[] {p.getRechargeEntity().getTrade_title(), p.getRechargeEntity().getAmount(), p.getRechargeEntity().getCreated()};
        if (p.getRedGoodsEntity() != null) return new String[] {p.getRedGoodsEntity().getTrade_title(), p.getRedGoodsEntity().getAmount(), p.getRedGoodsEntity().getCreated()};
        if (p.getRedTaoCanEntity() != null) return new String[] {p.getRedTaoCanEntity().getTrade_title(), p.getRedTaoCanEntity().getAmount(), p.getRedTaoCanEntity().getCreated()};
        if (p.getRedSoftwareEntity() != null) return new String[] {p.getRedSoftwareEntity().getTrade_title(), p.getRedSoftwareEntity().getAmount(), p.getRedSoftwareEntity().getCreated()};
        if (p.getRedRemoveEntity() != null) return new String[] {p.getRedRemoveEntity().getTrade_title(), p.getRedRemoveEntity().getAmount(), p.getRedRemoveEntity().getCreated()};
        if (p.getRedTransferEntity() != null) return new String[] {p.getRedTransferEntity().getTrade_title(), p.getRedTransferEntity().getAmount(), p.getRedTransferEntity().getCreated()};
        if (p.getRedEmergencyEntity() != null) return new String[] {p.getRedEmergencyEntity().getTrade_title(), p.getRedEmergencyEntity().getAmount(), p.getRedEmergencyEntity().getCreated()};
        if (p.getRedDiagnosisEntity() != null) return new String[] {p.getRedDiagnosisEntity().getTrade_title(), p.getRedDiagnosisEntity().getAmount(), p.getRedDiagnosisEntity().getCreated()};
        if (p.getRedhongbaoRechargeEntity() != null) return new String[] {p.getRedhongbaoRechargeEntity().getTrade_title(), p.getRedhongbaoRechargeEntity().getAmount(), p.getRedhongbaoRechargeEntity().getCreated()};
        if (p.getRedDignosEntity() != null) return new String[] {p.getRedDignosEntity().getTrade_title(), p.getRedDignosEntity().getAmount(), p.getRedDignosEntity().getCreated()};
        if (p.getRedReportReplyEntity() != null) return new String[] {p.getRedReportReplyEntity().getTrade_title(), p.getRedReportReplyEntity().getAmount(), p.getRedReportReplyEntity().getCreated()};
        if (p.getRedVehicleConsultingEntity() != null) return new String[] {p.getRedVehicleConsultingEntity().getTrade_title(), p.getRedVehicleConsultingEntity().getAmount(), p.getRedVehicleConsultingEntity().getCreated()};
        if (p.getRedCarOneEntity() != null) return new String[] {p.getRedCarOneEntity().getTrade_title(), p.getRedCarOneEntity().getAmount(), p.getRedCarOneEntity().getCreated()};
        if (p.getRedJointActivationEntity() != null) return new String[] {p.getRedJointActivationEntity().getTrade_title(), p.getRedJointActivationEntity().getAmount(), p.getRedJointActivationEntity().getCreated()};
        if (p.getRedCaseEntity() != null) return new String[] {p.getRedCaseEntity().getTrade_title(), p.getRedCaseEntity().getAmount(), p.getRedCaseEntity().getCreated()};
        if (p.getRedDefaultEntity() != null) return new String[] {p.getRedDefaultEntity().getTrade_title(), p.getRedDefaultEntity().getAmount(), p.getRedDefaultEntity().getCreated()};
        return new String[] {p.getTrade_title(), p.getAmount(), p.getCreated()};
    }
}
