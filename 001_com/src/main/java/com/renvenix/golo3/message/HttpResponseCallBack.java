/*
 * Callback that receives a response string along with its command code, status code and sequence
 * number.
 */
package com.renvenix.golo3.message;

public interface HttpResponseCallBack {

	abstract public void onResponse(int cmdcode, int statuscode, int sequence,
			String response);

}
