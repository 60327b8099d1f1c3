/*
 * Adapts technician records into ListView rows showing head image, nickname, sex icon, signature
 * and dividers. setData replaces the list and triggers a redraw. getView reuses a recycled row
 * through the ViewHolder kept in its tag, then binds one TechnicianInfo. Which divider shows
 * depends on whether the row is the last one, so it is recomputed on every bind.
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
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;

/**
 * Binds TechnicianInfo rows. Layout and view ids come from com.renvenix.oversea.golo3.R, but the
 * default head drawable comes from the imported com.renvenix.golo3.map.R.
 */
public class ShopTechListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Starts empty so the list shows no rows until setData is called.
	 */
	private ArrayList<TechnicianInfo> technicianInfos = new ArrayList<TechnicianInfo>();

	private FinalBitmap finalBitmap;

	/**
	 * Built once so every row uses one placeholder for both loading and failed loads.
	 */
	private BitmapDisplayConfig config;

	public ShopTechListAdapter(Context context, FinalBitmap finalBitmap) {
		this.finalBitmap = finalBitmap;
		inflater = LayoutInflater.from(context);
		config = new BitmapDisplayConfig();
		// The same drawable serves as both placeholders, and as the local fallback in getView.
		Drawable drawable = context.getResources().getDrawable(R.drawable.square_default_head);
		config.setLoadfailDrawable(drawable);
		config.setLoadingDrawable(drawable);
	}

	/**
	 * Keeps the given list by reference; passing null would make getCount throw on the next
	 * layout.
	 */
	public void setData(ArrayList<TechnicianInfo> techInfos) {
		this.technicianInfos = techInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return technicianInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return technicianInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run only for a newly inflated row; a recycled row brings its holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(com.renvenix.oversea.golo3.R.layout.shops_tech_list_item, null);
			holder.techHead = (ImageView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.imgview_tech_head);
			holder.nickname = (TextView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.txt_tech_nickname);
			holder.sex = (ImageView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.imageview_tech_sex);
			holder.signature = (TextView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.txt_tech_signature);
			holder.professionalSkill = (TextView) convertView
					.findViewById(com.renvenix.oversea.golo3.R.id.txt_professional_skill);
			holder.shortDivider = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_divider_short);
			holder.longDivider = (TextView) convertView.findViewById(com.renvenix.oversea.golo3.R.id.txt_divider_long);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips binding and returns the row as it was.
		TechnicianInfo info = technicianInfos.get(position);
		if (info != null) {
			// The face object itself may be null, so it is checked before its thumb URL is read.
			if (info.getUserFace() != null
					&& !StringUtils.isEmpty(info.getUserFace().getThumb_url())) {
				finalBitmap.display(holder.techHead, info.getUserFace()
						.getThumb_url(), config);
			} else {
				holder.techHead.setImageResource(R.drawable.square_default_head);
			}
			holder.nickname.setText(info.getNick_name());
			// Only the exact string "0" gives the female icon; "1", null or any other value gives
			// the male icon.
			if ("0".equals(info.getSex())) {
				holder.sex.setImageResource(com.renvenix.oversea.golo3.R.drawable.friends_female);
			} else {
				holder.sex.setImageResource(com.renvenix.oversea.golo3.R.drawable.friends_male);
			}
			if (!StringUtils.isEmpty(info.getSignature())) {
				holder.signature.setVisibility(View.VISIBLE);
				holder.signature.setText(info.getSignature());
			} else {
				holder.signature.setVisibility(View.GONE);
			}
			// Cleared when empty so a recycled row does not carry another technician's skill text.
			if (!StringUtils.isEmpty(info.getRepair_car_type())) {
				holder.professionalSkill.setText(info.getRepair_car_type());
			}else {
				holder.professionalSkill.setText("");
			}

			//判断是否为最后一行item分割线效果不同
			if(position == (technicianInfos.size() - 1)) {
				holder.longDivider.setVisibility(View.VISIBLE);
				holder.shortDivider.setVisibility(View.GONE);
			}else{
				holder.longDivider.setVisibility(View.GONE);
				holder.shortDivider.setVisibility(View.VISIBLE);
			}

			//专业技能现在不展示
			holder.professionalSkill.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the seven child views looked up once per inflated row; stored in the row's tag.
	 */
	class ViewHolder {
		ImageView techHead;
		TextView nickname;
		ImageView sex;
		TextView signature;
		TextView professionalSkill;
		TextView shortDivider;
		TextView longDivider;
	}
}
