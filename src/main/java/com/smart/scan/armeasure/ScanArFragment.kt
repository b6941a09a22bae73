/*
 * Extends the Sceneform ArFragment to keep the screen on while focused, show a toast explaining
 * why an AR session could not start, and report the first tracked plane. onUpdate runs each frame
 * and, until planeFound is set, scans the frame's updated planes; the first one in TRACKING state
 * fires listener.onPlaneFound and stops further scanning.
 */
package com.smart.scan.armeasure

import android.view.WindowManager
import com.google.ar.core.Plane
import com.google.ar.core.TrackingState
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.core.exceptions.UnavailableException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.ux.ArFragment
import com.usercenter2345.library1.util.ToastUtils

class ScanArFragment : ArFragment() {

    /**
     * Set once and never reset in this fragment, so onPlaneFound fires at most once per instance.
     */
    private var planeFound = false

    var listener : IScanArListener? = null

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The keep-screen-on flag is added each time focus returns and is not cleared on focus
        // loss.
        if(hasFocus){
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun handleSessionException(sessionException: UnavailableException) {
        // Each known ARCore unavailability subtype gets its own message, and any other
        // UnavailableException falls back to a general one.
        val errorToTip = when(sessionException) {
            is UnavailableArcoreNotInstalledException -> "请安装ARCore"
            is UnavailableApkTooOldException -> "请升级ARCore"
            is UnavailableSdkTooOldException -> "请升级app"
            is UnavailableDeviceNotCompatibleException -> "当前设备部不支持AR"
            else -> "未能创建AR会话,请查看机型适配,arcore版本与系统版本"
        }

        ToastUtils.showShortToast(errorToTip)
    }

    override fun onUpdate(frameTime: FrameTime?) {
        super.onUpdate(frameTime)

        if (!planeFound) { //没有找到平面 就一直找
            // arFrame can be null before the session delivers a frame; then nothing is checked and
            // the search continues next update.
            val arFrame = arSceneView.arFrame
            val updatedPlanes = arFrame?.getUpdatedTrackables(Plane::class.java)
            updatedPlanes?.let {
                for (plane in it) {
                    if (plane.trackingState == TrackingState.TRACKING) {
                        listener?.onPlaneFound()
                        planeFound = true
                        break
                    }
                }
            }
        }
    }

    interface IScanArListener{
        fun onPlaneFound()
    }
}
