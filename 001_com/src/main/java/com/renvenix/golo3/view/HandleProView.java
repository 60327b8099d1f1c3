/*
 * Draws a horizontal progress strip for a multi-step flow. Each step is a TextView with an icon
 * above its label, and a divider image sits between steps. Each onCreate*View method fills a
 * SparseArray keyed from 1 with "label;icon;markedIcon" strings, and oncreatView turns it into
 * child views, recording each item and the divider after it under the step number.
 * handledWhichStep later switches items and dividers up to a given step to their marked images, so
 * a build call must come first.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

/**
 * 救援，保养，洗车-流程View
 */
public class HandleProView extends LinearLayout {

	private Context context;
	/**
	 * <index,content>
	 */
	private SparseArray<String> processValues = null;
	/** 图标 */
	private SparseArray<TextView> itemMap = new SparseArray<TextView>();
	/** 分割线 */
	private SparseArray<ImageView> dividerMap = new SparseArray<ImageView>();

	public HandleProView(Context context) {
		this(context, null);
	}

	public HandleProView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 保养
	 */
	public void onCreateMaintView() {
		// The second and third fields of each value are parsed as drawable resource ids.
		// oncreatView needs at least two fields, and handledWhichStep swaps an icon only when
		// there are exactly three.
		SparseArray<String> values = new SparseArray<String>();
		// 维修保养步骤的内容、图标background、图标select
		// maintenance
		values.put(1, context.getString(R.string.proc_setp_choose) + ";2130838052;2130838051");
		values.put(2, context.getString(R.string.proc_setp_subs) + ";2130838064;2130838063");
		values.put(3, context.getString(R.string.proc_setp_pay) + ";2130838060;2130838059");
		values.put(4, context.getString(R.string.proc_setp_tech) + ";2130838058;2130838057");
		values.put(5, context.getString(R.string.proc_setp_ser) + ";2130838062;2130838061");
		oncreatView(values);

	}

	/**
	 * 洗车
	 */
	public void onCreateCarWashView() {
		// carWash
		SparseArray<String> values = new SparseArray<String>();
		values.put(1, context.getString(R.string.proc_setp_choose) + ";2130838052;2130838051");
		values.put(2, context.getString(R.string.proc_setp_subs) + ";2130838064;2130838063");
		values.put(3, context.getString(R.string.pro_setp_confirm) + ";2130838054;2130838053");
		values.put(4, context.getString(R.string.proc_setp_pay) + ";2130838060;2130838059");
		values.put(5, context.getString(R.string.proc_setp_ser) + ";2130838062;2130838061");
		oncreatView(values);
	}

	/**
	 * 救援
	 */
	public void onCreateEmerView() {
		// The rescue flow has four steps, so it gets three dividers.
		SparseArray<String> values = new SparseArray<String>();
		values.put(1, context.getString(R.string.publish_emergency) + ";2130837808;2130837809");
		values.put(2, context.getString(R.string.proc_setp_tech) + ";2130838058;2130838057");
		values.put(3, context.getString(R.string.proc_setp_pay) + ";2130838060;2130838059");
		values.put(4, context.getString(R.string.proc_setp_ser) + ";2130838062;2130838061");
		oncreatView(values);
	}

