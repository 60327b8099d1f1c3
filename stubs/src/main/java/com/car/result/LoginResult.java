package com.car.result;

/**
 * Stand-in for the vendor's login-result class of its diagnosis-software web service library (see
 * README "Stand-ins"): the result code and, after a good login, the user's cc and session token.
 */
public class LoginResult {
	private final int code;
	private final String cc;
	private final String token;

	public LoginResult(int code, String cc, String token) {
		this.code = code;
		this.cc = cc;
		this.token = token;
	}

	public int getCode() {
		return code;
	}

	public String getCc() {
		return cc;
	}

	public String getToken() {
		return token;
	}
}
