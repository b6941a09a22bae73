/*
 * Callback for scans whose result is wrapped in an OutputData, with separate hooks for success,
 * image compression and failure.
 */
package com.smart.scan.lib

import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData

/**
 * 文件说明：处理返回的数据类型为 OutputData<T> 的接口
 */
interface IScanObjectCallback<T : OutputItemData> {
  fun onSuccess(scanType: String, outputData: OutputData<T>?)   //接口调用成功的回调
  fun onCompressSuccess(compressImagePath: String?)    //图片压缩成功的回调
  fun onFail(scanType: String, code: Int, message: String?)  //接口调用失败的回调
}
