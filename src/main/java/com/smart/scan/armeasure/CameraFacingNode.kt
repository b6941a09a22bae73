/*
 * On every frame update, turns this Sceneform node so it keeps facing the scene camera.
 */
package com.smart.scan.armeasure

import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.Vector3

class CameraFacingNode : Node() {

    override fun onUpdate(time: FrameTime?) {
        // Skipped while the node is not attached to a scene.
        scene?.also { currentScene ->
            val cameraPosition = currentScene.camera.worldPosition
            val cardPosition = this.worldPosition
            val direction = Vector3.subtract(cameraPosition, cardPosition)
            // Points the node along the vector from itself to the camera, with world up kept as
            // up.
            val lookRotation = Quaternion.lookRotation(direction, Vector3.up())
            this.worldRotation = lookRotation
        }
    }

}
