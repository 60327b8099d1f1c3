package com.renvenix.golo3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.activity.EDrivingActivity;
import com.renvenix.golo3.cargroup.activity.GroupRrankActivity;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.friends.activity.FriendsActivity;
import com.renvenix.golo3.map.activity.RecordRankActivity;
import com.renvenix.golo3.shop.activity.ShopNearbyActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

/**
 * The "find" tab: one row per place to discover: friends, car groups, the driving rankings, the
 * group honours, the shops nearby and the treasure box. The nearby shops open without login;
 * every other row asks for login first.
 */
public class FindMainFragment extends Fragment implements View.OnClickListener {

    /** Row ids and their titles, in the order shown. */
    private static final int[][] ROWS = {
            {R.id.find_friends, R.string.friends_friends_title},
            {R.id.find_groups, R.string.car_group_title},
            {R.id.find_rankings, R.string.friends_titile_trip_rank},
            {R.id.find_honors, R.string.find_honor_text},
            {R.id.text_nearby, R.string.find_nearby_shop},
            {R.id.find_treasurebox, R.string.treasurebox_edriving},
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_main_fragment_layout, container, false);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.find_layout_parent);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        for (int[] row : ROWS) {
            TextView item = new TextView(getActivity());
            item.setId(row[0]);
            item.setText(row[1]);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setOnClickListener(this);
            parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_nearby) {
            Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
            shopIntent.putExtra("come_from", "FindMainFragment");
            startActivity(shopIntent);
            return;
        }
        if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        Class<?> target = null;
        if (id == R.id.find_friends) {
            target = FriendsActivity.class;
        } else if (id == R.id.find_groups) {
            target = MyCarGroupActivity.class;
        } else if (id == R.id.find_rankings) {
            target = RecordRankActivity.class;
        } else if (id == R.id.find_honors) {
            target = GroupRrankActivity.class;
        } else if (id == R.id.find_treasurebox) {
            target = EDrivingActivity.class;
        }
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }
}
