/*
 * Shows one repair consult: who posted it, the car, time, place, text, voice, photos, reward, view
 * count and the list of quotations, and lets the poster raise or cancel the reward and adopt
 * quotations. onCreate registers this activity with shared RepairLogic, LoginLogic and OrderLogic
 * instances and requests the consult detail. Results come back through onMessageReceive, which
 * stores the returned RepairInfo and calls initData to fill every view. Reward changes, adoption
 * and the reward balance return the same way, and each success either takes the cached copy of the
 * consult or patches mRepairInfo locally before initData runs again. The listeners added in
 * onCreate are removed in onDestroy.
 */
package com.renvenix.golo3.car.maintenance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.car.maintenance.adapter.EnquiryAdapter;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.car.maintenance.model.Quotation;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.view.ShowImageDetailActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.golo3.view.PredicateLayout;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.model.MessageObj;

/**
 * Gets repair results, login events and reward balance results through
 * PropertyListener.onMessageReceive, and handles clicks through onClick on views that register
 * this activity as their click listener.
 */
public class EnquiryDetailActivity extends BaseActivity implements PropertyListener {
	private ImageView mFaceImageView;
	private ImageView mbrandLogo;
	private ImageView mGoloLogo;
	private TextView mHongbao;
	private TextView mRewardIncrease;
	private TextView mRewardDes;
	private TextView mTimeView, mAddress, mIssueDes, mNickView;
	private PredicateLayout mSerViceLayout;
	private UserInfoManager mUserManager;

	/** 语音相关 */
	private VoicePlayImpl voicePlayImpl;
	/**
	 * Frame animation of the voice icon, taken from voice_img's background in initVoice and handed
	 * to the player so it can animate while a clip plays.
	 */
	private AnimationDrawable animaition;
	private String carString, liftString;

	private FinalBitmap finalBitmap;
	// 尺寸信息
	private int dp_80, dp_2, dp_1,dp_10,dp_5;
	/**
	 * Text size in pixels for the reward number in mHongbao.
	 */
	private int sp_18;
	/**
	 * Colors for the two count tabs: green marks the active tab and gray the inactive one; orange
	 * colors the reward text.
	 */
	private int orangeColor, greenColor, grayColor;

	/**
	 * The consult being shown; replaced by the detail result, by cached copies after reward or
	 * reply events, or patched locally when no cached copy exists.
	 */
	private RepairInfo mRepairInfo;
	private LoginLogic mLoginLogic;
	private RepairLogic mRepairLogic;
	private OrderLogic mOrderLogic;

	private View adopt_div;
	private TextView mEnquiryView;
	private TextView mAcceptView;
	private ImageView img_solved;

	/**
	 * Placeholder for photos while loading and the badge drawn for a solved consult.
	 */
	private Drawable loadDrawable, consultAccepted,consultSolved;
	/**
	 * Quotation list adapter; rebuilt in initData whenever the consult has at least one quotation.
	 */
	private EnquiryAdapter mAdapter;

	private Drawable male, feMale;
	private String project;

	private String goloString;
	private String replay;

	private RelativeLayout showImageLayout;
	private TextView mScancount;
	private NormalDialog dialog;
	private String popRewardString;// 增加悬赏金

