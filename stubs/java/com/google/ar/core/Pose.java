// Stand-in for ARCore's Pose (device tracking can't be had here): a position in metres, no rotation.
package com.google.ar.core;

public class Pose {
    private final float x, y, z;

    public Pose(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float tx() { return x; }

    public float ty() { return y; }

    public float tz() { return z; }
}
