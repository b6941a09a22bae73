// Stand-in for ARCore's Anchor (device tracking can't be had here): a fixed pose in the world.
package com.google.ar.core;

public class Anchor {
    private final Pose pose;

    Anchor(Pose pose) {
        this.pose = pose;
    }

    public Pose getPose() {
        return pose;
    }
}
