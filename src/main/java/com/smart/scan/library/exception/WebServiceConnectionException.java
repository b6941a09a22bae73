package com.smart.scan.library.exception;

/**
 * The server answered, but not with a usable result (a failure code or missing data).
 */
public class WebServiceConnectionException extends Exception {
}
