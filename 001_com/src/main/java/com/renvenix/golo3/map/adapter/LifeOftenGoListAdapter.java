/*
 * Shows often-visited places in a list. A row with a visit count shows the address with the count
 * highlighted, and a row without one shows the address in the car-position layout instead. setData
 * replaces the list only when it is non-empty, and updateItem swaps in entries whose address
 * matches. isNavigationInterface picks which of the two dividers every row shows.
 */
package com.renvenix.golo3.map.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.map.model.LiftFootOfenGoInfo;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>
 *类介绍：想去找找页面容易去的地方数据适配器
 *</p>
 */
public class LifeOftenGoListAdapter extends BaseAdapter {

	/**
	 * Backing list read by getCount, getItem and getView, and changed only by setData and
	 * updateItem.
	 */
	private List<LiftFootOfenGoInfo> lifeFootOfenGoInfos = new ArrayList<LiftFootOfenGoInfo>();
	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * A new builder is made on each bind that has a count. Keeping it as a field means it holds
	 * the text of the last such row.
	 */
	private SpannableStringBuilder spannable;
	/**
	 * When true, rows show the navigation divider instead of the regular one.
	 */
	private boolean isNavigation = false;
	

	public LifeOftenGoListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<LiftFootOfenGoInfo> lifeFootOfenGoInfos) {
		// Null or empty input is ignored and the old rows stay, so this method cannot be used to
		// clear the list.
		if (lifeFootOfenGoInfos != null && lifeFootOfenGoInfos.size() > 0) {
			this.lifeFootOfenGoInfos.clear();
			this.lifeFootOfenGoInfos.addAll(lifeFootOfenGoInfos);
			notifyDataSetChanged();
		}
	}

	/**
	 * Only stores the flag without calling notifyDataSetChanged, so it takes effect when rows are
	 * next bound.
	 */
	public void isNavigationInterface(boolean navigation) {
		if (navigation) {
			isNavigation = true;
		} else {
			isNavigation = false;
		}
	}
	
	/**
	 * Every entry with an equal address is replaced, not just the first. An existing entry with a
	 * null address throws here, and the list refreshes even when nothing matched.
	 */
	public void updateItem(LiftFootOfenGoInfo liftFootOfenGoInfo){
		
		for (int i = 0; i < lifeFootOfenGoInfos.size(); i++) {
			if(lifeFootOfenGoInfos.get(i).getAddress().equals(liftFootOfenGoInfo.getAddress())){
				
				lifeFootOfenGoInfos.set(i, liftFootOfenGoInfo);
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lifeFootOfenGoInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return lifeFootOfenGoInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.life_often_go_item, null);
			holder = new ViewHolder();
			holder.address = (TextView) convertView.findViewById(R.id.item_address);
			holder.gotoNum = (TextView) convertView.findViewById(R.id.item_goto_num);
			holder.tag = (TextView) convertView.findViewById(R.id.item_goto_tag);
			holder.lyoftenGo = (RelativeLayout) convertView.findViewById(R.id.ly_oftengo);
			holder.lyCarpos = (RelativeLayout) convertView.findViewById(R.id.ly_carpos);
			holder.carPos = (TextView) convertView.findViewById(R.id.item_car_posi);
			holder.txtDivider = (TextView) convertView.findViewById(R.id.txt_divider_long);
			holder.txtNaviDivider = (TextView) convertView.findViewById(R.id.txt_navi_divider_long);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (lifeFootOfenGoInfos != null && lifeFootOfenGoInfos.size() > 0) {
			LiftFootOfenGoInfo lifeFootOfenGoInfo = lifeFootOfenGoInfos.get(position);
			holder.address.setText(lifeFootOfenGoInfo.getAddress());
			// A non-empty count picks the count layout, and an empty count picks the car-position
			// layout.
			if(!StringUtils.isEmpty(lifeFootOfenGoInfo.getCount())){
				String num = String.valueOf(lifeFootOfenGoInfo.getCount());
				// The count is put into the localized template, and both spans cover the first
				// place num appears in the result. For example, if the text were "Visited 12
				// times", indexOf gives 8 and the spans cover 8 to 10.
				String content =String.format( mContext.getString(R.string.foot_print_often_go_num), num+"");
				spannable = new SpannableStringBuilder(content);
				Log.v("LifeOftenGoListAdapter", "LifeOftenGoListAdapter" + content.length());
				spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal)), content.indexOf(num), content.indexOf(num) + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 16sp is converted to pixels because AbsoluteSizeSpan built this way takes a
				// pixel size.
				spannable.setSpan(new AbsoluteSizeSpan(WindowUtils.sp2px(16)), content.indexOf(num), content.indexOf(num) + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				
				holder.gotoNum.setVisibility(View.VISIBLE);
				holder.lyoftenGo.setVisibility(View.VISIBLE);
				holder.lyCarpos.setVisibility(View.GONE);
				holder.carPos.setVisibility(View.GONE);
				
			    if(null != spannable){
			    	holder.gotoNum.setText(spannable);
			    }
			   
			}else{
				holder.gotoNum.setVisibility(View.GONE);
				holder.lyoftenGo.setVisibility(View.GONE);
				holder.lyCarpos.setVisibility(View.VISIBLE);
				holder.carPos.setVisibility(View.VISIBLE);
				// The address is set only when it is non-null, so a recycled row could keep the
				// text of the previous address.
				if(null != lifeFootOfenGoInfo && null != lifeFootOfenGoInfo.getAddress()){
					holder.carPos.setText(lifeFootOfenGoInfo.getAddress());
				}
			}
			
			// Both dividers are set on every bind, so recycled rows follow the current flag.
			if (isNavigation) {
				holder.txtDivider.setVisibility(View.GONE);
				holder.txtNaviDivider.setVisibility(View.VISIBLE);
			} else {
				holder.txtDivider.setVisibility(View.VISIBLE);
				holder.txtNaviDivider.setVisibility(View.GONE);
			}
			
			
			// The tag view is hidden when the tag is empty and shown with its text otherwise.
			if (StringUtils.isEmpty(lifeFootOfenGoInfo.getTag())) {
				holder.tag.setVisibility(View.GONE);
			} else {
				holder.tag.setVisibility(View.VISIBLE);
				holder.tag.setText(lifeFootOfenGoInfo.getTag());
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's views. getView stores it as the row tag and reads it back when the row is
	 * recycled.
	 */
	class ViewHolder {
		TextView address, gotoNum, tag, carPos , txtDivider , txtNaviDivider;
		RelativeLayout lyoftenGo, lyCarpos;
	}

}
