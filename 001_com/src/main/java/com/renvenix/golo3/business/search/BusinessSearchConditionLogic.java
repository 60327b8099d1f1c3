/*
 * Binds the shared search-condition logic to PUBLIC_MAINTENANCE_SERVICE_LABLE for its stored
 * conditions and its server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 服务中心-维修厂服务列表搜索
 * 
 */
public class BusinessSearchConditionLogic extends SearchConditionBaseLogic {

	public BusinessSearchConditionLogic() {
		key = InterfaceConfig.PUBLIC_MAINTENANCE_SERVICE_LABLE;
	}

}