	private TextView text_voice;
	private RelativeLayout voice_descrip_lyt;
	private ImageView voice_img;
	/**
	 * Index passed in the intent under "position", 0 when absent; used to look up the cached
	 * consult list in RepairLogic.
	 */
	private int position;
	/**
	 * Poster's profile, looked up in RepairLogic.userInfos by the consult's uid in initData; stays
	 * null when that map has no entry.
	 */
	private UserInfo postUserInfo;
	/**邀约,采纳*/
	private ListView mListView;
	/**
	 * Holds the map read from mRepairLogic.userInfos in initData, keyed by user id.
	 */
	private Map<String, UserInfo> userMap;
	/**
	 * Number of adopted quotations, counted from the comma separated adopt ids; for example
	 * "a,b,c" gives 3.
	 */
	private int adoptCount;
	/**
	 * Number shown on the enquiry tab; set from applyCount in initData or from the comment count
	 * after a reply event.
	 */
	private int enquiryCount;
	/**
	 * Adopt ids of the consult as received; null together with an unsolved state is what lets the
	 * poster still change the reward.
	 */
	private String acceptQuotaId;
	/**
	 * Takes the consult from the "repairInfo" extra, or builds an empty one carrying only the
	 * "consult_id" extra as its id, then binds views, registers listeners and requests the full
	 * detail; the views stay unfilled until the detail event arrives and initData runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRepairInfo=(RepairInfo)getIntent().getSerializableExtra("repairInfo");
		if (mRepairInfo == null) {
			mRepairInfo = new RepairInfo();
			if (!StringUtils.isEmpty(getIntent().getStringExtra("consult_id")))
				mRepairInfo.setId(getIntent().getStringExtra("consult_id"));
		}
		
		finalBitmap = new FinalBitmap(context);
		// The current field value, 0, is the default when the intent has no "position" extra.
		position = getIntent().getIntExtra("position", position);
		initView(R.string.event_detail, R.layout.activity_enquiry_detail);
		mFaceImageView = (ImageView) findViewById(R.id.face_image);
		mbrandLogo = (ImageView) findViewById(R.id.car_logo);
		mTimeView = (TextView) findViewById(R.id.time_text);
		mGoloLogo=(ImageView) findViewById(R.id.golo_checked);
		mHongbao = (TextView) findViewById(R.id.hongbao_layout);
		mRewardIncrease=(TextView)findViewById(R.id.maintain_increase_reward);
		mRewardDes=(TextView)findViewById(R.id.maintain_cancel_reward);
		mAddress = (TextView) findViewById(R.id.my_location_tvw);
		mIssueDes = (TextView) findViewById(R.id.excep_descrip);
		mNickView = (TextView) findViewById(R.id.user_nick);
		mSerViceLayout = (PredicateLayout) findViewById(R.id.predicte_service);
		voice_descrip_lyt=(RelativeLayout)findViewById(R.id.voice_descrip_lyt);
		mListView=(ListView)findViewById(R.id.enquiry_list);
		mListView.setSelector(R.color.transparent);
		showImageLayout = (RelativeLayout) findViewById(R.id.image_layout);
		mScancount=(TextView)findViewById(R.id.scan_people_count);
		mEnquiryView=(TextView)findViewById(R.id.enquiry);
		mAcceptView=(TextView)findViewById(R.id.accept);
		adopt_div=findViewById(R.id.line_three);
		img_solved=(ImageView) findViewById(R.id.img_solved);
		voice_img=(ImageView) findViewById(R.id.voice_img);
		text_voice=(TextView) findViewById(R.id.text_voice);

		mRewardIncrease.setOnClickListener(this);
		mRewardDes.setOnClickListener(this);
		
		voice_descrip_lyt.setOnClickListener(this);
		mEnquiryView.setOnClickListener(this);
		mAcceptView.setOnClickListener(this);
		voicePlayImpl = new VoicePlayImpl();

		// LoginLogic is taken from Singlton without a null check, while RepairLogic and OrderLogic
		// are created and stored there when absent.
		mLoginLogic = Singlton.getInstance(LoginLogic.class);
		mLoginLogic.addListener(this, 1);
		mUserManager=Singlton.getInstance(UserInfoManager.class);
		mRepairLogic = Singlton.getInstance(RepairLogic.class);
		if (mRepairLogic == null) {
			mRepairLogic = new RepairLogic(context);
			Singlton.setInstance(mRepairLogic);
		}
		// Subscribes to the four RepairLogic events handled in onMessageReceive: reply result,
		// detail result, increase reward result and cancel reward result.
		mRepairLogic.addListener(this, new int[] { 2, 17, 39, 40 });
		mOrderLogic=Singlton.getInstance(OrderLogic.class);
		if (mOrderLogic == null) {
			mOrderLogic = new OrderLogic(context);
			Singlton.setInstance(mOrderLogic);
		}
		// Subscribes to the reward balance result, which fills enableRed and the hint text of the
		// add reward popup.
		mOrderLogic.addListener(this, 3);
		//悬赏的增加,删除悬赏仅在车生活中展示
		if(ApplicationConfig.APP_ID.equals("122")){
			// With APP_ID "122" the reward buttons and the accept tab start visible; initData
			// later narrows this to the poster of an unsolved consult.
			mRewardIncrease.setVisibility(View.VISIBLE);
			mRewardDes.setVisibility(View.VISIBLE);
			mAcceptView.setVisibility(View.VISIBLE);
		}else if(ApplicationConfig.APP_ID.equals(ApplicationConfig.TECHNICIAN_APP_ID)
				||ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
			// For the technician and seller apps the reward controls and the accept tab are
			// hidden; any other APP_ID keeps the layout's own visibility.
			mRewardIncrease.setVisibility(View.GONE);
			mRewardDes.setVisibility(View.GONE);
			mAcceptView.setVisibility(View.GONE);
		}
		// A loading view covers the screen until the detail event hides it.
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		// The detail result arrives as event 17, which stores the RepairInfo and calls initData.
		mRepairLogic.getMaintenanceDetails(mRepairInfo.getId());
		initResource();
	}
	/**
	 * 初始化颜色、尺寸、性别标致、一些常量
	 */
	private void initResource() {
		// initData and setTextViewNumColor read the sizes, colors and strings loaded here, so this
		// must have run before initData.
		dp_80 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_80);
		dp_2 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_2);
		dp_1 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_1);
		dp_10=(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
		dp_5=(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_5);

		goloString = resources.getString(com.renvenix.golo3.map.R.string.app_name);
		carString = resources.getString(R.string.cargroup_infomation_tag_car);
		liftString = resources.getString(R.string.cargroup_infomation_tag_life);
		sp_18 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.sp_18);
		
		popRewardString=resources.getString(R.string.consult_add_reward_info);
		
		// No reward is chosen until a radio button is checked or a value is typed in the popup.
		amount=0;
		project =getString(R.string.maintenance_project_suffix);
		replay=getString(R.string.maintenance_reply);
		orangeColor = resources.getColor(R.color.bg_maintenance_service_type);
		greenColor = resources.getColor(com.renvenix.golo3.map.R.color.green_text_color);
		grayColor = resources.getColor(com.renvenix.golo3.map.R.color.gray_text_color);
		male = resources.getDrawable(R.drawable.friends_male);
		feMale = resources.getDrawable(R.drawable.friends_female);

		loadDrawable = resources.getDrawable(R.drawable.golo_other_default_image);
		consultSolved=resources.getDrawable(R.drawable.maintenance_solved);
		consultAccepted=resources.getDrawable(R.drawable.consult_accept);
	}
	/**
	 * Click handler for reward buttons, voice, the two count tabs and the popup's buttons; each
	 * case guards its own app id and data checks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintain_increase_reward:
			//增加悬赏
			mOrderLogic.getMyRedPackSum();
			// The balance request runs first so its result can fill the popup's balance text
			// through event 3 of OrderLogic.
			showAddMoneyPop();
			break;
		case R.id.maintain_cancel_reward://不需要悬赏
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Any dialog still showing is dismissed before a new one replaces the reference.
			dialog = new NormalDialog(context, null,getString(R.string.consult_cancel_reward_info), getString(R.string.gre_cancel),getString(R.string.confirm));
			dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
				
				@Override
				public void rightClick() {
					dialog.dismiss();
					// Confirming sends the cancel request; the outcome comes back as event 40.
					mRepairLogic.cancelReward(mRepairInfo.getId());
				}
				
				@Override
				public void leftClick() {
					dialog.dismiss();
				}
			});
			break;
		case R.id.my_location_tvw:
			GoloIntentManager.startLocation(context, 
					new LcLatlng(mRepairInfo.getLatitude(), mRepairInfo.getLongitude()));
			break;
		case R.id.voice_descrip_lyt:
			// initVoice resets the icon animation before play starts so a second tap restarts from
			// the first frame.
			initVoice();
			voicePlayImpl.play(mRepairInfo.getVoiceUrl());			
			break;

		case R.id.enquiry:
			
			if(ApplicationConfig.APP_ID.equals("122")
					&&mAdapter!=null && mRepairInfo!=null){
				// Switches the list to quotations: the enquiry tab turns green, the accept tab
				// gray, and the adapter is told to show enquiries.
				setTextViewNumColor(mEnquiryView, greenColor, ""+enquiryCount, getString(R.string.hasenquiry));
				setTextViewNumColor(mAcceptView, grayColor, ""+adoptCount, getString(R.string.maintenance_adopt_count));
				mAdapter.setEnquiry();
			}
			break;
			// 采纳或者修改采纳
		case R.id.accept:
			if("122".equals(ApplicationConfig.APP_ID)
					&&mRepairInfo!=null&&mRepairInfo.getQuotations()!=null&&mRepairInfo.getQuotations().size()>=1){
				// An empty or "0" solved flag means the consult is still open, so the poster goes
				// to choose quotations; otherwise the list is filtered to the adopted ones.
				if(Utils.isEmpty(mRepairInfo.getIs_solved())||mRepairInfo.getIs_solved().equals("0")){
					List<Quotation>tempInfos= mRepairInfo.getQuotations();
					if (tempInfos.size()>0) {
						Intent adoptIntent=new Intent(this, EnquiryAcceptActivity.class);
						// The cast throws ClassCastException unless the list really is an
						// ArrayList; userInfos is declared a HashMap. The Serializable extras
						// depend on those concrete types.
						adoptIntent.putExtra("quota", (ArrayList<Quotation>) tempInfos);
						// The shared user map goes along so the accept screen can show who sent
						// each quotation.
						adoptIntent.putExtra("user", mRepairLogic.userInfos);
						adoptIntent.putExtra("post_id", mRepairInfo.getId());
						// Request code 10 is matched in onActivityResult, which reloads the detail
						// when the result says a quotation was adopted.
						startActivityForResult(adoptIntent, 10);
					}
				}else{
						setTextViewNumColor(mEnquiryView, grayColor, ""+enquiryCount, getString(R.string.hasenquiry));
						setTextViewNumColor(mAcceptView, greenColor, ""+adoptCount, getString(R.string.maintenance_adopt_count));
						mAdapter.setAccept(mRepairInfo.getAdopt_comment_id());
				}
			}
			break;
		case R.id.add_cancle:
			if (addMoneyPop != null) {
				addMoneyPop.dismiss();
			}
			break;
		case R.id.add_sure:
			//增加悬赏确定
			if(amount>0){
				// The popup is closed and dropped before the request; its dismiss listener
				// restores the window alpha.
				if(addMoneyPop != null) {
					addMoneyPop.dismiss();
					addMoneyPop = null;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("post_id", mRepairInfo.getId());
				params.put("amount", String.valueOf(amount));
				// Sends the post id and the chosen amount; the outcome comes back as event 39,
				// which adds amount to the local reward when no cached copy exists.
				mRepairLogic.increaseReward(params);
			}else{
				// A zero amount, from no choice, cleared input or a value over the balance, is
				// refused here.
				Toast.makeText(context, R.string.emergency_addmoney_notnull, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.user_head_image:
		case R.id.user_name_text:
			showUserInfo(postUserInfo);
			break;
			default:
				break;
		}
	}
	/**
	 * 初始化播放语音
	 */
	private void initVoice() {
		// A clip still animating is stopped and reset to its first frame before the animation is
		// taken again.
		if (animaition != null && animaition.isRunning()) {
			animaition.stop();
			animaition.selectDrawable(0);
			animaition = null;
		}
		// The cast needs voice_img's background to be an AnimationDrawable.
		animaition = (AnimationDrawable) voice_img.getBackground();
		animaition.selectDrawable(0);
		voicePlayImpl.setAnimaition(animaition);
	}

	private void showUserInfo(UserInfo postUserInfo) {
	}
	/** 显示增加赏金浮层布局 */
	private PopupWindow addMoneyPop;
	/**
	 * Amount input in the popup; its watcher keeps amount in step with the typed value.
	 */
	private EditText add_money;
	/**
	 * Reward to add, in the same units as enableRed; set by the radio buttons or the input and
	 * sent by the confirm button.
	 */
	private double amount;
	/**
	 * Available balance from the OrderLogic result; 0 when that request fails, which makes any
	 * typed value over the limit.
	 */
	private double enableRed;
	private TextView popTextReward;
	/**
	 * Builds the add reward popup, shows it centered over bodyView, dims the window to half alpha
	 * and wires its buttons, balance text, input watcher and preset amounts; the dismiss listener
	 * drops the popup and restores full alpha.
	 */
	private void showAddMoneyPop() {
		// The popup is 90 percent of the screen width; a 1080 pixel wide screen gives 1080 * 9 /
		// 10 = 972.
		int width = WindowUtils.getScreenWidthAndHeight()[0];

		View view = inflater.inflate(R.layout.add_money_pop, null);

		if (addMoneyPop == null) {
			addMoneyPop = new PopupWindow(view, width * 9 / 10, LayoutParams.WRAP_CONTENT);
		}
		addMoneyPop.setFocusable(true);
		addMoneyPop.setOutsideTouchable(true);

		addMoneyPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		addMoneyPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// A background drawable is set along with outside touch, so that a touch outside the popup
		// can dismiss it.
		addMoneyPop.setBackgroundDrawable(new BitmapDrawable());
		addMoneyPop.showAtLocation(bodyView, Gravity.CENTER, 0, 0);
		resetBgAlpha(0.5f);

		view.findViewById(R.id.add_cancle).setOnClickListener(this);
		view.findViewById(R.id.add_sure).setOnClickListener(this);
		// 全部快捷选择
		popTextReward=(TextView) view.findViewById(R.id.txt_add_reward);
		popTextReward.setVisibility(View.VISIBLE);
		// The balance text first shows enableRed as it stands when the popup opens; the balance
		// result and the input watcher update it later.
		String rewardString=StringUtils.getFormatPriceMoney(String.valueOf(enableRed));
		String rewardAllStr=String.format(getResources().getString(R.string.consult_add_reward_info), rewardString);
		popTextReward.setText(getSpannableString(rewardAllStr,rewardString,context.getResources().getColor(R.color.orange),0));
		RadioGroup group = (RadioGroup) view.findViewById(R.id.radiobuttons);
		RadioButton rButton1 = (RadioButton) view.findViewById(R.id.rButton1);
		rButton1.setText("5");
		RadioButton rButton2 = (RadioButton) view.findViewById(R.id.rButton2);
		rButton2.setText("10");
		RadioButton rButton3 = (RadioButton) view.findViewById(R.id.rButton3);
		rButton3.setText("15");
		RadioButton rButton4 = (RadioButton) view.findViewById(R.id.rButton4);
		rButton4.setText("20");
		RadioButton rButton5 = (RadioButton) view.findViewById(R.id.rButton5);
		rButton5.setText("25");
		
		add_money = (EditText) view.findViewById(R.id.add_money);
		// 过滤数字d点
		add_money.setInputType(InputType.TYPE_CLASS_NUMBER|8194);
		
		// The hint shows the current reward inside the maintain_hongbao text, with the reward
		// number colored and enlarged.
		String currentReward=StringUtils.getFormatPriceMoney(mRepairInfo.getReward());
		String imgStr=String.format(getString(R.string.maintain_hongbao), currentReward);
		add_money.setHint(getSpannableString(imgStr, currentReward, resources.getColor(R.color.bg_maintenance_service_type), (int) getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_18)));
		add_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the setText calls made inside it, so each
				// rewrite passes through this check again.
				String add_tag = add_money.getEditableText().toString().trim();
				if (!StringUtils.isEmpty(add_tag)) {// 如果有修改
					try {
						// Cuts the input to two decimal places when there is at least one digit
						// after the point; for example "12.345" becomes "12.34", the substring up
						// to indexOf(".") + 3.
						if (add_tag.contains(".")&&add_tag.indexOf(".")+1<add_tag.length()) {
							String[] rewardArray=add_tag.split("\\.");
							if(!StringUtils.isEmpty(rewardArray[1])&&rewardArray[1].length()>2){
								String newRewardEdit=add_tag.substring(0,add_tag.indexOf(".")+3);
								add_money.setText(newRewardEdit);
								add_money.setSelection(newRewardEdit.length());
							}
						}
						// 如果赏金被修改，从零开始输入判断赏金是否大于设定值
						double et_double = Double.parseDouble(add_money.getEditableText().toString().trim());
						// Values up to the balance are kept; with a balance of 30 and input 12.34
						// the amount becomes 12.34 and the balance text shows 17.66 left.
						if (enableRed >= et_double) {
							amount=et_double;
							String total = StringUtils.num2Format.format(enableRed - et_double);
							String rewardString=StringUtils.getFormatPriceMoney(String.valueOf(total));
							String rewardAllStr=String.format(getResources().getString(R.string.consult_add_reward_info), rewardString);
							popTextReward.setText(getSpannableString(rewardAllStr,rewardString,getResources().getColor(com.renvenix.golo3.map.R.color.orange_normal),0));
						} else {
							// Clearing the input starts this watcher again with empty text, which
							// resets the balance text to the full enableRed.
							amount = 0;
							add_money.setText("");
							Toast.makeText(context,getString(R.string.hongbao_use_over_limit),Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						amount = 0;
						add_money.setText("");
						Toast.makeText(context,
								getString(R.string.friends_input_format_success),
								Toast.LENGTH_SHORT).show();
					}
				} else {// 当输入框内容为空时，全部快捷选择数据变回原样
					// Empty input resets amount to zero and shows the full balance again.
					amount = 0;
					String rewardString=StringUtils.getFormatPriceMoney(String.valueOf(enableRed));
					String rewardAllStr=String.format(getResources().getString(R.string.consult_add_reward_info), rewardString);
					popTextReward.setText(getSpannableString(rewardAllStr,rewardString,context.getResources().getColor(com.renvenix.golo3.map.R.color.orange_normal),0));
				}
			}
		});
		addMoneyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Nulling the reference makes the next call to showAddMoneyPop build a new popup.
				if (addMoneyPop != null) {
					addMoneyPop = null;
				}
				resetBgAlpha(1f);
			}
		});
		// Each preset sets amount and writes it into the input, so the watcher checks it against
		// the balance like a typed value.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rButton1:
					amount = 5;
					break;
				case R.id.rButton2:
					amount = 10;
					break;
				case R.id.rButton3:
					amount = 15;
					break;
				case R.id.rButton4:
					amount = 20;
					break;
				case R.id.rButton5:
					amount = 25;
					break;
				default:
					break;
				}
				// Writing the formatted amount starts the input watcher, which can reset amount to
				// 0 when the preset is over the balance.
				add_money.setText(StringUtils.num2Format.format(amount));
			}
		});

	}
	/**
	 * 重置背景透明度
	 * @param bgAlpha 透明度
	 */
	private void resetBgAlpha(float bgAlpha) {
		// Changing the window alpha dims the whole activity behind the popup; 1f restores it.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = bgAlpha;
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * 获取对改变字体的SpannableString
	 * 
	 * @param rewardString
	 *            源字符串
	 * @param changeText
	 *            需要改变的字段
	 * @param color
	 *            改变后的颜色
	 * @return
	 */
	private SpannableString getSpannableString(String rewardString, String changeText, int color, int size) {
		// Colors changeText's length of characters starting where the car_record_money string
		// first appears in rewardString, or at index 0 when it does not appear; for example with
		// that text at index 4 and a five character amount, characters 4 to 8 are colored.
		int rewardLen = changeText.length();
		int indexOfReward=0;
		if(rewardString.contains(resources.getString(R.string.car_record_money)))
			indexOfReward = rewardString.indexOf(resources.getString(R.string.car_record_money));
		SpannableString sp = new SpannableString(rewardString);
		sp.setSpan(new ForegroundColorSpan(color),indexOfReward, indexOfReward+rewardLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// When size is positive a dp_18 size span covers the same range but starts one character
		// later, so the first colored character keeps its size.
		if (size > 0)
			sp.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_18)),
					indexOfReward + 1, indexOfReward + rewardLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	/**
	 * Receives the async style results from the three logic classes; args[0] carries a status
	 * string, "suc" for RepairLogic and "succ" for OrderLogic, and args[1] the payload.
	 */
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof RepairLogic) {
			switch (eventID) {
			case 2:
				if (((String) args[0]).equals("suc")) {
					Toast.makeText(context, R.string.maintenance_reply_suc, Toast.LENGTH_SHORT).show();
                    // After a reply, a cached copy of this consult from the shared list at
                    // position is preferred; otherwise the returned comment is put at the head of
                    // the local comment list.
                    if (mRepairLogic.getCurSharedListInfo(position)!=null
                            &&mRepairLogic.getCurSharedListInfo(position).getRepairInfos()!=null
                            &&mRepairLogic.getCurSharedListInfo(position).getRepairInfos().get(mRepairInfo.getId())!=null) {
                        mRepairInfo = mRepairLogic.getCurSharedListInfo(position).getRepairInfos().get(mRepairInfo.getId());
                    }else{
                        CommentInfo commentInfo = (CommentInfo) args[1];
                        if (mRepairInfo.getComments() == null) {
                            mRepairInfo.setComments(new ArrayList<CommentInfo>());
                        }
                        if (commentInfo != null) {
                            mRepairInfo.getComments().add(0, commentInfo);
                        }
                    }

					// The enquiry count follows the comment count here, while initData sets it
					// from applyCount, so the two paths can show different numbers.
					if (mRepairInfo != null && mRepairInfo.getComments() != null && !mRepairInfo.getComments().isEmpty()) {
						
						enquiryCount=mRepairInfo.getComments().size();
						setTextViewNumColor(mEnquiryView, greenColor, String.valueOf(enquiryCount), getString(R.string.hasenquiry));
						mListView.setVisibility(View.VISIBLE);
						// The adapter is built from the quotations, not the comments, and only
						// when none exists yet; otherwise it is refreshed.
						if (mAdapter == null) {
							mAdapter = new EnquiryAdapter(context,mRepairInfo.getQuotations());
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						enquiryCount=0;
						Toast.makeText(context, resources.getString(R.string.public_no_evaluate), Toast.LENGTH_SHORT).show();// 获取数据异常
					}
				} else {
					Toast.makeText(context, R.string.maintenance_reply_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 17:
				// The loading view is hidden for both outcomes of the detail request.
				setLoadViewVisibleOrGone(false);
				if (((String) args[0]).equals("suc")) {
					if (args[1] != null) {
						// The returned RepairInfo replaces the intent copy, so every later event
						// works on the server's version.
						mRepairInfo = (RepairInfo) args[1];
						initData();
					} else {
						// 获取数据异常
						showNodataView(null, R.string.maintenance_post_not_exist);
					}
				} else {
					showNodataView(null, R.string.maintenance_post_not_exist);
				}
				break;
	
			case 40:
				String success = (String) args[0];
				if ("suc".equals(success)) {
                    // After the reward is cancelled, a cached copy of this consult is used when
                    // one exists; otherwise the local reward is set to "0".
                    if (mRepairLogic.getCurSharedListInfo(position)!=null
                            &&mRepairLogic.getCurSharedListInfo(position).getRepairInfos()!=null
                            &&mRepairLogic.getCurSharedListInfo(position).getRepairInfos().get(mRepairInfo.getId())!=null) {
                        mRepairInfo=mRepairLogic.getCurSharedListInfo(position).getRepairInfos().get(mRepairInfo.getId());
                    }else{
                        // Without a cached copy of this consult, the local copy is changed to
                        // match the cancelled reward.
                        mRepairInfo.setReward("0");
                    }
					initData();
					Toast.makeText(context, resources.getString(R.string.consult_cancel_reward_suc), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, resources.getString(R.string.consult_cancel_reward_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 39:
				String increase_success = (String) args[0];
				if ("suc".equals(increase_success)) {
					if (mRepairLogic.getCurSharedListInfo(position)!=null
							&&mRepairLogic.getCurSharedListInfo(position).getRepairInfos()!=null
							&&mRepairLogic.getCurSharedListInfo(position).getRepairInfos().get(mRepairInfo.getId())!=null) {
						mRepairInfo=mRepairLogic.getCurSharedListInfo(position).getRepairInfos().get(mRepairInfo.getId());
					}else{
						// Without a cached copy of this consult, the added amount is folded into
						// the local reward. For example, a reward "20" plus 5 gives "25.0".
						if (!StringUtils.isEmpty(mRepairInfo.getReward())) {
							// Without a cached copy the added amount is summed with the current
							// reward, then amount is reset to 0 below so a later add starts fresh.
							amount+=Double.parseDouble(mRepairInfo.getReward());
						}
						mRepairInfo.setReward(String.valueOf(amount));
					}
					amount=0;
					initData();
					Toast.makeText(context, resources.getString(R.string.consult_increase_reward_suc), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, resources.getString(R.string.emergency_addmoney_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} else if (sender instanceof LoginLogic) {
			switch (eventID) {
			case 1:
				Integer.valueOf(args[0].toString());
				break;
			default:
				break;
			}
		}else if(sender instanceof OrderLogic){
			// args[0] is read as a String before the event is checked, for every OrderLogic event.
			String suc = (String) args[0];
				switch(eventID){
				case 3:
					
					// On "succ" the balance string in args[1] is parsed and shown in the popup; a
					// string that does not parse as a number throws here.
					if("succ".equals(suc)){
						String result = (String) args[1];
						// popTextReward is the view created in showAddMoneyPop; this result
						// updates its text.
						enableRed = Double.parseDouble(result);
						String totalRed=StringUtils.getFormatPriceMoney(String.valueOf(enableRed));
						String rewardStr=String.format(getString(R.string.consult_add_reward_info), totalRed);
						popTextReward.setText(getSpannableString(rewardStr, totalRed, context.getResources().getColor(com.renvenix.golo3.map.R.color.orange_normal), 0));
					}else{
						enableRed=0;
					}
					break;
				default:
					break;
				}
		}
	}

	/**
	 * Fills every view from mRepairInfo and is run again after each reward event and detail load;
	 * it rebuilds the quotation adapter, sets reward button visibility, poster info, car tags,
	 * place, voice, text, photos, counts, the solved state and the reward line.
	 */
	private void initData() {
		if (mRepairInfo != null) {

			/**初始化报价信息*/
			if ((mRepairInfo.getQuotations()!=null)&&mRepairInfo.getQuotations().size()>0) {
				// Both branches make a new adapter from the current quotations, so the list
				// follows the latest RepairInfo.
				if (mAdapter == null) {
					mAdapter = new EnquiryAdapter(context,mRepairInfo.getQuotations());
					mListView.setAdapter(mAdapter);
				}else {
					mAdapter = new EnquiryAdapter(context,mRepairInfo.getQuotations());
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();	
				}
			}

			acceptQuotaId=mRepairInfo.getAdopt_comment_id();
				// The reward buttons stay available only with APP_ID "122", for the consult's own
				// poster, while it is unsolved ("0") and has no adopt id.
				if (ApplicationConfig.APP_ID.equals("122")
						&&!StringUtils.isEmpty(mRepairInfo.getUid())&&mRepairInfo.getUid().equals(Singlton.getInstance(UserInfoManager.class).getUserId())
						&&"0".equals(mRepairInfo.getIs_solved())&&acceptQuotaId==null) {
					// Cancelling is offered only for a nonzero reward with no quotations yet; the
					// reward string must parse as a number or this line throws.
					if (mRepairInfo.getReward()!=null && Double.parseDouble(mRepairInfo.getReward()) != 0
							&&(mRepairInfo.getQuotations()==null || mRepairInfo.getQuotations().size()==0)) {
						mRewardDes.setVisibility(View.VISIBLE);
					}else{
						mRewardDes.setVisibility(View.GONE);
					}
					mRewardIncrease.setVisibility(View.VISIBLE);
				}else {
					mRewardIncrease.setVisibility(View.GONE);
					mRewardDes.setVisibility(View.GONE);
				}
			
			userMap = mRepairLogic.userInfos;
			String uid = mRepairInfo.getUid();
			// postUserInfo stays null when the poster is missing from the map, and then the face,
			// nick name and sex icon keep their previous content.
			postUserInfo = userMap.get(uid);
			if (postUserInfo != null) {
				String face_url = postUserInfo.getUserFace().getThumb_url();
				if (StringUtils.isEmpty(face_url)) {
					mFaceImageView.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
				} else {
					finalBitmap.display(mFaceImageView, face_url);
				}
				
				mNickView.setText(postUserInfo.getNick_name());

				// Sex "0" gets the female icon and any other value the male icon.
				mNickView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						postUserInfo.getSex().equals("0") ? context.getResources().getDrawable(R.drawable.friends_female) :
							context.getResources().getDrawable(R.drawable.friends_male), null);
			}
			// 品牌Logo
			String car_logo = mRepairInfo.getCar_logo();
			if (!StringUtils.isEmpty(car_logo)) {
				mbrandLogo.setVisibility(View.VISIBLE);
				finalBitmap.display(mbrandLogo, car_logo);
			} else {
				mbrandLogo.setVisibility(View.GONE);
			}
			//pk标识
			if(mRepairInfo.getIs_checked() == 1){
				mGoloLogo.setVisibility(View.VISIBLE);
			}else{
				mGoloLogo.setVisibility(View.GONE);
			}
			mTimeView.setText(DateUtil.formatTime(mRepairInfo.getCreated()));

			// 车型、类型信息
			String carInfo = mRepairInfo.getCar_info();
			// The tag row is hidden only when both car info and consult type are empty; otherwise
			// old tags are cleared before new ones are added.
			if (StringUtils.isEmpty(carInfo) && StringUtils.isEmpty(mRepairInfo.getConsult_type())) {
				mSerViceLayout.setVisibility(View.GONE);
			} else {
				mSerViceLayout.setVisibility(View.VISIBLE);
				mSerViceLayout.removeAllViews();
			}
			if (!StringUtils.isEmpty(carInfo)) {
				TextView txCarBrandName = new TextView(this);
				txCarBrandName.setTextSize(14);
				txCarBrandName.setTextColor(getResources().getColor(R.color.black_font_color));
				txCarBrandName.setGravity(Gravity.CENTER);
				txCarBrandName.setText(carInfo);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.rightMargin = (int) context.getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_5);
				mSerViceLayout.addView(txCarBrandName, params);
			}
			// The consult type tag is added only with APP_ID "122".
			if("122".equals(ApplicationConfig.APP_ID)){
				if(!StringUtils.isEmpty(mRepairInfo.getConsult_type())){
					setBusinessTypeView(mSerViceLayout, mRepairInfo.getConsult_type());
				}
			}

			// 定位
			String location = mRepairInfo.getPlace();
			if (!StringUtils.isEmpty(location)) {
				mAddress.setVisibility(View.VISIBLE);
				mAddress.setText(location);
			} else {
				mAddress.setVisibility(View.GONE);
			}
			// 语音文件
			if (mRepairInfo.getVoice() != null&&mRepairInfo.getVoice().size()>0) {
				voice_descrip_lyt.setVisibility(View.VISIBLE);
				if (mRepairInfo.getVoiceUrl()!=null) {
					text_voice.setText(mRepairInfo.getVoiceLong());
					voice_descrip_lyt.setClickable(true);
				}else {
					text_voice.setText("");
					voice_descrip_lyt.setClickable(false);
				}
			}else {
				voice_descrip_lyt.setVisibility(View.GONE);
			}
			// 文字描述
			String content = mRepairInfo.getContent();
			if (!TextUtils.isEmpty(content)) {
				mIssueDes.setText(content);
			} else {
				// Empty content hides the description, and nothing here makes it visible again on
				// a later call.
				mIssueDes.setVisibility(View.GONE);
			}

			setMoreImageShow(mRepairInfo);
			// applyCount is a string; a non numeric value makes parseInt throw.
			if (mRepairInfo.getApplyCount() != null) {
				enquiryCount = Integer.parseInt(mRepairInfo.getApplyCount());
			} else {
				enquiryCount= 0;
			}
			setTextViewNumColor(mEnquiryView, greenColor, String.valueOf(enquiryCount), getString(R.string.hasenquiry));
			
			/**
			 * 对问题是否已采纳进行初始化
			 */
			if(!Utils.isEmpty(mRepairInfo.getIs_solved())&&!mRepairInfo.getIs_solved().equals("0")){
				img_solved.setVisibility(View.VISIBLE);
				img_solved.setImageDrawable(consultSolved);
				mAcceptView.setVisibility(View.VISIBLE);
				adopt_div.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(acceptQuotaId)) {
					if (!acceptQuotaId.contains(",")) {
						adoptCount=1;
					}else {
						adoptCount=acceptQuotaId.split(",").length;
					}
				}else {
					adoptCount=0;
				}
				setTextViewNumColor(mAcceptView, grayColor, ""+adoptCount, getString(R.string.maintenance_adopt_count));
			}else{
				img_solved.setVisibility(View.GONE);
				// For an open consult the accept tab appears only for the poster in APP_ID "122"
				// and only when quotations exist, labelled as an accept action.
				if("122".equals(ApplicationConfig.APP_ID)&&mRepairInfo.getUid().equals(mUserManager.getUserId())
						&&mRepairInfo.getQuotations()!=null&&mRepairInfo.getQuotations().size()>0){
					mAcceptView.setVisibility(View.VISIBLE);
					adopt_div.setVisibility(View.VISIBLE);
					mAcceptView.setText(R.string.report_accept_advice);
				}else{
					mAcceptView.setVisibility(View.GONE);
					adopt_div.setVisibility(View.GONE);
				}
			}
			
			
			mHongbao.setVisibility(View.VISIBLE);
			String curReward="0";
			if (!TextUtils.isEmpty(mRepairInfo.getReward())) {
				curReward=mRepairInfo.getReward();
				// Everything from the decimal point on is dropped; for example "20.50" shows as
				// "20".
				if (curReward.indexOf(".")!=-1) {
					curReward=curReward.substring(0, curReward.indexOf("."));
				}
			}
			// 显示赏金信息，变色
			String rewardStr = String.format(resources.getString(R.string.maintain_hongbao), curReward);
			int rewardLen = rewardStr.length();
			int indexOfReward = rewardStr.indexOf(curReward);
			SpannableString sp = new SpannableString(rewardStr);
			// The orange span starts one character before the reward number and runs to the end;
			// the size span starts at the number itself.
			sp.setSpan(new ForegroundColorSpan(orangeColor), indexOfReward - 1, rewardLen,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan(sp_18), indexOfReward, rewardLen,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mHongbao.setText(sp);
			// The view count is shown with the same number highlight as the two tabs.
			setTextViewNumColor(mScancount, grayColor, String.valueOf(mRepairInfo.getLook()), getString(R.string.maintenance_scan_count));
		}
	}
	
	/**
	 * Formats res with count, paints the first occurrence of count inside the result yellow and
	 * sets the rest of the text to textColor; for example res "%s quotes" with count "3" colors
	 * characters 0 to 1.
	 */
	private void setTextViewNumColor(TextView textView, int textColor,String count,String res){
		String strQuotedPriceCount =String.format(res, count);
		SpannableStringBuilder builder = new SpannableStringBuilder(strQuotedPriceCount);
		// indexOf finds the first match, so a format whose fixed text already contains the same
		// digits would highlight that earlier text.
		int countIndex=strQuotedPriceCount.indexOf(count);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(resources.getColor(com.renvenix.golo3.map.R.color.yellow_normal));
		builder.setSpan(yellowSpan, countIndex, count.length() + countIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setTextColor(textColor);
		textView.setText(builder);
	}
	
	/**
	 * 设置要显示的图片
	 */
	private void setMoreImageShow(final RepairInfo mRepairInfo) {
		// Each image entry is a list with the thumbnail at index 0; showImg also reads the full
		// image at index 1.
		List<List<String>> images = mRepairInfo.getImage();
		int count = images == null ? 0 : images.size();
		if (count > 0) {
			showImageLayout.setVisibility(View.VISIBLE);
			showImageLayout.removeAllViews();
			// A single photo is shown as one 120 dp square instead of a grid tile.
			if (count == 1) {//一张图片的，默认为120*120的尺寸显示
				int wid = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_120);
				int hei = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_120);
				RelativeLayout.LayoutParams singleLayoutParams = new RelativeLayout.LayoutParams(wid, hei);
				ImageView singleImageView = new ImageView(this);
				singleImageView.setScaleType(ScaleType.CENTER_CROP);
				showImageLayout.addView(singleImageView, singleLayoutParams);
				List<String> single = images.get(0);
				finalBitmap.display(singleImageView, single.get(0), loadDrawable, loadDrawable);
				singleImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 显示大图，相册界面
						showImg(mRepairInfo, 0);
					}
				});
			} else {
				for (int i = 0; i < count; i++) {
					RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
							dp_80, dp_80);
					// 四张图片时每行两张，否则每行三张
					if (count == 4) {
						// Four photos are laid out two per row; for i = 3 both margins are 1 *
						// (dp_80 + dp_2), the second row and second column.
						imageViewLayoutParams.setMargins(i % 2 * (dp_80 + dp_2), 
								i / 2 * (dp_80 + dp_2), 0, 0);
					} else {
						// Other counts use three per row; for i = 4 the left margin is 1 * (dp_80
						// + dp_2) and the top margin 1 * (dp_80 + dp_2).
						imageViewLayoutParams.setMargins(i % 3 * (dp_80 + dp_2), 
								i / 3 * (dp_80 + dp_2), 0, 0);
					}
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					showImageLayout.addView(imageView, imageViewLayoutParams);

					finalBitmap.display(imageView, images.get(i).get(0),
							R.drawable.golo_other_default_image, R.drawable.golo_other_default_image);
					// The tag keeps each tile's index so its click listener opens the viewer at
					// that photo.
					imageView.setTag(i);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 显示大图，相册界面
							showImg(mRepairInfo, (Integer) v.getTag());
						}
					});
				}
				for (int j = count; j < showImageLayout.getChildCount(); j++) {
					showImageLayout.getChildAt(j).setVisibility(View.GONE);
				}
			}
		} else {
			if (showImageLayout != null) {
				showImageLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 
	 * @param repairInfo
	 * @param position
	 */
	private void showImg(RepairInfo repairInfo, int position) {
		// 组成要显示的图片list
		ArrayList<MessageObj> mesList = new ArrayList<MessageObj>();
		// Builds one MessageObj per photo with the full image at index 1 and the thumbnail at
		// index 0, so each inner list needs at least two entries, then opens the viewer at the
		// tapped position.
		for (int i = 0; i < repairInfo.getImage().size(); i++) {
			MessageObj mesObj = new MessageObj();
			mesObj.setUri(repairInfo.getImage().get(i).get(1));
			mesObj.setThumb(repairInfo.getImage().get(i).get(0));
			mesList.add(mesObj);
		}
		Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
		tmpIntent.putExtra("BUNDLE", mesList);
		tmpIntent.putExtra("IMAGEPOSITION", position);
		tmpIntent.setClass(this, ShowImageDetailActivity.class);
		startActivity(tmpIntent);
	}

	/**
	 * 设置业务、数据类型对应的显示
	 * @param mSerViceLayout
	 * @param consult_type
	 */
	private void setBusinessTypeView( PredicateLayout mSerViceLayout, String consult_type) {
		// Maps consult types "1" to "4" to a label; any other value leaves typeString empty and an
		// empty label is still added.
		String typeString="";
		if("1".equals(consult_type)){
			typeString=context.getString(R.string.tx_discover_car_group_search_car);
		}else if("2".equals(consult_type)){
			typeString=context.getString(com.renvenix.golo3.map.R.string.app_name);
		}else if("3".equals(consult_type)){
			typeString=context.getString(R.string.cargroup_infomation_tag_life);
		}else if("4".equals(consult_type)){
			typeString=context.getString(R.string.enquiry);
		}
		
		int textSize=(int) resources.getDimension(com.renvenix.golo3.map.R.dimen.sp_12);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		SpannableString span = new SpannableString(typeString);
		int textLength=typeString.length();
		// The white color and the sp_12 size apply to the whole label, drawn on the orange service
		// type background.
		span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.white)), 0,
				textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(textSize), 0, textLength,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView textView = new TextView(context);
		textView.setBackgroundColor(resources.getColor(R.color.bg_maintenance_service_type));
		textView.setPadding(WindowUtils.dip2px(10), WindowUtils.dip2px(1),
				WindowUtils.dip2px(10), WindowUtils.dip2px(1));
		textView.setTextColor(resources.getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		textView.setText(span);
		mSerViceLayout.addView(textView, params);
	}

	/*
	 * 切换后台停止播放语音
	 */
	@Override
	protected void onPause() {
		// Stops voice playback when the activity leaves the foreground.
		super.onPause();
		if(voicePlayImpl!=null){
			voicePlayImpl.stopPlay();
		}
	}

	/**
	 * Removes each listener added in onCreate from its shared logic instance, clears the bitmap
	 * memory cache and releases the voice player.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRepairLogic != null) {
			// destroy is called on the shared RepairLogic before this activity's listener is
			// removed from it.
			mRepairLogic.destroy();
			mRepairLogic.removeListener(this);
			finalBitmap.clearMemoryCache();
		}
		if (mLoginLogic != null) {
			mLoginLogic.removeListener(this);
		}
		if (mOrderLogic != null) {
			mOrderLogic.removeListener(this);
		}
		if (voicePlayImpl != null) {
			voicePlayImpl.onDestory();
		}
	}



	/**
	 * Reloads the consult only when the accept screen answered request 10 with RESULT_OK and
	 * "adopted" set to true; event 17 then refreshes every view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null&&requestCode==10&& resultCode==Activity.RESULT_OK) {
			boolean isAdopted=data.getBooleanExtra("adopted", false);
			if (isAdopted) {
				setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
				mRepairLogic.getMaintenanceDetails(mRepairInfo.getId());
			}
		}
	}
}
