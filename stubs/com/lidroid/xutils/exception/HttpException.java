// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: only the members this app calls.
package com.lidroid.xutils.exception;

/**
 * A request that failed: an HTTP error status (getExceptionCode) or an I/O failure (the cause).
 */
public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
