package com.renvenix.golo3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rescales children before measuring. A child opts in by a JSON content description whose "base"
 * is "width" or "height"; every other listed key is a fraction of that screen dimension, in
 * pixels.
 */
public class LayoutLinear extends LinearLayout {
	private DisplayMetrics display;

	public LayoutLinear(Context context) {
		super(context);
	}

	public LayoutLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Read once and cached, so later display changes are not picked up.
	 */
	private DisplayMetrics getDisplayMetrics() {
		if (display == null) {
			display = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(display);
		}
		return display;
	}
	private int getDisplayWidth() {
		// Falls back to 480 px when the reported width is not positive.
		return getDisplayMetrics().widthPixels > 0 ? getDisplayMetrics().widthPixels
				: 480;
	}

	private int getDisplayHeight() {
		// Falls back to 800 px when the reported height is not positive.
		return getDisplayMetrics().heightPixels > 0 ? getDisplayMetrics().heightPixels
				: 800;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDisplayWidth();
		int height = getDisplayHeight();
		
		//循环调整子View大小
		for(int i = 0; i < getChildCount(); i ++){
			View view = getChildAt(i);
			try{
			// The cast means the description must be set as a String; only JSONException is caught
			// below.
			String content = (String) view.getContentDescription();
			if(content != null){
				JSONObject json = new JSONObject(content);
				if(json.has("base")){
					//如果按宽度基准重置大小
					if(json.getString("base").equals("width")){
						resize(view, json, width);
					}
					//如果按高度基准重置大小
					else if(json.getString("base").equals("height")){
						resize(view, json, height);
					}
				}
			}
			}catch(JSONException e){
				// Malformed JSON is only logged, and that child keeps its current params.
				e.printStackTrace();
			}
		}
		// Runs after resizing so the parent measures with the new params. Each pass recomputes
		// from the same screen size, so repeated passes give the same result.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 重置View的属性
	 * @param view 被重置View对象
	 * @param json {设定属性的JSONObject对象}
	 * @param size 基准大小
	 * @throws JSONException 
	 * @throws NullPointerException 
	 */
	protected void resize(View view, JSONObject json, int size)
			throws JSONException, NullPointerException{
		// Children must carry LinearLayout.LayoutParams. Values are truncated: with base width
		// 1080 and "width":0.333, 359.64 becomes 359 px.
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		//布局属性
		if(json.has("width")) params.width	= (int) (size * json.getDouble("width"));
		if(json.has("height")) params.height = (int) (size * json.getDouble("height"));
		if(json.has("left")) params.leftMargin = (int) (size * json.getDouble("left"));
		if(json.has("right")) params.rightMargin = (int) (size * json.getDouble("right"));
		if(json.has("top")) params.topMargin = (int) (size * json.getDouble("top"));
		if(json.has("bottom")) params.bottomMargin = (int) (size * json.getDouble("bottom"));
		
		//是否有最小尺寸
		if(json.has("minWidth")) view.setMinimumWidth((int) (size * json.getDouble("minWidth")));
		if(json.has("minHeight")) view.setMinimumHeight((int) (size * json.getDouble("minHeight")));
		
		//文字大小
		if(json.has("textSize")) ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * json.getDouble("textSize")));
		if(json.has("maxW")) ((TextView)view).setMaxWidth((int) (size * json.getDouble("maxW")));

		//内填充
		if(json.has("paddingRight")) 
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), 
					(int) (size * json.getDouble("paddingRight")), view.getPaddingBottom());
		if(json.has("paddingLeft")) 
			view.setPadding((int) (size * json.getDouble("paddingLeft")), view.getPaddingTop(), 
					view.getPaddingRight(), view.getPaddingBottom());
		if(json.has("paddingBottom")) 
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 
					(int) (size * json.getDouble("paddingBottom")));
		if(json.has("paddingTop")) 
			view.setPadding(view.getPaddingLeft(), (int) (size * json.getDouble("paddingTop")), 
					view.getPaddingRight(), view.getPaddingBottom());
		
		//重置
		view.setLayoutParams(params);
	}
}
