/*
 * One page of a list. The list may be null when the server omits it.
 */
package com.smart.scan.library.http.bean;

import java.util.List;

/**
 * One page of a list and its paging info.
 */
public class PageListBean<T> {

    private List<T> list;
    private PageBean page;

    public List<T> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }
}
