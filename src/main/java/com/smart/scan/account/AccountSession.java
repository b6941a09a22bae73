/*
 * Completes sign-in on the app's own server once the user-center SDK has produced a ticket, which
 * AccountManager sets as a common request parameter before calling here. Both login methods fetch
 * the profile through AccountApi.getUserInfo, cache it in AccountPrefs, save the pass id, post a
 * SignInResultEvent and report the outcome back to the SDK through
 * AccountManager.reportLoginResult. loginWithTicket serves automatic login without any UI.
 * loginAndNotify serves the login page and adds toasts and closes that page.
 */
package com.smart.scan.account;

import com.smart.scan.R;
import com.smart.scan.account.api.AccountApi;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.exception.WebServiceConnectionException;
import com.smart.scan.os.AppContext;
import com.smart.scan.utils.PassIdHelper;
import com.usercenter2345.library1.model.User;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Description: 处理与本服务器的登录接口
 */
public class AccountSession {

    /**
     * 使用uc传来的ticket登录本服务器，
     *
     * @param ticket        uc传来的ticket,为null时直接返回
     */
    public static void loginWithTicket(final User userInfo, String ticket,
                                       final boolean isAutoLogin) {
        // A null ticket returns before any request, so no event is posted and nothing is reported
        // to the SDK.
        if (ticket == null) {
            return;
        }

        AccountApi.getUserInfo(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure wipes any cached profile but posts no SignInResultEvent; the SDK hears
                // of it only through reportLoginResult.
                AccountPrefs.clearAll();
                PassIdHelper.updatePassId("");

                AccountManager.getInstance().reportLoginResult(true, false);
            }

            @Override
            public void onNext(UserInfoEntity data) {
                // A null profile is passed to onError so it gets the same cleanup as a network
                // failure. The return then stops success from being reported as well.
                if (data != null) {
                    AccountPrefs.saveUserInfo(userInfo, data);
                    AccountPrefs.putBoolean(AccountPrefs.KEY_LOGIN_STATUS, true);

                    PassIdHelper.savePassId(data.getPassid());

                    SignInResultEvent event = new SignInResultEvent();
                    event.setSuccess(true);
                    EventBus.getDefault().post(event);
                } else {
                    onError(new WebServiceConnectionException());
                    return;
                }
                AccountManager.getInstance().reportLoginResult(true, true);

            }
        });
    }

    public static void logoutServer() {
        // The outcome is ignored in all three callbacks, so local sign-out never waits on or
        // depends on this call.
        AccountApi.logout(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * 登录本服务器，然后通知UI更新UI
     */
    public static void loginAndNotify(final User userInfo, String ticket, final boolean showSuccess) {
        if (ticket == null) {
            return;
        }
        AccountApi.getUserInfo(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // showSuccess also controls this error toast, not only the success one.
                if (showSuccess)
                    ToastCompat.showLong(AppContext.getContext().getString(R.string.network_exception));

                AccountPrefs.clearAll();
                PassIdHelper.updatePassId("");

                // The login page is closed on failure too, so the user is not left on it after a
                // server error.
                AccountManager.getInstance().closeLoginActivity();
                AccountManager.getInstance().reportLoginResult(true, false);
            }

            @Override
            public void onNext(UserInfoEntity data) {
                if (data != null) {

                    if (showSuccess)
                        ToastCompat.showLong(AppContext.getContext().getString(R.string.login_success));

                    AccountPrefs.saveUserInfo(userInfo, data);
                    AccountPrefs.putBoolean(AccountPrefs.KEY_LOGIN_STATUS, true);

                    PassIdHelper.savePassId(data.getPassid());

                    SignInResultEvent event = new SignInResultEvent();
                    event.setSuccess(true);
                    EventBus.getDefault().post(event);
                } else {
                    onError(new WebServiceConnectionException());
                    return;
                }

                // Runs only after a non-null profile was saved and the event posted; the null case
                // returned above after onError.
                AccountManager.getInstance().closeLoginActivity();
                AccountManager.getInstance().reportLoginResult(true, true);

            }
        });
    }
}
