/*
 * Holds one configurable entry's action, link, type and style, and decides whether its action can
 * be carried out.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

@NotProguard
public class AdEntity implements Entity {
    /**
     * 打开网址
     */
    public static final int ACTION_URL = 1;

    public static final int ACTION_DP = 2;

    public static final int UI_TYPE_TWO_GRID = 0;

    public static final int UI_TYPE_BIG_TOP = 1;

    /** 广告行为 */
    private int action;
    /** 广告链接地址/包名 */
    private String link;
    /** 类型 */
    private String type;
    /** 样式，0表示2图，1表示大图+底部标题 */
    private int style;
    public int getAction() {
        return action;
    }

    public String getLink() {
        return link;
    }

    public int getStyle() {
        return style;
    }
    public String getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean valid() {
        // ACTION_URL is accepted even with an empty link, ACTION_DP needs a non-empty link, and
        // any other action value is invalid. For example, action 2 with link "" gives false, and
        // action 1 with a null link gives true.
        return (action == ACTION_URL) || (action == ACTION_DP && !TextUtils.isEmpty(link));
    }
}
