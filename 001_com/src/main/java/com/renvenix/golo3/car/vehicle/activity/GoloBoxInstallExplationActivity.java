package com.renvenix.golo3.car.vehicle.activity;

import android.os.Bundle;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

/**
 * 连接器安装说明：OBD接口位置与安装步骤（静态说明页，从激活界面标题栏右侧第二个图标进入）。
 */
public class GoloBoxInstallExplationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.golo_box_install_explain, R.layout.golo_box_install_explation_mian);
    }
}
