/*
 * Display contract for the user page, through which callers push user info, a default or URL
 * avatar, a nickname, and whether the settings and feedback entries show.
 */
package com.smart.scan.homepage.user.ui;

import androidx.annotation.DrawableRes;

public interface IUserView {

    /**
     * 展示用户信息
     */
    void showUserInfo(@DrawableRes int infoIcon, String infoText, @DrawableRes int buttonIcon);

    /**
     * 展示默认头像
     */
    void showDefaultPhoto();

    /**
     * 展示用户头像
     */
    void showUserPhoto(String url);

    /**
     * 展示昵称
     */
    void showUserName(String nickName);

    /**
     * 展示设置项
     */
    void showSettingItem(boolean show);

    /**
     * 展示反馈项
     */
    void showFeedbackItem(boolean show);

}
