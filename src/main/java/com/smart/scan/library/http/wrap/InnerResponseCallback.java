/*
 * Raw transport callback. The implementer receives ownership of the body and must close it.
 */
package com.smart.scan.library.http.wrap;

import com.smart.scan.library.http.ResponseBody;

/**
 * Transport-level result of {@link com.smart.scan.library.http.ProxyClient}, on a worker thread.
 */
public interface InnerResponseCallback {
  void onResponse(ResponseBody body);

  void onFailure(Throwable throwable);
}