	private void oncreatView(SparseArray<String> processValues) {
		if (processValues != null && processValues.size() >= 0) {
			this.processValues = processValues;
			// Each item is wrap-content wide and 50dp tall; each divider is 30dp wide.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.height = WindowUtils.dip2px(50);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(WindowUtils.dip2px(30), LayoutParams.WRAP_CONTENT);
			int size = processValues.size();
			// Iterates by position, not key, and stores item i under key i + 1. The build methods
			// use keys 1 to n, so keys and positions match.
			for (int i = 0; i < size; i++) {
				String value = processValues.valueAt(i);
				if (!StringUtils.isEmpty(value)) {
					String[] values = value.split(";");
					String text = values[0];
					int res = Utils.parserString2Number(values[1], Integer.class);
					TextView itemView = new TextView(context);
					Drawable drawable = getResources().getDrawable(res);
					// Bounds are set explicitly because setCompoundDrawables draws the drawable at
					// its own bounds, here 40x35dp.
					drawable.setBounds(0, 0, WindowUtils.dip2px(40), WindowUtils.dip2px(35));
					itemView.setCompoundDrawables(null, drawable, null, null);
					itemView.setText(text);
					itemView.setGravity(Gravity.CENTER);
					itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					itemView.setTextColor(getResources().getColor(R.color.black_font_color));
					addView(itemView, params);
					itemMap.put(i + 1, itemView);
					// No divider follows the last step. With five steps, dividers are stored under
					// keys 1 to 4.
					if (i != getProcessStepSize() - 1) {
						ImageView divierView = new ImageView(context);
						divierView.setImageResource(R.drawable.hand_pro_divier_p);
						addView(divierView, dividerParams);
						dividerMap.put(i + 1, divierView);
					}
				}
			}
		}
	}

	/**
	 * Counts every entry, including empty ones; returns 0 before any build call.
	 */
	public int getProcessStepSize() {
		return processValues != null ? processValues.size() : 0;
	}

	/**
	 * 改变选中状态的步骤或者背景
	 * 
	 * @param step
	 *            步骤
	 */
	public void handledWhichStep(int step) {
		// Accepted steps run from 0 to the step count, and 0 changes nothing.
		if (step < 0 || step > processValues.size()) {
			return;
		}
		if (step != 0) {
			// There are three cases. Step 1 marks only the first item and the divider after it.
			// The final step marks every item and every divider. Any step in between marks items
			// and dividers 1 to step.
			if (step - 1 == 0) {
				TextView item = itemMap.get(1);
				// 修改图标效果1
				String[] resArray = processValues.get(1).split(";");
				if (resArray != null && resArray.length == 3) {
					// The third field is the marked icon, sized like the initial one.
					Drawable drawable = getResources().getDrawable(Integer.parseInt(resArray[2]));
					drawable.setBounds(0, 0, WindowUtils.dip2px(40), WindowUtils.dip2px(35));
					item.setCompoundDrawables(null, drawable, null, null);
				}
				ImageView div = dividerMap.get(1);
				div.setImageResource(R.drawable.hand_pro_divier_h);
			} else if (step == processValues.size()) {
				// 修改图标效果
				for (int i = 0; i < itemMap.size(); i++) {
					TextView item = itemMap.get(itemMap.keyAt(i));
					String[] resArray = processValues.get(processValues.keyAt(i)).split(";");
					if (resArray != null && resArray.length == 3) {
						Drawable drawable = getResources().getDrawable(Integer.parseInt(resArray[2]));
						drawable.setBounds(0, 0, WindowUtils.dip2px(40), WindowUtils.dip2px(35));
						item.setCompoundDrawables(null, drawable, null, null);
					}
				}

				// 修改分隔条的效果
				for (int i = 0; i < dividerMap.size(); i++) {
					ImageView div = dividerMap.get(dividerMap.keyAt(i));
					div.setImageResource(R.drawable.hand_pro_divier_h);
				}
			} else {
				// Example: step 3 of 5 marks items 1 to 3 and dividers 1 to 3, so the divider
				// leading to step 4 is marked as well.
				for (int i = 0; i < step; i++) {
					// 修改图标效果
					TextView item = itemMap.get(itemMap.keyAt(i));
					String[] resArray = processValues.get(processValues.keyAt(i)).split(";");
					if (resArray != null && resArray.length == 3) {
						Drawable drawable = getResources().getDrawable(Integer.parseInt(resArray[2]));
						drawable.setBounds(0, 0, WindowUtils.dip2px(40), WindowUtils.dip2px(35));
						item.setCompoundDrawables(null, drawable, null, null);
					}

					// 修改分隔条的效果
					ImageView div = dividerMap.get(dividerMap.keyAt(i));
					div.setImageResource(R.drawable.hand_pro_divier_h);
				}
			}
			invalidate();
		}
	}
}
