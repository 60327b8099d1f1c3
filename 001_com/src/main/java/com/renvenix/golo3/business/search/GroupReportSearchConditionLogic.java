/*
 * Binds the shared search-condition logic to GROUP_REPORT_SEARCH_LABEL for stored conditions and
 * its server requests.
 */
package com.renvenix.golo3.business.search;

import com.renvenix.golo3.config.InterfaceConfig;

/**
 * 车友圈举报用户搜索
 * 
 */
public class GroupReportSearchConditionLogic extends SearchConditionBaseLogic {

	public GroupReportSearchConditionLogic() {
		key = InterfaceConfig.GROUP_REPORT_SEARCH_LABEL;
	}
}
