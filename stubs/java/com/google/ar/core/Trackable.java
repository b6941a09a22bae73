// Stand-in for ARCore's Trackable (device tracking can't be had here).
package com.google.ar.core;

public interface Trackable {
    TrackingState getTrackingState();
}
