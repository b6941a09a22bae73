/*
 * Shows an area measurement result: the saved result image with the area text, with a tab that
 * switches to the source image and buttons that copy the area or share the image. The companion's
 * launch first saves the rendered bitmap through ScanStorage, writes the area and saved path into
 * the bean, then opens this screen and finishes the caller. start opens the screen directly with a
 * bean that already holds its paths. Both pass the area and bean as intent extras, which onCreate
 * reads once into scanResult and area.
 */
package com.smart.scan.area

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.camera.ScanResultHelper
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityAreaResultBinding
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ClipboardUtil
import com.smart.scan.os.AppContext
import com.smart.scan.share.ui.ShareDialog
import com.smart.scan.storage.ScanStorage
import com.smart.scan.utils.imageloader.GlideImageLoader
import dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class AreaResultActivity : ImmersiveActivity() {
    private lateinit var binding: ActivityAreaResultBinding
    /**
     * Stays null if the extra is missing; then showImage loads nothing and the share dialog
     * receives null.
     */
    private var scanResult: ScanResultBean? = null
    /**
     * Empty when the extra is absent; start can pass a null area, which ends up here as "".
     */
    private var area: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_area_result)
        binding.titleBar.setTitle("面积测量")
        scanResult = intent.getParcelableExtra<ScanResultBean?>(KEY_RESULT_BEAN)
        area = intent.getStringExtra(KEY_AREA) ?: ""
        binding.tvArea.text = "合计面积：${area}"
        // The image is loaded directly because RadioGroup.check below only notifies the listener
        // when the checked id actually changes, which may not happen if the layout already checks
        // the result tab.
        showImage(true)
        binding.rgTab.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_tab_result -> showImage(true)
                R.id.rb_tab_source -> showImage(false)
            }
        }
        binding.rgTab.check(R.id.rb_tab_result)
        binding.layoutCopyAndShare.copyLayout.setOnClickListener {
            // Taps that ClickUtils counts as too fast are ignored, so the clipboard and toast are
            // not triggered twice.
            if (!ClickUtils.isFastClick()) {
                ClipboardUtil.copy(applicationContext, area)
                ToastCompat.showShort("已复制完成")
            }
        }
        binding.layoutCopyAndShare.shareLayout.setOnClickListener {
            if (!ClickUtils.isFastClick()) {
                // Only the saved image is shared: the area text is no file.
                ShareDialog.showShareDialogForBean(this, scanResult?.let { ScanResultBean().apply { filePath = it.filePath } })
            }
        }

    }

    // Shows the result image with the area text, or the source image without it
    private fun showImage(showResult: Boolean) {
        // The area text belongs only to the result tab, so the source tab hides it with GONE.
        binding.tvArea.visibility=if (showResult) View.VISIBLE else View.GONE
        scanResult?.let {
            GlideImageLoader.loadFileWithSize(
                applicationContext,
                binding.ivResult,
                if (showResult) File(it.filePath) else File(it.imagePath),
                R.drawable.shape_white_bg_radius_12,
                false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val KEY_RESULT_BEAN = "key_result_bean"
        private const val KEY_AREA = "key_area"

        @JvmStatic
        fun launch(activity: FragmentActivity, resBitmap: Bitmap, area: String, bean: ScanResultBean) {
            // The loading dialog is dismissed on both the success and failure paths of the save.
            val dialog = LoadingDialog.show(activity)
            ScanStorage.saveBitmap(
                activity,
                resBitmap,
                bean.type,
                object : ScanStorage.IStorageCallback {
                    override fun onFailed() {
                        super.onFailed()
                        // The dialog and toast are posted to the main dispatcher, so the UI work
                        // runs on the main thread whichever thread calls the callback.
                        CoroutineScope(Dispatchers.Main).launch {
                            dialog.dismiss()
                            ToastCompat.showShort("保存失败")
                        }
                    }

                    override fun onSuccess(path: String) {
                        // The bean is updated before it is put into the intent, so the new screen
                        // receives the saved image as its file (what the list and share show) and
                        // the area as its result (what ResultRouter reopens with).
                        ScanResultHelper.updateResultContent(bean, area)
                        ScanResultHelper.updateResultName(bean, path)
                        CoroutineScope(Dispatchers.Main).launch {
                            dialog.dismiss()
                        }
                        val intent = Intent(AppContext.getContext(), AreaResultActivity::class.java)
                        intent.putExtra(KEY_AREA, area)
                        intent.putExtra(KEY_RESULT_BEAN, bean)
                        // Android requires this flag when an activity is started from a context
                        // that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        AppContext.getContext().startActivity(intent)
                        // The caller is finished after the new screen starts, so pressing back
                        // from the result does not return to it.
                        activity.finish()
                    }
                })
        }

        @JvmStatic
        fun start(area: String?, bean: ScanResultBean) {
            val intent = Intent(AppContext.getContext(), AreaResultActivity::class.java)
            intent.putExtra(KEY_AREA, area)
            intent.putExtra(KEY_RESULT_BEAN, bean)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getContext().startActivity(intent)
        }
    }
}
