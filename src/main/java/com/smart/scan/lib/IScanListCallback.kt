/*
 * Callback for scans whose result is a list of items, with separate hooks for success, image
 * compression and failure.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputItemData

/**
 * 文件说明：处理返回的数据类型为 List<T> 的接口
 */
interface IScanListCallback<T : OutputItemData> {
  fun onSuccess(scanType: String, itemList: List<T>?)  //接口调用成功的回调
  fun onCompressSuccess(compressImagePath: String?)   //图片压缩成功的回调
  fun onFail(scanType: String, code: Int, message: String?)  //接口调用失败的回调
}
