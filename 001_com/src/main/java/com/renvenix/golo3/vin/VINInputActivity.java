/*
 * Lets the user type a VIN and, when the title bar's confirm icon is tapped, opens VINActivity
 * with it as the "vin" extra. An empty entry shows a toast instead.
 */
package com.renvenix.golo3.vin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

public class VINInputActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_input;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.car_vin, R.layout.activity_vin_input, com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
        initUI();
    }

    void initUI() {
        edt_input = (EditText) findViewById(R.id.edt_vin);
    }

    @Override
    protected void rightClick(int index) {
        // The text is passed on as typed, without trimming.
        String vin = edt_input.getText().toString();
        if (StringUtils.isEmpty(vin)) {
            Toast.makeText(this, R.string.car_pl_vin, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, VINActivity.class);
            intent.putExtra("vin", vin);
            startActivity(intent);
        }
    }
}
