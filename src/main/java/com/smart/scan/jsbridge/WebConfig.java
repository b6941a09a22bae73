/*
 * Carries the display options for a web page: status bar look, an optional title bar, long-press
 * handling, common URL parameters, an extra request header, a statistics type and a free-form
 * extras string. Every field starts at a default, since JavaScript sends only some keys. Values
 * then come from the JsonObject constructor, which overrides just the keys present, or from
 * chained setters that return this. The object moves between Android components as a Parcelable,
 * so writeToParcel and the Parcel constructor must keep their fields in the same order.
 */
package com.smart.scan.jsbridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.smart.scan.library.annotation.NotProguard;
import com.smart.scan.os.AppContext;

@NotProguard
public class WebConfig implements Parcelable {
    // 状态栏：s
    // JS 不可能每次都传递所有参数, 所以需要指定默认值
    public boolean immersiveStatusBar = true;    // 是否沉浸式状态栏
    public String statusBarColor = "#ffffff";    // 状态栏颜色
    public boolean statusBarFontDark = false;    // 状态栏文字白色还是黑色
    //状态栏：e
    // 标题栏：s
    public boolean showTitleBar = false;         // 是否显示顶部自定义标题栏
    public String title = "";                   // 顶部标题文案
    public boolean autoTitle = false;
    // 标题栏：e
    public boolean forbidSysLongClick = true;   // 禁止页面通过系统长按弹框
    public boolean appendCommonParams = true;    // 是否需要在 h5 地址中追加通用参数
    public String header; // 追加 header 到 http 请求头中
    public String statisticsType; //页面埋点类型
    public String extras;

    public static WebConfig create() {
        return new WebConfig();
    }

    /**
     * A null config counts as immersive, the same as the field default.
     */
    public static boolean isImmersiveStatusBar(WebConfig webConfig) {
        return webConfig == null || webConfig.immersiveStatusBar;
    }

    /**
     * A null config returns true, whereas a freshly created WebConfig holds false for this field.
     */
    public static boolean isStatusBarFontDark(WebConfig webConfig) {
        return webConfig == null || webConfig.statusBarFontDark;
    }

    /**
     * Reads the eleven values in exactly the order writeToParcel writes them, with booleans stored
     * as one byte where any non-zero value is true. Adding a field means inserting it at the same
     * position in both methods.
     */
    protected WebConfig(Parcel in) {
        immersiveStatusBar = in.readByte() != 0;
        statusBarColor = in.readString();
        statusBarFontDark = in.readByte() != 0;
        showTitleBar = in.readByte() != 0;
        title = in.readString();
        autoTitle = in.readByte() != 0;
        forbidSysLongClick = in.readByte() != 0;
        appendCommonParams = in.readByte() != 0;
        header = in.readString();
        statisticsType = in.readString();
        extras = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
        @Override
        public WebConfig createFromParcel(Parcel in) {
            return new WebConfig(in);
        }

        @Override
        public WebConfig[] newArray(int size) {
            return new WebConfig[size];
        }
    };

    /**
     * The string resource is resolved at once through the context from AppContext, so the title
     * holds the text for the locale active when this is called.
     */
    public WebConfig setTitle(int stringResource) {
        this.title = AppContext.getContext().getString(stringResource);
        return this;
    }

    public String getExtras() {
        return extras;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public WebConfig setAppendCommonParams(boolean appendCommonParams) {
        this.appendCommonParams = appendCommonParams;
        return this;
    }

    public WebConfig setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    public WebConfig setExtras(String extras) {
        this.extras = extras;
        return this;
    }

    public WebConfig setForbidSysLongClick(boolean forbidSysLongClick) {
        this.forbidSysLongClick = forbidSysLongClick;
        return this;
    }

    public WebConfig setHeader(String header) {
        this.header = header;
        return this;
    }

    public WebConfig setImmersiveStatusBar(boolean immersiveStatusBar) {
        this.immersiveStatusBar = immersiveStatusBar;
        return this;
    }

    public WebConfig setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public WebConfig setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
        return this;
    }

    public WebConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public WebConfig setStatusBarFontDark(boolean statusBarFontDark) {
        this.statusBarFontDark = statusBarFontDark;
        return this;
    }

    public WebConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Zero because only bytes and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public WebConfig() {
    }

    /**
     * A null object leaves all defaults, and only keys present change a field:
     * {"title":"Help","showTitleBar":true} sets those two and keeps every other default. A key
     * holding JSON null still passes has(), and Gson's getAs methods throw on it, so the exception
     * reaches the caller. A string value such as "true" is parsed for booleans, so any other text
     * gives false.
     */
    public WebConfig(JsonObject params) {
        if (params == null) {
            return;
        }

        if (params.has("immersiveStatusBar")) {
            immersiveStatusBar = params.get("immersiveStatusBar").getAsBoolean();
        }

        if (params.has("statusBarColor")) {
            statusBarColor = params.get("statusBarColor").getAsString();
        }

        if (params.has("statusBarFontDark")) {
            statusBarFontDark = params.get("statusBarFontDark").getAsBoolean();
        }

        if (params.has("showTitleBar")) {
            showTitleBar = params.get("showTitleBar").getAsBoolean();
        }

        if (params.has("title")) {
            title = params.get("title").getAsString();
        }

        if (params.has("autoTitle")) {
            autoTitle = params.get("autoTitle").getAsBoolean();
        }

        if (params.has("forbidSysLongClick")) {
            forbidSysLongClick = params.get("forbidSysLongClick").getAsBoolean();
        }

        if (params.has("appendCommonParams")) {
            appendCommonParams = params.get("appendCommonParams").getAsBoolean();
        }

        if (params.has("header")) {
            header = params.get("header").getAsString();
        }

        if (params.has("statisticsType")) {
            statisticsType = params.get("statisticsType").getAsString();
        }

        if (params.has("extras")) {
            extras = params.get("extras").getAsString();
        }
    }


    @Override
    public String toString() {
        // appendCommonParams is printed under the label addCommonParams.
        return "WebConfig{" +
                "immersiveStatusBar=" + immersiveStatusBar +
                ", statusBarColor=" + statusBarColor +
                ", statusBarFontDark=" + statusBarFontDark +
                ", showTitleBar=" + showTitleBar +
                ", title='" + title + '\'' +
                ", forbidSysLongClick=" + forbidSysLongClick +
                ", addCommonParams=" + appendCommonParams +
                ", header=" + header +
                ", statisticsType=" + statisticsType +
                ", extras=" + extras +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout that the Parcel constructor reads back. Null
        // strings are written and read back as null.
        dest.writeByte((byte) (immersiveStatusBar ? 1 : 0));
        dest.writeString(statusBarColor);
        dest.writeByte((byte) (statusBarFontDark ? 1 : 0));
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeString(title);
        dest.writeByte((byte) (autoTitle ? 1 : 0));
        dest.writeByte((byte) (forbidSysLongClick ? 1 : 0));
        dest.writeByte((byte) (appendCommonParams ? 1 : 0));
        dest.writeString(header);
        dest.writeString(statisticsType);
        dest.writeString(extras);
    }
}
