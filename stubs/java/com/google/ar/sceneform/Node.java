// Stand-in for Sceneform's Node (the Sceneform renderer can't be had here): a scene-graph node with
// a position and rotation relative to its parent; nothing is drawn.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    private NodeParent parent;
    private Vector3 localPosition = Vector3.zero();
    private Quaternion localRotation = new Quaternion();
    private Renderable renderable;

    public void setParent(NodeParent newParent) {
        if (parent != null) {
            parent.detach(this);
        }
        parent = newParent;
        if (newParent != null) {
            newParent.attach(this);
        }
    }

    public NodeParent getParent() {
        return parent;
    }

    public Scene getScene() {
        NodeParent p = parent;
        while (p instanceof Node) {
            p = ((Node) p).parent;
        }
        return p instanceof Scene ? (Scene) p : null;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    public Vector3 getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = position;
    }

    public Quaternion getLocalRotation() {
        return localRotation;
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    public Vector3 getWorldPosition() {
        if (parent instanceof Node) {
            Node p = (Node) parent;
            // No local scale is applied, unlike Sceneform's Node, so a world position is only the
            // parent's position plus the rotated offset.
            return Vector3.add(p.getWorldPosition(), Quaternion.rotateVector(p.getWorldRotation(), localPosition));
        }
        return localPosition;
    }

    public void setWorldPosition(Vector3 position) {
        if (parent instanceof Node) {
            Node p = (Node) parent;
            localPosition = Quaternion.rotateVector(p.getWorldRotation().inverted(), Vector3.subtract(position, p.getWorldPosition()));
        } else {
            localPosition = position;
        }
    }

    public Quaternion getWorldRotation() {
        if (parent instanceof Node) {
            return Quaternion.multiply(((Node) parent).getWorldRotation(), localRotation);
        }
        return localRotation;
    }

    public void setWorldRotation(Quaternion rotation) {
        if (parent instanceof Node) {
            localRotation = Quaternion.multiply(((Node) parent).getWorldRotation().inverted(), rotation);
        } else {
            localRotation = rotation;
        }
    }

    /** Called once a frame while the node is in a scene. */
    public void onUpdate(FrameTime frameTime) {
    }

    void dispatchUpdate(FrameTime frameTime) {
        // Runs for every node reached, with no enabled or active check, where Sceneform updates
        // only active nodes.
        onUpdate(frameTime);
        for (Node child : getChildren()) {
            child.dispatchUpdate(frameTime);
        }
    }
}
