/*
 * Keeps one model file and one class file per model type matching the MD5 values held in
 * ModelNameStore. updateModel first checks the stored files against those values; if they differ
 * or are absent it downloads a zip from the stored URL, and ModelDownloadCallback unpacks it on an
 * OkHttp thread, verifies both files' MD5s and moves them into the model folder, saving their
 * names. downloadingMap marks a type as in flight and downloads holds that download's callback
 * object, so a call made meanwhile can hand its own RequestCallback to it. Every terminal branch
 * of the callback clears the flag and the held callback.
 */
package com.smart.count.request

import android.content.Context
import android.text.TextUtils
import com.smart.count.ModelNameStore
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.FileTextReader
import com.smart.scan.library.util.LogUtil
import com.smart.scan.library.util.ZipUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.ByteString

object ModelLoader {

    private const val TAG = "ModelLoader"


    private const val TINY_MODEL_URL = "https://cdn.example/model/yolov4-tiny-416.tflite"
    private const val FP16_MODEL_URL = "https://cdn.example/model/best-fp16.tflite";


    private const val BASE_URL = "https://cdn.example/model/"

    /**
     * Both files must appear under these names at the top of the unzipped folder, and they keep
     * these names in the model folder.
     */
    private const val MODEL_FILE_NAME = "model.tflite"
    private const val CLASS_FILE_NAME = "classes.txt"

    /**
     * The download in flight per model type; a loadModel made meanwhile takes over its callback.
     */
    private val downloads = ConcurrentHashMap<String, ModelDownloadCallback>()

    /**
     * One client is shared by every download.
     */
    private val httpClient = OkHttpClient()

    /**
     * True from the start of a download until a terminal branch resets it; a missing key counts as
     * not downloading.
     */
    private val downloadingMap = ConcurrentHashMap<String, Boolean>();

    /**
     * Each download keeps the callback of the call that started it (or took it over), cleared
     * after onCompleted, so it receives at most one completion.
     */
    internal class ModelDownloadCallback(private val modelName: String, private val cacheDir: String, @Volatile var callback: RequestCallback<String>?) : Callback {
        /**
         * A network failure is reported with code -1.
         */
        override fun onFailure(call: Call, e: IOException) {
            callback?.onFail(-1, e.message)
            callback?.onCompleted()
            callback = null

            downloadingMap[modelName] = false


            LogUtil.debug(TAG, "down Failure")

        }

