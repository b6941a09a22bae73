/*
 * Saves scan results (bitmaps, text or raw bytes) into a per-type cache folder on external
 * storage, and copies existing files into the public pictures folder. Every public entry point
 * first asks for storage permission through PermissionUtil. After a grant, the file work runs in a
 * coroutine on Dispatchers.IO, and the outcome goes back through IStorageCallback on
 * Dispatchers.Main. A denial calls onFailed directly, with no thread switch. The save methods all
 * get their target path from buildResultFilePath, which combines the type, the current time and
 * the extension.
 */
package com.smart.scan.storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.library.util.FileTextReader
import com.smart.scan.library.util.UrlUtils
import com.smart.scan.permission.PermissionUtil
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.PermissionCallback

/**
 * 媒体文件管理类
 */
object ScanStorage {

    /**
     * 存储目录
     */
    private fun getPicturesDirectory(): String {
        // Uses the public Pictures folder, and falls back to SmartScan/pictures under the storage
        // root if that path comes back empty.
        var path =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
        if (path.isNullOrEmpty()) {
            path =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + "SmartScan" + File.separator + "pictures"
        }
        // The trailing separator matters because moveToGallery joins the file name straight onto
        // this string; without it, "Pictures" plus "a.jpg" would become the sibling name
        // "Picturesa.jpg".
        if (!path.endsWith(File.separator))
            path += File.separator
        return path
    }

    /**
     * The result is root/SmartScan/result_cache/<type>/ with a trailing separator, where a null or
     * empty type becomes "scan" and any other type is lowercased; for example, "QR" gives
     * .../result_cache/qr/.
     */
    private fun getResultCacheDir(context: Context, type: String?): String {
        return Environment.getExternalStorageDirectory().absolutePath +
                File.separator + "SmartScan" +
                File.separator + "result_cache" +
                File.separator + (if (type.isNullOrEmpty()) "scan" else type.lowercase()) +
                File.separator
    }

    private fun buildResultFilePath(context: Context, type: String?, extension: String): String {
        val dir = getResultCacheDir(context, type)
        // For example, a null type, a time of 12345 ms and ".txt" give
        // "ScanResult_scan_12345.txt". Two saves of the same type in the same millisecond produce
        // the same path.
        val fileName = "ScanResult_${if (type.isNullOrEmpty()) "scan" else type.lowercase()}_${System.currentTimeMillis()}$extension"
        return dir + fileName
    }

    /**
     * 移动文件到相册
     * @param filePath 文件路径
     */
    fun moveToGallery(activity: FragmentActivity, filePath: String, callback: IStorageCallback?) {
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            override fun onGranted(permissions: MutableList<String>?) {
                CoroutineScope(Dispatchers.IO).launch {
                    val mediaDir: String = getPicturesDirectory()
                    // The copy keeps the name that UrlUtils derives from the source path, so
                    // sources with the same name map to the same destination.
                    val fileName: String = UrlUtils.getFileNameFromUrl(filePath)
                    val destinationPath = mediaDir + fileName
                    val result = FileTextReader.copyFile(File(filePath), File(destinationPath))
                    // The media scanner is notified only after a successful copy, so the gallery
                    // indexes only a file that exists.
                    if (result) {
                        notifyMediaScanner(activity, File(destinationPath))
                        // The result is reported on the main thread so callers can update the UI
                        // directly.
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onSuccess(destinationPath)
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onFailed()
                        }
                    }
                }
            }

            override fun onDenied(
                deniedPermissions: MutableList<String>?,
                alwaysDeniedPermissions: MutableList<String>?
            ) {
                // On denial, onFailed runs on the thread of the permission callback rather than
                // through a coroutine.
                callback?.onFailed()
            }
        })
    }

    /**
     * 扫描媒体文件到系统多媒体数据库
     * @param file 文件
     */
    fun notifyMediaScanner(activity: Activity, file: File) {
        // This broadcast asks the system media scanner to index the file. Any exception is printed
        // and swallowed, so callers get no signal if it fails.
        try {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            activity.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Encodes the bitmap through BitmapUtil.toBytes and writes it as a .jpg into the cache folder
     * for the given type.
     */
    fun saveBitmap(
        activity: FragmentActivity,
        bitmap: Bitmap,
        type: String?,
        callback: IStorageCallback?,
    ) {
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            override fun onDenied(
                deniedPermissions: MutableList<String>?,
                alwaysDeniedPermissions: MutableList<String>?
            ) {
                callback?.onFailed()
            }

            override fun onGranted(permissions: MutableList<String>?) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Failures in building the path, encoding or writing all end in onFailed on
                    // the main thread.
                    try {
                        val filePath = buildResultFilePath(activity, type, JPG_EXTENSION)
                        val bytes = BitmapUtil.toBytes(bitmap)
                        FileTextReader.writeBytes(filePath, bytes)
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onSuccess(filePath)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onFailed()
                        }
                    }
                }
            }
        })
    }

    /**
     * The caller chooses the extension, such as TXT_EXTENSION, and it is appended to the generated
     * name as given.
     */
    fun saveText(
        activity: FragmentActivity,
        text: String,
        type: String?,
        extension: String,
        callback: IStorageCallback?
    ) {
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            override fun onDenied(
                deniedPermissions: MutableList<String>?,
                alwaysDeniedPermissions: MutableList<String>?
            ) {
                callback?.onFailed()
            }

            override fun onGranted(permissions: MutableList<String>?) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val filePath = buildResultFilePath(activity, type, extension)
                        FileTextReader.writeText(filePath, text)
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onSuccess(filePath)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onFailed()
                        }
                    }
                }
            }
        })
    }

    /**
     * The bytes are passed to FileTextReader.writeBytes unchanged, even when they are null.
     */
    fun saveBytes(
        activity: FragmentActivity,
        bytes: ByteArray?,
        type: String?,
        extension: String,
        callback: IStorageCallback?
    ) {
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback {
            override fun onDenied(
                deniedPermissions: MutableList<String>?,
                alwaysDeniedPermissions: MutableList<String>?
            ) {
                callback?.onFailed()
            }

            override fun onGranted(permissions: MutableList<String>?) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val filePath = buildResultFilePath(activity, type, extension)
                        FileTextReader.writeBytes(filePath, bytes)
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onSuccess(filePath)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onFailed()
                        }
                    }
                }
            }
        })
    }

    /**
     * onFailed has an empty default body, so implementers must provide only onSuccess, which
     * receives the full path of the written file.
     */
    interface IStorageCallback {
        fun onSuccess(filePath: String)
        fun onFailed() {}
    }

    /**
     * Each extension includes its leading dot, because buildResultFilePath appends the extension
     * directly after the timestamp.
     */
    const val TXT_EXTENSION = ".txt"
    const val PDF_EXTENSION = ".pdf"
    const val JPG_EXTENSION = ".jpg"
}
