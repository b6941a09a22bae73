/*
 * Paging info as the server sends it. The fields have no setters and are filled by JSON parsing.
 */
package com.smart.scan.library.http.bean;

/**
 * Paging info of a list response: the page returned, the page count and the server's context for
 * the next request.
 */
public class PageBean {

    private int nowPage;
    private int totalPage;
    private String contextData;

    public int getNowPage() {
        return nowPage;
    }

    public String getContextData() {
        return contextData;
    }

    public boolean hasMore() {
        // Strictly less, so on the last page, where nowPage equals totalPage, there is no more.
        // With both missing they are 0 and hasMore is false.
        return nowPage < totalPage;
    }
}
