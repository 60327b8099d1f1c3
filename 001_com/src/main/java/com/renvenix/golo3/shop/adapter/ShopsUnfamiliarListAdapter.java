/*
 * Adapts a list of unfamiliar shop records into ListView rows with head image, name, address,
 * signature and dividers. setData swaps the backing list, emptying the list it held before, and
 * triggers a redraw. getView reuses a recycled row through the ViewHolder in its tag, picks the
 * divider from the row's position and then binds one UnfamiliarShopEntity, hiding address and
 * signature when they are empty.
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
import com.renvenix.golo3.interfaces.o2o.shops.model.UnfamiliarShopEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class ShopsUnfamiliarListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * The first setData call empties this adapter-created list, which no caller holds, before
	 * replacing it.
	 */
	private ArrayList<UnfamiliarShopEntity> data = new ArrayList<UnfamiliarShopEntity>();
	private FinalBitmap finalBitmap;
	/**
	 * Built once in the constructor so every row shares the logo as loading and load-failed
	 * placeholder.
	 */
	private BitmapDisplayConfig config;

	public ShopsUnfamiliarListAdapter(Context context, FinalBitmap finalBitmap) {
		inflater = LayoutInflater.from(context);
		this.finalBitmap = finalBitmap;
		Drawable drawable = context.getResources().getDrawable(R.drawable.im_public_logo);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(drawable);
		config.setLoadfailDrawable(drawable);
	}

	/**
	 * clear() acts on the list held until now, which is the one passed to the previous call, so
	 * that caller's list is emptied too, unless the same list is passed again. The new list must
	 * not be null.
	 */
	public void setData(ArrayList<UnfamiliarShopEntity> data) {
		if (this.data != data) {
			this.data.clear();
		}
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
		// The id is the position, so it changes as the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.shops_unfamiliar_list_item, null);
			viewHolder.shopHead = (ImageView) convertView
					.findViewById(R.id.imgview_unfamiliar_shops_head);
			viewHolder.shopName = (TextView) convertView
					.findViewById(R.id.txt_unfamiliar_shops_name);
			viewHolder.shopAddress = (TextView) convertView
					.findViewById(R.id.txt_unfamiliar_shops_address);
			viewHolder.shopSignature = (TextView) convertView
					.findViewById(R.id.txt_unfamiliar_shops_signature);
			viewHolder.shortDiv = (TextView) convertView
					.findViewById(R.id.txt_divider_short);
			viewHolder.longDiv = (TextView) convertView
					.findViewById(R.id.txt_divider_long);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 最后一行显示长分割线
		if(position == data.size() -1){
			viewHolder.longDiv.setVisibility(View.VISIBLE);
			viewHolder.shortDiv.setVisibility(View.GONE);
		}else{
			viewHolder.longDiv.setVisibility(View.GONE);
			viewHolder.shortDiv.setVisibility(View.VISIBLE);
		}
		UnfamiliarShopEntity entity = data.get(position);

		// A null entry leaves the head, name, address and signature views as they were.
		if (entity != null) {
			// A non-empty thumb URL loads through the shared FinalBitmap; an empty or null one
			// sets the logo directly.
			if (!StringUtils.isEmpty(entity.getShop_thumb_url())) {
				finalBitmap.display(viewHolder.shopHead,
						entity.getShop_thumb_url(), config);
			}else{
				viewHolder.shopHead.setImageResource(R.drawable.im_public_logo);
			}
			if (!StringUtils.isEmpty(entity.getShop_name())) {
				viewHolder.shopName.setText(entity.getShop_name());
			} else {
				// Blanked rather than skipped so a recycled row does not show the previous shop's
				// name.
				viewHolder.shopName.setText("");
			}
			// Address and signature are each hidden when empty and shown again when set, since
			// rows are recycled.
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
		}
		return convertView;
	}

	/**
	 * Caches the six child views looked up once per inflated row; stored in the row's tag.
	 */
	class ViewHolder {
		ImageView shopHead;
		TextView shopName;
		TextView shopAddress;
		TextView shopSignature;
		TextView shortDiv;
		TextView longDiv;
	}
}
