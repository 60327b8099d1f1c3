/*
 * Extends ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more. onScroll keeps the first, last and total item positions, and the touch handlers
 * use them to decide whether a drag began at the top or bottom edge. Half the drag distance
 * becomes header top padding or footer bottom padding, while switchViewState moves the single
 * mViewState through the IListViewState codes and updates arrow, text and progress widgets. On
 * release the refresh or load-more listener is called, and drags are ignored until the caller
 * calls onRefreshComplete, onLoadingMoreComplete or onRefreshStateReset.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.util.Date;

/**
 * 实现ListView的下拉刷新和底部加载更多。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener,View.OnClickListener
{
	/**
	 * Codes for the click-driven load-more footer, kept in mLoadMoreState apart from mViewState;
	 * onClick only starts a load from LMVS_NORMAL, and LMVS_OVER also makes the load view
	 * unclickable.
	 */
	public interface ILoadMoreViewState
	{
		public static final int	LMVS_NORMAL		= 0;
		public static final int	LMVS_LOADING	= 1;
		public static final int	LMVS_OVER		= 2;
	}
	/**
	 * 是否已记录起始位置
	 */
	private boolean				mIsRecord			= false;

	/**
	 * Y of the touch where the current gesture reached the top or bottom edge; drag distance is
	 * measured from here, and it is only overwritten after mIsRecord is cleared by an up or
	 * cancel.
	 */
	private int					mStartY				= 0;
	/**
	 * 第一个可见的条目所在集合的位置
	 */
	private int					mFirstItemIndex		= -1;

	/**
	 * 最后一个条目所在集合的位置
	 */
	private int					mLastItemIndex		= -1;

	/**
	 * 集合的总长度
	 */
	private int					mTotalItemCount		= -1;

	/**
	 * Latest ACTION_MOVE y, compared with mStartY on every move.
	 */
	private int					mMoveY				= 0;

	/**
	 * 当前视图状态
	 */
	private int					mViewState			= IListViewState.LVS_NORMAL;

	/**
	 * 刷新顶部用的View有关
	 */
	private ImageView			mArrowImageView;
	private ProgressBar			mHeadProgressBar;
	private TextView			mRefreshTextview;
	private TextView			mLastUpdateTextView;
	private View				mHeadView;
	/**
	 * Measured header height, used both as the hidden offset (top padding of minus this) and as
	 * the drag threshold between the pull and release states.
	 */
	private int					mHeadContentHeight;
	private int					mHeadContentWidth;
	private RotateAnimation		animation;
	private RotateAnimation		reverseAnimation;
	/**
	 * Set just before a release state falls back to a pull state so switchViewState plays the
	 * reverse arrow rotation once; switchViewState clears it, as do up and cancel.
	 */
	private boolean				mBack				= false;

	/**
	 * 底部条目用的View有关
	 */
	private View				mFootView;
	private View				mLoadMoreView;
	private TextView			mLoadMoreTextView;
	private View				mLoadingView;

	/**
	 * Measured footer height, used the same way for the footer's bottom padding and the
	 * release-load threshold.
	 */
	private int					mFootContentHeight;
	private int					mFootContentWidth;
	/**
	 * Passed unchanged to IOnLoadMoreNewListener.OnLoadMore; stays -1 until
	 * setOnLoadMoreNewListener sets it.
	 */
	private int					mId					= -1;

	private int					mLoadMoreState		= ILoadMoreViewState.LMVS_NORMAL;
	
	private Context mContext;

	public RefreshListView(Context context)
	{
		super(context);
		mContext=context;
		// Header and footer are inflated and attached here in the constructor, so they are in
		// place before any adapter can be set.
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext=context;
		init(context);
	}

	// ///////////////////////////////////////////////////////////
	// 刷新部分的代码
	// ///////////////////////////////////////////////////////////

	public interface IOnRefreshListener
	{
		public void OnRefresh();
	}
	private IOnRefreshListener	mOnRefreshListener;

	/**
	 * 设置刷新的监听器
	 * 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(IOnRefreshListener onRefreshListener)
	{
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * 触发刷新的监听器，如果未设置刷新监听器，则会自行完成刷新
	 */
	private void onRefresh()
	{
		// With no refresh listener nothing could finish the refresh later, so the header is
		// restored at once.
		if (mOnRefreshListener != null)
			mOnRefreshListener.OnRefresh();
		else
			onRefreshComplete();

	}

	/**
	 * 触发加载更多的监听器，如果未设置加载更多的监听器，则会自行完成加载
	 */
	private void onLoadMore()
	{
		// Both listener kinds are called if both are set; only when neither is set does the load
		// finish immediately, otherwise the list stays in LVS_DOWN_LOADING until
		// onLoadingMoreComplete.
		if (mLoadMoreListener != null)
			mLoadMoreListener.OnLoadMore();
		if(mLoadMoreNewListener != null){
			mLoadMoreNewListener.OnLoadMore(mId);
		}
		if (mLoadMoreListener == null&&mLoadMoreNewListener == null)
			onLoadingMoreComplete();

	}

	/**
	 * 刷新完毕之后所采取的操作
	 */
	public void onRefreshComplete()
	{
		// 刷新完毕之后，还原了Padding的setting是head完全隐藏
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		// Date.toLocaleString formats with the device's default locale; the label becomes the
		// refreshed string followed by that time.
		String date = new Date().toLocaleString();
		mLastUpdateTextView.setText(mContext.getString(R.string.Refreshed)+date);
		switchViewState(IListViewState.LVS_NORMAL);
	}
	/**
	 * 刷新完毕之后，只重置Head
	 */
	public void onRefreshCompleteNew() {
		// 刷新完毕之后，只重置Head
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		// Unlike onRefreshComplete, mViewState is left as it is, so drags stay blocked while it is
		// LVS_LOADING until onRefreshStateReset is called.
		String date = new Date().toLocaleString();
		mLastUpdateTextView.setText(mContext.getString(R.string.Refreshed)+date);
	}
	/**
	 * 只重置刷新状态为正常状态
	 */
	public void onRefreshStateReset(){
		switchViewState(IListViewState.LVS_NORMAL);
	}
	/**
	 * 设置正在刷新状态
	 */
	public void setStateOnLoading(){
		// Enters the refreshing state without a gesture: the progress bar shows and doActionMove
		// and doActionUp ignore input until a reset. Header padding is not changed here.
		switchViewState(IListViewState.LVS_LOADING);
	}

	/**
	 * 加载更多之后的结束所采取的动作
	 */
	public void onLoadingMoreComplete()
	{
		// Hides the footer both as GONE and by pushing it down by its own height, the same hidden
		// form initLoadMoreView sets up, then returns to LVS_NORMAL so drags are handled again.
		mFootView.setVisibility(View.GONE);
		mFootView.setPadding(0, 0, 0, -1 * mFootContentHeight);
		switchViewState(IListViewState.LVS_NORMAL);
	}

	private void init(Context context)
	{
		// A zero cache colour hint stops the list from filling its background with a solid colour
		// while scrolling.
		setCacheColorHint(0);
		setSmoothScrollbarEnabled(false);
		setVerticalScrollBarEnabled(false);
		initHeadView(context);
		initLoadMoreView(context);
		// The list listens to its own scrolling so onScroll keeps the edge positions current for
		// the touch handlers.
		setOnScrollListener(this);
	}
	/**
	 * 初始化刷新部分
	 * @param context
	 */
	private void initHeadView(Context context)
	{
		// Inflated with no parent, so the view has no layout params and measureView falls back to
		// match-parent width and wrap-content height.
		mHeadView = LayoutInflater.from(context).inflate(R.layout.refresh_header, null);
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mRefreshTextview = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured by hand before layout so its height is known now; a top padding of minus that
		// height moves the whole header out of sight above the list.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadContentWidth = mHeadView.getMeasuredWidth();
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		mHeadView.invalidate();

		// Added as a non-selectable header with no data object.
		addHeaderView(mHeadView, null, false);
		// Flips the arrow 180 degrees about its centre in 250 ms when the pull passes the
		// threshold; fillAfter keeps it flipped, and reverseAnimation turns it back in 200 ms.
		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}
	/**
	 * 初始化底部
	 * @param context
	 */
	private void initLoadMoreView(Context context)
	{
		// Starts GONE and, once measured, gets a negative bottom padding of its own height, so it
		// takes no space until a pull-up shows it.
		mFootView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
		mFootView.setVisibility(View.GONE);
		mLoadMoreView = mFootView.findViewById(R.id.load_more_view);
		mLoadMoreTextView = (TextView) mFootView.findViewById(R.id.load_more_tv);
		mLoadingView = (View) mFootView.findViewById(R.id.loading_layout);
		measureView(mFootView);
		mFootContentHeight = mFootView.getMeasuredHeight();
		mFootContentWidth = mFootView.getMeasuredWidth();
		mFootView.setPadding(0, 0, 0, -1 * mFootContentHeight);
		mFootView.invalidate();
		addFooterView(mFootView, null, false);
	}

	/**
	 * Measures a view that has not been laid out. A positive fixed height is measured exactly,
	 * while MATCH_PARENT or WRAP_CONTENT height uses UNSPECIFIED so the view reports the height
	 * its content needs; the width spec comes from a zero-size parent spec.
	 */
	private void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		v.measure(width, height);
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleItemCount, int totalItemCount)
	{
		// mLastItemIndex is one past the last visible position, so it equals mTotalItemCount
		// exactly when the last row, footer included, is on screen. Example: 20 rows plus header
		// and footer give a total of 22; showing positions 14 to 21 gives 14 + 8 = 22.
		mFirstItemIndex = firstVisiableItem;
		mLastItemIndex = firstVisiableItem + visibleItemCount;
		mTotalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState)
	{
		switch (scrollState)
		{
		case SCROLL_STATE_FLING:
			break;
		case SCROLL_STATE_IDLE:
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		 // Pull handling runs only when at least one listener is set; the event always reaches
		 // super afterwards, so normal scrolling continues alongside the padding changes.
		 if (mOnRefreshListener != null || mLoadMoreListener != null || mLoadMoreNewListener != null)
		 {
		 switch (ev.getAction())
		 {
		 case MotionEvent.ACTION_DOWN:
		 doActionDown(ev);
		 break;
		 case MotionEvent.ACTION_UP:
		 doActionUp(ev);
		 break;
		 case MotionEvent.ACTION_MOVE:
		 doActionMove(ev);
		 break;
		 case MotionEvent.ACTION_CANCEL:
		 doActionCancel();
		 break;
		 default:
		 break;
		 }
		 }
		return super.onTouchEvent(ev);
	}

	private void doActionDown(MotionEvent ev)
	{
		// A start point is taken only when the gesture begins with the header at position 0
		// visible or with the last item visible; elsewhere nothing is recorded and moves leave
		// header and footer alone.
		if (!mIsRecord && mFirstItemIndex == 0)
		{
			mStartY = (int) ev.getY();// 记录Down时的位置
			mIsRecord = true;
		}
		else if (!mIsRecord && mLastItemIndex == mTotalItemCount)
		{
			mStartY = (int) ev.getY();// 记录Down时的位置
			mIsRecord = true;
		}
	}

	/**
	 * MotionEvent.ACTION_MOVE时所做的操作
	 * @param ev
	 */
	private void doActionMove(MotionEvent ev)
	{
		mMoveY = (int) ev.getY();
		// Repeats the down-time check, so a drag that starts mid-list and scrolls to an edge
		// measures from the first move at that edge instead of from the original touch.
		if (!mIsRecord && mFirstItemIndex == 0)
		{
			mStartY = (int) ev.getY();// 记录Down时的位置
			mIsRecord = true;
		}
		else if (!mIsRecord && mLastItemIndex == mTotalItemCount)
		{
			mStartY = (int) ev.getY();// 记录Down时的位置
			mIsRecord = true;
		}

		// While a refresh or a load-more runs, moves are ignored so the padding set on release
		// stays put.
		if (mIsRecord && mViewState == IListViewState.LVS_LOADING)
			return;

		if (mIsRecord && mViewState == IListViewState.LVS_DOWN_LOADING)
			return;

		if (mIsRecord)
		{
			// Movement is halved by RATIO with integer division. Example: header height 100 and a
			// 150 px drag down give MoveHeight 75 and top padding 75 - 100 = -25, showing three
			// quarters of the header; a 250 px drag gives 125, past 100, so the state becomes
			// LVS_RELEASE_REFRESH.
			int MoveHeight = (mMoveY - mStartY) / RATIO;
			switch (mViewState)
			{
			case IListViewState.LVS_NORMAL:
				// Pulling down only starts a refresh gesture when a refresh listener exists;
				// pulling up at the bottom has no listener check here.
				if (MoveHeight > 0 && mFirstItemIndex == 0)
				{
					if (mOnRefreshListener != null)
					{
						mHeadView.setPadding(0, MoveHeight - mHeadContentHeight, 0, 0);
						switchViewState(IListViewState.LVS_PULL_REFRESH);
					}
				}
				else if (MoveHeight < 0 && mLastItemIndex == mTotalItemCount)
				{
					// Dragging up makes MoveHeight negative, so the bottom padding grows with the
					// drag. Example: footer height 80 and a 200 px drag up give MoveHeight -100
					// and padding 100 - 80 = 20; since 100 > 80, the next move switches to
					// LVS_RELEASE_LOAD.
					mFootView.setPadding(0, 0, 0, 0 - MoveHeight - mFootContentHeight);
					switchViewState(IListViewState.LVS_DOWN_LOAD);
				}
				break;
			case IListViewState.LVS_PULL_REFRESH:
				if (mOnRefreshListener != null)
				{
					// Pins the list to the top while the header is pulled, so the drag resizes the
					// header instead of scrolling rows.
					setSelection(0);
					mHeadView.setPadding(0, MoveHeight - mHeadContentHeight, 0, 0);
					// Dragging back above the start point cancels the pull; going past the header
					// height arms the refresh.
					if (MoveHeight < 0)
						switchViewState(IListViewState.LVS_NORMAL);
					else if (MoveHeight > mHeadContentHeight)
						switchViewState(IListViewState.LVS_RELEASE_REFRESH);
				}
				break;
			case IListViewState.LVS_RELEASE_REFRESH:
				if (mOnRefreshListener != null)
				{
					setSelection(0);
					mHeadView.setPadding(0, MoveHeight - mHeadContentHeight, 0, 0);
					// Moving back within the header height disarms the refresh and, through mBack,
					// turns the arrow back.
					if (MoveHeight >= 0 && MoveHeight <= mHeadContentHeight)
					{
						mBack = true;
						switchViewState(IListViewState.LVS_PULL_REFRESH);
					}
					else if (MoveHeight < 0)
						switchViewState(IListViewState.LVS_NORMAL);
				}
				break;
			case IListViewState.LVS_DOWN_LOAD:
				// Keeps the last position selected so the list stays at the bottom while the
				// footer grows.
				setSelection(mTotalItemCount);
				mFootView.setPadding(0, 0, 0, 0 - MoveHeight - mFootContentHeight);
				if (MoveHeight > 0)
					switchViewState(IListViewState.LVS_NORMAL);
				else if (0 - MoveHeight > mFootContentHeight)
					switchViewState(IListViewState.LVS_RELEASE_LOAD);
				break;
			case IListViewState.LVS_RELEASE_LOAD:
				setSelection(mTotalItemCount);
				mFootView.setPadding(0, 0, 0, 0 - MoveHeight - mFootContentHeight);
				// Mirrors the header case: moving back within the footer height disarms, and a
				// drag below the start point cancels.
				if (MoveHeight <= 0 && 0 - MoveHeight <= mFootContentHeight)
				{
					mBack = true;
					switchViewState(IListViewState.LVS_DOWN_LOAD);
				}
				else if (MoveHeight > 0)
					switchViewState(IListViewState.LVS_NORMAL);
				break;
			}
		}
	}

	private void doActionUp(MotionEvent ev)
	{
		// Clearing mIsRecord lets the next gesture record a fresh start point, even while loading.
		mIsRecord = false;
		mBack = false;
		if (mViewState == IListViewState.LVS_LOADING)
			return;
		if (mViewState == IListViewState.LVS_DOWN_LOADING)
			return;

		switch (mViewState)
		{
		// A plain release with nothing armed also hides the footer.
		case IListViewState.LVS_NORMAL:
			// 尾部更新完成
			mFootView.setVisibility(View.GONE);
			break;
		case IListViewState.LVS_PULL_REFRESH:
			if (mOnRefreshListener != null)
			{
				// Released before the threshold: the header is hidden again and no refresh starts.
				mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
				switchViewState(IListViewState.LVS_NORMAL);
			}
			break;
		case IListViewState.LVS_RELEASE_REFRESH:
			if (mOnRefreshListener != null)
			{
				// Released past the threshold: zero padding shows the whole header while the
				// listener refreshes, and it stays until onRefreshComplete or onRefreshCompleteNew
				// hides it.
				mHeadView.setPadding(0, 0, 0, 0);
				switchViewState(IListViewState.LVS_LOADING);
				onRefresh();
			}
			break;
		case IListViewState.LVS_DOWN_LOAD:
			mFootView.setPadding(0, 0, 0, -1 * mFootContentHeight);
			switchViewState(IListViewState.LVS_NORMAL);
			// 尾部更新完成
			mFootView.setVisibility(View.GONE);
			break;
		case IListViewState.LVS_RELEASE_LOAD:
			// Released past the footer threshold: the footer is fully shown and the state becomes
			// LVS_DOWN_LOADING before the listeners run, so repeat drags are ignored during the
			// load.
			mFootView.setPadding(0, 0, 0, 0);
			switchViewState(IListViewState.LVS_DOWN_LOADING);
			onLoadMore();
			// 尾部正在更新
			mFootView.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void doActionCancel()
	{
		// Undoes any pull in progress the way an early release does, but never starts a refresh or
		// load; loading states are left untouched.
		mIsRecord = false;
		mBack = false;
		if (mViewState == IListViewState.LVS_PULL_REFRESH || mViewState == IListViewState.LVS_RELEASE_REFRESH)
		{
			mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
			switchViewState(IListViewState.LVS_NORMAL);
		}
		else if (mViewState == IListViewState.LVS_DOWN_LOAD || mViewState == IListViewState.LVS_RELEASE_LOAD)
		{
			mFootView.setPadding(0, 0, 0, -1 * mFootContentHeight);
			switchViewState(IListViewState.LVS_NORMAL);
			mFootView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新视图的状态
	 * @param state
	 */
	private void switchViewState(int state)
	{
		// Each case updates the header or footer widgets for the new state; header padding is left
		// to callers. An unknown code returns before mViewState is written, leaving the state
		// unchanged.
		switch (state)
		{
		case IListViewState.LVS_NORMAL:
			// Only the arrow is reset here; the progress bar and tip text stay as the previous
			// state left them until a pull state sets them.
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.refresh_list_pull_down);
			break;
		case IListViewState.LVS_PULL_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText(R.string.down_refresh);
			mArrowImageView.clearAnimation();
			// Only a return from the release state plays the reverse rotation; a fresh pull just
			// clears any animation.
			if (mBack)
			{
				mBack = false;
				mArrowImageView.clearAnimation();

				mArrowImageView.startAnimation(reverseAnimation);
			}
			break;
		case IListViewState.LVS_RELEASE_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText(R.string.up_refresh);
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(animation);
			break;
		case IListViewState.LVS_LOADING:
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mRefreshTextview.setText(R.string.refreshing_golo);
			break;
		// 下拉加载更多
		case IListViewState.LVS_DOWN_LOAD:
			mFootView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText(mContext.getString(R.string.up_fresh));
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);

			if (mBack)
			{
				mBack = false;
			}
			break;
		case IListViewState.LVS_RELEASE_LOAD:
			mFootView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText(mContext.getString(R.string.release_load));
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		// The footer's text gives way to its loading view for the duration of the load.
		case IListViewState.LVS_DOWN_LOADING:
			mFootView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			break;
		default:
			return;
		}
		mViewState = state;
	}

	// ///////////////////////////////////////////////////////////
	// 加载更多部分的代码
	// ///////////////////////////////////////////////////////////
	public interface IOnLoadMoreListener
	{
		public void OnLoadMore();
	}
	
	public interface IOnLoadMoreNewListener
	{
		public void OnLoadMore(int id);
	}

	private IOnLoadMoreListener	mLoadMoreListener;
	
	private IOnLoadMoreNewListener mLoadMoreNewListener ;

	/**
	 * 设置加载更多的监听器
	 * 
	 * @param onLoadMoreListener
	 */
	public void setOnLoadMoreListener(IOnLoadMoreListener onLoadMoreListener)
	{
		mLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.load_more_view:
			// A load starts only from LMVS_NORMAL, so repeated clicks during a load or after
			// LMVS_OVER are ignored. This path calls mLoadMoreListener alone and leaves mViewState
			// unchanged.
			if (mLoadMoreListener != null && mLoadMoreState == ILoadMoreViewState.LMVS_NORMAL)
			{
				updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
				mLoadMoreListener.OnLoadMore();
			}
			break;
		}
	}

	/**
	 * 加载更多结束之后所采取的动作
	 * 
	 * @param over
	 *            数据是否加载完成了
	 */
	public void onLoadMoreComplete(boolean over)
	{
		// Call after a click-started load: true shows the no-more-data text, false returns to the
		// "more" text.
		if (over)
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
		else
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
	}

	private void updateLoadMoreViewState(int loadMoreState)
	{
		switch (loadMoreState)
		{
		case ILoadMoreViewState.LMVS_NORMAL:
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText(R.string.more);
			break;
		case ILoadMoreViewState.LMVS_LOADING:
			mLoadingView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setVisibility(View.GONE);
			break;
		case ILoadMoreViewState.LMVS_OVER:
			mLoadingView.setVisibility(View.GONE);
			mLoadMoreTextView.setVisibility(View.VISIBLE);
			mLoadMoreTextView.setText(R.string.load_data_no);
			mLoadMoreView.setClickable(false);
			break;
		}
		mLoadMoreState = loadMoreState;
	}

	public void removeFootView(){
		 removeFooterView(mFootView);
	}
	/**
	 * Re-adds the footer with ListView's default selectable flag, unlike the non-selectable add in
	 * initLoadMoreView.
	 */
	public void addFootView(){
		 addFooterView(mFootView);
	}
	public void removeHeadView(){
		removeHeaderView(mHeadView);
	}
	public void addHeadView(){
		 addHeaderView(mHeadView);
	}

	/**
	 * Codes 0 to 3 belong to the header refresh gesture and 4 to 6 to the footer load-more
	 * gesture; mViewState holds exactly one of them.
	 */
	public interface IListViewState
	{
		/**
		 * 正常的状态
		 */
		public static final int	LVS_NORMAL				= 0;
		/**
		 * 刷新时下拉的状态
		 */
		public static final int	LVS_PULL_REFRESH		= 1;
		/**
		 * 刷新时放开的状态
		 */
		public static final int	LVS_RELEASE_REFRESH		= 2;
		/**
		 * 正在刷新的状态
		 */
		public static final int	LVS_LOADING				= 3;
		/**
		 * Footer pulled up by less than its own height.
		 */
		public static final int	LVS_DOWN_LOAD			= 4;
		/**
		 * Footer pulled past its height; releasing now starts a load.
		 */
		public static final int	LVS_RELEASE_LOAD		= 5;
		/**
		 * Load running; moves and releases are ignored until onLoadingMoreComplete or
		 * onRefreshStateReset.
		 */
		public static final int	LVS_DOWN_LOADING		= 6;
	}
	/**
	 * Divides raw finger travel so header and footer move at half the finger's speed.
	 */
	private static final int	RATIO						= 2;
	private static final String	TAG							= "RefreshListView";
	
	
	
	/**
	 * 设置带标识的加载更多的监听器
	 * 
	 * @param mLoadMoreNewListener
	 * @param mId
	 */
	public void setOnLoadMoreNewListener(IOnLoadMoreNewListener mLoadMoreNewListener, int mId){
		// Replaces any earlier new-style listener; it is called alongside, not instead of, one set
		// with setOnLoadMoreListener.
		this.mLoadMoreNewListener = mLoadMoreNewListener;
		this.mId = mId ;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		try
		{
			// An IndexOutOfBoundsException thrown while drawing children is printed and dropped,
			// so the rest of that frame's child drawing is skipped instead of the exception
			// propagating.
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}
}
