/*
 * Shows the provinces of the country named in the launching extras and passes the chosen province
 * on to ChangeCityActivity. The country_code and country_name extras are read at start, and the
 * optional subscription and setUserArea flags are carried forward. If the server returns
 * provinces, they are sorted and shown with a side bar and a search filter. If it returns none and
 * setUserArea holds, the country alone is saved as the user's area, the local region in
 * UserInfoManager is updated and the screen ends with the country name. A RESULT_OK reply from the
 * city screen is relayed upward with country, province and any non-empty city name and id.
 */
package com.renvenix.golo3.self.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.interfaces.im.mine.model.SortModel;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.self.model.SortModelComparator;
import com.renvenix.golo3.setting.adapter.SortAdapter;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.SideBar;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置省份activiy
 *
 */
public class ChangeProvinceActivity extends BaseActivity {
    private ListView regionListView;
    private SortAdapter adapter;
    private ClearEditText mSearchView;
    private PersonalInformationInterface informationInterface;
    private SortModelComparator comparator;
    private SideBar sideBar;
    // 数据源
    private ArrayList<RegionEntity> provinceList;
    /**
     * Code of the parent country; sent with the province request, with setUserArea and to the city
     * screen.
     */
    private String country_code;    
    private List<SortModel> names = new ArrayList<SortModel>();
    /**
     * Defaults to true; init overwrites it from the setUserArea extra, which also defaults to
     * true.
     */
    private boolean isSetUserArea=true;

