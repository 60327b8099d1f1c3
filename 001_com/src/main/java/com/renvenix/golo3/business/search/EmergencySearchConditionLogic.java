/*
 * Binds the shared search-condition logic to EMERGENCY_SEARCH_LABEL for stored conditions and
 * server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 紧急救援
 * 
 */
public class EmergencySearchConditionLogic extends SearchConditionBaseLogic {

	public EmergencySearchConditionLogic() {
		key = InterfaceConfig.EMERGENCY_SEARCH_LABEL;
	}

}
