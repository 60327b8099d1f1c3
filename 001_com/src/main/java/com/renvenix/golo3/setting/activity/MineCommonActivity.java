/*
 * Shows and edits the user's general app settings: notification, sound, vibration, earpiece,
 * driving, helper-message and location-share switches, font size, length unit and currency. On
 * creation it preselects the controls from a per-user SharedPreferences file and from
 * CommonInfoManager, and it fetches server values through CommonInterface, which are stored in the
 * manager and copied into fields. Most listeners only update in-memory flags and set isChanged;
 * the metric/imperial buttons are the exception and write the unit at once. Tapping the title-bar
 * confirm button sends every value to the server when isChanged is set, and only on success does
 * save() write them to the manager and close the screen. The clear-messages button asks for
 * confirmation first, and on submit clears history, helper messages, one unread-message type and
 * chat messages.
 */
package com.renvenix.golo3.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.db.LittleHelpManager;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.im.mine.interfaces.CommonInterface;
import com.renvenix.golo3.interfaces.im.mine.model.CommonInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import message.business.UnReadMsg;

/**
 * 个人设置->软件设置->通用设置
 */
@SuppressLint("ResourceAsColor")
public class MineCommonActivity extends BaseActivity {

	/**
	 * Request code passed to startActivityForResult when opening the currency picker and matched
	 * again in onActivityResult.
	 */
	private final static int SET_MONETARY_UNIT = 12; // 货币单位

	private RelativeLayout unit_standards_view, receive_myhelp_rl,
			software_unit_standardsSetting_rl, text_size, sound_rl, shock_rl,
			monetary_unit_rl, newMassage_rl, vibration_view, sound_view, notDisturbTime,
			group_sound_view, monetaryUnitStandards;
	private Button clean_mss_lr;

	private TextView Big, Middle, Little, unitRMB, unitUS, unitOther,
			tv_unit_line, tv_monetary_unit_line1, tv_monetary_unit_line2,
			textViewLine, textSizeView, monetaryunitView;

	private CheckBox  get_noti_cb,// 接收消息通知
						soundCheck, // 声音
						shockCheck, // 震动
						helpCheck, // 小助手接收消息通知
						receiverCheck, // 听筒接听
						seceviershare,// 接受行车分享位置
						listener_by_drive_cb;

	private CommonInfoManager manager;
	private CommonInterface commonInterface;

	/**
	 * In-memory switch states; rightClick sends them to the server and save() stores them, while
	 * isChanged decides whether rightClick sends anything at all.
	 */
	private boolean help_flag, shock_flag, sound_flag, seceviershare_flag,
			receiver_flag, group_sound_flag, get_noti_cb_flag,
			auto_driver_flag, isChanged;

	/**
	 * Holds "13", "15" or "20"; rightClick turns these into "1", "2" or "3" before sending.
	 */
	private String fontSize_select;// 当前字体大小
	private String default_country;
	private SharePreferenceUtils spu;

	/**
	 * Keeps its default 0 unless the stored unit length is something other than "0", a unit button
	 * is tapped, or the server response sets it.
	 */
	private int unit;// 单位制式 0:公制 1:英制

	/**
	 * "RMB", "USD", or whatever code the currency picker returns or the manager or country lookup
	 * supplies.
	 */
	private String currency = "";// 包括中文 美国 其他货币单位

	/**
	 * Starts as the per-user "setting" file, but updateView may point it at the "default_country"
	 * file instead.
	 */
	private SharedPreferences sp;

	private TextView unitStandardsViewmetric;// 单位制式-公制
	private TextView unitStandardsViewbritish;// 单位制式-英制

