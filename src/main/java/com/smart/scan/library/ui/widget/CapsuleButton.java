/*
 * Draws a TextView as a pill-shaped button whose background and text color come from a numeric
 * style code, and can run a scale pulse on it. The constructor reads colors, border width and
 * style from XML attributes. Each measure pass that changes the height sets the corner radius to
 * half the height and rebuilds the state background through setStyle, which passes colors to
 * UiUtils.StateDrawableBuilder and applies the result. A direct setStyle call before the first
 * layout builds corners with radius 0, and the next height change rebuilds them. The nested
 * AnimHelper, created lazily by getAnimHelper, animates the button's scale through a weak
 * reference.
 */
package com.smart.scan.library.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.smart.scan.library.util.UiUtils;

import res.R;

import java.lang.ref.WeakReference;

/**
 * Capsule mode Button
 */
@SuppressLint("AppCompatCustomView")
public class CapsuleButton extends TextView {
    private static final int FLAG_ON = 1;
    private static final int FLAG_OFF = 0;

    /**
     * Style codes that setStyle recognizes; any other value, including the attribute default,
     * falls to the default branch that builds the background from the XML colors.
     */
    public static final int STYLE_PRIMARY = 101;
    public static final int STYLE_SECONDARY = 102;
    public static final int STYLE_TERTIARY = 103;
    public static final int STYLE_QUATERNARY = 104;
    public static final int STYLE_QUINARY = 105;
    public static final int STYLE_SENARY = 106;
    public static final int STYLE_SEPTENARY = 107;

    public static final int STYLE_GRADIENT_ONE = 111;
    public static final int STYLE_GRADIENT_TWO = 112;
    public static final int STYLE_GRADIENT_THREE = 113;
    public static final int STYLE_GRADIENT_FOUR = 114;

    public static final int STYLE_OUTLINE_ONE = 108;
    public static final int STYLE_OUTLINE_TWO = 109;
    public static final int STYLE_OUTLINE_THREE = 110;

    /**
     * Current style code, set from XML in the constructor and overwritten by every setStyle call;
     * onMeasure and setEnabled read it.
     */
    protected int style;
    /**
     * Kept so that setStyle and setEnabled can resolve color resources.
     */
    private Context context;
    /**
     * Defaults to fillColor when the attribute is absent, and is used only as the third solid
     * color in the default style branch.
     */
    private int borderColor;
    /**
     * Read in pixels from the attribute, and used only for the shadow stroke in the default style
     * branch.
     */
    private float borderWidth;
    @ColorInt
    private int fillColor;
    @ColorInt
    private int strokeColor;
    private int shadowColor;

    /**
     * Half the last measured height; zero until the first measure pass that yields a nonzero
     * height.
     */
    private float radius;

    /**
     * last height
     */
    int lastHeight;

    /**
     * Created on first use by getAnimHelper and reused after that.
     */
    private AnimHelper animHelper;

    public CapsuleButton(Context context) {
        this(context, null);
    }

    public CapsuleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // The TypedArray must be recycled once all attributes are read, which happens directly
        // after the last getter.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CapsuleButton);
        fillColor = a.getColor(R.styleable.CapsuleButton_fillColor, Color.BLACK);
        strokeColor = a.getColor(R.styleable.CapsuleButton_strokeColor, Color.TRANSPARENT);
        // The fallback is the fillColor just read, so fillColor must be resolved first.
        borderColor = a.getColor(R.styleable.CapsuleButton_borderColor, fillColor);
        shadowColor = a.getColor(R.styleable.CapsuleButton_shadowColor, Color.TRANSPARENT);
        borderWidth = a.getDimension(R.styleable.CapsuleButton_borderWidth, 0f);
        // Raises widths between 0 and 1 pixel to 1, because setStyle truncates the width to an
        // int. Without this step a width of 0.4 would become a 0-pixel stroke.
        if (borderWidth > 0.0f && borderWidth < 1.0f) {
            borderWidth = 1.0f;
        }
        // When the attribute is absent this yields Integer.MIN_VALUE. That value is nonzero, so
        // applyStyle still calls setStyle and reaches its default branch.
        style = a.getColor(R.styleable.CapsuleButton_style, Integer.MIN_VALUE);
        a.recycle();

