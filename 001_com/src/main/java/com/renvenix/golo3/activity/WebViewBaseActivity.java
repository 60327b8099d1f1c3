/*
 * Shows a web page described by a WebViewEntity passed in the launching Intent, and builds a title
 * bar whose right-hand icons come from flags on that entity. Taps on the icons go through
 * rightClick, which deletes, favorites, shares or annotates the report the page shows, or opens
 * consult publishing. Sharing goes through a BottomMenu whose item ids onClick maps back to golo
 * chat, car groups, Facebook, Twitter, SMS or email. The picker screens that some shares open
 * report back through onActivityResult. A static field points at the live instance from onCreate
 * until onDestroy.
 */
package com.renvenix.golo3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.ReportEmailManager;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavUser;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.ClickAble;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的webview
 *
 */
public class WebViewBaseActivity extends BaseActivity implements BottomMenu.CallBackListener {

	/**
	 * Created anew on each showShareMenu call; onClick dismisses it, so onClick relies on
	 * showShareMenu having run first.
	 */
	private BottomMenu mBottomMenu;
	/**
	 * Rows handed to the bottom menu; each map holds the keys id, text and img_id.
	 */
	private ArrayList<HashMap<String, Object>> itemList;
	/**
	 * Built by initView or initViewWithActivate; both enable JavaScript and turn off caching.
	 */
	protected WebView webView;
	/**
	 * Read from the Intent in onCreate; every click handler and callback below dereferences it
	 * without a null check.
	 */
	private WebViewEntity webViewEntity;
	/**
	 * Set in onCreate only when an entity was supplied, and cleared in onDestroy.
	 */
	public static WebViewBaseActivity webViewBaseActivity = null;

	/**
	 * Created lazily and shared by the email branch of onClick and the remark save button.
	 */
	private ReportInterface exportRankInterface;
	/**
	 * Created in onCreate; deleteReport checks it for null, while collectAdd relies on its try
	 * block.
	 */
	private MyFavoriteReportInterface favoriteReportInterface;
	/**
	 * Rebuilt on every showEditRemark call, while popupView and etxtContent are inflated once and
	 * reused.
	 */
	private PopupWindow popupWindow;
	private View popupView;
	private EditText etxtContent;
	/**
	 * Built on the first email tap and reused for later ones.
	 */
	private ReportEmailManager emailManager;

	/**
	 * Appended to the report URL for loading shareable pages, favoriting, golo chat and car group
	 * shares, but not for Facebook, Twitter or SMS shares.
	 */
	private static final String REPORT_URL_PARAMS = "&source=1";
	/**
	 * web体检 被扫码时传的参数，标识通过扫码进入的体检
	 */
	private static final String REPORT_URL_PARAMS_INSPECTION = "&is_ext=1";

	/**
	 * The contacts picker result is handled even when the result code is not RESULT_OK, as long as
	 * data is non-null.
	 */
	private final int SELECT_PHONE_REQUESTCODE = 200;
	/**
	 * Handled in onActivityResult only together with RESULT_OK.
	 */
	private static final int REQ_SELECT_CAR_GROUP = 5;

	/**
	 * 是否显示会诊专家按钮
	 */
	private boolean isConsultVisible = false;

