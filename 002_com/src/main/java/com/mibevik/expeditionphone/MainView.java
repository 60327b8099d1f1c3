/*
 * Builds the main screen as a RelativeLayout holding an inflated diagnosis layout with a grid of
 * placeholder icons. Depending on stored preferences and an intent extra, it may then show one of
 * two modal dialogs, a disclaimer or a notice. Both dialogs send their button clicks to this
 * view's onClick, which can store a "don't show again" choice in MySharedPreferences. The Context
 * passed in must be an Activity, since the code casts it to read the intent and to finish it.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.renvenix.minidiag.R;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainView extends RelativeLayout implements View.OnClickListener {

	public View leftMenu;
	private Context context;
	private LayoutInflater inflater = null;
	private GridView gridView;

	private MenuHorizontalScrollView scrollView;
	private RelativeLayout menu;

	private View baseView;

	public AlertDialog reputPopupWindow;// 免责弹出框
	private RelativeLayout reput_lay;
	private Button reput_btn;
	private CheckBox reput_check;
	private ImageView reput_close;

	public AlertDialog toastPopupWindow;
	private RelativeLayout toast_lay;
	private CheckBox toast_check;
	private Button toast_btn;
	public final static String IfShowDialog = "IfShowDialog";
	private String language;

	private List<HashMap<String, Object>> listImageItem = new ArrayList<HashMap<String, Object>>();

	public MainView(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Order matters: the grid is built first, and MySharedPreferences.share is created if
		// missing because checkIfFirstCome reads that field directly.
		createView();
		mainView();
		if (MySharedPreferences.share == null) {
			MySharedPreferences.getSharedPref(context.getApplicationContext());
		}
		this.checkIfFirstCome();
	}

	private void createView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
	}

	private void mainView() {
		baseView = inflater.inflate(R.layout.base_diagnose, null);
		gridView = (GridView) baseView.findViewById(R.id.gridView);
		// Each of the 10 passes adds four maps, giving 40 grid cells that all show the same
		// icon_demo drawable.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_demo);// 添加图像资源的ID
			listImageItem.add(map);

			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", R.drawable.icon_demo);// 添加图像资源的ID
			listImageItem.add(map1);

			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("ItemImage", R.drawable.icon_demo);// 添加图像资源的ID
			listImageItem.add(map2);

			HashMap<String, Object> map3 = new HashMap<String, Object>();
			map3.put("ItemImage", R.drawable.icon_demo);// 添加图像资源的ID
			listImageItem.add(map3);
		}
		// SimpleAdapter binds the "ItemImage" key of each map to the ItemImage view inside
		// base_grid_item.
		gridView.setAdapter(new SimpleAdapter(context, listImageItem, R.layout.base_grid_item, new String[] { "ItemImage" },
				new int[] { R.id.ItemImage }));

		addView(baseView);
	}

	@Override
	public void onClick(View view) {
		new Intent();
		int id = view.getId();
		// Disclaimer accepted: a ticked box stores false under IfShowResponsibilityKey so the
		// disclaimer is skipped on later launches. Either way the dialog closes and the hosting
		// Activity finishes.
		if (id == R.id.repu_btn) {
			if (reput_check.isChecked()) {
				MySharedPreferences.setBoolean(
						context.getApplicationContext(),
						"IfShowResponsibilityKey", false);
			}
			reputPopupWindow.dismiss();
			((Activity) context).finish();
		} else if (id == R.id.repu_close) {
			// Closing the disclaimer with the icon finishes the Activity without saving any
			// choice, so the disclaimer appears again next time.
			String nameValue = MySharedPreferences
					.getStringValue(context, "UserNameKwy");
			TextUtils.isEmpty(nameValue);
			((Activity) context).finish();
			reputPopupWindow.dismiss();
		} else if (id == R.id.readbtn) {
			// A ticked box stores false under IfShowNoticKey. Unlike the disclaimer, closing the
			// notice leaves the Activity running.
			if (toast_check.isChecked()) {
				MySharedPreferences.setBoolean(
						context.getApplicationContext(),
						"IfShowNoticKey", false);
			}
			toastPopupWindow.dismiss();
		}
	}

	/**
	 * 判断是否一进来就显示免责弹出框或提示框
	 */
	private void checkIfFirstCome() {
		boolean IfShowReputKey = MySharedPreferences.share.getBoolean(
				"IfShowResponsibilityKey", true);
		boolean IfShowNoticKey = MySharedPreferences.share.getBoolean(
				"IfShowNoticKey", true);
		// The IfShowDialog extra defaults to 2. A value of 2 shows the disclaimer while its flag
		// is still true, and 1 shows the notice under the same condition. Any other value, or a
		// cleared flag, shows nothing.
		int dialog = ((Activity) context).getIntent().getIntExtra(IfShowDialog,
				2);
		if (IfShowReputKey && 2 == dialog) {
			initPopupWindow();
		} else if (IfShowNoticKey && 1 == dialog) {
			initToastPopupWindow();
		}
	}

	/**
	 * 显示提示对话框
	 */
	private void initToastPopupWindow() {
		toastPopupWindow = new AlertDialog.Builder(context).create();
		// Back and outside touches cannot cancel the dialog, so only the read button in onClick
		// closes it.
		toastPopupWindow.setCanceledOnTouchOutside(false);
		toastPopupWindow.setCancelable(false);
		toastPopupWindow.setView(toastDialogView());
		toastPopupWindow.show();
		// toastDialogView inflates a fresh layout and reassigns toast_check and toast_btn. After
		// this call those fields refer to the view set as content here, which is the one onClick
		// reads.
		toastPopupWindow.setContentView(toastDialogView(),
				new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
	}

	/**
	 * 显示免责对话框
	 */
	private void initPopupWindow() {
		reputPopupWindow = new AlertDialog.Builder(context).create();
		reputPopupWindow.setCanceledOnTouchOutside(false);
		reputPopupWindow.setCancelable(false);
		reputPopupWindow.setView(reputDialogView());
		reputPopupWindow.show();
		// This follows the same pattern as the notice: the second reputDialogView call rebinds
		// reput_check and the buttons to the layout actually displayed.
		reputPopupWindow.setContentView(reputDialogView(), new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * 免责对话框布局设置
	 */
	private View reputDialogView() {
		reput_lay = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.reputation_pop, null);
		reput_close = (ImageView) reput_lay.findViewById(R.id.repu_close);
		reput_check = (CheckBox) reput_lay.findViewById(R.id.repu_select);
		reput_btn = (Button) reput_lay.findViewById(R.id.repu_btn);
		reput_btn.setOnClickListener(this);
		reput_close.setOnClickListener(this);
		return reput_lay;
	}

	/**
	 * 提示对话框布局设置
	 */
	private View toastDialogView() {
		toast_lay = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.main_notic, null);
		toast_check = (CheckBox) toast_lay.findViewById(R.id.main_selected);
		toast_btn = (Button) toast_lay.findViewById(R.id.readbtn);
		toast_btn.setOnClickListener(this);
		return toast_lay;
	}
}
