// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): called when the stored sign-in is no longer valid.
package com.usercenter2345.callback;

public interface ILoginStatusFailureCallBack {
    void onStatusFailure(int code, String message);
}
