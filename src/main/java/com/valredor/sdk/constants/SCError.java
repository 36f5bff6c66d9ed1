/*
 * Pairs an int error code with reason text, both set only in the constructor and read through
 * getters.
 */
package com.valredor.sdk.constants;

/** 请求错误信息 */
public class SCError {
	private int errorCode;
	private String strErrorReason;

	public SCError(int errorCode, String strErrorReason) {
		this.errorCode = errorCode;
		this.strErrorReason = strErrorReason;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getStrErrorReason() {
		return strErrorReason;
	}
}
