/*
 * A Feature subclass that holds one banner's picture source. BannerImageUtils reads the URL or the
 * resource id, depending on which image list the banner view needs. The setters do no checks, and
 * an unset resId stays 0.
 */
package com.smart.scan.homepage.home.bean;

import com.smart.scan.library.annotation.NotProguard;

/**
 * Home banner: an entry with an image, by URL or by bundled resource.
 */
@NotProguard
public class BannersInfoEntity extends Feature {
    /** 图片地址 */
    private String image;
    /** 图片资源ID */
    private int resId;

    public String getImage() {
        return image;
    }

    public int getResId() {
        return resId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