    /**
     * Forwarded to the city screen only when true.
     */
    private boolean isSubcription;
    private String country_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.select_province, R.layout.activity_region_list, null);
        init();
    }

    private void init() {
        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with a bundle holding at least the country fields.
        country_code = getIntent().getExtras().getString("country_code");
        country_name=getIntent().getExtras().getString("country_name");
        
        isSubcription=getIntent().getExtras().getBoolean("subscription",false);  
        isSetUserArea=getIntent().getExtras().getBoolean("setUserArea", true);
        comparator = new SortModelComparator();
        informationInterface = new PersonalInformationInterface(this);
        regionListView = (ListView) findViewById(R.id.region_list);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        mSearchView = (ClearEditText) findViewById(R.id.searchBar);
        
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView provinceName = ((TextView) view.findViewById(com.renvenix.golo3.map.R.id.title));
                // Rows are matched by display text because the shown list may be filtered; with no
                // break, every matching entry starts the city screen.
                for(int i=0;i<provinceList.size();i++){
                    if(provinceList.get(i).getDisplay().equals(provinceName.getText())){
                        Bundle bundle = new Bundle();
                        bundle.putString("country_code", country_code);
                        bundle.putString("country_name", country_name);
                        bundle.putString("province_code", provinceList.get(i).getCode());
                        bundle.putString("province_name", provinceList.get(i).getDisplay());  
                        // The subscription flag is added only when set, while setUserArea is
                        // always forwarded, so the city screen sees the same default of true.
                        if (isSubcription) {
                            bundle.putBoolean("subscription", isSubcription);
                        }
                        bundle.putBoolean("setUserArea", isSetUserArea);
                        // Request code 1; the reply is handled in onActivityResult without
                        // checking it.
                        showActivityForResult(ChangeProvinceActivity.this, ChangeCityActivity.class, bundle, 1);

                    }
                }
            }
            
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The first letter's position in the adapter is used; -1 means no row for that
                // letter, and the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    regionListView.setSelection(position);
                }
            }
        });
        // Without a network only a toast is shown and the list stays empty.
        if (Utils.isNetworkAccessiable(this)) {
            informationInterface.getAllProvince(LanguageUtils.getLanguage(),country_code,new HttpResponseEntityCallBack<List<RegionEntity>>(){
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg,
                        List<RegionEntity> result) {
                    // Only stateCode 4 with code 0 is handled; other replies leave the screen
                    // blank without a message.
                    if (stateCode == 4) {
                        if (code == 0) {
                            // The cast assumes an ArrayList; provinceList later maps tapped titles
                            // back to province codes.
                            provinceList = (ArrayList<RegionEntity>) result;
                            names = comparator.filledData(getProvinceNames(provinceList));
                            // No provinces means the country itself is the final choice, so the
                            // area is saved at country level here.
                            if (names.size() == 0) {
                                // Network is checked again because saving the area is a second
                                // request.
                                if (Utils.isNetworkAccessiable(ChangeProvinceActivity.this)) {
                                    // With setUserArea false, an empty province list leads to no
                                    // further action.
                                    if (isSetUserArea) {
                                        // Province and city are sent as null so only the country
                                        // is stored.
                                        informationInterface.setUserArea(country_code, null,null, new HttpResponseCallBack() {
                                            @Override
                                            public void onResponse(int stateCode, int cmdCode, int code, String msg) {
                                                if (stateCode == 4 && code == 0) {
                                                    Toast.makeText(ChangeProvinceActivity.this, R.string.change_area_success, Toast.LENGTH_SHORT).show();
                                                    // Keeps the locally held region in step with the
                                                    // server before returning.
                                                    Singlton.getInstance(UserInfoManager.class).setRegion(country_name, null, null);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("country_name", country_name);
                                                    setResult(RESULT_OK, intent);

                                                    // Only the country name goes back, since there is no
                                                    // province or city.
                                                    GoloActivityManager.create().finishActivity();
                                                } else {
                                                    // On failure the screen stays open with the empty
                                                    // list.
                                                    Toast.makeText(ChangeProvinceActivity.this, R.string.change_area_failed, Toast
                                                            .LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }

                                } else {
                                    Toast.makeText(ChangeProvinceActivity.this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                // The non-empty path matches the country screen: show the side
                                // bar, attach the filter, sort, then bind the adapter.
                                sideBar.setVisibility(View.VISIBLE);
                                mSearchView.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        filterData(s.toString());
                                    }
                                });

                                // Sorting before the adapter is built keeps the side bar positions
                                // consistent with the shown order.
                                Collections.sort(names, comparator);
                                adapter = new SortAdapter(ChangeProvinceActivity.this, names);
                                regionListView.setAdapter(adapter);
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
        }        
    }

    /**
     * 把从服务器获得的provinceList里的对象变成字符串集合
     * @param list
     */
    private ArrayList<String> getProvinceNames(List<RegionEntity> list) {
        ArrayList<String> res = new ArrayList<String>();
       if(list!=null){
           for(int i=0;i<list.size();i++){
               String name=list.get(i).getDisplay();
               res.add(name);
           }
       }
        return res;
    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * @param filterStr
     */
    private void filterData(String filterStr){
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty query shows the full names list itself, which is then sorted again in place.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = names;
        }else{
            filterDateList.clear();
            for(SortModel sortModel : names){
                String name = sortModel.getName();
                // An entry matches if its name contains the query ignoring case, or if its pinyin
                // form starts with it; for example "an" matches both "Anhui" and "Hunan".
                if(name.toLowerCase().indexOf(filterStr.toString().toLowerCase())!=-1 || StringUtils.getPingYin(name.toLowerCase()).startsWith(filterStr.toString().toLowerCase())){
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        // Only the adapter's list changes; names keeps every province for later queries.
        adapter.updateListView(filterDateList);

    }
    
    private String province_name;
    private String city_name;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply with no data still closes this screen, but no result of its own is set
        // here.
        if (data==null) {
            if (resultCode== RESULT_OK) {
                GoloActivityManager.create().finishActivity();
            }
        } else {
            // Non-OK replies keep this screen open so another province can be picked.
            if (resultCode== RESULT_OK) {
                country_name = data.getStringExtra("country_name");
                province_name = data.getStringExtra("province_name");            
                city_name = data.getStringExtra("city_name");
                String city_id = data.getStringExtra("city_id");
                Intent intent = new Intent();
                intent.putExtra("country_name", country_name);
                // The province name is always added, while city name and id are added only when
                // non-empty.
                intent.putExtra("province_name", province_name);
                if (!StringUtils.isEmpty(city_name)) {
                    intent.putExtra("city_name", city_name);
                }
                if (!StringUtils.isEmpty(city_id)) {
                    intent.putExtra("city_id", city_id);
                }
                setResult(RESULT_OK, intent);
                // Closes through GoloActivityManager after setting the result, so the caller
                // receives it.
                GoloActivityManager.create().finishActivity();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the network interface so pending callbacks no longer reach this screen.
        informationInterface.destroy();
    }
}
