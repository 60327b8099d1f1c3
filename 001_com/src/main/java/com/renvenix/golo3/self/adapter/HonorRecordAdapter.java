/*
 * Binds HonorEntity records to honour list rows: a rank badge chosen by honor_type, the name, a
 * score converted by its data type, and a formatted date. Each row's views are cached in a holder
 * on first inflation and refilled on every bind. The list can be given to the constructor or
 * supplied later through setHonorList, which asks the list to rebind.
 */
package com.renvenix.golo3.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.interfaces.im.mine.model.HonorEntity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 
 * 名称： HonorRecordAdapter.java 功能： 荣誉adapter.
 */

public class HonorRecordAdapter extends BaseAdapter {
	private Context mcontext;
	List<HonorEntity> honorList = null;
	
	private String type = "1";

	private LayoutInflater inflater = null;
	private FinalBitmap utils = null;
	private BitmapDisplayConfig defaultConfig;
	CommonInfoManager manager;

	public List<HonorEntity> getHonorList() {
		return honorList;
	}

	public void setHonorList(List<HonorEntity> honorList) {
		this.honorList = honorList;
		notifyDataSetChanged();
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param mtype
	 *            判断类型
	 */
	public HonorRecordAdapter(Context context, String mtype) {
		// This constructor leaves honorList null, so getCount returns 0 until setHonorList
		// supplies data.
		mcontext = context;
		type = mtype;
		inflater = LayoutInflater.from(mcontext);
		if (utils == null) {
			utils = new FinalBitmap(context);
		}
		if (defaultConfig == null) {
			defaultConfig = new BitmapDisplayConfig();
			defaultConfig.setLoadingDrawable(mcontext.getResources()
					.getDrawable(R.drawable.golo_other_default_image));
			defaultConfig.setLoadfailDrawable(mcontext.getResources()
					.getDrawable(R.drawable.golo_user_default_image));
		}
		manager = Singlton.getInstance(CommonInfoManager.class);
	}
	public HonorRecordAdapter(Context context,
			List<HonorEntity> Honorlist, String mtype) {
		honorList = Honorlist;
		mcontext = context;
		type = mtype;
		inflater = LayoutInflater.from(mcontext);
		if (utils == null) {
			utils = new FinalBitmap(context);
		}
		if (defaultConfig == null) {
			defaultConfig = new BitmapDisplayConfig();
			defaultConfig.setLoadingDrawable(mcontext.getResources()
					.getDrawable(R.drawable.golo_other_default_image));
			defaultConfig.setLoadfailDrawable(mcontext.getResources()
					.getDrawable(R.drawable.golo_user_default_image));
		}
		manager = Singlton.getInstance(CommonInfoManager.class);
	}

	public void setType(String type) {
		this.type = type;
		notifyDataSetChanged();
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return (honorList == null ? 0 : honorList.size());
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position, not the HonorEntity.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HonorItemView holder;
		// Any recycled row is reused. Name, score and date are rewritten on every bind, and the
		// badge is rewritten only for known honour types.
		if (convertView == null) {
			holder = new HonorItemView();
			convertView = inflater.inflate(R.layout.honor_listview_item, null);
			holder.imgViewHonor = (ImageView) convertView.findViewById(R.id.imgViewHonor);
			holder.txtHonorName = (TextView) convertView.findViewById(R.id.txtHonorName);
			holder.txtHonorNum = (TextView) convertView.findViewById(R.id.txtHonorNum);
			holder.txtHonorDate = (TextView) convertView.findViewById(R.id.txtHonorDate);
			convertView.setTag(holder);
		}
		else
		{
			holder = (HonorItemView) convertView.getTag();
		}
		// Only honor_type "1", "2" or "3" sets a badge. Any other value sets nothing, so a
		// recycled row keeps its previous badge.
		if ("1".equals(honorList.get(position).getHonor_type())) {				
			holder.imgViewHonor.setImageResource(R.drawable.honor_first);
		}
		else if ("2".equals(honorList.get(position).getHonor_type())) {	
			holder.imgViewHonor.setImageResource(R.drawable.honor_second);
		}
		else if ("3".equals(honorList.get(position).getHonor_type())) {	
			holder.imgViewHonor.setImageResource(R.drawable.honor_third);
		}
		if (!StringUtils.isEmpty(honorList.get(position).getHonor_name())) {
			holder.txtHonorName.setText(honorList.get(position).getHonor_name());	
		}
		else{
			holder.txtHonorName.setText("");
		}
		String score = honorList.get(position).getHonor_score();
		if (!StringUtils.isEmpty(score)) {
			
			// Converts the score by data type: types 1 and 10 as length, 3 as speed and 5 as
			// consumption, each with true as the second argument. Types 4 and 8 are handled below,
			// and other types show the raw score.
			switch (honorList.get(position).getDataType()) {
			case 1:
			case 10:
				score = UnitUtils.lengthVolumeConversion(score,true);
				break;
			case 3:
				score = UnitUtils.speedVolumeConversion(score,true);
				break;
			case 5:
				score = UnitUtils.consumeVolumeConversion(score,true);
				break;
			case 8:
			case 4:
				if (score.contains("¥")) {
					// Strips the ¥ sign and rounds down to a whole number, so "¥12.7" becomes "12"
					// and "¥-3.2" becomes "-4". A remainder that is not a number throws
					// NumberFormatException.
					score = Integer.toString((int) Math.floor(Double.parseDouble(score.replace("¥", ""))));
					holder.txtHonorNum.setText(score);
				}else{
					holder.txtHonorNum.setText(score);
				}
				break;
			default:
				break;
			}
			
			
			// Sets the score, converted or not, for every data type.
			holder.txtHonorNum.setText(score);	
		}
		else{
			holder.txtHonorNum.setText("");
		}
		if (!StringUtils.isEmpty(honorList.get(position).getHonor_date())) {
			String honorTime = honorList.get(position).getHonor_date();
			// Reformats the stored date with DateUtil, passing "-" and ":" as the separators.
			honorTime = DateUtil.getDateFormat(honorTime,"-",":");
			holder.txtHonorDate.setText(honorTime);
		}
		else{
			holder.txtHonorDate.setText("");
		}
		return convertView;
	}

	/**
	 * View cache for one honour row, stored as the row's tag.
	 */
	protected class HonorItemView {
		private ImageView imgViewHonor;
		private TextView txtHonorName, txtHonorNum, txtHonorDate;
	}
}
