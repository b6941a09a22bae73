/*
 * Shows a scanned image on a measuring view where the user places points, with undo, redo and
 * clear, and passes the measured area on to a result screen. The image path comes from a
 * parcelable bean in the launch intent. The image is decoded on an IO coroutine and given to the
 * view on the main thread, where this screen also becomes the view's listener. Every point change
 * re-reads hasPoints and canRedo from the view to set the bottom buttons, and picking a line opens
 * a dialog for its real length and unit.
 */
package com.smart.scan.area

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.smart.area.AreaDialog
import com.smart.area.AreaView
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.databinding.ActivityAreaCalcBinding
import com.smart.scan.library.util.BitmapUtil
import com.smart.scan.os.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AreaCalcActivity : ImmersiveActivity(), AreaView.LineClickListener {

    companion object {
        private const val RESULT_BEAN_KEY = "key_result_bean"

        @JvmStatic
        fun start(bean: ScanResultBean) {
            val intent = Intent(AppContext.getContext(), AreaCalcActivity::class.java)
            intent.putExtra(RESULT_BEAN_KEY, bean)
            // The intent is started from the application context rather than an activity, so
            // Android requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getContext().startActivity(intent)
        }
    }

    private lateinit var binding: ActivityAreaCalcBinding
    private var scanResult: ScanResultBean? = null
    private var bitmap: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_area_calc)
        binding.titleBar.setTitle("面积测量")

        // This is null if the extra is missing; decoding then gets a null path, and the result
        // button does nothing.
        scanResult = intent.getParcelableExtra(RESULT_BEAN_KEY)
        // Load the scanned image off the main thread, then show it on the main thread
        CoroutineScope(Dispatchers.IO).launch {
            val decoded = BitmapUtil.decodeFile(scanResult?.getImagePath())
            CoroutineScope(Dispatchers.Main).launch {
                // A screen destroyed meanwhile frees the image instead of showing it.
                if (isDestroyed) {
                    decoded?.recycle()
                    return@launch
                }
                bitmap = decoded
                binding.areaView.setImageBitmap(bitmap)
                // The listener is registered only after the image is set, so the view's point and
                // line callbacks can reach this screen only from then on.
                binding.areaView.setLineClickListener(this@AreaCalcActivity)
            }
        }


        binding.bottomBar.clear.setOnClickListener { onClearClick() }
        binding.bottomBar.prevStep.setOnClickListener { onUndoClick() }
        binding.bottomBar.nextStep.setOnClickListener { onRedoClick() }
        binding.bottomBar.save.setOnClickListener { onResultClick() }

        // Both history buttons start disabled because no point has been placed yet.
        setUndoButtonState(false)
        setRedoButtonState(false)
    }

    private fun onClearClick() {
        binding.areaView.reset()
        setUndoButtonState(binding.areaView.hasPoints())
        setRedoButtonState(binding.areaView.canRedo())
    }

    private fun onUndoClick() {
        binding.areaView.undoLastPoint()
        setUndoButtonState(binding.areaView.hasPoints())
        setRedoButtonState(binding.areaView.canRedo())
    }

    private fun onRedoClick() {
        binding.areaView.redoPoint()
        setUndoButtonState(binding.areaView.hasPoints())
        setRedoButtonState(binding.areaView.canRedo())
    }

    private fun onResultClick() {
        // The result screen opens only when the view reports it is ready and a scan bean is
        // present; otherwise the tap is ignored.
        if (binding.areaView.checkReady()) {
            scanResult?.let {
                val bitmap = binding.areaView.getBitmap()
                val text = binding.areaView.getArea()
                AreaResultActivity.launch(this, bitmap, text, it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The decoded image is freed here, because the view may still be holding a reference to
        // it.
        bitmap?.let { it.recycle() }
    }

    private fun setUndoButtonState(enabled: Boolean) {
        binding.bottomBar.prevStep.isEnabled = enabled
        // A disabled button is dimmed to about a third of its opacity instead of being hidden, so
        // the bar keeps its layout.
        binding.bottomBar.prevStep.alpha = if (enabled) 1f else 0.33f
    }

    private fun setRedoButtonState(enabled: Boolean) {
        binding.bottomBar.nextStep.isEnabled = enabled
        binding.bottomBar.nextStep.alpha = if (enabled) 1f else 0.33f
    }

    override fun onPointAdded() {
        setUndoButtonState(binding.areaView.hasPoints())
        setRedoButtonState(binding.areaView.canRedo())
    }

    override fun showStep(step: String) {
        // An empty step text is ignored, so the previous hint stays on screen.
        if (step.isNotEmpty()) {
            binding.tvStep.text = step
        }
    }

    override fun onAreaReady() {
        val text = binding.areaView.getArea()
        binding.tvStep.text = "面积为：$text"
    }

    override fun onLineSelected() {
        AreaDialog.show(this, object : AreaDialog.AreaDialogClickedListener{
            override fun onPositiveButtonClicked(length: Float, unit: String) {
                // The length and unit entered for the chosen line are passed to the view, which
                // works out the area from them.
                binding.areaView.calculateArea(length, unit)
            }
        })
    }
}
