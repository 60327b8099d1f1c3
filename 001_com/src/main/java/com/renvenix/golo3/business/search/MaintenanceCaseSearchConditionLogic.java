/*
 * Binds the shared search-condition logic to MAINTENANCE_CASE_KEY for its stored conditions and
 * server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 案例管理
 * 
 */
public class MaintenanceCaseSearchConditionLogic extends
		SearchConditionBaseLogic {

	public MaintenanceCaseSearchConditionLogic() {
		key = InterfaceConfig.MAINTENANCE_CASE_KEY;
	}

}
