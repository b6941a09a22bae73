/*
 * Plain data holder for one guide page: a title, a description and a drawable resource id. They
 * are set through setters and read by the pager adapter.
 */
package com.smart.scan.homepage.flash.model;

public class GuideItem {
    private String title;
    private String description;
    private int imageRes;

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
