/*
 * Callback contract for SDK requests. SCSDKOpenAPI ends each request with onSuccess or onFailure,
 * then onFinish with the same SCSuccess.
 */
package com.valredor.sdk.openapi;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

/** SDK请求结果回调，均在主线程调用 */
public interface SCResultInterface {
	<T> void onSuccess(T t, SCSuccess scSuccess, SCError scError);

	void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable);

	void onCancle(SCSuccess scSuccess, SCError scError);

	void onFinish(SCSuccess scSuccess, SCError scError);
}
