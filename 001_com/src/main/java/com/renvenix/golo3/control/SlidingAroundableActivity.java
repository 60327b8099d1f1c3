/*
 * Base activity that stacks a tab strip above a swipeable pager, links the two, and relays page
 * events to an optional CustomOnPageChangeListener while tracking the selected page. A subclass
 * calls one initSlidableView or initSlidableFragment overload. Each overload builds fresh widgets
 * through initSlidableMenu and installs them either through initView with a title or beneath a
 * 48dp header view. It then sets the adapter and wires the strip to the pager. setTabExpand must
 * be called before that, and setOffscreenPageLimit after it, since the pager only exists from then
 * on.
 */
package com.renvenix.golo3.control;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.view.ViewPagerFixed;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

import java.util.ArrayList;


public class SlidingAroundableActivity extends BaseActivity{
	/**
	 * 导航标签
	 */
	private PagerSlidingTabStrip  pageTabs;
	/**
	 * 中间翻页
	 */
	private ViewPagerFixed viewPager;
	/**
	 * 滑动布局
	 */
	protected LinearLayout slidingLayout;
	/**
	 * Optional receiver of relayed page events; when null, selection still updates currentIndex.
	 */
	private CustomOnPageChangeListener listener;
	/**
	 * Last page selected by swipe or setCurrentPoint; starts at 0 and is not reset when an init
	 * method rebuilds the pager.
	 */
	private int currentIndex = 0;
	/**
	 * Read only in initSlidableMenu, so changing it after the strip is built has no effect until
	 * the next init call.
	 */
	private boolean mTabExpand = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 为tab 标签添加提示标签
	 * @param index  tab的index
	 * @param val 所要显示的数字
	 */
	public void setMessageCount(int index, int val){
		// Badge calls are ignored until an init method has created the tab strip.
		if(pageTabs != null){
			pageTabs.setMessageCount(index, val);
		}
	}
	
	/**
	 * 为tab标签添加提示标签，同时设置背景资源
	 * @param index
	 * @param resId  所显示的资源ID
	 */
	public void setMessageCount(int index, int val,int resId){
		if(pageTabs != null){
			pageTabs.setMessageCount(index, val,resId);
		}
	}
	
	/**
	 * 设置所指的tab的提示标签是否可见
	 * @param index tab 的索引
	 * @param visible 是否可见 
	 */
	public void setMessageVisible(int index, boolean visible){
		if(pageTabs != null){
			pageTabs.setMessageVisible(index, visible);
		}
	}
	
	
	/**
	 * 初始化链接两个view
	 * @param resIdTitle 标题栏 
	 * @param arrayId 导航栏
	 * @param views  中间内容
	 * @param param 可选，
	 */
	protected void initSlidableView( int resIdTitle, int arrayId,ArrayList<View> views,int... param) {
		if (views == null || views.size() <= 0) {
			GoloActivityManager.create().finishActivity();
		}
		// Resolves the title string and the string-array resource of tab labels, then delegates to
		// the String overload.
		initSlidableView(getString(resIdTitle), resources.getStringArray(arrayId), views, param);
	}

