package com.renvenix.golo3.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.tools.GoloActivityManager;

/**
 * Base of the app's screens: the layout activity_base holds a title bar (back area with the title
 * on the left, car or two-button switch in the middle, a row of buttons on the right) above the
 * body frame. Subclasses put their layout into the body with one of the initView methods and get
 * the title-bar clicks as leftClick(), rightClick(index of the right button) and
 * middleBtnClick(0 left / 1 right).
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected FragmentActivity context;
	protected Resources resources;
	protected LayoutInflater inflater;

	/** The whole title bar. */
	protected View title_layout;
	/** The back area on the left, with the title text. */
	protected LinearLayout title_left_layout;
	protected ImageView title_back_image;
	protected TextView titleName;
	/** The buttons on the right; the index of a child is the index that rightClick gets. */
	protected LinearLayout title_right_layout;
	/** The car plate in the middle of the title bar (hidden until a screen shows it). */
	protected LinearLayout layout_car;
	protected TextView carTitleName;
	private LinearLayout title_middle_layout;
	private Button leftCenterBtn;
	private Button rightCenterBtn;
	private int[] centerBtnStyle;

	/** The body frame below the title bar, and the layout put into it. */
	protected FrameLayout frameLayout;
	protected View bodyView;
	private View progressLayout;
	private TextView progressText;
	private ViewStub noDataStub;
	private View noDataLayout;

	private final View.OnClickListener titleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == title_left_layout) {
				leftClick();
			} else if (v == leftCenterBtn) {
				middleBtnClick(0);
			} else if (v == rightCenterBtn) {
				middleBtnClick(1);
			} else if (v.getParent() == title_right_layout) {
				rightClick(title_right_layout.indexOfChild(v));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		resources = getResources();
		inflater = LayoutInflater.from(this);
		GoloActivityManager.create().addActivity(this);
		setContentView(R.layout.activity_base);
		title_layout = findViewById(R.id.title_layout);
		title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
		title_back_image = (ImageView) findViewById(R.id.title_back_image);
		titleName = (TextView) findViewById(R.id.title_text);
		title_right_layout = (LinearLayout) findViewById(R.id.title_right_layout);
		layout_car = (LinearLayout) findViewById(R.id.layout_car);
		carTitleName = (TextView) findViewById(R.id.title_car);
		title_middle_layout = (LinearLayout) findViewById(R.id.title_middle_layout);
		leftCenterBtn = (Button) findViewById(R.id.left_center_title_btn);
		rightCenterBtn = (Button) findViewById(R.id.right_cnter_title_btn);
		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		progressLayout = findViewById(R.id.progressbar_layout);
		progressText = (TextView) findViewById(R.id.load_tishi_text);
		noDataStub = (ViewStub) findViewById(R.id.viewstub_nodata);
		title_left_layout.setOnClickListener(titleClickListener);
		leftCenterBtn.setOnClickListener(titleClickListener);
		rightCenterBtn.setOnClickListener(titleClickListener);
		// the title's car or date (title_car) is handled by the screen's onClick(View)
		carTitleName.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GoloActivityManager.create().removeActivity(this);
	}

	/** Shows the text as the title-bar title. */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		titleName.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getText(titleId));
	}

	// ---- body ------------------------------------------------------------------------------

	/** Puts the layout into the body without the title bar (the layout brings its own). */
	protected View initView(int layoutId) {
		return initView(inflater.inflate(layoutId, frameLayout, false));
	}

	/** Puts the view into the body without the title bar. */
	protected View initView(View view) {
		setTitleVisiable(false);
		return setBody(view);
	}

	protected View initView(int titleId, int layoutId, int... rightIds) {
		return initView(getString(titleId), layoutId, rightIds);
	}

	protected View initView(String title, int layoutId, int... rightIds) {
		return initView(title, inflater.inflate(layoutId, frameLayout, false), rightIds);
	}

	protected View initView(int titleId, View view, int... rightIds) {
		return initView(getString(titleId), view, rightIds);
	}

	/** Shows the title bar with the title and one right button per resource, and the view as body. */
	protected View initView(String title, View view, int... rightIds) {
		setTitleVisiable(true);
		titleName.setText(title);
		resetTitleRightMenu(rightIds);
		return setBody(view);
	}

	/** Replaces the whole screen (title bar included) by the layout. */
	protected void initMergetView(int layoutId) {
		setContentView(layoutId);
	}

	private View setBody(View view) {
		if (bodyView != null) {
			frameLayout.removeView(bodyView);
		}
		bodyView = view;
		if (view != null) {
			frameLayout.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return view;
	}

	// ---- title bar -------------------------------------------------------------------------

	protected void setTitleVisiable(boolean visible) {
		title_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	protected void setTitleBackgroundColor(int colorId) {
		title_layout.setBackgroundColor(resources.getColor(colorId));
	}

	protected void setTitleTextSize(int sp) {
		titleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	/**
	 * Replaces the right buttons: one per resource, a text button for a string resource and an
	 * image button for a drawable. A click on the button at index i calls rightClick(i).
	 */
	protected void resetTitleRightMenu(int... resIds) {
		title_right_layout.removeAllViews();
		if (resIds == null) {
			return;
		}
		int padding = (int) resources.getDimension(R.dimen.dp_10);
		for (int resId : resIds) {
			View item;
			if ("string".equals(resources.getResourceTypeName(resId))) {
				TextView text = new TextView(this);
				text.setText(resId);
				text.setTextColor(resources.getColor(R.color.title_txt_color));
				text.setGravity(Gravity.CENTER);
				item = text;
			} else {
				ImageView image = new ImageView(this);
				image.setImageResource(resId);
				image.setScaleType(ImageView.ScaleType.CENTER);
				item = image;
			}
			item.setPadding(padding, 0, padding, 0);
			item.setBackgroundResource(R.drawable.title_color_selector);
			item.setOnClickListener(titleClickListener);
			title_right_layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Sets the look of the two middle buttons: backgrounds (normal, selected) of the left and the
	 * right one, their texts and the text colours (normal, selected).
	 */
	protected void initCenterBtnStyle(int leftNormal, int leftSelected, int rightNormal, int rightSelected,
			int leftText, int rightText, int textColorNormal, int textColorSelected) {
		centerBtnStyle = new int[] { leftNormal, leftSelected, rightNormal, rightSelected, textColorNormal,
				textColorSelected };
		leftCenterBtn.setText(leftText);
		rightCenterBtn.setText(rightText);
		centerBtnStyleChanged(true);
	}

	/** Marks the left middle button selected (true) or the right one (false). */
	protected void centerBtnStyleChanged(boolean leftSelected) {
		if (centerBtnStyle == null) {
			return;
		}
		leftCenterBtn.setBackgroundResource(leftSelected ? centerBtnStyle[1] : centerBtnStyle[0]);
		rightCenterBtn.setBackgroundResource(leftSelected ? centerBtnStyle[2] : centerBtnStyle[3]);
		leftCenterBtn.setTextColor(resources.getColor(leftSelected ? centerBtnStyle[5] : centerBtnStyle[4]));
		rightCenterBtn.setTextColor(resources.getColor(leftSelected ? centerBtnStyle[4] : centerBtnStyle[5]));
	}

	protected void setCentertBtnVisible(boolean visible) {
		title_middle_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The back area: finishes the screen. */
	protected void leftClick() {
		GoloActivityManager.create().finishActivity(this);
	}

	/** A right title button, by its index. */
	protected void rightClick(int index) {
	}

	/** A middle button: 0 the left one, 1 the right one; the clicked one shows selected. */
	protected void middleBtnClick(int index) {
		centerBtnStyleChanged(index == 0);
	}

	@Override
	public void onClick(View v) {
	}

	// ---- loading and no-data views ---------------------------------------------------------

	protected void setLoadViewVisibleOrGone(boolean visible) {
		setLoadViewVisibleOrGone(visible, R.string.string_loading);
	}

	/** Shows the progress with the text in place of the body, or hides it and shows the body. */
	protected void setLoadViewVisibleOrGone(boolean visible, int textId) {
		progressText.setText(textId);
		progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (bodyView != null) {
			bodyView.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}

	protected void showNodataView(View.OnClickListener listener, int textId) {
		showNodataView(listener, textId, 0);
	}

	/**
	 * Shows the no-data view with the text in place of the body; with a listener its button (with
	 * the given text, if any) calls it.
	 */
	protected void showNodataView(View.OnClickListener listener, int textId, int buttonTextId) {
		if (noDataLayout == null) {
			noDataLayout = noDataStub.inflate();
		}
		progressLayout.setVisibility(View.GONE);
		if (bodyView != null) {
			bodyView.setVisibility(View.GONE);
		}
		noDataLayout.setVisibility(View.VISIBLE);
		((TextView) noDataLayout.findViewById(R.id.no_data_tishi_text)).setText(textId);
		TextView button = (TextView) noDataLayout.findViewById(R.id.no_data_click);
		button.setOnClickListener(listener);
		button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
		if (buttonTextId != 0) {
			button.setText(buttonTextId);
		}
	}

	protected void goneNoDataView() {
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
		if (bodyView != null) {
			bodyView.setVisibility(View.VISIBLE);
		}
	}

	// ---- starting screens ------------------------------------------------------------------

	public void showActivity(Context from, Class<?> cls) {
		showActivity(from, new Intent(from, cls));
	}

	public void showActivity(Context from, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(from, cls);
		intent.putExtras(extras);
		showActivity(from, intent);
	}

	public void showActivity(Context from, Intent intent) {
		from.startActivity(intent);
	}

	public void showActivityForResult(Activity from, Class<?> cls, int requestCode) {
		from.startActivityForResult(new Intent(from, cls), requestCode);
	}

	public void showActivityForResult(Activity from, Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(from, cls);
		intent.putExtras(extras);
		from.startActivityForResult(intent, requestCode);
	}

	/** Opens the screen and closes the one it is opened from. */
	public void skipActivity(Activity from, Class<?> cls) {
		skipActivity(from, new Intent(from, cls));
	}

	public void skipActivity(Activity from, Intent intent) {
		showActivity(from, intent);
		GoloActivityManager.create().finishActivity(from);
	}
}
