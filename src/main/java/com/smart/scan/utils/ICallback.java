/*
 * Generic single-method listener that receives one result value of type T.
 */
package com.smart.scan.utils;

/**
 * Result callback, e.g. of the VIP check.
 */
public interface ICallback<T> {
    void onResult(T result);
}
