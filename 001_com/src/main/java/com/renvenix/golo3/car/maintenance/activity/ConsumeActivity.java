/*
 * Verifies service consumption codes on a two-page sliding screen whose page titles come from
 * resources. openPopupWindow takes a VaildEnty. For goods type "6" it opens a full-screen popup
 * showing the customer, price, expiry and emergency request, with a playable voice note and a
 * mobile number that dials when tapped; other types get only a toast. Confirm sends the entry's
 * service item ids and consume code through OrderInterfaces. On state code 4 it fires event 33 on
 * the shared EmergencyLogic and finishes. The popup views and currentVaildEnty are filled by
 * openPopupWindow and read by onClick, so the confirm and cancel buttons act on the most recently
 * opened entry.
 */
package com.renvenix.golo3.car.maintenance.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.car.maintenance.adapter.ConsumeAdapter;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.friends.activity.VoicePlayImpl;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.VaildEnty;
import com.renvenix.golo3.interfaces.o2o.model.VaildItem;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;

import java.util.List;

/***
 * 服务验证
 */
public class ConsumeActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener{

	private ConsumeAdapter consumeAdapter;

	private AnimationDrawable animaition;
	/**
	 * The entry shown in the current popup. Its service items and consume code are read when
	 * confirm is tapped.
	 */
	VaildEnty currentVaildEnty;
	private RelativeLayout popupView;
	private PopupWindow popupWindow;
	TextView diagnosis_nickName;
	TextView diagnosis_time;
	ImageView diagnosis_image;
	TextView diagnosis_price;
	TextView addressText;
	TextView carText;
	TextView mobileText;
	ImageView playImage;
	TextView tagText;
	TextView voice_longText;
	MediaPlayer mediaPlayer;
	private FinalBitmap mBitmap;
	private Drawable headLoadImage;
	/**
	 * One player is reused for every voice note; playVoice and onDestroy both call onDestory on
	 * it.
	 */
	VoicePlayImpl vp=new VoicePlayImpl();
	private EmergencyMy emergencyMy;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default head image serves both as the loading placeholder and as the image when
		// there is no face URL.
		headLoadImage = resources.getDrawable(R.drawable.square_default_head);
		mBitmap = new FinalBitmap(context);
	    setTileView();
	}
	
	public void setTileView(){
	    setOnPageChangeListener(this);
	    String title_1=getResources().getString(com.renvenix.oversea.golo3.R.string.sao_yi_sao);
	    String title_2=getResources().getString(com.renvenix.oversea.golo3.R.string.string_of_number_check_is);
		String[] titles ={title_1,title_2};
		// The adapter is built once and reused if setTileView runs again.
		if (consumeAdapter==null) {
			consumeAdapter=new ConsumeAdapter(null,getSupportFragmentManager(),titles);
		}
		initSlidableFragment(com.renvenix.oversea.golo3.R.string.emergency_service_verify, consumeAdapter);
	}

   /*
    * 页面滑动监听
    */
	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	
	
	/***
	 * 使用消费码
	 */
	public void openPopupWindow(VaildEnty vaildEnty) {
		currentVaildEnty=vaildEnty;
		
		// Only goods type "6" can be consumed here. getGoods_type must be non-null, since equals
		// is called on it.
		if (currentVaildEnty.getGoods_type().equals("6")) {
			popupView = (RelativeLayout) inflater.inflate(com.renvenix.oversea.golo3.R.layout.diagnosis_popup_window, null);
			// Both buttons route to this activity's onClick, which tells them apart by view id.
			popupView.findViewById(com.renvenix.oversea.golo3.R.id.cancel).setOnClickListener(this);
			popupView.findViewById(com.renvenix.oversea.golo3.R.id.confirm).setOnClickListener(this);
            diagnosis_image = (ImageView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.diagnosis_image);
			
			diagnosis_nickName = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.nick_name);
			
			diagnosis_time = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.emy_time);
			
			diagnosis_price = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.money);
			

			addressText = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.address);
			
			
			carText = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.car_name);
			
			mobileText = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.mobile);
			
			
			voice_longText = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.voice_long);
			
			playImage = (ImageView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.voice_img);
			
			tagText = (TextView) popupView.findViewById(com.renvenix.oversea.golo3.R.id.tag_text);
			
			if (!StringUtils.isEmpty(vaildEnty.getUser_face())) {
				mBitmap.display(diagnosis_image,vaildEnty.getUser_face(), headLoadImage);
			}else {
				diagnosis_image.setImageResource(R.drawable.square_default_head);
			}
			
			diagnosis_nickName.setText(vaildEnty.getUser_name());
			if (!Utils.isEmpty(vaildEnty.getEnd_time())) {
				// The end time is a numeric string multiplied by 1000 before formatting, so "60"
				// becomes 60000L. A non-numeric value makes parseLong throw.
				diagnosis_time.setText(resources.getString(com.renvenix.oversea.golo3.R.string.conrume_last_date)+DateUtil.formatTime(Long.parseLong(vaildEnty.getEnd_time()) * 1000L));
			}
			diagnosis_price.setText(StringUtils.getFormatPriceMoney(vaildEnty.getGoods_price()));
			
			EmergencyMy emy = vaildEnty.getEmergencyMy();
			initEmerfencyInfo(emy);
			
			// Closes any earlier popup before the reference is replaced, so at most one stays on
			// screen.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			// Fills the whole window; true makes the popup focusable from the start.
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
			
		    // A background drawable, here fully transparent, lets the popup react to the outside
		    // touches enabled below.
		    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		   
			
			popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// Applies the soft-input, outside-touch and focus settings changed after
			// showAtLocation.
			popupWindow.update();
		}else {
			Toast.makeText(context, com.renvenix.oversea.golo3.R.string.no_use_qrcode, Toast.LENGTH_SHORT).show();
		}
	}
	//显示求助信息
	private void initEmerfencyInfo(EmergencyMy emy) {
		// Kept in a field because the click listeners set up below read it when tapped, not when
		// they are created.
		this.emergencyMy =emy;
		addressText.setText(emergencyMy.getAddr());
		tagText.setText(emergencyMy.getTag());
		// The car text works like this. If both brand and series are empty, the view is hidden. If
		// both are present, it reads "brand/series". If only one is present, it shows that one.
		// When car_info is null, the view keeps whatever the layout gave it.
		if (emergencyMy.getCar_info()!=null) {
			String car_brand=emergencyMy.getCar_info().getCar_brand();
			String car_series= emergencyMy.getCar_info().getCar_series();
			if (TextUtils.isEmpty(car_brand)&&TextUtils.isEmpty(car_series)) {
				carText.setVisibility(View.GONE);
			}else if (!TextUtils.isEmpty(car_brand)&&!TextUtils.isEmpty(car_series)) {
				carText.setText(car_brand+"/"+car_series);
			}else if (!TextUtils.isEmpty(car_brand)) {
				carText.setText(car_brand);
			}else {
				carText.setText(car_series);
			}
		}
		voice_longText.setText(Utils.getVoiceLong(emergencyMy.getVoiceLong()));
		playImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playVoice(emergencyMy.getVoice());
			}
		});
		mobileText.setText(emergencyMy.getMoblie());
		mobileText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty mobile number shows a toast instead of starting a dial.
				if (!TextUtils.isEmpty(emergencyMy.getMoblie())) {
					Utils.actionDial(context, emergencyMy.getMoblie());
				}else {
					Toast.makeText(context, com.renvenix.oversea.golo3.R.string.emergency_mobile, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case com.renvenix.oversea.golo3.R.id.confirm:
			popupWindow.dismiss();
			StringBuffer text = new StringBuffer();
			List<VaildItem> mylist = currentVaildEnty.getService_item();
			for (int j = 0; j < mylist.size(); j++) {
				VaildItem vaildItem = mylist.get(j);
				// Builds a comma-separated id list, dropping the trailing comma after the last
				// item: item ids 3 and 7 give "3,7". An empty service list sends "".
				text.append(vaildItem.getItem_id() + ",");
				if (j == mylist.size() - 1) {
					text.deleteCharAt(text.length() - 1);
				}
			}
			OrderInterfaces orderInterfaces=new OrderInterfaces(context);
			orderInterfaces.useConsumeVaild(text.toString(),
					currentVaildEnty.getConsume_code(), new HttpResponseEntityCallBack<String>() {
				@Override
				public void onResponse(int stateCode, int cmdCode, int tag, String message, String s) {
					switch (stateCode) {
					// State code 4 is handled as success; any other code shows the message
					// returned with the response.
					case 4:
						Toast.makeText(
								context,
								getResources().getString(
										com.renvenix.oversea.golo3.R.string.seller_shop_ok),
								Toast.LENGTH_LONG).show();
						// Fires event 33 on the singleton EmergencyLogic so its listeners learn
						// that the code was consumed.
						Singlton.getInstance(EmergencyLogic.class).fireEvent(33);
						//消费完成，关闭界面
						GoloActivityManager.create().finishActivity();
						break;
					default:
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						break;
					}
					
				}
			});
			break;
		case com.renvenix.oversea.golo3.R.id.cancel:
			popupWindow.dismiss();
			break;
		}
	}
	/**
	 * 播放语音
	 */
	private void playVoice(String playPath) {
		if (!StringUtils.isEmpty(playPath)) {
			// Releases the previous playback before starting a new one.
			vp.onDestory();
			// A running animation is stopped and reset to frame 0 before the play image's
			// background is taken again.
			if (animaition != null && animaition.isRunning()) {
				animaition.stop();
				animaition.selectDrawable(0);
				animaition = null;
			}
			// The play image's background must be an AnimationDrawable, otherwise this cast
			// throws.
			animaition = (AnimationDrawable) playImage.getBackground();
			animaition.selectDrawable(0);
			vp.setAnimaition(animaition);
			if (vp != null) {
				vp.play(playPath);
			}
		}
	}
	
	/**
	 * 停止播放语音的动画
	 */
	public void stopAnimaition(){
		if (animaition!=null) {
			animaition.stop();
			animaition=null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the animation and releases the player before the activity is torn down.
		stopAnimaition();
		vp.onDestory();
		super.onDestroy();
	}
}
