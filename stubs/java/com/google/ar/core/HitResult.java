// Stand-in for ARCore's HitResult (device tracking can't be had here): where a tap's ray met a plane.
package com.google.ar.core;

public class HitResult {
    private final Pose hitPose;
    private final Plane plane;

    HitResult(Pose hitPose, Plane plane) {
        this.hitPose = hitPose;
        this.plane = plane;
    }

    public Pose getHitPose() {
        return hitPose;
    }

    public Trackable getTrackable() {
        return plane;
    }

    public Anchor createAnchor() {
        // This anchor never tracks or moves, unlike ARCore's.
        return new Anchor(hitPose);
    }
}
