/*
 * Runs the registration screen: it collects a region and an email address, checks them, and asks
 * RegistInterface to send a verification code. When the reply succeeds it opens
 * VerifyMobileActivity with the region, address, type and returned result. For some app IDs the
 * region comes from CountryListActivity, and onActivityResult writes the choice into countryId and
 * countryName. onClick sets isEmail and phoneOrEmail, and the asynchronous response callback reads
 * them later.
 */
package com.renvenix.golo3.register.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.TermsAndPolicies;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * @des 注册界面
 **/
public class RegisterActivity extends BaseActivity {

    /** 获取验证码行为 */
    private RegistInterface registInterface;
    /**
     * Request code for the country list; onActivityResult matches this value to read the chosen
     * country.
     */
    public static final int ContactsCode = 0x00;
    /**
     * Starts at "143" in initview and can be replaced by the app ID check or a picker result; it
     * is sent on as the "countryId" extra.
     */
    private String countryId;
    private TextView urlString;
    private CheckBox chk;
    /** 输入框 */
    private ClearEditText input;
    private EditText countryName;
    /** 地区代码 */
    private String preCode;
    private String verifyString;
    /** 手机号or邮箱号 */
    private String phoneOrEmail;
    private String pid="";
    private String cid="";
    /** 用来区分是手机号码还是邮箱 */
    private boolean isEmail = false;
    private InputMethodManager softKeyboard;
    /**
     * A result with this request code resets countryId to "143" and shows the returned city name.
     */
    public static final int SELECT_CITY = 100;
    /**
     * Holds the result string from a successful verification-code reply and is forwarded as the
     * "url" extra.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initview looks up views that belong to R.layout.im_register_layout, so this call has to
        // come before it.
        initView(R.string.registerString, R.layout.im_register_layout);
        initview();

        // Only the next-button click uses this object.
        registInterface = new RegistInterface(GoloApplication.context);
    }

    @SuppressLint("ResourceAsColor")
    private void initview() {
        Button next = (Button) findViewById(R.id.btn_next);
        next.setOnClickListener(this);
        // Default region ID, which stays unless the app ID check below or a picker result replaces
        // it.
        countryId = "143";
        countryName = (EditText) findViewById(R.id.countryName);
        countryName.setOnClickListener(this);
        
        // For these three app IDs the screen opens with the United States preselected; for the
        // others, countryName keeps whatever the layout gives it.
        if("122".equals(ApplicationConfig.APP_ID)||"1423".equals(ApplicationConfig.APP_ID)||"1424".equals(ApplicationConfig.APP_ID)){
            countryId = "325";//美国
            countryName.setText(R.string.united_states);
        }
        input = (ClearEditText) findViewById(R.id.regist_input);
        // Prefills the field when the caller passes an "account" extra.
        if (getIntent().hasExtra("account")) {
            input.setText(getIntent().getStringExtra("account"));
        }
        
        urlString = (TextView) findViewById(R.id.urlString);
        chk = (CheckBox) findViewById(R.id.agreeCheck);
        int color = getResources().getColor(R.color.login_top_bg);
        // The whole agreement text gets a link span and the login_top_bg colour. With
        // SPAN_EXCLUSIVE_INCLUSIVE, text appended at the end would pick up the colour too. Tapping
        // opens TermsAndPolicies through the listener below.
        SpannableString sp = new SpannableString(getResources().getString(R.string.warnString));
        URLSpan urlSpan = new URLSpan("http://www.baidu.com");
        sp.setSpan(urlSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpanBlue = new ForegroundColorSpan(color);
        sp.setSpan(foregroundColorSpanBlue, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        urlString.setText(sp);
        urlString.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showActivity(RegisterActivity.this, TermsAndPolicies.class);
            }
        });
        

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next:
            // 下一步
            /** 地区 */
            String country = countryName.getText().toString();
            // The checks run in order (region, then input, then email form, then agreement), and
            // the first one that fails shows its toast and stops the click.
            if(null==country||"".equals(country)){
                Toast.makeText(RegisterActivity.this, R.string.country_null, Toast.LENGTH_LONG).show();
                break;
            }
            phoneOrEmail = input.getText().toString();
            if (phoneOrEmail == null || "".equals(phoneOrEmail)) {
                Toast.makeText(RegisterActivity.this, R.string.email_null, Toast.LENGTH_LONG).show();
                break;
            }
            /** 判断是否是邮箱号 */
            isEmail = Utils.checkEmail(phoneOrEmail);
            /** 邮箱 */
            if (!isEmail) {
                Toast.makeText(RegisterActivity.this, R.string.email_form_error, Toast.LENGTH_LONG).show();
                break;
            }
            if (!chk.isChecked()) {
                Toast.makeText(RegisterActivity.this, R.string.clause_agree, Toast.LENGTH_LONG).show();
                break;
            }
            // 获取手机号或验证码
            verifyString = input.getText().toString();
            // 网络可用时请求发送验证码
            if (Utils.isNetworkAccessiable(RegisterActivity.this)) {
                GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
                // Sends the trimmed input, the current language and "1"; the same "1" is later
                // passed as the "code" extra.
                registInterface.getVerifyCode(verifyString.trim(), LanguageUtils.getLanguage(),
                        "1", new HttpResponseEntityCallBack<String>() {

                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
                                // Success needs all three conditions, for example stateCode 4,
                                // code 0 and a non-null result. That case opens
                                // VerifyMobileActivity with type 1 for an email and 0 otherwise.
                                if (stateCode == 4 && code == 0 && result != null) {
                                    url = result;
                                    GoloProgressDialog.dismissProgressDialog(context);
                                    Intent intent = new Intent(RegisterActivity.this, VerifyMobileActivity.class);
                                    intent.putExtra("country", countryName.getText().toString());
                                    intent.putExtra("countryId", countryId);
                                    // Reads the field again when the response arrives, so the
                                    // value passed on is whatever the field holds at that moment.
                                    phoneOrEmail = input.getText().toString();
                                    int verfiyPath = 0;
                                    if (isEmail) {
                                        verfiyPath = 1;
                                    }
                                    intent.putExtra("phoneOrEmail", phoneOrEmail);
                                    intent.putExtra("type", verfiyPath);
                                    intent.putExtra("code", "1");
                                    intent.putExtra("url", url);
                                    showActivity(RegisterActivity.this, intent);
                                } else if (stateCode == 4) {
                                    if ("110001".equals(String.valueOf(code))) {
                                        // 手机号或邮箱已经注册
                                        if (!isEmail) {
                                            GoloProgressDialog.dismissProgressDialog(context);
                                            Toast.makeText(RegisterActivity.this, R.string.num_registed, Toast.LENGTH_LONG).show();
                                        } else {
                                            GoloProgressDialog.dismissProgressDialog(context);
                                            Toast.makeText(RegisterActivity.this, R.string.email_registed, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        GoloProgressDialog.dismissProgressDialog(context);
                                        Toast.makeText(RegisterActivity.this, StringUtils.isEmpty(msg) ? getString(R.string.email_form_error) : msg, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Any stateCode other than 4 closes the dialog and shows the
                                    // generic email_form_error toast.
                                    GoloProgressDialog.dismissProgressDialog(context);
                                    Toast.makeText(RegisterActivity.this, R.string.email_form_error, Toast.LENGTH_LONG).show();
                                }

                            }
                        });
            } else {
                Toast.makeText(RegisterActivity.this, R.string.pleasechecknet, Toast.LENGTH_LONG).show();
            }
            // Runs once the request has been started or the offline toast has been shown, without
            // waiting for the reply. It stores the region name and isFirst "true" in the
            // "default_country" preferences, and commit writes them synchronously.
            SharedPreferences sp = getSharedPreferences("default_country", MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("default_country", country);
            ed.putString("isFirst", "true");
            ed.commit();
            break;
        case R.id.countryName:
            // The region picker opens only for these four app IDs; for the others, tapping the
            // region field does nothing.
            if("121".equals(ApplicationConfig.APP_ID)||"122".equals(ApplicationConfig.APP_ID)||"1423".equals(ApplicationConfig.APP_ID)||"1424".equals(ApplicationConfig.APP_ID)){
                softKeyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
                // Hides the soft keyboard using the focused view's window token before the country
                // list opens.
                softKeyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                Intent mIntent = new Intent(RegisterActivity.this, CountryListActivity.class);
                startActivityForResult(mIntent, ContactsCode);
            }
         break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves countryId and countryName unchanged for every request code.
        if(data!=null){
        	switch (requestCode) {
    		case ContactsCode:
    			data.getExtras().getString("isSms");
    			// The country list returns its choice in the extras as "countryId" and "country".
    			countryId = data.getExtras().getString("countryId");
    			Intent intent = getIntent();
    			// preCode is read from this activity's own launch intent, not from the returned
    			// data.
    			preCode = intent.getStringExtra("preCode");
    			String name = data.getExtras().getString("country");
    			countryName.setText(name);
    			break;
    		case SELECT_CITY:
    			// The ID is always reset to "143", but the displayed name changes only when the
    			// returned city name is not empty.
    			countryId = "143";
    			String cNmae = data.getStringExtra("city_name");
    			
    			if (!StringUtils.isEmpty(cNmae)) {
    				countryName.setText(cNmae);
    			}
    			break;
    		default:
    			break;
    		}
        }
    }

}
