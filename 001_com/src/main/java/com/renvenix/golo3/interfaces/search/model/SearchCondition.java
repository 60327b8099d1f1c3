/*
 * Holds one selectable search option: an id, a display name and a list of included ids. Options
 * compare by id and name only, so they can be found in lists and used as hash keys. The include
 * list plays no part in equality or hashing.
 */
package com.renvenix.golo3.interfaces.search.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索条件
 */
public class SearchCondition implements Serializable {
    private static final long serialVersionUID = 3021395777493124065L;
    /** 编号 */
    public String id;
    /** 显示项 */
    public String name;
    /** 包含id */
    public List<String> include;
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchCondition) {
            SearchCondition searchData = (SearchCondition) o;
            // An id or name that was never set equals only another unset one.
            if (TextUtils.equals(searchData.id, id) && TextUtils.equals(searchData.name, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the two hashes as 31 * id hash + name hash, with null counting as 0, so options
     * that equals treats as the same always hash alike.
     */
    @Override
    public int hashCode() {
        int result = id == null ? 0 : id.hashCode();
        return 31 * result + (name == null ? 0 : name.hashCode());
    }
}
