/*
 * Shows one news article in a WebView and offers to share it through a bottom menu. onCreate takes
 * the first item of the JSON array in the "news" extra and keeps its page URL, picture URL and
 * title in fields. The WebView callbacks then keep those fields up to date as the user browses:
 * the current URL, the page title and, after an injected script, the first picture in the article.
 * Each share path reads the fields at the moment it runs: forward to a Golo friend, send to chosen
 * car groups (finished in onActivityResult), Facebook, Twitter or an SMS to phone contacts. The
 * ShareSdkManager listener added in onCreate is removed in onDestroy.
 */
package com.renvenix.golo3.message.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Golo新闻
 *
 */
public class GoloNewsActivity extends BaseActivity implements BottomMenu.CallBackListener{


	/**新闻**/
	private String news = "";
	/**
	 * URL of the page being shown. The WebView client changes it on each in-page navigation, so
	 * shares always use the page the user is on now.
	 */
	private String contentUrl = "";
	/**
	 * Picture sent with Golo shares. It starts as the "pic_url" of the news item and may be
	 * replaced by a default image or by the first picture found in the article.
	 */
	private String picUrl = "";
		/**新闻标题**/
	private String title = null;
	/** 底部菜单 **/
	private BottomMenu bottomMenu;
	/** 选择车友圈 */
	private static final int REQ_SELECT_CAR_GROUP = 5;
	/**
	 * Request code for the contact picker. onActivityResult matches this value against resultCode
	 * as well as requestCode.
	 */
	private final int SELECT_PHONE_REQUESTCODE = 200;

