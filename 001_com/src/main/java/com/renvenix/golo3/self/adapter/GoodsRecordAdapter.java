/*
 * Binds a list of Goods to rows of one shared layout in one of three modes set by type. Modes "1"
 * and "3" show a read-only goods block, and mode "2" shows a selectable block with a check icon.
 * getView inflates a row, caches its views in a holder tagged with the mode, fills the holder from
 * goodsList, then shows one of the two blocks. In mode "2", tapping the check icon flips the
 * goods' own type field between "1" and "0" and adds the goods to or removes it from checkList,
 * which getGoods_ids turns into a comma-separated id string. setGoodsList and setType replace
 * state and ask the list to rebind.
 */
package com.renvenix.golo3.self.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 名称： GoodsRecordAdapter.java 功能： 商品adapter.
 * 
 */
public class GoodsRecordAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Goods> goodsList = null;
	/**
	 * Goods the user ticked in mode "2", in tick order. Entries are added and removed only by the
	 * check icon's click handler, and setGoodsList does not clear this list.
	 */
	private List<Goods> checkList = new ArrayList<Goods>();
	/**
	 * Holds the last string built by getGoods_ids, and each call resets it before rebuilding.
	 */
	private String goods_ids = "";
	/**
	 * Row mode: "1" and "3" bind the read-only block and "2" binds the selectable block. Any other
	 * value binds no item views and hides both blocks. The default is "2".
	 */
	private String type = "2";// type 1、3 商品列表，2 可选择的商品列表

	private LayoutInflater inflater = null;
	private FinalBitmap utils = null;
	/**
	 * Used for every image load, with one placeholder shown while loading and a different one if
	 * the load fails.
	 */
	private BitmapDisplayConfig defaultConfig;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param goodslist
	 *            商品列表
	 */
	public GoodsRecordAdapter(Context context,
			List<Goods> goodslist) {
		mcontext = context;
		goodsList = goodslist;
		inflater = LayoutInflater.from(mcontext);
		if (utils == null) {
			utils = new FinalBitmap(context);
		}
		// golo_other_default_image serves both as the loading placeholder and, in getView, as the
		// image for goods with no URL. golo_user_default_image appears only when a load fails.
		if (defaultConfig == null) {
			defaultConfig = new BitmapDisplayConfig();
			defaultConfig.setLoadingDrawable(mcontext.getResources().getDrawable(R.drawable.golo_other_default_image));
			defaultConfig.setLoadfailDrawable(mcontext.getResources().getDrawable(R.drawable.golo_user_default_image));
		}
		
	}

	/**
	 * Joins the ids of the ticked goods with commas and cuts off the trailing one, so ids 5 and 9
	 * give "5,9". When nothing is ticked, an empty string is returned.
	 */
	public String getGoods_ids() {
		StringBuffer sb = new StringBuffer();
		// Reset first so that an empty checkList yields "" rather than the previous result.
		goods_ids = "";
		for (int i = 0; i < checkList.size(); i++) {
			sb.append(checkList.get(i).getId()).append(",");	
		}
		if (!sb.toString().equals("")) {
			// A single id 12 builds "12," and is cut to "12".
			goods_ids = sb.substring(0,sb.toString().length()-1);
		}
		return goods_ids;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		// Replaces the list without touching checkList, so goods ticked in the old list stay in
		// the id string.
		this.goodsList = goodsList;
		notifyDataSetChanged();
	}
	
	public void setType(String type) {
		// After a mode change every row is rebound, and getView re-inflates any row whose holder
		// was built for the old mode.
		this.type = type;
		notifyDataSetChanged();
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return (goodsList == null ? 0 : goodsList.size());
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Goods, so callers must index
		// getGoodsList() themselves.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so that the check icon's click handler below can update this row's icon directly.
		final CarGroupMemberItemView holder;
		// Which view ids get bound depends on type when the row is inflated. A recycled row bound
		// under another type is inflated again.
		if (convertView == null || !type.equals(((CarGroupMemberItemView) convertView.getTag()).bindType)) {
			holder = new CarGroupMemberItemView();
			convertView = inflater.inflate(R.layout.goods_listview_item, null);
			holder.llGoods = (LinearLayout) convertView.findViewById(R.id.llGoodItem);
			holder.llAddGoods = (LinearLayout) convertView.findViewById(R.id.llAddGoodItem);
			if (type.equals("1"))
			{
				holder.imgViewGoods = (ImageView) convertView.findViewById(R.id.imgViewGoods);
				holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
				holder.txtGoodTitle = (TextView) convertView.findViewById(R.id.txtSellNumber);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
				holder.txtRedPaketge = (TextView) convertView.findViewById(R.id.txtRedPaketge);
				holder.txtMarketPrice = (TextView) convertView.findViewById(R.id.txtGoodMarketPrice);
			}
			else if (type.equals("2"))
			{
				holder.imgViewGoods = (ImageView) convertView.findViewById(R.id.imgViewAddGoods);
				holder.imgViewCheck = (ImageView) convertView.findViewById(R.id.imgViewCheck);
				holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtAddGoodName);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txtAddGoodPrice);
				holder.txtRedPaketge = (TextView) convertView.findViewById(R.id.txtRedPaketge);
				holder.txtMarketPrice = (TextView) convertView.findViewById(R.id.txtAddGoodMarketPrice);
			} 
			else if (type.equals("3"))
			{
				holder.imgViewGoods = (ImageView) convertView.findViewById(R.id.imgViewGoods);
				holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
				holder.txtGoodTitle = (TextView) convertView.findViewById(R.id.txtSellNumber);
				holder.txtPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
				holder.txtRedPaketge = (TextView) convertView.findViewById(R.id.txtRedPaketge);
				holder.txtMarketPrice = (TextView) convertView.findViewById(R.id.txtGoodMarketPrice);
			}
			// Only the market-price view is struck through. The flag is set once at inflation and
			// stays on the paint when the row is recycled. An unrecognised mode binds no views and
			// leaves this field null.
			if (holder.txtMarketPrice != null) {
				holder.txtMarketPrice.getPaint().setFlags(holder.txtMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// Recording the mode lets the reuse check above tell whether the cached views match
			// the current mode.
			holder.bindType = type;
			convertView.setTag(holder);
		}
		else
		{
			holder = (CarGroupMemberItemView) convertView.getTag();
		}
		String textmoney = "";
		SpannableStringBuilder style = null;
		// getCount returns 0 for a null or empty list, so this guard holds whenever the list
		// itself asks for a row.
		if (goodsList != null && goodsList.size() > 0) {
			// Currency code of the goods, which UnitUtils turns into the symbol placed before each
			// price.
			textmoney = goodsList.get(position).getCurrency();
			if (type.equals("1"))
			{
				if (!StringUtils.isEmpty(goodsList.get(position).getImg_url())) {
					utils.display(holder.imgViewGoods, goodsList.get(position).getImg_url(),defaultConfig);
				}
				else
				{
					holder.imgViewGoods.setImageDrawable(this.mcontext.getResources().getDrawable(R.drawable.golo_other_default_image));
				}
				// In types 1 and 3 an empty name sets nothing, so a recycled row keeps what it
				// showed before. An empty image URL shows the default image.
				if (!StringUtils.isEmpty(goodsList.get(position).getName())) {
					holder.txtGoodName.setText(goodsList.get(position).getName());	
				}
				// Fills the sold-count template, then hands the full text, the count again and the
				// yellow_normal colour to getColorSpannBuilder.
				String text = String.format(this.mcontext.getResources().getString(R.string.business_sold), goodsList.get(position).getSoldCount() + "");
				style = Utils.getColorSpannBuilder(mcontext.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text, goodsList.get(position).getSoldCount() + "");
				holder.txtGoodTitle.setText(style);
				if (!StringUtils.isEmpty(goodsList.get(position).getPrice())) {
					holder.txtPrice.setText(UnitUtils.getCurrencySymbol(textmoney)+goodsList.get(position).getPrice());	
				}
				else{
					holder.txtPrice.setText(UnitUtils.getCurrencySymbol(textmoney) + "0.0");
				}
				if (!StringUtils.isEmpty(goodsList.get(position).getMarket_price())) {
					// Modes "1" and "3" show the stored market price string without a currency
					// symbol. Only the empty case adds a symbol.
					holder.txtMarketPrice.setText(goodsList.get(position).getMarket_price());
				}
				else{
					holder.txtMarketPrice.setText(UnitUtils.getCurrencySymbol(textmoney) + "0.0");
				}
				if (!StringUtils.isEmpty(goodsList.get(position).getBrokerage())) {
					// Parses the brokerage and truncates it to a whole number, so "12.8" shows as
					// 12. A non-numeric string throws NumberFormatException here.
					float brokerage = Float.valueOf(goodsList.get(position).getBrokerage());
					text = String.format (this.mcontext.getResources().getString(R.string.personal_infomation_my_redbag), String.valueOf((int)brokerage));
					style = Utils.getColorSpannBuilder(mcontext.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text, String.valueOf((int)brokerage));
					holder.txtRedPaketge.setText(style);
					holder.txtRedPaketge.setVisibility(View.VISIBLE);
				}
				else
				{
					// The label is hidden rather than blanked, so a recycled row that showed a
					// red-packet label does not keep it.
					holder.txtRedPaketge.setVisibility(View.GONE);
				}
			} 

			else if (type.equals("2"))
			{
				// Mode "2" tests only for null, so empty strings are shown as they are. A null
				// name is blanked so that a recycled row does not keep stale text.
				if (goodsList.get(position).getName() != null) {
					holder.txtGoodName.setText(goodsList.get(position).getName());	
				}
				else{
					holder.txtGoodName.setText("");
				}
				if (goodsList.get(position).getPrice() != null) {
					holder.txtPrice.setText(UnitUtils.getCurrencySymbol(textmoney)+goodsList.get(position).getPrice());	
				}
				else{
					holder.txtPrice.setText(UnitUtils.getCurrencySymbol(textmoney) + "0.0");
				}
				if (goodsList.get(position).getMarket_price() != null) {
					// Here the market price is prefixed with the currency symbol, unlike in modes
					// "1" and "3".
					holder.txtMarketPrice.setText(UnitUtils.getCurrencySymbol(textmoney)+goodsList.get(position).getMarket_price());
				}
				else{
					holder.txtMarketPrice.setText(UnitUtils.getCurrencySymbol(textmoney) + "0.0");
				}
				if (!StringUtils.isEmpty(goodsList.get(position).getBrokerage())) {
					float brokerage = Float.valueOf(goodsList.get(position).getBrokerage());
					String text = String.format (this.mcontext.getResources().getString(R.string.personal_infomation_my_redbag), String.valueOf((int)brokerage));
					style = Utils.getColorSpannBuilder(mcontext.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text, String.valueOf((int)brokerage));
					holder.txtRedPaketge.setText(style);
					holder.txtRedPaketge.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.txtRedPaketge.setVisibility(View.GONE);
				}
				// The goods' own type field carries the tick state: "1" means ticked and any other
				// value means unticked.
				if ("1".equals(goodsList.get(position).getType())) {				
					//已选
					holder.imgViewCheck.setImageDrawable(this.mcontext.getResources().getDrawable(R.drawable.check_on));	
				}
				else
				{
					holder.imgViewCheck.setImageDrawable(this.mcontext.getResources().getDrawable(R.drawable.check_off));
				}
				// Only null is tested, so an empty URL is still passed to display.
				if (goodsList.get(position).getImg_url() != null) {
					utils.display(holder.imgViewGoods, goodsList.get(position).getImg_url(),defaultConfig);		
				}
				else
				{
					holder.imgViewGoods.setImageDrawable(this.mcontext.getResources().getDrawable(R.drawable.golo_other_default_image));
				}
				
				
				// A new listener is set on every bind and captures this position and holder, so a
				// recycled icon always toggles the goods it currently shows.
				holder.imgViewCheck.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goodsList.get(position).getId();
						// 切换选中状态并同步已选列表
						if ("1".equals(goodsList.get(position).getType())) {
							goodsList.get(position).setType("0");
							holder.imgViewCheck.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.check_off));	
							// Keeps checkList in step with the flag so that getGoods_ids matches
							// the icons.
							checkList.remove(goodsList.get(position));
						}
						else
						{
							goodsList.get(position).setType("1");
							holder.imgViewCheck.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.check_on));
							checkList.add(goodsList.get(position));
						}
						// Rebinds the visible rows so their check icons are redrawn from the
						// updated flags.
						notifyDataSetChanged();
					}
				});
			} 

			// This is a plain if rather than else-if, but the mode strings exclude each other, so
			// at most one branch runs.
			if (type.equals("3"))
			{
				if (!StringUtils.isEmpty(goodsList.get(position).getImg_url())) {
					utils.display(holder.imgViewGoods, goodsList.get(position).getImg_url(),defaultConfig);
				}
				else
				{
					holder.imgViewGoods.setImageDrawable(this.mcontext.getResources().getDrawable(R.drawable.golo_other_default_image));
				}
				if (!StringUtils.isEmpty(goodsList.get(position).getName())) {
					holder.txtGoodName.setText(goodsList.get(position).getName());	
				}
				String text = String.format(this.mcontext.getResources().getString(R.string.business_sold), goodsList.get(position).getSoldCount() + "");
				style = Utils.getColorSpannBuilder(mcontext.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text, goodsList.get(position).getSoldCount() + "");
				holder.txtGoodTitle.setText(style);
				if (!StringUtils.isEmpty(goodsList.get(position).getPrice())) {
					holder.txtPrice.setText(UnitUtils.getCurrencySymbol(textmoney)+goodsList.get(position).getPrice());	
				}
				else{
					holder.txtPrice.setText(UnitUtils.getCurrencySymbol(textmoney) + "0.0");
				}
				if (!StringUtils.isEmpty(goodsList.get(position).getMarket_price())) {
					holder.txtMarketPrice.setText(goodsList.get(position).getMarket_price());
				}
				else{
					holder.txtMarketPrice.setText(UnitUtils.getCurrencySymbol(textmoney) + "0.0");
				}
				// Mode "3" takes the red packet from the numeric getRedPacPrice instead of the
				// brokerage string. The value is truncated, so 7.9 shows 7, and zero or less hides
				// the label.
				if (goodsList.get(position).getRedPacPrice()>0) {
					String text1 = String.format (this.mcontext.getResources().getString(R.string.personal_infomation_my_redbag), (int)goodsList.get(position).getRedPacPrice());
					style = Utils.getColorSpannBuilder(mcontext.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), text1, String.valueOf((int)goodsList.get(position).getRedPacPrice()));
					holder.txtRedPaketge.setText(style);
					holder.txtRedPaketge.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.txtRedPaketge.setVisibility(View.GONE);
				}
			} 
		}
		// Each mode shows one of the two blocks in the shared layout, and any other mode hides
		// both, leaving an empty row.
		if (type.equals("1") || type.equals("3"))
		{
			holder.llAddGoods.setVisibility(View.GONE);
			holder.llGoods.setVisibility(View.VISIBLE);	
		} else if(type.equals("2")) {
			holder.llAddGoods.setVisibility(View.VISIBLE);
			holder.llGoods.setVisibility(View.GONE);	
		} else
		{
			if (holder.llTraceGood != null) {
				holder.llTraceGood.setVisibility(View.GONE);
			}
			holder.llAddGoods.setVisibility(View.GONE);
			holder.llGoods.setVisibility(View.GONE);
		}


		return convertView;
	}

	/**
	 * View cache for one row, where bindType is the mode the row was inflated for. Views the mode
	 * does not bind stay null, for example imgViewCheck in modes "1" and "3" and txtGoodTitle in
	 * mode "2".
	 */
	protected class CarGroupMemberItemView {
		private String bindType;
		private LinearLayout llTraceGood, llGoods, llAddGoods;
		private ImageView imgViewGoods, imgViewCheck;
		private TextView txtGoodName, txtGoodTitle, txtPrice, txtState,txtRedPaketge,txtMarketPrice;
	}
}
