/*
 * Draws numbered circular markers over a bitmap and lets a tap delete or add them. Markers given
 * to setDataList stay in bitmap pixel coordinates and are mapped into the view on every draw and
 * hit test; the mapping assumes the bitmap is scaled uniformly to fit the view and centred.
 * Markers added by tapping are kept directly in view coordinates. On ACTION_UP, onTouchEvent
 * removes a supplied marker, removes an added one or creates a new one. Each change goes through
 * notifyChanged, which marks the view dirty and reports the live lists to the listener; reset
 * reloads the sorted list from the last setDataList and clears the flag.
 */
package com.smart.scan.count

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.toColorInt
import com.smart.scan.lib.data.Count
import com.smart.scan.library.util.DensityUtil
import kotlin.math.max
import kotlin.math.min

/**
 * 计数定位
 * */
class CountImageView : AppCompatImageView {
    //底图
    private var image: Bitmap? = null

    //圆点画笔
    private lateinit var ringPaint: Paint
    private lateinit var originRingPaint: Paint
    private lateinit var discPaint: Paint

    //文本画笔
    private lateinit var textPaint: Paint
    private lateinit var textBgPaint: TextPaint

    //文本背景画笔
    private lateinit var nameBgPaint: Paint

    //画笔
    private lateinit var strokePaint: Paint

    private var downX = 0f
    private var downY = 0f
    private var moveCount = 0
    private var listener: OnPointsChangedListener? = null
    /**
     * Set by every notifyChanged call and cleared only in reset, so a plain setDataList call also
     * leaves it true.
     */
    private var dirty = false

    //原始数据，用来还原
    private var originalPoints = ArrayList<Count>()

    //传入的数据点
    private var normalPoints = ArrayList<Count>()

    //手动新增的点
    private var addedPoints = ArrayList<Count>()
    private var margin = DensityUtil.dp2px(10f)
    /**
     * Pixels added to half the label width when sizing a marker, so even a tiny box gets a circle
     * large enough to enclose its number.
     */
    private val labelPadding = 15

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    /**
     * Rebuilds the fitted bitmap rectangle in view space and tests the tap against it, edges
     * included. For example, a 500x500 bitmap in a 1000x800 view scales by 1.6 to 800x800 at
     * x=100, y=0, so taps with x below 100 or above 900 fall outside. Returns false while no
     * bitmap is set.
     */
    private fun isInsideImage(clickX: Float, clickY: Float): Boolean {
        image ?: return false
        val rect = Rect()
        this.getDrawingRect(rect)
        val vw = rect.width()
        val vh = rect.height()
        val iw = image!!.width
        val ih = image!!.height
        val scale = min(vw.toFloat() / iw.toFloat(), vh.toFloat() / ih.toFloat())
        val w = iw.toFloat() * scale
        val x = max((vw.toFloat() - w) / 2.0f, 0f)
        val h = ih.toFloat() * scale
        val y = max((vh.toFloat() - h) / 2.0f, 0f)
        return x <= clickX && clickX <= x + w && y <= clickY && clickY <= h + y
    }

    //判断触摸点落在哪个固定点上
    private fun findNormalPointAt(clickX: Float, clickY: Float): Int {
        image ?: return -1
        val rectF = RectF()
        val rect = Rect()
        // Tests the square that bounds each drawn circle, so taps just outside the circle near its
        // corners also hit. The first match in sorted order wins, and points without a position
        // are skipped.
        for ((index, data) in normalPoints.withIndex()) {
            val position = data.optPosition() ?: continue
            //将原始坐标计算出来
            mapToView(image!!, position, rectF)
            val text = "${index + 1}"
            textPaint.getTextBounds(text, 0, text.length, rect)
            val w = rectF.right - rectF.left
            val h = rectF.bottom - rectF.top
            val shortSide = minOf(w, h)
            // Same radius formula as drawPoint. For a 20x40 mapped box and a label 14 px wide,
            // shortSide/2 is 10 and 7 + 15 is 22, so r = 22.
            val r = (maxOf(shortSide / 2.0f, rect.width() / 2.0f + labelPadding))
            val cx = rectF.left + w / 2.0f
            val cy = rectF.top + h / 2.0f
            if (clickX <= cx + r && cx - r <= clickX && clickY <= cy + r && cy - r <= clickY) {
                return index
            }
        }
        return -1
    }

    /**
     * 判断触摸点落在哪个新增点上
     * @param clickX 触摸点X坐标
     * @param clickY 触摸点Y坐标
     * @return 返回点中的新增点索引，未点中返回-1
     */
    private fun findAddedPointAt(clickX: Float, clickY: Float): Int {
        // Added boxes are already in view coordinates, so the tap is compared with them directly,
        // without mapToView.
        for (index in addedPoints.indices) {
            addedPoints[index].optPosition()?.let { box ->
                if (clickX >= box.left
                    && clickX <= box.right
                    && clickY >= box.top
                    && clickY <= box.bottom
                ) {
                    return index
                }
            }
        }
        return -1
    }


