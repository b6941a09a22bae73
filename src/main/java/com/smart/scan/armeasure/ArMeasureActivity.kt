/*
 * Lets the user tap detected AR planes to place a chain of points and shows the straight-line
 * distance between each consecutive pair. Each tap stores an anchor in measurePoints. The first
 * tap only drops a dot, and each later tap computes the distance to the previous anchor and calls
 * drawLine, which builds anchor nodes, an end dot, a thin cube joining the pair and a distance
 * label. Segment nodes are kept in parallel lists indexed by segment, so the undo button can strip
 * the last segment while clear removes everything. updateButtons and updateTipText are rerun after
 * each change to keep the bottom bar and hint in step with the point count.
 */
package com.smart.scan.armeasure

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.ar.core.Anchor
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.Material
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.ViewRenderable
import com.smart.scan.R
import com.smart.scan.base.ImmersiveActivity
import com.smart.scan.databinding.ActivityArMeasureBinding
import com.smart.scan.utils.ARouterUtils
import java.util.HashMap
import java.util.function.Consumer
import kotlin.math.sqrt

@Route(path = "/ar/activity/armeasure")
class ArMeasureActivity : ImmersiveActivity() {

    private lateinit var binding:ActivityArMeasureBinding
    /**
     * Entries are in tap order; entry i (i ≥ 1) holds the distance from point i-1 to point i,
     * while entry 0 keeps 0.0.
     */
    private val measurePoints = ArrayList<AnchorInfoBean>()
    private lateinit var arFragment:ScanArFragment

    /**
     * lineNodes, startNodes and endNodes share one index per segment; pointNodes holds the first
     * point's dot at index 0 and segment k's end dot at k+1, which is the layout the undo handler
     * relies on.
     */
    private val lineNodes = ArrayList<Node>()
    private val pointNodes = ArrayList<Node>()
    private val startNodes = ArrayList<Node>()
    private val endNodes = ArrayList<Node>()

    /**
     * Node for the first tapped point; it is not in startNodes, so clearMeasurement removes it
     * separately.
     */
    private var startAnchorNode:AnchorNode? = null

    companion object Launcher{

        private const val scanningHint = "正在识别3D环境"
        private const val selectStartHint = "请选择测量起点"
        private const val selectEndHint = "请选择测量终点"

        @JvmStatic
        fun startMeasure(){
            val params = HashMap<String,String>()
            params["key_type"] = "MEASURE"
            params["key_check_vip"] = "1"
            ARouterUtils.dealDeeplink(ARouterUtils.buildDeeplink("/ar/activity/armeasure",params))
        }
    }

    /**
     * 清空所有的测量
     */
    private fun clearMeasurement(){
        // Drops all bookkeeping and detaches the segment anchor nodes and the first-point node
        // from the scene; dots, lines and labels are children of those nodes, so they leave with
        // them.
        measurePoints.clear()
        lineNodes.clear()
        pointNodes.clear()

        startNodes.forEach { arFragment.arSceneView.scene.removeChild(it) }
        endNodes.forEach { arFragment.arSceneView.scene.removeChild(it) }
        startAnchorNode?.let { arFragment.arSceneView.scene.removeChild(it) }
        startNodes.clear()
        endNodes.clear()
    }

