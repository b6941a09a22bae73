/*
 * Shrinks images with the Compressor library on the IO dispatcher, aiming for files of at most 1
 * MiB. Byte arrays go through a temporary cache file, and paths are wrapped in a File, so all
 * requests end in compressFile. The result is a new compressed file.
 */
package com.smart.scan.lib.utils

import android.content.Context
import android.graphics.Bitmap
import com.smart.scan.library.util.FileTextReader
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.SizeConstraint
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import kotlinx.coroutines.Dispatchers
import java.io.File

object ImageProcessor {
    /**
     * 1024 * 1024 = 1,048,576 bytes. This is both the compression target and the threshold for
     * exceedsSizeLimit.
     */
    private const val MAX_FILE_SIZE = 1024 * 1024L
    private const val JPEG_QUALITY = 80
    private const val COMPRESS_STEP = 50
    private const val MIN_QUALITY = 50

    @JvmStatic
    suspend fun compressBytes(context: Context, bytes: ByteArray) : File{
        // Compressor works on files, so the bytes are first written to a new cache file, which is
        // deleted once the compressed copy (a file of its own) is made.
        val path = ImageCache.saveBytes(context, bytes)
        return compressPath(context, path).also { File(path).delete() }
    }

    @JvmStatic
    suspend fun compressFile(context: Context, imgFile: File) : File{
        return Compressor.compress(context, imgFile, Dispatchers.IO){
            // Quality is lowered in steps of 50 while the file is over the limit, but not below
            // 50.
            constraint(SizeConstraint(MAX_FILE_SIZE, COMPRESS_STEP, minQuality = MIN_QUALITY))
            quality(JPEG_QUALITY)

            var format = Bitmap.CompressFormat.JPEG
            // PNG input stays PNG. Anything else is re-encoded as JPEG.
            if (FileTextReader.isPngFile(imgFile.absolutePath)){
                format = Bitmap.CompressFormat.PNG
            }
            format(format)
        }
    }

    @JvmStatic
    suspend fun compressPath(context: Context, imgFilePath: String) : File{
        return compressFile(context, File(imgFilePath))
    }

    /**
     * The comparison is strict, so exactly 1,048,576 bytes is not over the limit.
     */
    fun exceedsSizeLimit(imageSize: Long): Boolean {
        return imageSize > MAX_FILE_SIZE
    }
}
