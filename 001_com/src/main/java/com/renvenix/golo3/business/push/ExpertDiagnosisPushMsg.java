package com.renvenix.golo3.business.push;

/**
 * 专家诊断的新回复（键：序列号）: the counts of ForumPushMsg, kept under their own key.
 */
public class ExpertDiagnosisPushMsg extends ForumPushMsg {

	public ExpertDiagnosisPushMsg() {
		super();
		file_key = "expert_diagnosis";
	}
}
