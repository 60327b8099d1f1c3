/*
 * Binds the shared search-condition logic to the PUBLIC_GOLO_MALL_SERVICE_LABLE key, which names
 * both the stored conditions and the server request.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 服务中心-维修厂服务列表搜索
 * 
 */
public class BusinessGoloMallSearchConditionLogic extends
		SearchConditionBaseLogic {

	public BusinessGoloMallSearchConditionLogic() {
		key = InterfaceConfig.PUBLIC_GOLO_MALL_SERVICE_LABLE;
	}

}
