// Stand-in for Sceneform's AnchorNode (the Sceneform renderer can't be had here): a node placed at
// its anchor's pose.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;
import com.google.ar.sceneform.math.Vector3;

public class AnchorNode extends Node {
    private final Anchor anchor;

    public AnchorNode(Anchor anchor) {
        this.anchor = anchor;
        // Set once here, while Sceneform's AnchorNode follows its anchor every frame.
        setLocalPosition(new Vector3(anchor.getPose().tx(), anchor.getPose().ty(), anchor.getPose().tz()));
    }

    public Anchor getAnchor() {
        return anchor;
    }
}
