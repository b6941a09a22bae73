// Stand-in for Sceneform's ArFragment (camera, ARCore session and renderer can't be had here): hosts
// the stand-in ArSceneView, runs its frames while resumed where ArCoreApk finds ARCore (else reports
// the session exception), and turns a tap that hits a tracked plane into onTapPlane.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.ar.core.ArCoreApk;
import com.google.ar.core.Frame;
import com.google.ar.core.HitResult;
import com.google.ar.core.Plane;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.FrameTime;

public class ArFragment extends Fragment {

    public interface OnTapArPlaneListener {
        void onTapPlane(HitResult hitResult, Plane plane, MotionEvent motionEvent);
    }

    private ArSceneView arSceneView;
    private OnTapArPlaneListener onTapArPlaneListener;
    private boolean sessionAvailable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(inflater.getContext());
        arSceneView.getScene().addOnUpdateListener(this::onUpdate);
        arSceneView.setOnTapListener(this::onTap);
        arSceneView.getViewTreeObserver().addOnWindowFocusChangeListener(this::onWindowFocusChanged);
        sessionAvailable = ArCoreApk.getInstance().checkAvailability(inflater.getContext()).isSupported();
        if (!sessionAvailable) {
            handleSessionException(new UnavailableArcoreNotInstalledException());
        }
        return arSceneView;
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public void setOnTapArPlaneListener(OnTapArPlaneListener listener) {
        onTapArPlaneListener = listener;
    }

    public void onUpdate(FrameTime frameTime) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Does nothing here; Sceneform's default logs the error and shows its message in a toast.
     */
    protected void handleSessionException(UnavailableException sessionException) {
    }

    private void onTap(MotionEvent event) {
        Frame frame = arSceneView.getArFrame();
        if (frame == null || onTapArPlaneListener == null) {
            return;
        }
        for (HitResult hit : frame.hitTest(event.getX(), event.getY())) {
            // Any hit on a tracking plane counts here; Sceneform's instead needs the camera
            // tracking and the hit pose inside the plane's polygon.
            if (hit.getTrackable() instanceof Plane
                    && hit.getTrackable().getTrackingState() == TrackingState.TRACKING) {
                onTapArPlaneListener.onTapPlane(hit, (Plane) hit.getTrackable(), event);
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sessionAvailable) {
            arSceneView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        arSceneView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (arSceneView != null) {
            arSceneView.destroy();
        }
    }
}
