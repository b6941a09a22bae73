/*
 * Receives a request's outcome: data on success, or code and message.
 */
package com.smart.scan.library.http

interface RequestCallback<T> {
    fun onSuccess(data: T?)
    fun onFail(code: Int, errMsg: String? = "failed")
    fun onCompleted() {}
}
