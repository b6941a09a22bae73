/*
 * Contract for one HTTP request that yields a T. initialize binds an HttpRequest; execute then
 * runs it synchronously, or enqueue delivers the result to a Callback.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.exception.ConvertException;

import java.io.IOException;
import java.util.Map;

public interface Call<T> {
  T execute() throws IOException, ConvertException;
  /**
   * 异步请求
   */
  void enqueue(@NonNull Callback<T> callback);

  Map<String, String> getParams();

  Call<T> initialize(HttpRequest request);

  String getUrl();
}
