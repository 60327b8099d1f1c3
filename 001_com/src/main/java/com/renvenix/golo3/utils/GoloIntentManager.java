/*
 * Static helpers that build Intents and start screens: map search, web view, image viewer, picture
 * picker, SMS compose, direct call, the public account page, and either the user's own profile or
 * a chat. The picture picker can start from an Activity or a Fragment, with an optional size
 * limit. Data travels as extras under fixed string keys, so these keys must match what the
 * receiving activities look up. The user and public-account state comes from the UserInfoManager
 * held by Singlton.
 */
package com.renvenix.golo3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.map.activity.LocationSearchActivity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.message.view.ShowImageDetailActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.shop.activity.ShopDetailActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.selectimg.SelectPicActivity;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.model.MessageObj;

public class GoloIntentManager {
	/**
	 * 进入地图
	 * 
	 * @param context
	 * @param point
	 */
	public static void startLocation(Context context, LcLatlng point) {
		Intent intent = new Intent(context, LocationSearchActivity.class);
		// The "type" extra is the string "1", not an int.
		intent.putExtra("point", point);
		intent.putExtra("type", "1");
		context.startActivity(intent);
	}

	/**
	 * 网页打开
	 * 
	 * @param context
	 * @param entity
	 */
	public static void startWebView(Context context, WebViewEntity entity) {
		Intent intent = new Intent(context, WebViewBaseActivity.class);
		// The extra key is WebViewEntity's fully qualified class name.
		intent.putExtra(WebViewEntity.class.getName(), entity);
		context.startActivity(intent);
	}
	
	/**
	 * 进入图片大图页面
	 * @param context
	 * @param msg	出入消息对象
	 * @param index	图片的位置
	 */
	public  static  void startImageView(Context context,ArrayList<MessageObj> msg,int index){
		// The VIEW action is generic, but setClass makes the intent explicit to
		// ShowImageDetailActivity. index is a position in the msg list.
		Intent tmpIntent = new Intent("android.intent.action.VIEW");  
		tmpIntent.putExtra("BUNDLE", msg);   
		tmpIntent.putExtra("IMAGEPOSITION", index);  
		tmpIntent.setClass(context, ShowImageDetailActivity.class);   
		context.startActivity(tmpIntent);  
	}
	
	/**
	 * 进入选择图片页面
	 * @param activity
	 * @param reqCode		返回标识
	 * @param picType		图片的选用类型 单选or多选， 图片or头像
	 * @param maxNum		最大选取数量
	 */
	public static void startSelectImageView(Activity activity,int reqCode,int picType,int maxNum) {

		Intent in = new Intent(activity, SelectPicActivity.class);
		in.putExtra("getPicType", picType);
		in.putExtra("maxNum", maxNum);
		// The picked result comes back to the activity's onActivityResult under reqCode.
		activity.startActivityForResult(in, reqCode);
	}
	
	/**
	 * 进入选择图片页面
	 * @param activity
	 * @param reqCode		返回标识
	 * @param picType		图片的选用类型 单选or多选， 图片or头像
	 * @param maxNum		最大选取数量
	 */
	public static void startSelectImageView(Activity activity,int reqCode,int picType,int maxNum, double maxSize) {

		Intent in = new Intent(activity, SelectPicActivity.class);
		in.putExtra("getPicType", picType);
		in.putExtra("maxNum", maxNum);
		// maxSize is narrowed from double to float, so this overload stores a float under "flag",
		// the same type the Fragment overload stores.
		in.putExtra("flag", ((float)(maxSize)));
		activity.startActivityForResult(in, reqCode);
	}
	
	/**
	 * 进入选择图片页面
	 * @param fragment
	 * @param reqCode		返回标识
	 * @param picType		图片的选用类型 单选or多选， 图片or头像
	 * @param maxNum		最大选取数量
	 */
	public static void startSelectImageView(Fragment fragment,int reqCode,int picType,int maxNum) {

		// fragment.getActivity() must be non-null, meaning the fragment is attached. The result
		// comes back to the fragment's onActivityResult.
		Intent in = new Intent(fragment.getActivity(), SelectPicActivity.class);
		in.putExtra("getPicType", picType);
		in.putExtra("maxNum", maxNum);
		fragment.startActivityForResult(in, reqCode);
	}

