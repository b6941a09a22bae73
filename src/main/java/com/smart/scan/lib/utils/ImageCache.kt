/*
 * Writes bitmaps, text or raw bytes to a new file in an img_cache folder under the app's private
 * files directory, and returns that file's path. Every save asks newFilePath for a fresh name, so
 * two saves in one process run do not reuse a name.
 */
package com.smart.scan.lib.utils

import android.content.Context
import android.graphics.Bitmap
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.library.util.FileTextReader
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object ImageCache {
    /**
     * Shared by all three save methods; its atomic increment lets saves from different threads
     * still get distinct numbers.
     */
    private val saveCount = AtomicInteger()

    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val bytes = BitmapUtil.toBytes(bitmap)
        val outPath = newFilePath(context)
        FileTextReader.writeBytes(outPath, bytes)
        return outPath
    }

    @JvmStatic
    fun saveString(context: Context, content: String): String {
        val outPath = newFilePath(context)
        FileTextReader.writeText(outPath, content)
        return outPath
    }

    @JvmStatic
    fun saveBytes(context: Context, content: ByteArray): String{
        val outPath = newFilePath(context)
        FileTextReader.writeBytes(outPath, content)
        return outPath
    }

    @JvmStatic
    private fun cacheDirectory(context: Context): String {
        // Ends with a separator so a bare file name can be appended directly in newFilePath.
        return context.filesDir.absolutePath + File.separator + "img_cache" + File.separator
    }
    @JvmStatic
    private fun newFileName(context: Context): String {
        // The millisecond clock plus a running number, so saves in the same millisecond get their
        // own files. The extension is always .jpg, even for string or PNG content.
        return  "cache_${System.currentTimeMillis()}_${saveCount.incrementAndGet()}.jpg"
    }
    @JvmStatic
    private fun newFilePath(context: Context): String {
        return cacheDirectory(context) + newFileName(context)
    }
}
