/*
 * Only the paging info is typed here; subclasses add content fields for T, B and TO.
 */
package com.smart.scan.library.http.bean;

/**
 * Data of a SpecialCall page; T, B and TO are the kinds of content a subclass adds. Only the
 * paging info is read here.
 */
public class SpecialBean<T, B, TO> {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }
}
