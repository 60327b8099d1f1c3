/*
 * Adapts shop search results into ListView rows, using the same shop_list_item layout as the
 * nearby-shops list. setData swaps in a new result list and asks the list to redraw. getView
 * inflates a row only when no recycled view is given, keeps its child views in a ViewHolder stored
 * as the view's tag, and then binds one BaseShopEntity. Empty fields are hidden or blanked so
 * recycled rows don't keep old values.
 */
package com.renvenix.golo3.shop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class ShopSearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Starts as an empty list so getCount returns 0 before the first setData call.
	 */
	private ArrayList<BaseShopEntity> data = new ArrayList<BaseShopEntity>();

	private FinalBitmap finalBitmap;

	/**
	 * Built once in the constructor so every row shares the same loading and load-failed
	 * placeholder.
	 */
	private BitmapDisplayConfig config;

	public ShopSearchResultAdapter(Context context, FinalBitmap finalBitmap) {
		inflater = LayoutInflater.from(context);
		this.finalBitmap = finalBitmap;
		Drawable drawable = context.getResources().getDrawable(R.drawable.im_public_logo);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(drawable);
		config.setLoadfailDrawable(drawable);
	}

	/**
	 * The list is kept by reference, not copied, and a null argument would make the next getCount
	 * throw.
	 */
	public void setData(ArrayList<BaseShopEntity> data) {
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

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available; otherwise the holder saved in its
		// tag is reused and no lookups run.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shop_list_item, null);
			viewHolder.shopHead = (ImageView) convertView
					.findViewById(R.id.shop_head_image);
			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.shop_name);
			viewHolder.shopAddress = (TextView) convertView
					.findViewById(R.id.shop_address);
			viewHolder.shopSignature = (TextView) convertView
					.findViewById(R.id.shop_description);
			viewHolder.shopDistance = (TextView) convertView
					.findViewById(R.id.shop_distance);
			viewHolder.golo_checked = (ImageView) convertView
					.findViewById(R.id.certification_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding and returns the row with its views as they were.
		BaseShopEntity entity = data.get(position);
		if (entity != null) {
			// A non-empty URL loads through the shared FinalBitmap with config's placeholders; an
			// empty or null one sets the logo at once.
			if (!StringUtils.isEmpty(entity.getShop_thumb_url())) {
				finalBitmap.display(viewHolder.shopHead,
						entity.getShop_thumb_url(), config);
			}else{
				viewHolder.shopHead.setImageResource(R.drawable.im_public_logo);
			}
			if (!StringUtils.isEmpty(entity.getShop_name())) {
				viewHolder.shopName.setText(entity.getShop_name());
			} else {
				// Cleared rather than skipped so a recycled row does not keep the previous shop's
				// name.
				viewHolder.shopName.setText("");
			}
			if (!StringUtils.isEmpty(entity.getShop_address())) {
				viewHolder.shopAddress.setVisibility(View.VISIBLE);
				viewHolder.shopAddress.setText(entity.getShop_address());
			} else {
				viewHolder.shopAddress.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(entity.getShop_signature())) {
				viewHolder.shopSignature.setVisibility(View.VISIBLE);
				viewHolder.shopSignature.setText(entity.getShop_signature());
			} else {
				viewHolder.shopSignature.setVisibility(View.GONE);
			}
			// The distance string is formatted by Utils.getDistance; an empty value hides the view
			// altogether.
			if (!StringUtils.isEmpty(entity.getDistance())) {
				viewHolder.shopDistance.setVisibility(View.VISIBLE);
                viewHolder.shopDistance.setText(Utils.getDistance(entity.getDistance()));
			} else {
				viewHolder.shopDistance.setVisibility(View.GONE);
			}

			// "0" hides the mark; any other non-empty value, such as "1", shows it; empty or null
			// also hides it.
			if (!StringUtils.isEmpty(entity.getIs_cooperation())) {
				if ("0"
						.equals(entity.getIs_cooperation())) {
					viewHolder.golo_checked.setVisibility(View.GONE);
				} else {
					viewHolder.golo_checked.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.golo_checked.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Caches the six child views found once per inflated row; stored in the row's tag.
	 */
	class ViewHolder {
		ImageView shopHead;
		TextView shopName;
		TextView shopAddress;
		TextView shopSignature;
		TextView shopDistance;
		ImageView golo_checked;
	}
}
