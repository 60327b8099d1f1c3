/*
 * Binds the shared search-condition logic to EVENT_SEARCH_LABEL for stored conditions and server
 * requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 征险列表搜索
 * 
 */
public class EventSearchConditionLogic extends SearchConditionBaseLogic {

	public EventSearchConditionLogic() {
		key = InterfaceConfig.EVENT_SEARCH_LABEL;
	}

}
