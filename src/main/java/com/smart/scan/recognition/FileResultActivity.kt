/*
 * Shows the image from a scan, which arrives as a ScanResultBean extra, with a title taken from
 * the bean and a save button that opens the share dialog for that bean. launch builds the intent
 * from the application context, so it has to add FLAG_ACTIVITY_NEW_TASK. onCreate then reads the
 * bean back under the same key, chooses the image file and loads it with Glide.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityFileResultBinding
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.os.AppContext
import com.smart.scan.share.ui.ShareDialog
import com.smart.scan.utils.imageloader.GlideImageLoader
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * 扫描结果页面
 */
class FileResultActivity : ImmersiveActivity() {
    private var scanResult: ScanResultBean? = null
    private lateinit var binding: ActivityFileResultBinding
    private var imagePath: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_result)
        scanResult = intent.getParcelableExtra(RESULT_BEAN_KEY)

        // The default title is used when the bean or its feature name is null.
        binding.titleBar.setTitle(scanResult?.featureName ?: "扫描结果")
        scanResult?.apply {
            // A non-empty result path ending in ".jpg" in any case is used. Otherwise the image path is used.
            this@FileResultActivity.imagePath = resultPath.let {
                if (!it.isNullOrEmpty() && it.endsWith(".jpg", true)) {
                    resultPath
                } else {
                    imagePath
                }
            }

            GlideImageLoader.loadFileWithSize(applicationContext, binding.ivResult,
                File(this@FileResultActivity.imagePath),
                R.drawable.shape_white_bg_radius_12, false
            )
        }
        binding.tvSave.setOnClickListener {
            // Clicks for which isFastClick returns true are ignored, so the dialog is not opened
            // again.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }

            ShareDialog.showShareDialogForBean(this, scanResult)
        }
    }

    companion object {
        private const val RESULT_BEAN_KEY = "key_result_bean"

        @JvmStatic
        fun launch(bean: ScanResultBean) {
            val intent = Intent(AppContext.getContext(), FileResultActivity::class.java)
            intent.putExtra(RESULT_BEAN_KEY, bean)
            // Starting an activity from a non-Activity context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getContext().startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
