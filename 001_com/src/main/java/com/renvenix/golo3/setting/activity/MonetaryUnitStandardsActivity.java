package com.renvenix.golo3.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

/**
 * 货币单位: the currencies one may pick; the chosen one goes back as "monetary_unit".
 */
public class MonetaryUnitStandardsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.monetary_unit, R.layout.im_monetary_unit);
        final String[] units = getResources().getStringArray(R.array.monetary_unit);
        ListView list = (ListView) findViewById(R.id.listview);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, units));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("monetary_unit", units[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
