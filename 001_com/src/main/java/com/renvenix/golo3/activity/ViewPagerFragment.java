/*
 * Base for pager fragments that wraps a subclass's content view in a FrameLayout, with a shared
 * overlay on top holding a progress panel and an error panel. A subclass first calls loadView to
 * build that wrapper. It then calls the setLoading… methods to switch between loading, error and
 * content states. Every setLoading call checks the network first, and when it is down it shows the
 * network message and a refresh button in place of whatever the caller asked for. Tapping that
 * button reaches the registered OnClickToListener and then the overridable errorMessClick hook.
 */
package com.renvenix.golo3.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

/**
 * ClassName     :  ViewPagerFragment
 * Description   :  ViewPagerFragment基类
 */
public abstract class ViewPagerFragment extends BaseFragment {
    /**
     * Only BUNDLE_INDEX_KEY is read here, in onAttach; the other keys are for subclasses.
     */
    public static final String BUNDLE_INDEX_KEY = "BUNDLE_INDEX_KEY";
    public static final String BUNDLE_ID_KEY    = "ID";
    public static final String BUNDLE_CAR_GROUP_TYPE    = "BUNDLE_CAR_GROUP_TYPE";
    public static final String BUNDLE_CAR_GROUP_DATE    = "BUNDLE_CAR_GROUP_DATE";
    /**
    * 内容布局
    */
    protected View             bodyView         = null;
    /**
     * Holds the body view and the overlay. It stays null until loadView runs, and the setLoading
     * methods return early until then.
     */
    private FrameLayout viewContainer    = null;
    /**
    * 错误提示布局
    */
    protected RelativeLayout   errLayout              = null;

    /**
    * 错误提示图片
    */
    protected ImageView        err_tishi_img          = null;

    /**
    * 错误提示文本
    */
    protected TextView         err_tishi_text         = null;

    /**
    * 错误指导文本
    */
    protected TextView         err_guide_text         = null;

    /**
    * 进度条布局
    */
    private RelativeLayout     proBarLayout      = null;
    /**
     * Overlay that holds both the progress panel and the error panel. It is added after the body
     * so it draws on top.
     */
    private View               base_progress_layout;
    /**
    * 进度条文本
    */
    private TextView           tipTvw           = null;

    /**
     * 当前fragment索引值
     */
    protected int              curFragmentIndex = 0;
    
