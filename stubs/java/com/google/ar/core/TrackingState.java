// Stand-in for ARCore's TrackingState (device tracking can't be had here).
package com.google.ar.core;

public enum TrackingState {
    TRACKING, PAUSED, STOPPED
}
