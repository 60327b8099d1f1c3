package com.renvenix.golo3.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map from one key to a list of values (a message id to its listeners). A value is held at most
 * once per key; a key whose list becomes empty is dropped.
 */
public class MultiHashMap<K, V> {

    private final HashMap<K, ArrayList<V>> map = new HashMap<K, ArrayList<V>>();

    /** The values of key, or null when it has none. */
    public ArrayList<V> get(K key) {
        return map.get(key);
    }

    public void put(K key, V value) {
        ArrayList<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    /** Drops the key with all its values. */
    public ArrayList<V> remove(K key) {
        return map.remove(key);
    }

    /** Drops one value of the key. */
    public boolean remove(K key, V value) {
        ArrayList<V> list = map.get(key);
        if (list == null) {
            return false;
        }
        boolean removed = list.remove(value);
        if (list.isEmpty()) {
            map.remove(key);
        }
        return removed;
    }

    /** Drops the value from every key. */
    public void removeValue(V value) {
        Iterator<Map.Entry<K, ArrayList<V>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            ArrayList<V> list = it.next().getValue();
            list.remove(value);
            if (list.isEmpty()) {
                it.remove();
            }
        }
    }

    /** The number of keys. */
    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }
}
