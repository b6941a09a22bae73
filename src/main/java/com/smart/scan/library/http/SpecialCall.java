/*
 * Paged request for SpecialResponse, using the same mechanism as AbsPageCall. parseResponse
 * records the current page and context token from the data's PageBean, and the next request asks
 * for current + 1 with that token. It keeps no page bean, so it has no more-pages check, and it
 * implements no paging interface. nextEnqueue reuses the callback saved by enqueue or seek.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.bean.PageBean;
import com.smart.scan.library.http.bean.SpecialBean;
import com.smart.scan.library.http.bean.SpecialResponse;
import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

// 返回 SpecialResponse 结构的分页请求
public class SpecialCall<T, B, TO> extends ProxyCall<SpecialResponse<T, B, TO>> {

  /**
   * Zero or less means addParams sends no page or contextData.
   */
  private int                                       pendingPageNumber;
  private String                                    contextData;
  private Callback<SpecialResponse<T, B, TO>>       callback;
  private int                                       currentPageNumber;

  private void advancePage() {
    pendingPageNumber = currentPageNumber + 1;
  }

  private void setPendingPage(int pageNumber) {
    this.pendingPageNumber = pageNumber;
  }

  @Override
  protected void addParams(Map<String, String> paramMap) {
    super.addParams(paramMap);
    if (pendingPageNumber > 0) {
      paramMap.put("page", "" + pendingPageNumber);
      paramMap.put("contextData", contextData);
    }
  }

  public int currentPage() {
    return Math.max(currentPageNumber, 1);
  }

  @Override
  public void enqueue(@NonNull Callback<SpecialResponse<T, B, TO>> callback) {
    this.callback = callback;
    super.enqueue(callback);
  }

  @Override
  protected SpecialResponse<T, B, TO> parseResponse(ResponseBody response) throws ConvertException {
    SpecialResponse<T, B, TO> baseResponse = super.parseResponse(response);
    SpecialBean<T, B, TO> data = baseResponse.getData();
    if (data != null) {
      PageBean pageBean = data.getPage();
      if (pageBean != null) {
        // These fields change only when both data and its page are present. Otherwise the previous
        // page state carries over to the next advance.
        this.currentPageNumber=pageBean.getNowPage();
        contextData= pageBean.getContextData();
      }
    }
    return baseResponse;
  }

  /**
   * For example, after nowPage 2 this requests page 3. Before any parsed page it requests page 1.
   */
  public SpecialResponse<T, B, TO> nextExecute() throws IOException, ConvertException {
    advancePage();
    return super.execute();
  }

  /**
   * The response that execute returns is discarded.
   */
  public void seekExecute(int pageNumber, String contextData) throws IOException, ConvertException {
    setPendingPage(pageNumber);
    setContextData(contextData);
    execute();
  }

  public void setContextData(String contextData) {
    this.contextData = contextData;
  }

  /**
   * Enqueues through super, so the callback saved for nextEnqueue stays the same.
   */
  public void next(Callback<SpecialResponse<T, B, TO>> callback){
    advancePage();
    super.enqueue(callback);
  }

  /**
   * Does nothing until enqueue or seek has saved a callback.
   */
  public void nextEnqueue() {
    if (callback != null) {
      next(callback);
    }
  }

  /**
   * Never reports less than 1, even while pending is 0.
   */
  public int pendingPage() {
    return Math.max(pendingPageNumber, 1);
  }

  /**
   * Uses this class's enqueue, so the given callback is saved for later nextEnqueue calls.
   */
  public void seek(int pageNumber, String contextData, Callback<SpecialResponse<T, B, TO>> callback) {
    setPendingPage(pageNumber);
    setContextData(contextData);
    enqueue(callback);
  }
}