    /**
     * 绘制点
     * @param canvas 画布
     * @param pointSize 点所在区域
     * @param text 点上的文字
     * @param textRect 文字矩形
     * @param isAdded 是否是新增
     */
    private fun drawPoint(canvas: Canvas, pointSize: RectF, text: String, textRect: Rect, isAdded: Boolean) {
        // The circle is centred on the box and sized exactly like the hit test in
        // findNormalPointAt, so what is drawn matches what a tap can hit.
        val w = pointSize.right - pointSize.left
        val h = pointSize.bottom - pointSize.top
        //绘制文本
        textPaint.color = "#FFFFFF".toColorInt()
        textPaint.getTextBounds(text, 0, text.length, textRect)
        val shortSide = minOf(w, h)
        val r = (maxOf(shortSide / 2.0f, textRect.width() / 2.0f + labelPadding))
        val cx = pointSize.left + w / 2.0f
        val cy = pointSize.top + h / 2.0f
        //绘制圆点
        val bgColor = if (isAdded){ //新增点，红色填充
            "#77FF0000"
        }else{
            "#77222222"
        }

        // Colours are reassigned on every call because the same Paint objects serve both kinds of
        // marker.
        discPaint.color = bgColor.toColorInt()

        canvas.drawCircle(cx, cy, r, discPaint)

        //绘制圆环
        ringPaint.color = "#FFFFEB3B".toColorInt()
        canvas.drawCircle(cx, cy, r, ringPaint)

        //文本基线：圆心y + 文字高度/2
        val baseline = cy + textRect.height() / 2
        // textPaint is centre-aligned, so cx centres the label horizontally; adding half the
        // bounds height (integer division) to cy roughly centres it vertically.
        canvas.drawText(text, cx, baseline.toFloat(), textPaint)
    }


    /**
     * Example: a 500x500 bitmap in a 1000x800 view gives scale 1.6, x = 100, y = 0. A source box
     * (50,100)-(150,200) then maps to (180,160)-(340,320).
     */
    private fun mapToView(image: Bitmap, source: RectF, dest: RectF) {
        //获取控件宽高
        val rect = Rect()
        this.getDrawingRect(rect)
        val vw = rect.width().toFloat()
        val vh = rect.height().toFloat()

        //图片宽高
        val iw = image.width.toFloat()
        val ih = image.height.toFloat()

        //图片填充控件，计算缩放比
        val scale = min(vw / iw, vh / ih)
        //图片x,y偏移量
        val x = max((vw - scale * iw) / 2.0f, 0f)
        val y = max((vh - scale * ih) / 2.0f, 0f)
        val right = source.right
        val left = source.left
        val bottom = source.bottom
        val top = source.top
        dest.left = x + scale * left
        dest.top = y + scale * top
        dest.right = dest.left + scale * (right - left)
        dest.bottom = dest.top + scale * (bottom - top)
    }

    /**
     * Called from the three-argument constructor, which the other two delegate to, so every
     * lateinit paint exists before the first draw or touch.
     */
    private fun initPaints() {
        //画点点
        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        ringPaint.color = "#FFFFEB3B".toColorInt()
        ringPaint.style = Paint.Style.STROKE
        ringPaint.setStrokeWidth(8.0f)

        originRingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        originRingPaint.color = "#FFFF0000".toColorInt()
        originRingPaint.style = Paint.Style.STROKE
        originRingPaint.setStrokeWidth(2.0f)

        //填充点点
        discPaint = Paint()
        discPaint.style = Paint.Style.FILL
        discPaint.color = "#44222222".toColorInt()

        //画文字
        textPaint = Paint()
        textPaint.color = "#FFFFFF".toColorInt()
        textPaint.setTextSize(DensityUtil.dp2px(12f).toFloat())
        textPaint.style = Paint.Style.FILL
        textPaint.setTextAlign(Paint.Align.CENTER)
        textPaint.setAntiAlias(true)

        //文字背景
        textBgPaint = TextPaint()
        textBgPaint.color = "#44666666".toColorInt()
        textBgPaint.setTextSize(DensityUtil.dp2px(12f).toFloat())

        //背景色
        nameBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        nameBgPaint.style = Paint.Style.FILL
        nameBgPaint.color = "#cccccc".toColorInt()

        //画线
        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = "#A6A7B1".toColorInt()
        strokePaint.strokeWidth = 2.0f
        strokePaint.pathEffect = DashPathEffect(floatArrayOf(20.0f, 10.0f, 20.0f, 10.0f), 1.0f)
        margin = DensityUtil.dp2px(20f)
    }

    private fun getAllPointsSize(): Int {
        return normalPoints.size + addedPoints.size
    }

    /**
     * The listener receives the view's own lists rather than copies, and total is their combined
     * size.
     */
    private fun notifyChanged() {
        dirty = true
        listener?.onChanged(getAllPointsSize(), normalPoints, addedPoints)
    }


