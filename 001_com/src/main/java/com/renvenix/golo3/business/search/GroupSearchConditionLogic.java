/*
 * Binds the shared search-condition logic to GROUP_SEARCH_LABEL for stored conditions and server
 * requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 我的车友圈列表搜索
 * 
 */
public class GroupSearchConditionLogic extends SearchConditionBaseLogic {

	public GroupSearchConditionLogic() {
		key = InterfaceConfig.GROUP_SEARCH_LABEL;
	}

}
