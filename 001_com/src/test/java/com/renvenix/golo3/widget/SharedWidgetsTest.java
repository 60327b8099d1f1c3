package com.renvenix.golo3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.ShareRecordButton;
import com.renvenix.golo3.view.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The pull-to-refresh list and the tab strip that many screens are built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedWidgetsTest {

    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void pullingTheListDownRefreshesAndReachingTheEndLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KJListView list = new KJListView(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        final List<String> calls = new ArrayList<String>();
        list.setOnRefreshListener(new KJRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        list.setPullLoadEnable(true);

        // a short pull is let go without refreshing; a long one refreshes once
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 110));
        assertTrue(calls.isEmpty());
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 500));
        list.onTouchEvent(touch(MotionEvent.ACTION_UP, 500));
        assertEquals("[refresh]", calls.toString());
        list.stopRefreshData();

        // all rows fit, so the list stands at its end: stopping a scroll there loads more, once
        // until the owner ends that load
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, KJListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, KJListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[refresh, more]", calls.toString());
        list.stopLoadMore();
        list.onScrollStateChanged(list, KJListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("[refresh, more, more]", calls.toString());
    }

    @Test
    public void tabsFollowThePagerAndCarryMessageBadges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"Mine", "Ranking", "On the road"};
        ViewPager pager = new ViewPager(activity);
        pager.setId(1);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tabs, new LinearLayout.LayoutParams(480, 80));
        layout.addView(pager, new LinearLayout.LayoutParams(480, 600));
        activity.setContentView(layout);
        tabs.setViewPager(pager);
        final List<Integer> selected = new ArrayList<Integer>();
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        assertEquals("Ranking", tabs.getTabLayoutText(1, 0));
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        row.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("[2]", selected.toString());
        assertTrue(row.getChildAt(2).isSelected());
        assertFalse(row.getChildAt(0).isSelected());

        tabs.setMessageCount(1, 120);
        TextView badge = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("99+", badge.getText().toString());
        tabs.setMessageCount(1, 0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void timePickerGivesTheDateShownOrOnlyTheMonthWhenAskedForMonths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<String>();
        TimePickerDialog.OnConfrimListen listen = new TimePickerDialog.OnConfrimListen() {
            @Override
            public void handlerTime(String time) {
                picked.add(time);
            }
        };
        TimePickerDialog dayDialog = new TimePickerDialog(activity, listen, "2026-03-15");
        dayDialog.show();
        dayDialog.findViewById(com.renvenix.general.lib.R.id.btnSetDateConfirm).performClick();
        TimePickerDialog monthDialog = new TimePickerDialog(activity, listen, "2026-03", "day");
        monthDialog.show();
        monthDialog.findViewById(com.renvenix.general.lib.R.id.btnSetDateConfirm).performClick();

        assertEquals("[2026-03-15, 2026-03]", picked.toString());
        assertFalse(monthDialog.isShowing());
    }

    @Test
    public void bottomShareMenuReportsTheIdOfTheItemPicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationConfig.context = activity.getApplication();
        BottomMenu menu = new BottomMenu(activity);
        final List<Integer> picked = new ArrayList<Integer>();
        menu.setCallBackListener(new BottomMenu.CallBackListener() {
            @Override
            public void onClick(int actionId) {
                picked.add(actionId);
            }
        });
        // as the main screen's share button builds it: Facebook, Twitter, phone contacts
        int[] texts = {com.renvenix.general.lib.R.string.bottom_menu_sub_facebook,
                com.renvenix.general.lib.R.string.bottom_menu_sub_twitter,
                com.renvenix.general.lib.R.string.bottom_menu_sub_phonecontracts};
        int[] icons = {com.renvenix.general.lib.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.general.lib.R.drawable.bottom_menu_sub_twitter_b,
                com.renvenix.general.lib.R.drawable.bottom_menu_sub_contracts_friend_b};
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < texts.length; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put(BottomMenu.BOTTOM_ITEM_KEY_ID, 2130706432 + i);
            item.put(BottomMenu.BOTTOM_ITEM_KEY_TEXT, activity.getString(texts[i]));
            item.put(BottomMenu.BOTTOM_ITEM_KEY_IMG_ID, icons[i]);
            items.add(item);
        }
        View anchor = new View(activity);
        activity.setContentView(anchor);
        menu.showShareMenu(items, anchor, 3);

        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(com.renvenix.general.lib.R.id.bottom_menu_sub_gridview);
        View twitter = grid.getAdapter().getView(1, null, grid);
        assertEquals("Twitter", ((TextView) twitter).getText().toString());
        grid.performItemClick(twitter, 1, 1);
        assertEquals("[2130706433]", picked.toString());
        menu.dismissShareMenu();
        assertFalse(popup.isShowing());
    }

    /** The microphone: the recording's file is there from its start. */
    @Implements(MediaRecorder.class)
    public static class FileFromStartShadow extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                new File(getOutputPath()).createNewFile();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = FileFromStartShadow.class)
    public void recordButtonAtItsTimeLimitWaitsForTheFileWithoutHoldingTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareRecordButton button = new ShareRecordButton(activity);
        activity.setContentView(button);
        List<String> seconds = new ArrayList<String>();
        button.setOnFinishedShareRecordListener((path, second) -> seconds.add(second));
        // the file written so far plays 3 s less than the time held
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(57000, 0));
        button.recordVoice(touch(MotionEvent.ACTION_DOWN, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // at the limit it waits for the file without holding the screen; letting go sends what was recorded
        assertTrue(seconds.isEmpty());
        button.recordVoice(touch(MotionEvent.ACTION_UP, 0));
        assertEquals("[57]", seconds.toString());
        Singlton.removeAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageWithBordersRestoresEveryLayerItSaves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundImageView image = new RoundImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.BLUE));
        image.setBorderInSideColor(Color.RED).setBorderOutSideColor(Color.GREEN);
        image.layout(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void roundImageWithoutBorderColoursDrawsNoBorder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundImageView image = new RoundImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.BLUE));
        image.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        // only the blue picture, in its rounded corners: no light border line
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                assertEquals("pixel " + x + "," + y, 0, Color.red(bitmap.getPixel(x, y)));
            }
        }
    }
}