    //绘制所有点
    private fun drawPoints(canvas: Canvas) {
        // With no bitmap nothing is drawn, added points included.
        image ?: return
        val screenRect = RectF()
        val textRect = Rect()
        //绘制固定点
        val normalPointsSize = normalPoints.size
        for ((index, data) in normalPoints.withIndex()) {
            val position = data.optPosition() ?: continue
            //将原始坐标计算出来
            mapToView(image!!, position, screenRect)
            val text = "${index + 1}"
            drawPoint(canvas, screenRect, text, textRect, false)
        }
        //绘制新增点
        for ((index, data) in addedPoints.withIndex()) {
            //新增点坐标已是控件坐标
            val position = data.optPosition() ?: continue
            // Added points are numbered after all supplied ones. With 3 supplied points, the first
            // added one shows 4. Labels shift whenever an earlier point is removed.
            val text = "${normalPointsSize + index + 1}"
            drawPoint(canvas, position, text, textRect, true)
        }
    }


    // View already has isDirty(): the getter takes another JVM name.
    val isDirty: Boolean
        @JvmName("isPointsDirty") get() = dirty

    /**
     * Returns a new list, supplied points first and then added ones. It holds the same Count
     * objects as the view.
     */
    val allPoints: List<Count>
        get() {
            val list = ArrayList<Count>()
            list.addAll(normalPoints)
            list.addAll(addedPoints)
            return list
        }

    /**
     * 重置
     * */
    fun reset() {
        // The copy is required: setDataList clears originalPoints before reading its argument, so
        // passing originalPoints itself would reload an empty list.
        val list = ArrayList<Count>(originalPoints)
        this.setDataList(list)
        notifyChanged()
        // Cleared after notifyChanged, because that call sets the flag to true.
        dirty = false
    }


    interface OnPointsChangedListener {
        fun onChanged(total: Int, normalPoints: List<Count>, addedPoints: List<Count>)
    }

    override fun onDraw(canvas: Canvas) {
        // The bitmap is drawn first, so the markers appear on top of it.
        super.onDraw(canvas)
        this.drawPoints(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moveCount = 0
            }

            MotionEvent.ACTION_UP -> {
                // More than five ACTION_MOVE events since the last ACTION_DOWN counts as a drag,
                // so no marker changes.
                if (moveCount > 5) {
                    return super.onTouchEvent(event)
                }
                downX = event.x
                downY = event.y
                val normalIndex = this.findNormalPointAt(downX, downY)
                val addedIndex = this.findAddedPointAt(downX, downY)
                // Order matters: a supplied marker wins over an overlapping added one. A new
                // marker is created only when nothing is hit and the tap lies on the bitmap.
                when {
                    //如果有固定的数据，则删除此点
                    normalIndex >= 0 -> {
                        normalPoints.removeAt(normalIndex)
                        notifyChanged()
                    }
                    //新增点，删除
                    addedIndex >= 0 -> {
                        addedPoints.removeAt(addedIndex)
                        notifyChanged()
                    }
                    //新增
                    isInsideImage(downX, downY) -> {
                        val text = "${getAllPointsSize()}"
                        val rect = Rect()
                        textPaint.getTextBounds(text, 0, text.length, rect)
                        // Half the label width (integer division) plus labelPadding. A width of 15
                        // gives 7 + 15 = 22, so the new box is 44x44 and centred on the tap.
                        val radius = (rect.width() / 2 + labelPadding).toFloat()
                        val data = Count(
                            "", 100f,
                            RectF(downX - radius, downY - radius, downX + radius, downY + radius)
                        )
                        // Stored in view coordinates, which is why drawPoints and findAddedPointAt
                        // skip mapToView for these.
                        addedPoints.add(data)
                        notifyChanged()
                    }
                }
                //刷新界面
                this.invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                moveCount++
            }
        }
        return super.onTouchEvent(event)
    }

    class TopComparator : Comparator<Count> {
        /**
         * compareValues treats null as smaller, so points without a position sort first.
         * sortedWith is stable, so equal tops keep their input order.
         */
        override fun compare(o1: Count, o2: Count): Int = compareValues(
            o1.optPosition()?.top,
            o2.optPosition()?.top
        )
    }

    /**
     * 设置数据
     * @param dataList 点坐标列表
     */
    fun setDataList(dataList: List<Count>?) {
        // All three lists are emptied first; a null or empty argument leaves them empty and still
        // notifies.
        originalPoints.clear()
        normalPoints.clear()
        addedPoints.clear()
        // Sorting by the top edge makes the numbering run from the top of the bitmap downward.
        val sortedList = dataList?.sortedWith(TopComparator())
        if (!sortedList.isNullOrEmpty()) {
            originalPoints.addAll(sortedList)
            // Both lists hold the same Count objects, but removing an entry from normalPoints
            // leaves originalPoints intact for reset.
            normalPoints.addAll(sortedList)
        }
        invalidate()
        notifyChanged()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        // Kept for coordinate mapping; a null bitmap disables drawing and all hit tests on
        // markers.
        image = bm
        super.setImageBitmap(bm)
        this.invalidate()
    }

    fun setOnPointsChangedListener(listener: OnPointsChangedListener) {
        // Replaces any earlier listener; only one is held at a time.
        this.listener = listener
    }
}
