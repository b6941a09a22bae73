/*
 * Shows the result of an object scan: a list of names with scores, plus the scanned picture, which
 * is decoded off the main thread. start() packs a ScanResultBean and an optional item list into an
 * Intent, and onCreate reads them back and binds the list to a RecyclerView that does not scroll.
 * Copy puts a text form of the list on the clipboard. Share shows the share dialog at once when
 * the bean already has a filePath; otherwise it first saves a snapshot image, then the list as
 * JSON, and updates the bean before showing the dialog.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.camera.ScanResultHelper
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityObjectsRecognizeResultBinding
import com.smart.scan.lib.data.OutputItemData
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ClipboardUtil
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.os.AppContext
import com.smart.scan.share.ui.ShareDialog
import com.smart.scan.storage.ScanStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ObjectsRecognizeResultActivity : ImmersiveActivity() {
    private lateinit var binding: ActivityObjectsRecognizeResultBinding
    /**
     * Null when the intent lacks the extra; every use goes through a safe call, so the screen
     * still opens without it.
     */
    private var scanResult: ScanResultBean? = null
    /**
     * Written from the IO coroutine and recycled either by the main-thread callback or by
     * onDestroy.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Null both for a null list and for an empty one, since start() only puts the extra when the
     * list has items.
     */
    private var outputItems: List<OutputItemData>? = null

    companion object {
        private const val RESULT_BEAN_KEY = "key_result_bean"
        private const val OBJECTS_RESULT_KEY = "key_objects_result"

        @JvmStatic
        fun start(bean: ScanResultBean, list: List<OutputItemData>?) {
            val intent =
                Intent(AppContext.getContext(), ObjectsRecognizeResultActivity::class.java).apply {
                    putExtra(RESULT_BEAN_KEY, bean)
                    if (!list.isNullOrEmpty()) {
                        putParcelableArrayListExtra(OBJECTS_RESULT_KEY, ArrayList(list))
                    }
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            AppContext.getContext().startActivity(intent)
        }
    }

    /**
     * Each item becomes a name line, a score line and a blank line; a score of 87.6 is truncated
     * by toInt() to "87%". With no items the result is an empty string, which copy still puts on
     * the clipboard.
     */
    private fun getResultText(): String {
        if (outputItems.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        outputItems!!.forEach {
            sb.append(it.optName()).append("\n")
                .append("相识度：").append(it.optScore().toInt().toString())
                .append("%").append("\n").append("\n")
        }
        return sb.toString()
    }

    // Renders the visible part of the result view onto a white bitmap
    private fun captureResultBitmap(): Bitmap {
        // The container must already be laid out, since createBitmap rejects a width or height of
        // zero.
        val scrollView = binding.llResultContainer
        val w = scrollView.width
        val h = scrollView.height
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Areas the view leaves transparent come out white in the saved image.
        bitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(bitmap)
        // save and restoreToCount bracket the translate and scale so they apply only to this one
        // draw.
        val savedCount = canvas.save()

        val scrollX = scrollView.scrollX.toFloat()
        val scrollY = scrollView.scrollY.toFloat()
        canvas.translate(-scrollX, -scrollY)
        val scale = w.toFloat() / scrollView.width
        canvas.scale(scale, scale, scrollX, scrollY)

        scrollView.draw(canvas)
        canvas.restoreToCount(savedCount)
        // Detaches the bitmap from the canvas before it is handed on.
        canvas.setBitmap(null)
        return bitmap
    }

    /**
     * First step of a two-step chain: the JSON save starts only inside onSuccess, so the list is
     * not written and the dialog does not open unless the image was saved.
     */
    private fun saveResultImage() {
        val bitmap = captureResultBitmap()
        ScanStorage.saveBitmap(this, bitmap, scanResult?.type,
            object : ScanStorage.IStorageCallback {
                override fun onSuccess(path: String) {
                    // The saved image's path becomes the shared file; the JSON file's path
                    // becomes the result content that ResultRouter reads back.
                    saveResultList(path)
                }
            })
    }

    private fun saveResultList(imagePath: String) {
        val json = JsonUtils.convert2Json(outputItems)
        ScanStorage.saveText(this, json, scanResult?.type, "",
            object : ScanStorage.IStorageCallback {
                override fun onSuccess(path: String) {
                    // Both paths are set on the bean before showShareDialogForBean runs, so the
                    // dialog receives the updated bean.
                    ScanResultHelper.updateResultContent(scanResult, path)
                    ScanResultHelper.updateResultName(scanResult, imagePath)
                    ShareDialog.showShareDialogForBean(
                        this@ObjectsRecognizeResultActivity,
                        scanResult
                    )
                }

                override fun onFailed() {
                    // The bean is left unchanged, so a later share tap still takes the save path.
                    ToastCompat.showShort("保存失败")
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_objects_recognize_result)
        binding.titleBar.setTitle("识别结果")

        scanResult = intent.getParcelableExtra(RESULT_BEAN_KEY)

        // The decode runs on IO, and the view work hops back to Main, because views may only be
        // touched on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            previewBitmap = BitmapUtil.decodeFile(scanResult?.imagePath)
            CoroutineScope(Dispatchers.Main).launch {
                // A picture decoded after the screen closed is freed, not shown.
                if (isDestroyed) previewBitmap?.recycle() else binding.ivResult.setImageBitmap(previewBitmap)
            }
        }

        outputItems = intent.getParcelableArrayListExtra(OBJECTS_RESULT_KEY)

        // Turning off vertical scrolling keeps the list from scrolling on its own inside the
        // result container.
        binding.rvResult.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.rvResult.adapter = object :
            BaseQuickAdapter<OutputItemData, BaseViewHolder>(
                R.layout.item_objects_recognize_result,
                outputItems
            ) {
            // A null item is skipped. The bar's max of 100 treats the score as a percentage, so a
            // score of 87.6 shows as 87 of 100.
            override fun convert(helper: BaseViewHolder, item: OutputItemData?) {
                item?.let {
                    helper.getView<TextView>(R.id.tv_title).text = item.optName()
                    helper.getView<TextView>(R.id.tv_score).text =
                        "相识度：" + item.optScore().toInt() + "%"
                    val progressBar = helper.getView<ProgressBar>(R.id.pb_score)
                    progressBar.max = 100
                    progressBar.progress = item.optScore().toInt()
                }
            }
        }

        binding.layoutCopyAndShare.copyLayout.setOnClickListener {
            // Repeated quick taps are dropped so that one press copies only once.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            ClipboardUtil.copy(applicationContext, getResultText())
            ToastCompat.showShort("已复制完成")
        }

        binding.layoutCopyAndShare.shareLayout.setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // A null or empty filePath means nothing has been saved for this bean yet, so the save
            // chain runs; otherwise the saved file is shared as it is.
            if (TextUtils.isEmpty(scanResult?.filePath)) {
                saveResultImage()
            } else {
                ShareDialog.showShareDialogForBean(this, scanResult)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This covers a decode that finished while the screen was open; a decode that finishes
        // later is freed by the isDestroyed check instead.
        previewBitmap?.recycle()
    }

}
