/*
 * Binds the shared search-condition logic to USER_SEARCH_LABLE for stored conditions and server
 * requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 好友列表搜索
 * 
 */
public class FriendSearchConditionLogic extends SearchConditionBaseLogic {

	public FriendSearchConditionLogic() {
		key = InterfaceConfig.USER_SEARCH_LABLE;
	}

}
