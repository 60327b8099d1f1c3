package com.renvenix.golo3.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.AboutSoftwareInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.oversea.golo3.R;

/**
 * 关于: the app's name and its version; the version row checks for a newer one (offered on
 * VersionInformationActivity), the feedback row opens FeedBackActivity.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.my_about, R.layout.im_about_new);
        ((TextView) findViewById(R.id.version_imfo)).setText(
                getString(R.string.app_name) + " " + ApplicationConfig.APP_VERSION);
        findViewById(R.id.Text_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        findViewById(R.id.help_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(AboutActivity.this, FeedBackActivity.class);
            }
        });
    }

    /** Asks for a newer version as MineSoftwareSettingActivity does; offers it, or says there is none. */
    private void checkUpdate() {
        new AboutSoftwareInterface(this).checkUpdate(ApplicationConfig.APP_VERSION, LanguageUtils.getLanguage(),
                ApplicationConfig.APP_ID, ApplicationConfig.PRIVATEBETAUPDATE,
                new HttpResponseEntityCallBack<UpdateInfo>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, UpdateInfo info) {
                        if (stateCode != 4 || code != 0) {
                            Toast.makeText(AboutActivity.this, R.string.update_error, Toast.LENGTH_SHORT).show();
                        } else if (info == null || info.url == null) {
                            Toast.makeText(AboutActivity.this, R.string.no_new_version, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(AboutActivity.this, VersionInformationActivity.class);
                            intent.putExtra("version", info.vision_no);
                            intent.putExtra("content", info.remark);
                            intent.putExtra("url", info.url);
                            startActivity(intent);
                        }
                    }
                });
    }
}
