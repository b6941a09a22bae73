// Stand-in for Sceneform's Camera (the Sceneform renderer can't be had here): the device camera's node,
// at the world origin.
package com.google.ar.sceneform;

public class Camera extends Node {
}
