// Stand-in for ARCore's Frame (a camera and AR tracking can't be had here): a fixed camera 1 m
// above a floor, looking straight down, with a focal length of half the view's width in pixels.
package com.google.ar.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Frame {
    /** Height of the camera above the floor plane, in metres. */
    public static final float CAMERA_HEIGHT = 1f;

    private final Plane floor;
    private final boolean floorUpdated;
    private final int viewWidth;
    private final int viewHeight;

    public Frame(Plane floor, boolean floorUpdated, int viewWidth, int viewHeight) {
        this.floor = floor;
        this.floorUpdated = floorUpdated;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /** A session's floor: found (tracking) from the first frame on. */
    public static Plane newFloor() {
        Plane plane = new Plane(-CAMERA_HEIGHT);
        plane.setTrackingState(TrackingState.TRACKING);
        return plane;
    }

    @SuppressWarnings("unchecked")
    public <T extends Trackable> Collection<T> getUpdatedTrackables(Class<T> type) {
        if (floorUpdated && type.isInstance(floor)) {
            return (Collection<T>) Collections.singletonList(floor);
        }
        return Collections.emptyList();
    }

    /** Casts the ray through view pixel (x, y) onto the floor. */
    public List<HitResult> hitTest(float x, float y) {
        List<HitResult> hits = new ArrayList<>();
        // Empty on zero width or an untracked floor, otherwise exactly one hit on the floor, where
        // ARCore may return several across planes and points.
        if (viewWidth <= 0 || floor.getTrackingState() != TrackingState.TRACKING) {
            return hits;
        }
        float focal = viewWidth / 2f;
        float depth = -floor.getY();
        float worldX = (x - viewWidth / 2f) / focal * depth;
        float worldZ = (y - viewHeight / 2f) / focal * depth;
        hits.add(new HitResult(new Pose(worldX, floor.getY(), worldZ), floor));
        return hits;
    }
}
