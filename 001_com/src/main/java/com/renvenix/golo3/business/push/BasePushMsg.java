package com.renvenix.golo3.business.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The base of the pushed-news counters (forum, orders, reports, car groups ...): a map from key
 * to value, kept for the logged-in user in the preferences file file_name under
 * userId_file_key as a JSON object. init() (of each subclass) reads it back; update() writes it
 * and tells the listeners (event 1). initAllUnReadMsg() makes every counter made so far read its
 * data again, e.g. after a logout, when the user's counts must no longer show.
 */
public class BasePushMsg<K, V> extends PropertyObservable {
	private static final List<BasePushMsg<?, ?>> all = new ArrayList<BasePushMsg<?, ?>>();

	protected String file_name = "push_msg";
	protected String file_key = "";

	private final Map<K, V> data = new LinkedHashMap<K, V>();

	public BasePushMsg() {
		synchronized (all) {
			all.add(this);
		}
	}

	/** Every counter forgets what it holds and reads the stored data of the user now logged in. */
	public static void initAllUnReadMsg() {
		List<BasePushMsg<?, ?>> list;
		synchronized (all) {
			list = new ArrayList<BasePushMsg<?, ?>>(all);
		}
		for (BasePushMsg<?, ?> msg : list) {
			msg.data.clear();
			msg.init();
		}
	}

	/** Reads the stored data into the map (subclasses). */
	public void init() {
	}

	protected SharedPreferences getSharePreference() {
		return ApplicationConfig.context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
	}

	private String key() {
		return ApplicationConfig.getUserId() + "_" + file_key;
	}

	/** The stored JSON object of this counter, "" when none. */
	protected String getLocalData() {
		return getSharePreference().getString(key(), "");
	}

	/** Stores the map and tells the listeners. */
	protected void update() {
		JSONObject object = new JSONObject();
		try {
			synchronized (data) {
				for (Map.Entry<K, V> e : data.entrySet()) {
					object.put(String.valueOf(e.getKey()), e.getValue());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getSharePreference().edit().putString(key(), object.toString()).commit();
		fireEvent(1);
	}

	public void put(K key, V value) {
		synchronized (data) {
			data.put(key, value);
		}
	}

	public V get(K key) {
		synchronized (data) {
			return data.get(key);
		}
	}

	public boolean containsKey(K key) {
		synchronized (data) {
			return data.containsKey(key);
		}
	}

	public V remove(K key) {
		synchronized (data) {
			return data.remove(key);
		}
	}

	public boolean isEmpty() {
		synchronized (data) {
			return data.isEmpty();
		}
	}

	/** The live entries: removing through their iterator removes from the map. */
	public Set<Map.Entry<K, V>> getSetEntry() {
		return data.entrySet();
	}

	public void clear() {
		synchronized (data) {
			data.clear();
		}
	}
}
