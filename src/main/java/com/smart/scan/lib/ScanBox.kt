/*
 * Runs one image scan job chosen by a type string. Callers build a ScanBox by adding request
 * parameters and an image as a file, path, byte array or bitmap, then call outputObject or
 * outputList with a Context and a callback. Both entry points check the Context and that some
 * input is set. Then, on an IO coroutine, they shrink oversize input into a compressed file,
 * report its path, and send the image by scan type to a ScanRequester call or to local area or
 * counting work. The three image fields are shared state: helpers fill missing forms lazily from
 * whichever is set and cache them, and compression clears the in-memory forms.
 */
package com.smart.scan.lib

import android.content.Context
import android.graphics.Bitmap
import app.recog.ErrorCodes
import com.smart.count.ObjectCounter
import com.smart.scan.lib.data.AreaData
import com.smart.scan.lib.data.FileData
import com.smart.scan.lib.data.FileScanData
import com.smart.scan.lib.data.FoodRecognizeData
import com.smart.scan.lib.data.FruitsRecognizeData
import com.smart.scan.lib.data.LogoRecognizeData
import com.smart.scan.lib.data.OutputData
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.lib.data.SceneRecognizeData
import com.smart.scan.lib.data.TextRecognizeData
import com.smart.scan.lib.request.ScanRequester
import com.smart.scan.lib.utils.CountMapper
import com.smart.scan.lib.utils.ImageCache
import com.smart.scan.lib.utils.ImageProcessor
import com.smart.scan.lib.utils.ScanException
import com.smart.scan.library.http.RequestCallback
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.library.util.ContextUtils
import com.smart.scan.library.util.FileTextReader
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 扫描箱本身：
 * 负责输入设置、执行流程、事件分发。
 */
class ScanBox(private val scanType: String) {

    /**
     * 扫描请求参数
     */
    private val params = LinkedHashMap<String, String>()

    /**
     * 图片文件
     */
    private var imageFile: File? = null

    /**
     * 图片字节数组
     */
    private var imageBytes: ByteArray? = null

    /**
     * 位图
     */
    private var bitmap: Bitmap? = null

    /**
     * 添加参数
     */
    fun putParam(key: String, value: String): ScanBox {
        // Params keep insertion order, and putting an existing key replaces its value but keeps
        // its first position. Only the TRANS and FILE branches of dispatch send these params.
        this.params[key] = value
        return this
    }

    /**
     * 设置位图
     */
    fun setBitmap(imgBmp: Bitmap): ScanBox {
        // Setters never clear the other image forms. When several are set, each helper applies its
        // own priority: getInputSize measures bytes before file before bitmap, while decodeBitmap
        // prefers the bitmap.
        this.bitmap = imgBmp
        return this
    }

    /**
     * 设置图片文件
     */
    fun setImageFile(imgFile: File): ScanBox {
        this.imageFile = imgFile
        return this
    }

    /**
     * 设置图片路径
     */
    fun setImagePath(imgPath: String): ScanBox {
        // The path is wrapped without checking that the file exists, so a bad path shows up only
        // when it is measured, read or decoded.
        this.imageFile = File(imgPath)
        return this
    }

    /**
     * 设置图片字节数组
     */
    fun setImageBytes(imgData: ByteArray): ScanBox {
        // The array is stored as given, not copied, so changing it afterwards changes what is
        // later sent or compressed.
        this.imageBytes = imgData
        return this
    }

    /**
     * True when at least one of the three image forms is set; the content itself is not checked
     * here.
     */
    private fun hasInput(): Boolean {
        return imageFile != null || imageBytes != null || bitmap != null
    }

