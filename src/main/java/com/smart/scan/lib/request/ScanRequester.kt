/*
 * Sends scan feature requests and turns their replies into RequestCallback events. Each public
 * method puts the base64 image under the key image in a new ArrayMap, merging in caller entries
 * for file scan and translation. It converts the map to JSON through RequestParams.toJson and
 * enqueues the matching ScanApi call with a private adapter class. The Observable around each call
 * emits nothing; it only moves JSON building and enqueueing onto an io thread, so the Call's
 * enqueue decides which thread runs the RequestCallback methods. Each adapter method calls
 * onSuccess or onFail once, then onCompleted.
 */
package com.smart.scan.lib.request

import android.content.Context
import androidx.collection.ArrayMap
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileScanData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.library.http.Call
import com.smart.scan.library.http.Callback
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.http.RequestParams
import com.smart.scan.library.http.bean.Response
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no state of its own; every call builds its own map and adapter, and all calls share the
 * single ScanApiHolder.api.
 */
object ScanRequester {

    /**
     * Returns at once. The result arrives later through callback, as onSuccess with the
     * FoodRecognizeData or onFail with a code and message, followed by onCompleted.
     */
    fun recognizeFood(context: Context, imgBase64: String, callback: RequestCallback<FoodRecognizeData>) {
        // A new map per call keeps concurrent requests from sharing or overwriting each other's
        // parameters.
        val params: MutableMap<String, String> = ArrayMap()
        params["image"] = imgBase64
        // The body runs when subscribe() is called below, on an io thread because of subscribeOn.
        // It emits no items, so the RequestCallback is driven by the Call, not by this Observable.
        Observable.create<Any> {
            // Building the JSON inside the body keeps serialization of a possibly large base64
            // string off the calling thread.
            ScanApiHolder.api.detectFood(RequestParams.toJson(context, params, false))
                .enqueue(FoodCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Same flow as recognizeFood, against detectFruit, with results mapped by FruitsCallback.
     */
    fun recognizeFruits(context: Context, imgBase64: String, callback: RequestCallback<FruitsRecognizeData>) {
        val params: MutableMap<String, String> = ArrayMap()
        params["image"] = imgBase64
        Observable.create<Any> {
            ScanApiHolder.api.detectFruit(RequestParams.toJson(context, params, false))
                .enqueue(FruitsCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Same flow against detectLogo; LogoCallback delivers LogoRecognizeData or a failure.
     */
    fun recognizeLogo(context: Context, imgBase64: String, callback: RequestCallback<LogoRecognizeData>) {
        val params: MutableMap<String, String> = ArrayMap()
        params["image"] = imgBase64
        Observable.create<Any> {
            ScanApiHolder.api.detectLogo(RequestParams.toJson(context, params, false))
                .enqueue(LogoCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Same flow against detectScene; SceneCallback delivers SceneRecognizeData or a failure.
     */
    fun recognizeScene(context: Context, imgBase64: String, callback: RequestCallback<SceneRecognizeData>) {
        val params: MutableMap<String, String> = ArrayMap()
        params["image"] = imgBase64
        Observable.create<Any> {
            ScanApiHolder.api.detectScene(RequestParams.toJson(context, params, false))
                .enqueue(SceneCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Works like the single-image methods, but the request body also carries every entry of
     * params, for the fileScan endpoint.
     */
    fun recognizeFileScan(
        context: Context,
        imgBase64: String,
        params: MutableMap<String, String>,
        callback: RequestCallback<FileScanData>
    ) {
        // Copying into a new map leaves the caller's params untouched, so the caller can reuse
        // that map across calls.
        val data: MutableMap<String, String> = ArrayMap()
        data["image"] = imgBase64
        // Entries from params are put after image, so a caller key of image replaces it: image=A
        // plus params {image=B, mode=x} sends image=B and mode=x.
        data.putAll(params)
        Observable.create<Any> {
            ScanApiHolder.api.fileScan(RequestParams.toJson(context, data, false))
                .enqueue(FileScanCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Sends one image to the imagePdf endpoint; FileToPdfCallback delivers the FileData reply.
     */
    fun imageToPdf(context: Context, imgBase64: String, callback: RequestCallback<FileData>) {
        val params: MutableMap<String, String> = ArrayMap()
        params["image"] = imgBase64
        Observable.create<Any> {
            ScanApiHolder.api.imageToPdf(
                RequestParams.toJson(context, params, false)
            ).enqueue(FileToPdfCallback(callback))
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Uses the recogWord endpoint; TextCallback delivers the TextRecognizeData.
     */
    fun recognizeText(context: Context, imgBase64: String, callback: RequestCallback<TextRecognizeData>) {
        val params: MutableMap<String, String> = ArrayMap()
        params["image"] = imgBase64
        Observable.create<Any> {
            ScanApiHolder.api.recogWord(RequestParams.toJson(context, params, false))
                .enqueue(TextCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Builds its body like recognizeFileScan, with image first and then params, and sends it to
     * the imageTrans endpoint. The reply has the same TextRecognizeData type as recognizeText.
     */
    fun translateText(
        context: Context, imgBase64: String,
        params: MutableMap<String, String>,
        callback: RequestCallback<TextRecognizeData>
    ) {
        val data: MutableMap<String, String> = ArrayMap()
        data["image"] = imgBase64
        // As in recognizeFileScan, a params entry with the key image overrides imgBase64.
        data.putAll(params)
        Observable.create<Any> {
            ScanApiHolder.api.transWord(RequestParams.toJson(context, data, false))
                .enqueue(TransCallback(callback))
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Adapts the library Callback to RequestCallback: a reply with non-null data counts as a
     * success, and anything else is a failure with a numeric code.
     */
    private class FoodCallback(private val callback: RequestCallback<FoodRecognizeData>) :
        Callback<Response<FoodRecognizeData>> {
        override fun onResponse(
            requestCall: Call<Response<FoodRecognizeData>>?,
            response: Response<FoodRecognizeData>?
        ) {
            // Success is decided by data alone, not by code: a reply with code 3 and non-null data
            // still goes to onSuccess.
            val recognizeData = response?.data
            if (recognizeData != null) {
                callback.onSuccess(recognizeData)
                // onCompleted comes after onSuccess, so a caller sees the result before the
                // completion signal.
                callback.onCompleted()
            } else {
                // A null response gives onFail(-1, null); a response with code 3, message m and no
                // data gives onFail(3, m).
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        /**
         * Called when the request fails without a reply. The code is -1, the same value a null
         * response gets, so the code alone cannot tell the two cases apart.
         */
        override fun onFailure(requestCall: Call<Response<FoodRecognizeData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Same mapping as FoodCallback, for FruitsRecognizeData.
     */
    private class FruitsCallback(private val callback: RequestCallback<FruitsRecognizeData>) :
        Callback<Response<FruitsRecognizeData>> {
        override fun onResponse(
            requestCall: Call<Response<FruitsRecognizeData>>?,
            response: Response<FruitsRecognizeData>?
        ) {
            val recognizeData = response?.data
            if (recognizeData != null) {
                callback.onSuccess(recognizeData)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<FruitsRecognizeData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Same mapping as FoodCallback, for LogoRecognizeData.
     */
    private class LogoCallback(private val callback: RequestCallback<LogoRecognizeData>) :
        Callback<Response<LogoRecognizeData>> {
        override fun onResponse(
            requestCall: Call<Response<LogoRecognizeData>>?,
            response: Response<LogoRecognizeData>?
        ) {
            val recognizeData = response?.data
            if (recognizeData != null) {
                callback.onSuccess(recognizeData)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<LogoRecognizeData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Same mapping as FoodCallback, for SceneRecognizeData.
     */
    private class SceneCallback(private val callback: RequestCallback<SceneRecognizeData>) :
        Callback<Response<SceneRecognizeData>> {
        override fun onResponse(
            requestCall: Call<Response<SceneRecognizeData>>?,
            response: Response<SceneRecognizeData>?
        ) {
            val recognizeData = response?.data
            if (recognizeData != null) {
                callback.onSuccess(recognizeData)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<SceneRecognizeData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Same mapping for FileScanData: a reply without data reaches the caller with the reply's
     * code, and a transport error arrives with -1.
     */
    private class FileScanCallback(private val callback: RequestCallback<FileScanData>) : Callback<Response<FileScanData>> {
        override fun onResponse(
            requestCall: Call<Response<FileScanData>>?,
            response: Response<FileScanData>?
        ) {
            val recognizeData: FileScanData? = response?.data
            if (recognizeData != null) {
                callback.onSuccess(recognizeData)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<FileScanData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Same mapping for FileData from imagePdf; success needs only non-null data.
     */
    private class FileToPdfCallback(private val callback: RequestCallback<FileData>) :
        Callback<Response<FileData>> {
        override fun onResponse(requestCall: Call<Response<FileData>>?, response: Response<FileData>?) {
            val data = response?.data
            if (data != null) {
                callback.onSuccess(data)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<FileData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Maps recogWord replies using the same rules as FoodCallback.
     */
    private class TextCallback(private val callback: RequestCallback<TextRecognizeData>) :
        Callback<Response<TextRecognizeData>> {
        override fun onResponse(
            requestCall: Call<Response<TextRecognizeData>>?,
            response: Response<TextRecognizeData>?
        ) {
            val recognizeData = response?.data
            if (recognizeData != null) {
                callback.onSuccess(recognizeData)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<TextRecognizeData>>?, throwable: Throwable?) {
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }

    /**
     * Maps imageTrans replies by the same rules. It and TextCallback share a result type but
     * remain separate classes, one per endpoint.
     */
    private class TransCallback(private val callback: RequestCallback<TextRecognizeData>) :
        Callback<Response<TextRecognizeData>> {
        override fun onResponse(
            requestCall: Call<Response<TextRecognizeData>>?,
            response: Response<TextRecognizeData>?
        ) {
            val transData  = response?.data
            if (transData != null) {
                callback.onSuccess(transData)
                callback.onCompleted()
            } else {
                callback.onFail(response?.code ?: -1, response?.message)
                callback.onCompleted()
            }
        }

        override fun onFailure(requestCall: Call<Response<TextRecognizeData>>?, throwable: Throwable?) {
            // A transport failure also ends with onCompleted, so this path closes the request just
            // as onResponse does.
            callback.onFail(-1, throwable?.message)
            callback.onCompleted()
        }
    }
}
