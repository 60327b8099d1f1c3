package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 报告回复提问消费红包或者回答提问收入红包: type 2 is a self-inspection report.
 */
public class RedReportReplyEntity extends RedJointActivationEntity {

	private static final long serialVersionUID = 1L;
}
