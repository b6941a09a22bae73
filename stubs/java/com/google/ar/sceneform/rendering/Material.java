// Stand-in for Sceneform's Material (the Sceneform renderer can't be had here): just its colour.
package com.google.ar.sceneform.rendering;

public class Material {
    private final Color color;

    Material(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
