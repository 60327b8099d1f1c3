/*
 * Shows a drop-down PopupWindow that lists a string array below an anchor view. Picking a row
 * writes that string into showTitle, notifies an optional ItemCallBack with the position, and
 * dismisses the popup. The list view and popup are created on the first showPop and reused
 * afterwards. The adapter is recreated on each call, so it reflects the current data array. The
 * popup appears only when the list has at least two rows.
 */
package com.renvenix.golo3.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

/**
 * 下拉选择列表窗口
 * 
 */
public class FaultSelectMonthWindow {
	/** 上下文环境对象 **/
	private Context context;
	private int mType;
	/** 布局加载类 **/
	LayoutInflater inflate;
	FinalBitmap bitmap;
	public PopupWindow popupWindow;
	private View bottomview;
	/**
	 * showTitle is cast to TextView on each click, so it must be one. dowm is the view the popup
	 * drops down from.
	 */
	View showTitle, dowm;
	private CarListAdapter carListAdapter;

	public ItemCallBack callBack;
	VehicleLogic logic;
	/** listview **/
	public ListView listView;

	View content;
	/**
	 * The array passed to the constructor is used directly by the adapter and by the click
	 * listener.
	 */
	private  String[] data;

	/**
	 * @param context--上下文环境对象
	 * @param showTitle
	 *            --- 显示选中项文字的View
	 * @param dowm
	 *            --- 窗口下拉显示所依附的View
	 * @param data
	 *            --列表显示的数据
	 */
	public FaultSelectMonthWindow(Context context, View showTitle, View dowm, String[] data) {
		this.context = context;
		this.showTitle = showTitle;
		this.dowm = dowm;
		logic = Singlton.getInstance(VehicleLogic.class);
		 inflate = LayoutInflater.from(context);
		 bitmap = new FinalBitmap(context);
		this.data=data;
	}

	/**
	 * 弹出列表窗口，数据多于一项时才显示
	 */
	public void showPop(int... show) {
		// The layout is inflated only once; later calls reuse the same content and listView.
		if (content == null) {
			content = inflate.inflate(R.layout.single_list_view, null);
			listView = (ListView) content.findViewById(com.renvenix.golo3.map.R.id.listView);
			listView.setBackgroundResource(R.drawable.rectangle_stroke);
			listView.setSelector(context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.title_color_select));
			listView.setDivider(context.getResources().getDrawable(R.color.light_gray));
			listView.setDividerHeight(1);
		}
		carListAdapter = new CarListAdapter();
		listView.setAdapter(carListAdapter);
		// With zero or one item nothing is shown and no click listener is set, so showTitle keeps
		// its current text.
		if (listView.getCount() > 1) {
			if (popupWindow == null) {
				popupWindow = new PopupWindow(content,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// A background drawable is set along with outside-touchable, so a touch outside
				// the popup dismisses it.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
			}
			// measure(0, 0) uses unconstrained specs, and the popup takes the width the list
			// reports from that measurement.
			listView.measure(0, 0);
			popupWindow.setWidth(listView.getMeasuredWidth());
			popupWindow.showAsDropDown(dowm, WindowUtils.dip2px(0), 0);
			// The listener is set again on each show and reads data[position] at click time.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((TextView) showTitle).setText(data[position]);
					if (callBack != null) {
						callBack.carItemClick(position);
					}
					popupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Adapts the data array to rows. A null array gives zero rows, and getItem returns null in
	 * that case.
	 */
	class CarListAdapter extends BaseAdapter {
		public CarListAdapter() {

		}

		@Override
		public int getCount() {

			return data != null ? data.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return data != null ? data[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, but each call hides the logo again and resets the text, so a
			// reused row never shows stale text.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.title_car_list, null);
			}
			TextView car_plate_num = (TextView) convertView.findViewById(R.id.title_car_plate_num);
			ImageView car_Logo = (ImageView) convertView.findViewById(R.id.title_car_logo);
			ImageView view = (ImageView) convertView.findViewById(R.id.title_car_bind);
			ImageView view1 = (ImageView) convertView.findViewById(R.id.title_car_selected);
			FrameLayout layout = (FrameLayout) convertView.findViewById(R.id.car_image);
			car_Logo.setVisibility(View.GONE);
			car_plate_num.setText(data[position]);
			return convertView;
		}

	}

	public void setCallBack(ItemCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * The position passed is the zero-based index into data.
	 */
	public interface ItemCallBack {
		public void carItemClick(int position);
	}

}
