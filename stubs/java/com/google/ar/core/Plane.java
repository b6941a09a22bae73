// Stand-in for ARCore's Plane (device tracking can't be had here): a horizontal plane at height y.
package com.google.ar.core;

public class Plane implements Trackable {
    private final float y;
    private TrackingState state = TrackingState.PAUSED;

    Plane(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    void setTrackingState(TrackingState state) {
        this.state = state;
    }

    @Override
    public TrackingState getTrackingState() {
        return state;
    }
}
