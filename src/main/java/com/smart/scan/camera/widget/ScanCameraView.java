/*
 * Places a CameraView in a frame layout, stacks a type-specific mask over it, and turns a captured
 * photo into the image inside the mask window. setType must run before a picture arrives, because
 * the capture callback reads the rectangle from maskView. On capture, the callback cancels any
 * earlier CropTask, hands a new one with the view size and mask rectangle to the IO executor, and
 * stops the camera. CropTask decodes and rotates the photo, keeps the centre at the view's aspect
 * ratio scaled to view size, cuts out the mask rectangle, then launches CropActivity and finishes
 * the calling activity.
 */
package com.smart.scan.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.cameraview.CameraView;
import com.smart.scan.camera.CameraOverlayFactory;
import com.smart.scan.camera.CropActivity;
import com.smart.scan.camera.TmpData;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * CameraView 封装
 *
 */
public class ScanCameraView extends FrameLayout {
	/**
	 * Tag shared by CropTask's log calls and the camera screen's failed gallery pick.
	 */
	public static final String TAG = "ScanCamera";
	private CameraView cameraView;
	/**
	 * Only stored here; passed through each CropTask to CropActivity.
	 */
	private boolean autoCrop;
	private ScanMaskView maskView;
	private boolean pictureTaken = false;
	/**
	 * 拍摄任务
	 */
	private CropTask cropTask;
	/**
	 * Set by setType and forwarded unchanged to CropTask.
	 */
	private TmpData scanData = null;

	public ScanCameraView(@NonNull Context context) {
		this(context, null);
	}

