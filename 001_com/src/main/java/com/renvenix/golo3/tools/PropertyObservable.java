/*
 * Keeps a one-to-many table from integer message IDs to listeners and delivers each fired message
 * to every listener registered under its ID. Registration calls change the shared map under the
 * object's monitor. fireEvent takes a snapshot of the ID's listeners while holding that lock, then
 * releases it before dispatching. Each callback is posted as a Runnable to
 * ApplicationConfig.handler, so listeners run when that handler processes them rather than on the
 * firing thread.
 */
package com.renvenix.golo3.tools;

import com.renvenix.golo3.config.ApplicationConfig;

import java.util.ArrayList;

/**
 * 自定义消息监听，用于消息通知功能制定监听器
 * 
 */
public class PropertyObservable {
	// HashMap<消息id,监听该消息id的监听器列表（一对多关系）>
	public MultiHashMap<Integer, PropertyListener> map = new MultiHashMap<Integer, PropertyListener>();

	public PropertyObservable() {
	};

	/**
	 * 获取指定消息ID的监听器数量
	 * 
	 * @param msgID
	 *            消息ID
	 * @return
	 */
	public synchronized int getListenerCount(int msgID) {
		int size = 0;
		// The lookup yields null for an ID that was never registered, so the count stays 0 instead
		// of failing.
		ArrayList<PropertyListener> ls = map.get(msgID);
		if (ls != null) {
			size = ls.size();
		}
		return size;
	}

	/**
	 * 是否存在监听器
	 * 
	 * @param msgID
	 *            消息ID
	 * @return
	 */
	public boolean hasListener(int msgID) {
		// This method is not synchronized itself; the lock is taken inside getListenerCount.
		return getListenerCount(msgID) > 0;
	}

	/**
	 * 获取监听器数量
	 * 
	 * @return
	 */
	public synchronized int size() {
		return map.size();
	}

	/**
	 * 为指定消息ID设置监听
	 * 
	 * @param msgID
	 *            消息ID
	 * @param listener
	 *            监听实体类
	 */
	public synchronized void setListener(int msgID, PropertyListener listener) {
		if (null != listener) {
			// The ID's entry is removed before the put, unlike addListener, which only puts.
			map.remove(Integer.valueOf(msgID));
			map.put(Integer.valueOf(msgID), listener);
		}
	}

	/**
	 * 批量基于给定的监听实体类，为指定多个消息ID进行设置监听
	 * 
	 * @param listener
	 *            监听实体类
	 * 
	 * @param msgIds
	 *            多个消息ID组成的数组
	 */
	public synchronized void addListener(PropertyListener listener,
			int... msgIds) {
		// A null listener or null ID array is ignored silently, so nothing is registered.
		if (null != listener && null != msgIds) {
			for (int i : msgIds) {
				map.put(Integer.valueOf(i), listener);
			}
		}
	}

	/**
	 * 基于给定的监听实体类，为指定消息ID进行添加监听
	 * 
	 * @param listener
	 *            监听实体类
	 * @param msgId
	 *            消息ID
	 */
	public synchronized void addListener(PropertyListener listener, int msgId) {
		if (null != listener) {
			map.put(Integer.valueOf(msgId), listener);
		}
	}

	/**
	 * 基于给定的监听实体类，去掉给定的消息ID监听
	 * 
	 * @param listener
	 *            监听实体类
	 * @param msgIds
	 *            多个消息ID组成的数组
	 */
	public synchronized void removeListener(PropertyListener listener,
			int... msgIds) {
		if (null != listener && null != msgIds) {
			for (int i : msgIds) {
				map.remove(Integer.valueOf(i), listener);
			}
		}
	}

	/**
	 * 基于给定的监听实体类，去掉其绑定关联的消息ID监听
	 * 
	 * @param listener
	 *            监听实体类
	 */
	public synchronized void removeListener(PropertyListener listener) {
		if (null != listener) {
			map.removeValue(listener);
		}
	}

	/**
	 * 移除所有绑定的消息ID
	 */
	public synchronized void clearListeners() {
		map.clear();
	}

	/**
	 * 基于消息ID分发事件
	 * 
	 * @param sender
	 *            发送者的Object
	 * @param msgID
	 *            消息ID
	 * @param args
	 *            其它参数，多个
	 */
	public void fireEvent(final Object sender, final int msgID,
			final Object... args) {
		// The listener list is copied into an array while the lock is held, and the callbacks are
		// posted after it is released. Listeners added or removed after the copy do not affect
		// this dispatch.
		PropertyListener[] arrays = null;
		synchronized (this) {// 通知列表和消息ID绑定保存，处于同步状态，可以用来控制并发
			ArrayList<PropertyListener> ls = map.get(Integer.valueOf(msgID));
			if (null == ls) {
				return;
			}
			arrays = new PropertyListener[ls.size()];
			ls.toArray(arrays);
		}
		if (null == arrays) {
			return;
		}
		for (final PropertyListener observer : arrays) {
			// Null entries in the snapshot are skipped. If a post throws, the exception is printed
			// and the remaining listeners are still posted.
			if (null != observer) {
				try {
					ApplicationConfig.handler.post(new Runnable() {
						@Override
						public void run() {
							observer.onMessageReceive(sender, msgID, args);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 基于消息ID分发事件的简化方法，发送者为当前对象
	 * 
	 * @param msgID
	 *            消息ID
	 * @param args
	 *            其它参数，多个
	 */
	public void fireEvent(int msgID, Object... args) {
		// Listeners always receive a non-null array. For example, fireEvent(5) has no args, so it
		// passes new Object[0], with this as the sender.
		if (null != args && args.length > 0) {
			fireEvent(this, msgID, args);
		} else {
			fireEvent(this, msgID, new Object[0]);
		}
	}
}
