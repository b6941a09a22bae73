// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the result of signing out.
package com.usercenter2345.callback;

public interface UserLoginOutRequestCallBack {
    void onResult(boolean success);

    void onFail(int code, String message);
}
