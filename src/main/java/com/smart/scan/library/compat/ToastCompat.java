/*
 * Shows toasts from any thread by posting their creation and display to the main thread through
 * TaskExecutor, using the context held by ChannelUtil. The resource-id variants look up the string
 * first and then use the text variants. The text variants drop empty text, or a missing context,
 * without posting anything. Any throwable raised while building or showing the toast inside the
 * posted task is printed and not rethrown.
 */
package com.smart.scan.library.compat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.ChannelUtil;

import java.lang.reflect.Field;

public class ToastCompat {
  private static Field tnField;
  private static Field handlerField;

  /**
   * The only check is for null, so any toast that Toast.makeText returns counts as valid.
   */
  public static boolean isValid(Toast result) {
    return result != null;
  }

  // Wraps the toast's internal handler so that exceptions while dispatching are swallowed
  private static boolean injectSafeHandler(Toast toast) {
    if (toast == null || tnField == null || handlerField == null) {
      return false;
    }

    try {
      Object tn = tnField.get(toast);
      Handler preHandler = (Handler) handlerField.get(tn);
      handlerField.set(tn, new SafeHandler(preHandler));
      return true;
    } catch (Throwable e) {
      return false;
    }
  }

  public static void showCenteredShort(String text) {
    showToastAt(text, Toast.LENGTH_SHORT, Gravity.CENTER);
  }

  /**
   * Does nothing when ChannelUtil has no context. Otherwise it resolves the resource and passes
   * the text to the String overload, which checks the context again.
   */
  public static void showLong(int resId) {
    if (ChannelUtil.getContext() != null) {
      showLong(ChannelUtil.getContext().getString(resId));
    }
  }

  public static void showLong(String text) {
    showToast(text, Toast.LENGTH_LONG);
  }

  public static void showShort(int resId) {
    if (ChannelUtil.getContext() != null) {
      showShort(ChannelUtil.getContext().getString(resId));
    }
  }

  public static void showShort(String text) {
    showToast(text, Toast.LENGTH_SHORT);
  }

  /**
   * Text and context are checked on the calling thread. The context is read again inside the
   * posted task rather than captured, so the task uses whatever ChannelUtil holds when it runs.
   */
  private static void showToast(final String text, final int duration) {
    if (!TextUtils.isEmpty(text) && ChannelUtil.getContext() != null) {
      TaskExecutor.runOnMain(new Runnable() {
        @Override
        public void run() {
          try {
            Toast toast = Toast.makeText(ChannelUtil.getContext(), text, duration);
            if (isValid(toast)) {
              toast.show();
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Works like showToast, but also applies the given gravity with x and y offsets of zero before
   * showing.
   */
  private static void showToastAt(final String text, final int duration, final int gravity) {
    if (!TextUtils.isEmpty(text) && ChannelUtil.getContext() != null) {
      TaskExecutor.runOnMain(new Runnable() {
        @Override
        public void run() {
          try {
            Toast toast = Toast.makeText(ChannelUtil.getContext(), text, duration);
            toast.setGravity(gravity, 0, 0);
            if (isValid(toast)) {
              toast.show();
            }
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * dispatchMessage runs the normal Handler dispatch and swallows every throwable from it.
   * handleMessage forwards to the wrapped handler, so that handler's logic still runs while its
   * failures stay contained.
   */
  private static class SafeHandler extends Handler {
    private Handler target;

    private SafeHandler(Handler target) {
      this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
      try {
        super.dispatchMessage(msg);
      } catch (Throwable ignored) {
      }
    }

    @Override
    public void handleMessage(Message msg) {
      // A null target throws here, and dispatchMessage above swallows that throwable.
      target.handleMessage(msg);
    }
  }
}
