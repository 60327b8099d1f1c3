/*
 * Turns incoming chat messages and a tenant-conflict event into status-bar notifications, then
 * plays a sound and vibrates according to stored user settings. A single lazily built instance
 * holds the audio, activity and notification services, so ApplicationConfig.context must be set
 * before the first getInstance. showNotify works out a display name, builds a summary line from
 * the message type, wraps an Intent for the main class with room extras and posts it under
 * NOTIFY_ID. It then picks a sound, sending group rooms through GroupSound and all other rooms
 * through SoundAndVibrate. noti_title and noti_icon are shared mutable state: the show methods and
 * the setters all overwrite them, and each change lasts across calls.
 */
package com.renvenix.golo3.business.im.message.event;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import message.business.MessageParameters;
import message.model.ChatMessage;

public class Notifications {

	/**
	 * 通知ID; 
	 */
	public static final int NOTIFY_ID = 0;
	
	/**
	 * 消息灯;
	 */
	public static final int ID_LED = 1;
	
	/**
	 * 消息通知;
	 */
	private NotificationManager mNotificationManager;
	
	/**
	 * 是不是第一次通知;
	 */
	public static boolean isFristnoti = true;
	
	/**
	 * Default title. Both show methods overwrite it for the seller app id or app id "142", and the
	 * new value stays for all later calls.
	 */
	private String noti_title = "golo carcare";
	
	/**
	 * Both show methods overwrite this: for the seller app, and with the white icon on Lollipop or
	 * later. A value set through setIcon is therefore replaced the next time either method runs on
	 * such a device.
	 */
	private int noti_icon = R.drawable.golo3_launcher;
	
	private static Notifications instance;
	
	private AudioManager mAudioManager;
	
	private ActivityManager activityManager;
	
	 // 通知栏目的 打开主界面的Action;
    public static final String open_mainactivity_action = "com.renvenix.open.mainactivity";
    public static final String open_mainactivity_action_vmt = "com.renvenix.open.mainactivity.vmt";
	
