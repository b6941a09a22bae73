/*
 * Paged request built on ProxyCall. Each parsed response records its page info (current page
 * number, context token and more-flag), and the next request sends page = current + 1 together
 * with that token. next and nextEnqueue advance from the last parsed page, while seek sets an
 * explicit page and token. nextEnqueue reuses the callback saved by the most recent enqueue, so
 * enqueue or the callback form of seek must run first. Page state is plain instance state shared
 * by all these calls, without synchronization.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.bean.AbsPageListResponse;
import com.smart.scan.library.http.bean.PageBean;
import com.smart.scan.library.http.bean.PageListBean;
import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

/**
 * @param <P> 分页列表数据类型
 */
public class AbsPageCall<P extends PageListBean<?>> extends ProxyCall<AbsPageListResponse<P>> implements IPageCall<AbsPageListResponse<P>> {
  /**
   * This is the page sent with the next request. Zero or less means no paging params are added.
   */
  private int                                         pendingPageNumber;
  private String                                      contextData;
  private Callback<AbsPageListResponse<P>>            callback;
  private PageBean                                    pageBean;
  /**
   * Holds nowPage from the last parsed page info and stays 0 until one arrives.
   */
  private int                                         currentPageNumber;

  /**
   * For example, after a response with nowPage 3 the next request asks for page 4. Before any
   * response it asks for page 1.
   */
  private void advancePage() {
    pendingPageNumber = currentPageNumber + 1;
  }
  private void setPendingPage(int pageNumber) {
    this.pendingPageNumber = pageNumber;
  }

  @Override
  protected void addParams(Map<String, String> paramMap) {
    super.addParams(paramMap);
    // A plain first execute or enqueue leaves pending at 0, so it sends neither page nor
    // contextData. contextData may still be null here and is put as it is.
    if (pendingPageNumber > 0) {
      paramMap.put("page", "" + pendingPageNumber);
      paramMap.put("contextData", contextData);
    }
  }

  @Override
  public int currentPage() {
    // Reports 1 while no response has set the current page.
    return Math.max(currentPageNumber, 1);

  }

  @Override
  public void enqueue(@NonNull Callback<AbsPageListResponse<P>> callback) {
    // The callback is saved so nextEnqueue can reuse it. next(callback) calls super.enqueue
    // directly, so it does not replace the saved callback.
    this.callback = callback;
    super.enqueue(callback);
  }

  @Override
  protected AbsPageListResponse<P> parseResponse(ResponseBody response) throws ConvertException {
    AbsPageListResponse<P> baseResponse = super.parseResponse(response);
    P data = baseResponse.getData();
    // A response without data or page info leaves the earlier state untouched. If the current page
    // is 3, the next call asks for page 4 again.
    if (data != null) {
      PageBean pageBean = data.getPage();
      if (pageBean != null) {
        this.pageBean = pageBean;
        currentPageNumber = pageBean.getNowPage();
        contextData = pageBean.getContextData();
      }
    }
    return baseResponse;
  }

  public boolean hasMorePages() {
    // Returns false until a response carrying page info has been parsed.
    return pageBean!=null&&pageBean.hasMore();
  }

  @Override
  public AbsPageListResponse<P> next() throws IOException, ConvertException {
    advancePage();
    return super.execute();
  }

  @Override
  public AbsPageListResponse<P> seek(int pageNumber, String contextData) throws IOException, ConvertException {
    setPendingPage(pageNumber);
    setContextData(contextData);
    return execute();
  }

  @Override
  public void nextEnqueue() {
    if (callback != null) {
      next(callback);
    }
  }

  public void setContextData(String contextData) {
    this.contextData = contextData;
  }

  @Override
  public int pendingPage() {
    return Math.max(pendingPageNumber, 1);
  }

  @Override
  public void next(Callback<AbsPageListResponse<P>> callback) {
    advancePage();
    super.enqueue(callback);
  }

  @Override
  public void seek(int pageNumber, String contextData, Callback<AbsPageListResponse<P>> callback) {
    setPendingPage(pageNumber);
    setContextData(contextData);
    // Goes through this class's enqueue, so this callback becomes the one nextEnqueue reuses.
    enqueue(callback);
  }
}
