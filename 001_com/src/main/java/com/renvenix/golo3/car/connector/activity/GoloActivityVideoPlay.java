package com.renvenix.golo3.car.connector.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 连接器安装/激活视频：从服务器取视频地址（activity.video）后播放；取不到时提示并关闭界面。
 */
public class GoloActivityVideoPlay extends BaseActivity {
    private VideoView videoView;
    private ConnectorManagerInterface connectorInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.install_golo_video, R.layout.golo_activity_video_play);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        connectorInterface = new ConnectorManagerInterface(this);
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        connectorInterface.goloActivityVideo(new HttpResponseEntityCallBack<String>() {
            @Override
            public void onResponse(int cmdcode, int statuscode, int sequence, String response, String url) {
                GoloProgressDialog.dismissProgressDialog(GoloActivityVideoPlay.this);
                if (isFinishing()) {
                    return;
                }
                if (cmdcode == 4 && url != null) {
                    videoView.setVideoURI(Uri.parse(url));
                    videoView.start();
                } else {
                    Toast.makeText(GoloActivityVideoPlay.this, R.string.get_video_url_failed, Toast.LENGTH_SHORT).show();
                    GoloActivityManager.create().finishActivity(GoloActivityVideoPlay.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
