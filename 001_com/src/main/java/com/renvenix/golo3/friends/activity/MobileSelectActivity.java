package com.renvenix.golo3.friends.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import com.renvenix.golo3.business.im.friends.FriendsConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FriendsInterface;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks phone contacts to invite by SMS. The callers open it for a result and read the chosen
 * contacts from FRIENDS_MOBILE_INVITE_RESULT (result code 200). A caller may hand in the contacts
 * to choose from under FRIENDS_MOBILE_INVITE_SELECT; otherwise the phone's contacts are read.
 */
public class MobileSelectActivity extends BaseActivity {

    public static final int RESULT_SELECTED = 200;

    private ListView listView;
    private final List<MobileEntity> data = new ArrayList<MobileEntity>();
    private MobileAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.friends_select_mobile, R.layout.friends_import_phone,
                com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
        listView = (ListView) findViewById(R.id.friends_kj_listview);
        adapter = new MobileAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobileEntity entity = data.get(position);
                entity.setIs_check(!Boolean.TRUE.equals(entity.getIs_check()));
                adapter.notifyDataSetChanged();
            }
        });
        Serializable given = getIntent().getSerializableExtra(FriendsConfig.FRIENDS_MOBILE_INVITE_SELECT);
        if (given instanceof List) {
            showContacts((List<MobileEntity>) given);
        } else {
            setLoadViewVisibleOrGone(true);
            final FriendsInterface friendsInterface = new FriendsInterface(this);
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<MobileEntity> list = friendsInterface.readPhoneInfo();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                setLoadViewVisibleOrGone(false);
                                showContacts(list);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /** Shows the contacts sorted by the first letter of their names, none chosen. */
    void showContacts(List<MobileEntity> list) {
        data.clear();
        if (list != null) {
            for (MobileEntity entity : list) {
                if (entity == null || StringUtils.isEmpty(entity.getMobile())) {
                    continue;
                }
                if (StringUtils.isEmpty(entity.getSort_key())) {
                    String name = StringUtils.isEmpty(entity.getNick_name()) ? entity.getMobile() : entity.getNick_name();
                    entity.setSort_key(String.valueOf(StringUtils.getPingYin(name)));
                }
                entity.setIs_check(false);
                data.add(entity);
            }
        }
        Collections.sort(data, new Comparator<MobileEntity>() {
            @Override
            public int compare(MobileEntity a, MobileEntity b) {
                String ka = a.getKey(), kb = b.getKey();
                // "#" (no letter) goes last
                if (!ka.equals(kb) && ("#".equals(ka) || "#".equals(kb))) {
                    return "#".equals(ka) ? 1 : -1;
                }
                return a.getSort_key().compareToIgnoreCase(b.getSort_key());
            }
        });
        adapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            showNodataView(null, R.string.load_data_null);
        } else {
            goneNoDataView();
        }
    }

    /** The contacts that are checked, in list order. */
    ArrayList<MobileEntity> getSelected() {
        ArrayList<MobileEntity> selected = new ArrayList<MobileEntity>();
        for (MobileEntity entity : data) {
            if (Boolean.TRUE.equals(entity.getIs_check())) {
                selected.add(entity);
            }
        }
        return selected;
    }

    @Override
    protected void rightClick(int index) {
        ArrayList<MobileEntity> selected = getSelected();
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.friends_select_mobile, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(FriendsConfig.FRIENDS_MOBILE_INVITE_RESULT, selected);
        setResult(RESULT_SELECTED, intent);
        finish();
    }

    private class MobileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public MobileEntity getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MobileSelectActivity.this).inflate(R.layout.friends_mobile_item, parent, false);
                convertView.findViewById(R.id.mobile_friends_add).setVisibility(View.GONE);
                convertView.findViewById(R.id.mobile_friends_check).setVisibility(View.VISIBLE);
            }
            MobileEntity entity = getItem(position);
            // a letter header on the first row of each letter
            boolean head = position == 0 || !entity.getKey().equals(getItem(position - 1).getKey());
            convertView.findViewById(R.id.mobile_item_title).setVisibility(head ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.mobile_sort_key)).setText(entity.getKey());
            ((TextView) convertView.findViewById(R.id.mobile_item_name)).setText(
                    StringUtils.isEmpty(entity.getNick_name()) ? entity.getMobile() : entity.getNick_name());
            ((TextView) convertView.findViewById(R.id.mobile_item_number)).setText(entity.getMobile());
            ((CheckBox) convertView.findViewById(R.id.mobile_friends_check)).setChecked(Boolean.TRUE.equals(entity.getIs_check()));
            return convertView;
        }
    }
}
