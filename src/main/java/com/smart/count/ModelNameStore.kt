/*
 * Keeps per-model-type records in a preference store named NAME_COUNT_MODEL: a map of file names
 * keyed by file type under the model type itself, a map of MD5 values under the model type plus
 * "_md5", and a download URL under the model type plus "_down". getModelFilePath joins a stored
 * file name to the model type's folder under the app's files directory. Getters return "" or null
 * when nothing was saved, so callers test for emptiness.
 */
package com.smart.count

import android.content.Context
import com.smart.scan.library.util.PreferenceUtil
import java.io.File
import java.util.HashMap

object ModelNameStore {

    private const val STORE_NAME = "NAME_COUNT_MODEL"
    private const val MD5_SUFFIX = "_md5"

    const val CLASS_TYPE = "class"
    const val MODEL_TYPE = "model"

    private const val DOWN_SUFFIX = "_down"

    /**
     * Reads the whole map, sets one entry and writes it back; entries for other file types are
     * kept, and an existing entry for the same file type is overwritten.
     */
    fun saveFileName(modelType: String, fileType: String, fileName: String) {
        var data = PreferenceUtil.getMap(STORE_NAME, modelType)
        if (data == null || data.isEmpty()) {
            data = HashMap<String, String>()
        }
        data[fileType] = fileName
        PreferenceUtil.putMap(STORE_NAME, modelType, data)
    }

    /**
     * Example: model type "count" gives "<filesDir>/count/"; the trailing separator lets a file
     * name be appended directly.
     */
    fun getModelDir(context: Context, modelType: String): String {
        return context.filesDir.absolutePath + File.separator + modelType + File.separator
    }

    /**
     * Returns "" rather than null when the type has no map or no name for fileType. Example: name
     * "model.tflite" stored under MODEL_TYPE for "count" yields "<filesDir>/count/model.tflite".
     */
    fun getModelFilePath(context: Context, fileType: String, modelType: String): String {
        val data = PreferenceUtil.getMap(STORE_NAME, modelType)
        if (data == null || data.isEmpty()) {
            return ""
        }

        val fileName = if (data[fileType].isNullOrEmpty()) "" else data[fileType]
        if (fileName.isNullOrEmpty()) {
            return ""
        }
        return getModelDir(context, modelType) + fileName
    }

    /**
     * Same read-modify-write as saveFileName, on the "_md5" map; the third argument is stored as
     * the MD5 value for fileType.
     */
    fun saveMd5(modelType: String, fileType: String, fileName: String) {
        var data = PreferenceUtil.getMap(STORE_NAME, modelType + MD5_SUFFIX)
        if (data == null || data.isEmpty()) {
            data = HashMap<String, String>()
        }
        data[fileType] = fileName
        PreferenceUtil.putMap(STORE_NAME, modelType + MD5_SUFFIX, data)
    }

    /**
     * Unlike getModelFilePath, returns null, not "", when nothing is stored.
     */
    fun getMd5(fileType: String, modelType: String): String? {
        val data = PreferenceUtil.getMap(STORE_NAME, modelType + MD5_SUFFIX)
        if (data == null || data.isEmpty()) {
            return null
        }

        return data.get(fileType)
    }

    fun saveDownloadUrl(modelType: String, url: String) {
        PreferenceUtil.putString(STORE_NAME, modelType + DOWN_SUFFIX, url)
    }

    /**
     * Returns "" for a model type that never had a URL saved.
     */
    fun getDownloadUrl(modelType: String): String {
        return PreferenceUtil.getString(STORE_NAME, modelType + DOWN_SUFFIX, "")
    }
}