	private LinearLayout firstArea,fontLyt,unitLyt ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the title, the layout and one title-bar icon; rightClick below is the override that
		// submits the settings.
		initView(R.string.commom_setting, R.layout.im_common, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_sure_icon});

		isChanged = false;

		// The manager must exist before initView, because initView reads the font size and unit
		// length from it.
		manager = Singlton.getInstance(CommonInfoManager.class);

		initView();
		initDatas();
	}

	private void initView() {
		// The file name is the user id plus "setting", so each user has separate values;
		// updateView reads keys such as "help", "sound" and "isShock" from it.
		sp = getSharedPreferences(ApplicationConfig.getUserId()+"setting", MODE_PRIVATE);

		Log.e("TAG", "sp为null吗：" + (sp == null));

		// Also keyed by user id; in this screen it is only used to store the unit standard when a
		// unit button is tapped.
		spu = new SharePreferenceUtils(GoloApplication.context, ApplicationConfig.getUserId() );

		receive_myhelp_rl = (RelativeLayout) findViewById(R.id.receive_myhelp_rl);
		receive_myhelp_rl.setOnClickListener(this);
		// Must be created before the initDatas call below, which uses this field to send its
		// request.
		commonInterface = new CommonInterface(ApplicationConfig.context);

		get_noti_cb = (CheckBox) findViewById(R.id.get_noti_cb);
		soundCheck = (CheckBox) findViewById(R.id.soundCheck);
		shockCheck = (CheckBox) findViewById(R.id.shockCheck);
		receiverCheck = (CheckBox) findViewById(R.id.listener_by_receiver_cb);
		helpCheck = (CheckBox) findViewById(R.id.receive_myhelp_cb);
		seceviershare=(CheckBox) findViewById(R.id.receive_share_cb);
		listener_by_drive_cb = (CheckBox) findViewById(R.id.listener_by_drive_cb);

		textViewLine = (TextView) findViewById(R.id.software_commomsetting_line_tv);
		unitStandardsViewmetric = (TextView) findViewById(R.id.unit_standards_metric);
		unitStandardsViewmetric.setOnClickListener(this);
		unitStandardsViewbritish = (TextView) findViewById(R.id.unit_standards_british);
		unitStandardsViewbritish.setOnClickListener(this);
		//默认选择，公制
		fontSize_select = manager.getFontsize();
		// Stored "0" selects metric; any other value selects imperial and sets unit to 1. For
		// example, a stored "1" highlights the imperial button, sets UnitUtils to 1 and sets unit
		// to 1.
		if(manager.getUnitLength().equals("0")){
			unitStandardsViewmetric.setBackgroundResource(R.drawable.im_seting_font_select);
			unitStandardsViewmetric.setTextColor(getResources().getColor(R.color.white));
			UnitUtils.setCurrentUnit(0);
		}else {
			unitStandardsViewbritish.setBackgroundResource(R.drawable.im_seting_font_select);
			unitStandardsViewbritish.setTextColor(getResources().getColor(R.color.white));
			UnitUtils.setCurrentUnit(1);
			unit = 1;
		}

		Big = (TextView) findViewById(R.id.fontBig);
		Middle = (TextView) findViewById(R.id.fontMiddle);
		Little = (TextView) findViewById(R.id.fontLittle);

		Big.setOnClickListener(this);
		Middle.setOnClickListener(this);
		Little.setOnClickListener(this);

		unitRMB = (TextView) findViewById(R.id.monetary_unit_RMB);
		unitUS = (TextView) findViewById(R.id.monetary_unit_us);
		unitOther = (TextView) findViewById(R.id.tv_monetary_unit_standards);

		unitRMB.setOnClickListener(this);
		unitUS.setOnClickListener(this);
		unitOther.setOnClickListener(this);

		notDisturbTime = (RelativeLayout) findViewById(R.id.donot_disturb_time_lr);
		newMassage_rl = (RelativeLayout) findViewById(R.id.software_commomsetting_newMassage_rl);
		sound_rl = (RelativeLayout) findViewById(R.id.software_commomsetting_sound_rl);
		shock_rl = (RelativeLayout) findViewById(R.id.software_commomsetting_shock_rl);
		monetary_unit_rl = (RelativeLayout) findViewById(R.id.software_monetary_unit_rl);

		clean_mss_lr = (Button) findViewById(R.id.clean_mss_bt);
		fontLyt = (LinearLayout) findViewById(R.id.software_font_rl);
		unitLyt = (LinearLayout) findViewById(R.id.software_monetary_unit_ll);
		software_unit_standardsSetting_rl = (RelativeLayout) findViewById(R.id.software_unit_standardsSetting_rl);
		tv_unit_line = (TextView) findViewById(R.id.tv_unit_line);
		tv_monetary_unit_line1 = (TextView) findViewById(R.id.tv_monetary_unit_line1);
		tv_monetary_unit_line2 = (TextView) findViewById(R.id.tv_monetary_unit_line2);

		// For these three app ids the divider lines around the unit and currency rows are hidden.
		if (ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424") || ApplicationConfig.APP_ID.equals("141")){
			tv_unit_line.setVisibility(View.GONE);
			tv_monetary_unit_line1.setVisibility(View.GONE);
			tv_monetary_unit_line2.setVisibility(View.GONE);
		}
		// The request is asynchronous; when it succeeds it overwrites fontSize_select, currency
		// and unit but does not touch the views that updateView highlights.
		initDatas();
		updateView();

		// Listeners are attached only after updateView has set the stored states, so those
		// setChecked calls cannot fire a listener and mark the screen as changed.
		setListener();

		// Confirmation handler for clearing messages: submit clears history, helper messages,
		// unread counts of type 153 and chat messages; cancel and close do nothing.
		listener = new SuggestedDialog.DialogListener() {

			@Override
			public void onSumit(int id) {
				HistoryManager.getInstance(ApplicationConfig.context).clearHistory();
				LittleHelpManager.getInstance(GoloApplication.context).clearLittleHelpMessage();
				Singlton.getInstance(UnReadMsg.class).clearUnReadMsg4Type(153);
				ChatManager.getInstance(MineCommonActivity.this.context).clearMessage();
			}

			@Override
			public void onCancel() {}

			@Override
			public void onClose() {}
		};

	}

	/**
	 * 字体大小
	 *
	 * @param v
	 */
	private void switchFontSize(final TextView v) {
		// Every child of fontLyt is cast to TextView, so that layout may hold only TextViews. The
		// child whose id matches v gets the selected background and white text, and every other
		// child is greyed.
		int len = fontLyt.getChildCount();
		for (int i = 0; i < len; i++) {
			TextView tempTvw = (TextView) fontLyt.getChildAt(i);
			if (v.getId() == tempTvw.getId()) {
				tempTvw.setBackgroundResource(R.drawable.im_seting_font_select);
				tempTvw.setTextColor(getResources().getColor(R.color.white));
			} else {
				tempTvw.setBackgroundResource(R.drawable.im_seting_font_unselect);
				tempTvw.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
			}
		}
	}

	/**
	 * 货币单位
	 *
	 * @param v
	 */
	public void switchUnitSize(final TextView v) {
		// Works the same way over unitLyt; the passed view is highlighted only if it is one of
		// unitLyt's children, which is how onActivityResult highlights unitOther.
		int len = unitLyt.getChildCount();
		for (int i = 0; i < len; i++) {
			TextView tempTvw = (TextView) unitLyt.getChildAt(i);
			if (v.getId() == tempTvw.getId()) {
				tempTvw.setBackgroundResource(R.drawable.im_seting_font_select);
				tempTvw.setTextColor(getResources().getColor(R.color.white));
			} else {
				tempTvw.setBackgroundResource(R.drawable.im_seting_font_unselect);
				tempTvw.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));
			}
		}
	}

	/**
	 * Each listener marks the screen changed and copies the new state into its flag; nothing is
	 * stored until the server accepts the settings in rightClick.
	 */
	private void setListener() {

		helpCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChanged = true;
				help_flag = isChecked;
			}
		});
		seceviershare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isChanged=true;
			seceviershare_flag=isChecked;
			}
		});
		listener_by_drive_cb.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						isChanged=true;
						auto_driver_flag = b;
					}
				}
		);

		// Turning notifications on shows the sound and vibration rows, forces sound on and
		// restores vibration from shock_flag. Turning them off hides the rows and clears both
		// flags without unchecking their boxes. For example, off then on leaves sound checked and
		// vibration unchecked, because shock_flag was cleared.
		get_noti_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				get_noti_cb_flag = isChecked;
				isChanged = true;

				if (isChecked) {
					sound_rl.setVisibility(View.VISIBLE);
					sound_flag = isChecked;
					// This setChecked can fire soundCheck's own listener, which sets the same flag
					// and isChanged again.
					soundCheck.setChecked(sound_flag);

					shock_rl.setVisibility(View.VISIBLE);
					shockCheck.setChecked(shock_flag);
					textViewLine.setVisibility(View.VISIBLE);
				} else {
					sound_rl.setVisibility(View.GONE);
					shock_rl.setVisibility(View.GONE);
					textViewLine.setVisibility(View.GONE);
					sound_flag = isChecked;
					shock_flag = isChecked;
				}
			}

		});
		soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChanged = true;
				sound_flag = isChecked;
			}

		});

		shockCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChanged = true;
				shock_flag = isChecked;
			}

		});

		receiverCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isChanged = true;
				receiver_flag = isChecked;
			}
		});

		// Replaces the onClick(this) listener set in initView, so tapping "other" opens the picker
		// instead of going through the onClick switch; the screen counts as changed even if the
		// picker returns nothing.
		unitOther.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isChanged = true;
				Intent intent = new Intent(MineCommonActivity.this, MonetaryUnitStandardsActivity.class);
				startActivityForResult(intent, SET_MONETARY_UNIT);
			}
		});

		// Opens the do-not-disturb time screen without marking these settings as changed.
		notDisturbTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineCommonActivity.this, NotDisturbTimeActivity.class);
				startActivity(intent);
			}
		});

		clean_mss_lr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSuggestedDialog();
			}
		});
	}

	/**
	 * The dialog reports to the listener field, which is assigned at the end of initView. Title
	 * and button texts are set after show().
	 */
	private void showSuggestedDialog() {
		SuggestedDialog suggestedDialog = new SuggestedDialog(context, listener);
		suggestedDialog.show();
		suggestedDialog.setTitle(getResources().getString(R.string.cls_allmessage_string));
		suggestedDialog.setCancelButton(getResources().getString(R.string.cancle));
		suggestedDialog.setSubmitButton(getResources().getString(R.string.clear_sb),
				0);
	}


    /**
     * Set at the end of initView and passed to every clear-messages dialog.
     */
    SuggestedDialog.DialogListener listener;


	/**
	 * Missing keys read as "none". Help, sound, vibration, earpiece and driver are on only for
	 * "1", while sharePoint is on unless it is exactly "0", so a missing sharePoint shows as on.
	 */
	private void updateView() {

		if (sp != null) {
			String str = sp.getString("help", "none");
			if ("1".equals(str)) {
				help_flag = true;
			} else {
				help_flag = false;
			}
			helpCheck.setChecked(help_flag);
		}
		if (sp != null) {
			String str = sp.getString("sharePoint", "none");
			if ("0".equals(str)) {
				seceviershare_flag = false;
			} else {
				seceviershare_flag = true;
			}
			seceviershare.setChecked(seceviershare_flag);
		}
		// Notifications show as on only when isAccept is "1" and sound and isShock are not both
		// "0". For example, isAccept "1" with sound "0" and isShock "0" shows off and hides both
		// rows, while isAccept "1" with sound missing shows on.
		if (sp != null) {
			String acceptFlag = sp.getString("isAccept", "none");
			if ("1".equals(acceptFlag)) {
				String soundFlag = sp.getString("sound", "none");
				String shockFlag = sp.getString("isShock", "none");
				if ("0".equals(soundFlag) && "0".equals(shockFlag)) {
					get_noti_cb_flag = false;
					textViewLine.setVisibility(View.GONE);
					sound_rl.setVisibility(View.GONE);
					shock_rl.setVisibility(View.GONE);
				} else {
					get_noti_cb_flag = true;
				}
			} else {
				get_noti_cb_flag = false;
				textViewLine.setVisibility(View.GONE);
				sound_rl.setVisibility(View.GONE);
				shock_rl.setVisibility(View.GONE);
			}
			get_noti_cb.setChecked(get_noti_cb_flag);
		}

		if (sp != null) {
			String str = sp.getString("sound", "none");
			if ("1".equals(str)) {
				sound_flag = true;
			} else {
				sound_flag = false;
			}
			soundCheck.setChecked(sound_flag);
		}

		if (sp != null) {
			String str = sp.getString("isShock", "none");
			if ("1".equals(str)) {
				shock_flag = true;
			} else {
				shock_flag = false;
			}
			shockCheck.setChecked(shock_flag);
		}

		if (sp != null) {
			String str = sp.getString("earpiece", "none");
			if ("1".equals(str)) {
				receiver_flag = true;
			} else {
				receiver_flag = false;
			}
			receiverCheck.setChecked(receiver_flag);
		}
		if (sp != null) {
			String str = sp.getString("driver", "none");
			if ("1".equals(str)) {
				auto_driver_flag = true;
			} else {
				auto_driver_flag = false;
			}
			listener_by_drive_cb.setChecked(auto_driver_flag);
		}

		if (sp != null) {
			// "20" highlights big, "15" middle, and "13" or any other value, including a missing
			// one, highlights little. fontSize_select itself is not changed here.
			System.out.println(sp.getString("fontsize", "none"));
			String str = sp.getString("fontsize", "none");
			if ("20".equals(sp.getString("fontsize", "none"))) {
				Big.setBackgroundResource(
						R.drawable.im_seting_font_select);
				Big.setTextColor(getResources().getColor(R.color.white));
			} else if ("15".equals(sp.getString("fontsize", "none"))) {
				Middle.setBackgroundResource(
						R.drawable.im_seting_font_select);
				Middle.setTextColor(getResources().getColor(R.color.white));
			} else if ("13".equals(sp.getString("fontsize", "none"))) {
				Little.setBackgroundResource(
						R.drawable.im_seting_font_select);
				Little.setTextColor(getResources().getColor(R.color.white));
			} else {
				Little.setBackgroundResource(
						R.drawable.im_seting_font_select);
				Little.setTextColor(getResources().getColor(R.color.white));
			}


		}
		// A null currency from the manager is replaced by one derived from the default country;
		// otherwise the stored currency is usually shown.
		currency = manager.getInternationalMonetaryUnit();
		if (sp != null) {

			if (currency == null) {
				// The country comes from the separate "default_country" file and defaults to
				// empty. RMB and USD highlight their own buttons and reset the "other" label; any
				// other code highlights "other" and shows the code followed by "＞".
				currency = UnitUtils.getCurrencyFromCountry(getSharedPreferences("default_country", MODE_PRIVATE).getString("default_country", ""));
				if ("RMB".equals(currency)) {
					unitRMB.setBackgroundResource(R.drawable.im_seting_font_select);
					unitRMB.setTextColor(getResources().getColor(R.color.white));
					unitOther.setText(getResources()
							.getString(R.string.monetary_unit_anther) + "＞");
				} else if ("USD".equals(currency)) {
					unitUS.setBackgroundResource(R.drawable.im_seting_font_select);
					unitUS.setTextColor(getResources().getColor(R.color.white));
					unitOther.setText(getResources()
							.getString(R.string.monetary_unit_anther) + "＞");
				} else {
					unitOther
							.setBackgroundResource(R.drawable.im_seting_font_select);
					unitOther.setTextColor(getResources().getColor(R.color.white));
					unitOther.setText(currency + "＞");
				}
			} else {
				// From here on, sp refers to the "default_country" file rather than the per-user
				// settings file.
				sp = getSharedPreferences("default_country", MODE_PRIVATE);
				if (sp != null) {
					default_country = sp.getString("default_country", "");
					String isFirstStr = sp.getString("isFirst", "none");
					// Boolean.parseBoolean turns "none" or any text other than "true" into false,
					// so the stored currency is shown unless a country is set and isFirst is
					// "true".
					boolean isFirst = Boolean.parseBoolean(isFirstStr);
					if (default_country.isEmpty() && default_country.equals("") || (!isFirst)) {
						if ("RMB".equals(currency)) {
							unitRMB.setBackgroundResource(R.drawable.im_seting_font_select);
							unitRMB.setTextColor(getResources().getColor(R.color.white));
							unitOther.setText(getResources().getString(R.string.monetary_unit_anther) + "＞");
						} else if ("USD".equals(currency)) {
							unitUS.setBackgroundResource(R.drawable.im_seting_font_select);
							unitUS.setTextColor(getResources().getColor(R.color.white));
							unitOther.setText(getResources().getString(R.string.monetary_unit_anther) + "＞");
						} else {
							unitOther.setBackgroundResource(R.drawable.im_seting_font_select);
							unitOther.setTextColor(getResources().getColor(R.color.white));
							unitOther.setText(currency + "＞");
						}
					} else {
						currency = UnitUtils.getCurrencyFromCountry(default_country);
						// commit writes synchronously, so the next visit sees isFirst as "false"
						// and shows the stored currency instead of the country-derived one.
						sp.edit().putString("isFirst", "false").commit();

						currency = UnitUtils.getCurrencyFromCountry(default_country);
						if ("RMB".equals(currency)) {
							unitRMB.setBackgroundResource(R.drawable.im_seting_font_select);
							unitRMB.setTextColor(getResources().getColor(R.color.white));
							unitOther.setText(getResources().getString(R.string.monetary_unit_anther) + "＞");
						} else if ("USD".equals(currency)) {
							unitUS.setBackgroundResource(R.drawable.im_seting_font_select);
							unitUS.setTextColor(getResources().getColor(R.color.white));
							unitOther.setText(getResources().getString(R.string.monetary_unit_anther) + "＞");
						} else {
							unitOther.setBackgroundResource(R.drawable.im_seting_font_select);
							unitOther.setTextColor(getResources().getColor(R.color.white));
							unitOther.setText(currency + "＞");
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Font buttons only change the highlight and the pending size. Unit buttons take effect at
		// once in UnitUtils, spu and the manager, without waiting for confirmation. Currency
		// buttons set the pending code and put back the default "other" label.
		switch (v.getId()) {
			case R.id.fontLittle:
				switchFontSize((TextView) v);
				isChanged = true;
				fontSize_select = "13";
				break;
			case R.id.fontMiddle:
				switchFontSize((TextView) v);
				isChanged = true;
				fontSize_select = "15";
				break;
			case R.id.fontBig:
				switchFontSize((TextView) v);
				isChanged = true;
				fontSize_select = "20";
				break;
			case R.id.unit_standards_metric:
				unitStandardsViewmetric.setBackgroundResource(R.drawable.im_seting_font_select);
				unitStandardsViewbritish.setBackgroundResource(R.drawable.im_seting_font_unselect);
				unitStandardsViewmetric.setTextColor(getResources().getColor(R.color.white));
				unitStandardsViewbritish.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));

				UnitUtils.setCurrentUnit(0);
				// Both changed flags are raised whenever either unit button is tapped, together
				// with the new current unit.
				UnitUtils.setDriverChanged(true);
				UnitUtils.setCarChanged(true);
				unit = 0;
				isChanged = true;
				spu.setUnitStandards(unit);
				manager.setUnitLength(String.valueOf(unit));

				break;

			case R.id.unit_standards_british:
				unitStandardsViewbritish.setBackgroundResource(R.drawable.im_seting_font_select);
				unitStandardsViewmetric.setBackgroundResource(R.drawable.im_seting_font_unselect);

				unitStandardsViewbritish.setTextColor(getResources().getColor(R.color.white));
				unitStandardsViewmetric.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_text_color));

				UnitUtils.setCurrentUnit(1);
				UnitUtils.setDriverChanged(true);
				UnitUtils.setCarChanged(true);
				unit = 1;
				isChanged = true;
				spu.setUnitStandards(unit);
				manager.setUnitLength(String.valueOf(unit));
				break;

			case R.id.monetary_unit_RMB:
				switchUnitSize((TextView) v);
				isChanged = true;
				currency = "RMB";
				unitOther.setText(getResources().getString(R.string.monetary_unit_anther) + "＞");
				break;
			case R.id.monetary_unit_us:
				switchUnitSize((TextView) v);
				isChanged = true;
				currency = "USD";
				unitOther.setText(getResources().getString(R.string.monetary_unit_anther) + "＞");
				break;

		}

	}

	/**
	 * Writes each flag to the manager as "1" or "0"; it is called only after the server accepts
	 * the same values in rightClick.
	 */
	private void save() {
		manager.setEarpiece(receiver_flag ? "1" : "0");
		manager.setGsound(group_sound_flag ? "1" : "0");
		manager.setIsShock(shock_flag ? "1" : "0");
		manager.setSound(sound_flag ? "1" : "0");
		manager.setDriver(auto_driver_flag ? "1" : "0");
		// Matches the value sent to the server: with sound and vibration both off, notifications
		// are stored as "0" even if the switch is on.
		if (!shock_flag && !sound_flag) {
			manager.setIsAccept("0");
		} else {
			manager.setIsAccept(get_noti_cb_flag ? "1" : "0");
		}
		manager.setUnitLength(String.valueOf(unit));
		// The size is stored locally as "13", "15" or "20", not in the "1" to "3" form sent to the
		// server.
		manager.setFontsize(fontSize_select);
		manager.setHelpMessage(help_flag ? "1" : "0");
		manager.setCurrency(currency);
		manager.setsharePoint(seceviershare_flag? "1" : "0");
	}

	// 获取通用设置的接口数据
	public void initDatas() {
		// Asynchronous fetch of the server settings. State 3 shows the check-network toast; state
		// 4 with code 0 and a non-null body stores the data; any other state is ignored.
		commonInterface.getCommonInfo(new HttpResponseEntityCallBack<CommonInfo>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, CommonInfo commoninfo) {
						switch (stateCode) {
							// handler消息状态
							case 3: {
								Toast.makeText(MineCommonActivity.this,
										R.string.pleasechecknet,
										3000).show();
								break;
							}
							case 4: {
								if (code == 0 && commoninfo != null) {
									// 接口请求成功后将数据保存到SP中
									manager.setCommonInfos(commoninfo);
									// These reads run after setCommonInfos, so the fields get the
									// values just received. parseInt throws if the stored unit
									// length is not a number.
									fontSize_select = manager.getFontsize();
									currency = manager.getInternationalMonetaryUnit();
									unit = Integer.parseInt(manager.getUnitLength());
								}
								break;
							}
						}
					}
				}
		);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result that carries data is handled; a picker result with RESULT_OK sets currency
		// from the "monetary_unit" extra, shows it on the "other" button and highlights that
		// button.
		if (data != null) {
			switch (requestCode) {
				case SET_MONETARY_UNIT:
					if (resultCode == RESULT_OK) {
						currency = data.getStringExtra("monetary_unit");
						unitOther.setText(currency + "＞");
						switchUnitSize(unitOther);
					}
					break;

				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void rightClick(int index) {
		super.rightClick(index);
		switch (0) {
			case 0:
				// 如果未更改数据，则不必请求
				if (isChanged) {
					final String str_help = help_flag ? "1" : "0";
					final String str_shock = shock_flag ? "1" : "0";
					final String str_sound = sound_flag ? "1" : "0";
					final String str_group_sound = group_sound_flag ? "1" : "0";
					String str_get_noti_cb_flag = get_noti_cb_flag ? "1" : "0";
					final String auto_driver_flag_ = auto_driver_flag ? "1" : "0";
					final String getsecevireshareflag= seceviershare_flag ?"1":"0";
					if ("0".equals(str_shock) && "0".equals(str_sound)) {
						str_get_noti_cb_flag = "0";
					}
					final String str_get_noti_cb = str_get_noti_cb_flag;
					final String str_listener = receiver_flag ? "1" : "0";

					// "13" maps to "1", "15" to "2" and "20" to "3"; any other value leaves null
					// to be sent.
					String str_fontSize = null;
					if ("13".equals(fontSize_select)) {
						str_fontSize = "1";
					} else if ("15".equals(fontSize_select)) {
						str_fontSize = "2";
					} else if ("20".equals(fontSize_select)) {
						str_fontSize = "3";
					}
					final String str_fontSize_select = str_fontSize;

					// This local instance hides the field of the same name and is built with the
					// application context.
					CommonInterface commonInterface = new CommonInterface(GoloApplication.context);
					commonInterface.setCommonSet(str_help, getsecevireshareflag, str_get_noti_cb, str_sound, str_shock, str_listener,
							auto_driver_flag_, str_fontSize_select, unit, currency,
							new HttpResponseCallBack() {

								@Override
								public void onResponse(int stateCode, int cmdCode, int code, String msg) {
											// State 3 shows the failure toast. State 4 stores the
											// values locally, clears isChanged and closes the
											// screen, so local storage changes only after the
											// server has accepted the values.
											switch (stateCode) {
												// handler消息状态
												case 3: {
													Toast.makeText(
															MineCommonActivity.this,
															R.string.set_fail,
															3000).show();
													break;
												}
												case 4: {
													Toast.makeText(
															MineCommonActivity.this,
															R.string.change_success,
															3000).show();
													save();
													isChanged = false;
													GoloActivityManager.create().finishActivity(MineCommonActivity.this);
													break;
												}
											}
								}
							});
				}
				break;
		}
	}

}
