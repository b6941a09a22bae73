/*
 * Gives bridge handlers a null-guarded way to act on the hosting BridgeWebFragment: push events
 * into the page, finish or reload, close the page, and toggle pull-to-refresh and its colors.
 * Every method checks the fragment first, so once it is null each action does nothing, getActivity
 * returns null and getVisibleState reports BridgeConstant.IS_VISIBLE. The only state kept here is
 * needIntercept, which the page sets and getNeedIntercept returns.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class BridgeWebController {
  protected BridgeWebFragment fragment;
  protected boolean needIntercept = false;

  public BridgeWebController(BridgeWebFragment fragment) {
    this.fragment = fragment;
  }

  public void sendEvent(String method, JsonObject params) {
    if (fragment != null) {
      fragment.callJsMethod(method, params);
    }
  }

  public void finishActivity() {
    if (fragment != null) {
      Activity activity = fragment.getActivity();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  public void reload() {
    if (fragment != null) {
      fragment.loadUrl();
    }
  }

  public Activity getActivity() {
    return fragment == null ? null : fragment.getActivity();
  }

  public void goBack() {
    if (fragment != null) {
      // Closes through the fragment with the BACK_FROM_H5 tag rather than finishing the activity
      // directly.
      fragment.closePage(BridgeConstant.BACK_FROM_H5);
    }
  }

  public boolean getNeedIntercept() {
    return needIntercept;
  }

  public int getVisibleState() {
    if (fragment != null) {
      return fragment.getVisibility();
    }
    return BridgeConstant.IS_VISIBLE;
  }

  public void setNeedIntercept(boolean needIntercept) {
    this.needIntercept = needIntercept;
  }

  public void setRefreshEnabled(boolean enabled) {
    if (fragment != null) {
      fragment.setRefreshEnabled(enabled);
    }
  }

  /**
   * Each color is applied only when non-empty. Color.parseColor throws on an unknown string, and
   * the single catch swallows it, so a bad background color also skips the ball color.
   */
  public void setRefreshColors(String refreshLayoutBgColor, String ballColor) {
    try {
      if (fragment != null) {
        if (!TextUtils.isEmpty(refreshLayoutBgColor)) {
          fragment.setRefreshBackground(Color.parseColor(refreshLayoutBgColor));
        }
        if (!TextUtils.isEmpty(ballColor)) {
          fragment.setHeaderColor(Color.parseColor(ballColor));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
