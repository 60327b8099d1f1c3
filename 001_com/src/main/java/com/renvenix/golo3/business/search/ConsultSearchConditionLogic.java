/*
 * Runs the shared search-condition logic under MAINTENANCE_SEARCH_LABLE, but drops the first
 * condition type whenever exactly four types are parsed.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.interfaces.search.model.SearchConditionType;

import java.util.List;

/**
 * 一元咨询服务列表搜索
 * 
 */
public class ConsultSearchConditionLogic extends SearchConditionBaseLogic {

	public ConsultSearchConditionLogic() {
		key = InterfaceConfig.MAINTENANCE_SEARCH_LABLE;
	}

	@Override
	public List<SearchConditionType> getSearchConditionLable() {
		List<SearchConditionType> results = super.getSearchConditionLable();
		// remove(0) changes the cached list itself, so later calls see three types and return that
		// same list through the else branch.
		if (results != null && results.size() == 4) {
			results.remove(0);
		} else {
			results = super.getSearchConditionLable();
		}
		return results;
	}
}
