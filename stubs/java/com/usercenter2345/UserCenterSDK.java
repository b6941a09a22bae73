// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here). It keeps
// the session on this device (DataUtil): signing in with the phone number the user enters hands
// back a user and a new ticket; automatic sign-in accepts the stored ticket; signing out clears it.
// Its one page is the sign-in page (LoginActivity), which calls submitLogin; the cancel page is
// played by toCancelAccountActivity; the other account pages (bind phone, avatar, password) do nothing.
package com.usercenter2345;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.usercenter2345.callback.ILoginCallBack;
import com.usercenter2345.callback.ILoginStatusFailureCallBack;
import com.usercenter2345.callback.UserInfoRequestCallBack;
import com.usercenter2345.callback.UserLoginOutRequestCallBack;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.model.User;
import com.usercenter2345.library1.util.DataUtil;

import java.util.UUID;

public class UserCenterSDK {
    private static final UserCenterSDK INSTANCE = new UserCenterSDK();

    private Application application;
    private UcDefaultConfig config;
    private ILoginStatusFailureCallBack statusFailureCallBack;
    private UserAccountCancelCallback accountCallback;
    private AutoLoginCallback autoLoginCallback;
    private UserInfoChangedCallback userInfoChangedCallback;
    private ILoginCallBack loginCallBack;
    private boolean saveProtocolStatus;
    private boolean businessLoginSuccess;

    public static UserCenterSDK getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void init(Application application, UcDefaultConfig config, UcInitCallBack callBack) {
        this.application = application;
        this.config = config;
        if (callBack != null) {
            callBack.initResult(0, "success");
        }
    }

    public void setSaveUserProtocolStatus(boolean save, boolean checked) {
        this.saveProtocolStatus = save && checked;
    }

    public void setLoginStatusFailureCallBack(ILoginStatusFailureCallBack callBack) {
        this.statusFailureCallBack = callBack;
    }

    public void setAccountCallback(UserAccountCancelCallback callback) {
        this.accountCallback = callback;
    }

    public void setAutoLoginCallback(AutoLoginCallback callback) {
        this.autoLoginCallback = callback;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        this.userInfoChangedCallback = callback;
    }

    /**
     * Succeeds (code 0) when the ticket is the one stored at the last sign-in; otherwise the
     * session has ended (code 1).
     */
    public void autoLogin(Context context, String cookie, String syncCode, String userInfoEn, String ticketV4) {
        if (autoLoginCallback == null) {
            return;
        }
        User user = DataUtil.readUser(context);
        if (user != null && !TextUtils.isEmpty(ticketV4) && ticketV4.equals(DataUtil.getSharePreData(context, "ticketV4"))) {
            autoLoginCallback.autoLoginResultSuccess(0, syncCode, userInfoEn,
                    DataUtil.getSharePreData(context, "fpV4"), ticketV4, user);
        } else {
            autoLoginCallback.autoLoginFailResult(1, "session expired");
        }
    }

    public void updateAccountV4(Context context, String fp, String userInfoEn, String ticketV4, String syncCode) {
        DataUtil.putSharePreData(context, "fpV4", fp);
        DataUtil.putSharePreData(context, "Cookie", userInfoEn);
        DataUtil.putSharePreData(context, "ticketV4", ticketV4);
        DataUtil.putSharePreData(context, "syncCodeV4", syncCode);
    }

    public void toLoginActivity(Context context, boolean fastLogin, boolean showBack, ILoginCallBack callBack) {
        this.loginCallBack = callBack;
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The sign-in page's submit: signs in the user with the phone number entered and hands the
     * user and a new ticket to the pending toLoginActivity callback. False when no sign-in is
     * pending or the number is empty.
     */
    public boolean submitLogin(String phone) {
        if (loginCallBack == null || TextUtils.isEmpty(phone)) {
            return false;
        }
        User user = new User("uc" + Integer.toHexString(phone.hashCode()), phone, phone, "");
        DataUtil.saveUser(application, user);
        loginCallBack.onLoginSuccessV4(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), UUID.randomUUID().toString(), user, 1);
        return true;
    }

    public void finishLoginActivity() {
        loginCallBack = null;
        if (LoginActivity.current != null) {
            LoginActivity.current.finish();
        }
    }

    public void requestUserInfoV4(UserInfoRequestCallBack callBack) {
        User user = application == null ? null : DataUtil.readUser(application);
        if (user != null) {
            callBack.onSuccess(user);
        } else {
            callBack.onFail(-1, "not signed in");
        }
    }

    /**
     * The cancel page, confirmed at once: the session ends as on signing out, then the app's cancel
     * callback runs, on the caller's (main) thread.
     */
    public void toCancelAccountActivity() {
        signOut();
        if (accountCallback != null) {
            accountCallback.onAccountCancel();
        }
    }

    public void toBindPhoneActivity(android.app.Activity activity) {
    }

    public void toChangeAvatar(android.app.Activity activity, String source) {
    }

    public void toChangePasswordActivity() {
    }

    public void onBusinessLoginResult(boolean success, boolean requestServerSuccess) {
        this.businessLoginSuccess = success && requestServerSuccess;
    }

    public void loginOut(UserLoginOutRequestCallBack callBack) {
        if (callBack != null) {
            callBack.onResult(true);
        }
    }

    public void signOut() {
        if (application != null) {
            DataUtil.clear(application);
        }
    }
}
