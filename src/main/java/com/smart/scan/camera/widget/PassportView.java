/*
 * Draws a fixed 326dp by 227dp scan mask, whatever the screen width, then overlays a guide bitmap
 * and a bold white hint centred under the window. The constructor decodes the bitmap and prepares
 * the text paint once. Each drawMask lets the base class paint first, reads the current mask
 * rectangle and places both extras relative to it.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.smart.scan.R;
import com.smart.scan.library.util.DensityUtil;

/**
 * 通用的相机蒙层
 */
public class PassportView extends ScanMaskView {

	private static final String PASSPORT_HINT = "请把护照放入框内";

	private RectF maskRect;
	private Paint paint;
	private Rect textBounds;
	private Bitmap passportBitmap;
	private Rect bitmapSrcRect;
	private Rect bitmapDstRect;
	private int bitmapWidth, bitmapHeight;

	public PassportView(Context context) {
		this(context, null);
	}

	public PassportView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PassportView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupView();
	}

	/**
	 * 蒙层
	 */
	private void setupView() {
		int width = DensityUtil.dp2px(326F);
		int height = DensityUtil.dp2px(227F);

		setMaskSize(width, height);
		setMaskRadius(DensityUtil.dp2px(12F));
		setMaskLineColor(Color.parseColor("#23242C"));
		setMaskLineWidth(DensityUtil.dp2px(2F));
		setMaskAlpha(128);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(DensityUtil.dp2px(18F));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		textBounds = new Rect();

		// Decoded once; its pixel size is cached so the destination rect can match it and the
		// bitmap is drawn unscaled.
		passportBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_passport_frame);
		bitmapWidth = passportBitmap.getWidth();
		bitmapHeight = passportBitmap.getHeight();
		bitmapSrcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
		bitmapDstRect = new Rect();
	}

	@Override
	protected void drawMask(Canvas canvas) {
		super.drawMask(canvas);
		maskRect = getMaskRect();
		drawPassportFrame(canvas);
		drawHint(canvas, PASSPORT_HINT);
	}

	/**
	 * 绘制护照内边框
	 */
	private void drawPassportFrame(Canvas canvas) {
		if (canvas == null || passportBitmap == null) {
			return;
		}

		int left = DensityUtil.dp2px(11F);
		int top = DensityUtil.dp2px(8F);
		// Placed 11dp right of and 8dp below the mask's top-left corner.
		bitmapDstRect.left = (int) (maskRect.left + left);
		bitmapDstRect.top = (int) (maskRect.top + top);
		bitmapDstRect.right = bitmapDstRect.left + bitmapWidth;
		bitmapDstRect.bottom = bitmapDstRect.top + bitmapHeight;

		canvas.drawBitmap(passportBitmap, bitmapSrcRect, bitmapDstRect, null);
	}

	/**
	 * 绘制提示
	 */
	private void drawHint(Canvas canvas, String hintStr) {
		if (canvas == null || TextUtils.isEmpty(hintStr)) {
			return;
		}
		float startX;
		float startY;

		// Measures the text so it can be centred; textBounds is reused across draws.
		paint.getTextBounds(hintStr, 0, hintStr.length(), textBounds);
		int bottomPadding = DensityUtil.dp2px(24F);
		// maskWidth comes from the base class. For example, with mask left 100, maskWidth 978 and
		// text 400 wide, startX = 100 + 489 - 200 = 389.
		startX = maskRect.left + maskWidth / 2f - textBounds.width() / 2f;
		// drawText takes the baseline, which here sits 24dp below the mask plus half the measured
		// text height.
		startY = maskRect.bottom + bottomPadding + textBounds.height() / 2f;

		canvas.drawText(hintStr, startX, startY, paint);
	}

}