	/**
	 * Reads the entity, picks the layout, sets icon visibility and loads the page, in that order,
	 * because the visibility call needs the title views that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra key is the entity class's full name, so the caller must use the same key.
		webViewEntity = (WebViewEntity) getIntent().getSerializableExtra(
				WebViewEntity.class.getName());
		// With no entity the activity finishes before any view is built, so webView stays null.
		if (webViewEntity == null) {
			Toast.makeText(context, R.string.web_getlink_fail,
					Toast.LENGTH_SHORT).show();
			GoloActivityManager.create().finishActivity();
		} else {
			// 只有诊断类型为 1 或 6 时才按传入参数显示会诊专家
			if (getIntent().getExtras().containsKey("consult")) {
				// A non-null entity means the extras exist, so containsKey is safe here. For
				// example, diag_type 6 with consult=true shows the consult icon, while diag_type 2
				// keeps it hidden whatever the extra says.
				if (webViewEntity.getDiag_type() == 1
						|| webViewEntity.getDiag_type() == 6)
					isConsultVisible = getIntent().getBooleanExtra("consult",
							false);
			}
			favoriteReportInterface = new MyFavoriteReportInterface(this);
			// The icon order is the position passed to rightClick: 0 consult, 1 delete, 2 collect,
			// 3 share, 4 edit. The visibility array below uses the same order.
			int[] rightRes = new int[] { com.renvenix.golo3.map.R.drawable.titlebar_consult,
					com.renvenix.golo3.map.R.drawable.titlebar_delete_icon,
					com.renvenix.golo3.map.R.drawable.titlebar_collect_icon,
					com.renvenix.golo3.map.R.drawable.titlebar_share_icon,
					com.renvenix.golo3.map.R.drawable.titlebar_edit_icon };

			// In the activate layout a ScrollView wraps the WebView and a clickable tip; otherwise
			// the WebView alone is the content.
			if (webViewEntity.isShowActivate()) {
				initView(webViewEntity.getTitle(), initViewWithActivate(),
						rightRes);
			} else {
				initView(webViewEntity.getTitle(), rightRes);
			}
			// Assigned after initView so the static reference exposes an activity whose views
			// exist; the visibility flags that follow are in the same order as rightRes.
			webViewBaseActivity = this;
			/**
			 * 动态设置右侧图标是否显示
			 */

