package com.renvenix.golo3.setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

/**
 * 关于: the app's name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.my_about, R.layout.im_about_new);
        ((TextView) findViewById(R.id.version_imfo)).setText(
                getString(R.string.app_name) + " " + ApplicationConfig.APP_VERSION);
    }
}
