/*
 * Pairs an int result code with reason text, both fixed at construction; nothing here checks the
 * code against 3000.
 */
package com.valredor.sdk.constants;

/** 请求结果信息，3000为成功 */
public class SCSuccess {
	private int successCode;
	private String strSuccessReason;

	public SCSuccess(int successCode, String strSuccessReason) {
		this.successCode = successCode;
		this.strSuccessReason = strSuccessReason;
	}

	public int getSuccessCode() {
		return successCode;
	}

	public String getStrSuccessReason() {
		return strSuccessReason;
	}
}
