/*
 * Draws the recognized text lines as outlined boxes over the shown image and lets taps toggle or
 * pick a line. setLines stores the lines and marks each one checked. onDraw reads the current
 * image matrix and paints each rectangle through the same translation and scale. onTouchEvent maps
 * a tap back with the cached values, and findLineIndex updates the shared selection state before
 * the listener is told.
 */
package com.smart.scan.recognition

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.smart.scan.lib.data.Line

/**
 * AI识别的图片
 *
 *
 */
class ExtractTextImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    //记录选中的行
    private var checkedStates = SparseBooleanArray()

    private lateinit var linePaint: Paint

    private var lines: ArrayList<Line> = ArrayList()
    /**
     * Scale and translation are copied from imageMatrix on each draw and reused by onTouchEvent,
     * so until the first draw they are still zero.
     */
    private var scaleX = 0f
    private var scaleY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN. A release after more than five moves
     * is treated as a drag, not a tap.
     */
    private var moveCount = 0
    private var matrixValues = FloatArray(9)
    private var maxLineWidth = 0f

    private var lineClickListener: OnLineClickListener? = null

    fun setOnLineClickListener(lineClickListener: OnLineClickListener) {
        this.lineClickListener = lineClickListener
    }

    //单选行,优先级高于多选行
    private var singleSelect: Boolean = false
    /**
     * Index of the line picked in single-select mode, or -1 when none. It only changes the fill
     * colour of a line that is also checked.
     */
    private var selectPos = -1

    init {
        initPaint()
    }

    private var bitmap: Bitmap? = null

    /**
     * Returns the index of the first line in list order whose rectangle holds the image-space
     * point, so with overlapping boxes the earlier line wins. In single-select mode the index
     * becomes selectPos and the view redraws; otherwise that line's checked state flips. Returns
     * -1 when no rectangle matches.
     */
    private fun findLineIndex(x: Int, y: Int): Int {
        for (i in lines.indices) {
            val line = lines[i]
            val rect = line.optPosition()

            if (rect != null && isInRect(
                    rect.left,
                    rect.top,
                    rect.width(),
                    rect.height(),
                    x.toFloat(),
                    y.toFloat()
                )
            ) {
                if (singleSelect) {
                    selectPos = i
                    invalidate()
                    return i
                } else {
                    checkedStates.put(i, !checkedStates[i])
                    return i
                }
            }
        }
        return -1
    }

    private fun initPaint() {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.strokeWidth = 5f
        linePaint.apply {
            color = Color.parseColor("#525EFE")
        }
    }

    private fun drawLines(canvas: Canvas) {
        // Translation is applied before scale, so the offset stays in view pixels while line
        // coordinates are scaled: with offset 100 and scale 2, an image x of 50 lands at view x
        // 200.
        canvas.translate(offsetX, offsetY)
        canvas.scale(scaleX, scaleY)

        for (i in lines.indices) {
            val line = lines[i]
            val rect = line.optPosition()
            if (rect != null) {
                if (rect.width() > maxLineWidth) {
                    maxLineWidth = rect.width()
                }
                // Left, top, width and height are each truncated, so a box from 10.7 to 20.4 is
                // drawn from 10 to 19.
                val rectWidth: Int = rect.width().toInt()
                val rectHeight: Int = rect.height().toInt()
                val left: Int = rect.left.toInt()
                val top: Int = rect.top.toInt()
                val rect = Rect(left, top, left + rectWidth, top + rectHeight)
                //draw rect
                linePaint.style = Paint.Style.STROKE
                // These are reset on each pass because the fill branch below changes the shared
                // paint.
                linePaint.strokeWidth = 1f
                linePaint.color = Color.parseColor("#525EFE")
                canvas.drawRect(rect, linePaint)

                // Only checked lines get a translucent fill, and the single-selected line gets a
                // different fill colour.
                if (checkedStates.get(i)) {
                    linePaint.style = Paint.Style.FILL
                    if (selectPos == i) {
                        linePaint.color = Color.parseColor("#336BC839")
                    } else {
                        linePaint.color = Color.parseColor("#1A545EFB")
                    }
                    canvas.drawRect(rect, linePaint)
                }
            }

        }

    }

    //判断手指点击是否在矩形内
    private fun isInRect(
        rectX: Float,
        rectY: Float, width: Float,
        height: Float, x: Float, y: Float
    ): Boolean {
        // Bounds are inclusive, so a tap exactly on an edge counts as inside.
        return x >= rectX && x <= rectX + width && y >= rectY && y <= rectY + height
    }

    //获取到图片在组件容器中的位移和缩放比例
    private fun getDrawablePosition() {
        if (drawable != null) {
            imageMatrix.getValues(matrixValues)
            scaleX = matrixValues[Matrix.MSCALE_X]
            scaleY = matrixValues[Matrix.MSCALE_Y]
            offsetX = matrixValues[Matrix.MTRANS_X]
            offsetY = matrixValues[Matrix.MTRANS_Y]
        }
    }

    fun setSingleSelect(singleSelect: Boolean) {
        this.singleSelect = singleSelect
        if (!singleSelect) {
            selectPos = -1
        }
        invalidate()
    }

    /**
     * Builds a new list of the checked lines, keeping their original order.
     */
    fun getLines(): List<Line> {
        val arrayList = ArrayList<Line>()
        for (i in lines.indices) {
            if (checkedStates.get(i)) {
                arrayList.add(lines[i])
            }
        }
        return arrayList
    }

    val originLines: List<Line>
        get() = lines

    fun getSelectPos(): Int {
        return selectPos
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        getDrawablePosition()
        if (canvas != null) {
            drawLines(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Undoes the draw transform: with offset 100 and scale 2, a touch at view x 300
            // becomes image x 100.
            val x = ((event.x - offsetX) / scaleX).toInt()
            val y = ((event.y - offsetY) / scaleY).toInt()

            when (event.action) {
                MotionEvent.ACTION_DOWN -> moveCount = 0
                MotionEvent.ACTION_MOVE -> moveCount++
                MotionEvent.ACTION_UP -> {
                    // A release after up to five moves counts as a tap. The listener gets the
                    // index and the line's name.
                    if (moveCount <= 5) {
                        val index = findLineIndex(x, y)
                        if (index >= 0) {
                            val line = lines[index]
                            lineClickListener?.onClick(index, line.optName())
                            invalidate()
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onTouchEvent(event)
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
        this.bitmap = bitmap
        invalidate()
    }

    interface OnLineClickListener {
        fun onClick(position: Int, txt: String?)
    }

    /**
     * Every index of the new list is marked checked, so all lines start selected. Null or an empty
     * list leaves no lines.
     */
    fun setLines(lines: List<Line>?) {
        this.lines.clear()
        if (!lines.isNullOrEmpty()) {
            this.lines.addAll(lines)
        }

        for (i in this.lines.indices) {
            checkedStates.put(i, true)
        }
        invalidate()
    }
}
