/*
 * Fetches footprint track data (RecordPlayGps lists) and OfenGO list and trip-id data through a
 * LifeFootPrintInterface, and hands each result to the listener registered with the matching
 * setter. A caller gets the shared instance with getInstance, sets the listeners it needs, then
 * calls one of the three get...Data methods. Each result comes back through its
 * HttpResponseEntityCallBack with the server state code and the parsed model. Only the track-data
 * result is posted to the main thread before delivery; the other two callbacks call their
 * listeners directly.
 */
package com.renvenix.golo3.business.map.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.interfaces.LifeFootPrintInterface;
import com.renvenix.golo3.interfaces.map.model.LiftFootOfenGoInfo;
import com.renvenix.golo3.interfaces.map.model.RecordPlayGps;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.SharePreferenceUtils;

import java.util.List;

/**
 * Shared instance kept in a static field. Later getInstance calls swap the activity but keep the
 * LifeFootPrintInterface, built on the application context so that it holds no screen.
 */
public class LifeFootPrintLogic  extends PropertyObservable {
	private static String					tag				=	"LifeFootPrintLogic";
	private static Boolean					isTest	       	=	ApplicationConfig.isTest;
	private static LifeFootPrintLogic    	mLifeFootPrintLogic = null;
	private Activity 						activity;
	/**
	 * Static and rebuilt on every getInstance call with the current activity and user id, so it
	 * follows whichever user is set at that moment; getSerialNo reads it outside test mode, so
	 * getInstance must have run first.
	 */
	private static SharePreferenceUtils 	SP;
	public static final int 				GET_ONE_WEEK_INFO = 0;
	public static final int 				GET_LAST_FIFITEEN_DAY_INFO = 1;
	public static final int 				GET_ONE_MONTH_INFO = 2;
	public static final String             	GET_DATA_SUCCESS = "suc";
	public static final String             	GET_DATA_FAIL = "nothiing";

	private LifeFootPrintInterface 			footPrintInterface;
	private onLifeFootPrintListener 		mFootPrintListener;
	private onLifeFootPrintOfenGOListListener mFootPrintOfenGoListListener;
	private onLifeFootPrintOfenGOTripIdListener mFootPrintOfenGoTripIdListener;
	
    /**
     * Holds the last value returned by getSerialNo; the request methods take their serial number
     * as an argument and do not read this field.
     */
    private String                      	serialno	=	"";
	private LocationResult 					mResult;
	public LifeFootPrintLogic(Activity activity) {
		this.activity = activity;
		footPrintInterface = new LifeFootPrintInterface(activity.getApplicationContext());
	}
	public static LifeFootPrintLogic getInstance(Activity activity){
		if (null == mLifeFootPrintLogic) {
			mLifeFootPrintLogic = new LifeFootPrintLogic(activity);
		} else {
			mLifeFootPrintLogic.activity = activity;
		}
		SP = new SharePreferenceUtils(activity, ApplicationConfig.getUserId());
		return mLifeFootPrintLogic;
	}
	public String getSerialNo(){
		if (isTest) {
			serialno	=	ApplicationConfig.testSeriano;
        }else {
        	serialno  = SP.getSerialNo();
        }
		return serialno;
	}
	
	public void setOnFootPrintResultListener(onLifeFootPrintListener listener) {
		mFootPrintListener = listener;
	}

	public void setOnFootPrintOfenGoListListener(onLifeFootPrintOfenGOListListener listener) {
		mFootPrintOfenGoListListener = listener;
	}
	
	public void setOnFootPrintOfenGoTripIdListener(onLifeFootPrintOfenGOTripIdListener listener) {
		mFootPrintOfenGoTripIdListener = listener;
	}
	/**
	 * Outside experience mode the request uses the time range and serial number; in experience
	 * mode it sends only findType, and the other three arguments are ignored.
	 */
	public void getLifeFootData(final int findType,String startTime,String endTime,String seriNo) {
		HttpResponseEntityCallBack<List<RecordPlayGps>> mCallBack = new HttpResponseEntityCallBack<List<RecordPlayGps>>(){
			public void onResponse(final int stateCode, int eventType, int resultType, String str, final List<RecordPlayGps> result) {
				if (mFootPrintListener != null) {
					// The listener is checked here and again inside the posted Runnable, so a
					// listener cleared with setOnFootPrintResultListener(null) before the main
					// thread runs the post is not called.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							onLifeFootPrintListener listener = mFootPrintListener;
							if (listener != null) {
								listener.getLifeFootData(findType, stateCode, result);
							}
						}
					});
				}
			}
		};
		if (ApplicationConfig.isEXPERIENCE()) {
			footPrintInterface.getLifeFootExperience(findType, mCallBack);
			return;
		}
		footPrintInterface.getLifeFootNew(startTime, endTime, seriNo, mCallBack);
	}

	/**
	 * Delivers the list on whichever thread runs the callback, with no main-thread post, unlike
	 * getLifeFootData.
	 */
	public void getLifeFootOfenGOListData(String seriNo, String time) {
		footPrintInterface.getLifeFootOfenGOList(seriNo,
				time, new HttpResponseEntityCallBack<List<LiftFootOfenGoInfo>>() {
			@Override
			public void onResponse(final int stateCode, int eventType,
					int resultType, String str,
					final List<LiftFootOfenGoInfo> result) {
				if (mFootPrintOfenGoListListener != null ) {
					mFootPrintOfenGoListListener.getLifeFootOfenGOListData(stateCode, result);
				}

			}}
		);
	}
	
	public void getLifeFootOfenGOTripIdData(String endAddress, String seriNo, String pageNo) {
		footPrintInterface.getLifeFootOfenGOTripId(endAddress,
				seriNo, pageNo, new HttpResponseEntityCallBack<LiftFootOfenGoInfo>() {
			@Override
			public void onResponse(final int stateCode, int eventType,
					int resultType, String str,
					final LiftFootOfenGoInfo result) {
				// activity is the one passed to the most recent getInstance call, so the result is
				// dropped when that screen is finishing, which need not be the screen that made
				// the request.
				if (mFootPrintOfenGoTripIdListener != null && !activity.isFinishing()) {
					mFootPrintOfenGoTripIdListener.getLifeFootOfenGOTripIdData(stateCode, result);
				}

			}}
		);
	}
	
	public LocationResult getmResult() {
    	return mResult;
    }
 
    public void setResult(LocationResult mResult) {
    	this.mResult = mResult;
    }
 
	public interface onLifeFootPrintListener {
		void getLifeFootData(int findType,int stateCode, List<RecordPlayGps> result);
	}
	
	public interface onLifeFootPrintOfenGOListListener {

		void getLifeFootOfenGOListData(int stateCode, List<LiftFootOfenGoInfo> result);
	}
	
	public interface onLifeFootPrintOfenGOTripIdListener {

		void getLifeFootOfenGOTripIdData(int stateCode, LiftFootOfenGoInfo result);
	}
}
