/*
 * Helpers for view backgrounds and small view behaviours. createRoundedDrawable,
 * createGradientDrawable and createStrokeDrawable each build a rectangular GradientDrawable with
 * optional per-corner radii. The two selector methods and StateDrawableBuilder combine such
 * drawables into StateListDrawables with pressed, disabled and normal entries. Color lookups and
 * dp conversions use the context from ChannelUtil.getContext(). The remaining methods cover a
 * tag-based double-click guard, scrolling lists, RecyclerViews and ScrollViews back to the top,
 * and setting a background.
 */
package com.smart.scan.library.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resource.R;

/**
 * ui 常用工具方法封装
 */
public class UiUtils {
    private static final String EMPTY_STRING = "";
    private static long lastClickTime;

    @ColorInt
    public static int getColor(@ColorRes int colorResId) {
        return ContextCompat.getColor(ChannelUtil.getContext(), colorResId);
    }

    /**
     * 创建圆角背景
     * @param cornerRadius 各个角的圆角大小，顺序为左上；右上；右下；左下
     * @param color 填充色
     */
    public static Drawable createRoundedDrawable(@Nullable float[] cornerRadius, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii expects 8 values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. With null, the rectangle keeps square
        // corners.
        if (cornerRadius != null) {
            drawable.setCornerRadii(cornerRadius);
        }
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 创建渐变背景
     * @param cornerRadius 各个角的圆角大小，顺序为左上；右上；右下；左下
     * @param gradientStartColor 渐变起始色
     * @param gradientEndColor 渐变结束色
     */
    public static Drawable createGradientDrawable(@Nullable float[] cornerRadius, @ColorInt int gradientStartColor, @ColorInt int gradientEndColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius != null) {
            gradientDrawable.setCornerRadii(cornerRadius);
        }
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // BL_TR runs the gradient from the start color at the bottom-left to the end color at the
        // top-right.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradientDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
        return gradientDrawable;
    }

    /**
     * 创建带框背景
     * @param cornerRadius 各个角的圆角大小，顺序为左上；右上；右下；左下
     * @param strokeWidth 边框大小
     * @param strokeColor 边框颜色
     * @param color 填充色
     */
    public static Drawable createStrokeDrawable(@Nullable float[] cornerRadius, int strokeWidth, @ColorInt int strokeColor, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius != null) {
            drawable.setCornerRadii(cornerRadius);
        }
        // The stroke width is in pixels. The fill color is still drawn inside the border.
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createButtonSelector() {
        float radius = DensityUtil.dp2px(ChannelUtil.getContext(), 20);
        // Eight equal values give the same x and y radius at all four corners, which makes a pill
        // shape on short buttons.
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        Drawable drawable = UiUtils.createRoundedDrawable(radiusArray, UiUtils.getColor(R.color.button_normal));
        Drawable drawablePress = UiUtils.createRoundedDrawable(radiusArray,UiUtils.getColor(R.color.button_pressed));
        Drawable drawableDisable = UiUtils.createRoundedDrawable(radiusArray, UiUtils.getColor(R.color.button_disabled));
        StateListDrawable iconStateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose state set matches, so order matters.
        // Pressed wins over disabled, and the empty state set matches anything, so it must come
        // last as the normal fallback.
        iconStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        // A negative attribute id means that state must be absent, so this entry matches views
        // that are not enabled.
        iconStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        iconStateListDrawable.addState(new int[]{}, drawable);
        return iconStateListDrawable;
    }

    public static Drawable createOutlinedSelector() {
        float radius = DensityUtil.dp2px(ChannelUtil.getContext(), 20);
        int strokeWidth = DensityUtil.dp2px(ChannelUtil.getContext(), 1);
        int strokeColor = getColor(R.color.button_normal);
        // The fill is transparent, so only the border shows in the normal and disabled states.
        int color = getColor(android.R.color.transparent);
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        Drawable drawable = UiUtils.createStrokeDrawable(radiusArray, strokeWidth, strokeColor, color);
        Drawable drawablePress = UiUtils.createStrokeDrawable(radiusArray, strokeWidth, strokeColor, getColor(R.color.button_outline_pressed));
        // The disabled entry changes only the border color and keeps the transparent fill.
        Drawable drawableDisable = UiUtils.createStrokeDrawable(radiusArray, strokeWidth, getColor(R.color.button_disabled), color);
        StateListDrawable iconStateListDrawable = new StateListDrawable();
        iconStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        iconStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        iconStateListDrawable.addState(new int[]{}, drawable);
        return iconStateListDrawable;
    }

