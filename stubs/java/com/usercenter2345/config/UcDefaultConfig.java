// Stand-in for the user-centre sign-in SDK (com.usercenter2345, which can't be had here): the settings the app hands
// to init; the stand-in keeps them.
package com.usercenter2345.config;

import java.util.List;

public class UcDefaultConfig {
    String mid;
    String aes;
    String aesIv;
    String key;
    String phone;
    String syncCode;
    String fp;
    String ticket;
    UiOption uiOption;
    String appChannel;
    boolean logEnable;
    boolean fastVerifyEnable;
    boolean needRequestPermission;
    List<String> loginTypes;
    String weChatId;
    boolean autoRequest;

    public UcDefaultConfig setUserCenterInfo(String mid, String aes, String aesIv, String key) {
        this.mid = mid;
        this.aes = aes;
        this.aesIv = aesIv;
        this.key = key;
        return this;
    }

    public UcDefaultConfig setUserInfoV4(String phone, String syncCode, String fp, String ticket) {
        this.phone = phone;
        this.syncCode = syncCode;
        this.fp = fp;
        this.ticket = ticket;
        return this;
    }

    public UcDefaultConfig setUiOptions(UiOption uiOption) {
        this.uiOption = uiOption;
        return this;
    }

    public UcDefaultConfig setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public UcDefaultConfig setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public UcDefaultConfig setFastVerifyEnable(boolean fastVerifyEnable) {
        this.fastVerifyEnable = fastVerifyEnable;
        return this;
    }

    public UcDefaultConfig setNeedRequestPermission(boolean needRequestPermission) {
        this.needRequestPermission = needRequestPermission;
        return this;
    }

    public UcDefaultConfig setLoginType(List<String> loginTypes) {
        this.loginTypes = loginTypes;
        return this;
    }

    public UcDefaultConfig setWeChatId(String weChatId) {
        this.weChatId = weChatId;
        return this;
    }

    public UcDefaultConfig setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
        return this;
    }

    public static class UiOption {
        int buttonTextColor;
        boolean needLoginBackIcon;
        boolean titleAlignLeft;

        public UiOption setButtonTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public UiOption setNeedLoginBackIcon(boolean need) {
            this.needLoginBackIcon = need;
            return this;
        }

        public UiOption setTitleAlignLeft(boolean alignLeft) {
            this.titleAlignLeft = alignLeft;
            return this;
        }
    }
}
