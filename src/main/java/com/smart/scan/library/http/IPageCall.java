/*
 * Contract for walking a paged list. Each step has a blocking form that throws IOException or
 * ConvertException and a callback form. seek also takes the contextData that PageBean carries from
 * the server.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;

/**
 * A call that walks a paged list: next page, or a given page with its context data.
 */
public interface IPageCall<T> {
  int currentPage();

  int pendingPage();

  T next() throws IOException, ConvertException;

  void next(Callback<T> callback);

  void nextEnqueue();

  T seek(int pageNumber, String contextData) throws IOException, ConvertException;

  void seek(int pageNumber, String contextData, Callback<T> callback);
}
