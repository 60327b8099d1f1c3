/*
 * Tracks the latest order status for each order sub type. Keys are strings such as "1", and each
 * value is packed as "status;action". init reloads the map from the JSON text of getLocalData, and
 * calls fireEvent(1) only when that text is non-empty. putTypeStatus and resetTypeStatus change
 * the map and then call update(), while the query methods only read it. hasAllOrderCategoryMsg
 * walks every SubType constant found by reflection. SubType and Action hold the integer codes used
 * for keys and statuses.
 */
package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;

import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPushMsg extends BasePushMsg<String, String> {

	public OrderPushMsg() {
		super();
		file_key = "order";
	}

	@Override
	public void init() {
		String msg_count_content = getLocalData();
		if (!TextUtils.isEmpty(msg_count_content)) {
			try {
				JSONObject jsonObject = new JSONObject(msg_count_content);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					put(key, jsonObject.getString(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fireEvent(1);
		}
	}

	/** 订单消息 */
	public static class SubType {

		/** 商品订单消息 */
		public static final int GOODS = 1;
		/** 维修单类型 */
		public static final int SERVICE = 2;
		/** 订阅类型 */
		public static final int DOOR_IN = 5;
		/** 紧急维修单类型 */
		public static final int EMER = 6;
		/** 定期保养消息 */
		public static final int MAINT = 7;

		/**
		 * Reads each declared field of SubType by reflection. For a static field, Field.getInt
		 * ignores its argument, so passing the field name still works. A field whose read throws
		 * keeps the array's default of 0.
		 */
		public static int[] getFiledArray() {
			Field[] field = SubType.class.getDeclaredFields();

			int[] fields = new int[field.length];
			for (int j = 0; j < field.length; j++) {
				Field f = field[j];
				try {
					fields[j] = f.getInt(f.getName());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return fields;
		}
	}

	public static class Action {

		/** 订阅信息是由用户发起 */
		public static final int ACTION_SUBS_OR_ORDER = 1;
		/** 订单信息是由商家发起 */
		public static final int ACTION_CONFIRM = 2;
		/** 拒绝 */
		public static final int ACTION_REFUSE = 3;
		/** 付款完毕 */
		public static final int ACTION_PAY_DONE = 4;
		/** 维修服务已完成 */
		public static final int ACTION_SERVICE_DONE = 5;
		/** 服务评估已完成 */
		public static final int ACTION_EVAL_DONE = 6;
		
		/**
		 * Uses the same reflective read as SubType.getFiledArray, over the Action constants.
		 */
		public static int[] getFiledArray() {
			Field[] field = Action.class.getDeclaredFields();

			int[] fields = new int[field.length];
			for (int j = 0; j < field.length; j++) {
				Field f = field[j];
				try {
					fields[j] = f.getInt(f.getName());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return fields;
		}
	}

	/**
	 * All three arguments must be non-empty. The value is stored as "status;action", so status "3"
	 * with action "2" becomes "3;2" and replaces any earlier value for that sub type.
	 */
	public void putTypeStatus(String sub_type, String status, String action) {
		if (!TextUtils.isEmpty(sub_type) && !TextUtils.isEmpty(status)
				&& !TextUtils.isEmpty(action)) {
			put(sub_type, status + ";" + action);
			update();
		}
	}

	/**
	 * The argument is matched as a map key, so the whole sub type entry is removed. update() runs
	 * only when an entry was actually removed.
	 */
	public void resetTypeStatus(String status) {
		if (!TextUtils.isEmpty(status)) {
			if (this.containsKey(status)) {
				remove(status);
				update();
			}
		}
	}

	/**
	 * Returns the raw stored "status;action" string, or "0" when the key is empty or absent.
	 */
	public String getTypeStatus(String status) {
		if (!TextUtils.isEmpty(status)) {
			if (containsKey(status)) {
				return get(status);
			}
		}
		return "0";
	}

	/**
	 * 判断 key 为 1 到 6 的消息是否存在
	 * 
	 * @return
	 */
	public boolean getAllMsg() {
		// The loop does not stop at the first hit, but the result is the same: any key from "1" to
		// "6" makes it true.
		boolean isMsg = false;
		for (int i = 1; i <= 6; i++) {
			if (containsKey(i + "")) {
				isMsg = true;
			}
		}
		return isMsg;
	}

	/**
	 * 根据key值判断msg是否存在
	 * 
	 * @param status
	 * @return
	 */
	public boolean hasNewMsg(String status) {
		return containsKey(status);
	}

	/**
	 * 根据subType值判断msg是否存在
	 * 
	 * @param subType
	 * @return
	 */
	public boolean hasNewMsg(int subType) {
		return containsKey(String.valueOf(subType));
	}

	/**
	 * 根据订单类型判断消息的必存在性
	 * 
	 * @param subType
	 *            订单类型
	 * @param orderStatus
	 *            订单状态
	 * @return
	 */
	public boolean hasOrderCategoryMsg(int subType, int orderStatus) {
		// 不存在，设为false
		if (!hasNewMsg(subType)) {
			return false;
		}

		String value = get(String.valueOf(subType));
		if (StringUtils.isEmpty(value)) {
			return false;
		}

		// The first segment is the stored status and is compared with orderStatus. For example,
		// stored "3;2" returns true for orderStatus 3 and false for 4.
		String[] values = value.split(";");
		if (values == null || values.length <= 0) {
			return false;
		}

		// 获取存储的订单状态
		int status = Utils.parserString2Number(values[0], Integer.class);
		String action = values[1];

		// 如果给定的状态与存储的状态相同，说明存在msg
		if (orderStatus == status) {
			return true;
		}

		return false;
	}

	/**
	 * Stops at the first sub type whose stored status equals orderStatus. Because of that, the
	 * order of the reflected fields does not change the result.
	 */
	public boolean hasAllOrderCategoryMsg(int orderStatus) {
		boolean result = false;
		int[] subTypes = SubType.getFiledArray();

		for (int i : subTypes) {
			if (hasOrderCategoryMsg(i, orderStatus)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
