/*
 * Draws the ID card scan mask at the card size (screen width minus 17dp per side, 326:210) and
 * overlays a guide bitmap inside it. setFront chooses both the image and where it goes: the front
 * side sits near the upper right, the other side near the upper left. Until setFront is called no
 * bitmap is loaded, and only the mask is drawn.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.smart.scan.R;
import com.smart.scan.library.util.DensityUtil;

/**
 * 通用的相机蒙层
 */
public class IdCardView extends ScanMaskView {

	public static final String PERSON_FACE_HINT = "请将人像面对准线框";
	public static final String NATIONAL_EMBLEM_HINT = "请将国徽面对准线框";

	private RectF maskRect;
	/**
	 * Defaults to true, but frameBitmap stays null until setFront runs, so earlier draws skip the
	 * overlay.
	 */
	private boolean frontSide = true;

	private Bitmap frameBitmap;
	private int frameWidth;
	private int frameHeight;
	private Rect frameSrcRect;
	private Rect frameDstRect;


	public IdCardView(Context context) {
		this(context, null);
	}

	public IdCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupMask();
	}

	/**
	 * 蒙层
	 */
	private void setupMask() {
		int screenWidth = DensityUtil.getScreenWidth();
		int xPadding = DensityUtil.dp2px(17F);
		int width = screenWidth - xPadding * 2;
		int height = width * 210 / 326;

		setMaskSize(width, height);
		setMaskRadius(DensityUtil.dp2px(12F));
		setMaskLineColor(Color.parseColor("#23242C"));
		setMaskLineWidth(DensityUtil.dp2px(2F));
		setMaskAlpha(128);
	}

	@Override
	protected void drawMask(Canvas canvas) {
		super.drawMask(canvas);
		maskRect = getMaskRect();

		if (frontSide) {
			drawFrameRight(canvas);
		} else {
			drawFrameLeft(canvas);
		}
	}

	/**
	 * Decodes the chosen bitmap and caches its pixel size and full source rect; the destination
	 * rect is allocated here and filled in on every draw.
	 */
	public void setFront(boolean front) {
		this.frontSide = front;
		if (frontSide) {
			frameBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_id_card_person_frame);
		} else {
			frameBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_id_card_national_emblem);
		}
		frameWidth = frameBitmap.getWidth();
		frameHeight = frameBitmap.getHeight();
		frameSrcRect = new Rect(0, 0, frameWidth, frameHeight);
		frameDstRect = new Rect();
	}

	private void drawFrameRight(Canvas canvas) {
		if (canvas == null || frameBitmap == null) {
			return;
		}
		int right = DensityUtil.dp2px(15F);
		int top = DensityUtil.dp2px(42F);
		// Right edge 15dp inside the mask's right edge and top 42dp below its top; left is derived
		// from the bitmap width, so it is drawn at its own pixel size.
		frameDstRect.right = (int) (maskRect.right - right);
		frameDstRect.top = (int) (maskRect.top + top);
		frameDstRect.left = frameDstRect.right - frameWidth;
		frameDstRect.bottom = frameDstRect.top + frameHeight;

		canvas.drawBitmap(frameBitmap, frameSrcRect, frameDstRect, null);
	}

	private void drawFrameLeft(Canvas canvas) {
		if (canvas == null || frameBitmap == null) {
			return;
		}
		// Offset 22dp from the mask's left and 18dp from its top; the destination matches the
		// source size, so there is no scaling.
		int left = DensityUtil.dp2px(22F);
		int top = DensityUtil.dp2px(18F);
		frameDstRect.left = (int) (maskRect.left + left);
		frameDstRect.top = (int) (maskRect.top + top);
		frameDstRect.right = frameDstRect.left + frameWidth;
		frameDstRect.bottom = frameDstRect.top + frameHeight;

		canvas.drawBitmap(frameBitmap, frameSrcRect, frameDstRect, null);

	}

}
