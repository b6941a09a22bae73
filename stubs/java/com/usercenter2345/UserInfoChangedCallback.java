// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): changes the user makes in the user centre.
package com.usercenter2345;

public interface UserInfoChangedCallback {
    void onNicknameChanged(String nickname);

    void onAvatarChanged();

    void onEmailChanged(String email);

    void onPhoneChanged(String phone);

    void onPasswordChanged();
}
