/*
 * Builds a bottom menu from a list of maps that use the keys id, text and img_id, and shows it as
 * a horizontally scrolling strip. The strip is either laid over the window's decor view just above
 * the screen bottom, or appended to a caller's container. The constructors measure the usable
 * screen size and the height of one item, and the show methods rely on those values. Item and
 * popup clicks come back through onClick or a grid listener and are passed to the registered
 * CallBackListener as view ids. The share popups share one PopupWindow field, so opening one first
 * dismisses the other.
 */
package com.renvenix.golo3.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 用于显示底部菜单
 */
public class BottomMenu implements View.OnClickListener {
    /** 底部按钮Item项ID */
    public static final int ITEM_VIEW_ID_0 = 0x7F000000;
    /** 底部按钮Item Key:ID */
    public static final String BOTTOM_ITEM_KEY_ID = "id";
    /** 底部按钮Item Key:文字 */
    public static final String BOTTOM_ITEM_KEY_TEXT = "text";
    /** 底部按钮Item Key:图片ID */
    public static final String BOTTOM_ITEM_KEY_IMG_ID = "img_id";
    private static final String TAG = "BottomMenu";
    /**
     * When there are more items than this, each item gets a fixed width of one quarter of the
     * screen and the rest scroll into view; with this many or fewer, the items share the row by
     * weight.
     */
    private static final int perScreenItemCount = 4;
    private Context mActivity = null;
    private LinearLayout mItemCollectLayout = null;
    private FrameLayout rootView;
    private View view;
    private MenuHScrollView mMenuScrollView = null;
    /**
     * This default is replaced in each constructor by the measured height of one bottom_menu_item,
     * which is used both as the overlay's offset from the bottom and as the strip height.
     */
    private int mItemHeight = 200;
    /**
     * Holds the screen height minus the navigation bar height from mesureBarHeight, so the overlay
     * sits above the virtual keys rather than under them.
     */
    private int mScreenHeight = 0;
    private int mScreenWidth = 0;
    private Window window;
    /**
     * Read only by getShareListByLocal; while it is non-zero, five share labels are dropped from a
     * share list.
     */
    private int OVER_SEA = 1;
    /**
     * When this is 1, getShareListByLocal also drops the label from
     * bottom_menu_sub_golo_friend_circle.
     */
    public int VERSION_TYPE = 0;

    public BottomMenu(Activity actvity) {
        mActivity = actvity;
        // window must be assigned before mesureBarHeight runs, because that method reads the real
        // display metrics through window.getWindowManager().
        window = actvity.getWindow();
        // 因为要去掉虚拟按键，所以不获取全屏的真正高度
        int[] wh = WindowUtils.getScreenWidthAndHeight();
        mScreenWidth = wh[0];
        // For example, with wh[1] = 1920 and a navigation bar of 144 px, mScreenHeight becomes
        // 1776.
        mScreenHeight = wh[1] - mesureBarHeight();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View item = inflater.inflate(R.layout.bottom_menu_item, null);
        // 获得Item View的宽高
        int[] result = WindowUtils.getViewWidhAndHeight(item);
        // The item layout is inflated without a parent only so it can be measured; only its height
        // (index 1) is kept.
        mItemHeight = result[1];
    }

    public BottomMenu(Context context, Dialog dialog) {
        mActivity = context;
        // The dialog's window is used instead of an activity's, so the overlay and the popups
        // attach to the dialog's decor view.
        window = dialog.getWindow();
        // 因为要去掉虚拟按键，所以不获取全屏的真正高度
        int[] wh = WindowUtils.getScreenWidthAndHeight();
        mScreenWidth = wh[0];
        mScreenHeight = wh[1] - mesureBarHeight();

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View item = inflater.inflate(R.layout.bottom_menu_item, null);
        // 获得Item View的宽高
        int[] result = WindowUtils.getViewWidhAndHeight(item);
        mItemHeight = result[1];
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (mId == R.id.bottom_menu_sub_container_layout) {
            showSharePopupWindow();
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            // Any other clicked view is a menu item or a share button, and its id (the map's id
            // value for items) is passed to the listener; without a listener the click is ignored.
            if (mListener != null) {
                mListener.onClick(mId);
            }
        }
    }

