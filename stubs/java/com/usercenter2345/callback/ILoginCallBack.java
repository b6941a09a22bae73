// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the result of the sign-in page.
package com.usercenter2345.callback;

import com.usercenter2345.library1.model.User;

public interface ILoginCallBack {
    void onLoginSuccessV4(String syncCode, String userInfoEn, String fp, String ticketV4, User user, int loginType);

    void onProtocolClick(String title);

    void onPrivacyClick(String title);

    void onOperatorProtocolClick(String name, String link);
}