	@SuppressLint("JavascriptInterface") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//标题栏图标数组
		int[] title_drawable ={com.renvenix.golo3.map.R.drawable.titlebar_share_icon};
		initView(R.string.news, R.layout.aamsg_activity_golo_news, title_drawable);
		ShareSdkManager.getInstance().initSDK(this);
		ShareSdkManager.getInstance().addListener(propListener, 1);
		// Only the first element of the news array is used. If the extra is missing, or parsing
		// fails before "content_url" is read, contentUrl stays empty and the activity closes
		// further down.
		if(this.getIntent().hasExtra("news"))
		{
			news = this.getIntent().getStringExtra("news");
			try {
				JSONArray jsonArray = new JSONArray(news);
				contentUrl = jsonArray.getJSONObject(0).getString("content_url");
				picUrl = jsonArray.getJSONObject(0).getString("pic_url");
				title = jsonArray.getJSONObject(0).getString("title");
			}  catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(!StringUtils.isEmpty(contentUrl)) {
			if(!StringUtils.isEmpty(title)) {
				// The title from the news item wins at first. The WebChromeClient below may
				// overwrite it once the page reports its own title.
				titleName.setText(title);
			}else {
				titleName.setText(getString(R.string.news));
			}
			WebView webView = (WebView) findViewById(R.id.webview_news);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。
			webView.getSettings().setLoadWithOverviewMode(true);
			// 注册JavaScript脚本,让网页中可以调用全局方法showSource..
			webView.addJavascriptInterface(new InJavaScriptLocalObj(),"local_obj");
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// 非分享出去的新闻页面时，显示网页标题
					if(!contentUrl.contains("http://portal.example/client")&&!contentUrl.contains("http://portal-test.example:8008/client")) {
						titleName.setText(title);
						GoloNewsActivity.this.title = title;
					}
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Navigation stays inside this WebView, and contentUrl follows it. A link
					// tapped on the page therefore becomes the URL that later shares send.
					contentUrl = url;
					view.loadUrl(contentUrl);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					setLoadViewVisibleOrGone(true);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					setLoadViewVisibleOrGone(false);
					// 分享出去的新闻不获取图片
					if(!contentUrl.contains("http://portal.example/client")&&!contentUrl.contains("http://portal-test.example:8008/client")){
						// A default share picture is set first. If the script finds no element
						// with id "entry", or no img in it, showSource is never called and this
						// default stays.
						picUrl = "http://media.example/images/share.png";
						// 加载完进行JS注入，取正文第一张图片
						view.loadUrl("javascript:window.local_obj.showSource("
							+ "document.getElementById('entry')"
							+ ".getElementsByTagName('img')[0].src" + ");");
					}
				}
			});
			webView.loadUrl(contentUrl);
		}else {
			GoloActivityManager.create().finishActivity();
		}
	}
	
	// 继承自Object的类
	class InJavaScriptLocalObj {
		@JavascriptInterface
	    public void showSource(String html) {
			// Called from the script injected after page load, with the src of the first img
			// inside the "entry" element. The value replaces picUrl for later shares.
			picUrl = html;
	    }
	}

	/**
	 * Filled only once, when bottomMenu is first created. Later calls to showShareMenu reuse the
	 * same entries.
	 */
	private ArrayList<HashMap<String, Object>> mShareList = new ArrayList<HashMap<String, Object>>();
	
	private void showShareMenu() {
		if (bottomMenu == null) {
			bottomMenu = new BottomMenu(this);
			String[] menuString = new String[] { 
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
					resources.getString(R.string.find_group_golo_text),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook), 
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
					resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts)
			};
			int[] menuDrawable = new int[] {
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b, 
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
					com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b
			};
			
			for (int i = 0; i < menuString.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Item ids are the base value plus the position. The first entry (Golo friend)
				// gets the base id, and each later entry gets one more, up to the base plus 4 for
				// phone contacts. onClick switches on exactly these five values.
				map.put("id", 2130706432 + i);
				map.put("text", menuString[i]);
				map.put("img_id", menuDrawable[i]);
				mShareList.add(map);
			}
		}
		bottomMenu.setCallBackListener(this);
		bottomMenu.showShareMenu(mShareList, title_right_layout, 3);
		
	}
	
	@Override
	protected void rightClick(int index) {
		//新闻分享按钮
		showShareMenu();
	}

	@Override
	public void onClick(int id) {
		// The menu is closed first, whichever entry was picked.
		bottomMenu.dismissShareMenu();
		Intent intent = null;
		switch (id) {
			case 2130706432: // 发送给Golo好友
				// Nothing happens when the activity got no news extra. Also, if the first news
				// item lacks "note", "article_url", "created" or "public_id", a JSONException is
				// thrown and nothing is forwarded.
				if(!StringUtils.isEmpty(news)) {
					try {
						ChatMessage chatMessage = new ChatMessage();
						chatMessage.setRoomType(MessageParameters.Type.single.name());
						chatMessage.setSpeakerId(Singlton.getInstance(UserInfoManager.class).getUserId());
						chatMessage.setStatus(ChatMessage.STATUS.init.name());
						chatMessage.setFlag(ChatMessage.FLAG.read.name());
						chatMessage.setType(1);
						// 消息送达需要服务器时间，发送消息到服务器时，设置服务器时间
						chatMessage.setTime(System.currentTimeMillis() + MessageParameters.server_time_deviation);
						JSONObject news_obj = null;
						JSONArray jsonArray = new JSONArray(news);
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						news_obj = new JSONObject();
						// The message carries the current title, contentUrl and picUrl, not the
						// values from the original extra. news_id and news_group_id are left
						// empty.
						news_obj.put("news_id", "");
						news_obj.put("title", title);
						news_obj.put("note", jsonObject.getString("note"));
						news_obj.put("content_url", contentUrl);
						news_obj.put("pic_url", picUrl);
						news_obj.put("article_url",jsonObject.getString("article_url"));
						news_obj.put("created", jsonObject.getLong("created"));
						news_obj.put("news_group_id", "");
						news_obj.put("public_id", jsonObject.getString("public_id"));
						jsonArray = new JSONArray();
						jsonArray.put(news_obj);
						chatMessage.setNews(jsonArray.toString());
						
						jsonArray = new JSONArray();
						jsonArray.put(picUrl);
						chatMessage.setPath(jsonArray.toString());
						// The message is not sent here. RecentlyChatActivity receives it as the
						// "forward" extra.
						intent = new Intent(context,RecentlyChatActivity.class);
						intent.putExtra("forward", chatMessage);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2130706433:
				if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
					intent = new Intent(context,MyCarGroupActivity.class);
					intent.putExtra("flag", 19);
					// The chosen car groups come back to onActivityResult under
					// REQ_SELECT_CAR_GROUP. Users who are not logged in are sent to the login
					// screen instead.
					startActivityForResult(intent, REQ_SELECT_CAR_GROUP);
				} else {
					startActivity(new Intent(this,LoginActivity.class));
				}
				break;
			case 2130706434:
				try {
					ShareSdkManager.shareUrlToFacebook(context,contentUrl);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the Facebook share is taken to mean the Facebook client
					// is not available.
					Toast.makeText(context, getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2130706435:
				//分享到推特
				Twitter.ShareParams tsp = new Twitter.ShareParams();
				// The tweet text is the formatted share message with the current page URL added at
				// the end. The image is a fixed picture URL from resources, not picUrl.
				tsp.setText(String.format(getString(R.string.business_share_info), getString(R.string.golo_news)) + contentUrl);
				tsp.setImageUrl(getString(R.string.friends_share_pic_url));
				ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME,tsp);
				break;
			case 2130706436:
				showActivityForResult(this, MobileSelectActivity.class,SELECT_PHONE_REQUESTCODE);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addListener call made in onCreate, then stops the SDK that onCreate started.
		ShareSdkManager.getInstance().removeListener(propListener);
		ShareSdkManager.getInstance().stopSDK(this);
	}
	
	/**
	 * Passed to SendMessageTask for car group shares. Each result is posted to the UI thread
	 * before the toast, whichever thread calls back.
	 */
	SendTask.Callback callback = new SendTask.Callback() {
		
		@Override
		public void sendSuccessfully() {
			GoloNewsActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GoloNewsActivity.this, R.string.share_send_suc, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public void sendFailed() {
			GoloNewsActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GoloNewsActivity.this, R.string.share_failed_golo, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			   case REQ_SELECT_CAR_GROUP:
				    //选择车友圈
				    @SuppressWarnings("unchecked")
					List<String> groupIds = (List<String>) data.getSerializableExtra("shareIds");
					if(groupIds!=null&&groupIds.size()>0){
						SendMessageTask sendTask = new SendMessageTask();
						JSONObject news_obj = null;
						try {
							// The news payload is built the same way as in the Golo friend case,
							// using the current title, contentUrl and picUrl. Here it is sent
							// straight to all chosen groups as one group news message.
							JSONArray jsonArray = new JSONArray(news);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							news_obj = new JSONObject();
							news_obj.put("news_id", "");
							news_obj.put("title", title);
							news_obj.put("note", jsonObject.getString("note"));
							news_obj.put("content_url", contentUrl);
							news_obj.put("pic_url", picUrl);
							news_obj.put("article_url",jsonObject.getString("article_url"));
							news_obj.put("created", jsonObject.getLong("created"));
							news_obj.put("news_group_id", "");
							news_obj.put("public_id", jsonObject.getString("public_id"));
							jsonArray = new JSONArray();
							jsonArray.put(news_obj);
							JSONArray picArray = new JSONArray();
							picArray.put(picUrl);
							sendTask.sendNewsMessage(groupIds,
										jsonArray.toString(),
										picArray.toString(),MessageParameters.Type.group,callback);
						 } catch (Exception e) {
								e.printStackTrace();
						}
				   }
					break;
				default:
					break;
				}
		} else if (resultCode == SELECT_PHONE_REQUESTCODE) {
			switch (requestCode) {
			case SELECT_PHONE_REQUESTCODE:
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<MobileEntity> inviteList = (List<MobileEntity>) data
							.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
					// The chosen contacts get the same text as the Twitter share: the formatted
					// share message followed by contentUrl.
					GoloIntentManager.startPhoneMessege(this,inviteList, String.format(getString(R.string.business_share_info), getString(R.string.golo_news)) + contentUrl);
				}
				break;
			default:
				break;
			}
		}
	}
	
	PropertyListener propListener = new PropertyListener() {
		@Override
		public void onMessageReceive(final Object sender, final int eventID, final Object... objects) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only event 1 from ShareSdkManager is looked at, with a status string in
					// objects[0].
					if (sender instanceof ShareSdkManager) {
						switch (eventID) {
						case 1:
							String type = (String) objects[0];
							if (type.equals("init")) {

							} else if (type.equals("suc")) {
								
							} else if (type.equals("fal")) {
								
							} else if (type.equals("cel")) {
								
							} else if(type.equals("dissmiss")) {
								
							}
							break;
						default:
							break;
						}
					}
				}
			});
		}
	};

}
