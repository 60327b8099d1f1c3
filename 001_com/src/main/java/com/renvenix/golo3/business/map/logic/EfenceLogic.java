/*
 * Sends geofence requests to EfenceInterface (list, add, rename or settings, area change, delete,
 * car location) and reports each response as a PropertyObservable event. Each event is keyed by
 * one of the int constants and carries "suc" for state 4, "fail" otherwise, and for the list also
 * "empty" on state 7. Success events usually carry the response entity. Observers must register
 * before calling a method to receive its result. One shared instance comes from getInstance, and
 * destroy passes teardown to the interface.
 */
package com.renvenix.golo3.business.map.logic;

import android.content.Context;

import com.renvenix.golo3.interfaces.map.interfaces.EfenceInterface;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.List;
import java.util.Map;

/**
 * 电子围栏接口
 * 
 */
public class EfenceLogic extends PropertyObservable {

	/** 电子围栏列表标记 */
	public static final int EFENCE_LIST = 1;
	/** 电子围栏添加标记 */
	public static final int EFENCE_ADD = 2;
	/** 电子围栏删除标记 */
	public static final int EFENCE_DELETE = 3;
	/** 保存电子围栏名称标记 */
	public static final int EFENCE_EDIT = 4;
	/** 电子围栏范围编辑标记 */
	public static final int EFENCE_MODIFY = 5;
	/** 获取车辆位置标记 */
	public static final int GET_CAR_LOCATION = 6;

	/**
	 * Created once in the constructor, and every request goes through it.
	 */
	private EfenceInterface mInterface;
	private static EfenceLogic mLogic = null;

	/**
	 * 
	 * @param mcontext
	 * @return
	 */
	public static EfenceLogic getInstance(Context mcontext) {
		// The context is used only on the first call, and later calls return the cached object.
		if (mLogic == null) {
			mLogic = new EfenceLogic(mcontext);
		}
		return mLogic;
	}

	public EfenceLogic(Context mcontext) {

		mInterface = new EfenceInterface(mcontext);
	}

	/**
	 * 获取车辆位置
	 * 
	 * @param serial_no
	 */
	public void getCarLocation(String serial_no) {
		mInterface.getCarLocation(serial_no, "0", new HttpResponseEntityCallBack<Map<String, String>>() {
			@Override
			public void onResponse(int stateCode, int where, int what, String messages, Map<String, String> entity) {
				switch (stateCode) {
					case 4:
						// On success the server's map is attached; a failure event carries no
						// payload.
						fireEvent(GET_CAR_LOCATION, "suc", entity);
						break;
					default:
						fireEvent(GET_CAR_LOCATION, "fail");
						break;
				}
			}
		});
	}

	/**
	 * 获取电子围栏列表
	 * 
	 * @param serialno
	 * @param uuid_group
	 */
	public void getEfenceList(String serialno, String uuid_group) {
		mInterface.geEFenceListFromServer(serialno, uuid_group, new HttpResponseEntityCallBack<List<EFence>>() {

			@Override
			public void onResponse(int stateCode, int where, int what, String messages, List<EFence> entity) {
				switch (stateCode) {
					case 4:
						fireEvent(EFENCE_LIST, "suc", entity);
						break;
					// Only the list request maps state 7 to "empty"; in every other method it
					// falls into "fail".
					case 7:
						fireEvent(EFENCE_LIST, "empty");
						break;
					default:
						fireEvent(EFENCE_LIST, "fail");
						break;
				}
			}
		});
	}

	/**
	 * 编辑电子围栏区域
	 * 
	 * @param efence
	 * @param lbLat
	 * @param lbLon
	 * @param rtLat
	 * @param rtLon
	 */
	public void editEfenceArea(EFence efence, double lbLat, double lbLon, double rtLat, double rtLon) {
		mInterface.saveChangedEFence(efence, lbLat, lbLon, rtLat, rtLon, new HttpResponseEntityCallBack<EFence>() {

			@Override
			public void onResponse(int stateCode, int where, int what, String messages, EFence entity) {
				switch (stateCode) {
					case 4:
						// The success event carries the fence returned by the server, not the
						// object passed in.
						fireEvent(EFENCE_MODIFY, "suc", entity);
						break;

					default:
						fireEvent(EFENCE_MODIFY, "fail");
						break;
				}
			}
		});
	}

	/**
	 * 删除电子围栏
	 * 
	 * @param bounds_id
	 * @param serialno
	 * @param group_id
	 */
	public void deleteEfence(String bounds_id, String serialno, String group_id) {
		mInterface.deleteEFence(bounds_id, serialno, group_id, new HttpResponseEntityCallBack<String>() {

			@Override
			public void onResponse(int stateCode, int where, int what, String messages, String entity) {
				switch (stateCode) {
					case 4:
						fireEvent(EFENCE_DELETE, "suc", entity);
						break;

					default:
						fireEvent(EFENCE_DELETE, "fail");
						break;
				}
			}
		});
	}

	/**
	 * 设置电子围栏基本信息
	 * 
	 * @param efence
	 */
	public void editEfenceSet(final EFence efence) {
		// The switch state is turned into a string. The response has no entity, so success sends
		// back the caller's own efence object.
		mInterface.saveNameToServer(efence.getName(), efence.getBounds_id(), efence.getSerial_no(), String.valueOf(efence.getIf_on()), efence.getGroup_id(), efence.getIf_sms(),new HttpResponseCallBack() {

			@Override
			public void onResponse(int stateCode, int where, int what, String entity) {
				switch (stateCode) {
				case 4:
					fireEvent(EFENCE_EDIT, "suc", efence);
					break;
		
				default:
					// Failure passes the callback's what value so observers can tell failures
					// apart.
					fireEvent(EFENCE_EDIT, "fail",what);
					break;
				}
			}
		});
	}

	/**
	 * 增加一个地理围栏
	 * 
	 * @param name
	 * @param serial_no
	 * @param if_on
	 * @param min_latitude
	 * @param max_latitude
	 * @param min_longitude
	 * @param max_longitude
	 * @param group_id
	 * @param if_sms
	 */
	public void addEfence(String name, String serial_no, String if_on, String min_latitude, String max_latitude, String min_longitude, String max_longitude, String group_id, String if_sms) {
		mInterface.addEfenceToServer(name, serial_no, if_on, min_latitude, max_latitude, min_longitude, max_longitude, group_id, if_sms, new HttpResponseEntityCallBack<String>() {

			@Override
			public void onResponse(int stateCode, int where, int what, String messages, String entity) {
				switch (stateCode) {
					case 4:
						// A successful add event carries no payload. The new fence must be found
						// by listing again.
						fireEvent(EFENCE_ADD, "suc");
						break;

					default:
						fireEvent(EFENCE_ADD, "fail",what);
						break;
				}
			}
		});
	}

	public void destroy(){
		// getInstance keeps returning this same object after teardown.
		mInterface.destroy();
	}

}
