/*
 * Binds the shared search-condition logic to SHOP_SEARCH_LABEL for stored conditions and server
 * requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 服务中心--维修厂列表搜索
 * 
 */
public class ShopSearchConditionLogic extends SearchConditionBaseLogic {

	public ShopSearchConditionLogic() {
		key = InterfaceConfig.SHOP_SEARCH_LABEL;
	}

}
