/*
 * Integer result codes for friend operations: two negative local failure codes, plus positive
 * codes for bad parameters and a missing user.
 */
package com.renvenix.golo3.business.im.friends.logic;

public  class FriendsCodeManager {
	
	public static final int RESPONSE_JSON_ERROR = -10;
	public static final int RESPONSE_FAIL_ERROR = -20;	
	/**发送参数不正确*/
	public static final int RESPONSE_PARAMS_FAILE = 10001;	
	/**用户不存在*/
	public static final int RESPONSE_NO_USER = 100002;	
	
}