			setTitleRightViewVis(rightRes.length, new boolean[] {
					isConsultVisible, webViewEntity.isDelete(), webViewEntity.isFavorite(), webViewEntity.isShare(),
					webViewEntity.isRemak() });
			// Both suffixes start with '&', so they assume the URL already has a query. For
			// example, a shareable "…/r?id=7" becomes "…/r?id=7&source=1", and if it was also
			// reached by scanning it becomes "…&source=1&is_ext=1"; URLs with the community prefix
			// checked here get no source parameter.
			String shareUrl;
			if (webViewEntity.isShare()
					&& !webViewEntity.getUrl().startsWith(
							"http://bbs.community.example")) {
				shareUrl = webViewEntity.getUrl() + REPORT_URL_PARAMS;
			} else {
				shareUrl = webViewEntity.getUrl();
			}
			/** 被扫码进来的体检，加扫码标识参数 */
			if (webViewEntity.isBeShared()) {
				shareUrl += REPORT_URL_PARAMS_INSPECTION;
			}
			// Shows the loading view, which HelloWebViewClient hides when the page finishes.
			loadUrl(shareUrl);

		}

	}

	/**
	 * Resolves the string resource and delegates to the String overload.
	 */
	protected void initView(int title, int... rightResId) {
		initView(getString(title), rightResId);
	}

	/**
	 * Creates a WebView with wide viewport and overview mode so the page is scaled to fit the
	 * screen, then passes it to BaseActivity's three-argument initView as the content.
	 */
	protected void initView(String title, int... rightResId) {
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Together with LOAD_NO_CACHE, clearing the cache including disk files makes each load
		// come from the network.
		webView.clearCache(true);
		// The client keeps navigation inside this WebView and ends the loading indicator.
		webView.setWebViewClient(new HelloWebViewClient());
		initView(title, webView, rightResId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webView is null when onCreate finished early for a missing entity.
		if (webView != null) {
			webView.destroy();
		}
		// Cleared so the static field no longer refers to this destroyed activity.
		webViewBaseActivity = null;
	}

	/**
	 * 设置右侧图标是否显示
	 * 
	 * @param len
	 * @param viss
	 */
	protected void setTitleRightViewVis(int len, boolean[] viss) {
		// title_right_layout comes from BaseActivity and may be null. The loop stops at the
		// smaller of the child count and len, so viss must hold at least that many entries. For
		// example, five children with {false,true,false,true,false} show only delete and share.
		if (title_right_layout != null) {
			int count = title_right_layout.getChildCount();
			for (int i = 0; i < count && i < len; i++) {
				title_right_layout.getChildAt(i).setVisibility(
						viss[i] ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * 初始化webview未激活状态的view
	 * 
	 * @return
	 */
	private ScrollView initViewWithActivate() {
		// Unlike initView, this WebView gets no wide viewport or overview settings; the tip text
		// is placed below it.
		Log.i("initViewWithActivate", "initViewWithActivate");
		ScrollView scrollView = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.setWebViewClient(new HelloWebViewClient());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		TextView tipGolo = new TextView(this);
		tipGolo.setLayoutParams(layoutParams);
		String content1 = getString(R.string.webview_actvate_golo_tip);
		String content2 = getString(R.string.webview_actvate_golo_tip2);
		// The connector text sits between the two tips, and all three spans cover it. For example,
		// tips of 10 and 8 characters with a 4-character connector give content of length 22 and a
		// span from 10 to 14.
		String content = content1
				+ getString(R.string.activate_golo_connector) + content2;
		SpannableString spanString = new SpannableString(content);
		spanString.setSpan(new UnderlineSpan(), content1.length(),
				content.length() - content2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(new BackgroundColorSpan(0xFF00FF00),
				content1.length(), content.length() - content2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The click does nothing unless the VehicleLogic singleton and a current car record exist;
		// only then does it show the activation dialog.
		spanString.setSpan(new ClickAble(new View.OnClickListener() {
			public void onClick(View v) {
				VehicleLogic archivesLogic = Singlton
						.getInstance(VehicleLogic.class);
				if (null == archivesLogic)
					return;
				CarCord currentCarCord = archivesLogic.getCurrentCarCord();
				if (null == currentCarCord)
					return;
				DiagnoseProcessManager.showActivegoloDialog(context,
						R.string.connector_no_activation_messsag);
			}
		}, false), content1.length(), content.length() - content2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the clickable span would not receive taps.
		tipGolo.setMovementMethod(LinkMovementMethod.getInstance());
		tipGolo.setText(spanString);
		tipGolo.setTextSize(16);
		layout.addView(webView);
		layout.addView(tipGolo);
		scrollView.addView(layout);
		return scrollView;
	}

	/**
	 * A null WebView or an empty URL shows a toast instead of loading.
	 */
	protected void loadUrl(String url) {
		if (null != webView && !TextUtils.isEmpty(url)) {
			setLoadViewVisibleOrGone(true);
			webView.loadUrl(url);
		} else {
			Toast.makeText(this, "url is not null", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Keeps links inside this WebView and hides the loading view when a page ends.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps link taps from leaving for an external
			// browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs for every finished page, including pages reached through links, so the
			// indicator from loadUrl is always cleared.
			setLoadViewVisibleOrGone(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back walks the WebView history first; only on the first page does BaseActivity handle
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The position is the icon index from rightRes: 0 consult, 1 delete, 2 collect, 3 share, 4
	 * edit.
	 */
	@Override
	protected void rightClick(int position) {
		super.rightClick(position);
		// 这些应用不处理会诊按钮，改为提供编辑备注
		if (ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424") || "141".equals(ApplicationConfig.APP_ID)) {
			switch (position) {
			// A type of "-1" picks the report-only delete call; any other value is sent as the
			// diagnosis type.
			case 1:
				if("121".equals(ApplicationConfig.APP_ID)||"122".equals(ApplicationConfig.APP_ID)){
					deleteReport(webViewEntity.getReport_id(),webViewEntity.getDiag_type() + "");
				}else{
					deleteReport(webViewEntity.getReport_id(),"-1");
				}
				break;
			case 2:
				favoriteReport();
				break;
			case 3:
				showShareMenu();
				break;
			case 4:
				showEditRemark();
				break;
			}
		} else {
			switch (position) {
			case 0:
				// Consult publishing needs a login, otherwise the login screen opens; an empty
				// report URL stops with a toast before the publish screen starts.
				UserInfoManager userlogic = Singlton.getInstance(UserInfoManager.class);
				if (userlogic.checkIsLogin()) {
					if (Utils.isEmpty(webViewEntity.getUrl())) {
						Toast.makeText(this, R.string.report_id_is_null, Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(this, PublishSerActivity.class);
					intent.setAction(PublishSerActivity.class.getName());
					intent.putExtra("report_name", webViewEntity.getTitle());
					intent.putExtra("report_url", webViewEntity.getUrl());
					showActivity(this, intent);
				} else {
					showActivity(context, LoginActivity.class);
				}
				break;
			case 1:
				if("121".equals(ApplicationConfig.APP_ID)||"122".equals(ApplicationConfig.APP_ID)){
					deleteReport(webViewEntity.getReport_id(),webViewEntity.getDiag_type() + "");
				}else{
					deleteReport(webViewEntity.getReport_id(),"-1");
				}
				break;
			case 2:
				favoriteReport();
				break;
			case 3:
				showShareMenu();
				break;
			}
		}
	}

	/**
	 * Sends nothing until the user submits the confirmation dialog. On success the result extra is
	 * reportId for type "-1" and delete_report=true otherwise, and then the activity finishes.
	 */
	public void deleteReport(final String reportId,final String type) {
		SuggestedDialog suggestedDialog = new SuggestedDialog(this,
				new SuggestedDialog.DialogListener() {
					@Override
					public void onSumit(int cause) {
						if (favoriteReportInterface != null) {
							if("-1".equals(type)){
								favoriteReportInterface.deleteReport(reportId
										, new HttpResponseEntityCallBack<String>() {

											@Override
											public void onResponse(int stateCode,
													int opCode, int errCode, String errMsg,
													String t) {
												// A state code of 4 is taken as success; any other
												// value only shows the failure toast.
												if (4 == stateCode) {
													Toast.makeText(
															WebViewBaseActivity.this,
															R.string.deletesuccess,
															Toast.LENGTH_SHORT).show();
													Intent intent = new Intent();
													intent.putExtra("reportId",
															reportId);
													// Returning the id lets the caller drop the deleted
													// report from its list.
													setResult(Activity.RESULT_OK,
															intent);
													GoloActivityManager.create()
															.finishActivity();
												} else {
													Toast.makeText(
															WebViewBaseActivity.this,
															R.string.deleteFailed,
															Toast.LENGTH_SHORT).show();
												}

											}
										});
							}else{
							favoriteReportInterface.deleteReport(reportId
									,type
									, new HttpResponseCallBack() {

										@Override
										public void onResponse(int stateCode,
												int opCode, int errCode, String errMsg) {
											if (4 == stateCode) {
												Toast.makeText(
														WebViewBaseActivity.this,
														R.string.deletesuccess,
														1000).show();
												Intent intent = new Intent();
												intent.putExtra("delete_report",
														true);
												setResult(Activity.RESULT_OK,
														intent);
												GoloActivityManager.create()
														.finishActivity();
											} else {
												Toast.makeText(
														WebViewBaseActivity.this,
														R.string.deleteFailed,
														1000).show();
											}

										}
									});
							}
						}
					}

					@Override
					public void onClose() {
					}

					@Override
					public void onCancel() {
					}
				});
		// The dialog texts are set after show() is called.
		suggestedDialog.show();
		suggestedDialog.setTitle(R.string.please_confirm_delete_report_msg);
		suggestedDialog.setSubmitButton(R.string.confirm_string, 0);
		suggestedDialog.setCancelButton(R.string.btn_cancel);
	}

	/**
	 * Builds a favorite of type "report" for the current user from the entity's title, URL plus
	 * the source parameter, diagnosis type, examination time and plate number.
	 */
	private void favoriteReport() {
		FavorParent favs = new FavorParent();
		favs.setType("report");
		FavUser favUser = new FavUser();
		favUser.setUser_id(Singlton.getInstance(
                UserInfoManager.class).getUserId());
		favs.setFavUser(favUser);
		ReportItem reportItem = new ReportItem();
		reportItem.setText(webViewEntity.getTitle());
		reportItem.setUrl(webViewEntity.getUrl() + REPORT_URL_PARAMS);
		reportItem.setType(webViewEntity.getDiag_type());
		/** 保存报告时间和车牌 */
		reportItem.setExamination_time(webViewEntity.getExamination_time());
		reportItem.setMine_car_plate_num(webViewEntity.getCar_plate_num());
		

		favs.setReportItem(reportItem);
		collectAdd(favs);
	}

	/**
	 * On state code 4 the server flag decides the toast: "0" means already favorited and any other
	 * number means added. The catch only covers exceptions thrown while the request is being set
	 * up.
	 */
	public void collectAdd(FavorParent favs) {
		try {
			favoriteReportInterface.collectAdd(favs, false,
					new HttpResponseEntityCallBack<FavorParent>() {

						@Override
						public void onResponse(int stateCode, int opCode,
								int errCode, String errMsg, FavorParent t) {
							if (stateCode == 4) {
								Toast.makeText(
										WebViewBaseActivity.this,
										Integer.parseInt(t.getFlag()) == 0 ? R.string.favorite_already
												: R.string.fav_succ,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WebViewBaseActivity.this,
										R.string.fav_fail, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.fav_fail, Toast.LENGTH_SHORT).show();
		}
	}

	// 分享
	private void showShareMenu() {
		// The share SDK is initialised before any platform share below.
		ShareSdkManager.getInstance().initSDK(context);
		mBottomMenu = new BottomMenu(this);
		itemList = new ArrayList<HashMap<String, Object>>();
		// 非专家诊断的分享，要显示邮件
		if (webViewEntity.getTitle().equals(
				resources.getString(R.string.report_the_expert_diagnostic))) {
			// The expert diagnostic report gets five items without email; other reports get six,
			// with email as index 5, so the +5 case in onClick can only come from the second list.
			String[] MenuString = new String[] {
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
					resources.getString(R.string.find_group_golo_text),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts) };

			int[] menufess = new int[] {
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b };
			for (int i = 0; i < MenuString.length; i++) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// The id is a base value plus the index, and onClick's cases match those same
				// sums.
				hashMap.put("id", 2130706432 + i);
				hashMap.put("text", MenuString[i]);
				hashMap.put("img_id", menufess[i]);
				itemList.add(hashMap);
			}
		} else {
			String[] MenuString = new String[] {
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
					resources.getString(R.string.find_group_golo_text),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
					resources
							.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts),
					resources.getString(R.string.personal_infomation_email) };

			int[] menufess = new int[] {
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_email_friend_b };
			for (int i = 0; i < MenuString.length; i++) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", 2130706432 + i);
				hashMap.put("text", MenuString[i]);
				hashMap.put("img_id", menufess[i]);
				itemList.add(hashMap);
			}
		}
		mBottomMenu.setCallBackListener(this);
		mBottomMenu.showShareMenu(itemList, title_right_layout, 3);
	}

	/**
	 * Dismisses the menu first, then formats the share text from the user's nickname and the
	 * report title for the branches that use it.
	 */
	@Override
	public void onClick(int buttonid) {
		mBottomMenu.dismissShareMenu();
		String msg = String.format(
				getString(R.string.share_message),
				Singlton.getInstance(
                        UserInfoManager.class).getNickname(),
				webViewEntity.getTitle());
		switch (buttonid) {
		// Builds a single-chat message whose check_report JSON carries the report URL and title,
		// then opens the recent chats screen to choose a recipient.
		case 2130706432:
			try {
				ChatMessage mCheckReportMessage = new ChatMessage();
				mCheckReportMessage.setRoomType(MessageParameters.Type.single.name());
				mCheckReportMessage.setSpeakerId(ApplicationConfig.getUserId());
				mCheckReportMessage.setStatus(ChatMessage.STATUS.init.name());
				mCheckReportMessage.setFlag(ChatMessage.FLAG.read.name());
				mCheckReportMessage.setType(1);
				// Adds the server time deviation so the message time is on the server's clock.
				mCheckReportMessage.setTime(System.currentTimeMillis()
						+ MessageParameters.server_time_deviation);
				mCheckReportMessage.setText(msg);
				JSONObject jsObj = new JSONObject();
				jsObj.put("url", webViewEntity.getUrl() + REPORT_URL_PARAMS);
				jsObj.put("title_name", webViewEntity.getTitle());
				mCheckReportMessage.putContentJsonObject("check_report", jsObj);
				/**
				 * 将转发信息放入Intent 传给转发页面
				 */
				Intent mForwardIntent = new Intent(context,
						RecentlyChatActivity.class);
				mForwardIntent.putExtra("forward", mCheckReportMessage);
				startActivity(mForwardIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Group sharing needs a login; the chosen groups come back under REQ_SELECT_CAR_GROUP.
		case 2130706432 + 1:
			// 选择圈子分享
			if (Singlton.getInstance(UserInfoManager.class)
                    .checkIsLogin()) {
				Intent intent = new Intent(context, MyCarGroupActivity.class);
				intent.putExtra("flag", 19); // 网页分享直接跳转选择圈子列表
				startActivityForResult(intent, REQ_SELECT_CAR_GROUP);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		// Any exception from the Facebook share is shown as the client being unavailable.
		case 2130706432 + 2:
			try {
				ShareSdkManager.shareUrlToFacebook(context,
						webViewEntity.getUrl());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						context,
						resources.getString(R.string.facebook_client_inavailable),
						0).show();
			}
			break;
		// The tweet text is the share message followed directly by the URL, with a fixed image
		// URL.
		case 2130706432 + 3:
			Twitter.ShareParams tsp = new Twitter.ShareParams();
			tsp.setUrl(webViewEntity.getUrl());
			tsp.setText(msg + webViewEntity.getUrl());
			tsp.setImageUrl("http://files.example/face/def/g2x.jpg");
			ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME,
					tsp);
			break;
		// Selected contacts come back under SELECT_PHONE_REQUESTCODE and are sent as SMS in
		// onActivityResult.
		case 2130706432 + 4:
			showActivityForResult(this, MobileSelectActivity.class,
					SELECT_PHONE_REQUESTCODE);
			break;
		// The manager is built once with the entity and the shared report interface, then
		// createDiag runs on every tap.
		case 2130706432 + 5:
			// 发送邮件
			if (emailManager == null) {
				if (exportRankInterface == null) {
					exportRankInterface = new ReportInterface(context);
				}
				emailManager = new ReportEmailManager(this, webViewEntity,
						exportRankInterface);
			}

			emailManager.createDiag();
			break;
		}
	}

	/**
	 * Used for car group shares; the success toast is posted through runOnUiThread so it works
	 * whichever thread calls back, and a failure shows nothing.
	 */
	SendTask.Callback callback = new SendTask.Callback() {

		@Override
		public void sendSuccessfully() {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							WebViewBaseActivity.this,
							getResources().getString(R.string.share_send_suc),
							Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void sendFailed() {
		}

	};

	/**
	 * Writes the bitmap as PNG, where the quality argument has no effect, and creates missing
	 * parent folders first. The path must contain a separator, because lastIndexOf returns -1
	 * otherwise and substring throws. Errors from close are only logged, while errors from
	 * creating or writing the file reach the caller.
	 */
	public static void saveBitmapToFile(Bitmap bitmap, String _file)
			throws IOException {
		BufferedOutputStream os = null;
		try {
			File file = new File(_file);
			int end = _file.lastIndexOf(File.separator);
			String _filePath = _file.substring(0, end);
			File filePath = new File(_filePath);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			file.createNewFile();
			os = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					Log.e("golo", e.getMessage(), e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_SELECT_CAR_GROUP:
				List<String> shareIds = (List<String>) data
						.getSerializableExtra("shareIds");
				// A null or empty list sends nothing; otherwise one group message carries the
				// share text, title and URL with the source parameter.
				if (shareIds != null && shareIds.size() > 0) {
					SendMessageTask sendTask = new SendMessageTask();
					try {
						sendTask.sendCheckReportMessage(
								shareIds,
								String.format(
										getString(R.string.share_message),
										Singlton.getInstance(
                                                UserInfoManager.class).getNickname(),
										webViewEntity.getTitle()),
								webViewEntity.getTitle(), webViewEntity.getUrl()
										+ REPORT_URL_PARAMS, MessageParameters.Type.group,
								callback);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}
		// Checked outside the RESULT_OK test, so a non-null data Intent is enough to send the SMS.
		if (requestCode == SELECT_PHONE_REQUESTCODE) {
			if (data != null) {
				List<MobileEntity> mobileEntities = (List<MobileEntity>) data
						.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
				// The SMS body is business_share_info formatted with the title, followed directly
				// by the report URL.
				GoloIntentManager.startPhoneMessege(this, mobileEntities,
						String.format(
								getString(R.string.business_share_info),
								webViewEntity.getTitle())
								+ webViewEntity.getUrl());
			}
		}

	}

	/**
	 * 编辑报告备注
	 */
	public void showEditRemark() {

		// Inflated once; the filter limits the remark to 15 characters, and the listener swallows
		// Enter so no new line is typed.
		if (popupView == null) {
			popupView = (RelativeLayout) inflater.inflate(
					R.layout.personalinformation_text_edit, null);
			etxtContent = (EditText) popupView.findViewById(R.id.etxtContent);
			// 限制输入框长度
			InputFilter[] filters = { new InputFilter.LengthFilter(15) };
			etxtContent.setFilters(filters);
			// 监听键盘上的回车键
			etxtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					}
					return false;
				}
			});

		}
		// A null remark shows the hint; otherwise the current remark is put into the field.
		if (webViewEntity.getReMark() != null) {
			etxtContent.setText(webViewEntity.getReMark());
		} else {
			etxtContent.setHint(getString(R.string.remark_hint));
		}

		// The listeners are set again on every call, replacing those from the previous call.
		Button btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});
		Button btnSure = (Button) popupView.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before the request, so the result is shown only as a toast.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				if (exportRankInterface == null) {
					exportRankInterface = new ReportInterface(context);
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("r_id", webViewEntity.getReport_id());
				params.put("remark", etxtContent.getText().toString());
				exportRankInterface.reportAddRemark(params,
						new HttpResponseEntityCallBack<String>() {

							@Override
							public void onResponse(int stateCode, int opCode,
									int errCode, String errMsg, String t) {
								// Success needs both errCode 0 and a body of "1".
								if (errCode == 0 && "1".equals(t)) {
									Toast.makeText(context,
											R.string.friends_add_friends_success, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context,
											R.string.friends_add_friends_fail, Toast.LENGTH_SHORT).show();

								}

							}
						});
			}
		});
		// A new full-screen, focusable window is made on each call so the EditText gets the
		// keyboard; ADJUST_RESIZE keeps the buttons above it, and the background lets outside
		// touches dismiss it.
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// titleName only provides the window token; NO_GRAVITY with offsets 0,0 puts the popup at
		// the top-left.
		popupWindow.showAtLocation(titleName, Gravity.NO_GRAVITY, 0, 0);
		popupWindow.update();
	}

}
