/*
 * Runs the shared search-condition logic under the literal key "problem_report.search_label".
 */
package com.renvenix.golo3.business.search;

/**
 * 问题车型 - 技工版
 * 
 */
public class TechnicianProblemCarSearchConditionLogic extends
		SearchConditionBaseLogic {

	public TechnicianProblemCarSearchConditionLogic() {
		key = "problem_report.search_label";
	}

}
