/*
 * Generic response envelope filled by JSON parsing. data stays null when absent, as on a failure
 * code.
 */
package com.smart.scan.library.http.bean;

/**
 * The API's answer: {"code": ..., "message": ..., "data": ...}; code 200 is success.
 */
public class Response<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