    /**
     * 输出列表
     */
    fun <T : OutputItemData> outputList(
        context: Context,
        callback: IScanListCallback<T>?
    ) {
        // Both validation failures are reported at once on the calling thread, before any
        // coroutine starts.
        if (!ContextUtils.isContextValid(context)) {
            callback?.onFail(scanType, ErrorCodes.CONTEXT_ERROR_CODE, ErrorCodes.CONTEXT_ERROR_MESSAGE)
            return
        }

        if (!hasInput()) {
            callback?.onFail(scanType, ErrorCodes.INPUT_CHECK_FAILED_CODE, ErrorCodes.INPUT_CHECK_FAILED_MESSAGE)
            return
        }

        // Everything after this point, callbacks included, runs on an IO dispatcher thread. The
        // path reported next is null when the input was a byte array or bitmap under the size
        // limit, because no file is created then.
        CoroutineScope(Dispatchers.IO).launch {
            // 压缩
            processCompress(context)

            // 回调压缩成功
            callback?.onCompressSuccess(imageFile?.absolutePath)

            // 输出列表
            dispatch(context, object : IScanObjectCallback<T> {
                // Left empty because outputList has already reported the compressed path just
                // above.
                override fun onCompressSuccess(imgPath: String?) {
                    // 已经回调过
                }

                override fun onSuccess(scanType: String, data: OutputData<T>?) {
                    // Only the item list is forwarded; a null result reaches the list callback as
                    // null.
                    callback?.onSuccess(this@ScanBox.scanType, data?.optItemList())
                }

                // Uses the box's own scan type rather than the one passed in, so both output
                // styles carry the same label.
                override fun onFail(scanType: String, code: Int, message: String?) {
                    callback?.onFail(this@ScanBox.scanType, code, message)
                }
            })
        }
    }

