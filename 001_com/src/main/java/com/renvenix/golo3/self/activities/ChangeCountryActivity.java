/*
 * Lets the user pick a country from a server-fetched list, then passes the choice to
 * ChangeProvinceActivity and relays the final region back to its own caller. On creation it binds
 * the views and, when the network is reachable, requests all nations in the current language. It
 * turns each RegionEntity's display text into SortModel entries, sorts them and shows them with an
 * alphabet side bar and a search box that filters the same list. A tap maps the row title back to
 * countryList to find the country code, and a RESULT_OK reply from the province screen is copied
 * into this screen's result before it ends.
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

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.RegionEntity;
import com.renvenix.golo3.interfaces.im.mine.model.SortModel;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.self.model.SortModelComparator;
import com.renvenix.golo3.setting.adapter.SortAdapter;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.SideBar;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置国家activiy
 *
 */
public class ChangeCountryActivity extends BaseActivity {
    private ListView regionListView;
    private SortAdapter adapter;
    private ClearEditText mSearchView;
    private PersonalInformationInterface informationInterface;
    private SortModelComparator comparator;
    private SideBar sideBar;
    private TextView showtx;
    
    // 数据源
    private ArrayList<RegionEntity> countryList;
    
    
    /**
     * Full sorted entry list; filterData always filters from it, and it is replaced once the
     * nation list arrives.
     */
    private List<SortModel> names = new ArrayList<SortModel>();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.countrylist_select, R.layout.im_register_countrylist_layout, null);
        init();
    }

    private void init() {
        comparator = new SortModelComparator();
        informationInterface = new PersonalInformationInterface(this);
        regionListView = (ListView) findViewById(R.id.elist);
        showtx = (TextView) findViewById(R.id.select_city_dialog);
        sideBar = (SideBar) findViewById(R.id.assort);
        // The side bar gets the overlay TextView it works with when a letter is touched.
        sideBar.setTextView(showtx);
        mSearchView = (ClearEditText) findViewById(R.id.searchBar);
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is read from the row itself and not from the position, because after
                // filtering the adapter's rows no longer line up with countryList.
                TextView countryName = ((TextView) view.findViewById(com.renvenix.golo3.map.R.id.title));
                // There is no break, so every entry whose display text equals the title starts the
                // province screen with that entry's code.
                for(int i = 0; i < countryList.size(); i++)
                {
                    if (countryList.get(i).getDisplay().equals(countryName.getText()))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("country_code", countryList.get(i).getCode());
                        bundle.putString("country_name", countryName.getText().toString());                       
                        // Request code 1; onActivityResult does not check it, so any RESULT_OK
                        // reply with data is relayed.
                        showActivityForResult(ChangeCountryActivity.this, ChangeProvinceActivity.class, bundle, 1);
                    }
                }
            }

        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter is null until the nation list has loaded, so touches before then are
                // ignored, as are null or empty letters.
                if (adapter != null && s != null && s.length() > 0) {                    
                // A position of -1 means no row for that letter, and the list keeps its scroll
                // position.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    regionListView.setSelection(position);
                }
            }
            }
        });
        // Without a network only a toast is shown; no request is made and the list stays empty.
        if (Utils.isNetworkAccessiable(this)) {
            informationInterface.getAllNations(LanguageUtils.getLanguage(),
                    new HttpResponseEntityCallBack<List<RegionEntity>>() {
                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg,
                                List<RegionEntity> result) {
                            // Only stateCode 4 with code 0 fills the list; any other reply leaves
                            // the screen empty with no message.
                            if (stateCode == 4) {
                                if (code == 0) {
                                    // An empty result leaves the list, side bar and search box
                                    // untouched.
                                    if (result.isEmpty() || result.equals(""))
                                    {}
                                    else if(result.size() > 0)
                                    {
                                        // The cast assumes the callback delivers an ArrayList;
                                        // countryList is later used to map tapped titles to codes.
                                        countryList = (ArrayList<RegionEntity>) result;
                                        
                                        // The comparator's filledData turns the plain display
                                        // names into SortModel entries.
                                        names = comparator.filledData(getNationNames(countryList));
                                        sideBar.setVisibility(View.VISIBLE);
                                        // The watcher is attached only after data arrives, so
                                        // filterData never runs with a null adapter.
                                        mSearchView.addTextChangedListener(new TextWatcher() {

                                            @Override
                                            public void onTextChanged(CharSequence s, int start,
                                                    int before, int count) {
                                            }

                                            @Override
                                            public void beforeTextChanged(CharSequence s,
                                                    int start, int count, int after) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                filterData(s.toString());
                                            }
                                        });
                                        

                                        // Sorting happens before the adapter is built so the side
                                        // bar lookup sees the ordered list.
                                        Collections.sort(names, comparator);
                                        adapter = new SortAdapter(ChangeCountryActivity.this, names);
                                        regionListView.setAdapter(adapter);
                                    }
                                    

                                }
                            }
                        }
                    }
            );
        } else {
            Toast.makeText(this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 把从服务器获得的countryList里的对象变成字符串集合
     * 
     * @param list
     */
    private ArrayList<String> getNationNames(List<RegionEntity> list) {
        ArrayList<String> res = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).getDisplay();
                res.add(name);
            }
        }
        return res;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query reuses names itself, which the sort below then sorts again in place.
            filterDateList = names;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : names) {
                String name = sortModel.getName();
                // An entry matches if its name contains the query, ignoring case, or if
                // StringUtils.getPingYin of the lower-cased name starts with the query; for
                // example "an" matches both "France" and "Japan".
                if (name.toLowerCase().indexOf(filterStr.toString().toLowerCase()) != -1
                        || StringUtils.getPingYin(name.toLowerCase()).startsWith(
                                filterStr.toString().toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        // The adapter is given the filtered list and the original names stay unchanged.
        adapter.updateListView(filterDateList);

    }

    
    private String country_name;
    private String province_name;
    private String city_name;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty reply keeps this screen open so another country can be picked.
        if (data!=null&&resultCode== RESULT_OK) {
            country_name = data.getStringExtra("country_name");            
            province_name = data.getStringExtra("province_name");
            city_name = data.getStringExtra("city_name");
            Intent intent = new Intent();
            intent.putExtra("country_name", country_name);
            // Empty province or city names are left out of the intent, so the caller sees them as
            // absent.
            if (!StringUtils.isEmpty(province_name)) {
                intent.putExtra("province_name", province_name);
            }
            if (!StringUtils.isEmpty(city_name)) {
                intent.putExtra("city_name", city_name);
            }
            setResult(RESULT_OK, intent);
            // The result is set first, then the screen is closed through GoloActivityManager so
            // the caller receives it.
            GoloActivityManager.create().finishActivity();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the network interface so no response reaches this screen after it is gone.
        informationInterface.destroy();
    }
}
