// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the result of an automatic sign-in.
package com.usercenter2345;

import com.usercenter2345.library1.model.User;

public interface AutoLoginCallback {
    void autoLoginFailResult(int code, String message);

    void autoLoginResultSuccess(int code, String syncCode, String userInfoEn, String fp, String ticketV4, User user);
}
