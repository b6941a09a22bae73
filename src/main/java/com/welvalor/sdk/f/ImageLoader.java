/*
 * Wraps one Glide request: callers pass a context, a path or URL, optional RequestOptions and an
 * optional listener, and load is the listener-less form. The listener only observes the outcome.
 * Glide still places the image, or the error drawable from the options, into the view.
 */
package com.welvalor.sdk.f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a local path or a URL into an ImageView through Glide.
 */
public final class ImageLoader {

    public interface ImageLoadListener {
        void onLoadFailed();

        void onLoadSuccess();
    }

    private ImageLoader() {
    }

    public static void load(Context context, String pathOrUrl, RequestOptions options, ImageView view) {
        loadWithListener(context, pathOrUrl, options, view, null);
    }

    public static void loadWithListener(Context context, String pathOrUrl, @Nullable RequestOptions options, ImageView view,
                                        @Nullable final ImageLoadListener listener) {
        // Null context or view makes this a no-op, and the listener is never called.
        if (context == null || view == null) {
            return;
        }
        // Glide.with(context) ties the request to that context's lifecycle, so the request is
        // dropped when the screen goes away.
        Glide.with(context).load(pathOrUrl)
                .apply(options == null ? new RequestOptions() : options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false leaves failure handling to Glide, which then shows any
                        // error drawable set in the options.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        // Returning false lets Glide set the drawable on the view itself.
                        return false;
                    }
                })
                .into(view);
    }
}