        /**
         * Failure codes: the HTTP status for any non-200 reply, -2 for a missing body, -3 for
         * unzip, missing-file, MD5 or move failures, and -4 for any exception thrown here.
         */
        override fun onResponse(call: Call, response: Response) {
            LogUtil.debug(TAG, "down succeess")
            try {
                if (response.code() == 200) {
                    LogUtil.debug(TAG, "get response success")
                    val bodyStream = response.body()?.byteStream()
                    if (bodyStream != null) {

                        LogUtil.debug(TAG, "make zip file")
                        //创建文件夹
                        val cacheFolder = File(cacheDir)
                        // The model folder may not exist before the first download, and the zip is
                        // written inside it.
                        if (cacheFolder.exists() == false) {
                            cacheFolder.mkdirs()
                        }
                        // 创建压缩文件
                        val zipFile = File(cacheDir + "/" + modelName + ".zip")
                        if (zipFile.isFile && zipFile.exists()) {
                            LogUtil.debug(TAG, "delete old zip file")
                            zipFile.delete()
                            zipFile.createNewFile()
                        }

                        // The whole body is read into memory before being written.
                        zipFile.writeBytes(bodyStream.readBytes())

                        // Example: cacheDir "<filesDir>/count/" and model "count" give zip
                        // "<filesDir>/count//count.zip" and folder "<filesDir>/count//count";
                        // java.io.File collapses the doubled separator.
                        val zipFileFolder = cacheDir + "/" + modelName
                        LogUtil.debug(TAG, "delete old file")
                        // The old unpack folder is removed so files left from an earlier download
                        // cannot pass the checks below.
                        FileTextReader.deleteFile(File(zipFileFolder))

                        LogUtil.debug(TAG, "open zip file")
                        // A null result from unzip is treated as failure, and the zip is removed.
                        val versionFile = ZipUtil.unzip(zipFile.absolutePath, zipFileFolder)
                        if (null == versionFile) {
                            if (zipFile.isFile && zipFile.exists()) {
                                zipFile.delete()
                            }
                            LogUtil.debug(TAG, "open zip file failed")
                            callback?.onFail(-3, "zip failed")
                            callback?.onCompleted()
                            callback = null

                            downloadingMap[modelName] = false
                            return
                        }

                        LogUtil.debug(TAG, "delete zip file")
                        if (zipFile.isFile && zipFile.exists()) {
                            zipFile.delete()
                        }

                        LogUtil.debug(TAG, "replace model and class file")
                        val modelFile = File("$zipFileFolder/$MODEL_FILE_NAME")
                        val classFile = File("$zipFileFolder/$CLASS_FILE_NAME")
                        if (false == modelFile.exists() || classFile.exists() == false) {
                            LogUtil.debug(TAG, "model or class file no found")
                            callback?.onFail(-3, "model or class file no found")
                            callback?.onCompleted()
                            downloadingMap[modelName] = false
                            callback = null
                            return
                        }

                        LogUtil.debug(TAG, "checkMD5FromRemote")
                        val modelPath = modelFile.absolutePath
                        val classPath = classFile.absolutePath
                        // The unpacked files must match the MD5 values already stored for this
                        // type; with no stored values the check fails and the download is rejected
                        // with -3.
                        if (checkLocalFiles(modelName, modelPath, classPath) == false) {
                            callback?.onFail(-3, "down file md5 check false")
                            LogUtil.debug(TAG, "down file md5 check false")
                            callback?.onCompleted()
                            callback = null
                            downloadingMap[modelName] = false
                            return
                        }

                        LogUtil.debug(TAG, "model or class file move to cache dir")
                        // Final files sit directly in the model folder, where getModelFilePath
                        // will look for the saved names; any old copies are deleted first.
                        val dstModelFile = File(cacheDir + "//" + MODEL_FILE_NAME)
                        val dstClassFile = File(cacheDir + "//" + CLASS_FILE_NAME)
                        if (dstModelFile.isFile && dstModelFile.exists()) {
                            dstModelFile.delete()
                        }
                        if (dstClassFile.isFile && dstClassFile.exists()) {
                            dstClassFile.delete()
                        }
                        val succModel = modelFile.renameTo(dstModelFile)
                        val succClass = classFile.renameTo(dstClassFile)

                        // Cleared before the callback runs, so a loadModel made from inside
                        // onSuccess or onFail is not treated as in flight.
                        downloadingMap[modelName] = false

                        if (succModel && succClass) {
                            // Names are saved only when both moves succeeded, which lets
                            // isModelUpToDate find the files on the next call.
                            ModelNameStore.saveFileName(modelName, ModelNameStore.MODEL_TYPE, dstModelFile.name)
                            ModelNameStore.saveFileName(modelName, ModelNameStore.CLASS_TYPE, dstClassFile.name)
                            callback?.onSuccess("")
                            LogUtil.debug(TAG, "model or class file move to cache dir success")
                        } else {
                            callback?.onFail(-3, "write failed")
                            LogUtil.debug(TAG, "model or class file move to cache dir failed")
                        }

                        callback?.onCompleted()
                        downloadingMap[modelName] = false
                        callback = null
                    } else {
                        callback?.onFail(-2, "empty bytes")
                        callback?.onCompleted()
                        callback = null
                        downloadingMap[modelName] = false
                    }
                } else {
                    callback?.onFail(response.code(), response.message())
                    callback?.onCompleted()
                    callback = null
                    downloadingMap[modelName] = false
                }
            } catch (e: Exception) {
                e.printStackTrace()

                callback?.onFail(-4, e.message)
                callback?.onCompleted()
                callback = null
                downloadingMap[modelName] = false
                LogUtil.debug(TAG, "deal with down file exception")
            } finally {
                // Closing the body releases the stream and the connection.
                response.body()?.close()
            }
        }
    }

    /**
     * All four stored values must be present. Example: the class file matches its MD5 but the
     * model file is gone, so fileMd5 returns null, the comparison fails and a download follows.
     */
    private fun isModelUpToDate(context: Context, modelType: String): Boolean {

        val classPath = ModelNameStore.getModelFilePath(context, ModelNameStore.CLASS_TYPE, modelType)
        val modelPath = ModelNameStore.getModelFilePath(context, ModelNameStore.MODEL_TYPE, modelType)
        val classMd5 = ModelNameStore.getMd5(ModelNameStore.CLASS_TYPE, modelType)
        val modelMd5 = ModelNameStore.getMd5(ModelNameStore.MODEL_TYPE, modelType)

        LogUtil.debug(TAG, "classPath=$classPath modelPath=$modelPath classMd5=$classMd5 modelMd5=$modelMd5")

        if (TextUtils.isEmpty(classPath) || TextUtils.isEmpty(modelPath) || TextUtils.isEmpty(
                classMd5
            ) || TextUtils.isEmpty(modelMd5)
        ) {
            return false
        }

        return TextUtils.equals(classMd5, fileMd5(classPath)) &&
                TextUtils.equals(modelMd5, fileMd5(modelPath))
    }

