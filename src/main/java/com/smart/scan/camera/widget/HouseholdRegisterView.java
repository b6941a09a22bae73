/*
 * Draws a tall scan mask (screen width minus 27dp per side, 307:451 ratio) and adds a dashed
 * horizontal line across the middle of the mask window. The constructor sizes the mask and builds
 * the dash paint once. On each draw the base class paints first, then the path is rebuilt from the
 * current mask rectangle so the line follows it.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.scan.library.util.DensityUtil;

/**
 * 通用的相机蒙层
 */
public class HouseholdRegisterView extends ScanMaskView {

	public static final String HOUSEHOLD_HINT = "请将户口本放入线框内";


	private Paint paint;
	private Path path;
	private RectF maskRect;

	public HouseholdRegisterView(Context context) {
		this(context, null);
	}

	public HouseholdRegisterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HouseholdRegisterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupPaint();
	}

	/**
	 * 蒙层
	 */
	private void setupPaint() {
		int screenWidth = DensityUtil.getScreenWidth();
		int xPadding = DensityUtil.dp2px(27F);
		int width = screenWidth - xPadding * 2;
		// A 918px width gives 918*451/307 = 1348 after truncation.
		int height = width * 451 / 307;

		setMaskSize(width, height);
		setMaskRadius(DensityUtil.dp2px(12F));
		setMaskLineColor(Color.parseColor("#23242C"));
		setMaskLineWidth(DensityUtil.dp2px(2F));
		setMaskAlpha(128);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DensityUtil.dp2px(1F));
		paint.setColor(Color.parseColor("#23242c"));
		// Dashes of 4dp with 2dp gaps, starting at phase 0.
		paint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(4F), DensityUtil.dp2px(2F)}, 0));
		path = new Path();
	}

	@Override
	protected void drawMask(Canvas canvas) {
		super.drawMask(canvas);
		maskRect = getMaskRect();
		// Cleared on each draw so segments from earlier frames don't pile up in the path.
		path.reset();
		path.moveTo(maskRect.left, (maskRect.bottom + maskRect.top) / 2);
		path.lineTo(maskRect.right, (maskRect.bottom + maskRect.top) / 2);
		drawDivider(canvas);
	}

	/**
	 * 绘制分割线
	 */
	private void drawDivider(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

}
