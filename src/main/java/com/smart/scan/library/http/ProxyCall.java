/*
 * Generic Call bound to one HttpRequest by initialize, which must run before any other method
 * because request starts null. Both execute and enqueue first reset the params and let addParams
 * append to them. They then send through ClientHolder's client and convert with the request's own
 * converter and return type. The blocking path closes the body in finally. The async path also
 * closes the body before it posts the result or the failure to the main thread.
 */
package com.smart.scan.library.http;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.exception.ConvertException;
import com.smart.scan.library.http.wrap.InnerResponseCallback;
import com.smart.scan.library.thread.TaskExecutor;

import java.io.IOException;
import java.util.Map;

/**
 * The call an API method returns: sends its request through ClientHolder's client and converts
 * the body. enqueue reports on the main thread.
 */
public class ProxyCall<T> implements Call<T> {

  private HttpRequest request;

  @Override
  public Call<T> initialize(HttpRequest request) {
    this.request = request;
    return this;
  }

  /**
   * Lets subclasses add parameters before each send; the request starts from its own each time.
   */
  protected void addParams(Map<String, String> paramMap) {
  }

  private void prepare() {
    request.restoreParams();
    addParams(request.getParams());
  }

  protected T parseResponse(ResponseBody response) throws ConvertException {
    return request.getConverter().convert(response, request.getReturnType());
  }

  @Override
  public T execute() throws IOException, ConvertException {
    prepare();
    ResponseBody body = ClientHolder.getClient().execute(request);
    try {
      return parseResponse(body);
    } finally {
      body.close();
    }
  }

  @Override
  public void enqueue(@NonNull final Callback<T> callback) {
    prepare();
    ClientHolder.getClient().execute(request, new InnerResponseCallback() {
      @Override
      public void onResponse(ResponseBody body) {
        // Final so the Runnable below can capture it after the try has assigned it.
        final T result;
        try {
          // A converter error goes to onFailure, so the caller gets one failure and no response.
          // The finally block still closes the body before the return completes.
          result = parseResponse(body);
        } catch (Throwable e) {
          onFailure(e);
          return;
        } finally {
          body.close();
        }
        TaskExecutor.runOnMain(new Runnable() {
          @Override
          public void run() {
            callback.onResponse(ProxyCall.this, result);
          }
        });
      }

      @Override
      public void onFailure(final Throwable throwable) {
        TaskExecutor.runOnMain(new Runnable() {
          @Override
          public void run() {
            callback.onFailure(ProxyCall.this, throwable);
          }
        });
      }
    });
  }

  @Override
  public Map<String, String> getParams() {
    return request.getParams();
  }

  @Override
  public String getUrl() {
    return request.buildDefaultUrl();
  }
}
