/*
 * Binds the shared search-condition logic to TECHNICIAN_FORUM_SEARCH_LABLE for its stored
 * conditions and server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 社区论坛 - 技工版
 * 
 */
public class TechnicianNewForumSearchConditionLogic extends
		SearchConditionBaseLogic {

	public TechnicianNewForumSearchConditionLogic() {
		key = InterfaceConfig.TECHNICIAN_FORUM_SEARCH_LABLE;
	}

}
