/*
 * Binds the shared search-condition logic to TECH_SEARCH_LABLE for stored conditions and server
 * requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 维修顾问服务列表搜索
 * 
 */
public class TechSearchConditionLogic extends SearchConditionBaseLogic {

	public TechSearchConditionLogic() {
		key = InterfaceConfig.TECH_SEARCH_LABLE;
	}
}
