// Stand-in for Sceneform's ShapeFactory (the Sceneform renderer can't be had here).
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public final class ShapeFactory {
    private ShapeFactory() {
    }

    /**
     * Both ignore center here; Sceneform offsets shapes by it.
     */
    public static ModelRenderable makeSphere(float radius, Vector3 center, Material material) {
        return new ModelRenderable("sphere", new Vector3(radius * 2, radius * 2, radius * 2), material);
    }

    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        return new ModelRenderable("cube", size, material);
    }
}