        // Centers the label inside the capsule for every style.
        super.setGravity(Gravity.CENTER);

    }

    /**
     * Rebuilds the background for the current style with the latest radius. Style 0 is skipped, so
     * no background is built for it.
     */
    private void applyStyle() {
        if (style != 0) {
            setStyle(style);
        }
    }

    /**
     * Returns the same helper on every call, so later stopAndReset or isAnimating calls see the
     * animator started earlier.
     */
    public AnimHelper getAnimHelper() {
        if (animHelper == null) {
            animHelper = new AnimHelper(this);
        }
        return animHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // lastHeight starts at 0, so the first measure with a real height always rebuilds.
        // Unchanged heights skip the drawable rebuild on later passes. For example, a height of 96
        // px gives a radius of 48, which makes fully round ends.
        if (lastHeight != height) {
            lastHeight = height;
            radius = lastHeight / 2F;
            applyStyle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the primary style swaps its text color on enable changes. The other styles keep the
        // text color set by setStyle, and any disabled look comes from the background drawable.
        if (style == STYLE_PRIMARY) {
            int color = enabled ? R.color.capsule_primary_text : R.color.capsule_text_disabled;
            super.setTextColor(ContextCompat.getColor(context, color));
        }
    }

    /**
     * Stores the code, then chooses a StateListDrawable and a text color resource for it. The
     * drawable replaces the background only when one was built, and the text color changes only
     * when a resource was chosen. Each call makes a new builder, so settings never carry over from
     * an earlier style.
     */
    public void setStyle(int style) {
        this.style = style;
        UiUtils.StateDrawableBuilder builder = new UiUtils.StateDrawableBuilder();
        // color resource id, -1 keeps the current text color
        int textColor = -1;
        StateListDrawable drawable = null;
        // Resolved once and reused by the stroke styles and the shadow case.
        int transparent = ContextCompat.getColor(context, android.R.color.transparent);
        switch (style) {
            case STYLE_PRIMARY:
                int primaryStroke = ContextCompat.getColor(context, R.color.capsule_primary_stroke);
                // The array is passed to the builder unchanged, so the order of the entries is
                // read by UiUtils.StateDrawableBuilder and must match what it expects.
                int[] strokeColors_N = {primaryStroke, transparent, primaryStroke,
                        ContextCompat.getColor(context, R.color.capsule_primary_pressed_fill),
                        ContextCompat.getColor(context, R.color.capsule_disabled), transparent};
                drawable = builder
                        .setStrokeWidthRes(1)
                        .setCornerRadius(radius)
                        .setStrokeColors(strokeColors_N)
                        .build();

                // Chosen from the enabled state at build time; a later setEnabled call replaces it
                // with the enabled or disabled resource.
                textColor = super.isEnabled() ? R.color.capsule_primary : R.color.capsule_text_disabled;
                break;
            case STYLE_SECONDARY:
                int primaryColor = ContextCompat.getColor(context, R.color.capsule_primary);
                drawable = builder
                        .setCornerRadius(radius)
                        .setSolidColors(primaryColor,
                                ContextCompat.getColor(context, R.color.capsule_primary_pressed),
                                ContextCompat.getColor(context, R.color.capsule_disabled))
                        .build();
                // The text color variable holds a color resource id, not a color value; it is
                // resolved with ContextCompat at the end of the method.
                textColor = android.R.color.white;
                break;
            case STYLE_TERTIARY:
                int greyColor = ContextCompat.getColor(context, R.color.capsule_secondary_stroke);
                int[] strokeColors_GR = {greyColor, transparent, greyColor,
                        ContextCompat.getColor(context, R.color.capsule_secondary_pressed_fill)};
                drawable = builder
                        .setStrokeWidthRes(1)
                        .setCornerRadius(radius)
                        .setStrokeColors(strokeColors_GR)
                        .build();
                textColor = R.color.capsule_secondary_text;
                break;

            case STYLE_QUATERNARY:
                drawable = builder
                        .setCornerRadius(radius)
                        .setSolidColors(ContextCompat.getColor(context, R.color.capsule_accent),
                                ContextCompat.getColor(context, R.color.capsule_accent_pressed),
                                ContextCompat.getColor(context, R.color.capsule_disabled))
                        .build();
                textColor = android.R.color.white;
                break;
            case STYLE_QUINARY:
                int lightRed = ContextCompat.getColor(context, R.color.capsule_outline_stroke);
                int[] strokeColors_RL = {lightRed, lightRed,
                        ContextCompat.getColor(context, R.color.capsule_outline_pressed_fill), lightRed};
                drawable = builder
                        .setStrokeWidthRes(1)
                        .setCornerRadius(radius)
                        .setStrokeColors(strokeColors_RL)
                        .build();
                textColor = R.color.capsule_outline_text;
                break;

            case STYLE_SENARY:
                drawable = builder
                        .setCornerRadius(radius)
                        .setSolidColors(ContextCompat.getColor(context, R.color.capsule_highlight),
                                ContextCompat.getColor(context, R.color.capsule_highlight_pressed),
                                ContextCompat.getColor(context, R.color.capsule_disabled))
                        .build();
                textColor = android.R.color.white;
                break;

            case STYLE_SEPTENARY:
                // Unlike the other solid styles, only two colors are given here.
                drawable = builder
                        .setCornerRadius(radius)
                        .setSolidColors(ContextCompat.getColor(context, R.color.capsule_highlight),
                                ContextCompat.getColor(context, R.color.capsule_highlight_pressed_alt))
                        .build();
                textColor = android.R.color.white;
                break;

            case STYLE_OUTLINE_ONE:
                int[] line1_C = new int[]{ContextCompat.getColor(context, R.color.capsule_light),
                        ContextCompat.getColor(context, R.color.capsule_light_pressed),
                        ContextCompat.getColor(context, R.color.capsule_light)};
                drawable = builder
                        .setCornerRadius(radius)
                        .setSolidColors(line1_C)
                        .build();
                // Uses the same enabled-dependent text color rule as the primary style. setEnabled
                // does not refresh it, because that method checks for the primary style only.
                textColor = super.isEnabled() ? R.color.capsule_primary : R.color.capsule_text_disabled;
                break;

            case STYLE_OUTLINE_TWO:
                int[] line2_C = new int[]{ContextCompat.getColor(context, R.color.capsule_light),
                        ContextCompat.getColor(context, R.color.capsule_light_pressed_alt),
                        ContextCompat.getColor(context, R.color.capsule_light)};
                drawable = builder
                        .setCornerRadius(radius)
                        .setSolidColors(line2_C)
                        .build();
                textColor = R.color.capsule_secondary_text;
                break;

            case STYLE_OUTLINE_THREE:
                int[] line3_C =  {ContextCompat.getColor(context, R.color.capsule_gradient_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_end),
                        ContextCompat.getColor(context, R.color.capsule_gradient_pressed_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_pressed_end),
                        ContextCompat.getColor(context, R.color.capsule_disabled)};
                // This outline code uses a gradient background instead of a stroke, with five
                // colors handed to setGradientColors.
                drawable = builder
                        .setCornerRadius(radius)
                        .setGradientColors(line3_C)
                        .build();
                textColor = R.color.capsule_light;
                break;

            case STYLE_GRADIENT_ONE:
                int transparentColor = transparent;
                int[] gradientWhiteColors = {ContextCompat.getColor(context, R.color.capsule_disabled), transparentColor,
                        ContextCompat.getColor(context, R.color.capsule_disabled),
                        ContextCompat.getColor(context, R.color.capsule_outline_pressed_fill),
                        ContextCompat.getColor(context, R.color.capsule_disabled), transparentColor};
                drawable = builder
                        .setStrokeWidthRes(1)
                        .setCornerRadius(radius)
                        .setStrokeColors(gradientWhiteColors)
                        .build();
                textColor = R.color.capsule_ghost_text;
                break;

            case STYLE_GRADIENT_TWO:
                // Gradient two and gradient three use the same two colors in opposite order.
                int[] gradientOrangeColors = {ContextCompat.getColor(context, R.color.capsule_gradient_second_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_second_end),
                        ContextCompat.getColor(context, R.color.capsule_gradient_second_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_second_end),
                        ContextCompat.getColor(context, R.color.capsule_disabled)};
                drawable = builder
                        .setCornerRadius(radius)
                        .setGradientColors(gradientOrangeColors)
                        .build();
                textColor = R.color.capsule_light;
                break;

            case STYLE_GRADIENT_THREE:
                int[] gradientBlueColors = {ContextCompat.getColor(context, R.color.capsule_gradient_second_end),
                        ContextCompat.getColor(context, R.color.capsule_gradient_second_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_second_end),
                        ContextCompat.getColor(context, R.color.capsule_gradient_second_start),
                        ContextCompat.getColor(context, R.color.capsule_disabled)};
                drawable = builder
                        .setCornerRadius(radius)
                        .setGradientColors(gradientBlueColors)
                        .build();
                textColor = R.color.capsule_light;
                break;

            case STYLE_GRADIENT_FOUR:
                int[] gradientGreenColors = {ContextCompat.getColor(context, R.color.capsule_gradient_third_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_third_end),
                        ContextCompat.getColor(context, R.color.capsule_gradient_third_start),
                        ContextCompat.getColor(context, R.color.capsule_gradient_third_end),
                        ContextCompat.getColor(context, R.color.capsule_disabled)};
                drawable = builder
                        .setCornerRadius(radius)
                        .setGradientColors(gradientGreenColors)
                        .build();
                textColor = R.color.capsule_gradient_third_text;
                break;

            default:
                // Custom XML colors take priority: if either fill or stroke differs from its
                // default, a solid three-color background is built. Otherwise a shadow stroke is
                // built only when both the shadow color and the border width are set. If neither
                // condition holds, the existing background is left alone.
                if (fillColor != Color.BLACK || strokeColor != Color.TRANSPARENT) {
                    drawable = builder.setCornerRadius(radius)
                            .setSolidColors(fillColor, strokeColor, borderColor)
                            .build();
                } else if (shadowColor != Color.TRANSPARENT && borderWidth != 0.0f) {
                    drawable = builder
                            .setCornerRadius(radius)
                            .setStrokeWidth(Float.valueOf(borderWidth).intValue())
                            .setStrokeColors(shadowColor, transparent)
                            .build();
                }
                // Keeps whatever text color the view already has, such as one set in XML.
                textColor = -1;
                break;
        }

        if (drawable != null) {
            UiUtils.applyBackground(this, drawable);
        }

        // -1 means no style chose a text color; every other value is a color resource id.
        if (textColor != -1) {
            super.setTextColor(ContextCompat.getColor(context, textColor));
        }
    }

    /**
     * Scales a CapsuleButton in X and Y together with one AnimatorSet. Only one set is active at a
     * time, because starting a new animation first cancels the previous one.
     */
    public static class AnimHelper {
        private AnimatorSet animator;
        /**
         * A weak reference, so the helper does not keep a detached button alive. Once the button
         * is collected, every call returns without doing anything.
         */
        private WeakReference<CapsuleButton> target;

        public AnimHelper(CapsuleButton target) {
            this.target = new WeakReference<>(target);
        }

        /**
         * Cancels the current set and puts the scale back to 1, so a pulse stopped midway does not
         * leave the button shrunk. If no animation was ever started, the call does nothing.
         */
        public void stopAndReset() {
            if (animator != null) {
                animator.cancel();
                if (target != null && target.get() != null) {
                    CapsuleButton button = target.get();
                    button.setScaleX(1.0f);
                    button.setScaleY(1.0f);
                }
            }
        }

        public boolean isAnimating() {
            // Returns true only while the current set is running. After cancel, or before any
            // start, it returns false.
            return animator != null && animator.isRunning();
        }

        public void startPulse() {
            // Shrinks the button to 95% and back within each 600 ms cycle, repeating until
            // stopAndReset cancels it. The same array is used for both axes, so the scaling stays
            // uniform.
            float[] scaleValues = new float[]{1.0f, 0.95f, 1.0f};
            AnimParams params = new AnimParams(600L, ValueAnimator.INFINITE,
                    scaleValues, scaleValues);
            startAnimation(params);
        }

        public void startAnimation(AnimParams params) {
            // Does nothing when there are no parameters or the button has already been collected.
            if (params == null || target == null || target.get() == null) {
                return;
            }
            try {
                CapsuleButton button = target.get();
                // Called before the new set is assigned, so it still cancels the previous animator
                // and resets the scale.
                stopAndReset();
                animator = new AnimatorSet();
                ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(button, "scaleX",
                        params.scaleXValues);
                ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(button, "scaleY",
                        params.scaleYValues);

                // Repeat counts go on each child animator, because AnimatorSet itself has no
                // repeat setting.
                scaleXAnimator.setRepeatCount(params.repeatCount);
                scaleYAnimator.setRepeatCount(params.repeatCount);

                animator.setInterpolator(new LinearInterpolator());
                // The duration set on the AnimatorSet is applied to both child animators, so one
                // value sets the length of each cycle.
                animator.setDuration(params.duration);
                animator.playTogether(scaleXAnimator, scaleYAnimator);
                animator.start();
            } catch (Exception ignore) {
            }
        }

        /**
         * Plain holder for one animation request. The value arrays are keyframes handed directly
         * to ObjectAnimator.ofFloat, so each needs at least one value.
         */
        public static class AnimParams {
            public long duration;
            public int repeatCount;
            public float[] scaleXValues;
            public float[] scaleYValues;

            public AnimParams(long duration, int repeatCount, float[] scaleXValues,
                              float[] scaleYValues) {
                this.duration = duration;
                this.repeatCount = repeatCount;
                this.scaleXValues = scaleXValues;
                this.scaleYValues = scaleYValues;
            }
        }
    }
}
