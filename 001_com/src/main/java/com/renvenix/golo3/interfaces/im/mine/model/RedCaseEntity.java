package com.renvenix.golo3.interfaces.im.mine.model;

/**
 * 案件交易支出红包或者收取佣金收入红包.
 */
public class RedCaseEntity extends RedDefaultEntity {

	private static final long serialVersionUID = 1L;
}