    /**
     * 输出对象
     */
    fun <T : OutputItemData> outputObject(
        context: Context,
        callback: IScanObjectCallback<T>?
    ) {
        if (!ContextUtils.isContextValid(context)) {
            callback?.onFail(scanType, ErrorCodes.CONTEXT_ERROR_CODE, ErrorCodes.CONTEXT_ERROR_MESSAGE)
            return
        }

        if (!hasInput()) {
            callback?.onFail(scanType, ErrorCodes.INPUT_CHECK_FAILED_CODE, ErrorCodes.INPUT_CHECK_FAILED_MESSAGE)
            return
        }

        // Same order as outputList: compress, report the path, then dispatch. Here the caller's
        // callback gets the result object unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            // 压缩
            processCompress(context)

            // 回调压缩成功
            callback?.onCompressSuccess(imageFile?.absolutePath)

            // 输出对象
            dispatch(context, callback)
        }
    }

    /**
     * 输出
     */
    private fun <T : OutputItemData> dispatch(
        context: Context,
        callback: IScanObjectCallback<T>?
    ) {
        // An empty type throws inside the launched coroutine instead of reaching callback.onFail.
        if (scanType.isEmpty()) {
            throw ScanException("scan type is empty")
        }

        // Matching is exact and case-sensitive. A type not listed here falls through with no
        // request and no callback at all.
        when (scanType) {

            // 识别场景
            "RECOG_SCENE" -> {
                // Remote branches send the image as Base64 built from getByteArray, which may read
                // the file or encode the bitmap and then caches those bytes.
                ScanRequester.recognizeScene(
                    context,
                    getBase64Input(),
                    SceneCallback(callback, this)
                )
            }

            // 识别logo
            "RECOG_LOGO" -> {
                ScanRequester.recognizeLogo(
                    context,
                    getBase64Input(),
                    LogoCallback(callback, this)
                )
            }

            // 识别菜品
            "RECOG_FOOD" -> {
                ScanRequester.recognizeFood(
                    context,
                    getBase64Input(),
                    FoodCallback(callback, this)
                )
            }

            // 识别水果
            "RECOG_FRUIT" -> {
                ScanRequester.recognizeFruits(
                    context,
                    getBase64Input(),
                    FruitCallback(callback, this)
                )
            }

            // 识别word
            "WORD" -> {
                ScanRequester.recognizeText(
                    context,
                    getBase64Input(),
                    WordCallback(callback, this)
                )
            }

            // 将图片转化为pdf
            "PDF" -> {
                ScanRequester.imageToPdf(
                    context,
                    getBase64Input(),
                    PdfCallback(callback, this)
                )
            }

            // 翻译
            "TRANS" -> {
                // Translation and file scan are the only requests that also carry the params map.
                ScanRequester.translateText(
                    context,
                    getBase64Input(),
                    params,
                    TranslateCallback(callback, this)
                )
            }

            // 面积测量
            "AREA" -> {
                // Area needs no request: the result of decodeBitmap, which is nullable, is wrapped
                // and returned right away on this thread.
                callback?.onSuccess(scanType, AreaData(decodeBitmap()) as OutputData<T>)
            }

            // yolo4计数
            "COUNT_BY_YOLO4" -> {
                // Counting runs locally with the model named by the string. The lambda turns the
                // original bitmap and detections into count data via CountMapper, and only success
                // is reported on this path.
                ObjectCounter.count(
                    context,
                    "yolo4",
                    decodeBitmap()
                ) { originBitmap, detections ->
                    callback?.onSuccess(
                        scanType,
                        CountMapper.toCountData(
                            originBitmap,
                            detections
                        ) as OutputData<T>
                    )
                }
            }

            // yolo5计数
            "COUNT_BY_YOLO5_REBAR" -> {
                // Same as the yolo4 branch but with a different model name.
                ObjectCounter.count(
                    context,
                    "yolo5_rebar",
                    decodeBitmap()
                ) { originBitmap, detections ->
                    callback?.onSuccess(
                        scanType,
                        CountMapper.toCountData(
                            originBitmap,
                            detections
                        ) as OutputData<T>
                    )
                }
            }

            // 文件扫描
            "FILE" -> {
                ScanRequester.recognizeFileScan(
                    context,
                    getBase64Input(),
                    params,
                    FileCallback(callback, this)
                )
            }
        }
    }

    /**
     * 翻译请求回调
     */
    class TranslateCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<TextRecognizeData> {

        /**
         * Every request callback below has this shape: it casts the typed response to
         * OutputData<T> and forwards it with box.scanType, so each result is labelled by the box
         * that made the request.
         */
        override fun onSuccess(data: TextRecognizeData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        /**
         * Failures pass the request layer's code and message through unchanged.
         */
        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 文字识别请求回调
     */
    class WordCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<TextRecognizeData> {

        override fun onSuccess(data: TextRecognizeData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 图片转pdf请求回调
     */
    class PdfCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<FileData> {

        /**
         * PDF conversion answers with FileData rather than a recognition result, but it is
         * forwarded the same way.
         */
        override fun onSuccess(data: FileData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 文件扫描请求回调
     */
    class FileCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<FileScanData> {

        override fun onSuccess(data: FileScanData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 场景识别请求回调
     */
    class SceneCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<SceneRecognizeData> {

        override fun onSuccess(data: SceneRecognizeData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 识别LOGO请求回调
     */
    class LogoCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<LogoRecognizeData> {

        override fun onSuccess(data: LogoRecognizeData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 识别果蔬请求回调
     */
    class FruitCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<FruitsRecognizeData> {

        override fun onSuccess(data: FruitsRecognizeData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 菜品识别请求回调
     */
    class FoodCallback<T : OutputItemData>(
        private val callback: IScanObjectCallback<T>?,
        private val box: ScanBox
    ) : RequestCallback<FoodRecognizeData> {

        override fun onSuccess(data: FoodRecognizeData?) {
            callback?.onSuccess(box.scanType, data as OutputData<T>)
        }

        override fun onFail(code: Int, message: String?) {
            callback?.onFail(box.scanType, code, message)
        }
    }

    /**
     * 获取位图
     */
    private fun decodeBitmap(): Bitmap? {
        // Priority is existing bitmap, then bytes, then file. For example, a box with only a file
        // decodes it on the first call and returns that cached bitmap on the next. After
        // clearCache the bitmap is null again, so the compressed file is decoded instead.
        if (this.bitmap == null && this.imageBytes != null) {
            this.bitmap = BitmapUtil.decodeBytes(imageBytes!!)
        }

        if (this.bitmap == null && this.imageFile != null) {
            this.bitmap = BitmapUtil.decodeFile(imageFile!!)
        }

        return this.bitmap
    }

    /**
     * 获取图片字节数组
     */
    private fun getByteArray(): ByteArray? {
        // Priority is existing bytes, then file contents, then the bitmap re-encoded. Whatever is
        // used is cached in imageBytes and reused on later calls.
        if (this.imageBytes == null && this.imageFile != null) {
            this.imageBytes = FileTextReader.readBytes(imageFile!!)
        }

        if (this.imageBytes == null && this.bitmap != null) {
            this.imageBytes = BitmapUtil.toBytes(bitmap!!)
        }

        return imageBytes
    }

    /**
     * 获取请求图片文件
     */
    private fun ensureImageFile(context: Context): File? {
        // 保存字节数组
        if (this.imageFile == null && this.imageBytes != null) {
            // Bytes are preferred over the bitmap when writing a cache file; an existing file is
            // returned untouched.
            this.imageFile = File(ImageCache.saveBytes(context, imageBytes!!))
        }

        // 保存位图
        if (this.imageFile == null && this.bitmap != null) {
            this.imageFile = File(ImageCache.saveBitmap(context, bitmap!!))
        }

        return imageFile
    }

    /**
     * 获取 base64
     */
    private fun getBase64Input(): String {
        return BitmapUtil.toBase64(getByteArray())
    }

    /**
     * 获取输入大小
     */
    private fun getInputSize(): Long {
        // 根据字节数组
        if (imageBytes != null) {
            // Because of this order, a box holding both bytes and a bitmap reports the byte size.
            return BitmapUtil.byteSize(imageBytes!!)
        }

        // 根据图片文件
        if (imageFile != null) {
            return BitmapUtil.fileSize(imageFile!!)
        }

        // 根据位图
        if (bitmap != null) {
            return BitmapUtil.bitmapSize(bitmap!!)
        }

        // Zero means no input at all, which hasInput already rules out on both public paths.
        return 0L
    }

    /**
     * 处理压缩流程
     */
    private suspend fun processCompress(context: Context) {
        /*
         * 检查是否超过大小
         * 超过大小：自动压缩成文件
         * 未超过大小：直接返回原图片
         */
        if (ImageProcessor.exceedsSizeLimit(getInputSize())) {
            // 输入类型处理：字节数组、位图转为文件
            imageFile = ensureImageFile(context)

            // 执行压缩流程
            if (imageFile == null) {
                // 字节数组压缩
                imageBytes?.also {
                    // Compresses the raw bytes straight into a file, then drops the in-memory
                    // forms as the file branch does.
                    imageFile = ImageProcessor.compressBytes(context, it)
                    clearCache()
                }
            } else {
                // 文件压缩
                imageFile = ImageProcessor.compressFile(context, imageFile!!)
                // Clearing bytes and bitmap here is what makes later getByteArray and decodeBitmap
                // calls read the compressed file instead of returning the oversize originals.
                // Input under the limit skips all of this and is used as originally set.
                clearCache()
            }
        }
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        // 清除字节数组
        imageBytes = null

        // 清除位图
        bitmap = null
    }

    companion object {

        /**
         * 预加载模型
         */
        @JvmStatic
        fun preloadModels(context: Context, modelType: ArrayList<String>) {
            // Passes the requested model types to ObjectCounter ahead of any scan; the COUNT
            // branches ask for yolo4 and yolo5_rebar by name.
            ObjectCounter.prepareModels(context, modelType)
        }
    }
}
