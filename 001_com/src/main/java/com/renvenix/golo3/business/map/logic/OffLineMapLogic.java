/*
 * Decides whether to prompt the user about a city's offline map, and shows that prompt in one
 * shared CheckBoxNotifyDialog. offlineMapNotifyJudge asks OffLineMap for the city's status, picks
 * the dialog texts for statuses 1, 4, 6 and 7 from a string array, and passes them to
 * showOfflineMapNotifyJudge. The OK button then updates or downloads that city's map and tells the
 * jump listener. The dialog, the OffLineMap reference and the pause flag are static, so all
 * callers share them; getInstance clears the pause flag, pauseOfflineMapShow sets it and closes
 * the dialog, and destoryOfflineMap drops the OffLineMap so prompts stop until getInstance runs
 * again.
 */
package com.renvenix.golo3.business.map.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.map.manager.OffLineMap;
import com.renvenix.golo3.tools.CharacterParser;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.CheckBoxNotifyDialog;

/**
 * One shared instance. Each getInstance call replaces mcontext with the context it is given.
 */
@SuppressLint("DefaultLocale") public class OffLineMapLogic {
	private static OffLineMapLogic mOffLineMapLogic	=	null;
	private        Context         mcontext    =	null;
	private static OffLineMap	 	mOffLineMap	=	null;
    private static CheckBoxNotifyDialog mCheckBoxNotifyDialog	=	null;
    private onOffLineMapJumpListener onJumpListener;
    /**
     * While true, offlineMapNotifyJudge shows nothing; it is reset to false by
     * resumeOfflineMapShow and also by every getInstance call.
     */
    private static boolean	isOfflineMapPause		=	false;
    public interface onOffLineMapJumpListener {

		void jumpToOfflineMapActivity(boolean suc);
	}
  	
	public OffLineMapLogic(Context mcontext) {
		this.mcontext	=	mcontext;
	}
	public static OffLineMapLogic getInstance(Context mcontext) {
		if (null == mOffLineMapLogic) {
			mOffLineMapLogic = new OffLineMapLogic(mcontext);
		}
		mOffLineMapLogic.mcontext = mcontext;
		mOffLineMap = OffLineMap.getInstance();
		mOffLineMap.iniOfflineMapListener();
		isOfflineMapPause	=	false;
		return mOffLineMapLogic;
	}
  	
  	/**
  	 * 转换文件大小
  	 */
  	public String formatDataSize(int size){
  		String ret = "";
		// Below 1048576 the value is shown as whole units of 1024, truncated: 512000 gives 500K
		// and 1000 gives 0K. From 1048576 up it is shown with one decimal, so 1572864 gives 1.5M.
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
  		return ret;
  	}
  	 