	/**
	 * 初始化 链接两个view
	 * @param title 标题
	 * @param strings 导航标签文本
	 * @param views
	 */
	protected void initSlidableView(String title, String[] strings,  ArrayList<View> views,int... param) {
		if (views == null || views.size() <= 0 || strings == null || strings.length <= 0) {
			GoloActivityManager.create().finishActivity();
		}
		
		// Widgets are recreated on each call, replacing any earlier pager and strip references.
		initSlidableMenu();
		// The base class's initView receives the title, the combined strip-and-pager layout and
		// the optional param values unchanged.
		initView(title, slidingLayout, param);

		// Tab labels are indexed by page position, so strings needs an entry for every view.
		MyPaperAdapter adapter = new MyPaperAdapter(views, strings);
		viewPager.setId(1);
		viewPager.setAdapter(adapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
		}

	/**
	 * @param view 从实例中获取到转成view的布局用于标题栏的布局
	 * @param arrayId 导航栏
	 * @param views 滚动的内容
	 */
	protected void initSlidableView(View view, int arrayId,ArrayList<View> views) {
		// The array resource holds string resource ids rather than strings; each id is resolved
		// with getString, so a three-item array yields three labels.
		TypedArray typedArray = resources.obtainTypedArray(arrayId);
		if ( typedArray == null ||  typedArray.length() < 1 || views==null  ||views.isEmpty()) {
			GoloActivityManager.create().finishActivity();
		}
		int len = typedArray.length();
		String[] strs = new String[len];
		for ( int i = 0 ; i < len ; i++){
			strs[i] = getString(typedArray.getResourceId(i, 0));
		}
		// recycle releases the TypedArray and must follow the last read from it.
		typedArray.recycle();
		initSlidableView(view, strs, views);
	}

	/**
	 * 链接标题栏 和 滚动栏
	 * @param view 布局为TextView 则以文本的形式显示到内容部分
	 * @param strings 导航栏的数据
	 * @param views 中间滚动的view集合
	 */
	protected void initSlidableView(View view, String[] strings, ArrayList<View> views) {
		if(strings == null || strings.length <= 0 || view == null){
			GoloActivityManager.create().finishActivity();
		}
		
		initSlidableMenu();
		// The header view sits above the strip and pager at a fixed 48dp height, and the whole
		// column is installed through initView.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) resources.getDimension(R.dimen.dp_48));
		layout.addView(view, params);
		layout.addView(slidingLayout);
		initView(layout);

		viewPager.setId(1);
		MyPaperAdapter adapter = new MyPaperAdapter(views,strings);
		viewPager.setId(1);
		viewPager.setAdapter(adapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 调用此方法时需要保证布局的id值正确
	 * @param resIdTitle 标题
	 * @param adapter
	 * @param param 可选， 图文
	 */
	protected void initSlidableFragment(int resIdTitle, final PagerAdapter adapter,int... param) {
		if( adapter == null){
			GoloActivityManager.create().finishActivity();
		}
		// Resolves the title resource and delegates to the String overload.
		initSlidableFragment(getString(resIdTitle), adapter, param);
	}
	
	/**
	 * 调用此方法时需要保证布局的id值正确
	 * @param title 标题
	 * @param adapter
	 * @param param 可选， 图文
	 */
	protected void initSlidableFragment(String title, final PagerAdapter adapter,int... param) {
		if( adapter == null){
			GoloActivityManager.create().finishActivity();
		}
		initSlidableMenu();
		initView(title, slidingLayout,  param);

		viewPager.setId(1);
		// Here the caller's adapter supplies both the pages and the titles, unlike the view
		// overloads, which wrap their views in MyPaperAdapter.
		viewPager.setAdapter(adapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 链接图文数据
	 * @param view 布局为TextView 则以文本的形式显示到内容部分
	 * @param adapter 翻页内容的数据
	 */
	protected void initSlidableFragment(View view, final PagerAdapter adapter) {
		if(view == null){
			GoloActivityManager.create().finishActivity();
		}

		initSlidableMenu();
		LinearLayout layout = new LinearLayout(context);
		// Only this overload gives the header column the gray_bg_helper background.
		layout.setBackgroundColor(resources.getColor(R.color.gray_bg_helper));
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) resources.getDimension(R.dimen.dp_48));
		layout.addView(view, params);
		layout.addView(slidingLayout);
		initView(layout);

		viewPager.setId(1);
		viewPager.setAdapter(adapter);
		pageTabs.setViewPager(viewPager);
		pageTabs.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化滑动条
	 */
	private void initSlidableMenu(){
		// The strip is 40dp tall and the pager fills the rest of the vertical slidingLayout; the
		// same pageTabParams object also serves when the strip is added to the layout.
		pageTabs = new PagerSlidingTabStrip(context);
		LinearLayout.LayoutParams pageTabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) resources.getDimension(R.dimen.dp_40));
        pageTabs.setLayoutParams(pageTabParams);

		// With expansion on, each tab gets layout weight 1 so the tabs stretch to share the
		// strip's width.
		if(mTabExpand){
			pageTabs.setExpandedTabLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}

        viewPager = new ViewPagerFixed(this);
		LinearLayout.LayoutParams paperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        slidingLayout = new LinearLayout(this);
        slidingLayout.setOrientation(LinearLayout.VERTICAL);
        slidingLayout.addView(pageTabs,pageTabParams);
        slidingLayout.addView(viewPager,paperParams);
	}

	/**
	 * Moves the strip to the given page and records it; returns false without recording anything
	 * when no init method has run yet.
	 */
	protected  synchronized boolean setCurrentPoint(int point) {
		if(pageTabs!=null){
			pageTabs.setCurrentPage(point);
			currentIndex = point;
			return true;
		}
		return false;
	}
	
	public synchronized int getCurrentPoint(){
		return currentIndex;
	}
	
	protected PagerSlidingTabStrip getTabView(){
		return pageTabs;
	}
	protected ViewPagerFixed getPagerView(){
		return viewPager;
	}

	/**
	 * Swaps in a new adapter and has the strip rebuild its tabs from it; does nothing before
	 * initialisation or when given null.
	 */
	protected void notifyDataSetChanged(PagerAdapter params){
		if(params != null &&pageTabs != null) {
			viewPager.setAdapter(params);
			pageTabs.notifyDataSetChanged();
		}
	}
	
	protected void setTabVisible(boolean visible){
		if(pageTabs != null){
			// GONE rather than INVISIBLE, so the strip's space is freed for the pager.
			pageTabs.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	/**
	 * 监听对应的状态
	 * @param listener
	 */
	protected void setOnPageChangeListener(CustomOnPageChangeListener listener) {
		this.listener = listener;
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			// Selection updates currentIndex through setCurrentPoint before the listener hears of
			// it, so getCurrentPoint already returns the new page inside onPageSelected.
			setCurrentPoint(position);
			if (listener != null) {
				listener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}

	}

	/**
	 * Serves a fixed list of prebuilt views: instantiateItem adds a page's view at index 0 only
	 * when it has no parent, and returns the view itself as the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	private class MyPaperAdapter extends PagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {
		private String[] tiltes = null;
		public MyPaperAdapter(ArrayList<View> list, String[] title) {
			this.list = list;
			tiltes = title;
		}
		
		private ArrayList<View> list = null;
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only positions inside the list remove a view.
			if(position < list.size())
				container.removeView(list.get(position));
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are indexed directly, so the array must have an entry for each page position.
			return tiltes[position];
		}
		
		public int getCount() { 	// 定义个数
			return list==null?0:list.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			if(list.get(position).getParent() == null)
				container.addView(list.get(position),0);
			return list.get(position);
		}

	}

	public void setTabExpand(boolean tabExpand) {
		this.mTabExpand = tabExpand;
	}

	public void setOffscreenPageLimit(int size){
		// Requires the pager created by an init method.
		viewPager.setOffscreenPageLimit(size);
	}
}
