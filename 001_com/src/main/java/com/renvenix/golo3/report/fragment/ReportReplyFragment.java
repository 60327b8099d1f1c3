/*
 * Shows the replies to one problem report and lets the viewer switch between all replies and
 * accepted ones, reply to or accept a reply, and add to or cancel the report's reward. User
 * actions call ReportReplyLogic, ActivityLogic or OrderLogic, and their results come back later
 * through onMessageReceive, keyed by event number, or through the separate listener field for the
 * red-pack balance. Shared fields carry state between those callbacks: mIsAcceptList picks which
 * list a refresh reloads, index and isLoadMore decide whether a reply page replaces or extends
 * commentInfoList, and isCancel tells the reward-change result whether to add to the shown amount
 * or zero it. The host must be MyReportAndReplyActivity, which feeds back picked images and
 * push-message refreshes.
 */
package com.renvenix.golo3.report.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.event.logic.ActivityLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.event.adapter.CommentAdapter;
import com.renvenix.golo3.interfaces.car.report.logic.ReportReplyLogic;
import com.renvenix.golo3.interfaces.car.report.model.ReportProblemDetailResult;
import com.renvenix.golo3.interfaces.event.model.EventCommentInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.report.activity.MyReportAndReplyActivity;
import com.renvenix.golo3.report.activity.ReportAcceptChoiceActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.EventCommentPop;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class ReportReplyFragment extends BaseFragment implements KJRefreshListener, PropertyListener,
		CommentAdapter.OnItemClickListen, EventCommentPop.onSubmitCommentListener,
		MyReportAndReplyActivity.ImageBackInstener, View.OnClickListener, MyReportAndReplyActivity.ReportRefreshPushMsg {

	private LinearLayout layoutAccept;
	private KJListView kjListView;
	private LinearLayout mBody;
	private ActivityLogic mLogic;
	/**
	 * True while a pull-up load is pending, so events 10 and 14 append the incoming page instead
	 * of replacing the list.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page number of the reply list, starting at 1; onLoadMore increments it before requesting,
	 * and detail loads and refreshes reset it to 1.
	 */
	private int index = 1;
	/**
	 * Identifies the report in every request made here; it stays null if the arguments carry no
	 * WebViewEntity.
	 */
	private String post_id;
	private EventCommentInfo replyCommentInfo;
	private UserInfo replyUserInfo;
	private FinalBitmap bitmapUtis;
	private CommentAdapter commentAdapter;
	/**
	 * Backs the accepted-replies tab and is filled by event 14.
	 */
	private List<EventCommentInfo> acceptCommentInfos = new ArrayList<EventCommentInfo>();
	private LinearLayout mNoDateView;
	private EventCommentPop commentPop;
	private TextView mRefresh;
	/**
	 * When true, isShowNoData hides the body and shows the empty-data view; only event 11 sets it.
	 */
	private boolean mNodate;
	private TextView mAcceptButton;
	private TextView mReplyButton;
	/**
	 * Backs the all-replies tab; event 11 replaces its content, and event 10 replaces or appends
	 * depending on isLoadMore.
	 */
	private List<EventCommentInfo> commentInfoList = new ArrayList<EventCommentInfo>();
	private TextView tvMoney;
	private Drawable drawable;
	private ImageView userImage;
	private TextView tvNickName;
	private TextView tvDescrib;
	private FrameLayout layoutMoney;
	private UserInfoManager mUserInfoManager;
	/*** 赏金 **/
	private Button add;
	/*** 取消悬赏 **/
	private Button cancel;
	/***
	 * 消息
	 */
	private LinearLayout layoutMessage;
	private TextView tvMessage;

	/**
	 * Counts shown on the two tab buttons; mAcceptCount is the number of comma-separated ids in
	 * acceptId.
	 */
	private int mReplyCount;
	private int mAcceptCount;
	String acceptId;
	/*** 车辆ID */
	private String mCarId;
	/**
	 * Selects the current tab, so refreshes and the retry link reload either the accept list or
	 * the full detail.
	 */
	private boolean mIsAcceptList;

	private OrderLogic orderLogic;
	PopupWindow popupWindow;


	/**
	 * Set true before an added reward is sent and false before a cancel, so event 18 either adds
	 * the returned amount to the shown reward or shows zero.
	 */
	private boolean isCancel = false;
	/**
	 * Red-pack balance in whole units, truncated from the balance reply; the preset amount buttons
	 * clamp their choice to it.
	 */
	private int redAccount;
	private static final int CHANGE = 1;
	/**
	 * True while no reply has been accepted; the accept button then opens the choice screen
	 * instead of the accept list.
	 */
	private boolean mEnterChoice = true;
	private ReportReplyLogic reportReplyLogic;
	Handler handler = null;

	/**
	 * Inflates the layout without a parent and wires everything in initViews, which also sends the
	 * first detail and balance requests.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_reply_activity, null);
		initViews(view);
		return view;
	}

	/**
	 * Unregisters this fragment from each logic object before the fragment goes away, so later
	 * events do not reach the views of a destroyed fragment; reportReplyLogic also gets its
	 * onDestory call.
	 */
	@Override
	public void onDestroy() {
		if (null != reportReplyLogic) {
			reportReplyLogic.removeListener(this);
			reportReplyLogic.onDestory();
		}
		if (null != mLogic) {
			mLogic.removeListener(this);
		}
		if (null != orderLogic) {
			orderLogic.removeListener(listener);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and the matching onPageEnd in onPause bracket the time this screen is
		// visible for Baidu Mobile Statistics.
		StatService.onPageStart(getActivity(), ReportReplyFragment.class.getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), ReportReplyFragment.class.getName());
	}
	/**
	 * Both casts throw ClassCastException if the host is not MyReportAndReplyActivity; they
	 * register this fragment for picked-image and push-message callbacks.
	 */
	private void initViews(View view) {
		((MyReportAndReplyActivity)getActivity()).setImageBackInstener(this);
		((MyReportAndReplyActivity)getActivity()).setReportRefreshPushMsg(this);
		drawable = getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head);
		kjListView = (KJListView) view.findViewById(R.id.report_reply_kj_listview);
		kjListView.setOnRefreshListener(this);
		kjListView.setPullRefreshEnable(true);
		kjListView.setPullLoadEnable(true);
		bitmapUtis = new FinalBitmap(getActivity());
		commentAdapter = new CommentAdapter(getActivity(), this, bitmapUtis, true);
		kjListView.setAdapter(commentAdapter);
		mReplyButton = (TextView) view.findViewById(R.id.reply);
		mAcceptButton = (TextView) view.findViewById(R.id.accept);
		mReplyButton.setOnClickListener(this);
		mAcceptButton.setOnClickListener(this);

		layoutMoney = (FrameLayout) view.findViewById(R.id.report_offer_reward_content);
		layoutAccept = (LinearLayout) view.findViewById(R.id.report_accept_reply_content);

		tvMoney = (TextView) view.findViewById(R.id.report_offer_reward_price);
		tvNickName = (TextView) view.findViewById(R.id.report_accept_user_nickname);
		tvDescrib = (TextView) view.findViewById(R.id.report_accept_user_descirb);
		userImage = (ImageView) view.findViewById(R.id.report_accept_user_head_image);

		add = (Button) view.findViewById(R.id.add);
		add.setOnClickListener(this);
		cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		layoutMessage = (LinearLayout) view.findViewById(R.id.tips_layout);
		tvMessage = (TextView) view.findViewById(R.id.message_text);
		layoutMessage.setOnClickListener(this);

		reportReplyLogic = ReportReplyLogic.getInstance(getActivity());
		// Subscribes to the five reportReplyLogic events handled in onMessageReceive: 10 is a
		// reply page, 11 the report detail, 12 an accept result, 14 the accept list and 18 a
		// reward change.
		reportReplyLogic.addListener(this, new int[] { 18, 10, 11, 12, 14 });
		mUserInfoManager = Singlton.getInstance(UserInfoManager.class);
		mNoDateView = (LinearLayout) view.findViewById(com.renvenix.general.lib.R.id.no_data_layout);
		mRefresh = (TextView) view.findViewById(R.id.addRecordText);
		mBody = (LinearLayout) view.findViewById(R.id.reply_body);
			// ActivityLogic reports only event 20 here, the outcome of a posted reply.
			if (null == mLogic) {
				mLogic = ActivityLogic.getInstance(getActivity());
			}
			mLogic.addListener(this, new int[] { 20 });

			// getArguments must be non-null; when no WebViewEntity is stored, post_id and mCarId
			// stay null.
			WebViewEntity webViewEntity = (WebViewEntity) getArguments().getSerializable(WebViewEntity.class.getName());
			if (webViewEntity != null) {
				post_id = webViewEntity.getPost_id();
				mCarId = webViewEntity.getCar_id();
			}
			// The first detail request goes out before the balance request, and both answers
			// arrive later through listeners.
			getReportDetail();

			// 赏金相关
			orderLogic = Singlton.getInstance(OrderLogic.class);
			// If Singlton holds no OrderLogic yet, one is created and stored so later lookups
			// return the same instance.
			if (null == orderLogic) {
				orderLogic = new OrderLogic(getActivity());
				Singlton.setInstance(orderLogic);
			}
			// The separate listener field, not this fragment, receives event 3 with the balance
			// and fills enableRed and redAccount.
			orderLogic.addListener(listener, 3);
			orderLogic.getMyRedPackSum();
			// The retry link on the empty-data view reloads whichever tab is current.
			mRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mIsAcceptList)
					{
						getAcceptList();//保证刷新
					}
					else
					{
						getReportDetail();
					}
				}

			});

	}
	
	  /**
	   * Colors str2.length() characters starting where the car_record_money text occurs in str, or
	   * at offset 0 if it does not occur; a textSize above 0 also enlarges that run except its
	   * first character. For example, with str2 "150" and the money text at offset 5, the color
	   * covers 5 to 8 and the size span 6 to 8. The only caller passes 0, so no size span is
	   * applied.
	   */
	  private SpannableString getSpannableString(String str,String str2,int colorid,int textSize){
	    	int indexColor=str2.length();
	    	int indexReward=0;
	    	if(str.contains(getActivity().getResources().getString(R.string.car_record_money)))
	    		indexReward=str.indexOf(getActivity().getResources().getString(R.string.car_record_money));
	    	SpannableString sp= new SpannableString(str);
	    	sp.setSpan(new ForegroundColorSpan(colorid), indexReward, indexReward+indexColor,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	if(textSize>0)
	    	sp.setSpan(new AbsoluteSizeSpan((int) getActivity().getResources().getDimension(com.renvenix.golo3.map.R.dimen.sp_18)),indexReward+1, indexReward+indexColor,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	return sp;
	    } 

	@Override
	public void onRefresh() {
		onRefreshMethod();
	}

	/**
	 * Resets paging to the first page and reloads the current tab. Any progress dialog is closed
	 * first, and pull-to-refresh stays disabled until event 11 or 14 re-enables it, which blocks a
	 * second pull while a request is pending.
	 */
	private void onRefreshMethod() {
		index = 1;
		isLoadMore = false;
		GoloProgressDialog.dismissProgressDialog(getActivity());
		if(mIsAcceptList)
		{
			getAcceptList();
		}
		else
		{
			getReportDetail();
		}
		kjListView.setPullRefreshEnable(false);
	}

	/**
	 * The accept list is fetched whole, so a pull-up there only stops the loading indicator and
	 * reports that there is no more data. For replies it requests the next page, for example page
	 * 2 after page 1, and event 10 then appends it.
	 */
	@Override
	public void onLoadMore() {
		if (mIsAcceptList) {
			isLoadMore = false;
			kjListView.stopRefreshData();
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), R.string.emergency_no_mine_nomore, Toast.LENGTH_SHORT).show();
			}
			return;
		} else {
			isLoadMore = true;
			index++;
			GoloProgressDialog.dismissProgressDialog(getActivity());
			reportReplyLogic.getReplyList(post_id, index);
		}
		kjListView.setPullRefreshEnable(false);

	}

	/**
	 * Dispatches results by event id. Events 10, 11 and 14 carry the payload in args[0] and "suc"
	 * or "fail" in args[1], while events 12, 18 and 20 put the status in args[0]. Each
	 * list-loading branch stops the list indicator and re-enables pull-to-refresh before it checks
	 * the result.
	 */
	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		switch (eventID) {
		case 3:
			// Balance result: args[1] is parsed as a decimal and truncated, so "12.8" becomes 12.
			if (args.length > 1) {
				if (args[0].equals("succ")) {
					redAccount = (int) Double.parseDouble(String.valueOf(args[1].toString()));
				} else if (args[0].equals("failed")) {
					redAccount = 0;
				}
			}
			break;
		case 10:
			kjListView.stopRefreshData();
			kjListView.setPullRefreshEnable(true);
			if (getActivity() != null && !getActivity().isFinishing()) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
			}
			if (args.length > 1) {
				if (args[1].equals("suc")) {
					// Load-more appends the new page to the existing replies; an empty page only
					// shows the no-more toast, and index keeps its incremented value.
					if (isLoadMore) {
						if (args[0] != null && ((List<EventCommentInfo>) args[0]).size() > 0) {
							commentInfoList.addAll((List<EventCommentInfo>) args[0]);
							commentAdapter.setIsAcceptList(false);
							commentAdapter.setData(commentInfoList);
						} else {
							if (getActivity() != null && !getActivity().isFinishing()) {
								Toast.makeText(getActivity(), R.string.emergency_no_mine_nomore, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// A first-page load replaces the replies only when the page is non-empty,
						// so an empty answer leaves the previous list on screen.
						if (args[0] != null && ((List<EventCommentInfo>) args[0]).size() > 0) {
							commentInfoList.clear();
							commentInfoList.addAll((List<EventCommentInfo>) args[0]);
							commentAdapter.setIsAcceptList(false);
							commentAdapter.setData(commentInfoList);
						}
					}
				} else if (args[1].equals("fail")) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 11:
			kjListView.stopRefreshData();
			kjListView.setPullRefreshEnable(true);
			if (getActivity() != null && !getActivity().isFinishing()) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
			}
			if (args.length > 1) {
				if (args[1].equals("suc")) {
					// Success shows the body even before the payload is checked.
					mNodate = false;
					isShowNoData();
					if (args[0] != null) {
						ReportProblemDetailResult result = (ReportProblemDetailResult) args[0];
						List<EventCommentInfo> datas = result.getCommentInfos();
						// With at least one reply, the cancel-reward button is hidden and the list
						// is replaced; with none, the list is left as it was and cancellation is
						// offered.
						if (datas != null && datas.size() > 0) {
							cancel.setVisibility(View.GONE);
							commentInfoList.clear();
							commentInfoList.addAll(datas);
						} else {
							cancel.setVisibility(View.VISIBLE);
						}
						boolean isFind = false;
						if (result.getAcceptAdviceResult() != null) {
							// The reward text is parsed as a float and shown truncated, so "30.5"
							// displays as 30; a missing or zero reward shows 0 and hides the
							// cancel button. A non-numeric string makes Float.valueOf throw.
							float moneyResult = 0;
							String money = result.getAcceptAdviceResult().getReportInfo() != null
									? result.getAcceptAdviceResult().getReportInfo().getMoney() : null;
							if (!StringUtils.isEmpty(money)) {
								moneyResult = Float.valueOf(money);
							}
							if (moneyResult > 0) {
								tvMoney.setText(String.valueOf((int) moneyResult));
							} else {
								tvMoney.setText("0");
								cancel.setVisibility(View.GONE);
							}
							if (result.getAcceptAdviceResult().getReportInfo() != null) {
								mReplyCount = result.getAcceptAdviceResult().getReportInfo().getReportReplyCount();
								// accept_id holds the accepted reply ids joined by commas, so
								// "12,34" gives two ids and mAcceptCount 2; any non-empty value
								// marks the report as having accepted replies.
								acceptId = result.getAcceptAdviceResult().getReportInfo().getAccept_id();
								if (!CommonUtils.isEmpty(acceptId)) {
									if (acceptId.contains(",")) {
										ids = acceptId.split(",");
									} else {
										ids = new String[] { acceptId };
									}
									isFind = true;
									mAcceptCount = ids.length;
								}
							}
						}
						// With accepted replies the accept button goes straight to the accept
						// list; otherwise it opens the choice screen and the accept summary area
						// is hidden.
						if (isFind) {
							mEnterChoice = false;
							commentAdapter.setDataRefeash(commentInfoList, false);
						} else {
							mEnterChoice = true;
							commentAdapter.setDataRefeash(commentInfoList, false);
							layoutAccept.setVisibility(View.GONE);
						}
						// setDetailList then redraws both tab labels from the counts just read.
						setDetailList();

					}
				} else if (args[1].equals("fail")) {
					// On failure, the empty-data view is shown together with the toast, and only
					// while the activity is alive.
					mNodate = true;
					if (getActivity() != null && !getActivity().isFinishing()) {
						Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
						isShowNoData();
					}
				}
			}
			break;
		case 12:
			if (getActivity() != null && !getActivity().isFinishing()) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
			}
			// The accept succeeded, so the current tab is reloaded from page 1 to show the new
			// accept state.
			if (args[0].toString().equals("suc")) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), getString(R.string.report_accept_advice_succ), Toast.LENGTH_SHORT).show();
				}
				onRefreshMethod();
			} else {
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), getString(R.string.report_accept_advice_failed), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case 14:
			kjListView.stopRefreshData();
			kjListView.setPullRefreshEnable(true);
			if (getActivity() != null && !getActivity().isFinishing()) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
			}
			// Uses the same append-or-replace handling as event 10, but fills acceptCommentInfos
			// and switches the adapter into accept mode.
			if (args.length > 1) {
				if (args[1].equals("suc")) {
					if (isLoadMore) {
						if (args[0] != null && ((List<EventCommentInfo>) args[0]).size() > 0) {
							acceptCommentInfos.addAll((List<EventCommentInfo>) args[0]);
							commentAdapter.setIsAcceptList(true);
							commentAdapter.setData(acceptCommentInfos);
						} else {
							if (getActivity() != null && !getActivity().isFinishing()) {
								Toast.makeText(getActivity(), R.string.emergency_no_mine_nomore, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						if (args[0] != null && ((List<EventCommentInfo>) args[0]).size() > 0) {
							acceptCommentInfos.clear();
							acceptCommentInfos.addAll((List<EventCommentInfo>) args[0]);
							commentAdapter.setIsAcceptList(true);
							commentAdapter.setData(acceptCommentInfos);
						}
					}
				} else if (args[1].equals("fail")) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						Toast.makeText(getActivity(), R.string.get_data_failure, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 18:
			if (getActivity() != null && !getActivity().isFinishing()) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
			}
			if (args.length > 1) {
				// args[0] is the status, and args[1] is the changed amount or, on failure, an
				// error code; on success the balance is re-requested so the add-reward limit stays
				// current.
				if (args[0].equals("suc")) {
					orderLogic.getMyRedPackSum();
					if (!StringUtils.isEmpty(args[1].toString())) {
						float money = Float.parseFloat(args[1].toString());
						float price = 0;
						String price2 = tvMoney.getText().toString();
						if (!StringUtils.isEmpty(price2)) {
							price = Float.parseFloat(price2);
						}
						// After an add, the returned amount is added to the shown reward (30 shown
						// plus 20 gives 50), and cancelling stays possible only while there are no
						// replies; after a cancel the reward shows 0.
						if (isCancel) {
							tvMoney.setText(String.valueOf((int) (price + money)));
							if (commentInfoList != null && commentInfoList.size() > 0) {
								cancel.setVisibility(View.GONE);
							} else {
								cancel.setVisibility(View.VISIBLE);
							}
						} else {
							tvMoney.setText("0");
							cancel.setVisibility(View.GONE);
						}
						// An amount of exactly "0" comes from the cancel request, so it gets the
						// cancel toast instead of the success one.
						if (args[1].toString().equals("0")) {
							Toast.makeText(getActivity(), getString(R.string.group_activity_string_cancel), Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getActivity(), getString(R.string.friends_add_friends_success), Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (args[0].equals("fail")) {
					// Error code "10001" is reported as an amount that is too large; any other
					// failure shows a generic toast.
					if (args[1].equals("10001")) {
						Toast.makeText(getActivity(), getString(R.string.input_amount_too_much), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.toast_failed), Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 20:
			// A posted reply succeeded, so paging is reset and the report detail is reloaded to
			// include it.
			if (args[0].toString().equals("suc")) {
				GoloProgressDialog.dismissProgressDialog(getActivity());
				isLoadMore = false;
				index = 1;
				GoloProgressDialog.dismissProgressDialog(getActivity());
				getReportDetail();
			} else {
				GoloProgressDialog.dismissProgressDialog(getActivity());
				Toast.makeText(getActivity(), R.string.maintenance_reply_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws both tab labels with their counts highlighted and marks the current tab's
	 * background. Only the replies tab also pushes commentInfoList into the adapter, because event
	 * 14 sets the accept list. When no reply is accepted, the accept label is replaced by the
	 * plain accept-advice text and the add-reward button is shown.
	 */
	private void setDetailList() {
		int contentSize = commentInfoList.size();
		if (mIsAcceptList) {
			setReplyNumColor(mAcceptButton, com.renvenix.golo3.map.R.color.gray_text_color, com.renvenix.golo3.map.R.color.yellow_normal,
					R.string.maintenance_adopt_count, mAcceptCount + "");
			setReplyNumColor(mReplyButton, com.renvenix.golo3.map.R.color.gray_text_color, com.renvenix.golo3.map.R.color.yellow_normal,
					R.string.maintenance_reply_count, mReplyCount + "");
			mAcceptButton.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_pres);
			mReplyButton.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_def);
		} else {
			setReplyNumColor(mReplyButton, com.renvenix.golo3.map.R.color.gray_text_color, com.renvenix.golo3.map.R.color.yellow_normal,
					R.string.maintenance_reply_count, mReplyCount + "");
			setReplyNumColor(mAcceptButton, com.renvenix.golo3.map.R.color.gray_text_color, com.renvenix.golo3.map.R.color.yellow_normal,
					R.string.maintenance_adopt_count, mAcceptCount + "");
			mAcceptButton.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_def);
			mReplyButton.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_pres);
			commentAdapter.setIsAcceptList(false);
			commentAdapter.setData(commentInfoList);
		}
		if (mAcceptCount == 0) {
			mAcceptButton.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.green_press));
			mAcceptButton.setText(R.string.report_accept_advice);
			add.setVisibility(View.VISIBLE);
		} else {
			add.setVisibility(View.GONE);
		}

	}

	/**
	 * ID接受回复用逗号分隔
	 */
	String[] ids = null;

	/**
	 * Formats the label with the count and colors the first occurrence of the count text; count
	 * "12" found at offset 4 gives a span from 4 to 6. If the template itself contains those
	 * digits earlier, that earlier run is colored instead.
	 */
	private void setReplyNumColor(TextView textView, int backColorId, int countColorId, int stringId, String count) {
		textView.setTextColor(getResources().getColor(backColorId));
		String strQuotedPriceCount = String.format(getString(stringId), count);
		SpannableStringBuilder builder = new SpannableStringBuilder(strQuotedPriceCount);
		int replyCountIndex = strQuotedPriceCount.indexOf(count);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(countColorId)), replyCountIndex, replyCountIndex
				+ count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * Parses each id string through Utils.parserString2Number and stops at the first one that
	 * equals id; an empty array gives false.
	 */
	private boolean contain(String[] ids, long id) {
		boolean istrue = false;
		for (int j = 0; j < ids.length; j++) {
			long getid = Utils.parserString2Number(ids[j], Long.class, 0L).longValue();
			if (getid == id) {
				istrue = true;
				break;
			} else {
				istrue = false;
			}
		}
		return istrue;
	}

	/**
	 * Copies each non-null field of the reply at position isFind into a new EventCommentInfo
	 * flagged as accepted. The ContentStr value goes into content_type and overrides the plain
	 * content_type copied earlier. An index outside commentInfoList throws
	 * IndexOutOfBoundsException.
	 */
	private void singlereply(int isFind) {
		EventCommentInfo commentInfo = new EventCommentInfo();
		if (null != commentInfoList.get(isFind).getToUserInfo())
			commentInfo.setToUserInfo(commentInfoList.get(isFind).getToUserInfo());
		if (null != commentInfoList.get(isFind).getUserInfo())
			commentInfo.setUserInfo(commentInfoList.get(isFind).getUserInfo());
		if (null != commentInfoList.get(isFind).getTo_user())
			commentInfo.setTo_user(commentInfoList.get(isFind).getTo_user());
		if (null != commentInfoList.get(isFind).getContent())
			commentInfo.setContent(commentInfoList.get(isFind).getContent());
		if (null != commentInfoList.get(isFind).getContent_type())
			commentInfo.setContent_type(commentInfoList.get(isFind).getContent_type());
		if (null != commentInfoList.get(isFind).getData_id())
			commentInfo.setData_id(commentInfoList.get(isFind).getData_id());
		if (null != commentInfoList.get(isFind).getImage())
			commentInfo.setImage(commentInfoList.get(isFind).getImage());
		if (null != commentInfoList.get(isFind).getShare_id())
			commentInfo.setShare_id(commentInfoList.get(isFind).getShare_id());
		if (null != commentInfoList.get(isFind).getTo_uid())
			commentInfo.setTo_uid(commentInfoList.get(isFind).getTo_uid());
		if (null != commentInfoList.get(isFind).getUid())
			commentInfo.setUid(commentInfoList.get(isFind).getUid());
		if (null != commentInfoList.get(isFind).getId())
			commentInfo.setId(commentInfoList.get(isFind).getId());
		if (null != commentInfoList.get(isFind).getContentStr())
			commentInfo.setContent_type(commentInfoList.get(isFind).getContentStr());
		if (null != commentInfoList.get(isFind).getCreated())
			commentInfo.setCreated(commentInfoList.get(isFind).getCreated());
		commentInfo.setIsAccept(true);

	}

	/**
	 * Toggles between the empty-data view and the body according to mNodate, so exactly one of the
	 * two is visible.
	 */
	private void isShowNoData() {
		if (mNodate) {
			mNoDateView.setVisibility(View.VISIBLE);
			mBody.setVisibility(View.GONE);
		} else {
			mBody.setVisibility(View.VISIBLE);
			mNoDateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the clicked reply and its author first, because the reply popup and the accept dialog
	 * both read them later. Replying needs a logged-in user; otherwise the login screen opens and
	 * no popup is created.
	 */
	@Override
	public void onItemClick(View view, int position) {
		replyCommentInfo = (EventCommentInfo) commentAdapter.getItem(position);
		replyUserInfo = replyCommentInfo.getUserInfo();
		switch (view.getId()) {
		case R.id.reply:
			if (!mUserInfoManager.checkIsLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				commentPop = new EventCommentPop(getActivity());
				commentPop.setListener(this);
			}
			break;
		case R.id.accept_reply:
			acceptReplyDialog();
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before accepting the stored reply; the outcome returns as event 12.
	 */
	private void acceptReplyDialog() {
		SuggestedDialog suggestedDialog = new SuggestedDialog(getActivity(), dialogListener);
		suggestedDialog.show();
		suggestedDialog.setTitle(getString(R.string.report_accept_advice_dialog_text));
		suggestedDialog.setSubmitButton(getString(R.string.confirm), 1);
		suggestedDialog.setCancelButton(getString(R.string.gre_cancel));

	}

	SuggestedDialog.DialogListener dialogListener = new SuggestedDialog.DialogListener() {

		@Override
		public void onSumit(int id) {
			// Uses the reply stored by onItemClick, and its id is turned into a string by
			// concatenation.
			reportReplyLogic.acceptAdvice(post_id, replyCommentInfo.getId() + "");
		}

		@Override
		public void onClose() {

		}

		@Override
		public void onCancel() {

		}

	};

	/**
	 * Posts the reply against the clicked comment's data id with its author as the target; the
	 * progress dialog stays up until event 20 closes it.
	 */
	@Override
	public void onSubmit(String content, List<String> paths) {
		GoloProgressDialog.showProgressDialog(getActivity(), com.renvenix.golo3.map.R.string.string_loading);
		mLogic.reply(replyCommentInfo.getData_id() + "", content, mLogic.convertElementToList(paths), replyUserInfo, 1);
	}

	/**
	 * Forwards images picked in the host activity to the reply popup; commentPop is set only after
	 * a reply click, so it is null before then.
	 */
	@Override
	public void imageBack(List<ImgThumbBean> imgs) {
		commentPop.addImage(imgs);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accept:
			// With no accepted reply yet, the choice screen opens only if there are replies to
			// choose from; its success callback, set through a static setter, switches to the
			// accept list.
			if (mEnterChoice) {
				if (mReplyCount == 0) {
					Toast.makeText(getActivity(), getString(R.string.no_accepted_list), Toast.LENGTH_SHORT).show();
					
				} else {
					Intent intent = new Intent(getActivity(), ReportAcceptChoiceActivity.class);
					ReportAcceptChoiceActivity.setAccepterListener(new ReportAcceptChoiceActivity.AccepterListener() {
						@Override
						public void onAcceptfail() {

						}

						@Override
						public void onAcceptSuccess() {
							mEnterChoice = false;
							mIsAcceptList = true;
							acceptCommentInfos.clear();
							getAcceptList();
						}
					});
					intent.putExtra("post_id", post_id);
					startActivity(intent);
				}
				
			} else {
				// Accepted replies already exist, so the accept list is shown directly after the
				// old entries are cleared.
				mIsAcceptList = true;
				acceptCommentInfos.clear();
				getAcceptList();
			}

			break;
		case R.id.cancel:
			SuggestedDialog dialog = new SuggestedDialog(getActivity(), 0, new SuggestedDialog.DialogListener() {

				@Override
				public void onSumit(int id) {
					// isCancel false makes event 18 show a zero reward, and the request sets the
					// reward to "0".
					isCancel = false;
					reportReplyLogic.changeReward(post_id, "0", "1");
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onClose() {

				}
			});
			dialog.show();
			dialog.setTitle(R.string.consult_cancel_reward_info);
			dialog.setCancelButton(R.string.cancle);
			dialog.setSubmitButton(R.string.maintenance_record_ok, 1);
			break;
		case R.id.tips_layout:
			// Hides the banner text, clears the stored push counts for this car and report, and
			// reloads the current tab.
			tvMessage.setVisibility(View.GONE);
			Singlton.getInstance(ProblemReportPushMsg.class).clearMsgCount4PostId(mCarId,post_id);
			onRefreshMethod();
			break;
		// Switching back to the replies tab reloads the whole detail instead of reusing the cached
		// list.
		case R.id.reply:
			mIsAcceptList = false;
			getReportDetail();
			break;
		case R.id.btnCancel:
			popupWindow.dismiss();
			break;
		// Re-requests the balance so the dialog title and amount limit update when it arrives,
		// then opens the add-reward popup at once with the balance known so far.
		case R.id.add:
			orderLogic.getMyRedPackSum();
			setMoney();
			break;
		}

	}
	
    /**
     * Highlights the accept tab right away; the list itself arrives as event 14.
     */
    private void getAcceptList()
    {
    	mAcceptButton.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_pres);
		mReplyButton.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_def);
		reportReplyLogic.getReplyAcceptList(post_id);
    }

	/**
	 * Always fetches the full report detail and resets paging; the answer arrives as event 11.
	 */
	private void getReportDetail() {
		index = 1;
		reportReplyLogic.getProblemReportDetail(post_id);
	}

	/**
	 * Builds a full-screen popup with preset amount buttons, a free amount field, and confirm and
	 * cancel buttons; the cancel button routes to this fragment's onClick, which dismisses the
	 * popup.
	 */
	private void setMoney() {
		View popupView = getActivity().getLayoutInflater().inflate(R.layout.report_reward_change_d, null);
		final EditText priceText = (EditText) popupView.findViewById(R.id.etxtContent);
		final View popupView1 = popupView;
		RadioGroup money = (RadioGroup) popupView.findViewById(R.id.money);
		Button cancel = (Button) popupView.findViewById(R.id.btnCancel);
		Button sure = (Button) popupView.findViewById(R.id.btnSure);
		title = (TextView) popupView.findViewById(com.renvenix.golo3.map.R.id.title);
		title.setText((String.format(getActivity().getString(R.string.consult_add_reward_info), String.valueOf((int) enableRed))));

		cancel.setOnClickListener(this);

		money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button's tag holds its amount. An amount above redAccount shows a
				// limit toast and puts the whole balance in the field instead, so tag 50 with a
				// balance of 30 gives 30.
				String tag = ((RadioButton) popupView1.findViewById(group.getCheckedRadioButtonId())).getTag().toString();
				int addPrice = Integer.valueOf(tag);
				if (addPrice > redAccount) {
					Toast.makeText(getActivity(), R.string.hongbao_use_over_limit, Toast.LENGTH_LONG).show();
					priceText.setText(String.valueOf(redAccount));
				} else {
					priceText.setText(tag);
				}
			}
		});

		priceText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Limits input to two decimals: "12.345" has three digits after the point at index
				// 2, so it is cut to "12.34" and the cursor moves to the end. Each setText
				// re-enters this watcher, which stops once the text passes every check.
				if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					priceText.setText(s);
					priceText.setSelection(s.length());
				}
				// A lone "." becomes "0." with the cursor placed after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					priceText.setText(s);
					priceText.setSelection(2);
				}
				// A leading zero may only be followed by a point, so "05" collapses back to "0".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						priceText.setText(s.subSequence(0, 1));
						priceText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field sends 0. The amount goes out as a float string such as "20.0",
				// and isCancel true makes event 18 add it to the shown reward.
				Float price = 0.0f;
				String addPirce1 = priceText.getText().toString();
				if (!StringUtils.isEmpty(addPirce1)) {
					price = price + Float.parseFloat(addPirce1);
				}
				isCancel = true;
				reportReplyLogic.changeReward(post_id, price + "", "1");
				popupWindow.dismiss();

			}
		});

		// Any popup already held is dismissed and replaced, so popupWindow refers to one reward
		// popup at most.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		} else {
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		}
		// ADJUST_RESIZE shrinks the popup when the soft keyboard opens, so the amount field stays
		// in view.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		// Focusable so the EditText can take input from the soft keyboard.
		popupWindow.setFocusable(true);
		// add only supplies the window token; the popup is placed at offset 0,0 and fills the
		// window.
		popupWindow.showAtLocation(add, Gravity.NO_GRAVITY, 0, 0);

		popupWindow.update();
	}

	/** 赏金金额 */
	private double enableRed = 0;
	/**
	 * Set by setMoney so the balance listener can rewrite the popup title; null until the popup is
	 * first built.
	 */
	TextView title;

	/**
	 * Handles only OrderLogic event 3, the red-pack balance, where args[1] holds the balance as
	 * text on "succ". The title is rewritten only when the fragment is attached and the popup
	 * exists, and getSpannableString colors the balance run; a failure zeroes both balances.
	 */
	private PropertyListener listener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			if (sender instanceof OrderLogic) {
				String suc = (String) args[0];
				switch (eventID) {
				case 3:
					if ("succ".equals(suc)) {
						String result = (String) args[1];
						enableRed = Double.parseDouble(result);
						if (isAdded()) {
							String totalRed = String.valueOf((int) enableRed);
							String rewardStr = String.format(getString(R.string.consult_add_reward_info), totalRed);
							if (title != null) {
								title.setText(getSpannableString(rewardStr, totalRed, getActivity().getResources()
									.getColor(R.color.bg_maintenance_service_type), 0));
							}
						}
						// redAccount gets the same balance truncated to whole units, so "45.9"
						// gives 45.
						redAccount = (int) Double.parseDouble(String.valueOf(args[1].toString()));
					} else {
						enableRed = 0;
						redAccount = 0;
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Shows the new-message banner, with the count highlighted in white, whenever the host reports
	 * any unread push messages, and hides it when the count is zero or the host has no push data.
	 */
	@Override
	public void refreshPushMsg() {
		int count = 0;
		if(((MyReportAndReplyActivity)getActivity()).getReportPushMsg()!=null)
			count = ((MyReportAndReplyActivity)getActivity()).getReportPushMsg().getAllCount();
		if (count > 0) {
			tvMessage.setText(Utils.getColorSpannBuilder(getResources().getColor(R.color.white),
					String.format(getString(R.string.you_have_share_new_message), count), count + ""));
			layoutMessage.setVisibility(View.VISIBLE);
		} else {
			layoutMessage.setVisibility(View.GONE);
		}
	}

}
