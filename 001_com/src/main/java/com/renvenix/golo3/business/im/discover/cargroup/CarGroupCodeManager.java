package com.renvenix.golo3.business.im.discover.cargroup;

/**
 * 描述:车友圈response相应返回码
 */

public class CarGroupCodeManager {
	/**返回失败**/
	public static final int RESPONSE_PARAMS_FAILE = 10001;
	/**JSON解析失败**/
	public static final int RESPONSE_JSON_ERROR = -10;
	/**接口返回失败**/
	public static final int RESPONSE_FAIL_ERROR = -20;
	/**获取相应参数失败**/
	public static final int RESPONSE_URL_GET_FAILE = -30;
	/**此车型没有相应车友圈**/
	public static final int RESPONSE_NO_CARGROUP = 100002;
	/**此车型有相应车友圈**/
	public static final int RESPONSE_HAVE_CARGROUP = 100003;
}
