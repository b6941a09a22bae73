/*
 * Declares the scan feature endpoints as an interface, which ScanApiHolder turns into a working
 * instance through ServiceFactory. Every method takes an already serialized JSON string as its
 * body and posts it to a fixed path. Each returns a Call whose Response wraps that endpoint's own
 * data type. ScanRequester builds those strings and enqueues the Calls.
 */
package com.smart.scan.lib.request

import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileScanData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.library.http.Call
import com.smart.scan.library.http.JsonBody
import com.smart.scan.library.http.POST
import com.smart.scan.library.http.POSTJSON
import com.smart.scan.library.http.RequestParamsNoEncrypt
import com.smart.scan.library.http.bean.Response

interface ScanApi {
    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/detectFood")
    fun detectFood(@JsonBody paramsJson: String?): Call<Response<FoodRecognizeData>>

    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/detectFruit")
    fun detectFruit(@JsonBody paramsJson: String?): Call<Response<FruitsRecognizeData>>

    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/detectLogo")
    fun detectLogo(@JsonBody paramsJson: String?): Call<Response<LogoRecognizeData>>

    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/detectScene")
    fun detectScene(@JsonBody paramsJson: String?): Call<Response<SceneRecognizeData>>

    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/fileScan")
    fun fileScan(@JsonBody paramsJson: String?): Call<Response<FileScanData>>

    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/imagePdf")
    fun imageToPdf(@JsonBody paramsJson: String?): Call<Response<FileData>>

    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/recogWord")
    fun recogWord(@JsonBody paramsJson: String?): Call<Response<TextRecognizeData>>

    /**
     * Shares TextRecognizeData with recogWord; the Kotlin name transWord differs from the
     * imageTrans path it posts to.
     */
    @RequestParamsNoEncrypt
    @POSTJSON
    @POST("/app/feature/imageTrans")
    fun transWord(@JsonBody paramsJson: String?): Call<Response<TextRecognizeData>>
}
