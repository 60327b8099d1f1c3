/*
 * Shows a sliding fragment page built from one red envelopes tab and opens the
 * transaction-password screens from the title bar. The second title-bar action needs a bound
 * email. If the user manager holds none, a dialog takes an email, requests a verification code
 * through RegistInterface, then submits the email and code through PersonalInformationInterface. A
 * successful code request starts a one-second Timer whose ticks go through a Handler that counts
 * the resend button down from 60. The selected page's transaction type is kept in the
 * trans_type_pref preference, and the timer and queued ticks are cleared in onDestroy.
 */
package com.renvenix.golo3.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.setting.adapter.RedPackageAdapter;
import com.renvenix.golo3.setting.adapter.RedandCashFragmentAdapter;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.Timer;
import java.util.TimerTask;

public class RedEnvelopesActivity extends SlidingAroundableActivity implements
        CustomOnPageChangeListener {

    private Button btnCheckCode;
    
    private Button btnReSend;
    
    private EditText etxtCheckCode;
    
    private TextView txtSendMsg;
    
    private EditText etxtPhone;
    
    private EditText etxtEmail;
    
    private TextView get_red_bt;
    
    /**
     * Supplies the pages; init builds it with a single title, so onPageSelected is only registered
     * if it reports more than one page.
     */
    private RedandCashFragmentAdapter fragmentAdapter;

    /**
     * Set by onPageSelected to the page just selected; nothing else in this class reads it.
     */
    private BaseFragment fragment;
   
    private String manager_to_red_type="red";
    
    private String status="2";

    private TextView set_red_bt;

    private LinearLayout red_bt_ll,llBindPhone;

    private RelativeLayout nodata;

    private TextView golo_red_desc;

    private TextView technician_red_help;

    private Context mContext;

    private RedPackageAdapter redAiAdapter;
    
    private TextView Redtotal;

    private TextView txtRefresh;

    RedEnvelopesInterfaces redInterfaces;
    
    private PersonalInformationInterface personalInterface;
    
    private RegistInterface registInterface;
    
    /**
     * Holds whichever bind dialog was shown last; the cancel buttons and a successful bind dismiss
     * it.
     */
    private Dialog dialog;
    
    private LinearLayout llCheckCode;
    
    /**
     * Created by startTimer and set back to null by stopTimer; the handler drops ticks while it is
     * null.
     */
    private Timer timer;
    
    private TimerTask task;
    
    /**
     * Used for the red envelopes calls made on this page; skipPassManagerActivity uses the
     * separate redInterfaces field instead.
     */
    RedEnvelopesInterfaces redenvelopesinterfaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on transaction type 1, the same value onPageSelected writes for page 0.
        PreferenceHelper.write(context, "trans_type_pref", "trans_type_key", 1);
        init();
    }

    private void init() {
    	mContext = this;
    	registInterface = new RegistInterface(mContext);
    	personalInterface = new PersonalInformationInterface(mContext);
    	redenvelopesinterfaces = new RedEnvelopesInterfaces(mContext);
        Bundle bundle = new Bundle();
        String[] tabs = { resources.getString(R.string.red_envelopes_title)};
        fragmentAdapter = new RedandCashFragmentAdapter(getSupportFragmentManager(), tabs, bundle);
        initSlidableFragment(R.string.red_hongbao_name, fragmentAdapter, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_direction,com.renvenix.golo3.map.R.drawable.titlebar_pas_msg});
        // With one tab the tab strip is hidden and no page listener is set, so the stored type
        // stays at 1.
        if (fragmentAdapter.getCount() == 1)
            setTabVisible(false);
        else
            setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Indexes 0 and 1 each set their own title-bar icons and a matching transaction type (1 or
        // 2); any other index only updates the fragment field.
        fragment = (BaseFragment) fragmentAdapter.instantiateItem(null, index);
        switch (index) {
            case 0:
                resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_direction,com.renvenix.golo3.map.R.drawable.titlebar_pas_msg);
                PreferenceHelper.write(context, "trans_type_pref", "trans_type_key", 1);
            break;
            case 1:
                resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_cash_rans,com.renvenix.golo3.map.R.drawable.titlebar_pas_msg);
                PreferenceHelper.write(context, "trans_type_pref", "trans_type_key", 2);
            break;
        }
    }

    @Override
    protected void rightClick(int key) {
        super.rightClick(key);
         // Key 0 opens the function introduction screen with type "12"; key 1 goes to the password
         // flow only when a non-empty email is bound, otherwise it first asks the user to bind
         // one.
         switch (key){
               case 0:
            	   Intent intent = new Intent(this, FunctionIntroductionActivity.class);
            	   intent.putExtra("type", "12");
            	   startActivity(intent);  
            	break;
               case 1:
            	   //设置密码
            	   if(Singlton.getInstance(UserInfoManager.class).getEmail() != null && !Singlton.getInstance(UserInfoManager.class).getEmail().isEmpty()){
            		 //绑定过邮箱
            		  skipPassManagerActivity(); 
            	   }else{
            		   //没有绑定过邮箱，弹出绑定邮箱对话框
            		   showBindEmailDialog();
            	   }
                   break;
         }
    }
    
    /**
     * Builds the same dialog layout as showBindEmailDialog but binds the input field to etxtPhone,
     * and leaves the etxtEmail that sendCheckCode and bindEmail read unchanged.
     */
    private void showBindMobileDiag() {
    	dialog = new Dialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.im_red_dialog , null);
        etxtPhone = (EditText) v.findViewById(R.id.etxtPhone);
        etxtCheckCode = (EditText) v.findViewById(R.id.etxtCheckCode);
        txtSendMsg = (TextView) v.findViewById(R.id.txtSendMsg);
        
        btnReSend = (Button) v.findViewById(R.id.btnReSend);
        btnReSend.setOnClickListener(clickListener);
        btnCheckCode = (Button) v.findViewById(R.id.btnCheckCode);
        btnCheckCode.setOnClickListener(clickListener);
        final Button btn_cancel_quxiao = (Button) v.findViewById(R.id.btn_cancel_quxiao);
        btn_cancel_quxiao.setOnClickListener(clickListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(v);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		int screenWidth = WindowUtils.getScreenWidthAndHeight()[0];
		// Dialog width is 90% of the screen width in integer math, e.g. 1080 px gives 972 px;
		// height wraps the content.
		int width = screenWidth * 9 / 10;
		android.view.WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
		mParams.width = width;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(mParams);
		// Not cancelable, so back and outside touches do nothing; only the cancel button or a
		// successful bind closes it.
		dialog.setCancelable(false);
		dialog.show();
    }
    
    /**
     * 发送验证码
     */
    private void sendCheckCode(){
    	final String email = etxtEmail.getText().toString();
		// Format is checked first, so an empty or malformed email stops here with the format error
		// before any request is sent.
		if(!Utils.checkEmail(email)){
			Toast.makeText(context, context.getString(R.string.emailFormateError), 2000).show();
			return;
		}
		if(StringUtils.isEmpty(email) || !Utils.checkEmail(email)){
			Toast.makeText(context, context.getString(R.string.tech_input_format_success), 2000).show();
			return;
		}
		
		// The progress dialog is dismissed in the callback before the result code is examined, so
		// it closes for every response.
		GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_sending);
		//获取验证码
		registInterface.getVerifyRequest(email, LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
				GoloProgressDialog.dismissProgressDialog(RedEnvelopesActivity.this);
				if(0 == code){
					// The resend button stays disabled until the countdown handler reaches zero;
					// 110001 is the code this method reports as an already registered email.
					btnReSend.setEnabled(false);
					txtSendMsg.setText(String.format(context.getString(R.string.verifyText), email));
					startTimer();
				}else if(110001 == code){
					Toast.makeText(context, context.getString(R.string.email_registed), 2000).show();
				}else{
					Toast.makeText(context, context.getString(R.string.get_verifycode_error), 2000).show();
				}
			}
		});
    }
    
    /**
     * 弹出绑定邮箱对话框
     */
    private void showBindEmailDialog() {
    	dialog = new Dialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.im_red_dialog , null);
        // The layout's etxtPhone view serves as the email input in this dialog.
        etxtEmail = (EditText) v.findViewById(R.id.etxtPhone);
        etxtCheckCode = (EditText) v.findViewById(R.id.etxtCheckCode);
        txtSendMsg = (TextView) v.findViewById(R.id.txtSendMsg);
        btnReSend = (Button) v.findViewById(R.id.btnReSend);//重新发送
        btnReSend.setOnClickListener(clickListener);
        btnCheckCode = (Button) v.findViewById(R.id.btnCheckCode);
        btnCheckCode.setOnClickListener(clickListener);
        // Cleared so no text from an earlier dialog shows before a code is sent.
        txtSendMsg.setText("");
        final Button btn_cancel_quxiao = (Button) v.findViewById(R.id.btn_cancel_quxiao);//取消
        btn_cancel_quxiao.setOnClickListener(clickListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(v);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		int screenWidth = WindowUtils.getScreenWidthAndHeight()[0];
		int width = screenWidth * 9 / 10;
		android.view.WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
		mParams.width = width;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(mParams);
		dialog.setCancelable(false);
		dialog.show();
    }
    
    /**
     * Countdown for the resend button, reset to 60 by startTimer and again when the handler
     * reaches zero.
     */
    private int seconds = 60;
    /**
     * 绑定邮箱
     */
    private void bindEmail(){
    	final String email = etxtEmail.getText().toString();
		String vcode = etxtCheckCode.getText().toString();
		// The code is checked before the email, so with both fields empty the user only sees the
		// missing-code message.
		if(StringUtils.isEmpty(vcode)){
			Toast.makeText(context, context.getString(R.string.verify_code_notnull), 2000).show();
			return;
		}
		if(StringUtils.isEmpty(email) || !Utils.checkEmail(email)){
			Toast.makeText(context, context.getString(R.string.emailFormateError), 2000).show();
			return;
		}
		// The email and code are sent with type 11; on success the email is stored in
		// UserInfoManager, so the next key-1 click goes straight to the password check.
		personalInterface.setBaseUserInfo(email, vcode, 11, new HttpResponseCallBack(){
			@Override
			public void onResponse(int stateCode, int cmdCode, int code,
					String msg) {
				if (0 == code) {
					Singlton.getInstance(UserInfoManager.class).setEmail(email);
					Toast.makeText(context, context.getString(R.string.car_bind_bus_suc), 2000).show();
					stopTimer();
					if (dialog != null) {
						dialog.dismiss();
					}
				} else if(2 == code){
					Toast.makeText(context, context.getString(R.string.writeVeryCodeError), 2000).show();
				} else {
					Toast.makeText(context, context.getString(R.string.car_bind_bus_fail), 2000).show();
				}
			}
		});
    }
    
  //开启一个线程，开始倒计时
  	private void startTimer(){
  		// A cancelled Timer or TimerTask cannot be scheduled again, so both are discarded and
  		// rebuilt on every start. After stopTimer both are null, so the two null checks below
  		// always create new objects.
  		stopTimer();
  		seconds = 60;
  		if(null == timer){
  			// The daemon flag keeps this timer thread from holding the process alive.
  			timer = new Timer(true);
  		}
  		if(null == task){
  			task = new TimerTask(){
  				public void run(){
  					// The task runs on the timer thread, so it only posts a message; the button is
  					// updated on the handler's thread.
  					Message message = new Message();
  					message.what = 1;
  					handler.sendMessage(message);
  				}
  			};
  		}
  		if(null != timer && null != task){
  			//从0秒开始，没隔1秒走一次
  			timer.schedule(task, 0, 1000);
  		}
  	}
  	
  	/**
  	 * 停止定时器
  	 */
  	private void stopTimer(){
  		if(timer != null){
  			timer.cancel();//停止定时器
  			timer = null;
  		}
  		if(task != null){
  			task.cancel();//停止任务
  			task = null;
  		}
  	}
  	
  //更新剩余秒数
  	private Handler handler = new Handler(new Handler.Callback() {
  		@Override
  		public boolean handleMessage(Message msg) {
  			switch (msg.what) {
  			case 1:
  				// Ticks already queued when stopTimer ran still arrive; a null timer means they
  				// are ignored instead of changing the count.
  				if(timer == null){
  					break;
  				}
  				seconds--;
  				// Trace from 60: ticks 1 to 59 show 59 down to 1; tick 60 makes seconds 0, which
  				// restores the button text, enables it and stops the timer.
  				if(seconds < 1){
  					seconds = 60;
  					btnReSend.setEnabled(true);
  					btnReSend.setText(context.getString(R.string.verifyString));
  					stopTimer();//停止任务，否则下次点击不会执行
  					break;
  				}
  				btnReSend.setText(String.format(context.getString(R.string.second_re_send), seconds));
  				break;
  			default:
  				break;
  			}
  			// Returning false lets the Handler's own handleMessage run after this callback.
  			return false;
  		}
  	});

    @Override
    protected void onDestroy() {
        // Stopping the timer ends new ticks, and clearing the queue drops ticks already posted, so
        // none reach the button after destroy.
        stopTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
  	
  //相应点击事件
  	private View.OnClickListener clickListener = new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			switch (v.getId()) {
  			// Resend and btnConfirm both request a new code; btn_cancel_quxiao and btnCancel both
  			// just close the current dialog.
  			case R.id.btnReSend:
  				//重新发送
  				sendCheckCode();
  				break;
  			case R.id.btn_cancel_quxiao:
  				 if(dialog != null){
                       dialog.dismiss();
                   }
  				break;
  			case R.id.btnCheckCode:
  				bindEmail();
  				break;
  			case R.id.btnConfirm:
  				sendCheckCode();
  				break;
  			case R.id.btnCancel:
  				if(dialog != null){
                    dialog.dismiss();
                }
  				break;
  			}
  		}
  	};
  	
    /**
     * 跳转到校验交易密码页面
     */
    private void skipPassManagerActivity() {

        // A new interface object is created on each call, using the application-wide context
        // rather than this activity.
        redInterfaces = new RedEnvelopesInterfaces(ApplicationConfig.context);
        // 检测网络状态
        if (Utils.isNetworkAccessiable(this)) {
            GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
            redInterfaces.checkPayPassword(new HttpResponseCallBack() {
                @Override
                public void onResponse(int stateCode, int what, int status, String message) {
                    // Only stateCode 4 opens a screen: status 500007 opens
                    // RedPassWordManagerFirstActivity, status 0 opens RedPassWordManagerActivity,
                    // and any other result shows the setting-failure toast. Each branch closes the
                    // progress dialog first.
                    if (stateCode == 4 && status == 500007) {
                        GoloProgressDialog.dismissProgressDialog(context);
                        Intent intent = new Intent(RedEnvelopesActivity.this,
                                RedPassWordManagerFirstActivity.class);
                        RedEnvelopesActivity.this.startActivity(intent);
                    } else if (stateCode == 4 && status == 0) {
                        GoloProgressDialog.dismissProgressDialog(context);
                        Intent intent = new Intent(RedEnvelopesActivity.this,
                                RedPassWordManagerActivity.class);
                        RedEnvelopesActivity.this.startActivity(intent);
                    } else {
                    	GoloProgressDialog.dismissProgressDialog(context);
                        Toast
                                .makeText(
                                        RedEnvelopesActivity.this,
                                        getResources().getString(
                                                R.string.red_pwd_manager_setting_pwd_fal),
                                        3000).show();
                    }
                }

            });
        } else {
            Toast.makeText(this, R.string.pleasechecknet, 3000).show();
        }

    }

}
