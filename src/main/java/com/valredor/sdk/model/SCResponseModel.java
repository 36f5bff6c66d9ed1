/*
 * Generic envelope holding an int code, a message and a typed data payload, with plain accessors
 * and no checks on any field.
 */
package com.valredor.sdk.model;

/** 服务器所有接口的统一返回：code为3000时成功，data为结果 */
public class SCResponseModel<T> {
	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
