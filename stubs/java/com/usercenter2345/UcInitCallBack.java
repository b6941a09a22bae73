// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the init result callback.
package com.usercenter2345;

public interface UcInitCallBack {
    void initResult(int code, String message);

    void permissionRefused();
}