	@SuppressLint("DefaultLocale") private String getSortKey(String provinceName) {
		CharacterParser characterParser = CharacterParser.getInstance();
		String pinyin 					= characterParser.getSelling(provinceName);
		// Takes the upper-cased first letter of the pinyin spelling; one named province is forced
		// to C, and anything that is not a letter A to Z becomes #.
		String sortKey = pinyin.substring(0, 1).toUpperCase();
		if (provinceName.equals("重庆市"))
			return "C";
		if (sortKey.matches("[A-Z]")) {
			return sortKey.toUpperCase();
		}
		return "#";
	}
	/**
	 * 离线地图更新提示
	 * @param offlinetRes 资源文件
	 */
	public void offlineMapNotifyJudge(final String[] offlinetRes, final int actflag,final String cityId,onOffLineMapJumpListener listener) {
		if (mOffLineMap == null) {
			return;
		}
		String mbtokstr;
		String mbtcancelstr;
		String mcontentstr;
		// The status is read, and the listener stored, before the pause and context checks. If an
		// earlier dialog is still open, its OK click uses this newest listener, because the click
		// reads the field when it fires.
		final int    mofflinemapstate	= mOffLineMap.getSupportOfflineMapStatus(cityId);
		onJumpListener = listener;
		Log.v("offlineMapNotifyJudge", "offlineMapNotifyJudge:"+mofflinemapstate);
  	    if (mcontext != null && !((Activity)mcontext).isFinishing() && mOffLineMap!=null && !isOfflineMapPause) {
	  	    // Statuses other than 1, 4, 6 and 7 show nothing. For status 7, offlinetRes must hold
	  	    // at least ten entries. The content and OK texts are at 0-1 for status 1, 3-4 for 4,
	  	    // 6-7 for 6 and 8-9 for 7. The cancel text is at index 2 for status 1 and at index 5
	  	    // for the others.
	  	    switch (mofflinemapstate) {
	  	    	case 1:
	  	    		mcontentstr  =	offlinetRes[0];
	  	    		mbtokstr     =	offlinetRes[1];
	  	    		mbtcancelstr =	offlinetRes[2];
	  	    		showOfflineMapNotifyJudge(mcontext,actflag,mcontentstr,mbtokstr,mbtcancelstr,cityId,mofflinemapstate);
	  	    		break;
	  	    	case 4:
	  	    		mcontentstr  =	offlinetRes[3];
	  	    		mbtokstr     =	offlinetRes[4];
	  	    		mbtcancelstr =	offlinetRes[5];
	  	    		showOfflineMapNotifyJudge(mcontext,actflag,mcontentstr,mbtokstr,mbtcancelstr,cityId,mofflinemapstate);
	  	    		break;
	  	    	case 6:
	  	    		mcontentstr  =	offlinetRes[6];
	  	    		mbtokstr     =	offlinetRes[7];
	  	    		mbtcancelstr =	offlinetRes[5];
	  	    		showOfflineMapNotifyJudge(mcontext,actflag,mcontentstr,mbtokstr,mbtcancelstr,cityId,mofflinemapstate);
	  	    		break;
	  	    	case 7:
	  	    		mcontentstr  =	offlinetRes[8];
	  	    		mbtokstr     =	offlinetRes[9];
	  	    		mbtcancelstr =	offlinetRes[5];
	  	    		showOfflineMapNotifyJudge(mcontext,actflag,mcontentstr,mbtokstr,mbtcancelstr,cityId,mofflinemapstate);
	  	    		break;
	  	    }
  	    }
	}
	/**
	 * 离线地图更新提示显示
	 */
	public void showOfflineMapNotifyJudge(Context mcontext,final int actflag, String mcontentstr, String mbtokstr, String mbtcancelstr,final String cityId,final int offlineMapState){
		// A new dialog is built with the context passed here only when none exists. Any button or
		// pause that closes the dialog also nulls the field, so the next prompt builds a fresh
		// dialog on the context current at that time.
		if (mCheckBoxNotifyDialog == null) {
			mCheckBoxNotifyDialog = new CheckBoxNotifyDialog(mcontext);
		}
		if (mCheckBoxNotifyDialog.isShowing())
		{
			mCheckBoxNotifyDialog.dismiss();
		}
		final SharePreferenceUtils SP = new SharePreferenceUtils(mcontext, Singlton.getInstance(UserInfoManager.class).getUserId());
		mCheckBoxNotifyDialog.getOkButton().setText(mbtokstr);
		mCheckBoxNotifyDialog.getCancelButton().setText(mbtcancelstr);
		mCheckBoxNotifyDialog.getMessage().setText(mcontentstr);
		// Ticking the box saves its state under the current user only when actflag is 0 or 1;
		// other values leave preferences untouched.
		mCheckBoxNotifyDialog.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			@Override public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (actflag==0) {
					SP.setRealtimeTrackDialogState(isChecked);
				}else if (actflag==1) {
					SP.setShareTrackDialogState(isChecked);
				}
			}
		});
		
		mCheckBoxNotifyDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
                if (mCheckBoxNotifyDialog != null) {
                	if (mCheckBoxNotifyDialog.isShowing()) {
                		mCheckBoxNotifyDialog.dismiss();
            			mCheckBoxNotifyDialog = null;
    	            }
                	if (offlineMapState == 1) {
	            		// cityId is parsed with Integer.valueOf, so it must be a decimal integer
	            		// string or the click throws NumberFormatException.
	            		mOffLineMap.updateOfflineMap(Integer.valueOf(cityId));
	            	}else if (offlineMapState == 4
							|| offlineMapState == 6
							|| offlineMapState == 7) {
	            		mOffLineMap.downloadOfflineMap(Integer.valueOf(cityId));
	            	}
                	// Runs whatever offlineMapState is, so the listener is told true even for a
                	// status that starts neither an update nor a download.
                	if (onJumpListener != null) {
                		onJumpListener.jumpToOfflineMapActivity(true);
					}
				}
			}
		});
		mCheckBoxNotifyDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (mCheckBoxNotifyDialog!=null) {
	                 if (mCheckBoxNotifyDialog.isShowing()) {
	                	mCheckBoxNotifyDialog.dismiss();
	                	mCheckBoxNotifyDialog = null;
		             }
				}
			}
		});
	
		if(mcontext!=null && mCheckBoxNotifyDialog!=null){
	        mCheckBoxNotifyDialog.show();
		}
	}
	/**
	 * 停止对话框显示
	 */
    public void pauseOfflineMapShow(){
    	isOfflineMapPause	=	true;
    	if (mCheckBoxNotifyDialog != null) {
        	if (mCheckBoxNotifyDialog.isShowing()) {
        		mCheckBoxNotifyDialog.dismiss();
        		mCheckBoxNotifyDialog = null;
	        }
		}
	}
    /**
     * 重置状态
     */
    public void resumeOfflineMapShow(){
    	isOfflineMapPause	=	false;
	}
    /**
     * 对话框状态
     */
    public boolean isOnPause(){
    	return isOfflineMapPause;
    }
    
    public void destoryOfflineMap(){
    	if (mCheckBoxNotifyDialog != null) {
        	if (mCheckBoxNotifyDialog.isShowing()) {
        		mCheckBoxNotifyDialog.dismiss();
        		mCheckBoxNotifyDialog = null;
	        }
		}
    	// With mOffLineMap null, offlineMapNotifyJudge returns at once until getInstance fetches
    	// the OffLineMap again.
    	mOffLineMap = null;
	}
}
