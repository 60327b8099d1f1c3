/*
 * Sizes children as fractions of the screen. Before each measure pass it reads every child's
 * content description as JSON. A "base" of "width" or "height" picks the display dimension, and
 * resize multiplies each listed fraction by it, writing the results into the child's layout
 * params, minimum sizes and text size. Children with no description or another base keep their
 * sizes.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 布局Frame
 * 
 * 
 */
public class LayoutFrame extends FrameLayout {

	private DisplayMetrics display;

	public LayoutFrame(Context context) {
		super(context);
	}

	public LayoutFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private DisplayMetrics getDisplayMetrics() {
		if (display == null) {
			display = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(display);
		}
		return display;
	}

	private int getDisplayWidth() {
		// Falls back to 480x800 when the display reports a non-positive size.
		return getDisplayMetrics().widthPixels > 0 ? getDisplayMetrics().widthPixels : 480;
	}

	private int getDisplayHeight() {
		return getDisplayMetrics().heightPixels > 0 ? getDisplayMetrics().heightPixels : 800;
	}

	protected void onMeasure(int wSpec, int hSpec) {
		int width = getDisplayWidth();
		int height = getDisplayHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			try {
				// A description that is not valid JSON is logged and that child is skipped; the
				// remaining children are still processed.
				String rules = (String) v.getContentDescription();
				if (rules != null) {
					JSONObject json = new JSONObject(rules);
					if (json.has("base")) {
						if (json.getString("base").equals("width")) {
							resize(v, json, width);
						} else if (json.getString("base").equals("height")) {
							resize(v, json, height);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Params are changed before the superclass measures, so this pass already uses them.
		super.onMeasure(wSpec, hSpec);
	}

	/**
	 * Example: a base width of 1080 with {"width":0.5,"left":0.1} gives a 540-pixel width and a
	 * 108-pixel left margin. The int cast truncates toward zero, and keys that are absent keep
	 * their current values.
	 */
	protected void resize(View v, JSONObject json, int base) throws JSONException, NullPointerException {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
		if (json.has("width"))
			lp.width = (int) (base * json.getDouble("width"));
		if (json.has("height"))
			lp.height = (int) (base * json.getDouble("height"));
		if (json.has("left"))
			lp.leftMargin = (int) (base * json.getDouble("left"));
		if (json.has("right"))
			lp.rightMargin = (int) (base * json.getDouble("right"));
		if (json.has("top"))
			lp.topMargin = (int) (base * json.getDouble("top"));
		if (json.has("bottom"))
			lp.bottomMargin = (int) (base * json.getDouble("bottom"));
		if (json.has("minWidth")) {
			v.setMinimumWidth((int) (base * json.getDouble("minWidth")));
		}
		if (json.has("minHeight")) {
			v.setMinimumHeight((int) (base * json.getDouble("minHeight")));
		}
		// The size is in raw pixels; this key needs the child to be a TextView.
		if (json.has("textSize")) {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (base * json.getDouble("textSize")));
		}
		// Setting the params again makes the child request a new layout.
		v.setLayoutParams(lp);
	}
}
