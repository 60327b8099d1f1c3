package com.renvenix.golo3.self.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods that the user of a personal page ("target_id") sells ("type" 1: goods list).
 */
public class GoodsOrTraceListActivity extends BaseActivity {

    private ShopsInterface shopsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.personal_infomation_my_goods, R.layout.im_monetary_unit);
        final ListView list = (ListView) findViewById(R.id.listview);
        shopsInterface = new ShopsInterface(this);
        shopsInterface.getShopCommerce(getIntent().getStringExtra("target_id"),
                new HttpResponseEntityCallBack<List<BusinessBean>>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, List<BusinessBean> result) {
                        List<String> names = new ArrayList<String>();
                        if (result != null) {
                            for (BusinessBean goods : result) {
                                names.add(goods.getGoodsName());
                            }
                        }
                        list.setAdapter(new ArrayAdapter<String>(GoodsOrTraceListActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shopsInterface.destroy();
    }
}
