/*
 * Wraps the user-center SDK behind a lazily created singleton. ensureInit configures the SDK once,
 * from app config and the V4 values in the SDK's own store, and most public methods call it first.
 * Both sign-in paths (the login page and autoLogin) save the returned ticket in AccountPrefs and
 * as a common request parameter before AccountSession fetches the profile from the app server.
 * Sign-out, session expiry and account cancellation all clear AccountPrefs and the pass id and
 * post a SignOutResultEvent. Results reach the UI only through EventBus events, never through
 * return values.
 */
package com.smart.scan.account;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.smart.scan.account.event.GetAvatarEvent;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.account.event.SignOutResultEvent;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.library.log.Logger;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.utils.PassIdHelper;
import com.usercenter2345.AutoLoginCallback;
import com.usercenter2345.UcInitCallBack;
import com.usercenter2345.UserAccountCancelCallback;
import com.usercenter2345.UserCenterSDK;
import com.usercenter2345.UserInfoChangedCallback;
import com.usercenter2345.callback.ILoginCallBack;
import com.usercenter2345.callback.ILoginStatusFailureCallBack;
import com.usercenter2345.callback.UserInfoRequestCallBack;
import com.usercenter2345.callback.UserLoginOutRequestCallBack;
import com.usercenter2345.config.UcDefaultConfig;
import com.usercenter2345.library1.model.UcLoginType;
import com.usercenter2345.library1.model.User;
import com.usercenter2345.library1.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 账号管理类
 */
public class AccountManager {
    private static final String TAG = "AccountManager";

    /**
     * Created on first getInstance call and kept for the process lifetime.
     */
    private static AccountManager instance;
    /**
     * Set only after initSdk returns without throwing, so a failed init is tried again on the next
     * ensureInit call.
     */
    private boolean initialized = false;

