// Stand-in for Sceneform's ModelRenderable (the Sceneform renderer can't be had here): a shape's kind,
// size and material.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public class ModelRenderable extends Renderable {
    private final String shape;
    private final Vector3 size;
    private final Material material;

    ModelRenderable(String shape, Vector3 size, Material material) {
        this.shape = shape;
        this.size = size;
        this.material = material;
    }

    public String getShape() {
        return shape;
    }

    public Vector3 getSize() {
        return size;
    }

    public Material getMaterial() {
        return material;
    }
}
