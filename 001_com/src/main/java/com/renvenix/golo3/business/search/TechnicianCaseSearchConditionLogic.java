/*
 * Runs the shared search-condition logic under the literal key "repair_case.search_lable".
 */
package com.renvenix.golo3.business.search;

/**
 * 案例中心 - 技工版
 * 
 */
public class TechnicianCaseSearchConditionLogic extends
		SearchConditionBaseLogic {

	public TechnicianCaseSearchConditionLogic() {
		key = "repair_case.search_lable";
	}

}
