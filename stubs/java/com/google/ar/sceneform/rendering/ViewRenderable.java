// Stand-in for Sceneform's ViewRenderable (the Sceneform renderer can't be had here): holds the
// inflated view that the renderer would draw in the scene.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    private final View view;

    private ViewRenderable(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private int layoutRes;

        public Builder setView(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Inflates on the caller's thread and returns a finished future; Sceneform's may finish
         * later.
         */
        public CompletableFuture<ViewRenderable> build() {
            try {
                return CompletableFuture.completedFuture(
                        new ViewRenderable(LayoutInflater.from(context).inflate(layoutRes, null, false)));
            } catch (RuntimeException e) {
                CompletableFuture<ViewRenderable> failed = new CompletableFuture<>();
                failed.completeExceptionally(e);
                return failed;
            }
        }
    }
}
