/*
 * Shows a sliding pager of CustomizeEmergencyFragment pages, one per entry of the
 * technician_emergency string array, with a single right-hand button that opens
 * CustomizeEmergencyMapActivity. Selecting the first page while logged out starts LoginActivity
 * with request code 0. When that login screen returns result code 151, the activity fires event 3
 * on the shared EmergencyLogic singleton. Any other result finishes an activity through
 * GoloActivityManager.
 */
package com.renvenix.golo3.customize.emergency;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.adapter.ViewPagerStateFragmentAdapter;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

public class CustomizeEmergencyActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener {
    private EmergencyLogic emergencyLogic;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initView();
        // Fetched after initView, but before any activity result can arrive, because
        // onActivityResult dereferences this field.
        emergencyLogic = Singlton.getInstance(EmergencyLogic.class);
        setCurrentPoint(1);
    }

    private void initView() {
    	ViewPagerStateFragmentAdapter<CustomizeEmergencyFragment> adapter = new ViewPagerStateFragmentAdapter<CustomizeEmergencyFragment>(
    			getSupportFragmentManager(),CustomizeEmergencyFragment.class, getResources().getStringArray(R.array.technician_emergency));
    	
		// These app builds show the technician title, all others the shops title
		if ((ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID
				.equals("1424"))
				|| "141".equals(ApplicationConfig.APP_ID)) {

			initSlidableFragment(R.string.technician_emergency, adapter,
					new int[] { R.string.find_nearby_map });
		} else {
			initSlidableFragment(R.string.shops_emergency, adapter,
					new int[] { R.string.find_nearby_map });
		}
        
        setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the first page needs a login, and the check runs each time it is selected, so
        // returning to it while logged out asks again.
        if (position == 0 && !Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
            showActivityForResult(context, LoginActivity.class, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void rightClick(int position) {
        super.rightClick(position);
        // Position 0 is the only right button, the one labelled find_nearby_map in initView.
        if (position == 0) {
            skipActivity(context,CustomizeEmergencyMapActivity.class);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the login launched from onPageSelected.
        if (requestCode == 0 && resultCode == 151) {
            emergencyLogic.fireEvent(3);
        } else {
            // This branch covers a cancelled login, any other result code, and any other request
            // code.
            GoloActivityManager.create().finishActivity();
        }
    }
}
