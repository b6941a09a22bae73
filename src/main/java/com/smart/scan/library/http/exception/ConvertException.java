/*
 * Wraps read or parse failures. response stays null until a caller sets it with the body text.
 */
package com.smart.scan.library.http.exception;

/**
 * A response body that could not be read or turned into the result type; keeps the text when read.
 */
public class ConvertException extends Exception {

  private String response;

  public ConvertException(Throwable cause) {
    super(cause);
  }

  public String getResponse() {
    return response;
  }

  public void setResponse(String response) {
    this.response = response;
  }
}
