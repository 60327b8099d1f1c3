/*
 * Requests friends on the road through FindInterface and reports the outcome to observers under
 * GET_NEARBY_FRIENDS_INFO, with the list on success. It also keeps a LocationResult that callers
 * set or read, and destory releases the FindInterface.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;

import com.renvenix.golo3.interfaces.map.interfaces.FindInterface;
import com.renvenix.golo3.interfaces.map.model.LBSOnroadUserInfo;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.List;
import java.util.Map;

/**
 * 附近路上的好友
 */
public class FindOnroadLogic extends PropertyObservable {

	public static final int GET_ASSIGN_FRIENDS_INFO = 0;
	public static final int GET_NEARBY_FRIENDS_INFO = 1;
	public static final String GET_DATA_SUCCESS = "suc";//数据获取成功
	public static final String GET_DATA_FAIL = "nothiing";//数据获取失败

	private LocationResult mResult;

	private FindInterface findInterface;

	public FindOnroadLogic(Context context) {
		findInterface = new FindInterface(context);
	}

	/**
	 * Func 功能：获取附近路上的好友信息 status 4 成功 , other 失败
	 * */
	public void getFriends(Map<String, String> params) {
		// A code-4 reply with items sends suc plus the list, while a null or empty list, or any
		// other code, sends nothiing.
		findInterface.getGoloOnroadFriends(params,
				new HttpResponseEntityCallBack<List<LBSOnroadUserInfo>>() {
					@Override
					public void onResponse(int seq, int what, int status,
							String tip, List<LBSOnroadUserInfo> object) {
						switch (seq) {
						case 4:// 成功
							if (object != null && object.size() > 0) {
								fireEvent(FindOnroadLogic.GET_NEARBY_FRIENDS_INFO,
										new Object[] { GET_DATA_SUCCESS, object });// "suc"
							} else {
								fireEvent(FindOnroadLogic.GET_NEARBY_FRIENDS_INFO,
										new Object[] { GET_DATA_FAIL });// "nothiing"
							}
							break;
						default:
							fireEvent(FindOnroadLogic.GET_NEARBY_FRIENDS_INFO,
									new Object[] { GET_DATA_FAIL });// "nothiing"
							break;
						}
					}
				});
	}

	/**
	 * Returns true only when the argument and the stored result are both null; a non-null argument
	 * is stored only if nothing is stored yet, so an existing mResult is kept.
	 */
	private boolean isLocationNull(LocationResult result) {
		if (result == null && mResult == null) {
			return true;
		} else {
			if (mResult == null) {
				mResult = result;
			}
			return false;
		}
	}

	public LocationResult getmResult() {
		return mResult;
	}
	
	public void setmResult(LocationResult mResult) {
		this.mResult = mResult;
	}
	
	public void destory() {
		if (findInterface != null){
			findInterface.destroy();
		}
	}
	
}
