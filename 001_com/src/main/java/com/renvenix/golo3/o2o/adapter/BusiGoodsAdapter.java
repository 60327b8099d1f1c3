/*
 * Binds a list of BusinessBean entries to list rows. It picks one of three row layouts by
 * businessType (1, 2 or 100) when a row is first inflated, and caches that row's views in a Holder
 * stored as its tag. The list comes either from the BusiLogic singleton's serCache keyed by type
 * or from the list passed to the second constructor; update and setData re-read that cache and
 * redraw. getView fills each row with the icon through FinalBitmap, the name, the rating, both
 * prices with the original struck through, remaining days, sold count and an optional red-packet
 * line. That line's presence shifts margins in the type 100 layout, and the last row gets its own
 * padding and hides its divider.
 */
package com.renvenix.golo3.o2o.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.o2o.logic.BusiLogic;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * 功能：服务列表 适配器
 * 
 */
public class BusiGoodsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Selects the row layout in getView and the margin handling around the red-packet line; only
	 * 1, 2 and 100 have layouts.
	 */
	private int businessType;
	/**
	 * Per-row view cache kept as the row's tag. Views the chosen layout does not look up stay
	 * null: type 2 sets no facNameTvw, facAddressTvw, distanTvw or payWayTvw, and type 100 sets no
	 * distanTvw, facAddressTvw or payWayTvw, which is why getView null-checks them.
	 */
	public class Holder {
		public BusinessBean bean;
		public ImageView ico;
		public TextView goodsNameTvw;
		public TextView facAddressTvw;
		public TextView facNameTvw;
		public RatingBar scoreRbar;
		public TextView distanTvw;
		public TextView priceTvw;
		public TextView originalPriceTvw;
		public TextView remainDaysTvw;
		public TextView soldCountTvw;
		public TextView redPaketTvw;
		public TextView payWayTvw;
		/**
		 * Padding as inflated, in left, top, right, bottom order, so a recycled view last used as
		 * the final row can get its normal padding back.
		 */
		public int[] rowPadding;
		/**
		 * Icon bottom margin as inflated; only filled and read for type 100, to undo the 20dp
		 * margin set for rows that show a red packet.
		 */
		public int icoBottomMargin;
	}

	// 服务列表
	private ArrayList<BusinessBean> serviceList = new ArrayList<BusinessBean>();
	/**
	 * Key into BusiLogic's serCache naming which cached list this adapter shows.
	 */
	private int type;
	private FinalBitmap bitMapUtils;

	public BusiGoodsAdapter(Context context, int type, int businessType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.businessType = businessType;
		// If the cache has nothing under type, serviceList becomes null and getCount reports zero
		// rows.
		serviceList = Singlton.getInstance(BusiLogic.class).serCache.get(type);
		bitMapUtils = new FinalBitmap(context);
	}

	public BusiGoodsAdapter(Context context, int type, int businessType,
			ArrayList<BusinessBean> serviceList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.businessType = businessType;
		bitMapUtils = new FinalBitmap(context);
		// This constructor shows the given list instead of the cache, but a later update or
		// setData call replaces it with the cached list for type.
		this.serviceList = serviceList;
	}

	/**
	 * Re-reads the cached list for type from the BusiLogic singleton and redraws.
	 */
	public void update() {
		serviceList = Singlton.getInstance(BusiLogic.class).serCache.get(type);
		notifyDataSetChanged();
	}

	/**
	 * Same as update, but reads the cache of the BusiLogic instance passed in.
	 */
	public void setData(BusiLogic busiLogic) {
		serviceList = busiLogic.serCache.get(type);
		notifyDataSetChanged();
	}

	/**
	 * Clears the memory cache of the image loader this adapter created.
	 */
	public void clearBitmapMemory() {
		if (bitMapUtils != null) {
			bitMapUtils.clearMemoryCache();
		}
	}

	@Override
	public int getCount() {
		return serviceList != null ? serviceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null for a null or empty list; on a non-empty list an out-of-range position still throws
		// from ArrayList.get.
		return (serviceList != null && serviceList.size() > 0) ? serviceList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Layout and Holder are built only when there is no recycled view, so a recycled view
		// keeps the layout it was inflated with.
		if (convertView == null) {
			switch (businessType) {
			case 1:
				convertView = inflater.inflate(
						R.layout.business_service_item_layout, parent, false);
				holder = new Holder();
				holder.ico = (ImageView) convertView
						.findViewById(R.id.factory_ico_img);
				holder.goodsNameTvw = (TextView) convertView
						.findViewById(R.id.goods_name_tvw);
				holder.facNameTvw = (TextView) convertView
						.findViewById(R.id.factory_name_tvw);
				holder.facAddressTvw = (TextView) convertView
						.findViewById(R.id.factory_address_tvw);
				holder.scoreRbar = (RatingBar) convertView
						.findViewById(R.id.service_score_rbar);
				holder.distanTvw = (TextView) convertView
						.findViewById(R.id.distance_tvw);
				holder.priceTvw = (TextView) convertView
						.findViewById(R.id.price_tvw);
				holder.originalPriceTvw = (TextView) convertView
						.findViewById(R.id.original_price_tvw);
				holder.remainDaysTvw = (TextView) convertView
						.findViewById(R.id.goods_remain_days);
				holder.soldCountTvw = (TextView) convertView
						.findViewById(R.id.sold_count_tvw);
				holder.redPaketTvw = (TextView) convertView
						.findViewById(R.id.red_packet_tvw);
				holder.payWayTvw = (TextView) convertView.findViewById(R.id.busi_pay_way);
				break;
			case 2:
				convertView = inflater.inflate(
						R.layout.business_packages_item_layout, parent, false);
				holder = new Holder();
				holder.ico = (ImageView) convertView
						.findViewById(R.id.factory_ico_img);
				holder.goodsNameTvw = (TextView) convertView
						.findViewById(R.id.goods_name_tvw);

				holder.scoreRbar = (RatingBar) convertView
						.findViewById(R.id.service_score_rbar);

				holder.priceTvw = (TextView) convertView
						.findViewById(R.id.price_tvw);
				holder.originalPriceTvw = (TextView) convertView
						.findViewById(R.id.original_price_tvw);
				holder.remainDaysTvw = (TextView) convertView
						.findViewById(R.id.goods_remain_days);
				holder.soldCountTvw = (TextView) convertView
						.findViewById(R.id.sold_count_tvw);
				holder.redPaketTvw = (TextView) convertView
						.findViewById(R.id.red_packet_tvw);
				break;
			case 100:
				convertView = inflater.inflate(
						R.layout.busi_goods_mall_time_layout, parent, false);
				holder = new Holder();
				holder.ico = (ImageView) convertView
						.findViewById(R.id.factory_ico_img);
				holder.goodsNameTvw = (TextView) convertView
						.findViewById(R.id.goods_name_tvw);
				holder.scoreRbar = (RatingBar) convertView
						.findViewById(R.id.service_score_rbar);
				holder.priceTvw = (TextView) convertView
						.findViewById(R.id.price_tvw);
				holder.originalPriceTvw = (TextView) convertView
						.findViewById(R.id.original_price_tvw);
				holder.remainDaysTvw = (TextView) convertView
						.findViewById(R.id.goods_remain_days);
				holder.soldCountTvw = (TextView) convertView
						.findViewById(R.id.sold_count_tvw);
				holder.redPaketTvw = (TextView) convertView
						.findViewById(R.id.red_packet_tvw);
				holder.facNameTvw = (TextView) convertView
						.findViewById(R.id.factory_name_tvw);
				// The cast relies on the type 100 layout placing the icon in a RelativeLayout; the
				// margin is saved before any bind can change it.
				holder.icoBottomMargin = ((RelativeLayout.LayoutParams) holder.ico.getLayoutParams()).bottomMargin;
				break;
			default:
				break;
			}

			// Saved once at inflation, before the last-row branch below can overwrite the padding.
			holder.rowPadding = new int[] { convertView.getPaddingLeft(), convertView.getPaddingTop(),
					convertView.getPaddingRight(), convertView.getPaddingBottom() };
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Padding and divider are set on every call because views are recycled. Example: with 5
		// rows, position 4 gets 10dp left, top and bottom, zero right, and hides cut_line_id; when
		// that view is reused at position 1 it gets rowPadding and the divider back.
		if (position == (serviceList.size() - 1)) {
			convertView.setPadding(WindowUtils.dip2px(10),
					WindowUtils.dip2px(10), 0, WindowUtils.dip2px(10));
			convertView.findViewById(R.id.cut_line_id).setVisibility(
					View.GONE);
		} else {
			convertView.setPadding(holder.rowPadding[0], holder.rowPadding[1],
					holder.rowPadding[2], holder.rowPadding[3]);
			convertView.findViewById(R.id.cut_line_id).setVisibility(
					View.VISIBLE);
		}
		BusinessBean bean = serviceList.get(position);
		if (bean != null) {
			holder.bean = bean;
			// Prefers the thumbnail path and falls back to facIcoPath when the thumbnail is null
			// or empty; the same default image is passed for both drawable arguments.
			if (bean.facThumbIcoPath != null
					&& !"".equals(bean.facThumbIcoPath)) {
				bitMapUtils.display(
						holder.ico,
						bean.facThumbIcoPath,
						context.getResources().getDrawable(
								R.drawable.golo_other_default_image),
						context.getResources().getDrawable(
								R.drawable.golo_other_default_image));
			} else {
				bitMapUtils.display(
						holder.ico,
						bean.facIcoPath,
						context.getResources().getDrawable(
								R.drawable.golo_other_default_image),
						context.getResources().getDrawable(
								R.drawable.golo_other_default_image));
			}

			holder.goodsNameTvw.setText(bean.goodsName);

			if (holder.facNameTvw != null) {
				holder.facNameTvw.setText(bean.facName);
			}

			// The star rating is taken directly from bean.level.
			holder.scoreRbar.setRating(bean.level);

			// Only the type 1 layout has a distance view; it is hidden when the bean has no
			// distance text so no empty label shows.
			if (holder.distanTvw != null) {
				// 判断是否需要有距离的显示
				if (bean.distance != null && !"".equals(bean.distance)) {
					holder.distanTvw.setVisibility(View.VISIBLE);
					holder.distanTvw.setText(Utils.getDistance(bean.distance));
				} else {
					holder.distanTvw.setVisibility(View.GONE);
				}

			}
			if (holder.facAddressTvw != null) {
				holder.facAddressTvw.setText(bean.facAddress);
			}

			// Both prices are prefixed with the symbol UnitUtils returns for the bean's currency
			// code.
			String textmoney = bean.currency;
			holder.priceTvw.setText(UnitUtils.getCurrencySymbol(textmoney)
					+ bean.serDiscountsPrice);
			holder.originalPriceTvw.setText(UnitUtils
					.getCurrencySymbol(textmoney) + bean.serOriginalPrice);
			// ORs in the strike-through flag and keeps the paint's other flags, so repeating it on
			// each bind changes nothing more.
			holder.originalPriceTvw.getPaint().setFlags(
					holder.originalPriceTvw.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// This colour highlights the number inside the remaining-days, sold-count and
			// red-packet texts.
			int color = context.getResources().getColor(
					com.renvenix.golo3.map.R.color.yellow_normal);
			// The day count is formatted into business_surplus, then the same number's text is
			// handed to getColorSpannBuilder so that part is coloured.
			String allDaysString = String.format(context.getResources()
					.getString(R.string.business_surplus), bean.remainDays);
			holder.remainDaysTvw.setText(Utils.getColorSpannBuilder(color,
					allDaysString, String.valueOf(bean.remainDays)));

			String allCountString = String.format(context.getResources()
					.getString(R.string.business_sold), bean.soldCount);
			holder.soldCountTvw.setText(Utils.getColorSpannBuilder(color,
					allCountString, String.valueOf(bean.soldCount)));

			if (holder.redPaketTvw != null) {
				// For type 100 both branches set every margin they touch, because a recycled view
				// may carry the other state. With no red packet, the icon's bottom margin returns
				// to icoBottomMargin and the rating bar and line2 top margins become 6dp and 10dp.
				// With a red packet, they become 20dp, 5dp and 5dp.
				if (bean.getRedPacPrice() <= 0) {
					holder.redPaketTvw.setVisibility(View.GONE);
					if(this.businessType==100){
						RelativeLayout.LayoutParams rbarparams=(RelativeLayout.LayoutParams)holder.scoreRbar.getLayoutParams();
						LinearLayout line2=(LinearLayout) convertView.findViewById(R.id.line2);
						rbarparams.topMargin=WindowUtils.dip2px(6);
						RelativeLayout.LayoutParams icoparams=(RelativeLayout.LayoutParams)holder.ico.getLayoutParams();
						icoparams.bottomMargin=holder.icoBottomMargin;
						holder.ico.setLayoutParams(icoparams);
						RelativeLayout.LayoutParams line2params=(RelativeLayout.LayoutParams)line2.getLayoutParams();
						line2params.topMargin=WindowUtils.dip2px(10);
					}
				} else {
					switch (businessType) {
							case 100:
								// 手机端(带红包和不带红包改动)
								RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.ico.getLayoutParams();
								 params.bottomMargin=WindowUtils.dip2px(20);
								 holder.ico.setLayoutParams(params);
								RelativeLayout.LayoutParams rbarparams=(RelativeLayout.LayoutParams)holder.scoreRbar.getLayoutParams();
								LinearLayout line2=(LinearLayout) convertView.findViewById(R.id.line2);
								rbarparams.topMargin=WindowUtils.dip2px(5);
								RelativeLayout.LayoutParams line2params=(RelativeLayout.LayoutParams)line2.getLayoutParams();
								line2params.topMargin=WindowUtils.dip2px(5);
								break;

					}
					holder.redPaketTvw.setVisibility(View.VISIBLE);
					// The amount is truncated to an int before display, so 12.8 shows as 12.
					String honbao = String.valueOf((int) bean.getRedPacPrice());
					String redPacketStr = String.format(context.getResources()
							.getString(R.string.back_red_packet), honbao);
					holder.redPaketTvw.setText(Utils.getColorSpannBuilder(
							color, redPacketStr, honbao));
				}
			}
			
			// 支付方式
			if (holder.payWayTvw!=null && !StringUtils.isEmpty(bean.isNeedPay)){
				// "0" in isNeedPay shows the offline-payment text, and any other non-empty value
				// shows the online one.
				if ("0".equals(bean.isNeedPay)){
					holder.payWayTvw.setText(context.getString(R.string.pay_way_off_line));
				}
				else{
					holder.payWayTvw.setText(context.getString(R.string.pay_way_on_line));
				}
			}

		
		}
		return convertView;
	}

}
