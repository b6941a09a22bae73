/*
 * Shows a counting result over its source image, lets the user edit the points, and saves and
 * shares the result. launch stores the points in a preference cache, then starts the screen with
 * the result bean as an extra. onCreate reads both back and decodes the image on a background
 * coroutine. Sharing first captures the content layout to a white-backed bitmap, then saves the
 * image and the points' JSON in that order. Only after both saves succeed does it update the bean
 * and open the share dialog. onDestroy frees the image and clears the cache.
 */
package com.smart.scan.count

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.camera.ScanCameraBaseActivity
import com.smart.scan.camera.ScanResultHelper
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityCountResultBinding
import com.smart.scan.lib.data.Count
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DateUtils
import com.smart.scan.library.util.DensityUtil
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.PreferenceUtil
import com.smart.scan.os.AppContext
import com.smart.scan.share.ui.ShareDialog
import com.smart.scan.storage.ScanStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CountResultActivity : ImmersiveActivity() {


    /**
     * Bound in onCreate; every handler reads views through it, so none may run before
     * setContentView.
     */
    private lateinit var dataBinding: ActivityCountResultBinding
    /**
     * Null when the intent lacks the extra; the fields read from it are then null and the defaults
     * below apply.
     */
    private var resultBean: ScanResultBean? = null
    /**
     * Holds the decoded image so onDestroy can recycle it.
     */
    private var bitmap: Bitmap? = null

    /**
     * Renders the content layout into a new bitmap at the layout's own pixel size. It must run
     * after layout, because Bitmap.createBitmap rejects a zero width or height.
     */
    private fun captureContent(): Bitmap {
        val width = dataBinding.contentLayout.width
        val targetBitmap = Bitmap.createBitmap(width, dataBinding.contentLayout.height, Bitmap.Config.ARGB_8888)
        // A new ARGB_8888 bitmap starts transparent; filling it white keeps uncovered areas white
        // in the saved image.
        targetBitmap.eraseColor(Color.WHITE)
        val canvas = Canvas(targetBitmap)
        val saveCount = canvas.save()
        val offsetX = dataBinding.contentLayout.scrollX.toFloat()
        val offsetY = dataBinding.contentLayout.scrollY.toFloat()
        canvas.translate(-offsetX, -offsetY)
        val scale = width.toFloat() / dataBinding.contentLayout.width
        canvas.scale(scale, scale, offsetX, offsetY)
        dataBinding.contentLayout.draw(canvas)
        // Restoring the save count and detaching the bitmap leave the returned bitmap free of the
        // canvas.
        canvas.restoreToCount(saveCount)
        canvas.setBitmap(null)
        return targetBitmap
    }

    private fun setupToolbar() {
        // A bean name missing the count suffix gets it appended. A null bean falls back to a
        // default that already contains it and is used as is.
        val title = resultBean?.featureName ?: "扫描计数"
        if (title.contains("计数")) {
            dataBinding.titleBar.setTitle(title)
        } else {
            dataBinding.titleBar.setTitle("$title" + "计数")
        }
        // Adds a text button with a refresh icon at the end of the title bar, centred vertically;
        // tapping it resets the count view.
        val button = TextView(this)
        button.setText(R.string.reset_recognize)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        button.setTextSize(13F)
        button.setGravity(Gravity.CENTER_VERTICAL)
        button.setTextColor(getColor(R.color.black))
        button.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.drawable.ic_refresh),
            null,
            null,
            null
        )
        button.setCompoundDrawablePadding(DensityUtil.dp2px(3F))
        button.setOnClickListener { v -> onResetClick(v) }
        dataBinding.titleBar.addView(button, params)
    }

    private fun onResetClick(view: View) {
        dataBinding.countResult.reset()
    }

    private fun onRescanClick(view: View) {
        // Ignores a tap that comes too soon after the previous one, so one double tap cannot start
        // two camera screens.
        if (ClickUtils.isFastClick()) {
            return
        }
        val name = resultBean?.featureName
        val type = resultBean?.type
        val group = resultBean?.group
        val model = resultBean?.model
        val unit = resultBean?.unit
        // Every field is nullable and passes through as it is, so a missing bean starts the camera
        // with null settings.
        val statisticsType = resultBean?.statisticsType
        ScanCameraBaseActivity.launch(name, type, group, model, unit, statisticsType)
    }

    private fun onShareClick(v: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // Reuses the stored result only when the result path is non-empty and the points are unchanged. Any
        // edit forces a new capture and save.
        if (!TextUtils.isEmpty(resultBean?.resultPath) && !dataBinding.countResult.isDirty) {
            // 不需要存储
            ShareDialog.showShareDialogForBean(this, resultBean)
        } else {
            saveImage()
        }
    }

    private fun showGuide() {
        CountGuideDialog.showIfNeeded(this)
    }

    /**
     * Both failure paths only show a toast, so the bean keeps its old paths.
     */
    private fun saveImage() {
        val capture = captureContent()
        ScanStorage.saveBitmap(
            this,
            capture,
            resultBean?.type,
            object : ScanStorage.IStorageCallback {
                override fun onSuccess(imagePath: String) {
                    saveResult(imagePath)
                }

                override fun onFailed() {
                    ToastCompat.showShort("保存失败")
                }
            })
    }

    /**
     * Runs only after the image is stored. A failure here leaves that image file saved but not
     * recorded on the bean.
     */
    private fun saveResult(contentPath: String) {
        // Serialises the current points, including edits, as the text that is saved.
        val content = JsonUtils.convert2Json(dataBinding.countResult.allPoints)
        ScanStorage.saveText(this, content, resultBean?.type, "", object :
            ScanStorage.IStorageCallback {
            override fun onSuccess(path: String) {
                // The image from saveImage is the bean's file (what the list and share show), the
                // points' text its result (what ResultRouter reopens with).
                ScanResultHelper.updateResultContent(resultBean, path)
                ScanResultHelper.updateResultName(resultBean, contentPath)
                ShareDialog.showShareDialogForBean(this@CountResultActivity, resultBean)
            }

            override fun onFailed() {
                ToastCompat.showShort("保存失败")
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_count_result)
        // Reads the parcelable bean that launch put under the same key.
        resultBean = intent.getParcelableExtra(resultBeanKey)
        setupToolbar()

        // Decode the image off the main thread, then show it on the main thread
        CoroutineScope(Dispatchers.Default).launch {
            val decoded = BitmapUtil.decodeFile(resultBean?.imagePath)
            CoroutineScope(Dispatchers.Main).launch {
                // A screen destroyed meanwhile frees the image instead of showing it.
                if (isDestroyed) {
                    decoded?.recycle()
                    return@launch
                }
                bitmap = decoded
                dataBinding.countResult.setImageBitmap(bitmap)
            }
        }
        // Posting defers the guide until the view is attached, so the dialog does not open during
        // onCreate.
        dataBinding.countResult.post {
            showGuide()
        }

        dataBinding.countResult.setOnPointsChangedListener(object :
            CountImageView.OnPointsChangedListener {
            override fun onChanged(
                total: Int,
                normalPoints: List<Count>,
                addedPoints: List<Count>
            ) {
                // Shows the total reported by the count view after each change of the points.
                dataBinding.countText.setText(total.toString())
            }

        })
        // Takes the points that launch cached; a null result comes from an absent or empty cache.
        dataBinding.countResult.setDataList(loadCache())
        // An empty or null unit falls back to a default unit label.
        dataBinding.unitText.setText(
            if (resultBean?.unit.isNullOrEmpty()) "根" else resultBean!!.unit
        )
        // A missing or non-positive create time is replaced by the current time. The date is
        // formatted to minutes, for example "2024-01-05 09:30".
        dataBinding.timeText.setText(
            DateUtils.format(
                if ((resultBean?.createTime ?: 0L) > 0L) resultBean!!.createTime else System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm"
            )
        )
        dataBinding.bottomBar.rescanButton.setOnClickListener { v -> onRescanClick(v) }
        dataBinding.bottomBar.shareButton.setOnClickListener { v -> onShareClick(v) }
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmap?.recycle()
        // Clears the cached points so a later loadCache returns null; a screen recreated for a
        // configuration change still needs them.
        if (!isChangingConfigurations) {
            // Clearing the cache removes the stored key, because saveCache treats null as empty.
            saveCache(null)
        }
    }

    companion object {

        private const val resultBeanKey = "key_result_bean"
        private const val cacheKey = "key_count_result_cache"

        /**
         * A null or empty list removes the key instead of storing an empty array, so loadCache
         * then returns null.
         */
        fun saveCache(data: List<Count>?) {
            if (data != null && data.isNotEmpty()) {
                PreferenceUtil.putString(cacheKey, JsonUtils.convert2Json(data))
            } else {
                PreferenceUtil.remove(cacheKey)
            }
        }

        fun loadCache(): List<Count>? {
            // An empty string stands for a missing key, which maps to null instead of an empty
            // list.
            val json = PreferenceUtil.getString(cacheKey, "")
            return if (TextUtils.isEmpty(json)) null else JsonUtils.parseList(
                json,
                Count::class.java
            )
        }

        /**
         * JvmStatic exposes launch as a static method to Java callers.
         */
        @JvmStatic
        fun launch(
            resultBean: ScanResultBean,
            data: List<Count>?
        ) {
            // The points go through preferences and not the intent, and they must be written
            // before the activity starts so onCreate can read them.
            saveCache(data)
            val intent = Intent(AppContext.getContext(), CountResultActivity::class.java)
            // Starting from the application context, which is not an activity, requires the
            // new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(resultBeanKey, resultBean)
            AppContext.getContext().startActivity(intent)
        }
    }
}
