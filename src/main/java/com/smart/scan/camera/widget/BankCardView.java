/*
 * Sets up the scan mask for a bank card: a window as wide as the screen minus 17dp on each side,
 * with its height taken from a 326:210 ratio, plus 12dp corners, a 2dp dark outline and mask alpha
 * 128.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.smart.scan.library.util.DensityUtil;

/**
 * 通用的相机蒙层
 */
public class BankCardView extends ScanMaskView {


	public static final String BANK_CARD_HINT = "请将银行卡正面放入线框内";
	public static final String DRIVER_LICENSE_HINT = "请将驾驶证正面放入线框内";
	public static final String VEHICLE_LICENSE_HINT = "请将行驶证正面放入线框内";

	public BankCardView(Context context) {
		this(context, null);
	}

	public BankCardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BankCardView(Context context, AttributeSet attrs, int defStyleAttr) {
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
		// Integer maths: if dp2px(17F) gives 51 on a 1080px screen, width is 978 and height is
		// 978*210/326 = 630.
		int height = width * 210 / 326;

		setMaskSize(width, height);
		setMaskRadius(DensityUtil.dp2px(12F));
		setMaskLineColor(Color.parseColor("#23242C"));
		setMaskLineWidth(DensityUtil.dp2px(2F));
		setMaskAlpha(128);

	}
}
