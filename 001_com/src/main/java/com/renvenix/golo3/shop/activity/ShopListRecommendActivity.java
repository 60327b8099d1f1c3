/*
 * Shows a list of recommended shops to a logged-in user and opens a one-to-one chat with the shop
 * that is tapped. Loading runs in a fixed order. First, onResume picks the tag from whether the
 * user has a car and starts locating. Next, the location callback stores the coordinates as
 * strings and calls updateView. Last, updateView sends the coordinates and tag to ShopsInterface
 * and gives a non-empty reply to the adapter. The fields lon, lat, tag and recommendShops carry
 * state between these steps. recommendShops stays null until a load succeeds, so each resume
 * retries until one does.
 */
package com.renvenix.golo3.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.utils.PauseOnScrollListener;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.UnfamiliarShopEntity;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.adapter.ShopsUnfamiliarListAdapter;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Date;

import message.business.MessageParameters;
import message.model.ChatRoom;

/**
 * 推荐商家
 */
public class ShopListRecommendActivity extends BaseActivity {

    private KJListView recommendShopsListView;
    /**
     * Shop category filter sent with the request. onResume sets it to "1,2" when the user has a
     * car and to "1" otherwise, and it is null before the first logged-in resume.
     */
    private String tag;
    /**
     * Coordinates of the last fix with code 0, kept as decimal strings for the request. Both stay
     * null until such a fix arrives, and onRefresh relies on that to decide whether to locate
     * first.
     */
    private String lon, lat;
    private ShopsUnfamiliarListAdapter adapter;
    /**
     * Page start and page size, sent as strings. Nothing here changes them, so every request asks
     * for the same page at offset 1 with 10 shops.
     */
    private int offset = 1;
    private int length = 10;
    /**
     * Last non-empty reply from the server, shared by the adapter and the item click handler. Null
     * means no load has succeeded yet, which tells onResume to locate and load again.
     */
    private ArrayList<UnfamiliarShopEntity> recommendShops;
    private ShopsInterface shopsInterface;
    /**
     * Cleared in onDestroy, which is why the location callback checks it for null before stopping.
     */
    private MapLocation location;
    private FinalBitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView(R.string.recommend_shops, R.layout.shops_list_recommend_fragment_layout);
        init();
    }

    private void init() {

        // The three helpers are created before the listeners and adapter below that use them;
        // onDestroy releases location and finalBitmap.
        location = new MapLocation();
        shopsInterface = new ShopsInterface(this);
        finalBitmap = new FinalBitmap(this);

        location.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
            public void onLocationResult(int errorCode, LocationResult result) {
                if (result != null && result.getCode() == 0) {
                    LcLatlng lcLatLng = result.getLclatlng();
                    // Concatenating with an empty string turns each double into its decimal text,
                    // the form that updateView sends to the server.
                    lon = lcLatLng.getLongitude() + "";
                    lat = lcLatLng.getLatitude() + "";
                    setLoadViewVisibleOrGone(false);
                    updateView();
                } else {
                    Toast.makeText(ShopListRecommendActivity.this, R.string.location_failed,
                            Toast.LENGTH_SHORT).show();
                    setLoadViewVisibleOrGone(false, R.string.location_failed);
                }
                // Locating is stopped after every result except code 2, so each requestLocation
                // call produces one answer. Code 2 only tells that one provider is switched off,
                // and the others go on locating. The null check covers a callback that arrives
                // after onDestroy has cleared location.
                if (location != null && errorCode != 2) {
                    location.locationFinish();
                }
            }
        });

        recommendShopsListView = (KJListView) findViewById(R.id.shops_listview);
        adapter = new ShopsUnfamiliarListAdapter(this, finalBitmap);
        recommendShopsListView.setAdapter(adapter);
        recommendShopsListView.setOnScrollListener(new PauseOnScrollListener(finalBitmap, false, true));
        recommendShopsListView.setPullRefreshEnable(false);
        recommendShopsListView.setPullLoadEnable(false);
        recommendShopsListView.setNormalText(getString(R.string.pull_normal_title));
        recommendShopsListView.setReady(getString(R.string.pull_ready_title));
        recommendShopsListView.setRefreshingText(getString(R.string.pull_refreshing_title));
        recommendShopsListView.setRefreshTime(new Date().toLocaleString());
        recommendShopsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of recommendShops indexes, so position 0 opens
                // nothing. For example, position 3 opens the chat for recommendShops.get(2).
                int pos = position - 1;
                if (pos >= 0) {
                    Intent intent = new Intent(ShopListRecommendActivity.this, MessageActivity.class);
                    // The shop id and name identify the single-type chat room that MessageActivity
                    // opens with the public roster role.
                    ChatRoom chatRoom = new ChatRoom(recommendShops.get(pos).getShop_id(),
                            recommendShops.get(pos).getShop_name(), MessageParameters.Type.single);
                    intent.putExtra("ChatRoom", chatRoom);
                    intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                    intent.putExtra("Conversation", "Conversation");
                    intent.putExtra("attribute", "-1");
                    startActivity(intent);
                }
            }

        });
        recommendShopsListView.setOnRefreshListener(new KJRefreshListener() {

            // 下拉刷新
            @Override
            public void onRefresh() {
                // A known position skips locating and reloads at once. Otherwise the request is
                // made later, from the location callback, once a fix arrives.
                if (!StringUtils.isEmpty(lon) && !StringUtils.isEmpty(lat)) {
                    updateView();
                } else {
                    // 开始定位
                    setLoadViewVisibleOrGone(true, R.string.locating);
                    location.requestLocation(ShopListRecommendActivity.this);
                }
            }

            // 加载更多
            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 更新视图
     */
    private void updateView() {
        // Without a connection only a toast is shown and no request is sent.
        if (Utils.isNetworkAccessiable(ShopListRecommendActivity.this)) {
            setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
            shopsInterface.getRecommendShopList(lon, lat, tag, offset + "", length + "",
                    new HttpResponseEntityCallBack<ArrayList<UnfamiliarShopEntity>>() {

                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg,
                                ArrayList<UnfamiliarShopEntity> result) {
                            // Only state 4 with code 0 counts as success. Any other reply, and an
                            // empty list, just hide the loading view and leave the shown shops and
                            // recommendShops as they were.
                            if (stateCode == 4 && code == 0) {
                                if (result.size() > 0) {
                                    // The list is replaced rather than appended to, in line with
                                    // the fixed offset.
                                    recommendShops = result;
                                    adapter.setData(recommendShops);
                                    setLoadViewVisibleOrGone(false);
                                } else {
                                    setLoadViewVisibleOrGone(false);
                                }
                            } else {
                                setLoadViewVisibleOrGone(false);
                            }
                            // Runs for every reply, so the list never stays in its refreshing
                            // state.
                            recommendShopsListView.stopPullRefresh();
                        }

                    });
        } else {
            Toast.makeText(ShopListRecommendActivity.this, R.string.no_network_info, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with finalBitmap.onResume so that image work follows the activity's visibility.
        finalBitmap.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        finalBitmap.onResume();
        // Any leftover loading view is hidden first; the branches below show a new one only when
        // they start locating.
        setLoadViewVisibleOrGone(false);
        if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            // Loading repeats only while recommendShops is unset, so coming back from a chat does
            // not reload the list.
            if (recommendShops == null) {
                if (Utils.isNetworkAccessiable(ShopListRecommendActivity.this)) {
                    if (Singlton.getInstance(VehicleLogic.class).isHasCar()) {
                        tag = "1,2";
                    } else {
                        tag = "1";
                    }
                    setLoadViewVisibleOrGone(true, R.string.locating);
                    // The answer arrives in the listener set in init, which calls updateView.
                    location.requestLocation(ShopListRecommendActivity.this);
                } else {
                    Toast.makeText(ShopListRecommendActivity.this, R.string.no_network_info,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // A logged-out user sees an empty-state view whose button opens LoginActivity; after
            // logging in, the next onResume starts the load.
            showNodataView(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    startActivity(new Intent(ShopListRecommendActivity.this, LoginActivity.class));
                }
            }, R.string.login_hint_tv_String, R.string.maintenance_immediately_login);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (location != null) {
            location.locationFinish();
            location = null;
        }
        if (finalBitmap != null) {
            // The bitmap cache is released and pending image tasks are told to end before the
            // reference is dropped.
            finalBitmap.clearMemoryCache();
            finalBitmap.exitTasksEarly(true);
            finalBitmap = null;
        }
    }

}
