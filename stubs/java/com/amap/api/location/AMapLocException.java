package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocException (old 1.x API, not served): only the error
 * code of a location callback, 0 when the fix is good.
 */
public class AMapLocException extends Exception {

	private int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