	/**
	 * 进入选择图片页面
	 * @param fragment
	 * @param reqCode		返回标识
	 * @param picType		图片的选用类型 单选or多选， 图片or头像
	 * @param maxNum		最大选取数量
	 */
	public static void startSelectImageView(Fragment fragment,int reqCode,int picType,int maxNum, float maxSize) {

		Intent in = new Intent(fragment.getActivity(), SelectPicActivity.class);
		in.putExtra("getPicType", picType);
		in.putExtra("maxNum", maxNum);
		in.putExtra("flag", maxSize);
		fragment.startActivityForResult(in, reqCode);
	}
	
	
	/**
	 * 进入发送短信界面
	 * @param context
	 * @param list
	 * @param tel
	 */
	public static void startPhoneMessege(Context context, List<MobileEntity> list, String tel){
		// Joins the mobile numbers with a trailing semicolon after each one. For example, 111 and
		// 222 give "smsto:111;222;", and an empty list gives "smsto:" with no recipients. tel
		// becomes the message body, not a recipient.
		String phoneNumbers="";
		for (int i = 0; i < list.size(); i++) {
			MobileEntity mobileEntity = list.get(i);
			phoneNumbers+=(mobileEntity.getMobile()+";");
		}
		Uri uri = Uri.parse("smsto:"+phoneNumbers);  
	    Intent  it = new Intent(Intent.ACTION_SENDTO, uri);  
	    it.putExtra("sms_body", tel);  
	    context.startActivity(it);  
	}
	
	/**
	 * 直接拨打电话
	 * @param context
	 * @param tel
	 */
	public static void startPhone(Context context,String tel){
		// ACTION_CALL dials at once rather than opening the dialer, and it needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
		context.startActivity(intent);
		
	}
	
	/**
	 * 打开公共号
	 * @param context
	 */
	public static void startShopDetailActivity(Context context) {
		Intent informationIntent = new Intent(context, ShopDetailActivity.class);
		// 店铺为空或者""不往下进行
		String storeId = Singlton.getInstance(UserInfoManager.class).getPubId();
		// When the public id is null or empty, nothing is started and the user sees no message.
		if(!StringUtils.isEmpty(storeId)) {
			String storeName = Singlton.getInstance(UserInfoManager.class).getPubname();
			ChatRoom chatRoom = new ChatRoom(storeId, storeName, MessageParameters.Type.single);
			informationIntent.putExtra("ChatRoom", chatRoom);
			// Opens a single-type chat room for the public account, with the public roster role
			// and fixed "Conversation" and "-1" extras.
			informationIntent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
			informationIntent.putExtra("Conversation", "Conversation");
			informationIntent.putExtra("attribute", "-1");
			context.startActivity(informationIntent);
		} 
	}
	
	
	/**
	 * 打开个人信息页面
	 * 
	 * @param context
	 * @param uid
	 * @param nick_name
	 * @param role
	 */
	public static void startPersonInfoActivity(Context context, String uid, String nick_name,
			String role) {
		// An empty uid only shows a toast.
		if (TextUtils.isEmpty(uid)) {
			Toast.makeText(context, R.string.uid_is_null, Toast.LENGTH_LONG).show();
		} else {
			UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
			String userid = userInfoManager.getUserId();
			// The current user's own id opens InformationAty with skip type "0". Any other id
			// opens a chat with that user.
			if (uid.equals(userid)) {
				Intent informationIntent = new Intent(context, InformationAty.class);
				informationIntent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
				context.startActivity(informationIntent);
			} else {
				// Any open MessageActivity is closed before a new one is started for this uid.
				GoloActivityManager.create().finishActivity(MessageActivity.class);
				Intent intent = new Intent(context, MessageActivity.class);
				ChatRoom chatRoom = new ChatRoom(uid, nick_name, MessageParameters.Type.single);
				intent.putExtra("ChatRoom", chatRoom);
				intent.putExtra("Roles", role);
				context.startActivity(intent);
			}
		}

	}

}
