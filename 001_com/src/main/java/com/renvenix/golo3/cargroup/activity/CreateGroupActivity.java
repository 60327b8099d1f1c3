package com.renvenix.golo3.cargroup.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a car group led by the user: its name and description, and where it is created when the
 * phone knows its place (so that it is found nearby). The new group is kept in the group table;
 * "my car groups" reloads on CREATE_GROUP_SUCCESS.
 */
public class CreateGroupActivity extends BaseActivity {

    private EditText name;
    private EditText des;
    private GroupInterface groupInterface;
    private MapLocation mapLocation;
    private LocationResult place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.create_group, R.layout.friends_create_group_layout,
                com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
        name = (EditText) findViewById(R.id.group_name);
        des = (EditText) findViewById(R.id.group_sign_text);
        groupInterface = new GroupInterface(this);
        mapLocation = new MapLocation();
        mapLocation.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
            @Override
            public void onLocationResult(int code, LocationResult result) {
                if (result != null && result.getCode() == 0 && result.getLclatlng() != null) {
                    place = result;
                }
            }
        });
        mapLocation.requestLocation(this);
    }

    @Override
    protected void rightClick(int index) {
        String groupName = name.getText().toString().trim();
        if (StringUtils.isEmpty(groupName)) {
            Toast.makeText(this, R.string.input_groupname, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", groupName);
        params.put("des", des.getText().toString().trim());
        if (place != null) {
            params.put("lat", String.valueOf(place.getLclatlng().getLatitude()));
            params.put("lon", String.valueOf(place.getLclatlng().getLongitude()));
        }
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        groupInterface.createCarGroup(params, new HttpResponseEntityCallBack<GroupEntity>() {
            @Override
            public void onResponse(int stateCode, int cmd, int code, String msg, GroupEntity group) {
                GoloProgressDialog.dismissProgressDialog(CreateGroupActivity.this);
                if (stateCode == 4 && group != null) {
                    Singlton.getInstance(FriendsEventManager.class).fireEvent(FriendsEventManager.CREATE_GROUP_SUCCESS);
                    finish();
                } else {
                    Toast.makeText(CreateGroupActivity.this, msg == null ? getString(R.string.load_data_failed) : msg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mapLocation.locationStop();
        groupInterface.destroy();
        super.onDestroy();
    }
}
