/*
 * Integer codes 0 to 5 name who sent or receives a message: user, merchant to a certified or
 * uncertified customer, technician, or user to a merchant.
 */
package com.renvenix.golo3.business.push;

public class RoleFromMsgType {

	/** 来自用户的消息*/
	public static final int OWNER_TO_USER = 0;
	/** 来自商家的消息，用户是已认证客户*/
	public static final int PT_TO_CUSTOMER = 1;
	/** 来自商家的消息，用户是非认证客户*/
	public static final int PT_TO_NOCUSTOMER = 2;
	/** 来自技师的消息*/
	public static final int PT_TO_TECH = 3;
	/** 发给商家的消息，接收的商家是已认证商家*/
	public static final int OWNER_TO_PT_CUSTOMER = 4;
	/** 发给商家的消息，接收的商家是非认证商家客户*/
	public static final int OWNER_TO_PT_NOCUSTOMER = 5;
}
