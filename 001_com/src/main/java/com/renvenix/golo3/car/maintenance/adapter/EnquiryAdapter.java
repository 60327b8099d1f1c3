/*
 * Shows repair quotations as rows with name, company picture, fee breakdown, signature, remark and
 * creation time. The constructor picks one of two modes. Plain mode copies the starting items so
 * setEnquiry can bring them back after setAccept has pruned the list in place. Selection mode
 * shows a check box on each row and adds or removes that row's quotation in a selection list
 * supplied by the caller. The adapter edits the given lists directly, so the caller sees every
 * removal and selection change, and getSelectQuotations turns the selection into an id string.
 */
package com.renvenix.golo3.car.maintenance.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class EnquiryAdapter extends BaseAdapter {

    private Context mContext;
    private List<Quotation> mQuotations;
    private LayoutInflater mInflater;
    private FinalBitmap mFinalBitmap;
    private List<Quotation> mSelectQuotations;// 被选中的报价
    private boolean mIsAccept;// 是否处于选择报价模式
    /**
     * Filled only by the plain-mode constructor and restored by setEnquiry; it stays empty in
     * selection mode.
     */
    private List<Quotation> mTempQuotations = new ArrayList<Quotation>();

    // 被选中报价的id，以逗号分隔
    public String getSelectQuotations() {
        // Joins selected ids with commas, e.g. ids 7, 9, 12 give "7,9,12"; none selected gives "".
        // Needs selection mode.
        StringBuilder builder = new StringBuilder();
        int cout = mSelectQuotations.size();
        // Every id but the last gets a trailing comma, then the last is added alone, so no comma
        // trails the result.
        for (int i = 0; i < cout - 1; i++) {
            builder.append(mSelectQuotations.get(i).getId()+",");
        }
        if (cout > 0) builder.append(mSelectQuotations.get(cout - 1).getId());
        return builder.toString();
    }
    
    /**
     * Plain mode: the selection list stays null and check boxes are hidden, so rows cannot be
     * selected.
     */
    public EnquiryAdapter(Context context, List<Quotation> quotations) {
        super();
        this.mContext = context;
        this.mQuotations = quotations;
        this.mInflater = LayoutInflater.from(context);
        mFinalBitmap = new FinalBitmap(context);
        // Copying the items, not the list reference, keeps them after setAccept removes entries
        // from mQuotations.
        mTempQuotations.addAll(quotations);
    }

    // 选择报价模式的adapter
    public EnquiryAdapter(Context context, List<Quotation> quotations,
            List<Quotation> selectQuotations) {
        // Selection mode uses the caller's selection list itself, so rows toggled here appear in
        // that list; no restore copy is taken.
        super();
        this.mContext = context;
        this.mQuotations = quotations;
        this.mInflater = LayoutInflater.from(context);
        mFinalBitmap = new FinalBitmap(context);
        mSelectQuotations = selectQuotations;
        mIsAccept = true;
    }

    // 只保留acceptId中包含的报价
    public void setAccept(String acceptId) {
        // Walks backwards so removing an item does not shift the indices still to visit. A null
        // acceptId keeps every item. Matching is by whole comma-separated ids, so id "12" is not
        // kept when acceptId is "112,5".
        for (int i = mQuotations.size() - 1; i >= 0; i--) {
            if (acceptId != null && !("," + acceptId + ",").contains("," + mQuotations.get(i).getId() + ",")) {
                mQuotations.remove(i);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == mQuotations ? 0 : mQuotations.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mQuotations ? null : mQuotations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches the child views only for a new row; a recycled row gets its holder
        // back from the view tag.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_quiry, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.faceImageView = (ImageView) convertView.findViewById(R.id.face_img);
            holder.content = (TextView) convertView.findViewById(R.id.desc);

            holder.timeCostView = (TextView) convertView.findViewById(R.id.time_cost);
            holder.partCostView = (TextView) convertView.findViewById(R.id.part_cost);
            holder.otherCostView = (TextView) convertView.findViewById(R.id.other_cost);
            holder.allCostView = (TextView) convertView.findViewById(R.id.all_cost);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.checkBox = (TextView) convertView.findViewById(R.id.check_box);
            holder.mark = (TextView) convertView.findViewById(R.id.mark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Quotation quotation = mQuotations.get(position);
        holder.name.setText(quotation.getName());
        // With a picture path the image loads through FinalBitmap, passing the default head
        // drawable twice; without one the default head is shown at once.
        if (!TextUtils.isEmpty(quotation.getCompany_face())) {
            mFinalBitmap.display(holder.faceImageView, quotation.getCompany_face(), mContext
                    .getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head), mContext
                    .getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
        } else {
            holder.faceImageView.setImageDrawable(mContext.getResources().getDrawable(
                    com.renvenix.golo3.map.R.drawable.square_default_head));
        }

        if (mIsAccept) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled row toggles the quotation it shows
        // now; the toggle redraws the list to update the check box image.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mSelectQuotations.contains(quotation)) {
                    mSelectQuotations.add(quotation);
                } else {
                    mSelectQuotations.remove(quotation);
                }
                EnquiryAdapter.this.notifyDataSetChanged();
            }
        });
        // The check box image is only set in selection mode, the only mode where it is visible.
        if (mIsAccept) {
            if (mSelectQuotations.contains(quotation)) {
                holder.checkBox
                        .setBackgroundResource(R.drawable.maintenance_small_check_box_checked);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.maintenance_small_check_box);
            }
        }
        // Each fee is followed by the currency and a space, e.g. a time fee of 120 in USD shows
        // the label then "120USD ".
        String rmb = quotation.getCurrency() + " ";
        holder.timeCostView.setText(mContext.getString(R.string.time_fee) + quotation.getTime_fee()
                + rmb);
        holder.partCostView.setText(mContext.getString(R.string.parts_fee)
                + quotation.getParts_fee() + rmb);
        holder.otherCostView.setText(mContext.getString(R.string.other_fee)
                + quotation.getOther_fee() + rmb);
        holder.allCostView.setText(mContext.getString(R.string.total_fee) + quotation.getTotal_fee()
                + rmb);
        holder.content.setText(quotation.getSignature());
        String mark = quotation.getMark();
        // An empty remark clears the text so a recycled row shows no old remark.
        if (!Utils.isEmpty(mark)) {
            holder.mark.setText(mContext.getString(R.string.remark) + mark);

        } else {
            holder.mark.setText("");
        }
        // The creation time string is parsed to milliseconds, with 0 passed as the fallback value.
        holder.time.setText(DateUtil.getTimeByTimeStampMillis(Utils.parserString2Number(
                quotation.getCreateTime(), Long.class, 0l)));
        return convertView;
    }

    /**
     * Caches one row's child views so each is looked up only when the row is inflated.
     */
    class ViewHolder {
        TextView name;
        ImageView faceImageView;
        TextView checkBox;
        TextView content;
        TextView timeCostView;
        TextView partCostView;
        TextView otherCostView;
        TextView allCostView;
        TextView mark;
        TextView time;
    }

    /**
     * Restores the items copied at construction, undoing setAccept; clear and addAll keep the same
     * list object the caller holds.
     */
    public void setEnquiry() {
        mQuotations.clear();
        mQuotations.addAll(mTempQuotations);
        notifyDataSetChanged();
    }
}
