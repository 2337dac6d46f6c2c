/*
 * Base response that holds the server's error code and message and turns them into a success flag
 * plus feedback for the user.
 */
package com.velnovo.app.rest.result;

import android.app.Activity;

import com.velnovo.app.common.Utils;
import com.velnovo.app.util.IntentUtils;

/**
 * Api返回结果 基类
 */

public class ApiResult {
    public int ErrorCode;
    public String ErrorMessage;

    /**
     * Returns true only for code 0; code 400001 shows a long toast and opens the login screen, and
     * any other code shows ErrorMessage in a short toast.
     */
    public boolean checkState(Activity context) {
        boolean success = false;
        switch (ErrorCode) {
            case 0:
                success = true;
                break;
            case 400001:
                Utils.UI.showToastLong("\u7528\u6237\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\u6216\u767b\u5f55\u4fe1\u606f\u8fc7\u671f\n\u8bf7\u91cd\u65b0\u767b\u5f55!");
                IntentUtils.toLogin(context);
                break;
            default:
                Utils.UI.showToastShort(ErrorMessage);
                break;
        }
        return success;
    }

}