	private Notifications(){
		
		// All three services come from ApplicationConfig.context, so calling getInstance before
		// that context is set fails here.
		mAudioManager=(AudioManager)ApplicationConfig.context.getSystemService(Context.AUDIO_SERVICE);
		
		activityManager = (ActivityManager)ApplicationConfig.context.getSystemService(Context.ACTIVITY_SERVICE); 
		
		mNotificationManager = (NotificationManager) ApplicationConfig.context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	
	public static Notifications getInstance(){
		
		if(instance == null){
			
			instance = new Notifications();
		}
		
		return instance;
	}
	
	/**
	 * 取消消息
	 * 
	 */
	public void cancelNoti() {
		// cancelAll clears every notification this app has posted, including the LED one under
		// ID_LED.
		if (mNotificationManager != null)
			mNotificationManager.cancelAll();
	}
	
	public NotificationManager getNotificationManager(){

		return mNotificationManager;
	}

	/**
	 * 多终端登录之卖家版通知
	 * @param message
	 */
	public void showSellerNotify(ChatMessage message) {
		
	}
	
	/**
	 * 服务器发来的通知;
	 * @param message
	 */
	public void showNotify(ChatMessage message) {
		// The icon is captured before the branding checks below. The pre-Jelly Bean branch shows
		// the icon as it was on entry, while the newer branch uses the updated noti_icon.
		int icon = noti_icon;

		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {

			noti_icon = R.drawable.seller_golo_launch;
			noti_title = ApplicationConfig.context.getString(R.string.notice_golo_title);
		}else if (ApplicationConfig.APP_ID.equals("142")) {
			noti_title = "golo MobileDiag";
		}
		
		// Any exception during lookup, building or posting is caught at the end and only printed,
		// so that message gets no notification and no sound.
		try {
			
			/**
			 * 显示者的名称;
			 */
			String displayName = message.getRoomId();
			
			/***
			 * 获取单个联系人名字;
			 */
			RosterEntity user = DaoMaster.getInstance().getSession().getRosterDao().queryRoster(message.getRoomId(),RosterDao.Type.single);
			
			// A roster contact gives its nickname, or the room id if the nickname is null.
			// Otherwise the helper, group and news rooms get fixed names. Any other room gets a
			// new group member's name when one is found, and the room id otherwise.
			if(user != null){
			
				if(user.getNick_name() != null){

					displayName = user.getNick_name();
				}
				
			}else if (MessageParameters.LITTLE_HELP_MSG.equals(message.getRoomId())) {
				
				displayName = ApplicationConfig.context.getString(R.string.golo_helper);
				
			}else if(MessageParameters.GOLO_GROUP.equals(message.getRoomId())){
				
				displayName = ApplicationConfig.context.getString(R.string.golo_group);

			}else if(MessageParameters.GOLO_NEWS.equals(message.getRoomId())){
				
				displayName = ApplicationConfig.context.getString(R.string.golo_news);

			} else {
				/**
				 * 如果是第一次通知，就不去匹配名字了。
				 */
				if (isFristnoti) {

					// This return comes before any notification, sound or vibration, so messages
					// from unmatched rooms stay silent while the flag is set.
					return;
				}
				
				
				/**
				 * 群组里面是否存在新成员;
				 */
				NewMemberEntity newMember= DaoMaster.getInstance().getSession().getGroupDao().queryNewMember(message.getRoomId(), message.getSpeakerId());
				
				if(newMember != null){
				
					displayName = newMember.getName();
				}
				
			}
			
			CharSequence text = null;
			
			// Types not listed here leave text null, and the notification is still posted, just
			// with no content text.
			switch (message.getType()) {
			/**
			 * 关于推送消息的处理;
			 */
			case 8:
				// Non-empty text is shown as it is. Otherwise the line is the display name, a
				// colon and the generic notification string.
				if (!StringUtils.isEmpty(message.getText())) {
					text = message.getText();
					break;
				}
				text = displayName + ":" + ApplicationConfig.context.getString(R.string.notification);
				break;
			case 1:
				
				// Matches a face token such as "[@012]": "[@", exactly three digits, then "]". A
				// match anywhere in the text replaces the whole line with the name followed by the
				// face label, with no colon between them.
				String strRegex = "\\[@([0-9]{3})]";
				
				Pattern pattern = Pattern.compile(strRegex);
				Matcher matcher = pattern.matcher(message.getText());
				
				if(matcher.find()){

					text = displayName + "["+ApplicationConfig.context.getString(R.string.chat_select_grid_face)+"]";
					
				}else{
					
					/**
					 * 当有人的消息@我时，通知弹框和聊天列表的摘要显示为“有人@我”;
					 */
					if(message.getText().contains("@") && message.getText().contains("@"+Singlton.getInstance(UserInfoManager.class).getNickname())){
						
						displayName = displayName + ApplicationConfig.context.getString(R.string.someone_noti_me);

					}
					
					text = displayName + ":" + message.getText();

				}
				
				
				
				break;
			/**
			 * 图片消息;
			 */
			case 3:

				text = displayName+":"+"["+ApplicationConfig.context.getString(R.string.favor_picture)+"]";

				break;
			/**
			 * 位置信息;
			 */
			case 4:

				text = displayName+":"+"["+ApplicationConfig.context.getString(R.string.position)+"]";

				break;	
			/**
			 * 文件消息;
			 */
			case 6:

				text = displayName+":"+"["+ApplicationConfig.context.getString(R.string.file)+"]";

				break;
			/**
			 * 视频消息;
			 */
			case 7:

				text = displayName+":"+"["+ApplicationConfig.context.getString(R.string.chat_select_vedio)+"]";

				break;
			case 12:
				
				text = displayName+":"+"["+ApplicationConfig.context.getString(R.string.news)+"]";
				
				break;
			// The two order types show only a fixed string, without the sender's name.
			case 65542:
				
				text = ApplicationConfig.context.getString(R.string.notice_order);
				
				break;
			case 65543:
				
				text = ApplicationConfig.context.getString(R.string.notice_client_order);
			
				break;
			
			
			case 2:
				text = displayName+ ":" + "[" + ApplicationConfig.context.getString(R.string.share_void_read) + "]";
				break;

			default:
				break;
			}
			
			// Targets the main class by name and passes the message index, room id and room type
			// as extras.
			Intent intent_main = new Intent();
			intent_main.setClassName(ApplicationConfig.packageName,
					ApplicationConfig.getMain_class_name());
			Bundle b = new Bundle();
			// 进入消息页
			b.putInt("type", ApplicationConfig.getMessage_index());
			// 房间ID;
			b.putString("room_id", message.getRoomId());
			// 房间类型
			b.putString("room_type", message.getRoomType());
			// 注意flags的使用
			intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			int recallType = message.getType();

			//------------------以下为[定制需求]卖家版，广播语音提示----------------------
			if(recallType == 65543 || recallType == 65542){
				//区分卖家版或者其它版本；
				if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
					// For the seller app only, order messages add the "order" extra and play the
					// sound here, before posting. The sound step after posting still runs as well.
					b.putInt("order", recallType);
					int shock_sound = R.raw.notificationsound;
					SoundAndVibrate(shock_sound);
				}
			}
			
			//----------------------------------------------------------------

			intent_main.putExtras(b);
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			// Jelly Bean or later builds the notification with NotificationCompat; older releases
			// fill in a raw Notification and use setLatestEventInfo.
			if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Every call uses the same request code and target, so with FLAG_UPDATE_CURRENT
				// the pending intent is reused and its extras are swapped for this message's. A
				// tap therefore opens the latest room.
				PendingIntent intent = PendingIntent.getActivity(
						ApplicationConfig.context, 1001, intent_main,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Notification notification = null;
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						ApplicationConfig.context);
				builder.setContentIntent(intent);

				Bitmap icon_bitmap = BitmapFactory.decodeResource(
						ApplicationConfig.context.getResources(),
						R.drawable.golo3_launcher);
				if (icon_bitmap != null) {
					builder.setLargeIcon(icon_bitmap);
				}

				// This change to noti_icon is kept, so on Lollipop or later the white icon is used
				// from now on.
				if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					noti_icon = R.drawable.little_help_noti_white;
				}

				builder.setSmallIcon(noti_icon);
				builder.setTicker(text).setWhen(System.currentTimeMillis())
						.setAutoCancel(true).setContentTitle(noti_title)
						.setContentText(text);

				notification = builder.getNotification();

				notification.icon = noti_icon;

				mNotificationManager.notify(NOTIFY_ID, notification);

			} else {
				long when = System.currentTimeMillis();
				Notification notification = new Notification();
				// This branch uses the icon captured on entry and puts the display name in the
				// title slot, rather than noti_title as the newer branch does.
				notification.icon = icon;
				notification.when = when;
				notification.tickerText = text;
				notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后消失
				notification.contentView = null;

				PendingIntent intent = PendingIntent.getActivity(
						ApplicationConfig.context, 1001, intent_main,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.setLatestEventInfo(ApplicationConfig.context,
						displayName, text, intent);
				mNotificationManager.notify(NOTIFY_ID, notification);
			}
			/**
			 * 震动和声音;
			 */
			int shock_sound = R.raw.notificationsound;
			
			// A lanetrack key picks the track sound, and so does type 10 content that contains
			// "askfor" or equals "invite". Anything else, or a missing JSON object, keeps the
			// default sound.
			if(message.getContentJsonObject() != null){
				
					if(message.getContentJsonObject().has("lanetrack")){
						
						shock_sound = R.raw.tracknoti;
						
					}else if(message.getType() == 10 && message.getContent().contains("askfor")){
						
						shock_sound = R.raw.tracknoti;

					}else if(message.getType() == 10 && message.getContent().equals("invite")){
						
						shock_sound = R.raw.tracknoti;
						
					}else{ 

						shock_sound = R.raw.notificationsound;
					}
				
			}
			//如果是群组消息
			if (message.getRoomType().equals(MessageParameters.Type.group)) {
				CommonInfoManager commonInfoManager=new CommonInfoManager();
				if(commonInfoManager.getGsound() != null){
					GroupSound((commonInfoManager.getGsound()).equals("1")? true : false,shock_sound);
				}else{
					GroupSound(true,shock_sound);
				}
				
			}else{
				
				// Outside groups, the helper room switches to the newmail sound.
				if(MessageParameters.LITTLE_HELP_MSG.equals(message.getRoomId())) {

					shock_sound = R.raw.newmail;
				}
				
				SoundAndVibrate(shock_sound);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 租户冲突时显示通知
	 * 
	 */
	public void showConflictNotify() {
		// Uses the same branding and the same NOTIFY_ID as showNotify, so the conflict notice
		// replaces any chat notification. Its intent carries no extras, and its sound always goes
		// through SoundAndVibrate.
		int icon = noti_icon;

		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {

			noti_icon = R.drawable.seller_golo_launch;
			noti_title = ApplicationConfig.context.getString(R.string.notice_golo_title);
		}else if (ApplicationConfig.APP_ID.equals("142")) {
			noti_title = "golo MobileDiag";
		}
		
		try {
			
			CharSequence text = ApplicationConfig.context
					.getString(R.string.conflict_tips);

			Intent intent_main = new Intent();
			intent_main.setClassName(ApplicationConfig.packageName,
					ApplicationConfig.getMain_class_name());
			// 注意flags的使用
			intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				PendingIntent intent = PendingIntent.getActivity(
						ApplicationConfig.context, 1001, intent_main,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Notification notification = null;
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						ApplicationConfig.context);
				builder.setContentIntent(intent);

				Bitmap icon_bitmap = BitmapFactory.decodeResource(
						ApplicationConfig.context.getResources(),
						R.drawable.golo3_launcher);
				if (icon_bitmap != null) {
					builder.setLargeIcon(icon_bitmap);
				}

				if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					noti_icon = R.drawable.little_help_noti_white;
				}

				builder.setSmallIcon(noti_icon);
				builder.setTicker(
						ApplicationConfig.context
								.getString(R.string.conflict_tips))
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setContentTitle(noti_title)
						.setContentText(text);

				notification = builder.getNotification();

				notification.icon = noti_icon;

				mNotificationManager.notify(NOTIFY_ID, notification);

			} else {
				long when = System.currentTimeMillis();
				Notification notification = new Notification();
				notification.icon = icon;
				notification.when = when;
				notification.tickerText = ApplicationConfig.context
						.getString(R.string.conflict_tips);
				notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后消失
				notification.contentView = null;

				PendingIntent intent = PendingIntent.getActivity(
						ApplicationConfig.context, 1001, intent_main,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Unlike showNotify, the pre-Jelly Bean title here is noti_title.
				notification.setLatestEventInfo(ApplicationConfig.context,
						noti_title,
						ApplicationConfig.context
								.getString(R.string.conflict_tips), intent);

				mNotificationManager.notify(NOTIFY_ID, notification);
			}
			/**
			 * 震动和声音;
			 */
			int shock_sound = R.raw.notificationsound;
			SoundAndVibrate(shock_sound);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否运行在app前台;
	 * @return
	 */
    public boolean isFrontStage(){
  	
    	// Only the most recent task is fetched. The app counts as in front when that task's top
    	// activity belongs to this package.
    	List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1); 

    	if (task != null && task.size() > 0) {
    		
			ComponentName componentInfo = task.get(0).topActivity;
			
			String packageName = ApplicationConfig.context.getPackageName();
			
			if (packageName.equals(componentInfo.getPackageName())) {
				return true ;
			}

		}

    	return false;
    }
	/**
	 * 响铃和震动
	 * 
	 * @param sound
	 */
	public void SoundAndVibrate(int sound) {

		// Each setting counts as on when it is unset or "1", and off for any other string. For
		// example, a stored sound value of "0" keeps vibration but skips the ringtone.
		CommonInfoManager commonInfoManager=new CommonInfoManager();
		/**
		 * 震动;
		 */
		Boolean isShock=true;
		
		/**
		 * 铃声;
		 */
		Boolean isSound=true;
		if(commonInfoManager.getIsShock()!=null){
			isShock = commonInfoManager.getIsShock().equals("1")? true : false;
		}
		if(commonInfoManager.getSound()!=null){
			isSound = commonInfoManager.getSound().equals("1")? true : false;
		}
		
		if (isSound) {

			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			
			// Sound also needs a ring volume above zero, so a silenced ringer gets vibration alone
			// if vibration is on.
			if(currentVolume > 0){

				MediaPlayer mMediaPlayer = MediaPlayer.create(ApplicationConfig.context, sound);

				// MediaPlayer.create returns null when the resource cannot be prepared. A player
				// that does start releases itself when playback completes.
				if(mMediaPlayer != null){

					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mMediaPlayer.start();
				}
			}
		}

		// 震动
		if (isShock) {

			Vibrator vibrator = (Vibrator) ApplicationConfig.context
					.getSystemService(Context.VIBRATOR_SERVICE);

			vibrator.vibrate(1000);

		}
	}
	        
	/**
	 * 群组消息的声音控制;
	 * @param isSound 群组消息的声音开关 
	  * @param sound
	 */
	public void  GroupSound(boolean isSound,int sound){

        
		/**
		 * 震动;
		 */
		Boolean isShock=true;
		
		CommonInfoManager commonInfoManager=new CommonInfoManager();
		if(commonInfoManager.getIsShock()!=null){
			isShock = commonInfoManager.getIsShock().equals("1")? true : false;
		}

        // Unlike SoundAndVibrate, this method does not read the general sound setting; only the
        // isSound argument and the ring volume decide.
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

		if(isSound && currentVolume > 0){

			MediaPlayer mMediaPlayer = MediaPlayer.create(ApplicationConfig.context, sound);

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mMediaPlayer.start();
		}
		
		// 震动
		if (isShock) {

			Vibrator vibrator = (Vibrator) ApplicationConfig.context
					.getSystemService(Context.VIBRATOR_SERVICE);

			vibrator.vibrate(1000);

		}

	}

	/**
	 * 显示消息灯;
	 */
	@SuppressWarnings("deprecation")
	public void showLight() {
		try {
			// Posts a bare notification that carries only LED settings: green channel only, on for
			// 1 s and off for 2 s, under ID_LED. Any failure is caught and printed.
			Notification mNotification = new Notification();
			// 控制灯的颜色(有很多种)
			mNotification.ledARGB = 0x0000FF00;
			// 点亮和暂停的时间
			mNotification.ledOnMS = 1000;
			mNotification.ledOffMS = 2000;
			// 控制灯的状态
			mNotification.flags = Notification.FLAG_SHOW_LIGHTS;
			mNotificationManager.notify(ID_LED, mNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改通知的标题;
	 * @param title
	 */
	public void setTitle(String title) {
		// The new title lasts until a show method overwrites it for the seller app or app id
		// "142".
		this.noti_title = title;
	}
	
	/**
	 * 修改图标;
	 * @param res
	 */
	public void setIcon(int res) {
		// The show methods replace this icon for the seller app and, on Lollipop or later, with
		// the white icon.
		this.noti_icon = res;
	}
	
}
