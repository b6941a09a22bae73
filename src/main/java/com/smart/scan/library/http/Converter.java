package com.smart.scan.library.http;

import com.smart.scan.library.http.exception.ConvertException;

import java.lang.reflect.Type;

/**
 * Turns a raw response body into the call's result type.
 */
public interface Converter {
  <T> T convert(ResponseBody data, Type type) throws ConvertException;
}
