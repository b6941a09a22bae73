/*
 * Opens the result screen that fits a saved scan record. route turns the record's type and model
 * into a kind string. Some kinds open their screen straight from the record. Others first read the
 * record's result file on a background coroutine. For list kinds, loadList parses the file as JSON
 * into a list of the element class and passes it to a callback that starts the screen. Text kinds
 * pass the raw text instead. A loading dialog stays up during the read, and a null or empty result
 * path shows a short toast.
 */
package com.smart.scan.recognition

import androidx.fragment.app.FragmentActivity
import com.smart.scan.area.AreaResultActivity
import com.smart.scan.count.CountResultActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.lib.data.Count
import com.smart.scan.lib.data.Food
import com.smart.scan.lib.data.Fruit
import com.smart.scan.lib.data.Logo
import com.smart.scan.lib.data.Scene
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.FileTextReader
import com.smart.scan.library.util.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dialog.LoadingDialog
import app.recog.TaskTypes

object ResultRouter {
    @JvmStatic
    fun route(activity: FragmentActivity, bean: ScanResultBean) {
        // Both type and model decide the key. A key no branch lists falls to else and opens
        // nothing, with no message.
        val kind = TaskTypes.toCountType(bean.type, bean.model)
        // The three count kinds share one count screen. Fruit, scene, food and logo share one
        // recognition screen but are parsed with different element classes.
        when (kind) {
            "COUNT_BY_YOLO4",
            "COUNT",
            "COUNT_BY_YOLO5_REBAR" ->
                loadList<Count>(activity, bean, bean.resultPath) { v, d -> CountResultActivity.launch(v, d) }
            "RECOG_FRUIT" ->
                loadList<Fruit>(activity, bean, bean.resultPath) { v, d -> ObjectsRecognizeResultActivity.start(v, d) }
            "RECOG_SCENE" ->
                loadList<Scene>(activity, bean, bean.resultPath) { v, d -> ObjectsRecognizeResultActivity.start(v, d) }
            "RECOG_FOOD" ->
                loadList<Food>(activity, bean, bean.resultPath) { v, d -> ObjectsRecognizeResultActivity.start(v, d) }
            "RECOG_LOGO" ->
                loadList<Logo>(activity, bean, bean.resultPath) { v, d -> ObjectsRecognizeResultActivity.start(v, d) }
            "WORD", "TRANS" -> {
                // Text kinds skip JSON parsing and hand the file's whole text to the text screen,
                // with the same empty-path toast as loadList.
                val path = bean.resultPath
                if (path.isNullOrEmpty()) ToastCompat.showShort("文档不存在")
                else {
                    val dialog = LoadingDialog.show(activity)
                    CoroutineScope(Dispatchers.IO).launch {
                        val value = FileTextReader.readText(path)
                        CoroutineScope(Dispatchers.Main).launch {
                            TextRecognizeResultActivity.start(bean, value)
                            // The dialog is dismissed only after the start call, so it covers the
                            // gap until the next screen is requested.
                            dialog.dismiss()
                        }
                    }
                }
            }
            "CERT", "CERT_ID", "CERT_ID2", "CERT_VEHICLE",
            "CERT_HOUSEHOLD", "CERT_BUSINESS", "CERT_BANK", "CERT_DRIVER",
            "FILE", "PDF" -> FileResultActivity.launch(bean)
            "AREA" -> AreaResultActivity.start(bean.resultPath, bean)
            else -> {}
        }
    }

    // Reads the JSON result file on the IO dispatcher, then opens the result screen on the main thread.
    private inline fun <reified T> loadList(
        activity: FragmentActivity,
        bean: ScanResultBean,
        path: String?,
        crossinline onResult: (ScanResultBean, List<T>) -> Unit
    ) {
        // Both null and empty paths are rejected before the dialog is created, so no dialog is
        // left showing on this path.
        if (path.isNullOrEmpty()) {
            ToastCompat.showShort("文档不存在")
            return
        }
        val dialog = LoadingDialog.show(activity)
        CoroutineScope(Dispatchers.IO).launch {
            val json = FileTextReader.readText(path)
            // Because T is reified, T::class.java gives the element class chosen in route, for
            // example Count or Logo.
            val list = JsonUtils.parseList(json, T::class.java)
            CoroutineScope(Dispatchers.Main).launch {
                // onResult is crossinline because it runs inside the coroutine lambda, so it
                // cannot use a non-local return.
                onResult(bean, list)
                dialog.dismiss()
            }
        }
    }
}
