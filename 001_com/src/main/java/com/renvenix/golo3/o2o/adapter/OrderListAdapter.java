/*
 * Binds a list of OrderBean rows to two row layouts: orders whose goods type is 7 use the
 * maintenance-package layout, and all other orders use the general order layout. getItemViewType
 * reports the same split, so a recycled view is only handed back to rows of its own layout.
 * SetDataList swaps the backing list and updataChanged redraws it. The pageIndex fixed at
 * construction decides whether each row shows its action button and what it says. Every row's
 * button uses one shared listener, which looks the order up again by the position stored as the
 * button's id and passes it to the ItemButtonClick set through setItemButtonClick.
 */
package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private ArrayList<OrderBean> orderDataList = null;
	/**
	 * Drives the action button in getView: values 1 and 3 show it with different labels, and every
	 * other value hides it.
	 */
	private int pageIndex = 0;

	/**
	 * Receives the tapped row's order and its position from the shared button listener.
	 */
	public interface ItemButtonClick {
		public void clickItemButtonListener(OrderBean orderBean, int pos_pay);
	}

	private ItemButtonClick itemButtonClick;
	private FinalBitmap finalBitmap;

	public OrderListAdapter(Activity activity, int pageIndex, FinalBitmap finalBitmap) {
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.finalBitmap = finalBitmap;
		inflater = this.activity.getLayoutInflater();
	}

	/**
	 * The list is kept by reference, not copied; call updataChanged after changing it so the rows
	 * redraw.
	 */
	public void SetDataList(ArrayList<OrderBean> dataList) {
		this.orderDataList = dataList;
	}

	/**
	 * 提供数据变化时更新数据接口
	 */
	public void updataChanged() {
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null or empty list yields zero rows.
		return orderDataList != null && orderDataList.size() > 0 ? orderDataList.size() : 0;
	}

	public Object getItem(int position) {
		return orderDataList != null && orderDataList.size() > 0 ? orderDataList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	// 保养套餐与其他订单使用不同的布局，不能互相复用
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns 1 for maintenance-package rows (goods type 7) and 0 otherwise, including rows with
	 * no goods. It has to agree with the layout getView picks, or a recycled view would arrive
	 * with the other layout's holder.
	 */
	public int getItemViewType(int position) {
		OrderBean orderBean = (OrderBean) getItem(position);
		Goods goods = orderBean != null ? orderBean.getGoods() : null;
		return goods != null && goods.getGoodsType() == 7 ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GoloLog.i("tag", "OrderListAdapter getId getview=" + position + "//" + convertView, null);
		OrderHolder orderHolder;
		OrderBean orderBean = orderDataList.get(position);
		Goods goods = orderBean.getGoods();
		// A row without goods gets an empty Goods, so the rest of the method can read goods fields
		// without null checks.
		if (goods == null)
			goods = new Goods();
		switch (goods.getGoodsType()) {
		case 7: // 保养套餐
			// Only this layout's views are looked up, so the holder's general-layout fields such
			// as orderBussName and orderValueTView stay null for these rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_list_maint_item, null);
				orderHolder = new OrderHolder();
				orderHolder.packageName = (TextView) convertView.findViewById(R.id.maint_set_index);
				orderHolder.packagePrice = (TextView) convertView.findViewById(R.id.maint_set_price);
				orderHolder.orderIcon = (ImageView) convertView.findViewById(R.id.maint_set_img);
				orderHolder.orderPayBtn = (Button) convertView.findViewById(R.id.order_pay_btn);
				orderHolder.oilSizeTvw = (TextView) convertView.findViewById(R.id.maint_set_oil_size);
				orderHolder.oilBrand = (TextView) convertView.findViewById(R.id.maint_set_oil_brand);
				orderHolder.oilFilter = (TextView) convertView.findViewById(R.id.maint_set_oil_fiter);
				orderHolder.orderStatusTView = (TextView) convertView.findViewById(R.id.order_status);

				// Made non-focusable so the button inside the row does not keep the row itself
				// from taking item clicks.
				orderHolder.orderPayBtn.setFocusable(false);
				orderHolder.orderPayBtn.setOnClickListener(itemButtonListener);

				convertView.setTag(orderHolder);
			} else {
				orderHolder = (OrderHolder) convertView.getTag();
			}
			orderHolder.packageName.setText(orderBean.getTitle());
			orderHolder.packagePrice.setText(StringUtils.getFormatPriceMoney(orderBean.getAmount()));
			// Each resource format string takes one value from the goods: the oil size, the oil
			// brand or the filter.
			orderHolder.oilSizeTvw.setText(String.format(activity.getString(R.string.oil_capcity_value),
					goods.getOilSize()));
			orderHolder.oilBrand
					.setText(String.format(activity.getString(R.string.oil_brand_value), goods.getOilBrand()));
			orderHolder.oilFilter
					.setText(String.format(activity.getString(R.string.oil_filter_value), goods.getOilFilter()));

			break;
		default:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.business_order_item, null);
				orderHolder = new OrderHolder();
				orderHolder.orderTypeTView = (TextView) convertView.findViewById(R.id.order_type);
				orderHolder.orderStatusTView = (TextView) convertView.findViewById(R.id.order_status);
				orderHolder.orderPayBtn = (Button) convertView.findViewById(R.id.order_pay_btn);
				orderHolder.orderIcon = (ImageView) convertView.findViewById(R.id.order_icon);
				orderHolder.orderNameTView = (TextView) convertView.findViewById(R.id.order_name);
				orderHolder.orderBussName = (TextView) convertView.findViewById(R.id.order_buss_name);
				orderHolder.orderPayTimeTView = (TextView) convertView.findViewById(R.id.order_pay_time);
				orderHolder.orderValidTView = (TextView) convertView.findViewById(R.id.order_valid_data);
				orderHolder.orderValueTView = (TextView) convertView.findViewById(R.id.order_value);
				orderHolder.order_list_line = convertView.findViewById(R.id.order_list_line);

				orderHolder.orderPayBtn.setFocusable(false);
				orderHolder.orderPayBtn.setOnClickListener(itemButtonListener);

				convertView.setTag(orderHolder);
			} else {
				orderHolder = (OrderHolder) convertView.getTag();
			}
			// Shows the goods name, or else the device serial after its label, or else hides the
			// field. INVISIBLE rather than GONE keeps the field's space in the row.
			if (!StringUtils.isEmpty(goods.getName())) {
				orderHolder.orderBussName.setVisibility(View.VISIBLE);
				orderHolder.orderBussName.setText(goods.getName());
			}else if (!StringUtils.isEmpty(goods.getDeviceSer())){
				orderHolder.orderBussName.setVisibility(View.VISIBLE);
				orderHolder.orderBussName.setText(activity.getString(R.string.serial_no)+":"+goods.getDeviceSer());
			}else {
				orderHolder.orderBussName.setVisibility(View.INVISIBLE);
			}

			// Hides the divider under the last row. Both branches set the visibility because a
			// recycled view keeps whatever the previous row left.
			if (position == orderDataList.size() - 1) {
				orderHolder.order_list_line.setVisibility(View.INVISIBLE);
			} else {
				orderHolder.order_list_line.setVisibility(View.VISIBLE);
			}
			// Goods types 1, 4, 5 and 6 hide the validity line; every other type shows the end
			// time after its label.
			switch (goods.getGoodsType()) {
			case 1: // 蓝牙钥匙
			case 5: // 高乐车联网
			case 6: // 卫星接收机
			case 4: // 车树宝
				orderHolder.orderValidTView.setVisibility(View.GONE);
				break;
			default:
				orderHolder.orderValidTView.setVisibility(View.VISIBLE);
				orderHolder.orderValidTView.setText(activity.getString(R.string.busi_order_end_time)
						+ goods.getEnd_time());
				break;
			}
			orderHolder.orderPayTimeTView.setText(activity.getString(R.string.busi_order_create_time)
					+ orderBean.getCreate_date());
			orderHolder.orderNameTView.setText(orderBean.getTitle());
			// Formats the amount with business_money_sign and swaps each "$" for
			// UnitUtils.getCurrencySymbol(). The multi-currency step near the end of getView then
			// replaces this text using the order's own currency.
			orderHolder.orderValueTView.setText(String
					.format(activity.getString(R.string.business_money_sign),
							orderBean.getAmount()).replace("$",UnitUtils.getCurrencySymbol()));
			break;
		}

		Log.d("OrderListAdapter", "pageIndex=" + pageIndex);
		switch (pageIndex) {
		case 1:
			orderHolder.orderPayBtn.setVisibility(View.VISIBLE);
			orderHolder.orderPayBtn.setText(activity.getString(R.string.busi_order_pay_btn_text));
			break;
		case 2:
			orderHolder.orderPayBtn.setVisibility(View.GONE);
			break;
		case 3:
			orderHolder.orderPayBtn.setVisibility(View.VISIBLE);
			// On page 3 the goods count is appended to the label unless it is empty or "1". For
			// example, a count of "3" gives the label followed by 3, while "1" gives the bare
			// label.
			String num = goods.getCount();
			if (StringUtils.isEmpty(num) || num.equals("1")) {
				num = "";
			}
			orderHolder.orderPayBtn.setText(activity.getString(R.string.busi_order_pj_btn_text) + num);
			break;
		case 4:
			orderHolder.orderPayBtn.setVisibility(View.GONE);
			break;
		case 6:
			orderHolder.orderPayBtn.setVisibility(View.GONE);
			break;
		default:
			orderHolder.orderPayBtn.setVisibility(View.GONE);
			break;
		}
		// Statuses "2" and "5" show the status view with their own flag drawable; every other
		// value, null included, hides it.
		if ("1".equals(goods.getStatus())) {// 有效
			orderHolder.orderStatusTView.setVisibility(View.GONE);
		} else if ("2".equals(goods.getStatus())) {// 失效
			orderHolder.orderStatusTView.setVisibility(View.VISIBLE);
			orderHolder.orderStatusTView.setBackgroundResource(R.drawable.order_shixiao_flag);
		} else if ("3".equals(goods.getStatus())) {
			orderHolder.orderStatusTView.setVisibility(View.GONE);
		} else if ("4".equals(goods.getStatus())) {
			orderHolder.orderStatusTView.setVisibility(View.GONE);
		} else if ("5".equals(goods.getStatus())) {// 拒绝
			orderHolder.orderStatusTView.setVisibility(View.VISIBLE);
			orderHolder.orderStatusTView.setBackgroundResource(R.drawable.order_jujue_flag);
		} else {// 其他
			orderHolder.orderStatusTView.setVisibility(View.GONE);
		}


		// Storing the position as the button id lets the single shared listener find this row's
		// order when the button is clicked.
		orderHolder.orderPayBtn.setId(position);
		orderHolder.orderBean = orderBean;

		// Loads the goods image into the icon, passing the same default image for both drawable
		// arguments.
		finalBitmap.display(
				orderHolder.orderIcon,
				goods.getImg_url(),
				activity.getResources().getDrawable(R.drawable.golo_other_default_image),
				activity.getResources().getDrawable(R.drawable.golo_other_default_image));

		// 多币种
		String textmoney =orderBean.getCurrency();
		// This view is null for maintenance-package rows, whose layout has no value view. Only
		// general rows get the amount prefixed with the symbol for the order's currency.
		if (orderHolder.orderValueTView != null) {
			orderHolder.orderValueTView.setText(UnitUtils.getCurrencySymbol(textmoney)+orderBean.getAmount());
		}

		return convertView;
	}

	/**
	 * Shared by every row's button. It ignores the click when Utils.isTooWorryClick() returns
	 * true. Otherwise it reads the row from the id that getView set, so itemButtonClick must
	 * already be assigned.
	 */
	View.OnClickListener itemButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!Utils.isTooWorryClick()){
				int position = v.getId();
				GoloLog.i("tag", "onItemClick getId pos onclick=" + position, null);
				OrderBean orderBean = orderDataList.get(position);
				itemButtonClick.clickItemButtonListener(orderBean, position);
			}
		}
	};

	/**
	 * Caches one layout's views in the row's tag; only the fields of the layout that created it
	 * are filled.
	 */
	public class OrderHolder {
		public OrderBean orderBean;
		public TextView orderTypeTView;
		public TextView orderStatusTView;
		public ImageView orderIcon;
		public TextView orderNameTView;
		public TextView orderBussName;
		public TextView orderPayTimeTView;
		public TextView orderValueTView;
		public TextView orderValidTView;
		public Button orderPayBtn;
		public View order_list_line;
		public TextView packageName;
		public TextView packagePrice;
		public TextView oilBrand;
		public TextView oilFilter;
		public TextView oilSizeTvw;
	}

	public void setItemButtonClick(ItemButtonClick itemButtonClick) {
		this.itemButtonClick = itemButtonClick;
	}
}
