/*
 * Draws over a camera preview a dimmed overlay with a clear framed window and an optional tip line
 * below it. Every setter invalidates, so the next draw uses the new value. onDraw calls drawMask,
 * which gets the frame from getMaskRect, fills everything outside it with translucent black,
 * strokes the frame edge and draws the tip. Callers also use getMaskRect to map the frame onto the
 * photo.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.smart.scan.library.util.DensityUtil;

/**
 * 相机蒙层：居中的取景框，框外半透明遮罩，框下方提示文字。
 * Subclasses set the frame size in their constructors and draw on top of it in drawMask.
 */
public class ScanMaskView extends View {

	/**
	 * Frame size in pixels; 0 means the default frame (view width less 17dp each side, 4:3 high).
	 */
	protected int maskWidth;
	protected int maskHeight;
	/**
	 * Corner radius in pixels for both the shade's hole and the outline; 0 gives square corners.
	 */
	private int maskRadius;
	private int maskLineColor = Color.WHITE;
	private int maskLineWidth;
	/**
	 * Alpha of the black shade, from 0 to 255; 128 is about half.
	 */
	private int maskAlpha = 128;
	private String tip;

	private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path shadePath = new Path();
	private final RectF maskRect = new RectF();

	public ScanMaskView(Context context) {
		this(context, null, 0);
	}

	public ScanMaskView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScanMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		maskLineWidth = DensityUtil.dp2px(2F);
		linePaint.setStyle(Paint.Style.STROKE);
		tipPaint.setColor(Color.WHITE);
		tipPaint.setTextSize(DensityUtil.dp2px(14F));
		tipPaint.setTextAlign(Paint.Align.CENTER);
		// Even-odd filling turns the frame, drawn inside the full-view rectangle, into a hole.
		shadePath.setFillType(Path.FillType.EVEN_ODD);
	}

	public void setTip(String tip) {
		this.tip = tip;
		invalidate();
	}

	public String getTip() {
		return tip;
	}

	/**
	 * Passing 0 for either side brings back the default frame.
	 */
	public void setMaskSize(int width, int height) {
		this.maskWidth = width;
		this.maskHeight = height;
		invalidate();
	}

	public void setMaskRadius(int radius) {
		this.maskRadius = radius;
		invalidate();
	}

	public void setMaskLineColor(int color) {
		this.maskLineColor = color;
		invalidate();
	}

	public void setMaskLineWidth(int width) {
		this.maskLineWidth = width;
		invalidate();
	}

	public void setMaskAlpha(int alpha) {
		this.maskAlpha = alpha;
		invalidate();
	}

	/**
	 * The frame in view coordinates, centred and kept inside the view (empty before layout).
	 */
	public RectF getMaskRect() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (viewWidth <= 0 || viewHeight <= 0) {
			maskRect.setEmpty();
			return new RectF(maskRect);
		}
		int width = maskWidth;
		int height = maskHeight;
		if (width <= 0 || height <= 0) {
			width = viewWidth - DensityUtil.dp2px(17F) * 2;
			// Example: in a 1080 px view where 17dp is 51 px, this gives a width of 1080 - 2×51 =
			// 978 and a height of 1304.
			height = width * 4 / 3;
		}
		// One pixel clear of the right and bottom edges: the photo cut to the view can be a pixel short.
		width = Math.max(1, Math.min(width, viewWidth - 1));
		height = Math.max(1, Math.min(height, viewHeight - 1));
		// Integer division rounds the offset down to a whole pixel. The example above gives left
		// 51, and top 308 in a 1920 px view.
		float left = (viewWidth - width) / 2;
		float top = (viewHeight - height) / 2;
		maskRect.set(left, top, left + width, top + height);
		// Returns a copy, so callers cannot move the frame the view draws.
		return new RectF(maskRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawMask(canvas);
	}

	protected void drawMask(Canvas canvas) {
		RectF rect = getMaskRect();
		// Before layout there is nothing to draw.
		if (rect.isEmpty()) {
			return;
		}
		shadePath.reset();
		shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		shadePath.addRoundRect(rect, maskRadius, maskRadius, Path.Direction.CW);
		shadePaint.setColor(Color.argb(maskAlpha, 0, 0, 0));
		canvas.drawPath(shadePath, shadePaint);

		linePaint.setColor(maskLineColor);
		linePaint.setStrokeWidth(maskLineWidth);
		// The stroke is centred on the frame edge, so half its width falls inside the clear
		// window.
		canvas.drawRoundRect(rect, maskRadius, maskRadius, linePaint);

		if (!TextUtils.isEmpty(tip)) {
			// The baseline sits 30dp below the frame and is centred horizontally, because the
			// paint aligns text to its centre.
			canvas.drawText(tip, rect.centerX(), rect.bottom + DensityUtil.dp2px(30F), tipPaint);
		}
	}
}
