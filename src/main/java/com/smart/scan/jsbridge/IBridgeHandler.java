/*
 * Declares the native calls a bridge page can make. Every method receives the raw data string sent
 * by the page and a CallBackFunction used to answer it, so the page can look up app, device, login
 * and user state, store and read values, and open, close or navigate windows. It also covers
 * statistics, string encryption and decryption, and the refresh and back behaviour of the hosting
 * page.
 */
package com.smart.scan.jsbridge;

import com.github.lzyzsd.jsbridge2.CallBackFunction;

/**
 * Implementations get the page's payload unparsed; any reply goes back through the supplied
 * function, and the data string may be empty or malformed.
 */
public interface IBridgeHandler {
    //客户端返回应用信息
    void jsxGetAppInfo(final String data, CallBackFunction function);

    //客户端返回设备信息
    void jsxGetDeviceData(final String data, CallBackFunction function);

    //客户端判断端能力是否支持
    void jsxCanIUse(final String data, CallBackFunction function);

    //客户端存储数据
    void jsxSaveData(final String data, CallBackFunction function);

    //客户端返回存储数据
    void jsxGetData(final String data, CallBackFunction function);

    void jsxOpenRNActivity(final String data, CallBackFunction function);

    void jsxStartCommonWebActivity(final String data, CallBackFunction function);

    //关闭webView
    void jsxCloseWindow(final String data, CallBackFunction function);

    //关闭并打开新窗口
    void jsxCloseAndNewWindow(final String data, CallBackFunction function);

    //返回上一层
    void jsxGoBack(final String data, CallBackFunction function);

    //深度链接
    void jsxOpenDeepLink(final String data, CallBackFunction function);

    void jsxStartApp(final String data, CallBackFunction function);

    void jsxGoRouter(final String data, CallBackFunction function);

    //前往登录
    void jsxGoToLogin(final String data, CallBackFunction function);

    //是否拦截返回
    void jsxOnNeedInterceptBack(final String data, CallBackFunction function);

    //页面状态
    void jsxIsVisible(final String data, CallBackFunction function);

    void jsxStatistics(final String data, CallBackFunction function);

    void jsxStatisticsPropEvent(final String data, CallBackFunction function);

    //加密字符串
    void jsxEncryptString(final String data, CallBackFunction function);

    //解密字符串
    void jsxDecryptString(final String data, CallBackFunction function);

    void jsxNotifyPaySuccess(final String data, CallBackFunction function);

    //查询App是否安装
    void jsxQueryApp(final String data, CallBackFunction function);

    void jsxForceLoad(final String data, CallBackFunction function);

    //通知Web端当前登录状态
    void jsxGetLoginState(final String data, CallBackFunction function);

    //通知web端当前用户信息
    void jsxGetUserInfo(final String data, CallBackFunction function);

    //设置下拉刷新
    void jsxSetEnableRefresh(final String data, CallBackFunction function);
}
