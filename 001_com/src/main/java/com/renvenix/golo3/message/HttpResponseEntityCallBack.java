/*
 * Works like the string callback, but also hands over a parsed result of the generic type.
 */
package com.renvenix.golo3.message;

public interface HttpResponseEntityCallBack<Result>
{
	void onResponse(int cmdcode, int statuscode, int sequence, String response,
			Result result);
}