    /**
     * View 快速点击判断，通过 View 的 tag 记录上次点击的时间
     * 本方法会自动判断 view 如果为空的时候的情况，因此外部可以直接传 null 进来，不用再判空
     * @param view 要判断的 view
     * @return 是否为 500ms 内的重复点击
     */
    public static boolean isFastDoubleClick(@NonNull View view) {
        if (view == null) {
            return false;
        }
        // The click time is stored on the view under a resource-id tag key. Each view therefore
        // keeps its own last click, and no static field is involved.
        Object tag = view.getTag(R.id.tag_last_click_time);
        if (tag instanceof Long) {
            long lastClickTime = (long) tag;
            long currentClickTime = System.currentTimeMillis();
            long timeDelta = currentClickTime - lastClickTime;
            // Only a positive gap under 500 ms counts as a repeat, and a repeat does not update
            // the tag. With clicks at 1000, 1300 and 1600 ms, the click at 1300 is rejected and
            // the one at 1600 (600 ms after 1000) is accepted. A zero or negative gap is treated
            // as a new click.
            if (0 < timeDelta && timeDelta < 500) {
                return true;
            }
            view.setTag(R.id.tag_last_click_time, currentClickTime);
            return false;
        }
        // The first click on a view with no stored time only records that time.
        view.setTag(R.id.tag_last_click_time, System.currentTimeMillis());
        return false;
    }

