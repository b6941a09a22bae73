/*
 * Lets the user outline a polygon on the displayed image, tap one edge and enter its real length,
 * and then shows each edge's real length and the polygon's area. Taps land in onTouchEvent, which
 * adds vertices until a tap near the first vertex closes the shape, and after that picks an edge.
 * calculateArea passes pixel coordinates and the entered length to ImageNativeUtils, then stores
 * per-edge lengths and the area that onDraw labels. visiblePoints and recordedPoints together give
 * undo and redo. onDraw also refreshes the image offsets and scale that touch hit-testing and
 * getBitmap read, so those depend on a prior draw.
 */
package com.smart.area

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.jk.camera.ImageNativeUtils
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.DensityUtil

import kotlin.math.roundToInt

/**
 * 自定义算面积控件
 */
class AreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    //线段画笔
    private lateinit var linePaint: Paint

    //填充区域颜色
    private lateinit var fillPaint: Paint

    //顶点画笔
    private lateinit var vertexRingPaint: Paint
    /**
     * Drawn over the red ring at 4.5 dp against the ring's 5 dp, so only a thin red rim shows;
     * with dp = 3 the radii are 13.5 px and 15 px.
     */
    private lateinit var vertexCentrePaint: Paint

    //线上的文字画笔
    private lateinit var lineTextPaint: Paint

    //面积的文字画笔
    private lateinit var areaTextPaint: Paint
    /**
     * Reused on every frame: onDraw rewinds it and rebuilds it from visiblePoints before filling.
     */
    private lateinit var path: Path

    //待测量的图片
    private var bitmap: Bitmap? = null

    //是否闭合
    private var closed = false

    //是否点击起点
    private var firstPointClosing = false

    //点击线段时
    private var editingLine = false

    //图片的显示尺寸、偏移量和缩放比例
    private var drawnHeight = 0
    /**
     * Set by getDrawablePosition on the assumption that the image is centred in the view;
     * onTouchEvent ignores taps outside offset..offset+drawn.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var drawnWidth = 0
    private var imageScaleX = 0f
    private var imageScaleY = 0f
    private var touchX = 0f
    private var touchY = 0f

    //面积
    private var area = 0f
    /**
     * Pixels per dp, set in initPaints; it scales vertex radii, hit margins and text offsets.
     */
    private var dp = 1
    /**
     * Appended to every length label and to the area string.
     */
    private var unit = ""

    //选中的边
    private var selectedIndex = -1
    private var clickListener: LineClickListener? = null
    /**
     * Vertices in view pixel coordinates, in tap order.
     */
    private val visiblePoints: MutableList<PointF> = ArrayList() //显示的点

    //添加记录点
    private val recordedPoints: MutableList<PointF> = ArrayList()
    /**
     * One real length per edge, in edge index order. Only calculateArea fills it, and any change
     * to the shape empties it.
     */
    private val sideLengths: MutableList<Float> = ArrayList() //每条边的长度
    private val matrixValues = FloatArray(9)
    /**
     * Set on the canvas in onDraw so lines, circles and text are anti-aliased.
     */
    private val drawFilter =
        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        with(canvas) {
            // A null canvas means nothing can be drawn, so the whole routine returns early.
            this ?: return
            path.apply {
                rewind()
            }
            // Refreshed on each frame so hit-testing in onTouchEvent and the crop in getBitmap use
            // the latest image placement.
            getDrawablePosition()
            setDrawFilter(this@AreaView.drawFilter)
            // Reset to blue because the highlight further down leaves the paint yellow.
            linePaint.color = Color.parseColor("#3A82F9")
            for (i in visiblePoints.indices) {
                val visiblePoint = visiblePoints[i]
                // A single point has no edge. The closing edge from the last point back to point 0
                // is drawn only once the shape is closed.
                if (visiblePoints.size > 1) {
                    if (i == visiblePoints.size - 1) {
                        if (closed) {
                            val nextPoint = visiblePoints[0]
                            drawLine(
                                visiblePoint.x, visiblePoint.y, nextPoint.x, nextPoint.y,
                                linePaint
                            )
                        }
                    } else {
                        val nextPoint = visiblePoints[i + 1]
                        drawLine(
                            visiblePoint.x, visiblePoint.y, nextPoint.x, nextPoint.y,
                            linePaint
                        )
                    }
                }
                // Vertex markers are shown only while the shape is still being drawn.
                if (!closed) {
                    drawCircle(visiblePoint.x, visiblePoint.y, dp * 5f, vertexRingPaint)
                    drawCircle(visiblePoint.x, visiblePoint.y, (dp * 4.5).toFloat(), vertexCentrePaint)
                }
                if (path.isEmpty) {
                    path.moveTo(visiblePoint.x, visiblePoint.y)
                } else {
                    path.lineTo(visiblePoint.x, visiblePoint.y)
                }
            }
            if (closed) {
                path.close()
                // Drawn after the edges, so the translucent fill tints them as well as the image.
                drawPath(path, fillPaint)
                // editingLine is only true while selectedIndex holds a valid edge, so the index
                // lookup here is within range.
                if (editingLine) {
                    val visiblePoint = visiblePoints[selectedIndex]
                    val nextPoint: PointF = if (selectedIndex != visiblePoints.size - 1) {
                        visiblePoints[selectedIndex + 1]
                    } else {
                        visiblePoints[0]
                    }
                    linePaint.color = Color.parseColor("#FBC01A")
                    drawLine(
                        visiblePoint.x, visiblePoint.y, nextPoint.x, nextPoint.y,
                        linePaint
                    )
                }
                // Draws nothing until calculateArea has filled sideLengths.
                run {
                    var i = 0
                    val s = sideLengths.size
                    while (i < s) {
                        drawLineText(this, formatLength(sideLengths[i]), i)
                        i++
                    }
                }
                // An area of exactly zero means nothing has been measured yet, so no label is
                // drawn.
                if (area != 0f) {
                    drawAreaText(this, formattedAreaString)
                }
            }
        }
    }

    init {
        // The lateinit paints and path must exist before the first onDraw.
        initPaints()
    }

    /**
     * 绘制区域文字
     */
    private fun drawAreaText(canvas: Canvas, value: String) {
        // Centres the text on the polygon's centroid. Adding half the text height to y is needed
        // because drawText positions the baseline, not the top.
        val centroid = computeCentroid(visiblePoints)
        //文字大小
        val rect = Rect()
        areaTextPaint.getTextBounds(value, 0, value.length, rect)
        //起始坐标
        val textStartX = centroid.x - rect.width() / 2
        val textStartY = (centroid.y + rect.height() / 2).toFloat()
        canvas.drawText(value, textStartX, textStartY, areaTextPaint)
    }

    /**
     * Labels edge drawIndex with text that runs along it, wrapping to point 0 for the last edge.
     */
    private fun drawLineText(canvas: Canvas, value: String, drawIndex: Int) {
        val rect = Rect()
        lineTextPaint.getTextBounds(value, 0, value.length, rect)
        val visiblePoint = visiblePoints[drawIndex]
        var nextPoint = visiblePoints[0]
        if (drawIndex != visiblePoints.size - 1) {
            nextPoint = visiblePoints[drawIndex + 1]
        }
        //线段方式
        val path = Path()
        // The path runs from the next point back to the current one, and the text follows that
        // direction.
        path.moveTo(nextPoint.x, nextPoint.y)
        path.lineTo(visiblePoint.x, visiblePoint.y)
        val pathMeasure = PathMeasure(path, false)
        // Centres the text on the edge: for a 200 px edge and 60 px text, startX = 100 − 30 = 70.
        val startX = pathMeasure.length / 2.0f - rect.width() / 2
        // A negative vertical offset lifts the text 4 dp off the line, to the side given by the
        // path direction.
        val startY = (-dp * 4).toFloat() //往上偏移
        canvas.drawTextOnPath(value, path, startX, startY, lineTextPaint)
    }

    /**
     * 初始化画笔
     */
    private fun initPaints() {
        // Must be set before the text sizes below, and before any radius or margin in this view is
        // computed.
        dp = DensityUtil.dp2px(1f)
        linePaint = Paint().apply {
            strokeWidth = 6f
            color = Color.parseColor("#3A82F9")
            style = Paint.Style.FILL
        }
        fillPaint = Paint().apply {
            color = Color.parseColor("#3A82F9")
            style = Paint.Style.FILL
            // 150 out of 255, so the image stays visible under the filled area.
            alpha = 150
        }
        vertexRingPaint = Paint().apply {
            strokeWidth = 6f
            color = Color.parseColor("#FF0000")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        vertexCentrePaint = Paint().apply {
            strokeWidth = 6f
            color = Color.parseColor("#FFFFFF")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        lineTextPaint = Paint().apply {
            color = Color.parseColor("#FFFFFF")
            textSize = DensityUtil.dp2px(14f).toFloat()
        }
        areaTextPaint = Paint().apply {
            color = Color.parseColor("#FBC01A")
            textSize = DensityUtil.dp2px(30f).toFloat()
        }
        path = Path()
    }

    /**
     * 撤销上一个点
     */
    fun undoLastPoint() {
        // If the shape was closed by tapping the first point, the first undo only reopens it and
        // keeps every vertex. Otherwise it removes the last visible vertex and keeps it in
        // recordedPoints for redo.
        if (visiblePoints.size > 0) {
            if (firstPointClosing && closed) {
                closed = false
            } else {
                visiblePoints.removeAt(visiblePoints.size - 1)
                // The lengths and area belonged to the old shape.
                sideLengths.clear()
                area = 0f
            }
            invalidate()
        }
        // The prompt is chosen from the state after the undo.
        if (closed) {
            clickListener?.showStep(STEP_LENGTH_TIP)
        } else {
            clickListener?.showStep(STEP_DRAW_TIP)
        }
    }

    /**
     * 校验结果
     */
    fun checkReady(): Boolean {
        // A result needs a closed shape and a nonzero area. Each missing condition shows its own
        // toast and returns false.
        if (!closed) {
            if (visiblePoints.size == 0) {
                ToastCompat.showShort("请先用手指划出闭合的多边形")
            } else {
                ToastCompat.showShort("请用手指连接第一个点和最后一个点让多边形闭合")
            }
            return false
        }
        if (area == .0f) {
            ToastCompat.showShort("请点击多边形的任意一边，输入实际边长")
            return false
        }
        return true
    }

    /**
     * 重置
     */
    fun reset() {
        // Also empties the redo history and clears the closed-by-first-point flag. The bitmap is
        // kept.
        visiblePoints.clear()
        recordedPoints.clear()
        closed = false
        firstPointClosing = false
        selectedIndex = -1
        editingLine = false
        area = 0f
        unit = ""
        sideLengths.clear()
        clickListener?.showStep(STEP_DRAW_TIP)
        invalidate()
    }

    /**
     * 获取面积
     */
    fun getArea(): String {
        return formattedAreaString
    }

    /**
     * 获取图片
     */
    fun getBitmap(): Bitmap {
        // Without a bitmap the view's own size stands in as the image size.
        val imageWidth = if (bitmap == null) width else bitmap!!.width
        val imageHeight = if (bitmap == null) height else bitmap!!.height
        // Renders the whole view, image and overlay, into a canvas that spans the offset plus the
        // drawn image. Then it copies out only the image area. Example: scale 0.5, bitmap width
        // 2000, offsetX 40 gives a 1040 px wide render and a 1000 px crop starting at x = 40. The
        // sizes come from the scale recorded by the last onDraw.
        val viewBitmap: Bitmap = Bitmap.createBitmap(
            ((imageScaleX * imageWidth).toInt() + offsetX), (imageScaleY * imageHeight).toInt() + offsetY,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(viewBitmap)
        canvas.drawColor(Color.WHITE)
        draw(canvas)
        canvas.save()
        val imageBitmap = Bitmap.createBitmap(
            (imageWidth * imageScaleX).toInt(), (imageHeight * imageScaleY).toInt(), Bitmap.Config.ARGB_8888
        )
        val imageCanvas = Canvas(imageBitmap)
        imageCanvas.drawBitmap(
            viewBitmap, Rect(offsetX, offsetY, offsetX + imageBitmap.width, offsetY + imageBitmap.height), Rect(
                0,
                0, imageBitmap.width, imageBitmap.height
            ), null
        )
        imageCanvas.save()
        imageCanvas.restore()
        return imageBitmap
    }

    /**
     * 是否有点数据
     */
    fun hasPoints(): Boolean {
        return visiblePoints.size > 0
    }

    /**
     * 是否能重做
     */
    fun canRedo(): Boolean {
        // Once the shape has been closed by tapping the first point, redo means re-closing, so it
        // is offered whenever the shape is open.
        if (firstPointClosing) {
            return !closed
        }
        return visiblePoints.size < recordedPoints.size
    }

    /**
     * 重做操作
     */
    fun redoPoint() {
        // Re-closes only after every recorded point is back. In that case the size check below is
        // false, so one call never both closes and adds a point.
        if (firstPointClosing && !closed && visiblePoints.size == recordedPoints.size) {
            closed = true
        }
        if (visiblePoints.size < recordedPoints.size) {
            visiblePoints.add(recordedPoints[visiblePoints.size])
        }
        invalidate()
        if (closed) {
            clickListener?.showStep(STEP_LENGTH_TIP)
            // An area survives only a reopen-then-redo, because removing a point clears it.
            if (area > 0) {
                clickListener?.onAreaReady()
            }
        } else {
            clickListener?.showStep(STEP_DRAW_TIP)
        }
    }

    /**
     * 根据选中边的实际长度计算各边长度和面积
     * @param len 选中边的实际长度
     * @param unit 长度单位
     */
    fun calculateArea(len: Float, unit: String) {
        // The unit is stored even when nothing is computed, and later labels use it.
        this.unit = unit
        if (closed) {
            // selectedIndex outlives the 500 ms highlight, so the length entered after an edge tap
            // still refers to that edge.
            if (selectedIndex != -1) {
                val visiblePoint = visiblePoints[selectedIndex]
                val nextPoint: PointF = if (selectedIndex != visiblePoints.size - 1) {
                    visiblePoints[selectedIndex + 1]
                } else {
                    visiblePoints[0]
                }
                //选中边的像素坐标
                val selectedEdge = longArrayOf(
                    visiblePoint.x.toLong(),
                    visiblePoint.y.toLong(),
                    nextPoint.x.toLong(),
                    nextPoint.y.toLong()
                )
                sideLengths.clear()
                //计算每条边的长度
                for (i in visiblePoints.indices) {
                    var p1 = visiblePoints[i]
                    var p2 = if (i != visiblePoints.size - 1) {
                        visiblePoints[i + 1]
                    } else {
                        visiblePoints[0]
                    }
                    //当前边的像素坐标
                    val currentEdge = longArrayOf(
                        p1.x.toLong(),
                        p1.y.toLong(),
                        p2.x.toLong(),
                        p2.y.toLong()
                    )
                    // Each edge's real length comes from the selected edge's pixel coordinates,
                    // its entered length len, and this edge's pixel coordinates. The selected edge
                    // is itself one of the edges passed here.
                    val sideLen: Float = ImageNativeUtils.calcActualLength(selectedEdge, len, currentEdge)
                    sideLengths.add(sideLen)
                }
                //计算面积
                if (sideLengths.size > 0) {
                    // Flattened as x0, y0, x1, y1, … in vertex order.
                    val arrays = ArrayList<Long>()
                    for (i in visiblePoints.indices) {
                        val point = visiblePoints[i]
                        arrays.add(point.x.toLong())
                        arrays.add(point.y.toLong())
                    }
                    //像素坐标，第一条边的实际长度
                    area = ImageNativeUtils.calcPolygonArea(arrays.toLongArray(), sideLengths[0])
                }
                // Clears the selection, so each new calculation needs a fresh edge tap.
                editingLine = false
                selectedIndex = -1
                invalidate()
                if (area > 0) {
                    clickListener?.showStep(STEP_AREA_TIP)
                    clickListener?.onAreaReady()
                }
            }
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // Kept so getBitmap can size its output from the image's own pixel dimensions.
        bitmap = bm
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // Only the initial press is handled. Moves and releases pass straight to the
            // superclass.
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchX = event.x
                touchY = event.y
                if (touchX < offsetX || touchY < offsetY ||
                    touchX > offsetX + drawnWidth || touchY > offsetY + drawnHeight
                ) {
                    // Presses outside the displayed image are consumed with no effect.
                    return true
                }
                if (!closed) {
                    // Closing needs at least three vertices (see isNearFirstPoint). A close does
                    // not add a point.
                    if (isNearFirstPoint(touchX, touchY)) {
                        closed = true
                        firstPointClosing = true
                        clickListener?.showStep(STEP_LENGTH_TIP)
                    } else {
                        //数量不一致说明撤销过，以当前显示的点为准
                        if (visiblePoints.size != recordedPoints.size) {
                            recordedPoints.clear()
                            recordedPoints.addAll(visiblePoints)
                        }
                        visiblePoints.add(PointF(touchX, touchY))
                        // Separate PointF objects, so the two lists never share an instance.
                        recordedPoints.add(PointF(touchX, touchY))
                        // The lengths and area belonged to the old shape.
                        sideLengths.clear()
                        area = 0f
                        clickListener?.onPointAdded()
                    }
                } else {
                    // On a closed shape a press selects an edge and highlights it. The highlight
                    // clears after 500 ms, while selectedIndex stays set.
                    selectedIndex = findLineAt(touchX, touchY)
                    if (selectedIndex == -1) {
                        editingLine = false
                    } else {
                        editingLine = true
                        clickListener?.onLineSelected()
                    }
                    postDelayed(
                        Runnable {
                            editingLine = false
                            invalidate()
                        },
                        500
                    )
                }
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 通过触摸位置来找线段
     */
    private fun findLineAt(x: Float, y: Float): Int {
        // Tests the edge's bounding box plus margins, not the distance to the line. The first
        // matching edge in index order wins. Example with dp = 3: for an edge from (100,100) to
        // (300,105), the x span of 200 gives marginX 0, and the y span of 5 gives marginY 30. The
        // match area is then x in (100,300) and y in (70,135).
        for (i in visiblePoints.indices) {
            val visiblePoint = visiblePoints[i]
            val nextPoint: PointF = if (i != visiblePoints.size - 1) {
                visiblePoints[i + 1]
            } else {
                visiblePoints[0]
            } //跨度小于10dp时，增加额外的范围
            //左右，增加额外的范围
            val marginX = if (Math.abs(visiblePoint.x - nextPoint.x) < dp * 10) {
                (dp * 10).toFloat()
            } else {
                0f
            }
            val withinX = if (visiblePoint.x < nextPoint.x) {
                x > visiblePoint.x - marginX //left
                        && x < nextPoint.x + marginX //right
            } else {
                x > nextPoint.x - marginX //left
                        && x < visiblePoint.x + marginX //right
            }
            //上下，跨度不小于10dp时沿用左右的范围
            val marginY = if (Math.abs(visiblePoint.y - nextPoint.y) < dp * 10) {
                (dp * 10).toFloat()
            } else {
                // A steep edge reuses marginX here, so its box widens only horizontally. A
                // diagonal edge gets no margin, and any point inside its bounding box matches.
                marginX
            }
            val withinY = if (visiblePoint.y < nextPoint.y) {
                y > visiblePoint.y - marginY //top
                        && y < nextPoint.y + marginY //bottom
            } else {
                y > nextPoint.y - marginY //top
                        && y < visiblePoint.y + marginY //bottom
            }
            if (withinX && withinY) {
                return i
            }
        }
        return -1
    }

    /**
     * 获取面积
     */
    private val formattedAreaString: String
        /**
         * Two decimals using the default locale, then the unit and a superscript two.
         */
        private get() = String.format("%.2f", area) + unit + "\u00B2"

    /**
     * 获取线长度
     */
    private fun formatLength(length: Float): String {
        return String.format("%.2f", length) + unit
    }

    /**
     * 计算重心坐标, 获取面积中心位置
     */
    private fun computeCentroid(points: List<PointF>): PointF {
        // Applies the shoelace formula to signed triangle areas. Dividing by the same signed total
        // makes either winding order work. For the square (0,0),(10,0),(10,10),(0,10) the sums are
        // area 100 and cx = cy = 500, giving (5,5). Collinear points make the total zero, which
        // yields a non-finite result.
        val pointsCount = points.size
        var area = 0f
        var cx = 0f
        var cy = 0f
        for (i in 0 until pointsCount) {
            val currentPoint = points[i]
            // The modulo wraps the last vertex back to the first.
            val nextPoint = points[(i + 1) % points.size]
            val calArea =
                (currentPoint.x * nextPoint.y - nextPoint.x * currentPoint.y) / 2.0f
            area += calArea
            cx += calArea * (currentPoint.x + nextPoint.x) / 3.0f
            cy += calArea * (currentPoint.y + nextPoint.y) / 3.0f
        }
        return PointF(cx / area, cy / area)
    }

    /**
     * 判断手指按下时是否在第一个点之中
     */
    private fun isNearFirstPoint(x: Float, y: Float): Boolean {
        // A 10 dp touch radius. Requiring more than two vertices means closing always makes at
        // least a triangle.
        val radius = (dp * 10).toFloat() //半径
        if (visiblePoints.size > 2) {
            val firstPointX = visiblePoints[0].x
            val firstPointY = visiblePoints[0].y
            //判断手指触点是否在起点的位置
            val dx = Math.abs(x - firstPointX)
            val dy = Math.abs(y - firstPointY)
            return dx * dx + dy * dy <= radius * radius
        }
        return false
    }

    /**
     * 获取图片显示位置
     */
    private fun getDrawablePosition() {
        // Uses only the matrix scale. The offsets assume a centred image rather than reading the
        // matrix translation.
        val dr = drawable ?: return
        //获取缩放比例
        imageMatrix.getValues(matrixValues)
        imageScaleX = matrixValues[Matrix.MSCALE_X]
        imageScaleY = matrixValues[Matrix.MSCALE_Y]
        val imgW = dr.intrinsicWidth
        val imgH = dr.intrinsicHeight
        drawnWidth = (imgW.toFloat() * imageScaleX).roundToInt()
        drawnHeight = (imgH.toFloat() * imageScaleY).roundToInt()
        // Integer division, so odd leftovers round toward zero.
        offsetX = ((width - drawnWidth) / 2)
        offsetY = ((height - drawnHeight) / 2)
    }

    /**
     * 设置点击回调
     */
    fun setLineClickListener(lineClickListener: LineClickListener?) {
        clickListener = lineClickListener
        // The step-one prompt is sent at once, whatever the current drawing state.
        clickListener?.showStep(STEP_DRAW_TIP)
    }

    /**
     * showStep receives the prompt text. onLineSelected fires when an edge is tapped, onAreaReady
     * when a positive area exists, and onPointAdded after a point is added.
     */
    interface LineClickListener {
        fun showStep(step: String)
        fun onLineSelected()
        fun onAreaReady()
        fun onPointAdded()
    }

    companion object {
        /**
         * Prompt texts passed to showStep for the drawing, edge-length and area steps.
         */
        private const val STEP_DRAW_TIP = "步骤1：用手指在图片上拖动绘制出闭合的多边形"
        private const val STEP_LENGTH_TIP = "步骤2：请点击多边形的任意一边，输入实际边长"
        private const val STEP_AREA_TIP = "步骤3：计算面积"
    }
}