    /** 弹出Menu 菜单 */
    private ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();

    /**
     * 显示底部Menu
     * 
     * @param itemList
     *            条目列表
     */
    public void showBottomMenu(ArrayList<HashMap<String, Object>> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            GoloLog.d(TAG, "showBottomMenu param  itemList == null.");
            return;
        }
        mItemList = itemList;
        // Calling this again removes the previously added strip from the decor view before
        // inflating a new one, so repeated calls replace the menu instead of stacking it.
        if (rootView != null && view != null) {
            rootView.removeView(view);
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        view = inflater.inflate(R.layout.bottom_menu, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        GoloLog.d(TAG, "height = " + mItemHeight);
        // The strip is pinned by its top margin. For example, with mScreenHeight 1776 and
        // mItemHeight 150, it starts 1626 px from the top of the decor view.
        lp.topMargin = mScreenHeight - mItemHeight;
        // The decor view is cast to FrameLayout so that the FrameLayout params with topMargin
        // apply; rootView is set only here and in the other overlay method.
        rootView = (FrameLayout) window.getDecorView();
        rootView.addView(view, lp);
        mItemCollectLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_clloect_layout);
        // 横向滑动
        mMenuScrollView = (MenuHScrollView) view.findViewById(R.id.bottom_menu_horizontalscroll);
        // The scroll view receives the item count before the items are added, and
        // setArrowVisibility is called only after addItems has filled the row.
        mMenuScrollView.init(mItemList.size());

        addItems();
        mMenuScrollView.setArrowVisibility();
    }

    /** 显示底部Menu，添加到指定容器的末尾 */
    public void showBottomMenu2(ArrayList<HashMap<String, Object>> itemList, ViewGroup group) {
        if (itemList == null || itemList.isEmpty()) {
            GoloLog.d(TAG, "showBottomMenu param  itemList == null.");
            return;
        }
        mItemList = itemList;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        view = inflater.inflate(R.layout.bottom_menu, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Instead of a top margin, the strip gets an explicit height of one item and goes after
        // the container's existing children; rootView is not set, so hideBottomMenu and
        // setBottomMenuVisibility do not act on a strip added this way.
        lp.height = mItemHeight;
        group.addView(view, group.getChildCount(), lp);

        mItemCollectLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_clloect_layout);
        mMenuScrollView = (MenuHScrollView) view.findViewById(R.id.bottom_menu_horizontalscroll);
        mMenuScrollView.init(mItemList.size());
        addItems();
        mMenuScrollView.setArrowVisibility();
    }

