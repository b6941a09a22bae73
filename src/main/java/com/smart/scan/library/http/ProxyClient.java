/*
 * Transport that runs an HttpRequest either blocking, returning a ResponseBody or throwing
 * IOException, or asynchronously through an InnerResponseCallback.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.wrap.InnerResponseCallback;

import java.io.IOException;

public interface ProxyClient {

  ResponseBody execute(@NonNull HttpRequest request) throws IOException;

  void execute(@NonNull HttpRequest request, @NonNull InnerResponseCallback callback);

}
