/*
 * Shows a car-group ranking screen with two swipeable pages, one keyed by a day and one by a
 * month, each starting from a value DateUtil computes from the current time. The title drop-down
 * sets the ranking code in querty, the right button sets level, and the tab date pickers set day
 * and month. Every one of these changes ends in mRequest.fiterEvent() so the request can run again
 * with the new criteria. A GroupRankPushMsg singleton supplies an unread-message count, shown as a
 * tip only while the first page is selected. onDestroy undoes the listener and request set up at
 * start.
 */
package com.renvenix.golo3.cargroup.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.push.GroupRankPushMsg;
import com.renvenix.golo3.cargroup.adapter.GroupRankFragmentAdapter;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  * @ClassName: GroupRrankActivity
 *  * @Description:  群排行主界面
 */
public class GroupRrankActivity extends SlidingAroundableActivity implements PagerSlidingTabStrip.OnTabClickable, CustomOnPageChangeListener, PropertyListener {

    /**
     * Request object obtained in initParams; onDestroy destroys its interfaces and then releases
     * the shared instance.
     */
    private GroupRankRequest mRequest;
    /**
     * Option arrays for the two drop-downs; title is reloaded on every type popup, so after a
     * popup on the second page it holds group_rank2 rather than group_rank.
     */
    private String[] title, rightTitle;
    /**
     * Option texts currently shown; each popup leaves out the entry equal to these, so the
     * selected option is never offered again.
     */
    private String currentTile, rightCurrentTitle, messageFormat;
    private TextView titleText;
    private LinearLayout title_left_layout;
    private TextView title_type, right_btn, message_text;
    private View title_content, tipsView;
    public PagerSlidingTabStrip tab;
    /**
     * Selected dates, handed to the page adapter and replaced by the pickers in tabClick; they
     * start as yyyy-MM-dd and yyyy-MM strings.
     */
    public String day, month;
    PopupWindow popupWindow;
    /**
     * Ranking code chosen from the type popup: 1 by default and after the page-switch reset,
     * otherwise one of 1-4 or 6-10 depending on which option text matched.
     */
    public int querty = 1;
    /**
     * Position in rightTitle of the chosen level, starting at 0.
     */
    public int level = 0;
    /**
     * messages keeps the last unread count read; currentIndex mirrors the selected page and
     * decides whether the tip may show.
     */
    private int messages = 0, currentIndex = 0;
    private GroupRankPushMsg groupRankPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Order matters: initParams fills the dates, titles and push singleton that initView and
        // showTextTips read, and initTipsView must create message_text before showTextTips touches
        // it.
        initParams();
        initView();
        initTipsView();
        initLisenner();
        showTextTips();
    }

    private void initTipsView() {
        /**
         * 群公告未读消息提示
         */
        tipsView = inflater.inflate(R.layout.message_count_tips_layout, frameLayout, true);
        message_text = (TextView) tipsView.findViewById(R.id.message_text);
        // The tips layout also holds an apply text, which this screen hides so only the message
        // count can appear.
        tipsView.findViewById(R.id.apply_text).setVisibility(View.GONE);
        messageFormat = getString(R.string.event_message_tips);
        // A tap on the tip is handled by the message_text case in onClick.
        message_text.setOnClickListener(this);
    }

    private void showTextTips() {
        // On any page but the first the tip is hidden and messages is not re-read, so the count
        // passed below is the last value read.
        if (currentIndex != 0) {
            message_text.setVisibility(View.GONE);
        } else {
            messages = groupRankPushMsg.getAllCount();
            if (messages > 0) {
                message_text.setVisibility(View.VISIBLE);
                // The event_message_tips format gets the count as its argument, e.g. 3 unread
                // messages put 3 into that text.
                message_text.setText(String.format(messageFormat, messages));
            } else {
                message_text.setVisibility(View.GONE);
            }
        }
        // Runs for both branches, so the count shown for index 0 stays in step with the tip,
        // including 0 when nothing is unread.
        setMessageCount(0, messages);
    }

    private void initParams() {
        mRequest = GroupRankRequest.getInstance(this);
        title = resources.getStringArray(R.array.group_rank);
        rightTitle = resources.getStringArray(R.array.group_level);
        // Both drop-downs start on their first entry; title[0] is also what the page-switch reset
        // falls back to.
        currentTile = title[0];
        rightCurrentTitle = rightTitle[0];
        // day formats DateUtil.getBeforeTimeMs of now, and month formats DateUtil.getBeforMonth;
        // initView labels the tabs from the same two sources.
        day = DateUtil.getSimpleDateFormat("yyyy-MM-dd", DateUtil.getBeforeTimeMs(System.currentTimeMillis()));
        month = DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth());
        groupRankPushMsg = Singlton.getInstance(GroupRankPushMsg.class);
    }

    private void initView() {
        title_content = getLayoutInflater().inflate(R.layout.rank_main_title, null);
        title_left_layout = (LinearLayout) title_content.findViewById(com.renvenix.golo3.map.R.id.title_left_layout);
        titleText = (TextView) title_content.findViewById(com.renvenix.golo3.map.R.id.title_text);
        titleText.setText(R.string.find_honor_text);
        title_type = (TextView) title_content.findViewById(com.renvenix.golo3.map.R.id.title_car);
        right_btn = (TextView) title_content.findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);

        // The adapter receives the initial day and month strings; later picker choices update the
        // fields, not this array.
        initSlidableFragment(title_content, new GroupRankFragmentAdapter(getSupportFragmentManager(), this, new String[] { day, month }));
        tab = getTabView();
        // Tab labels come from DateUtil.formatInternailYMD, with true for the month tab;
        // convertInternationalDateFormat parses the day label back, so the two patterns must stay
        // matched.
        tab.setTabLayoutText(0, 0, DateUtil.formatInternailYMD(DateUtil.getBeforeTimeMs(System.currentTimeMillis()), false));
        tab.setTabLayoutText(1, 0, DateUtil.formatInternailYMD(DateUtil.getBeforMonth(), true));
        /**点击监听**/
        getTabView().setTabClick(this);
        /**设置是否能滚动**/
        getTabView().setScrllo(false);

        //更性文本框,图片资源及位置
        title_type.setText(currentTile);
        // Both drop-down triggers show the pull_down arrow to the right of their text, with 20 px
        // padding.
        title_type.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pull_down), null);
        title_type.setCompoundDrawablePadding(20);

        right_btn.setText(rightCurrentTitle);
        right_btn.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pull_down), null);
        right_btn.setCompoundDrawablePadding(20);

        // Page events come to this activity, which drives the tip visibility and the reset in
        // onPageScrollStateChanged.
        setOnPageChangeListener(this);
        // A limit of 3 keeps both pages alive when switching between them.
        getPagerView().setOffscreenPageLimit(3);
    }

    private void initLisenner() {
        // Registers for event 1, the only event onMessageReceive reacts to; onDestroy removes the
        // registration.
        groupRankPushMsg.addListener(this, 1);
        title_left_layout.setOnClickListener(this);
        title_type.setOnClickListener(this);
        right_btn.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still handles its own views.
        super.onClick(v);
        switch (v.getId()) {
            case com.renvenix.golo3.map.R.id.title_left_layout:
                // The back area closes the screen through GoloActivityManager.
                GoloActivityManager.create().finishActivity();
                break;
            case com.renvenix.golo3.map.R.id.title_car:
                popupWindow(0);
                break;
            case R.id.message_text:
                // The ids are read before clear(), which would otherwise discard them; they go to
                // the new-message screen together with type 2.
                String ids = groupRankPushMsg.getAllIds();
                groupRankPushMsg.clear();
                // The tip is refreshed right after the clear, before the next screen opens.
                showTextTips();
                Intent messageIntent = new Intent(this, CarGroupNewMsgActivity.class);
                messageIntent.putExtra("type", 2);
                messageIntent.putExtra("ids", ids);
                showActivity(this, messageIntent);
                break;
            case R.id.right_btn:
                popupWindow(1);
                break;
        }
    }

    @Override
    protected void rightClick(int index) {
        super.rightClick(index);
    }

    /**标题栏下拉选择弹窗，type 0 为排行类型，1 为等级**/
    private void popupWindow(int type) {
        // The popup content is a bordered ScrollView holding a vertical list, so a long option
        // list can scroll.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundResource(R.drawable.rectangle_stroke);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);
        int dp_10 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
        switch (type) {
            case 0:
                // The ranking types depend on the page: group_rank on the first page and
                // group_rank2 on the second, and the result replaces the title field.
                if (getPagerView().getCurrentItem() == 0) {
                    title = resources.getStringArray(R.array.group_rank);
                } else {
                    title = resources.getStringArray(R.array.group_rank2);
                }
                for (int i = 0; i < title.length; i++) {
                    // The current selection is skipped, so an array of four entries gives three
                    // options, each followed by a 1 px light-gray divider.
                    if (!currentTile.equals(title[i])) {
                        TextView textView = new TextView(this);
                        textView.setTag(i);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        textView.setPadding(dp_10, dp_10, dp_10, dp_10);
                        textView.setBackgroundResource(com.renvenix.golo3.map.R.drawable.title_color_select);
                        textView.setText(title[i]);
                        textView.setSingleLine();
                        textView.setGravity(Gravity.CENTER);

                        linearLayout.addView(textView, layoutParams);
                        //添加分割线
                        View view = new View(this);
                        view.setBackgroundResource(R.color.light_gray);
                        android.widget.LinearLayout.LayoutParams layoutParams1 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        linearLayout.addView(view, layoutParams1);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The code is found by comparing the tapped text with string
                                // resources; text matching none of them leaves querty at its
                                // previous value, and 5 is never assigned.
                                if (textView.getText().toString().equals(getString(R.string.total_mileage))) {
                                    querty = 1;
                                }
                                else if (textView.getText().toString().equals(getString(R.string.record_report_time_all))) {
                                    querty = 2;
                                } else if (textView.getText().toString().equals(getString(R.string.group_car_avg_speed))) {
                                    querty = 3;
                                } else if (textView.getText().toString().equals(getString(R.string.group_record_report_miles_total_red))) {
                                    querty = 4;
                                } else if (textView.getText().toString().equals(getString(R.string.group_car_activity))) {
                                    querty = 6;
                                } else if (textView.getText().toString().equals(getString(R.string.group_avg_good))) {
                                    querty = 7;
                                } else if (textView.getText().toString().equals(getString(R.string.car_avg_red_amount))) {
                                    querty = 8;
                                } else if (textView.getText().toString().equals(getString(R.string.group_avg_time))) {
                                    querty = 9;
                                } else if (textView.getText().toString().equals(getString(R.string.group_avg_mile))) {
                                    querty = 10;
                                }

                                // querty is already set when fiterEvent runs, so the new query
                                // uses the new code; dismiss comes last.
                                currentTile = textView.getText().toString();
                                title_type.setText(currentTile);
                                /**设置查询条件**/
                                mRequest.fiterEvent();
                                /**让popupwindow消失**/
                                popupWindow.dismiss();

                            }
                        });
                    }
                }
                int dp_15 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_15);
                // The type popup is a third of the screen width plus dp_15, e.g. a 1080 px wide
                // screen gives 360 px plus dp_15; the level popup below uses the third alone.
                popupWindow = new PopupWindow(scrollView, WindowUtils.getScreenWidthAndHeight()[0] / 3 + dp_15, LinearLayout.LayoutParams.WRAP_CONTENT, false);
                break;
            case 1:
                // The list is built the same way as the type popup, but over rightTitle, which is
                // loaded once in initParams and never reloaded.
                for (int i = 0; i < rightTitle.length; i++) {

                    if (!rightCurrentTitle.equals(rightTitle[i])) {
                        TextView textView = new TextView(this);
                        textView.setTag(i);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        textView.setPadding(dp_10, dp_10, dp_10, dp_10);
                        textView.setBackgroundResource(com.renvenix.golo3.map.R.drawable.title_color_select);
                        textView.setText(rightTitle[i]);
                        textView.setSingleLine();
                        textView.setGravity(Gravity.CENTER);

                        linearLayout.addView(textView, layoutParams);
                        //添加分割线
                        View view = new View(this);
                        view.setBackgroundResource(R.color.light_gray);
                        android.widget.LinearLayout.LayoutParams layoutParams1 = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        linearLayout.addView(view, layoutParams1);
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // level becomes the index of the matching entry among the first
                                // four of rightTitle, e.g. tapping the third entry sets 2.
                                if (textView.getText().toString().equals(rightTitle[0])) {
                                    level = 0;
                                } else if (textView.getText().toString().equals(rightTitle[1])) {
                                    level = 1;
                                } else if (textView.getText().toString().equals(rightTitle[2])) {
                                    level = 2;
                                } else if (textView.getText().toString().equals(rightTitle[3])) {
                                    level = 3;
                                }
                                rightCurrentTitle = textView.getText().toString();
                                right_btn.setText(rightCurrentTitle);
                                /**设置查询条件**/
                                mRequest.fiterEvent();
                                /**让popupwindow消失**/
                                popupWindow.dismiss();

                            }
                        });
                    }
                }
                popupWindow = new PopupWindow(scrollView, WindowUtils.getScreenWidthAndHeight()[0] / 3, LinearLayout.LayoutParams.WRAP_CONTENT, false);
                break;

        }

        // A background drawable is set because a PopupWindow without one ignores outside touches
        // on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部popueWindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);// 此句是为了使popupwindow能够点击内部的布局
        // Each popup drops down under the control that opened it.
        if (type == 0) {
            popupWindow.showAsDropDown(title_type);
        } else {
            popupWindow.showAsDropDown(right_btn);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy: the request interfaces are destroyed first, then
        // the initLisenner registration is removed, then the shared request is released.
        mRequest.getInterfaces().destroy();
        if (groupRankPushMsg != null)
            groupRankPushMsg.removeListener(this);

        // The shared GroupRankRequest is released only when getInstance returns one.
        if (GroupRankRequest.getInstance(this) != null) {
            GroupRankRequest.release();
        }
    }

    @Override
    public void tabClick(int id) {
        // Clicking the tab of the page already shown opens a date picker for it; clicking the
        // other tab only switches pages.
        switch (id) {
            case 0:
                if (getPagerView().getCurrentItem() == 0) {
                    // The day picker is seeded with the day tab label converted by
                    // convertInternationalDateFormat.
                    TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnConfrimListen() {

                        @Override
                        public void handlerTime(String time) {
                            // The chosen day is compared with today at yyyy-MM-dd: a result of 1
                            // shows date_not_accord, 0 shows no_statistics, and any other result
                            // is accepted.
                            int compar = DateUtil.comparTime(time, DateUtil.convertDateToString(new Date(System.currentTimeMillis())), "yyyy-MM-dd");
                            if (compar == 1) {
                                Toast.makeText(context, getString(R.string.date_not_accord), Toast.LENGTH_SHORT).show();
                            } else if (compar == 0) {
                                Toast.makeText(context, getString(R.string.no_statistics), Toast.LENGTH_SHORT).show();
                            } else {
                                // An accepted date updates the tab label, stores the day and runs
                                // the query again, in that order.
                                getTabView().setTabLayoutText(0, 0, DateUtil.formatInternailYMD(time, false));
                                day = time;
                                mRequest.fiterEvent();
                            }
                        }
                    }, convertInternationalDateFormat());
                    dialog.show();
                } else {
                    getPagerView().setCurrentItem(0);
                }
                break;
            case 1:
                if (getPagerView().getCurrentItem() == 1) {
                    // The month picker is seeded with the raw month tab label plus a "day"
                    // argument.
                    TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnConfrimListen() {
                        @Override
                        public void handlerTime(String time) {
                            // Month choices go through the same three-way check at yyyy-MM
                            // precision.
                            int compar = DateUtil.comparTime(time, DateUtil.convertDateToString(new Date(System.currentTimeMillis())), "yyyy-MM");
                            if (compar == 1) {
                                Toast.makeText(context, getString(R.string.date_not_accord), Toast.LENGTH_SHORT).show();
                            } else if (compar == 0) {
                                Toast.makeText(context, getString(R.string.no_statistics), Toast.LENGTH_SHORT).show();
                            } else {
                                getTabView().setTabLayoutText(1, 0, DateUtil.formatInternailYMD(time, true));
                                month = time;
                                mRequest.fiterEvent();
                            }
                        }
                    }, getTabView().getTabLayoutText(1, 0), "day");
                    dialog.show();
                } else {
                    getPagerView().setCurrentItem(1);
                }
                break;


        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        currentIndex = index;
        // Leaving the first page only hides the tip; returning to it re-reads the count through
        // showTextTips.
        if (currentIndex != 0) {
            message_text.setVisibility(View.GONE);
        } else {
            showTextTips();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager's settling state, so this check runs when a swipe or tab switch is
        // being finished.
        if (state == 2) {
            // When settling onto the second page with group_car_activity selected, pending
            // requests for this context are cancelled, querty goes back to 1 with a new query, and
            // the title falls back to title[0] of whichever array title last held.
            if (getPagerView().getCurrentItem() == 1 && currentTile != null && currentTile.equals(getString(R.string.group_car_activity))) {
                HttpMsgCenter.cancelRequests(context);
                querty = 1;
                mRequest.fiterEvent();
                currentTile = title[0];
                title_type.setText(currentTile);
            }
        }
    }

    /**
     * Converts the day tab label from DateUtil's international long pattern to
     * DateUtil.getDatePattern for the picker.
     */
    private String convertInternationalDateFormat() {
        String desDate = "";
        String dateSource = getTabView().getTabLayoutText(0, 0);
        String formatSource = DateUtil.getInternationalLongDatePattern(false);
        String formatDes = DateUtil.getDatePattern();
        DateFormat sdf1 = new SimpleDateFormat(formatSource);
        DateFormat sdf2 = new SimpleDateFormat(formatDes);
        try {
            Date source = sdf1.parse(dateSource);
            desDate = sdf2.format(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return desDate;
    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        // Only event 1 from GroupRankPushMsg refreshes the tip; other senders and events are
        // ignored.
        if (sender instanceof GroupRankPushMsg) {
            switch (eventID) {
                case 1:
                    showTextTips();
                    break;

                default:
                    break;
            }
        }
    }

}
