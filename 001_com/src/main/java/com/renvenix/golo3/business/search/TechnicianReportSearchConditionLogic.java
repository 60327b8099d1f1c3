/*
 * Binds the shared search-condition logic to TECHNICIAN_REPORT_SEARCH for its stored conditions
 * and server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 主要用于技工端车况报告
 * 
 */
public class TechnicianReportSearchConditionLogic extends
		SearchConditionBaseLogic {

	public TechnicianReportSearchConditionLogic() {
		key = InterfaceConfig.TECHNICIAN_REPORT_SEARCH;
	}

}
