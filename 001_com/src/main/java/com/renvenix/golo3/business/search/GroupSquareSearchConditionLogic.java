/*
 * Binds the shared search-condition logic to CAR_GROUP__SQUARE_SEARCH for stored conditions and
 * its server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 车友圈广场搜索
 * 
 */
public class GroupSquareSearchConditionLogic extends SearchConditionBaseLogic {

	public GroupSquareSearchConditionLogic() {
		key = InterfaceConfig.CAR_GROUP__SQUARE_SEARCH;
	}

}
