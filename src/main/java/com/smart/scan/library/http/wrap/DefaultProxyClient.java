/*
 * OkHttp-backed ProxyClient that turns an HttpRequest into an OkHttp Request and wraps the
 * Response as a ResponseBody. The blocking and async paths share toOkRequest, so the URL, header
 * and body rules are the same for both. The async path reports request-building errors through the
 * callback instead of throwing them. Body hands the OkHttp Response to the caller, who must close
 * it.
 */
package com.smart.scan.library.http.wrap;

import androidx.annotation.NonNull;

import com.smart.scan.library.http.HttpRequest;
import com.smart.scan.library.http.ProxyClient;
import com.smart.scan.library.http.ResponseBody;
import com.smart.scan.library.log.Logger;
import com.smart.scan.library.util.ChannelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The OkHttp transport. The client keeps OkHttp's defaults, so the JVM's proxy settings apply.
 */
public class DefaultProxyClient implements ProxyClient {

  private static final String TAG = "DefaultProxyClient";
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  private final OkHttpClient client;
  private final boolean debug;

  public DefaultProxyClient(boolean debug) {
    this.debug = debug;
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // The timeout is in milliseconds and applies to connect, read and write alike. Zero or a
    // negative value keeps OkHttp's own defaults.
    int timeout = ChannelUtil.getTimeout();
    if (timeout > 0) {
      builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
              .readTimeout(timeout, TimeUnit.MILLISECONDS)
              .writeTimeout(timeout, TimeUnit.MILLISECONDS);
    }
    client = builder.build();
  }

  @Override
  public ResponseBody execute(@NonNull HttpRequest request) throws IOException {
    // OkHttp does not fail on HTTP error codes. A 4xx or 5xx still comes back as a Body, and the
    // status is not checked here.
    return new Body(client.newCall(toOkRequest(request)).execute());
  }

  @Override
  public void execute(@NonNull HttpRequest request, @NonNull final InnerResponseCallback callback) {
    Request okRequest;
    try {
      okRequest = toOkRequest(request);
    } catch (IOException e) {
      // A bad URL or header never reaches OkHttp. The failure is delivered at once on the calling
      // thread, not on a worker thread.
      callback.onFailure(e);
      return;
    }
    client.newCall(okRequest).enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(okhttp3.Call call, IOException e) {
        callback.onFailure(e);
      }

      @Override
      public void onResponse(okhttp3.Call call, Response response) {
        // The callback now owns the response and must close it, as ProxyCall does.
        callback.onResponse(new Body(response));
      }
    });
  }

  /**
   * GET sends the parameters in the query; POST sends the JSON body, else the parameters as a form.
   */
  private Request toOkRequest(HttpRequest request) throws IOException {
    String url = request.buildDefaultUrl();
    // HttpUrl.parse returns null for anything it cannot parse, such as a relative path. Null and
    // unparseable URLs both become an IOException.
    HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
    if (httpUrl == null) {
      throw new IOException("bad url: " + url);
    }
    Request.Builder builder = new Request.Builder().tag(request.getTag());
    // Request.Builder.header throws IllegalArgumentException for illegal characters in a name or
    // value. Wrapping that as an IOException lets callers treat it like a transport failure. A
    // repeated name replaces the earlier value.
    try {
      for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
        if (header.getKey() != null && header.getValue() != null) {
          builder.header(header.getKey(), header.getValue());
        }
      }
    } catch (IllegalArgumentException e) {
      throw new IOException(e);
    }
    if ("POST".equals(request.getMethod())) {
      RequestBody body;
      // A JSON body takes precedence: when one is set, a POST sends none of the params.
      if (request.getJsonBody() != null) {
        body = RequestBody.create(JSON, request.getJsonBody());
      } else {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
          // Null-valued params are left out rather than sent empty, here and in the query branch
          // below.
          if (param.getValue() != null) {
            form.add(param.getKey(), param.getValue());
          }
        }
        body = form.build();
      }
      builder.url(httpUrl).post(body);
    } else {
      HttpUrl.Builder query = httpUrl.newBuilder();
      for (Map.Entry<String, String> param : request.getParams().entrySet()) {
        if (param.getValue() != null) {
          query.addQueryParameter(param.getKey(), param.getValue());
        }
      }
      builder.url(query.build()).get();
    }
    if (debug) {
      // Logs the base URL, before the query params are added.
      Logger.d(TAG, request.getMethod() + " " + url);
    }
    return builder.build();
  }

  private static class Body implements ResponseBody {
    private final Response response;

    Body(Response response) {
      this.response = response;
    }

    @Override
    public String string() throws IOException {
      // OkHttp lets a response body be consumed only once, so string and byteStream cannot both be
      // used on one response.
      return response.body().string();
    }

    @Override
    public void close() {
      response.close();
    }

    @Override
    public InputStream byteStream() {
      return response.body().byteStream();
    }

    @Override
    public ResponseHeaders headers() {
      // Copies the headers into a name-to-values map that ResponseHeaders searches.
      return new ResponseHeaders(response.headers().toMultimap());
    }
  }
}
