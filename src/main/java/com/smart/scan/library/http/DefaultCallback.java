/*
 * Callback base that only requires onResponse. Its onFailure is empty, so failures are silently
 * ignored.
 */
package com.smart.scan.library.http;

/**
 * 失败时默认不处理的回调
 */
public abstract class DefaultCallback<T> implements Callback<T> {
  @Override
  public abstract void onResponse(Call<T> call, T response);

  @Override
  public void onFailure(Call<T> call, Throwable throwable) {

  }

}
