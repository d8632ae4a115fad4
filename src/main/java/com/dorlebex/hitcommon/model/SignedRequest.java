/*
 * Collects the parts of an authentication signature through setters and joins them into one
 * query-style string in toString.
 */
package com.dorlebex.hitcommon.model;

/**
 * 身份验证签名
 */
public class SignedRequest {
	/**
	 * A boxed Long, so if setTime is never called, toString prints "time=null".
	 */
	private Long time;
	private String method;
	private String auth;
	private String content;

	public void setTime(Long time) {
		this.time = time;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Keys always come in the order method, time, auth, content, and values go in unencoded;
		// for example, method "GET", time 5 and the rest unset gives
		// "method=GET&time=5&auth=null&content=null".
		return "method=" +
				method +
				"&" +
				"time=" +
				time +
				"&" +
				"auth=" +
				auth +
				"&" +
				"content=" +
				content;
	}
}
