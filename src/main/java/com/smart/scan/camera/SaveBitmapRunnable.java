/*
 * Builds a scan result from a bitmap off the UI thread and reports it on the UI thread of the
 * activity that started the work. The activity is held weakly, so a pending save does not keep it
 * alive. cancel may be called from another thread, which is why the flag is volatile. setListener
 * must be called before run for the result to reach anyone.
 */
package com.smart.scan.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.library.util.ActivityUtil;

import java.lang.ref.WeakReference;

public class SaveBitmapRunnable implements Runnable {
  private WeakReference<Activity> activityRef;
  private SaveBitmapListener listener;
  private Bitmap bitmap;
  private TmpData tmpData;
  private volatile boolean cancelled;
  private int contentType;

  public SaveBitmapRunnable(Activity activity, Bitmap bitmap, TmpData tmpData, int contentType) {
    activityRef = new WeakReference<>(activity);
    this.bitmap = bitmap;
    this.tmpData = tmpData;
    // An empty group is filled from the type before the data is used.
    if (tmpData != null && TextUtils.isEmpty(tmpData.getGroup())) {
      tmpData.setGroup(tmpData.getType());
    }
    this.cancelled = false;
    this.contentType = contentType;
  }

  public void setListener(SaveBitmapListener listener) {
    this.listener = listener;
  }

  private void notifyFinished(ScanResultBean result) {
    if (listener != null) {
      listener.onFinished(result);
    }
  }

  public void cancel() {
    this.cancelled = true;
  }

  @Override
  public void run() {
    // Cancellation is checked only after createResult returns, so the result is still built. A
    // cancelled run just skips trimming old results and notifying the listener.
    ScanResultBean result = ScanResultHelper.createResult(activityRef.get(), bitmap, tmpData, contentType);
    if (!cancelled && result != null) {
      ScanResultHelper.trimOldResults();
      Activity activity = activityRef.get();
      if (!ActivityUtil.isDestroyed(activity)) {
        activity.runOnUiThread(() -> {
          notifyFinished(result);
        });
      }
    }
  }

  public interface SaveBitmapListener {
    void onFinished(ScanResultBean result);
  }
}
