/*
 * Sets up the scan mask for a business licence: screen width minus 27dp per side, a tall 200:279
 * window, 12dp corners, a 2dp dark outline and mask alpha 128.
 */
package com.smart.scan.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.smart.scan.library.util.DensityUtil;

/**
 * 通用的相机蒙层
 */
public class BusinessLicenseView extends ScanMaskView {

	public static final String BUSINESS_LICENSE_HINT = "请将营业执照放入线框内";


	public BusinessLicenseView(Context context) {
		this(context, null);
	}

	public BusinessLicenseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BusinessLicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupMask();
	}

	/**
	 * 蒙层
	 */
	private void setupMask() {
		int screenWidth = DensityUtil.getScreenWidth();
		int xPadding = DensityUtil.dp2px(27F);
		int width = screenWidth - xPadding * 2;
		// Integer division truncates: a width of 918 gives 918*279/200 = 256122/200 = 1280.
		int height = width * 279 / 200;

		setMaskSize(width, height);
		setMaskRadius(DensityUtil.dp2px(12F));
		setMaskLineColor(Color.parseColor("#23242C"));
		setMaskLineWidth(DensityUtil.dp2px(2F));
		setMaskAlpha(128);
	}
}
