package com.renvenix.golo3.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.mine.model.TransRed;
import com.renvenix.golo3.setting.activity.RedTransferAccountsRealActivity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing one of the user's friends. For a transfer ("red_package_mark") the chosen friend goes
 * on to the transfer screen as "transred"; otherwise the screen answers RESULT_OK with the
 * friend's "ids" and "names", as the chat's target chooser does.
 */
public class ChooseFriendsActivity extends BaseActivity {

    private final List<ContactEntity> friends = new ArrayList<ContactEntity>();
    private FinalBitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.friends_choose, R.layout.friends_import_phone);
        finalBitmap = new FinalBitmap(this);
        List<ContactEntity> list = DaoMaster.getInstance().getSession().getContactDao().getFriendsList();
        if (list != null) {
            friends.addAll(list);
        }
        ListView listView = (ListView) findViewById(R.id.friends_kj_listview);
        listView.setAdapter(new FriendAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(friends.get(position));
            }
        });
        if (friends.isEmpty()) {
            showNodataView(null, R.string.load_data_null);
        }
    }

    private static String name(ContactEntity friend) {
        return StringUtils.isEmpty(friend.getRename()) ? friend.getNick_name() : friend.getRename();
    }

    private void choose(ContactEntity friend) {
        if (getIntent().hasExtra("red_package_mark")) {
            TransRed transRed = new TransRed();
            transRed.setTargetId(friend.getContactId());
            transRed.setTargetName(name(friend));
            transRed.setTargetImg(friend.getFace_url());
            transRed.setTransTarget(1);
            startActivity(new Intent(this, RedTransferAccountsRealActivity.class).putExtra("transred", transRed));
            finish();
        } else {
            Intent result = new Intent();
            result.putExtra("ids", friend.getContactId());
            result.putExtra("names", name(friend));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private class FriendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public ContactEntity getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.friends_manage_friend_item, parent, false);
                convertView.findViewById(R.id.item_check).setVisibility(View.GONE);
                convertView.findViewById(R.id.item_time).setVisibility(View.GONE);
            }
            ContactEntity friend = getItem(position);
            ((TextView) convertView.findViewById(R.id.item_nick_name)).setText(name(friend));
            ImageView head = (ImageView) convertView.findViewById(R.id.item_head_image);
            head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
            if (!StringUtils.isEmpty(friend.getFace_url())) {
                finalBitmap.display(head, friend.getFace_url());
            }
            return convertView;
        }
    }
}
