// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this app calls.
package com.lidroid.xutils.exception;

/**
 * A request that failed: an HTTP error status, or an I/O failure (the cause).
 */
public class HttpException extends Exception {

	public HttpException(int exceptionCode, String message) {
		super(exceptionCode + " " + message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
