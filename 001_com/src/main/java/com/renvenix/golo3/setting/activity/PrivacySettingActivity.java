/*
 * Shows and edits the signed-in user's privacy options: which identifiers let others find them,
 * whether friend and car-group requests need verification, car-group notices, and visibility to
 * everyone or to strangers. On start the check boxes are filled from the cached PrivacyInfo held
 * by the PrivacyInfoManager singleton, then, when online, from a fresh server copy. Each check box
 * listener stores "1" or "0" in a string field and raises a matching dirty flag. The right title
 * action runs saveConfig, which sends one request per dirty setting and, on each accepted request,
 * copies that value into the manager through Save. The screen closes only if no failure has been
 * recorded by the time saveConfig returns.
 */
package com.renvenix.golo3.setting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.PrivacyInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PrivacyInterface;
import com.renvenix.golo3.interfaces.im.mine.model.PrivacyInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * 隐私设置.
 *
 */
public class PrivacySettingActivity extends BaseActivity {
    /**
     * Request code compared in onActivityResult; a result is handled only when it carries this
     * code together with RESULT_OK.
     */
    private final int SELECT_GOLO_FRIEND_P = 10;
    /**
     * One check box per setting. Each listener installed in initCheckedListener writes the
     * matching string field below, and updateView sets the checked state from a PrivacyInfo.
     */
    private CheckBox phone_search_me, email_search_me, user_name_search_me, sn_search_me, car_location_search_me, carbrand_search_me,
            car_groups, add_friend_need_verify, set_show_all, set_stealth_strange, set_carGroupNotice;
    /**
     * Rows of the settings list. The car brand, car location and SN rows are hidden for three app
     * ids, the two stealth rows and the show-friend row are hidden whenever show-all is off, and
     * the blacklist, stealth-friend and show-friend rows open other screens.
     */
    private RelativeLayout car_location_search_rl, blacklist, carbrand_rl, find_by_sn_search_rl, stealth_strange_rl, stealth_friend_rl, show_friend__rl;
    /**
     * Divider lines that are shown and hidden together with the rows they separate.
     */
    private TextView line_one, line_two, line_three, tv_car_location_search_line, tv_carbrand_line, tv_sn_search_line;
    private LinearLayout fouthArea;
    /**
     * Pending values for the server, "1" for on and "0" for off, kept in step with the boxes. All
     * start as "1" except car_group_notice, which starts as "0"; updateView replaces each one for
     * which the PrivacyInfo holds a non-null value.
     */
    private String is_verify = "1", find_by_tel = "1", find_by_car = "1", find_by_mail = "1", car_local = "1",
            find_by_uname = "1", find_by_sn = "1", car_verify = "1", car_group_notice = "0", show_all = "1", stealth_strange = "1";
    /**
     * Dirty flags. A listener sets its flag on the first change and nothing in this class resets
     * it, so saveConfig sends a setting whenever its box changed at least once on this screen,
     * even if it was changed back to its first value.
     */
    private boolean verifyFlag = false, carFlag = false, mailFlag = false, car_localFlag = false, usernameFlag = false, goloSNFlag = false,
            car_verifyFlag = false, show_allFlag = false, stealth_strangeFlag = false, carGroupNotice_Flag = false, telFlag = false;
    /**
     * Issues the read request in init and every write request in saveConfig and onActivityResult.
     */
    PrivacyInterface privacyInterface;
    /**
     * Per-user preferences file whose name is the user id followed by "setting"; for a user id of
     * 42 the name is "42setting".
     */
    private SharedPreferences sp;
    /**
     * Shared cache of PrivacyInfo obtained from Singlton; it feeds the first updateView and
     * receives each value the server accepted.
     */
    PrivacyInfoManager privacyinfoManager;
    private List<FriendsEntity> list_group_friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the title, the layout and one icon to initView; init must follow, because every
        // findViewById below looks inside this layout.
        initView(R.string.privacysetting, R.layout.im_privacy_setting, new int[]{R.drawable.diag_process_ok_b});
        init();
    }

    /**
     * Order matters: views are found before updateView touches them, and the cached fill runs
     * before initCheckedListener, so filling the boxes from the cache raises no dirty flag.
     */
    private void init() {
        // Built with the application context rather than this activity.
        privacyInterface = new PrivacyInterface(ApplicationConfig.context);
        privacyinfoManager = Singlton.getInstance(PrivacyInfoManager.class);
        sp = getSharedPreferences(ApplicationConfig.getUserId() + "setting", MODE_PRIVATE);
        phone_search_me = (CheckBox) findViewById(R.id.phone_search_me);
        email_search_me = (CheckBox) findViewById(R.id.email_search_me);
        user_name_search_me = (CheckBox) findViewById(R.id.username_search_me);
        sn_search_me = (CheckBox) findViewById(R.id.find_by_sn_search_me);
        car_location_search_me = (CheckBox) findViewById(R.id.car_location_search_me);
        carbrand_search_me = (CheckBox) findViewById(R.id.carbrand_search_me);
        car_groups = (CheckBox) findViewById(R.id.add_cargroup_need_verify);
        add_friend_need_verify = (CheckBox) findViewById(R.id.add_friend_need_verify);
        set_show_all = (CheckBox) findViewById(R.id.show_all_string_cb);
        set_stealth_strange = (CheckBox) findViewById(R.id.stealth_strange_string_cb);
        set_carGroupNotice = (CheckBox) findViewById(R.id.grouplist);
        stealth_strange_rl = (RelativeLayout) findViewById(R.id.stealth_strange_rl);
        stealth_friend_rl = (RelativeLayout) findViewById(R.id.stealth_friend_rl);
        show_friend__rl = (RelativeLayout) findViewById(R.id.show_friend__rl);
        line_one = (TextView) findViewById(R.id.im_privacy_line_one);
        line_two = (TextView) findViewById(R.id.im_privacy_line_two);
        line_three = (TextView) findViewById(R.id.im_privacy_line_three);
        carbrand_rl = (RelativeLayout) findViewById(R.id.carbrand_rl);
        car_location_search_rl = (RelativeLayout) findViewById(R.id.car_location_search_rl);
        find_by_sn_search_rl = (RelativeLayout) findViewById(R.id.find_by_sn_search_rl);
        tv_car_location_search_line = (TextView) findViewById(R.id.tv_car_location_search_line);
        tv_carbrand_line = (TextView) findViewById(R.id.tv_carbrand_line);
        tv_sn_search_line = (TextView) findViewById(R.id.tv_sn_search_line);

        // For app ids "1423", "1424" and "141" the car brand, car location and SN search rows and
        // their divider lines are removed from the layout; their string fields still take whatever
        // value updateView gives them.
        if (ApplicationConfig.APP_ID.equals("1423") || ApplicationConfig.APP_ID.equals("1424") || ApplicationConfig.APP_ID.equals("141")) {
            carbrand_rl.setVisibility(View.GONE);
            car_location_search_rl.setVisibility(View.GONE);
            find_by_sn_search_rl.setVisibility(View.GONE);
            tv_car_location_search_line.setVisibility(View.GONE);
            tv_carbrand_line.setVisibility(View.GONE);
            tv_sn_search_line.setVisibility(View.GONE);
        }

        // Cached values first, so the screen is filled even offline; the server response below may
        // overwrite them.
        updateView(Singlton.getInstance(PrivacyInfoManager.class).getPrivacyInfos());

        // Fetches only when online; otherwise the cached values stay and a toast asks the user to
        // check the network.
        if (Utils.isNetworkAccessiable(this)) {
            privacyInterface.getUserPricon(new HttpResponseEntityCallBack<PrivacyInfo>() {

                @Override
                public void onResponse(int flag, int cmdCode, int code, String msg, PrivacyInfo data) {
                    // Flag 4 is the only branch that looks at code and data. There, code 0 with
                    // non-null data is stored and shown, while any other code or null data leaves
                    // the screen as it is with no toast; every other flag shows the failure toast.
                    switch (flag) {
                        case 4:
                            if (code == 0 && data != null) {
                                // Storing first means the refresh reads the manager's copy, the
                                // same source the next visit to this screen starts from. If this
                                // runs after initCheckedListener, each setChecked that changes a
                                // box fires its listener and raises that setting's dirty flag.
                                privacyinfoManager.setPrivacyInfos(data);
                                updateView(privacyinfoManager.getPrivacyInfos());
                            }
                            break;
                        default:
                            Toast.makeText(PrivacySettingActivity.this, R.string.get_data_failure, 1000).show();
                            break;
                    }
                }
            });
        } else {
            Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 1000).show();
        }

        // Installed after the cached fill so that fill is not counted as a user change.
        initCheckedListener();

        blacklist = (RelativeLayout) findViewById(R.id.blacklist);
        blacklist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the blacklist screen with a plain intent; nothing comes back to this
                // activity.
                Intent intent = new Intent(PrivacySettingActivity.this, BlackListActivity.class);
                startActivity(intent);
            }
        });
        /**
         * 隐身好友.
         */
        stealth_friend_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stealth friend list; no result is read back.
                showActivity(PrivacySettingActivity.this, StealthFriendListActivity.class);
            }
        });
        /**
         * 显形好友.
         */
        show_friend__rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the show-friend list; no result is read back.
                showActivity(PrivacySettingActivity.this, ShowFriendListActivity.class);
            }
        });
    }

    /**
     * 初始化监听.
     */
    private void initCheckedListener() {
        // Every listener here follows one pattern: raise the dirty flag, then store "1" when
        // checked and "0" when not; nothing reaches the server until saveConfig. Android calls a
        // listener only when the checked state really changes, so setChecked with the current
        // value raises no flag.
        phone_search_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                telFlag = true;
                if (isChecked) {
                    find_by_tel = "1";
                } else {
                    find_by_tel = "0";
                }
            }
        });
        email_search_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mailFlag = true;
                if (isChecked) {
                    find_by_mail = "1";
                } else {
                    find_by_mail = "0";
                }
            }
        });
        user_name_search_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                usernameFlag = true;
                if (isChecked) {
                    find_by_uname = "1";
                } else {
                    find_by_uname = "0";
                }
            }
        });
        sn_search_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                goloSNFlag = true;
                if (isChecked) {
                    find_by_sn = "1";
                } else {
                    find_by_sn = "0";
                }
            }
        });
        car_location_search_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Goes with the car location row, which may be hidden for the app ids checked in
                // init.
                car_localFlag = true;
                if (isChecked) {
                    car_local = "1";
                } else {
                    car_local = "0";
                }
            }
        });
        carbrand_search_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // carFlag and find_by_car belong to the car brand box, sent through setFindByCar.
                carFlag = true;
                if (isChecked) {
                    find_by_car = "1";
                } else {
                    find_by_car = "0";
                }
            }
        });
        // 跟车友群相关的设置
        car_groups.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sent through setCarVerify and cached through setCarVerify on the manager.
                car_verifyFlag = true;
                if (isChecked) {
                    car_verify = "1";
                } else {
                    car_verify = "0";
                }
            }
        });
        // 被添加为好友时的验证
        add_friend_need_verify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sent through setIsVerify; the field starts as "1" until the cache or server says
                // otherwise.
                verifyFlag = true;
                if (isChecked) {
                    is_verify = "1";
                } else {
                    is_verify = "0";
                }
            }
        });
        // 车友群提示
        set_carGroupNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton ButtonView, boolean isChecked) {
                // This box is filled from getG_friend in updateView, sent through
                // setAddCarGroupNotice and cached through setGroup_notice.
                carGroupNotice_Flag = true;
                if (isChecked) {
                    car_group_notice = "1";
                } else {
                    car_group_notice = "0";
                }
            }
        });
        // 隐身显形
        set_show_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Turning show-all off also forces stealth_strange to "0" without setting
            // stealth_strangeFlag. It hides the three stealth/show rows and their divider lines.
            // Turning it back on shows them again and sets stealth_strange from its box.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                show_allFlag = true;
                if (isChecked) {
                    show_all = "1";
                    // Re-reads the stranger box instead of restoring an older value; turning
                    // show-all off does not uncheck that box here, so it still holds the user's
                    // last choice.
                    stealth_strange = set_stealth_strange.isChecked() ? "1" : "0";
                    line_one.setVisibility(View.VISIBLE);
                    line_two.setVisibility(View.VISIBLE);
                    line_three.setVisibility(View.VISIBLE);
                    stealth_friend_rl.setVisibility(View.VISIBLE);
                    stealth_strange_rl.setVisibility(View.VISIBLE);
                    show_friend__rl.setVisibility(View.VISIBLE);
                } else {
                    show_all = "0";
                    // Because stealth_strangeFlag is left as it was, this forced "0" reaches the
                    // server only if the stranger box itself was also changed on this screen.
                    stealth_strange = "0";
                    line_one.setVisibility(View.GONE);
                    line_two.setVisibility(View.GONE);
                    line_three.setVisibility(View.GONE);
                    stealth_friend_rl.setVisibility(View.GONE);
                    stealth_strange_rl.setVisibility(View.GONE);
                    show_friend__rl.setVisibility(View.GONE);
                }
            }
        });

        set_stealth_strange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton ButtonView, boolean isChecked) {
                // Also fires when updateView unchecks this box in its show-all-off branch, if the
                // box was checked and listeners are attached.
                stealth_strangeFlag = true;
                if (isChecked) {
                    stealth_strange = "1";
                } else {
                    stealth_strange = "0";
                }
            }
        });
    }

    /**
     * Copies each non-null field of newInfo into its string field and sets the matching box, "1"
     * meaning checked and any other value unchecked; a null field leaves both as they were, and a
     * null newInfo changes nothing. Example: getFind_by_tel() returning "0" makes find_by_tel "0"
     * and unchecks phone_search_me.
     */
    private void updateView(PrivacyInfo newInfo) {
        if (newInfo != null) {
            // 被添加为好友时是否需要验证
            if (newInfo.getIs_verify() != null) {
                is_verify = newInfo.getIs_verify();
                if ("1".equals(newInfo.getIs_verify())) {
                    add_friend_need_verify.setChecked(true);
                } else {
                    add_friend_need_verify.setChecked(false);
                }
            }
            // 可否通过手机号码搜索到自己
            if (newInfo.getFind_by_tel() != null) {
                find_by_tel = newInfo.getFind_by_tel();
                if ("1".equals(newInfo.getFind_by_tel())) {
                    phone_search_me.setChecked(true);
                } else {
                    phone_search_me.setChecked(false);
                }
            }
            // 可否通过邮箱搜索到自己
            if (newInfo.getFind_by_mail() != null) {
                find_by_mail = newInfo.getFind_by_mail();
                if ("1".equals(newInfo.getFind_by_mail())) {
                    email_search_me.setChecked(true);
                } else {
                    email_search_me.setChecked(false);
                }
            }
            // 可否通过添加车牌被搜索到
            if (newInfo.getFind_by_car() != null) {
                find_by_car = newInfo.getFind_by_car();
                if ("1".equals(newInfo.getFind_by_car())) {
                    carbrand_search_me.setChecked(true);
                } else {
                    carbrand_search_me.setChecked(false);
                }
            }
            // 可否同意地区的人看到我的车
            if (newInfo.getCar_local() != null) {
                car_local = newInfo.getCar_local();
                if ("1".equals(newInfo.getCar_local())) {
                    car_location_search_me.setChecked(true);
                } else {
                    car_location_search_me.setChecked(false);
                }
            }
            // 可否同SNID搜索到自己
            if (newInfo.getFind_by_sn() != null) {
                find_by_sn = newInfo.getFind_by_sn();
                if ("1".equals(newInfo.getFind_by_sn())) {
                    sn_search_me.setChecked(true);
                } else {
                    sn_search_me.setChecked(false);
                }
            }
            // 可否通过用户名搜索到
            if (newInfo.getFind_by_uname() != null) {
                find_by_uname = newInfo.getFind_by_uname();
                if ("1".equals(newInfo.getFind_by_uname())) {
                    user_name_search_me.setChecked(true);
                } else {
                    user_name_search_me.setChecked(false);
                }
            }
            // 添加车友群时是否需要验证
            if (newInfo.getCar_verify() != null) {
                car_verify = newInfo.getCar_verify();
                if ("1".equals(newInfo.getCar_verify())) {
                    car_groups.setChecked(true);
                } else {
                    car_groups.setChecked(false);
                }
            }
            // 是否开启车友群提示
            if (newInfo.getG_friend() != null) {
                car_group_notice = newInfo.getG_friend();
                if ("1".equals(newInfo.getG_friend())) {
                    set_carGroupNotice.setChecked(true);
                } else {
                    set_carGroupNotice.setChecked(false);
                }
            }
            // 是否对所有人隐身
            if (newInfo.getShow_all() != null) {
                // Show-all is applied before stealth_strange, so a non-null stealth value from the
                // server overwrites the unchecked state set in the else branch; with show_all "0"
                // and stealth "1" the stranger box ends up checked while its row is hidden.
                show_all = newInfo.getShow_all();
                if ("1".equals(newInfo.getShow_all())) {
                    // If listeners are attached and the box changes, its listener also runs and
                    // repeats these visibility changes; the direct calls keep the rows right when
                    // the box is already in this state and no listener fires.
                    set_show_all.setChecked(true);
                    line_one.setVisibility(View.VISIBLE);
                    line_two.setVisibility(View.VISIBLE);
                    line_three.setVisibility(View.VISIBLE);
                    stealth_friend_rl.setVisibility(View.VISIBLE);
                    stealth_strange_rl.setVisibility(View.VISIBLE);
                    show_friend__rl.setVisibility(View.VISIBLE);

                } else {
                    set_show_all.setChecked(false);
                    // Unchecks the stranger box alongside the hidden rows; the stealth block below
                    // may check it again.
                    set_stealth_strange.setChecked(false);
                    line_one.setVisibility(View.GONE);
                    line_two.setVisibility(View.GONE);
                    line_three.setVisibility(View.GONE);
                    stealth_friend_rl.setVisibility(View.GONE);
                    stealth_strange_rl.setVisibility(View.GONE);
                    show_friend__rl.setVisibility(View.GONE);
                }
            }
            // 是否对陌生人隐身
            if (newInfo.getStealth_strange() != null) {
                stealth_strange = newInfo.getStealth_strange();
                if ("1".equals(newInfo.getStealth_strange())) {
                    set_stealth_strange.setChecked(true);
                } else {
                    set_stealth_strange.setChecked(false);
                }
            }
        }

    }

    /**
     * Handles a result with request code SELECT_GOLO_FRIEND_P and RESULT_OK: reads the "sb" extra,
     * drops its last character, caches the rest in the manager and sends it through
     * setGroupFriend. A missing or empty extra does nothing, and offline only a toast shows.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SELECT_GOLO_FRIEND_P == requestCode && resultCode == RESULT_OK) {
            String temp = data.getStringExtra("sb");
            if (temp != null && !temp.equals("")) {
                if (Utils.isNetworkAccessiable(PrivacySettingActivity.this)) {
                    // Keeps every character except the last; a 6-character value keeps its first
                    // 5.
                    String ids = temp.substring(0, temp.length() - 1);
                    // Cached before the request is sent, so the manager holds these ids even if
                    // the server turns them down.
                    privacyinfoManager.setGroup_ids(ids);
                    privacyInterface.setGroupFriend(ids, new HttpResponseCallBack() {

                        @Override
                        public void onResponse(int flag, int cmdCode, int code, String msg) {
                            // Flag 4 with code 0 shows the success toast and opens
                            // AddCarGroupNoticeActivity; flag 4 with any other code does nothing;
                            // any other flag shows the failure toast.
                            switch (flag) {
                                case 4:
                                    if (code == 0) {
                                        Toast.makeText(PrivacySettingActivity.this, R.string.add_successful, 1000).show();
                                        Intent selectCard = new Intent(PrivacySettingActivity.this, AddCarGroupNoticeActivity.class);
                                        startActivity(selectCard);
                                    }
                                    break;
                                default:
                                    Toast.makeText(PrivacySettingActivity.this, R.string.add_failure, 1000).show();
                                    break;
                            }
                        }
                    });
                } else {
                    Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 1000).show();
                }
            }
        }
    }

    protected void onDestroy() {
        // Only defers to BaseActivity; nothing here is released.
        super.onDestroy();
    }

    /**
     * Reset to true at the start of each saveConfig and set to false by any offline branch or any
     * response whose flag is not 4; rightClick reads it right after saveConfig returns.
     */
    boolean isScuess = true;

    /**
     * Sends every setting whose dirty flag is set, one request each, in a fixed order. A response
     * with flag 4 and code 0 shows a toast and calls Save with the setting's key; any other flag
     * shows a failure toast and records failure; flag 4 with a non-zero code shows nothing and
     * records nothing. Flags stay set, so a second tap resends the same settings. Example:
     * changing only the email box sends one setFindByMail request and, once accepted,
     * Save("find_by_mail").
     */
    private void saveConfig() {
        // Cleared here so an earlier failed attempt does not keep blocking the close on a retry.
        isScuess = true;
        if (verifyFlag) {
            // Network state is checked per setting, so with three dirty settings and no network
            // three toasts show and isScuess is false before any request is made.
            if (Utils.isNetworkAccessiable(this)) {
                /**
                 * 被加为好友时，验证.
                 */
                privacyInterface.setIsVerify(is_verify, new HttpResponseCallBack() {
                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    // The key must match a case in Save exactly; an unmatched key
                                    // falls to its default and leaves the manager unchanged.
                                    Save("is_verify");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // Phone-number search, filled from getFind_by_tel and sent through setFindByTel.
        if (telFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setFindByTel(find_by_tel, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("find_by_tel");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // Car brand search; the key "find_by_car" maps to setFindByCar on the manager.
        if (carFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setFindByCar(find_by_car, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("find_by_car");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        if (mailFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setFindByMail(find_by_mail, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("find_by_mail");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // Car location setting; the key "car_local" maps to setCarLocal on the manager.
        if (car_localFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setCarLocal(car_local, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("car_local");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // Username search, sent through setFindByUname and cached under the key "find_by_uname".
        if (usernameFlag) {

            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setFindByUname(find_by_uname, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("find_by_uname");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }

        // SN search, sent through setFindBySN but cached through setFindBySn in Save.
        if (goloSNFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setFindBySN(find_by_sn, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("find_by_sn");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }

        // Car-group join verification, tied to the car_groups box.
        if (car_verifyFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setCarVerify(car_verify, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("car_verify");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // The key "car_group_notice" maps to setGroup_notice in Save.
        if (carGroupNotice_Flag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setAddCarGroupNotice(car_group_notice, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("car_group_notice");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // Sent by itself; a stealth_strange value forced to "0" when show-all was turned off goes
        // out only through the next block, and only when stealth_strangeFlag is set.
        if (show_allFlag) {

            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setShowAll(show_all, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("show_all");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(PrivacySettingActivity.this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
        // Last block, so its toast is the last one queued when every setting is dirty.
        if (stealth_strangeFlag) {
            if (Utils.isNetworkAccessiable(this)) {
                privacyInterface.setStealthStrange(stealth_strange, new HttpResponseCallBack() {

                    @Override
                    public void onResponse(int flag, int cmdCode, int code, String msg) {
                        switch (flag) {
                            case 4:
                                if (code == 0) {
                                    Toast.makeText(PrivacySettingActivity.this, R.string.change_success, 3000).show();
                                    Save("stealth_strange");
                                }
                                break;
                            default:
                                Toast.makeText(PrivacySettingActivity.this, R.string.set_fail, 3000).show();
                                isScuess = false;
                                break;
                        }
                    }
                });
            } else {
                Toast.makeText(this, R.string.pleasechecknet, 3000).show();
                isScuess = false;
            }
        }
    }

    /**
     * Copies the current value of one string field into the manager, chosen by key; called only
     * from saveConfig's accepted responses, so the manager changes only for settings the server
     * took. The field is read when the response arrives, so if the box changed in between, the
     * newer value is what gets stored.
     */
    private void Save(String key) {
        switch (key) {
            case "is_verify":
                privacyinfoManager.setIsVerify(is_verify);
                break;
            case "find_by_tel":
                privacyinfoManager.setFindByTel(find_by_tel);
                break;
            case "find_by_mail":
                privacyinfoManager.setFindByMail(find_by_mail);
                break;
            case "find_by_car":
                privacyinfoManager.setFindByCar(find_by_car);
                break;
            case "car_local":
                privacyinfoManager.setCarLocal(car_local);
                break;
            case "find_by_uname":
                privacyinfoManager.setFindByUname(find_by_uname);
                break;
            case "find_by_sn":
                privacyinfoManager.setFindBySn(find_by_sn);
                break;
            case "car_verify":
                privacyinfoManager.setCarVerify(car_verify);
                break;
            case "show_all":
                privacyinfoManager.setShowAll(show_all);
                break;
            case "stealth_strange":
                privacyinfoManager.setStealthStrange(stealth_strange);
                break;
            case "car_group_notice":
                privacyinfoManager.setGroup_notice(car_group_notice);
                break;

            default:
                break;
        }
    }

    /**
     * Runs saveConfig, then closes this activity through GoloActivityManager if isScuess is still
     * true on return. Only the offline branches are sure to have set isScuess before saveConfig
     * returns; a failed response that arrives later sets it false but no longer affects whether
     * the screen closed.
     */
    @Override
    protected void rightClick(int curPosition) {
        super.rightClick(curPosition);
        // The switch is on the constant 0, so case 0 runs on every call whatever curPosition is.
        switch (0) {
            case 0:
                saveConfig();
                if (isScuess) {
                    GoloActivityManager.create().finishActivity(this);
                }
                break;

            default:
                break;
        }
    }

}