    /**
     * The file's MD5 in lower-case hex, as the config names it, or null when there is no such file.
     */
    private fun fileMd5(path: String): String? {
        val file = File(path)
        // The whole file is read into memory to hash it.
        return if (file.isFile) ByteString.of(*file.readBytes()).md5().hex() else null
    }

    /**
     * Same comparison as isModelUpToDate, but on the freshly unpacked paths passed in rather than
     * the stored names.
     */
    private fun checkLocalFiles(modelType: String, modelPath: String, classPath: String): Boolean {
        val classMd5 = ModelNameStore.getMd5(ModelNameStore.CLASS_TYPE, modelType)
        val modelMd5 = ModelNameStore.getMd5(ModelNameStore.MODEL_TYPE, modelType)

        LogUtil.debug(TAG, "classPath=$classPath modelPath=$modelPath classMd5=$classMd5 modelMd5=$modelMd5")

        if (TextUtils.isEmpty(classPath) || TextUtils.isEmpty(modelPath) || TextUtils.isEmpty(classMd5) || TextUtils.isEmpty(
                modelMd5
            )
        ) {
            return false
        }

        val localClassMd5 = fileMd5(classPath)
        val localModelMd5 = fileMd5(modelPath)

        LogUtil.debug(TAG, "classMd5=$classMd5 modelMd5=$modelMd5 localClassMd5=$localClassMd5 localModelMd5=$localModelMd5")

        if (TextUtils.equals(classMd5, localClassMd5) == false || TextUtils.equals(modelMd5, localModelMd5) == false) {
            return false
        }

        return true
    }

    /**
     * The callback object is stored under modelName, replacing any earlier one, so later calls
     * during this download can reach it.
     */
    private fun enqueueDownload(request: Request, modelName: String, cacheDir: String, callback: RequestCallback<String>?) {
        val download = ModelDownloadCallback(modelName, cacheDir, callback)
        downloads[modelName] = download
        httpClient.newCall(request).enqueue(download)
    }

    private fun getZipUrl(modelType: String): String {
        return BASE_URL + modelType + ".zip"
    }

    /**
     * The up-to-date check runs before the in-flight guard. A call made during a download returns
     * at once, and its callback, handed to that download, receives its result.
     */
    private fun updateModel(context: Context, modelName: String, callback: RequestCallback<String>?): Unit {
        LogUtil.debug(TAG, "checkMD5  modelType = $modelName")
        // An up-to-date model reports success at once on the calling thread without touching the
        // network.
        if (isModelUpToDate(context, modelName)) {
            LogUtil.debug(TAG, "not need update modelType = $modelName")
            callback?.onSuccess("not need update")
            callback?.onCompleted()
            return
        }

        // The caller's callback replaces the one held by the running download; a null callback
        // leaves it unchanged.
        if (downloadingMap[modelName] == true) {
            LogUtil.debug(TAG, "in downloading return modelType = $modelName")
            if (callback != null) downloads[modelName]?.callback = callback
            return
        }

        // Marked before the URL lookup; the no-URL branch below resets it.
        downloadingMap[modelName] = true;



        val downloadUrl = ModelNameStore.getDownloadUrl(modelName)
        if (TextUtils.isEmpty(downloadUrl)) {
            LogUtil.debug(TAG, "not down url")

            // A missing URL is reported as success with a message rather than as a failure.
            callback?.onSuccess("not down url")

            downloadingMap[modelName] = false
            return
        }

        // The model folder is the download's cache folder, so unpacking and the final files both
        // happen under it.
        var modelDir = ModelNameStore.getModelDir(context, modelName)


        LogUtil.debug(TAG, "down start")
        enqueueDownload(Request.Builder().get().url(downloadUrl).build(), modelName, modelDir, callback)
    }


    /**
     * The callback hears of this model type only.
     */
    fun loadModel(context: Context, modelType: String, callback: RequestCallback<String>?) {
        LogUtil.debug(TAG, " load model start modelType = $modelType")
        // The result comes either at once on this thread (up to date, no URL) or later on an
        // OkHttp thread from the download.
        updateModel(context, modelType, callback)

    }

    /**
     * Checks (and downloads) with no one to tell.
     */
    fun checkModel(context: Context, modelType: String) {
        updateModel(context, modelType, null)
    }

}
