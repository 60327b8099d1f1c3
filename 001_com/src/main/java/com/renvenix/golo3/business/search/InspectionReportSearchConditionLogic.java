/*
 * Binds the shared search-condition logic to REPORT_SEARCH_VEHICLE_REPORT_LABLE for stored
 * conditions and server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 车况报告
 * 
 */
public class InspectionReportSearchConditionLogic extends
		SearchConditionBaseLogic {

	public InspectionReportSearchConditionLogic() {
		key = InterfaceConfig.REPORT_SEARCH_VEHICLE_REPORT_LABLE;
	}

}