    protected Bundle  bundle;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for subclasses. When there is no index key, curFragmentIndex stays at 0.
		bundle = getArguments();
		if(bundle != null  && bundle.containsKey(BUNDLE_INDEX_KEY)){
			curFragmentIndex = bundle.getInt(BUNDLE_INDEX_KEY);
		}
	}
	
	/**
     * 功能：加载布局
     * @param layoutId 布局id
     * @param root 父布局
     * @param context 上下文
     * @return 解析后的布局
     */
    protected View loadView(int layoutId, ViewGroup root, Context context) {
        // attachToRoot is false, so root only supplies layout params; the other overload then
        // wraps the inflated view.
        View view = LayoutInflater.from(context).inflate(layoutId, root, false);
        return loadView(view, context);
    }

    /**
     * 功能：加载布局
     * @param layoutV 布局
     * @param context 上下文
     * @return 返回填充好模板布局的整体布局
     */
    protected View loadView(final View layoutV, Context context) {
        // A null layout returns null and leaves every field as it was, so the setLoading methods
        // keep returning early.
        if (null == layoutV) {
            return null;
        }

        bodyView = layoutV;
        viewContainer = new FrameLayout(context);
        android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        viewContainer.addView(layoutV, lp);
        // There is no parent here, so the attach flag has no effect; the view is added to
        // viewContainer below.
        base_progress_layout = LayoutInflater.from(context).inflate(R.layout.framement_base_progress_layout,null, true);

        proBarLayout = (RelativeLayout)base_progress_layout.findViewById(R.id.load_base_progress_layout);
        tipTvw = (TextView)base_progress_layout.findViewById(com.renvenix.golo3.map.R.id.load_tishi_text);
        errLayout = (RelativeLayout)base_progress_layout.findViewById(com.renvenix.golo3.map.R.id.err_tishi_layout);

        err_tishi_img = (ImageView)base_progress_layout.findViewById(com.renvenix.golo3.map.R.id.err_tishi_img);
        err_tishi_text = (TextView)base_progress_layout.findViewById(com.renvenix.general.lib.R.id.err_tishi_text);
        err_guide_text = (TextView)base_progress_layout.findViewById(com.renvenix.general.lib.R.id.err_guide_text);
        err_guide_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        // Hidden until a setLoading call shows it.
        base_progress_layout.setVisibility(View.GONE);
        viewContainer.addView(base_progress_layout);
        err_guide_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tvw = (TextView) v;
				if (tvw != null) {
					final String clickMsg = tvw.getText().toString();
					// onClickRefresh fires only when the button text equals the refresh string, as
					// set by the offline branch or by setLoadingNoDataVisible. errorMessClick runs
					// on every click either way.
					if (clickMsg.equals(getString(R.string.cargroup_infomation_click_refresh))) {
						if (clickListener != null) {
							clickListener.onClickRefresh();
						}
					}
					errorMessClick(tvw);
				}
			}
		});
        return viewContainer;
    }
    
    /**
     * Empty by default; subclasses override it to react to guide text other than refresh.
     */
    protected void errorMessClick(TextView tvw){
    	
    }
    
    /**
     * 功能：页面显示加载中进度条或错误提示
     * @param isRelsh 是否显示加载中
     * @param strings 提示文本与按钮文本
     */
    protected void setLoadingProVisible(boolean isRelsh,String...strings){
    	String msg = "";
    	String msage_button="";
		if (viewContainer == null || null == tipTvw || bodyView == null) {
			return;
		}
		// Offline overrides the caller's arguments and forces isRelsh to false, so the spinner is
		// never shown without a network.
		if(!Utils.isNetworkAccessiable(GoloApplication.context)){
			msg = getString(R.string.network_ineffective);
			msage_button = getString(R.string.cargroup_infomation_click_refresh);
			isRelsh = false;
		}else{
			// strings[0] is the message and strings[1] the button text; a missing one becomes "".
			if(strings != null && strings.length>0){
				msg = strings[0];
			}else{
				msg = "";
			}
			if(strings != null && strings.length>1){
				msage_button = strings[1];
			}else{
				msage_button = "";
			}
		}
		// The loading branch hides the body and the error panel but does not change err_guide_text
		// or err_tishi_text.
		if (isRelsh) {
			base_progress_layout.setVisibility(View.VISIBLE);
			proBarLayout.setVisibility(View.VISIBLE);
			errLayout.setVisibility(View.GONE);
			err_tishi_img.setVisibility(View.GONE);
			bodyView.setVisibility(View.GONE);
			tipTvw.setText(msg);
		} else {
			// A non-empty message shows the error panel in place of the body. An empty one shows
			// the body and hides the overlay. For example, setLoadingProVisible(false) while
			// online gives msg "" and shows the content.
			if(msg != null && !"".equals(msg)){
				bodyView.setVisibility(View.GONE);
				base_progress_layout.setVisibility(View.VISIBLE);
				proBarLayout.setVisibility(View.GONE);
				errLayout.setVisibility(View.VISIBLE);
				err_tishi_img.setVisibility(View.VISIBLE);

				err_tishi_text.setVisibility(View.VISIBLE);
				err_tishi_text.setText(msg);
			}else{
				bodyView.setVisibility(View.VISIBLE);
				base_progress_layout.setVisibility(View.GONE);
				err_tishi_text.setVisibility(View.GONE);
			}
			// The button's visibility is set separately from the message. With an empty message it
			// sits inside the hidden overlay.
			if(msage_button != null && !"".equals(msage_button)){
				err_guide_text.setVisibility(View.VISIBLE);
				err_guide_text.setText(msage_button);
			}else{
				err_guide_text.setVisibility(View.GONE);
			}
		}
	}

    /**
     * 功能：显示加载中进度条或错误提示，不改变内容布局的显示状态
     */
    protected void setLoadingDivProVisible(boolean isRelsh,String...strings){
    	String msg = "";
    	String msage_button="";
		if (viewContainer == null || null == tipTvw || bodyView == null) {
			return;
		}
		if(!Utils.isNetworkAccessiable(GoloApplication.context)){
			msg = getString(R.string.network_ineffective);
			msage_button = getString(R.string.cargroup_infomation_click_refresh);
			isRelsh = false;
		}else{
			if(strings != null && strings.length>0){
				msg = strings[0];
			}else{
				msg = "";
			}
			if(strings != null && strings.length>1){
				msage_button = strings[1];
			}else{
				msage_button = "";
			}
		}
		// Same steps as setLoadingProVisible but bodyView is never touched, so the overlay is
		// drawn over whatever the body shows.
		if (isRelsh) {
			base_progress_layout.setVisibility(View.VISIBLE);
			proBarLayout.setVisibility(View.VISIBLE);
			errLayout.setVisibility(View.GONE);
			err_tishi_img.setVisibility(View.GONE);
			tipTvw.setText(msg);
		} else {
			if(msg != null && !"".equals(msg)){
				base_progress_layout.setVisibility(View.VISIBLE);
				proBarLayout.setVisibility(View.GONE);
				errLayout.setVisibility(View.VISIBLE);
				err_tishi_img.setVisibility(View.VISIBLE);

				err_tishi_text.setVisibility(View.VISIBLE);
				err_tishi_text.setText(msg);
			}else{
				base_progress_layout.setVisibility(View.GONE);
				err_tishi_text.setVisibility(View.GONE);
			}
			if(msage_button != null && !"".equals(msage_button)){
				err_guide_text.setVisibility(View.VISIBLE);
				err_guide_text.setText(msage_button);
			}else{
				err_guide_text.setVisibility(View.GONE);
			}
		}
	}
    
	/**
	 * 功能：设置加载后无数据的显示
	 */
	protected void setLoadingNoDataVisible() {
		setLoadingNoDataVisible(null);
	}
	/**
	 * 功能：设置加载加载后无数据的显示
	 * @param msg - 内容提示
	 */
	protected void setLoadingNoDataVisible(String msg) {
		// Both branches pass the refresh string as button text, so tapping the button triggers
		// onClickRefresh.
		if(msg != null && !"".equals(msg)){
			setLoadingProVisible(false, msg,getString(R.string.cargroup_infomation_click_refresh));
		}else{
			setLoadingProVisible(false, getString(R.string.load_data_null),getString(R.string.cargroup_infomation_click_refresh));
		}
	}
    
	/**
	 * 功能：显示网络异常信息
	 * @return 网络不可用时返回true
	 */
	protected boolean isNetExceptionVisible(){
		// Returns true after showing the network message. Online, it returns false and leaves the
		// display unchanged.
		boolean flag = false;
		if (!Utils.isNetworkAccessiable(GoloApplication.context)) {
			setLoadingNoDataVisible(getString(R.string.network_ineffective));
			flag = true;
		} 
		return flag;
	}

	/**
	 * While this is null, a refresh click reaches only errorMessClick.
	 */
	private OnClickToListener clickListener;

	public void setOnClickToListener(OnClickToListener listener) {
		this.clickListener = listener;
	}

	public interface OnClickToListener {
		public void onClickRefresh();
	}

	public void setBodyViewVisible(int visibility){
		// bodyView is null until loadView has run.
		bodyView.setVisibility(visibility);
	}

}
