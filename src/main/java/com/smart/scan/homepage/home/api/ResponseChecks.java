/*
 * Classifies server responses by code. Null, 401 and 403 are rejected, and any other code, such as
 * 500, passes.
 */
package com.smart.scan.homepage.home.api;

import com.smart.scan.account.AccountManager;
import com.smart.scan.library.http.bean.Response;
import com.usercenter2345.library1.util.ToastUtils;

public class ResponseChecks {
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;

    /**
     * Unlike isAccessAllowed, this has side effects: 401 starts AccountManager login and 403 shows
     * a long toast before returning false.
     */
    public static boolean checkResponse(Response<?> response) {
        if (response == null) {
            return false;
        }
        if (response.getCode() == CODE_UNAUTHORIZED) {
            AccountManager.getInstance().login();
            return false;
        }
        if (response.getCode() == CODE_FORBIDDEN) {
            ToastUtils.showLongToast("不是vip用户，跳转到vip页面");
            return false;
        }
        return true;
    }

    public static boolean isAccessAllowed(Response<?> response) {
        return response != null &&
                response.getCode() != CODE_UNAUTHORIZED &&
                response.getCode() != CODE_FORBIDDEN;
    }

}
