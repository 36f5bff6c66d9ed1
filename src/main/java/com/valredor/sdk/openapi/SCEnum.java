package com.valredor.sdk.openapi;

/** SDK枚举 */
public class SCEnum {
	/** 数据获取方式：仅服务器 / 仅本地数据库 */
	public enum STYLE_GETDATA {
		SERVERONLY, LOCALONLY
	}
}
