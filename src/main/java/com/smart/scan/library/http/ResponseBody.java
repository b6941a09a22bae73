/*
 * Response readable as one string or as a byte stream, with its headers and a close call to
 * release it.
 */
package com.smart.scan.library.http;

import com.smart.scan.library.http.wrap.ResponseHeaders;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody {
  String string() throws IOException;

  void close();

  InputStream byteStream();

  ResponseHeaders headers();
}
