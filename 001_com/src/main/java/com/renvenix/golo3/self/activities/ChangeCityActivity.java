package com.renvenix.golo3.self.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The last step of picking where one lives: the cities of the province chosen before (extras
 * country_code/_name, province_code/_name, setUserArea). With setUserArea (the default) the area is
 * saved; the names and the city's id go back as the result.
 */
public class ChangeCityActivity extends BaseActivity {

    private PersonalInformationInterface informationInterface;
    private final List<RegionEntity> cities = new ArrayList<RegionEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.select_province, R.layout.activity_region_list);
        final Bundle extras = getIntent().getExtras();
        informationInterface = new PersonalInformationInterface(this);
        final ListView list = (ListView) findViewById(R.id.region_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(extras, cities.get(position));
            }
        });
        informationInterface.getAllCity(LanguageUtils.getLanguage(), extras.getString("province_code"),
                new HttpResponseEntityCallBack<List<RegionEntity>>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, List<RegionEntity> result) {
                        List<String> names = new ArrayList<String>();
                        if (result != null) {
                            cities.addAll(result);
                            for (RegionEntity city : result) {
                                names.add(city.getDisplay());
                            }
                        }
                        list.setAdapter(new ArrayAdapter<String>(ChangeCityActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
    }

    private void choose(Bundle extras, final RegionEntity city) {
        final Intent result = new Intent();
        final String country = extras.getString("country_name");
        final String province = extras.getString("province_name");
        result.putExtra("country_name", country);
        result.putExtra("province_name", province);
        result.putExtra("city_name", city.getDisplay());
        result.putExtra("city_id", city.getCode());
        if (!extras.getBoolean("setUserArea", true)) {
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        informationInterface.setUserArea(extras.getString("country_code"), extras.getString("province_code"),
                city.getCode(), new HttpResponseCallBack() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                        if (stateCode == 4 && code == 0) {
                            Toast.makeText(context, R.string.change_area_success, Toast.LENGTH_SHORT).show();
                            Singlton.getInstance(UserInfoManager.class).setRegion(country, province, city.getDisplay());
                            setResult(RESULT_OK, result);
                            finish();
                        } else {
                            Toast.makeText(context, R.string.change_area_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        informationInterface.destroy();
    }
}
