package com.renvenix.golo3.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.discover.cargroup.DiscoverCarGroupRequest;
import com.renvenix.golo3.cargroup.adapter.CarGroupSearchResultAdapter;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupSearchResultData;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searching car groups by a word of their name (GROUP_SEARCH with "name"); a group found opens
 * its page (InformationAty, type "2").
 */
public class SearchCarGroupActivity extends BaseActivity implements PropertyListener, AdapterView.OnItemClickListener {

    private EditText keyword;
    private TextView empty;
    private ListView listView;
    private DiscoverCarGroupRequest request;
    private final List<CarGroupSearchResultData> results = new ArrayList<CarGroupSearchResultData>();
    private CarGroupSearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.search_title, R.layout.search_friends_activity);
        keyword = (EditText) findViewById(R.id.search_keyword);
        empty = (TextView) findViewById(R.id.search_empty);
        listView = (ListView) findViewById(R.id.search_result_list);
        adapter = new CarGroupSearchResultAdapter(this, new FinalBitmap(this), results);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        request = DiscoverCarGroupRequest.getInstance(this);
        request.addListener(this, new int[] {DiscoverCarGroupRequest.CAR_GROUP_SEAECH_RESULT_REQUEST});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.search_button) {
            return;
        }
        String word = keyword.getText().toString().trim();
        if (word.length() == 0) {
            Toast.makeText(this, R.string.search_title, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", word);
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        request.getCarGroupSearchResult(params, true);
    }

    @Override
    public void onMessageReceive(Object sender, int msgID, Object... object) {
        GoloProgressDialog.dismissProgressDialog(this);
        results.clear();
        List<CarGroupSearchResultData> found = request.getSearchResultDataList();
        if (found != null) {
            results.addAll(found);
        }
        adapter.notifyDataSetChanged();
        empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, InformationAty.class);
        intent.putExtra("INFOMATION_SKIP_TARGET_KEY", results.get(position).getGroup_id());
        intent.putExtra("INFOMATION_SKIP_TYPE_KEY", "2");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        request.removeListener(this);
        super.onDestroy();
    }
}
