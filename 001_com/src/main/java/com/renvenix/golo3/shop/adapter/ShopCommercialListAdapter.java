/*
 * Binds a list of BusinessBean items to list rows whose section headers are derived by comparing
 * each item with its neighbours. A goods/service header and a type-name header appear only where a
 * group starts, and a divider appears after the last item of each type-name group. setData swaps
 * the whole list and triggers a re-bind, and getView reuses rows through a ViewHolder kept in the
 * view tag. Thumbnails load through the shared FinalBitmap with one display config whose loading
 * and failure images are the same placeholder.
 */
package com.renvenix.golo3.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class ShopCommercialListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Starts as an empty list so getCount returns 0 before setData is first called.
	 */
	private ArrayList<BusinessBean> data = new ArrayList<BusinessBean>();

	private FinalBitmap finalBitmap;

	/**
	 * Built once in the constructor and reused for every thumbnail load, so all rows share the
	 * same placeholder.
	 */
	private BitmapDisplayConfig config;

	public ShopCommercialListAdapter(Context mContext, FinalBitmap finalBitmap) {
		this.context = mContext;
		this.finalBitmap = finalBitmap;
		config = new BitmapDisplayConfig();
		Drawable defaultDrawable = context.getResources().getDrawable(
				R.drawable.golo_other_default_image);
		config.setLoadingDrawable(defaultDrawable);
		config.setLoadfailDrawable(defaultDrawable);
	}

	/**
	 * Replaces the reference rather than copying, then asks the list to re-bind all visible rows.
	 */
	public void setData(ArrayList<BusinessBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view whose visibility depends on position is set on every
		// branch below; skipping one would leave state from the previous item.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shops_commercial_affairs_list_item, null);
			viewHolder.layoutCommercialAffairsGoodsType = (LinearLayout) convertView
					.findViewById(R.id.layout_commercial_affairs_goods_type);
			viewHolder.layoutCommercialAffairsType = (LinearLayout) convertView
					.findViewById(R.id.layout_commercial_affairs_type);
			viewHolder.txtCommercialAffairsGoodsType = (TextView) convertView
					.findViewById(R.id.txt_commercial_affairs_goods_type);
			viewHolder.txtCommercialAffairsType = (TextView) convertView
					.findViewById(R.id.txt_commercial_affairs_type);
			viewHolder.imgviewCommercialAffairsPhoto = (ImageView) convertView
					.findViewById(R.id.imgview_commercial_affairs_photo);
			viewHolder.txtServiceName = (TextView) convertView
					.findViewById(R.id.txt_service_name);
			viewHolder.ratingbarServiceScore = (RatingBar) convertView
					.findViewById(R.id.ratingbar_service_score);
			viewHolder.txtPriceNow = (TextView) convertView
					.findViewById(R.id.txt_price_now);
			viewHolder.txtOriginalPrice = (TextView) convertView
					.findViewById(R.id.txt_original_price);
			viewHolder.txtServiceRemainDays = (TextView) convertView
					.findViewById(R.id.txt_service_remain_days);
			viewHolder.txtSoldCount = (TextView) convertView
					.findViewById(R.id.txt_sold_count);
			viewHolder.txtDiv = (TextView) convertView
					.findViewById(R.id.txt_div);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BusinessBean mBusinessBean = data.get(position);
		// The first row always opens both headers; its goods-type text is "goods" when getGoodType
		// is 1 and "service" otherwise.
		if (position == 0) {
			viewHolder.layoutCommercialAffairsGoodsType
					.setVisibility(View.VISIBLE);
			if (mBusinessBean.getGoodType() == 1) {
				viewHolder.txtCommercialAffairsGoodsType
						.setText(R.string.shops_goods);
			} else {
				viewHolder.txtCommercialAffairsGoodsType
						.setText(R.string.shops_service);
			}
			viewHolder.layoutCommercialAffairsType.setVisibility(View.VISIBLE);
		} else {
			// Example with items A(goodType 2), A(2), B(1): row 1 matches the previous type name
			// and goodType, so both headers are hidden; row 2 starts type B and switches into
			// goodType 1 from a non-1 item, so both headers show with "goods".
			if (!mBusinessBean.getTypeName().equals(
					data.get(position - 1).getTypeName())){
				// After the first row the goods-type header only ever shows "goods", and only at
				// the switch from a non-1 goodType to 1.
				if (mBusinessBean.getGoodType() == 1
						&& data.get(position - 1).getGoodType() != 1) {
					viewHolder.layoutCommercialAffairsGoodsType
							.setVisibility(View.VISIBLE);
					viewHolder.txtCommercialAffairsGoodsType
							.setText(R.string.shops_goods);
				} else {
					viewHolder.layoutCommercialAffairsGoodsType
							.setVisibility(View.GONE);
				}
				viewHolder.layoutCommercialAffairsType
						.setVisibility(View.VISIBLE);
			} else {
				if (mBusinessBean.getGoodType() == 1
						&& data.get(position - 1).getGoodType() != 1) {
					viewHolder.layoutCommercialAffairsGoodsType
							.setVisibility(View.VISIBLE);
					viewHolder.txtCommercialAffairsGoodsType
							.setText(R.string.shops_goods);
				} else {
					viewHolder.layoutCommercialAffairsGoodsType
							.setVisibility(View.GONE);
				}
				viewHolder.layoutCommercialAffairsType.setVisibility(View.GONE);
			}
		}
		
		// In the A, A, B example the divider is hidden on row 0, shown on row 1 because the next
		// name differs, and shown on row 2 because it is last; the last-row check comes first so
		// position + 1 is never read past the end.
		if(position == data.size() - 1){
			viewHolder.txtDiv.setVisibility(View.VISIBLE);
		}else{
			if (!mBusinessBean.getTypeName().equals(
					data.get(position + 1).getTypeName())){
				viewHolder.txtDiv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtDiv.setVisibility(View.GONE);
			}
		}

		viewHolder.txtCommercialAffairsType.setText(mBusinessBean
				.getTypeName());
		finalBitmap.display(viewHolder.imgviewCommercialAffairsPhoto,
				mBusinessBean.getFacThumbIcoPath(), config);
		viewHolder.txtServiceName.setText(mBusinessBean.getGoodsName());
		viewHolder.ratingbarServiceScore
				.setRating(mBusinessBean.getLevel());
		// The price is formatted with the business_money_sign pattern and every "$" in the result
		// is then replaced by the symbol from UnitUtils.
		viewHolder.txtPriceNow.setText(String.format(
				context.getString(R.string.business_money_sign),
				mBusinessBean.getSerDiscountsPrice()).replace("$", UnitUtils.getCurrencySymbol()));
		// ORs in the strike-through flag on each bind; setting a flag that is already set changes
		// nothing.
		viewHolder.txtOriginalPrice.getPaint().setFlags(
				viewHolder.txtOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.txtOriginalPrice.setText(String.format(
				context.getString(R.string.business_money_sign),
				mBusinessBean.getSerOriginalPrice()).replace("$", UnitUtils.getCurrencySymbol()));

		String remainDay = String.format(
				context.getString(R.string.business_surplus),
				mBusinessBean.getRemainDays());
		// Passes the highlight colour, the full formatted sentence and the day count as text to
		// Utils.getColorSpannBuilder, and sets its result as the text.
		viewHolder.txtServiceRemainDays.setText(Utils.getColorSpannBuilder(
				this.context.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal),
				remainDay, String.valueOf(mBusinessBean.getRemainDays())));

		String soldCount = String.format(
				context.getString(R.string.business_sold),
				mBusinessBean.getSoldCount());
		viewHolder.txtSoldCount.setText(Utils.getColorSpannBuilder(this.context
				.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), soldCount,
				String.valueOf(mBusinessBean.getSoldCount())));
		return convertView;
	}

	/**
	 * Holds the row's child views, found once when the row is inflated and then read back from the
	 * view tag when the row is reused.
	 */
	class ViewHolder {
		LinearLayout layoutCommercialAffairsGoodsType;
		TextView txtCommercialAffairsGoodsType;
		LinearLayout layoutCommercialAffairsType;
		TextView txtCommercialAffairsType;
		ImageView imgviewCommercialAffairsPhoto;
		TextView txtServiceName;
		RatingBar ratingbarServiceScore;
		TextView txtPriceNow;
		TextView txtOriginalPrice;
		TextView txtServiceRemainDays;
		TextView txtSoldCount;
		TextView txtDiv;
	}
}
