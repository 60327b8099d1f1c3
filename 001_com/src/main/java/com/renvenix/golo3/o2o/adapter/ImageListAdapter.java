/*
 * Shows the images picked for an order evaluation, at most four cells, with the last entry of the
 * path list drawn as an add-image button instead of a photo. Each photo cell has a delete button
 * whose view id is set to the cell position. Clicking it removes that path, hands the list to
 * OrderEvaluateActivity.imgPathArrayList and redraws.
 */
package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.o2o.activity.OrderEvaluateActivity;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * 
 * 阐述:图片上传的列表适配器
 */
public class ImageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;// 图片加载方法实例
	// 一条记录对应的数据
	private ArrayList<String> imgPathArrayList = null;
	private Activity activity;
	/**
	 * Caps the rows shown: with six paths only the first four are drawn.
	 */
	private final int maxNum = 4;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            父Activity
	 * @param finalBitmap
	 *            图片加载实例
	 */
	public ImageListAdapter(Activity activity, FinalBitmap finalBitmap) {
		this.activity = activity;
		this.finalBitmap = finalBitmap;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * 设置数据
	 * 
	 * @param imgPathArrayList
	 *            图片路径集合
	 */
	public void SetDataList(ArrayList<String> imgPathArrayList) {
		// Stores the list reference; call updataChanged afterwards to redraw.
		this.imgPathArrayList = imgPathArrayList;
	}

	/**
	 * 更新数据列表
	 */
	public void updataChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: a null list gives 0, three paths give 3, seven paths give 4.
		return imgPathArrayList != null ? imgPathArrayList.size() <= maxNum ? imgPathArrayList.size()
				: maxNum : 0;
	}

	@Override
	public Object getItem(int position) {
		return imgPathArrayList != null && imgPathArrayList.size() > 0 ? imgPathArrayList
				.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * 阐述：ViewHolder类
	 */
	class HolderView {
		ImageView icon;
		ImageView deleteImg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = inflater.inflate(R.layout.evalute_add_img_item, null);
			holderView.icon = (ImageView) convertView
					.findViewById(R.id.evalute_icon_img);
			holderView.deleteImg = (ImageView) convertView
					.findViewById(R.id.evalute_delete_img);
			holderView.deleteImg.setFocusable(false);
			// One shared listener serves every delete button and finds its row through the
			// button's id.
			holderView.deleteImg.setOnClickListener(itemButtonListener);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Rewritten on every bind so a recycled button reports its current position, not the one
		// it was inflated for.
		holderView.deleteImg.setId(position);
		String path = imgPathArrayList.get(position);
		
		// 最后一项显示添加图片按钮
		if (position == imgPathArrayList.size() - 1) {
			holderView.deleteImg.setVisibility(View.GONE);
			holderView.icon.setImageResource(R.drawable.order_evalute_add_img_btn);
		}else {
			// The failure image is configured on the shared loader before each photo load.
			finalBitmap.configLoadfailImage(R.drawable.order_default_img);
			finalBitmap.display(holderView.icon, path);
			holderView.deleteImg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 删除按钮事件
	 */
	View.OnClickListener itemButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = 0;
			try {
				// The id set in getView is the list index, and remove(int) drops that entry.
				position = v.getId();
				imgPathArrayList.remove(position);
				// The cast requires the hosting Activity to be an OrderEvaluateActivity. Any
				// exception, including a failed cast or a bad index, is printed, and the finally
				// block still redraws.
				OrderEvaluateActivity evaluateActivity = (OrderEvaluateActivity) activity;
				evaluateActivity.imgPathArrayList = imgPathArrayList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				updataChanged();
			}
		}
	};
}
