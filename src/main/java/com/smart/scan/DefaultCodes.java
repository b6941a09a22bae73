/*
 * Holds a single shared constant, DEFAULT_CODE, whose value is zero.
 */
package com.smart.scan;

public class DefaultCodes {

  public static final int DEFAULT_CODE = 0;
}