    /**
     * 绘制线段 里面添加锚点 文字 并设置距离
     */
    private fun drawLine(pointA:Anchor, pointB:Anchor, length:Double){
        // Each segment gets fresh AnchorNodes for both ends, so a point shared by two segments is
        // carried by two nodes on separate anchors.
        val startNode = AnchorNode(pointA)
        startNodes.add(startNode)
        val endNode = AnchorNode(pointB)
        endNodes.add(endNode)

        startNode.setParent(arFragment.arSceneView.scene)
        endNode.setParent(arFragment.arSceneView.scene)

        // The material is built asynchronously, so the end dot appears and is appended to
        // pointNodes only once the future completes.
        MaterialFactory.makeOpaqueWithColor(this,Color(0.53f,0.92f,0f)) //圆点
            .thenAccept(Consumer<Material> {material ->
                val pointModel = ShapeFactory.makeSphere(0.02f, Vector3(0f,0f,0f),material)
                pointNodes.add(Node().apply {
                    setParent(endNode)
                    localPosition = Vector3.zero()
                    renderable = pointModel
                })
            })

        // World positions are read after parenting to the scene; they feed both the cube length
        // and its midpoint placement.
        val positionA = startNode.worldPosition
        val positionB = endNode.worldPosition

        //A-B 得到由B指向A的向量
        val direction = Vector3.subtract(positionA,positionB)
        // Normalized so lookRotation gets a unit direction; with world up as the second argument,
        // the cube's depth axis is turned to lie along the segment.
        val directionFromTopToBottom = direction.normalized()
        //求方向四元数
        val rotationFromAToB = Quaternion.lookRotation(directionFromTopToBottom,Vector3.up())

        MaterialFactory.makeOpaqueWithColor(this@ArMeasureActivity,Color(0.33f,0.87f,0f))
            .thenAccept (Consumer<Material> {material ->
                //cube
                val lineModel = ShapeFactory.makeCube(Vector3(0.01f,0.01f,direction.length()), Vector3.zero(),material)
                val lineNode = Node().apply {
                    setParent(startNode)
                    renderable = lineModel
                    // Centring the cube on the midpoint of A and B makes it reach exactly from one
                    // end to the other.
                    worldPosition = Vector3.add(positionA,positionB).scaled(0.5f)
                    worldRotation = rotationFromAToB
                }

                // lineNodes receives a separate node with the same shape and pose; the label below
                // hangs off lineNode, not this one.
                lineNodes.add(Node().apply {
                    setParent(startNode)
                    renderable = lineModel
                    worldPosition = Vector3.add(positionA,positionB).scaled(0.5f)
                    worldRotation = rotationFromAToB
                })

                ViewRenderable.builder().setView(this@ArMeasureActivity, R.layout.text_ar_measure).build()
                    .thenAccept(Consumer<ViewRenderable> {viewRenderable ->
                        val tv = viewRenderable.view as TextView
                        // The text comes from ArMeasureHelper.formatLength applied to the pose
                        // distance computed in setupAr.
                        tv.text = ArMeasureHelper.formatLength(length)
                        //给lineNode 添加子节点
                        viewRenderable.isShadowCaster = false
                        CameraFacingNode().apply {
                            setParent(lineNode)
                            // The label is turned 90° about the vertical axis and lifted 2 cm
                            // above the line's centre.
                            localRotation = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 90f)
                            localPosition = Vector3(0f,0.02f,0f)
                            renderable = viewRenderable
                        }
                    })
            })
    }

    private fun setupAr() {
        // Every tap on a plane anchors the hit point; the second and later taps measure from the
        // previously tapped point.
        arFragment.setOnTapArPlaneListener { hitResult, _, _ ->
            val anchor = hitResult.createAnchor()
            val anchorInfo = AnchorInfoBean(anchor,0.0)
            measurePoints.add(anchorInfo)

            if(measurePoints.size > 1){
                val pointA = measurePoints[measurePoints.size-1].anchor
                val pointB = measurePoints[measurePoints.size-2].anchor
                val posA = pointA.pose
                val posB = pointB.pose
                val offsetX = posA.tx()-posB.tx()
                val offsetY = posA.ty()-posB.ty()
                val offsetZ = posA.tz()-posB.tz()
                // Euclidean distance between the two poses' translations, e.g. offsets 0.3, 0 and
                // 0.4 give 0.5.
                val length = sqrt((offsetX*offsetX + offsetY*offsetY + offsetZ*offsetZ).toDouble())
                anchorInfo.length = length
                // Passed as (older, newer) so drawLine's end dot lands on the newly tapped point.
                drawLine(pointB,pointA,anchorInfo.length)
            }else{
                // The first point's dot uses a second anchor created from the same hit, while the
                // first anchor stays in measurePoints.
                startAnchorNode = AnchorNode(hitResult.createAnchor()).apply {
                    setParent(arFragment.arSceneView.scene)
                }

                MaterialFactory.makeOpaqueWithColor(this,Color(0.33f,0.87f,0f)) //圆点
                    .thenAccept(Consumer<Material> {material ->
                        val pointModel = ShapeFactory.makeSphere(0.02f, Vector3.zero(),material)
                        pointNodes.add(Node().apply {
                            setParent(startAnchorNode)
                            localPosition = Vector3.zero()
                            renderable = pointModel
                        })
                    })
            }
            updateButtons()
            updateTipText()
        }

        // The hint switches from scanning to choosing a start point once the fragment reports a
        // tracked plane.
        arFragment.listener = object : ScanArFragment.IScanArListener{

            override fun onPlaneFound() {
                showTip(selectStartHint)
            }
        }
    }

    private fun initViews(){
        binding.titleBar.setTitle("距离测量")
        arFragment = ScanArFragment()
        addFragment(R.id.fl_frag_container,arFragment,"ArMeasure")

        // Undo: with 0 or 1 points everything is cleared; otherwise the newest point and its
        // segment are removed.
        binding.bottomBar.primaryText.setOnClickListener{
            val size = measurePoints.size
            if(size <= 1){
                clearMeasurement()
            }else{
                measurePoints.removeAt(size - 1)
                // There is one segment fewer than points, so the newest segment sits at lastIndex
                // and its end dot at lastIndex + 1 in pointNodes.
                val lastIndex = startNodes.size - 1
                if (lastIndex >= 0) {
                    startNodes[lastIndex].removeChild(lineNodes.removeAt(lastIndex))
                    endNodes[lastIndex].removeChild(pointNodes.removeAt(lastIndex + 1))
                    arFragment.arSceneView.scene.removeChild(startNodes.removeAt(lastIndex))
                    arFragment.arSceneView.scene.removeChild(endNodes.removeAt(lastIndex))
                }
            }
            updateButtons()
            updateTipText()
        }

        binding.bottomBar.secondaryText.setOnClickListener{
            clearMeasurement()
            updateButtons()
            updateTipText()
        }

        setupAr()

        updateButtons()

        showTip(scanningHint)
    }

    private fun updateButtons(){
        // Both buttons are enabled only once at least one point exists.
        val isEnable:Boolean = measurePoints.size > 0

        binding.bottomBar.primaryText.isEnabled = isEnable
        binding.bottomBar.primaryText.alpha = if (isEnable) 1f else 0.33f
        binding.bottomBar.secondaryText.isEnabled = isEnable
        binding.bottomBar.secondaryText.alpha = if (!isEnable) 0.33f else 1f
    }

    private fun showTip(text: String?) {
        // Null or empty text hides the tip; otherwise the text is set and the tip shown.
        binding.tvTip.visibility = if (TextUtils.isEmpty(text)) View.GONE else {
            binding.tvTip.text = text
            View.VISIBLE
        }
    }

    private fun updateTipText() {
        showTip(when{
            // Zero points asks for a start, one asks for an end, and two or more hide the tip.
            measurePoints.size < 1 -> selectStartHint
            measurePoints.size == 1 -> selectEndHint
            else -> ""
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_ar_measure)

        // initViews uses binding, so it must run after setContentView.
        initViews()
    }

    override fun onDestroy() {
        arFragment.onDestroy()
        super.onDestroy()
    }
}
