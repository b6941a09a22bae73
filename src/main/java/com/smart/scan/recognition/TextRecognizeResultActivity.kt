/*
 * Shows a scanned image with its recognized text lines drawn over it, next to an editable text
 * that the user can copy or save. The two launchers store either the recognized lines (as JSON) or
 * text edited earlier in preferences. onCreate reads them back, prefers the edited text, and
 * decodes the image off the main thread. A layout listener watches the visible window height to
 * detect the keyboard. That keyboard state decides whether tapping a line rebuilds the text or
 * moves the cursor to that line. Saving writes a text file, updates the scan result and closes the
 * screen.
 */
package com.smart.scan.recognition

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.camera.ScanResultHelper
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityTextRecognizeResultBinding
import com.smart.scan.lib.data.Line
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.ClipboardUtil
import com.smart.scan.library.util.DensityUtil
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.library.util.PreferenceUtil
import com.smart.scan.os.AppContext
import com.smart.scan.storage.ScanStorage
import com.smart.scan.utils.VibratorUtils
import com.smart.scan.widget.TwoButtonDialog

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextRecognizeResultActivity : ImmersiveActivity() {

    private lateinit var binding: ActivityTextRecognizeResultBinding
    private var resultBean: ScanResultBean? = null
    private var bitmap: Bitmap? = null

    /**
     * Recognized lines read back from the preference cache in onCreate; when none were cached this
     * stays null or empty, which turns off keyboard tracking in onGlobalLayout.
     */
    private var lines: List<Line>? = null

    /**
     * Set only by onGlobalLayout; decides whether a tap on a line rebuilds the text or moves the
     * cursor to that line.
     */
    private var keyboardVisible = false

    /**
     * refreshText restores the cursor here only when the position lies inside the rebuilt text.
     */
    private var cursorPosition = 0
    private var textEdited = false
    /**
     * Visible window height seen at the last layout pass; 0 means not yet measured, so the first
     * pass only records it.
     */
    private var lastWindowHeight = 0

    /**
     * Text stored by start(); when non-empty it is shown instead of text built from the lines.
     */
    private var editedText = ""

    /**
     * 结果缓存
     */
    companion object ResultCache {
        private const val KEY_TEXT_RESULT_CACHE = "key_text_result_cache"
        private const val KEY_RESULT_BEAN = "key_result_bean"
        private const val KEY_EDITED_TEXT = "key_edited_text"

        fun setEditedText(text: String?) {
            if (!text.isNullOrEmpty()) {
                PreferenceUtil.put(KEY_EDITED_TEXT, text)
            } else {
                PreferenceUtil.remove(KEY_EDITED_TEXT)
            }
        }

        fun cacheLines(lines: List<Line>?) {
            if (!lines.isNullOrEmpty()) {
                PreferenceUtil.put(KEY_TEXT_RESULT_CACHE, JsonUtils.toJson(lines))
            } else {
                PreferenceUtil.remove(KEY_TEXT_RESULT_CACHE)
            }
        }

        fun getEditedText(): String {
            return PreferenceUtil.get(KEY_EDITED_TEXT, "")
        }

        fun getCachedLines(): List<Line>? {
            val json = PreferenceUtil.get(KEY_TEXT_RESULT_CACHE, "")
            return JsonUtils.parseList(json, Line::class.java)
        }

        @JvmStatic
        fun start(bean: ScanResultBean?, editedText: String) {
            this.cacheLines(null)
            this.setEditedText(editedText)
            val intent =
                Intent(AppContext.getContext(), TextRecognizeResultActivity::class.java).apply {
                    putExtra(KEY_RESULT_BEAN, bean)
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            AppContext.getContext().startActivity(intent)
        }

        @JvmStatic
        fun startWithLines(bean: ScanResultBean?, lines: List<Line>?) {
            this.setEditedText(null)
            this.cacheLines(lines)
            val intent =
                Intent(AppContext.getContext(), TextRecognizeResultActivity::class.java).apply {
                    putExtra(KEY_RESULT_BEAN, bean)
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            AppContext.getContext().startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_text_recognize_result)
        initTitleBar()
        resultBean = intent.getParcelableExtra(KEY_RESULT_BEAN)

        //异步加载图片
        CoroutineScope(Dispatchers.IO).launch {
            bitmap = BitmapUtil.decodeFile(resultBean?.getImagePath())
            CoroutineScope(Dispatchers.Main).launch {
                // A picture decoded after the screen closed is freed, not shown.
                if (isDestroyed) bitmap?.recycle() else binding.ivExtract.setImageBitmap(
                    bitmap
                )
            }
        }

        lines = ResultCache.getCachedLines()

        editedText = ResultCache.getEditedText()

        binding.ivExtract.setLines(lines)

        binding.ivExtract.setOnLineClickListener(object : ExtractTextImageView.OnLineClickListener {
            override fun onClick(position: Int, text: String?) {
                // Outside edit mode, a tap rebuilds the whole editor text from the lines the image
                // view now holds, which replaces any typing.
                if (!keyboardVisible) {
                    VibratorUtils.vibrate(applicationContext, 50)
                    //非编辑状态：更新自己的数据
                    refreshText()
                } else {
                    //编辑状态：找到对应的数据并编辑
                    val currentLine = lines?.get(binding.ivExtract.getSelectPos())
                    if (currentLine != null) {
                        // The text is split on the same "\r\n" that buildTextFromLines writes, so
                        // entry i matches line i as long as the user has not added or removed line
                        // breaks.
                        val splitArray = splitEditedLines()
                        var currentTotalLength = 0
                        for (i in splitArray.indices) {
                            if (i == binding.ivExtract.getSelectPos()) {
                                VibratorUtils.vibrate(applicationContext, 50)
                                textEdited = true
                                binding.etText.setSelection(currentTotalLength)
                                break
                            }
                            if (binding.ivExtract.getSelectPos() != 0) {
                                currentTotalLength += splitArray[i].length + 2
                            }
                        }
                    }
                }
            }
        })

        // Edited text from start() wins; otherwise the text is rebuilt from the cached lines, one
        // line per row.
        if (editedText.isEmpty()) {
            binding.etText.setText(buildTextFromLines(lines))
        } else {
            binding.etText.setText(editedText)
        }

        binding.etText.isLongClickable = true
        binding.etText.isFocusableInTouchMode = true
        binding.etText.requestFocus()
        binding.etText.requestFocusFromTouch()
        // Focus is forced into the editor, with the cursor at the start.
        binding.etText.setSelection(0)

        binding.tvToggle.setOnClickListener(this::onToggleOriginal)
        binding.layoutCopyAndSave.copyButton.setOnClickListener(this::onCopyClick)
        binding.layoutCopyAndSave.saveButton.setOnClickListener(this::onSaveClick)

        // The listener fires on every layout pass; onGlobalLayout ignores passes where the visible
        // height has not changed.
        window.decorView.viewTreeObserver
            .addOnGlobalLayoutListener {
                onGlobalLayout()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the decoded image and wipes both cache keys, so no result stays in preferences
        // after the screen closes.
        bitmap?.recycle()
        ResultCache.cacheLines(null)
        ResultCache.setEditedText(null)
        VibratorUtils.cancel()
    }

    private fun buildTextFromLines(lines: List<Line?>?): String {
        if (lines.isNullOrEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        // Every row ends with "\r\n", and a row with no name is left empty, so split() gives one
        // entry per line and one after the last: ["ab", null] gives "ab\r\n\r\n", three entries.
        for (line in lines) {
            val name = line?.optName()
            if (!name.isNullOrEmpty()) {
                builder.append(name)
            }
            builder.append("\r\n")
        }
        return builder.toString()
    }

    private fun refreshText() {
        // Uses the image view's current lines, not the cached list, and goes through setEditText.
        val text = buildTextFromLines(binding.ivExtract.getLines())
        setEditText(text)
        // An empty rebuild has length 0, so no selection is set.
        if (cursorPosition >= 0 && cursorPosition < text.length) {
            binding.etText.setSelection(cursorPosition)
        }
    }

    private fun splitEditedLines(): MutableList<String> {
        return binding.etText.text.toString().split("\r\n").toMutableList()
    }

    private fun initTitleBar() {
        binding.titleBar.setTitle("识别结果")
        binding.titleBar.setOnBackClickListener(this::onBackClick)
    }

    /**
     * Back does not leave at once: cancel only closes the dialog and keeps the screen, while
     * confirm saves and leaves only on success.
     */
    private fun onBackClick(v: View?) {
        TwoButtonDialog.create(this)
            .setTitleText("温馨提示")
            .setContent("是否要保存你的修改")
            .setCentered(true)
            .setNegativeText("取消")
            .setPositiveText("确定")
            .setNegativeClickListener(this::onCancelDialog)
            .setPositiveClickListener(this::onConfirmDialog)
            .show()
    }

    private fun onCancelDialog(d: TwoButtonDialog?) {
        d?.dismiss()
    }

    private fun onConfirmDialog(d: TwoButtonDialog?) {
        saveToFile()
    }

    private fun onToggleOriginal(v: View?) {
        // Selected means a full-height image under the title bar with the text area hidden;
        // unselected gives a 323dp image with the text visible.
        binding.ivToggle.isSelected = !binding.ivToggle.isSelected
        val params = binding.flImage.layoutParams as RelativeLayout.LayoutParams
        binding.flText.visibility = if (binding.ivToggle.isSelected) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.addRule(RelativeLayout.BELOW, R.id.title_bar)
            params.topMargin = DensityUtil.dp2px(10f)
            binding.tvToggle.text = "原图校对"
            View.GONE
        } else {
            params.height = DensityUtil.dp2px(323f)
            params.topMargin = DensityUtil.dp2px(0f)
            binding.tvToggle.text = "关闭原图"
            View.VISIBLE
        }
    }

    private fun onCopyClick(v: View?) {
        // Rapid repeat taps are dropped, and surrounding whitespace is trimmed before copying.
        if (ClickUtils.isFastClick()) {
            return
        }
        ClipboardUtil.copy(applicationContext, binding.etText.text.toString().trim())
        ToastCompat.showShort("已复制完成")
    }

    private fun onSaveClick(v: View?) {
        if (ClickUtils.isFastClick()) {
            return
        }
        saveToFile()
    }

    private fun onGlobalLayout() {
        // Without lines there is nothing to select, so keyboard tracking is skipped and
        // keyboardVisible stays false.
        if (lines.isNullOrEmpty()) {
            return
        }
        val rect = Rect()
        binding.clRoot.getWindowVisibleDisplayFrame(rect)
        val height = rect.height()
        if (lastWindowHeight == 0) {
            lastWindowHeight = height
            return
        }
        if (lastWindowHeight == height) {
            return
        }
        val params = binding.llBottom.layoutParams as ConstraintLayout.LayoutParams
        // Only a change of over 200px counts as the keyboard opening or closing; smaller changes
        // update the stored height but keep the state. Example: a drop from 2000 to 1200 is 800,
        // so the bottom margin becomes 800-190=610 and the keyboard counts as shown.
        if (lastWindowHeight - height > 200) {
            // 键盘弹出
            params.bottomMargin = lastWindowHeight - height - 190
            keyboardVisible = true
        } else if (height - lastWindowHeight > 200) {
            // 键盘关闭
            params.bottomMargin = 0
            keyboardVisible = false
        }
        // The image view's single-select mode follows the keyboard state and is reapplied on every
        // height change.
        binding.ivExtract.setSingleSelect(keyboardVisible)
        lastWindowHeight = height
        binding.llBottom.layoutParams = params
    }

    private fun saveToFile() {
        // The trimmed editor text is saved as a text file. Only success is handled here: the
        // result record gets the new path, the main screen switches to "document", and this screen
        // closes.
        val content = binding.etText.text.toString().trim()
        ScanStorage.saveText(this, content, resultBean?.type,
            ScanStorage.TXT_EXTENSION, object : ScanStorage.IStorageCallback {
                override fun onSuccess(path: String) {
                    ScanResultHelper.updateResultContent(resultBean, path)
                    MainActivity.navigateTo("document")
                    finish()
                }
            })
    }

    private fun setEditText(text: String?) {
        // The text is marked as edited before it is replaced.
        textEdited = true
        binding.etText.setText(text)
    }
}
