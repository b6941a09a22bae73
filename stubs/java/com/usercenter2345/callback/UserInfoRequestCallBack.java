// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the signed-in user, or why there is none.
package com.usercenter2345.callback;

import com.usercenter2345.library1.model.User;

public interface UserInfoRequestCallBack {
    void onSuccess(User user);

    void onFail(int code, String message);
}