    /**
     * 将 ListView 滚回顶部
     *
     * @param listView 要滚回顶部的ListView
     */
    public static void scrollListToTop(final AbsListView listView) {
        if (listView == null) {
            return;
        }
        listView.smoothScrollToPosition(0);
        // A smooth scroll from far down may not reach the top quickly. After 100 ms, this check
        // jumps straight to position 0 if the list is still not there. new Handler() binds to the
        // calling thread's Looper, so this must be called on a Looper thread such as the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstPosition = listView.getFirstVisiblePosition();
                if (firstPosition > 0) {
                    listView.setSelection(0);
                }
            }
        }, 100);
    }

    public static void scrollRecyclerToTop(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager or one of its subclasses, such as GridLayoutManager,
                // gets the delayed jump. Other layout managers get only the smooth scroll.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstPosition > 0) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        }, 100);
    }

    /**
     * 将 ScrollView 滚回顶部
     *
     * @param scrollView 要滚回顶部的ScrollView
     */
    public static void scrollViewToTop(final ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.smoothScrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is a pixel scroll offset, not an item position. Any offset above 0 triggers
                // the jump to the top.
                int firstPosition = scrollView.getScrollY();
                if (firstPosition > 0) {
                    scrollView.scrollTo(0, 0);
                }
            }
        }, 100);
    }

    /**
     * 设置 view 的背景
     *
     * @param drawable 要设置的 drawable
     */
    public static void applyBackground(@NonNull View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static class StateDrawableBuilder {
        /**
         * A radius of 0 makes build() return null. A stroke width of -1 marks the width as not
         * set, which disables the stroke style.
         */
        private static final float defaultRadius = 0.f;
        private static final int defaultStrokeWidth = -1;

        /**
         * Color layouts for each style: solid colors are normal, pressed, disabled; stroke colors
         * are (stroke, fill) pairs for normal, pressed, disabled; gradient colors are start/end
         * pairs for normal and pressed, plus an optional fifth color used as a solid disabled
         * fill.
         */
        private @ColorInt int[] solidColors;
        private @ColorInt int[] gradientColors;
        private @ColorInt int[] strokeColors;
        private float cornerRadius = defaultRadius;
        private int strokeWidth = defaultStrokeWidth;

        public StateListDrawable build() {
            // A nonzero corner radius must be set, otherwise no drawable is built at all.
            if (cornerRadius == 0.f) {
                return null;
            }
            Drawable normal = null;
            Drawable pressed = null;
            Drawable disabled = null;
            float[] radiusArray = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            // Only one style is used, chosen in this priority: solid colors, then stroke colors
            // (which also need a stroke width), then gradient colors. Setting both solid and
            // gradient colors builds solid drawables only.
            if (solidColors != null) {
                normal = UiUtils.createRoundedDrawable(radiusArray, solidColors[0]);
                if (solidColors.length > 1) {
                    pressed = UiUtils.createRoundedDrawable(radiusArray, solidColors[1]);
                }
                if (solidColors.length > 2) {
                    disabled = UiUtils.createRoundedDrawable(radiusArray, solidColors[2]);
                }
            } else if (strokeColors != null && strokeWidth != defaultStrokeWidth) {
                // The stroke pair is index 0 for the border and index 1 for the fill. Because
                // setStrokeColors accepts only even lengths, a length above 3 means at least 4
                // colors, which is enough for the pressed pair.
                normal = UiUtils.createStrokeDrawable(radiusArray, strokeWidth, strokeColors[0], strokeColors[1]);
                if (strokeColors.length > 3) {
                    pressed = UiUtils.createStrokeDrawable(radiusArray, strokeWidth, strokeColors[2], strokeColors[3]);
                }
                if (strokeColors.length > 5) {
                    disabled = UiUtils.createStrokeDrawable(radiusArray, strokeWidth, strokeColors[4], strokeColors[5]);
                }
            } else if (gradientColors != null && gradientColors.length >= 4) {
                normal = UiUtils.createGradientDrawable(radiusArray, gradientColors[0], gradientColors[1]);
                pressed = UiUtils.createGradientDrawable(radiusArray, gradientColors[2], gradientColors[3]);
                if (gradientColors.length >= 5) {
                    // The disabled entry of the gradient style is a plain solid fill using the
                    // fifth color.
                    disabled = UiUtils.createRoundedDrawable(radiusArray, gradientColors[4]);
                }
            }
            if (normal == null && pressed == null && disabled == null) {
                return null;
            }
            StateListDrawable iconStateListDrawable = new StateListDrawable();
            // Entries are added in the same pressed, disabled, normal order as the selector
            // methods, so the catch-all normal state comes last.
            if (pressed != null) {
                iconStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            }
            if (disabled != null) {
                iconStateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
            }
            if (normal != null) {
                iconStateListDrawable.addState(new int[]{}, normal);
            }
            return iconStateListDrawable;
        }

        public StateDrawableBuilder setStrokeColors(@ColorInt int... strokeColors) {
            // Empty or odd-length arrays are ignored, and any previously set stroke colors are
            // kept.
            if (strokeColors != null && strokeColors.length > 0 && strokeColors.length % 2 == 0) {
                this.strokeColors = strokeColors;
            }
            return this;
        }

        public StateDrawableBuilder setGradientColors(@ColorInt int... gradientColors) {
            if (gradientColors != null && gradientColors.length >= 4) {
                this.gradientColors = gradientColors;
            }
            return this;
        }

        public StateDrawableBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public StateDrawableBuilder setSolidColors(@ColorInt int... colors) {
            if (colors != null && colors.length > 0) {
                this.solidColors = colors;
            }
            return this;
        }

        public StateDrawableBuilder setStrokeWidthRes(int strokeWidth) {
            // Treats the argument as dp and converts it to pixels, whereas setStrokeWidth takes
            // pixels directly.
            this.strokeWidth = DensityUtil.dp2px(ChannelUtil.getContext(), strokeWidth);
            return this;
        }

        public StateDrawableBuilder setStrokeWidth(int strokeWidth) {
            // Passing -1 makes the builder treat the stroke width as not set.
            this.strokeWidth = strokeWidth;
            return this;
        }
    }
}
