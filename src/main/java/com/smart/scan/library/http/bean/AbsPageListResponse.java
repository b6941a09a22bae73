package com.smart.scan.library.http.bean;

/**
 * A response whose data is one page of a list.
 */
public class AbsPageListResponse<P extends PageListBean<?>> extends Response<P> {
}
