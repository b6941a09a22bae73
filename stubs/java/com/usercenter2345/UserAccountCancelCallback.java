// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): called when the account is cancelled.
package com.usercenter2345;

public interface UserAccountCancelCallback {
    void onAccountCancel();
}