    /**
     * 显示底部Menu
     * 
     * @param itemList
     *            条目列表
     */
    public void showBottomMenu(ArrayList<HashMap<String, Object>> itemList, ViewGroup viewContent) {
        if (itemList == null || itemList.isEmpty()) {
            GoloLog.d(TAG, "showBottomMenu param  itemList == null.");
            return;
        }
        mItemList = itemList;
        if (rootView != null && view != null) {
            rootView.removeView(view);
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        view = inflater.inflate(R.layout.bottom_menu, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        GoloLog.d(TAG, "height = " + mItemHeight);
        lp.topMargin = mScreenHeight - mItemHeight;
        rootView = (FrameLayout) window.getDecorView();
        rootView.addView(view, lp);
        mItemCollectLayout = (LinearLayout) view.findViewById(R.id.bottom_menu_clloect_layout);
        // 横向滑动
        mMenuScrollView = (MenuHScrollView) view.findViewById(R.id.bottom_menu_horizontalscroll);
        mMenuScrollView.init(mItemList.size());

        addItems();
        mMenuScrollView.setArrowVisibility();

        //补偿viewContent的marginBottom值
        LayoutParams contentParams = viewContent.getLayoutParams();
        // The params class is picked from viewContent's existing params, or from viewContent's own
        // type when it has none. If it has params of any other type, no margin is applied.
        if (contentParams instanceof LinearLayout.LayoutParams
                || (contentParams == null && viewContent instanceof LinearLayout)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewContent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            }

            // For example, with mItemHeight 150 the content ends 150 px above its parent's bottom,
            // which is where the overlay begins.
            layoutParams.bottomMargin = mItemHeight;
            viewContent.setLayoutParams(layoutParams);
        } else if (contentParams instanceof RelativeLayout.LayoutParams
                || (contentParams == null && viewContent instanceof RelativeLayout)) {
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) viewContent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            }

            layoutParams.bottomMargin = mItemHeight;
            viewContent.setLayoutParams(layoutParams);
        } else if (contentParams instanceof FrameLayout.LayoutParams
                || (contentParams == null && viewContent instanceof FrameLayout)) {
            FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) viewContent.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            }

            layoutParams.bottomMargin = mItemHeight;
            viewContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置底部Menu是否显示,如果不为null
     * 
     * @param v
     *            View.VISIBLE or View.GONE 隐藏所有子布局
     */
    public void setBottomMenuVisibility(int v) {
        // This works only after an overlay show method has set rootView. The strip stays attached,
        // so View.GONE hides it and View.VISIBLE brings it back without rebuilding.
        if (rootView != null && view != null) {
            view.setVisibility(v);
        }
    }

    /**
     * 隐藏底部Menu
     */
    public void hideBottomMenu() {
        if (rootView != null && view != null) {
            // The view and rootView fields keep their references after removal; the next overlay
            // show call inflates a fresh view anyway.
            rootView.removeView(view);
        }
    }

    /**
     * This single field is shared by showSharePopupWindow, showShareMenu and dismissShareMenu, so
     * at most one of their popups is tracked at a time.
     */
    private PopupWindow mPopupWindow = null;

    /** 显示分享弹窗 */
    public void showSharePopupWindow() {
        // A popup already showing is dismissed first, so the new one replaces it rather than
        // appearing on top of it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.bottom_menu_sub, null);
        TextView gololocationBtn = (TextView) view.findViewById(R.id.bottom_menu_sub_golo_friend);
        TextView port360Btn = (TextView) view.findViewById(R.id.bottom_menu_sub_golo_friend_circle);
        TextView BaiduBtn = (TextView) view.findViewById(R.id.bottom_menu_sub_qq_friend);
        TextView AmapBtn = (TextView) view.findViewById(R.id.bottom_menu_sub_qq_zone);
        TextView googleBtn = (TextView) view.findViewById(R.id.bottom_menu_sub_wechar_friend);
        TextView placeholderBtn = (TextView) view.findViewById(R.id.bottom_menu_sub_wechar_friend_circle);
        TextView mSina = (TextView) view.findViewById(R.id.bottom_menu_sub_qq_sin_weibo);
        // All seven share buttons report to this object's onClick, which passes their layout ids
        // to the listener.
        gololocationBtn.setOnClickListener(this);
        port360Btn.setOnClickListener(this);
        BaiduBtn.setOnClickListener(this);
        AmapBtn.setOnClickListener(this);
        googleBtn.setOnClickListener(this);
        placeholderBtn.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // A transparent background drawable is set together with focusable and outside-touchable,
        // so a touch outside the popup closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        // 设置popupWindow可触摸
        mPopupWindow.setTouchable(true);
        // 如果外部有点击事件，是否相应外部的点击事件
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.SlidingAnimation);
        mPopupWindow.update();
        // 显示在整个页面的底部
        View rootView = window.getDecorView().getRootView();
        // The popup is anchored to the bottom centre of the window's root view with no offset.
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 添加Item条目
     */
    private void addItems() {
        if (mItemList == null || mItemList.isEmpty()) {
            return;
        }
        // An empty list returns early, so mItemCollectLayout may stay unset when no show method
        // has run.
        int mlen = mItemList.size();
        LinearLayout.LayoutParams pn;
        // For example, with 3 items each gets weight 1.0 and wrap_content size, so the three share
        // the row equally and the row is centred.
        if (mlen <= perScreenItemCount) {
            pn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    1.0f);
            mItemCollectLayout.setGravity(Gravity.CENTER);
        } else {
            // 屏幕上显示固定的4个item
            int mItemwidth = mScreenWidth / perScreenItemCount;
            pn = new LinearLayout.LayoutParams(mItemwidth, LayoutParams.WRAP_CONTENT);

            pn.leftMargin = 0;
            pn.gravity = Gravity.CENTER;
            GoloLog.d(TAG, "Itemwidth = " + mItemwidth);
        }

        for (int i = 0; i < mlen; i++) {
            LayoutInflater infLayout = LayoutInflater.from(mActivity);
            LinearLayout ll = (LinearLayout) infLayout.inflate(R.layout.bottom_menu_item, null);
            TextView item = (TextView) ll.getChildAt(0);
            HashMap<String, Object> map = mItemList.get(i);
            // Each map must hold an Integer id, a String text and an Integer img_id; a missing id
            // or img_id unboxes null and throws NullPointerException.
            int _id = (Integer) map.get(BOTTOM_ITEM_KEY_ID);
            String _text = (String) map.get(BOTTOM_ITEM_KEY_TEXT);
            int _img_id = (Integer) map.get(BOTTOM_ITEM_KEY_IMG_ID);
            item.setId(_id);
            item.setBackgroundResource(_img_id);
            item.setText(_text);
            item.setOnClickListener(this);
            mItemCollectLayout.addView(ll, pn);
            // Between items, a white TextView is added with a width of 1 px and a height of
            // MATCH_PARENT as a divider; none is added after the last item.
            if (i != mlen - 1) {
                TextView width = new TextView(mActivity);
                width.setBackgroundColor(Color.WHITE);
                mItemCollectLayout.addView(width, 1, LayoutParams.MATCH_PARENT);
            }
        }
    }

    @SuppressLint("NewApi")
    private int mesureBarHeight() {
        int barHeight = 0;
        Resources resources = mActivity.getResources();
        // The bar height is 0 unless the system boolean config_showNavigationBar exists and is
        // true.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            boolean flag = resources.getBoolean(id);
            GoloLog.d(TAG, "config_showNavigationBar visibility = " + flag);
            if (flag == true) {
                // 判断虚拟按键栏是否重写
                boolean isOverride = true;
                int mHeightPixels = resources.getDisplayMetrics().heightPixels;
                // From API 17 on, the app's display height is compared with the real display
                // height. Below API 17 the bar height is always used while the flag is true.
                if (Build.VERSION.SDK_INT >= 17) {
                    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                    window.getWindowManager().getDefaultDisplay()
                            .getRealMetrics(localDisplayMetrics);
                    int candidate = localDisplayMetrics.heightPixels;
                    // For example, heightPixels 1920 with a real height of 1920 gives true and the
                    // navigation_bar_height dimension is used; 1776 against 1920 gives false and
                    // the result stays 0.
                    isOverride = mHeightPixels == candidate;
                }
                if (isOverride) {
                    int rid = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    int navBarHeight = resources.getDimensionPixelSize(rid);
                    if (rid > 0) {
                        GoloLog.d(TAG, " navBarHeight = " + navBarHeight);
                        barHeight = navBarHeight;
                    }
                }
                GoloLog.d(TAG, " mesureBarHeight height = " + barHeight);
            }
        }
        return barHeight;
    }

    /**
     * Builds size demo items with ids ITEM_VIEW_ID_0 + i and the delete label prefixed by the
     * index. For example, size 2 gives ids 0x7F000000 and 0x7F000001, labelled "0…" and "1…". It
     * then shows them as an overlay that pushes mRoot up.
     */
    public void test(int size, ViewGroup mRoot) {
        mItemList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(BOTTOM_ITEM_KEY_ID, ITEM_VIEW_ID_0 + i);
            map.put(BOTTOM_ITEM_KEY_TEXT, i + mActivity.getResources().getString(R.string.delete));
            map.put(BOTTOM_ITEM_KEY_IMG_ID, R.drawable.bottom_menu_delect_btn_bg);
            mItemList.add(map);
        }
        showBottomMenu(mItemList, mRoot);
    }

    /**
     * Receives the ids of clicked menu items, share buttons and grid cells; when it is null, the
     * clicks are dropped.
     */
    private CallBackListener mListener = null;

    public interface CallBackListener {
        void onClick(int actionId);
    }

    public void setCallBackListener(CallBackListener listener) {
        mListener = listener;
    }

    public void testsub(int size, View v) {
        ArrayList<HashMap<String, Object>> mSubList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < size; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(BOTTOM_ITEM_KEY_ID, ITEM_VIEW_ID_0 + i);
            map.put(BOTTOM_ITEM_KEY_TEXT, i + mActivity.getResources().getString(R.string.friend));
            map.put(BOTTOM_ITEM_KEY_IMG_ID, R.drawable.bottom_menu_sub_golo_friend_b);
            mSubList.add(map);
        }
    }

    /**
     * 弹出Menu项 在输入框上弹出菜单
     * 
     * @param itemList
     *            菜单项集合
     * @param anchor
     *            锚点View
     * @param cols
     *            列数
     */
    public void showShareMenu(final ArrayList<HashMap<String, Object>> itemList,
            View anchor, int cols) {
        // A null or empty list, or a missing anchor, shows nothing and leaves any current popup
        // open.
        if (itemList == null || itemList.isEmpty() || anchor == null) {
            return;
        }
        // 关闭以前弹窗
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        // 容错：如果列小于0，默认使用3列GridView
        if (cols <= 0) {
            cols = 3;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.bottom_menu_sub_temp, null);

        LinearLayout submenu_container = (LinearLayout) view
                .findViewById(R.id.bottom_menu_sub_container_layout);
        submenu_container.setOnClickListener(this);// 设置监听器

        GridView mMenuGridView = (GridView) view.findViewById(R.id.bottom_menu_sub_gridview);
        mMenuGridView.setNumColumns(cols);// 设置列数
        // 处理listview显示满行
        int itemCount = itemList.size();
        // For example, 7 items in 3 columns leave 1 in the last row, so 2 placeholders are added
        // to make 9 cells in three full rows.
        int temp = itemCount % cols;// 得到最后一行的元素个数
        if (temp != 0) {// 如果最后一行的元素个数不为0的话那么对集合进行数量增加
            int _temp = cols - temp;// 填充剩余空位需要填充的个数
            for (int i = 0; i < _temp; i++) {
                HashMap<String, Object> _map = new HashMap<String, Object>();
                _map.put(BOTTOM_ITEM_KEY_ID, -1);
                _map.put(BOTTOM_ITEM_KEY_TEXT, null);
                _map.put(BOTTOM_ITEM_KEY_IMG_ID, -1);
                // The placeholders are appended to the caller's own list, so that list grows by up
                // to cols - 1 entries after this call.
                itemList.add(_map);
            }
        }
        // Each cell's view id is passed on, so tapping a placeholder sends -1 to the listener.
        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
                if (mListener != null) {
                    mListener.onClick(v.getId());
                }
            }
        });
        SubMenuAdapter adapter = new SubMenuAdapter(itemList);
        mMenuGridView.setAdapter(adapter);
        // 定义底部菜单
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 添加背景才能设置窗体Focusable
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置popupWindow焦点
        mPopupWindow.setFocusable(true);
        // 设置popupWindow可触摸
        mPopupWindow.setTouchable(true);
        // 如果外部有点击事件，是否相应外部的点击事件
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        // 使用showAsDropDown 锚定父视图
        float scale = mActivity.getResources().getDisplayMetrics().density;
        int offset = (int) (30 * scale + 0.5f);
        // The popup is shown directly below the anchor with no offset.
        mPopupWindow.showAsDropDown(anchor, 0, 0);

        // The window alpha is forced to 1 while the popup shows; the previous value is captured in
        // defAlpha so it can be restored.
        final WindowManager.LayoutParams params = window.getAttributes();
        float defAlpha = params.alpha;
        params.alpha = 1f;
        window.setAttributes(params);

        // On every dismissal, whether from a touch outside, dismissShareMenu or a new popup
        // replacing this one, the alpha read before showing is written back.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = defAlpha;
                window.setAttributes(params);
            }
        });
    }

    /** 关闭属性弹窗 */
    public void dismissShareMenu() {
        // After this, mPopupWindow is null, so a later call does nothing until a popup is shown
        // again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Each cell is a TextView with its icon drawn above the text; the view id is set from the map
     * so the grid click listener can report it.
     */
    private class SubMenuAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> mList = new ArrayList<HashMap<String, Object>>();
        /**
         * These keep the minimum size of the last real icon drawn, and placeholder cells use them
         * to size their grey block. Before any real icon has been drawn, or after a missing
         * drawable, they are 0 and the block has no size.
         */
        int mH = 0;
        int mW = 0;

        public SubMenuAdapter(ArrayList<HashMap<String, Object>> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // Recycled cells are reused as they are; both branches below reset the id, text and
            // drawable, so no old state carries over.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                tv = (TextView) inflater.inflate(R.layout.bottom_menu_sub_item, parent, false);
            } else {
                tv = (TextView) convertView;
            }
            HashMap<String, Object> map = mList.get(position);
            int id = (Integer) map.get(BOTTOM_ITEM_KEY_ID);
            String text = (String) map.get(BOTTOM_ITEM_KEY_TEXT);
            int img_id = (Integer) map.get(BOTTOM_ITEM_KEY_IMG_ID);

            // Placeholder cells from showShareMenu get an id of -1, an empty label and a light
            // grey block in place of an icon.
            if (id == -1) {
                ColorDrawable dw = new ColorDrawable(Color.rgb(238, 238, 238));
                dw.setBounds(0, 0, mW, mH);
                tv.setId(id);
                tv.setCompoundDrawables(null, dw, null, null);
                tv.setText("");
            } else {
                tv.setId(id);
                tv.setText(text);
                try {
                    Drawable image = mActivity.getResources().getDrawable(img_id);
                    mW = image.getMinimumWidth();
                    mH = image.getMinimumHeight();
                    // 必须设定显示范围，否则看不到图片
                    image.setBounds(0, 0, mW, mH);
                    tv.setCompoundDrawables(null, image, null, null);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    mW = 0;
                    mH = 0;
                }
            }
            return tv;
        }
    }

    /**
     * Removes entries from the given list in place, comparing each entry's text with string
     * resources, and returns the same list.
     */
    private ArrayList<HashMap<String, Object>> getShareListByLocal(
            ArrayList<HashMap<String, Object>> listItems) {
        // Removal goes through the iterator so the list can shrink while it is being walked.
        for (Iterator<HashMap<String, Object>> it = listItems.iterator(); it
                .hasNext();) {

            String shareType = (String) it.next().get(BOTTOM_ITEM_KEY_TEXT);
            GoloLog.d(TAG, "share Label:" + shareType);
            // Entries with null text, such as the grid placeholders, are kept and skipped.
            if (shareType == null) {
                continue;
            }
            // 海外版本屏蔽 QQ,微信和微博分享
            if (OVER_SEA != 0) {
                if (shareType.equals(mActivity.getResources().getString(
                        R.string.bottom_menu_sub_qq_friend))
                        || shareType.equals(mActivity.getResources().getString(
                                R.string.bottom_menu_sub_qq_zone))
                        || shareType.equals(mActivity.getResources().getString(
                                R.string.bottom_menu_sub_wechar_friend))
                        || shareType.equals(mActivity.getResources().getString(
                                R.string.bottom_menu_sub_wechar_friend_circle))
                        || shareType.equals(mActivity.getResources().getString(
                                R.string.bottom_menu_sub_qq_sin_weibo))) {
                    it.remove();
                }
            }
            // 私有版本屏蔽
            if (VERSION_TYPE == 1) {
                if (shareType.equals(mActivity.getResources().getString(
                        R.string.bottom_menu_sub_golo_friend_circle))) {
                    it.remove();
                }
            }
        }
        return listItems;
    }
}
