/*
 * Runs the shared search-condition logic under the literal key "forum.search_lable".
 */
package com.renvenix.golo3.business.search;

/**
 * 维修论坛 - 技工版
 * 
 */
public class TechnicianForumSearchConditionLogic extends
		SearchConditionBaseLogic {

	public TechnicianForumSearchConditionLogic() {
		key = "forum.search_lable";
	}

}