	public ScanCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScanCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCameraView(context);

	}

	/**
	 * 初始化相机视图
	 *
	 * @param context Context
	 */
	private void initCameraView(Context context) {
		cameraView = new CameraView(getContext());
		// Added first, so a mask added later by setType is drawn above the preview.
		addView(cameraView);
		initListener();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		cameraView.setAutoFocus(true);
		cameraView.addCallback(new CameraView.Callback() {
			@Override
			public void onPictureTaken(CameraView cameraView, final byte[] data) {
				super.onPictureTaken(cameraView, data);
				// Cancelling only sets a flag that run checks between steps, so a task that is
				// past its last check still completes.
				if (cropTask != null) {
					cropTask.cancel();
				}
				//截取Bitmap
				cropTask = new CropTask(data, getWidth(), getHeight(), maskView.getMaskRect(), scanData, autoCrop, getContext());
				TaskExecutor.runOnIo(cropTask);
				//拍照结束
				ScanCameraView.this.cameraView.stop();
			}
		});
	}

	/**
	 * 停止拍照
	 */
	public void stopCapture() {
		if (cropTask != null) {
			cropTask.cancel();
		}
		if (cameraView != null) {
			cameraView.stop();
		}
	}

	/**
	 * 关闪光灯
	 */
	public void turnFlashOff() {
		if (cameraView != null) {
			cameraView.setFlash(0);
		}
	}

	/**
	 * 开闪光灯
	 */
	public void turnFlashOn() {
		if (cameraView != null) {
			cameraView.setFlash(2);
		}
	}

	public boolean isAutoCrop() {
		return autoCrop;
	}

	/**
	 * 停止照相机
	 */
	public void stopCamera() {
		if (cameraView != null) {
			cameraView.stop();
		}
	}

	/**
	 * 开始照相机
	 */
	public void startCamera() {
		if (cameraView != null) {
			cameraView.start();
			// Re-arms takePicture for another single shot.
			pictureTaken = false;
		}
	}

	public void takePicture() {
		// One shot per camera start: the camera stops after a picture, and startCamera clears the flag.
		if (cameraView != null && !pictureTaken) {
			cameraView.takePicture();
			pictureTaken = true;
		}
	}

	/**
	 * 同意自动裁边
	 */
	public void setAutoCrop(boolean autoCrop) {
		this.autoCrop = autoCrop;
	}

	/**
	 * 设置蒙层
	 *
	 * @param data TmpData
	 */
	public void setType(@NonNull TmpData data) {
		scanData = data;
		// Each call adds another overlay on top; maskView refers to the newest one, and its
		// rectangle is used at capture.
		maskView = CameraOverlayFactory.createOverlay(data.getType(), getContext());
		addView(maskView);
	}


	/**
	 * 截取裁边任务
	 */
	public static class CropTask implements Runnable {
		private final WeakReference<Context> contextRef;
		private final byte[] data;
		private final boolean autoCrop;
		private final TmpData scanData;
		private final int viewWidth;
		private final int viewHeight;
		/**
		 * Written by cancel and read by run on the executor's thread; volatile makes the write
		 * visible there.
		 */
		private volatile boolean cancelled;
		/**
		 * Mask window in view coordinates; if none is given it stays null, and run then stops
		 * after cropping and launches nothing.
		 */
		private RectF maskRect;

		/**
		 * 剪切图片
		 *
		 * @param data     拍摄的原始数据
		 * @param width    预览宽
		 * @param height   预览高
		 * @param rect     当前框
		 * @param scanData TmpData
		 * @param autoCrop 是否自动裁边
		 * @param context  Context
		 */
		public CropTask(byte[] data, int width, int height, RectF rect, TmpData scanData, boolean autoCrop, Context context) {
			this.data = data;
			cancelled = false;
			this.viewHeight = height;
			this.viewWidth = width;
			if (rect != null) {
				maskRect = rect;
			}
			this.scanData = scanData;
			this.autoCrop = autoCrop;
			// Held weakly so a pending task does not keep the context alive; if the context has
			// been collected, nothing is launched.
			contextRef = new WeakReference<>(context);
		}

		/**
		 * 取消合并
		 */
		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			// The flag is checked again before each large bitmap allocation below, so a cancel
			// stops the work between steps.
			if (data == null || cancelled) {
				LogUtil.log(TAG, " Compose  Pic cancel");
				return;
			}

			Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// A non-zero angle rotates the decoded bitmap by that many degrees, with filtering,
			// before any cropping.
			int degrees = com.google.android.cameraview.ExifUtil.getRotationDegrees(data);
			if (degrees != 0) {
				Matrix matrix1 = new Matrix();
				matrix1.setRotate(degrees);
				if (cancelled) {
					LogUtil.log(TAG, " Compose  Pic cancel");
					return;
				}
				cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), matrix1, true);
			}
			// decodeByteArray returns null for undecodable data, and a view that has not been laid
			// out has zero size, which would break the ratio maths below.
			if (cameraBitmap == null || viewWidth <= 0 || viewHeight <= 0) {
				ToastCompat.showLong("图片获取失败，请重试");
				return;
			}
			LogUtil.log(TAG, " camera bitmap h = " + cameraBitmap.getHeight() + "  w = " + cameraBitmap.getWidth());
			//获取拍摄的图片为基础，然后从中截取需要的图片的对应矩形大小
			int bitmapWidth = cameraBitmap.getWidth();
			int bitmapHeight = cameraBitmap.getHeight();
			if (bitmapWidth <= 0 || bitmapHeight <= 0) {
				return;
			}
			Bitmap resultBitmap = null;

			float bitmapHeightWidthRate = 1F * bitmapHeight / bitmapWidth;
			float viewHeightWidthRate = 1F * viewHeight / viewWidth;
			LogUtil.log(TAG, " cropBitmap create start view h = " + viewHeight + "  w = " + viewWidth);
			Bitmap cropBitmap = null;
			// Compares shapes as height over width: a relatively taller photo is trimmed at top
			// and bottom, otherwise at left and right, and the centre is always kept.
			if (bitmapHeightWidthRate > viewHeightWidthRate) {
				/**相机预览的图宽,使两者宽相等之后的高度*/
				int cameraShowHeight = viewHeight * bitmapWidth / viewWidth;
				/**需要截取的纵向顶部位置*/
				int y = (bitmapHeight - cameraShowHeight) / 2;
				float scale = 1.0F * viewWidth / (1.0F * bitmapWidth);
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);

				if (cancelled) {
					LogUtil.log(TAG, " Compose  Pic cancel");
					return;
				}
				cropBitmap = Bitmap.createBitmap(cameraBitmap, 0, y, bitmapWidth, cameraShowHeight, matrix, true);
				LogUtil.log(TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
			} else {
				// E.g. a 3000x4000 photo with a 1080x1920 view: cameraShowWidth = 1080*4000/1920 =
				// 2250, x = 375, scale = 0.48, giving a 1080x1920 bitmap.
				int cameraShowWidth = viewWidth * bitmapHeight / viewHeight;//*** 预览的宽

				int x = (bitmapWidth - cameraShowWidth) / 2;
				float scale = 1.0F * viewHeight / (1.0F * bitmapHeight);
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				if (cancelled) {
					LogUtil.log(TAG, " Compose  Pic cancel");
					return;
				}
				cropBitmap = Bitmap.createBitmap(cameraBitmap, x, 0, cameraShowWidth, bitmapHeight, matrix, true);
				LogUtil.log(TAG, " cropBitmap create success h = " + cropBitmap.getHeight() + "  w = " + cropBitmap.getWidth());
			}
			cameraBitmap.recycle();
			// Without a usable mask rectangle the task ends here and nothing is launched.
			if (maskRect != null && maskRect.width() != 0 && maskRect.height() != 0) {
				LogUtil.log(TAG, " resultBitmap create start rect h = " + maskRect.height() + "  w = " + maskRect.width());
				if (cancelled) {
					LogUtil.log(TAG, " Compose  Pic cancel");
					return;
				}
				// Mask coordinates are truncated to ints, and the rectangle must lie within the
				// scaled bitmap or createBitmap throws.
				resultBitmap = Bitmap.createBitmap(cropBitmap, (int) maskRect.left, (int) maskRect.top, (int) maskRect.width(), (int) maskRect.height());
				LogUtil.log(TAG, " resultBitmap create success h = " + resultBitmap.getHeight() + "  w = " + resultBitmap.getWidth());
				cropBitmap.recycle();
				// If the context is gone or is not an Activity, the result is not passed on.
				Context context = contextRef.get();
				if (context instanceof Activity) {
					CropActivity.launch(context, resultBitmap, scanData, autoCrop);
					((Activity) context).finish();
				}
			}
		}


	}
}
