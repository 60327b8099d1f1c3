package com.renvenix.golo3.setting.activity;

import com.renvenix.golo3.control.BaseActivity;

/**
 * Declares no members; all behaviour is inherited from BaseActivity.
 */
public class ShowFriendListActivity extends BaseActivity {
}
