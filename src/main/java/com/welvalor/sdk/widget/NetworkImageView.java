/*
 * Loads a URL into an ImageView through ImageLoader and toggles two optional companion views.
 * setImageUrl stores the URL, shows the placeholder and hides the loading view, then starts a
 * load. An empty URL shows the default resource or clears the bitmap. Visibility changes are
 * posted to the message queue, while image resources are set at once. setPlaceholderViews must be
 * called before setImageUrl for that reset to reach the views.
 */
package com.welvalor.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welvalor.sdk.f.ImageLoader;

/**
 * ImageView that loads its url through ImageLoader and toggles the optional placeholder and
 * loading views.
 */
@SuppressLint("AppCompatCustomView")
public class NetworkImageView extends ImageView {

    private String url;

    private View placeholderView;
    private View loadingView;

    /**
     * Zero means unset, for both errorResId and defaultResId.
     */
    private int errorResId;
    private int defaultResId;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Leaves the same view state as a failed load: loading view visible, placeholder gone.
     */
    private void showDefault() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(VISIBLE);
                }
                if (placeholderView != null) {
                    placeholderView.setVisibility(GONE);
                }
            }
        });
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * 设置占位视图和加载视图
     */
    public void setPlaceholderViews(View placeholderView, View loadingView) {
        this.placeholderView = placeholderView;
        this.loadingView = loadingView;
    }

    @SuppressLint("CheckResult")
    void loadImage(boolean isInLayoutPass) {
        if (TextUtils.isEmpty(url)) {
            showDefault();
            return;
        }
        // 使用带监听器的加载方法
        ImageLoader.loadWithListener(getContext(), url, null, this, new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoadFailed() {
                // 加载失败时显示加载视图，隐藏占位视图，并设置错误图
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(VISIBLE);
                        }
                        if (placeholderView != null) {
                            placeholderView.setVisibility(GONE);
                        }
                    }
                });
                // With no error resource set, the image is left as the loader set it.
                if (errorResId != 0) {
                    setImageResource(errorResId);
                }
            }

            @Override
            public void onLoadSuccess() {
                // 加载成功时隐藏占位视图和加载视图
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            loadingView.setVisibility(GONE);
                        }
                        if (placeholderView != null) {
                            placeholderView.setVisibility(GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the last URL passed to setImageUrl, which may be null or empty.
     */
    public String getImageURL() {
        return url;
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorResId = errorImage;
    }

    public void setImageUrl(String url) {
        this.url = url;
        // 重置占位视图与加载视图状态（初始显示占位视图，隐藏加载视图）
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(VISIBLE);
        }
        loadImage(false);
    }
}
