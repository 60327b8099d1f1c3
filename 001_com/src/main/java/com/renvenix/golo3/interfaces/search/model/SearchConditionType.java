/*
 * Describes one group of search options: its key, label, paging settings and icon, together with
 * the full option list and the subset the user has selected.
 */
package com.renvenix.golo3.interfaces.search.model;

import java.util.List;

/**
 * 搜索条件类型
 */
public class SearchConditionType {
    /** 搜索项 */
    public int row;
    /** 键值 */
    public String key;
    /** 显示项 */
    public String name;
    /** 选择项数量 */
    public int select_num;
    /** 显示数量 */
    public int show_num;
    /** 分页显示条数 */
    public int page_row;
    /** 是否分页显示 */
    public int is_page;
    /** 图标 */
    public String icon;
    /** 搜索数据 */
    public List<SearchCondition> searchConditions;
    /** 选中的搜索项 */
    public List<SearchCondition> selectSearchConditions;
    
    /**
     * Empties the selected list in place and keeps the same list object; does nothing when no list
     * was ever assigned.
     */
    public void removeSelectSearchDatas() {
        if (selectSearchConditions != null) {
            selectSearchConditions.clear();
        }
    }
}
