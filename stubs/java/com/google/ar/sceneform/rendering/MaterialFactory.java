// Stand-in for Sceneform's MaterialFactory (the Sceneform renderer can't be had here): materials are
// ready at once.
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public final class MaterialFactory {
    private MaterialFactory() {
    }

    public static CompletableFuture<Material> makeOpaqueWithColor(Context context, Color color) {
        // Finished at once here; Sceneform's may finish later.
        return CompletableFuture.completedFuture(new Material(color));
    }
}