    private AccountManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the SDK configuration, starts the SDK and then registers its global callbacks. It is
     * reached only through ensureInit, so it runs at most once successfully.
     */
    private void initSdk() {

        UcDefaultConfig.UiOption uiOption = new UcDefaultConfig.UiOption()
                .setButtonTextColor(Color.WHITE)
                .setNeedLoginBackIcon(true)
                .setTitleAlignLeft(false);


        // Phone number saved earlier by AccountPrefs.savePhone; an empty string when none was
        // saved.
        String phone = AccountPrefs.getString(AccountPrefs.KEY_PHONE);
        List<String> list = new ArrayList<>();
        list.add(UcLoginType.PHONE);
        list.add(UcLoginType.WX);

        // 初始化时 获取v4数据
        String syncCode = DataUtil.getSharePreData(AppContext.getContext(), "syncCodeV4");
        // These are the same SDK-store keys that autoLogin and AccountPrefs.hasSession read; on a
        // first run they come back empty.
        String fp = DataUtil.getSharePreData(AppContext.getContext(), "fpV4");
        String ticket = DataUtil.getSharePreData(AppContext.getContext(), "ticketV4");

        UcDefaultConfig ucDefaultConfig = new UcDefaultConfig()
                .setUserCenterInfo(AppConfig.accountMid, AppConfig.getUcAes(), AppConfig.getUcAesIv(), AppConfig.getUcKey())
                .setUserInfoV4(phone, syncCode, fp, ticket)
                .setUiOptions(uiOption)
                .setAppChannel(ChannelUtil.getChannel())
                .setLogEnable(false)
                .setFastVerifyEnable(false)
                // 设置是否 在uc 进行权限申请
                .setNeedRequestPermission(false)
                .setLoginType(list) // uc 登录页面 登录方式配置
                .setWeChatId(AppConfig.wxAppId)
                .setAutoRequest(true);

        // 关闭 uc 协议是否勾选的缓存
        UserCenterSDK.getInstance().setSaveUserProtocolStatus(false, false);
        // 登陆组件Application初始化
        UserCenterSDK.getInstance().init((Application) (AppContext.getContext()), ucDefaultConfig, new UcInitCallBack() {
            @Override
            public void initResult(int code, String message) {
                // The result code is only logged: ensureInit marks the SDK initialized as soon as
                // init returns, whatever code arrives here.
                Logger.debug("AccountManager", "UserCenterSDK initResult code:" + code + " ,message:" + message);
            }

            // Ignored; SDK-side permission requests are turned off in the config above.
            @Override
            public void permissionRefused() {
            }
        });


        // 登录状态失效时清除本地账号信息
        UserCenterSDK.getInstance().setLoginStatusFailureCallBack(new ILoginStatusFailureCallBack() {
            @Override
            public void onStatusFailure(int code, String message) {
                // Clears local state directly instead of calling logout, so there is no toast and
                // no SDK or server logout. Listeners still get the same successful
                // SignOutResultEvent they get from logout.
                AccountPrefs.clearAll();
                PassIdHelper.updatePassId("");
                // Removed here because this path does not pass through logout, which removes it
                // otherwise.
                RequestParams.removeCommonParam(AccountPrefs.KEY_TICKET);

                SignOutResultEvent event = new SignOutResultEvent();
                event.setSuccess(true);
                EventBus.getDefault().post(event);

            }
        });

        //设置账户注销回调
        UserCenterSDK.getInstance().setAccountCallback(new UserAccountCancelCallback() {
            @Override
            public void onAccountCancel() {
                // Cancellation goes through the full logout, including its toast and the SDK and
                // server sign-out.
                AccountManager.this.logout();
            }
        });
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        if (!initialized) {
            ensureInit();
        }
        Logger.debug(TAG, "autoLogin: ");
        // With no SDK-stored values and a pass id of 0, nothing is attempted and no event of any
        // kind is posted.
        if (AccountPrefs.hasSession()) {
            // 自动登录结果回调
            UserCenterSDK.getInstance().setAutoLoginCallback(new AutoLoginCallback() {
                @Override
                public void autoLoginFailResult(int code, String message) {
                    // logout posts a SignOutResultEvent first; the failed SignInResultEvent
                    // follows it.
                    AccountManager.this.logout();
                    SignInResultEvent event = new SignInResultEvent();
                    event.setSuccess(false);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void autoLoginResultSuccess(int code, String syncCode, String userInfoEn,
                                                   String fp, String ticketV4, User user) {
                    // Code 0 completes sign-in on the app server and code 1 signs out. Any other
                    // code is dropped with no event, leaving the UI without a result.
                    if (code == 0) {

                        // The order is: persist the ticket, hand the V4 values back to the SDK,
                        // set the common parameter, then call the app server. The server call
                        // relies on the parameter already being present.
                        AccountPrefs.putString(AccountPrefs.KEY_TICKET, ticketV4);

                        UserCenterSDK.getInstance().updateAccountV4(AppContext.getContext(), fp, userInfoEn, ticketV4, syncCode);

                        // 先设置好公共参数中的ticket，再调用服务端接口绑定ticket
                        RequestParams.putCommonParam(AccountPrefs.KEY_TICKET, ticketV4);

                        AccountSession.loginWithTicket(user, ticketV4, true);
                    } else if (1 == code) {
                        AccountManager.this.logout();
                        SignInResultEvent event = new SignInResultEvent();
                        event.setSuccess(false);
                        EventBus.getDefault().post(event);
                    }
                }
            });

            // Same SDK-store keys that hasSession checked, read again here to pass to the SDK's
            // autoLogin.
            String cookie = DataUtil.getSharePreData(AppContext.getContext(), "Cookie");
            String syncCode = DataUtil.getSharePreData(AppContext.getContext(), "syncCodeV4");
            String userInfoEn = DataUtil.getSharePreData(AppContext.getContext(), "fpV4");
            String ticketV4 = DataUtil.getSharePreData(AppContext.getContext(), "ticketV4");
            UserCenterSDK.getInstance().autoLogin(AppContext.getContext(), cookie, syncCode, userInfoEn, ticketV4);
        }
    }

    /**
     * Closes the SDK login page; AccountSession calls this once the app-server login has succeeded
     * or failed.
     */
    public void closeLoginActivity() {
        UserCenterSDK.getInstance().finishLoginActivity();
    }


    /**
     * 获取用户信息，然后通知UI更新用户头像
     */
    public void requestUserInfo() {
        if (!initialized) {
            ensureInit();
        }
        // Only a success with a non-empty avatar has any effect; failures and missing avatars
        // leave prefs unchanged and post nothing.
        UserCenterSDK.getInstance().requestUserInfoV4(new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user) {
                if (null != user && !TextUtils.isEmpty(user.getAvatar())) {
                    // Overwrites the same key that saveUserInfo fills from the app-server profile.
                    AccountPrefs.putString(AccountPrefs.KEY_AVATAR, user.getAvatar());

                    GetAvatarEvent event = new GetAvatarEvent();
                    event.success = true;
                    event.url = user.getAvatar();
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * 注销
     */
    public void cancelAccount() {
        if (AccountPrefs.hasSession()) {
            // Does nothing when hasSession finds no stored session. Completion arrives later
            // through the cancellation callback registered in initSdk.
            UserCenterSDK.getInstance().toCancelAccountActivity();
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Activity activity) {
        if (!initialized) {
            ensureInit();
        }
        UserCenterSDK.getInstance().toBindPhoneActivity(activity);
    }

    /**
     * 修改头像
     */
    public void changeAvatar(Activity activity) {
        if (!initialized) {
            ensureInit();
        }
        UserCenterSDK.getInstance().toChangeAvatar(activity, "");
    }

    /**
     * 修改密码
     *
     */
    public void changePassword() {
        if (!initialized) {
            ensureInit();
        }
        UserCenterSDK.getInstance().toChangePasswordActivity();
    }

    /**
     * 初始化SDK
     */
    public void ensureInit() {
        // Idempotent. Any Throwable from SDK setup is caught and printed so the caller does not
        // crash, and the flag stays false.
        if (initialized) {
            return;
        }
        try {
            initSdk();
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Not called by ensureInit, so profile changes made in SDK screens are only tracked after
     * something calls this.
     */
    public void registerUserInfoCallback() {
        Logger.debug(TAG, "initDelay: ");

        UserCenterSDK.getInstance().setUserInfoChangedCallback(new UserInfoChangedCallback() {
            @Override
            public void onNicknameChanged(String nickname) {

            }

            @Override
            public void onAvatarChanged() {
                // Fetches the profile again; requestUserInfo then posts a GetAvatarEvent when a
                // new avatar URL arrives.
                AccountManager.this.requestUserInfo();
            }

            @Override
            public void onEmailChanged(String email) {

            }

            @Override
            public void onPhoneChanged(String phone) {
                // An empty phone or "0" clears the saved phone instead of storing it.
                AccountPrefs.savePhone(phone);
            }

            @Override
            public void onPasswordChanged() {
                // A password change ends the session through the full logout.
                AccountManager.this.logout();
            }
        });
    }

    /**
     * The first flag is the SDK-side login result and the second the app-server result.
     * AccountSession reports (true, false) after a server failure and (true, true) after success.
     */
    public void reportLoginResult(boolean success, boolean requestServerSuccess) {
        if (!initialized) {
            ensureInit();
        }
        UserCenterSDK.getInstance().onBusinessLoginResult(success, requestServerSuccess);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Local state is cleared and the event posted before the SDK replies, so the UI shows
        // signed-out even if the SDK logout then fails.
        ToastCompat.showShort("已退出登录");
        AccountPrefs.clearAll();
        PassIdHelper.updatePassId("");

        SignOutResultEvent event = new SignOutResultEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        // The ticket common parameter is dropped in both outcomes, so later requests stop carrying
        // it.
        UserCenterSDK.getInstance().loginOut(new UserLoginOutRequestCallBack() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    // The server logout runs only after the SDK confirms logout.
                    UserCenterSDK.getInstance().signOut();
                    AccountSession.logoutServer();
                }

                // 注销登录需要removeTicket
                RequestParams.removeCommonParam(AccountPrefs.KEY_TICKET);
            }

            @Override
            public void onFail(int code, String message) {
                RequestParams.removeCommonParam(AccountPrefs.KEY_TICKET);
                // A failure with an empty message shows no second toast; the one above has already
                // been shown.
                if (!TextUtils.isEmpty(message)) {
                    ToastCompat.showShort(message);
                }
            }
        });

    }

    /**
     * 登录
     */
    public void login() {
        if (!initialized) {
            ensureInit();
        }
        // Uses the application context rather than a caller's activity; the result comes back only
        // through this callback.
        UserCenterSDK.getInstance().toLoginActivity(
                AppContext.getContext(),
                false,
                false,
                new ILoginCallBack() {
                    // Same ordering as autoLogin success, but loginAndNotify also shows toasts and
                    // closes the login page. loginType is not used.
                    @Override
                    public void onLoginSuccessV4(String syncCode, String userInfoEn, String fp, String ticketV4, User user, int loginType) {
                        // 先设置好公共参数中的ticket，再调用服务端接口绑定ticket

                        AccountPrefs.putString(AccountPrefs.KEY_TICKET, ticketV4);

                        UserCenterSDK.getInstance().updateAccountV4(AppContext.getContext(), fp, userInfoEn, ticketV4, syncCode);


                        RequestParams.putCommonParam(AccountPrefs.KEY_TICKET, ticketV4);

                        AccountSession.loginAndNotify(user, ticketV4, true);
                    }

                    // Both link clicks from the login page open the app's own protocol screens.
                    @Override
                    public void onProtocolClick(String title) {

                        // 打开用户协议
                        PermissionUtil.openUserProtocol();
                    }

                    @Override
                    public void onPrivacyClick(String title) {

                        // 打开隐私政策
                        PermissionUtil.openPrivacyPolicy();
                    }

                    // Ignored, so the operator protocol link does nothing.
                    @Override
                    public void onOperatorProtocolClick(String name, String link) {
                    }
                });
    }
}
