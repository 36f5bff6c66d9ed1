/*
 * Turns a failed request's SCError into toast text: the server's reason when one is present,
 * otherwise the network-failed string.
 */
package com.valredor.lejianbangstaff.activity.common;

import android.content.Context;

import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.sdk.constants.SCError;

/**
 * 请求失败时给用户看的文字。
 */
public class ErrorOperation {

    /** 错误原因；没有原因时为网络失败的提示 */
    public static String getErrorMessage(SCError error, Context context) {
        // A null error and an empty reason both fall back to the resource string.
        if (error != null && !Utils.isEmpty(error.getStrErrorReason())) {
            return error.getStrErrorReason();
        }
        return context.getString(R.string.network_failed);
    }
}
