/*
 * Answers calls made from the web page: each jsx method takes the page's JSON argument string and
 * a CallBackFunction, acts through the weakly held BridgeWebController or through app-wide
 * services, and replies with BridgeDispatcher.buildResponse or buildCodeResponse. Most methods
 * follow one pattern: code starts as CODE_ERROR, becomes CODE_INVALID_PARAMS when the input is
 * empty or a required field is blank, and becomes CODE_SUCCESS only after the action has run. Any
 * exception is printed and leaves the earlier code in place. The reply is sent whenever the
 * callback is non-null, except in jsxGoBack, which replies only while the controller is still
 * reachable.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.smart.scan.account.AccountManager;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.api.AccountApi;
import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.library.exception.WebServiceConnectionException;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.library.security.SecJob;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.library.util.PackageUtils;
import com.smart.scan.os.AppContext;
import com.smart.scan.rn.RNActivity;
import com.smart.scan.utils.ARouterUtils;
import com.smart.scan.utils.PassIdHelper;
import com.smart.scan.utils.ReflectUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import static com.smart.scan.jsbridge.BridgeConstant.ResponseCode.CODE_ERROR;
import static com.smart.scan.jsbridge.BridgeConstant.ResponseCode.CODE_INVALID_PARAMS;
import static com.smart.scan.jsbridge.BridgeConstant.ResponseCode.CODE_SUCCESS;

/**
 * Handles calls from the web page. Result codes: 200 success, 400 failure, -100 missing parameters.
 */
public class JsxBridgeHandler implements IBridgeHandler {
  /**
   * Weak references keep this handler from holding the controller and activity alive. Every method
   * re-reads the reference, because it may have been cleared since the last call.
   */
  protected WeakReference<BridgeWebController> controllerRef;
  /**
   * Held weakly, like the controller, and read only through getActivity.
   */
  protected WeakReference<Activity> activityRef;


  public JsxBridgeHandler(BridgeWebController controller, Activity activity) {
    controllerRef = new WeakReference<>(controller);
    activityRef = new WeakReference<>(activity);
  }

  private Activity getActivity() {
    return activityRef == null ? null : activityRef.get();
  }

  /**
   * The input carries methodList, a JSON list of method names. optString returns a real array as
   * its JSON text, so both an array and a string-encoded array parse. For ["jsxGetData","foo"],
   * where only jsxGetData is among the MethodJsCallJava constants, the result is
   * {"jsxGetData":1,"foo":0}. A missing or empty list still succeeds, with an empty result object.
   * A repeated name yields a single key.
   */
  @Override
  public void jsxCanIUse(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String method = "";
        if (object.has("methodList")) method = object.optString("methodList");
        List<String> methodList = JsonUtils.fromJsonList(method, String.class);
        JsonObject obj = new JsonObject();
        if (methodList != null && !methodList.isEmpty()) {
          // The list of supported names is rebuilt by reflection from
          // BridgeConstant.MethodJsCallJava on every call.
          List<String> stringList = ReflectUtils.getFinalFieldValues(BridgeConstant.MethodJsCallJava.class);
          for (String oneMethod : methodList) {
            if (!TextUtils.isEmpty(oneMethod)) {
              obj.addProperty(oneMethod, stringList.contains(oneMethod) ? 1 : 0);
            }
          }
        }
        resultBeans.add("result", obj);
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  /**
   * A cleared controller counts as invalid parameters here, not as an error. config is optional,
   * and url is required.
   */
  @Override
  public void jsxCloseAndNewWindow(String s, CallBackFunction callBackFunction) {
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s) || controller == null) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String url = "";
        if (object.has("url")) {
          url = object.getString("url");
        }
        WebConfig webConfig = null;
        if (object.has("config")) {
          webConfig = JsonUtils.fromJson(object.optString("config", ""), WebConfig.class);
        }
        if (TextUtils.isEmpty(url)) {
          code = CODE_INVALID_PARAMS;
        } else {
          // The current activity is only asked to finish. The new page is started through the
          // static BridgeWebActivity.start, which takes no activity.
          controller.finishActivity();
          BridgeWebActivity.start(url, webConfig);
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * Ignores its input and reports CODE_ERROR only when the controller is gone.
   */
  @Override
  public void jsxCloseWindow(String s, CallBackFunction callBackFunction) {
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    int code;
    if (controller != null) {
      controller.finishActivity();
      code = CODE_SUCCESS;
    } else {
      code = CODE_ERROR;
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * salt defaults to 1 and encryptText defaults to "" when absent. A salt that getInt cannot read
   * as a number throws, leaving CODE_ERROR. A success reply carries {"plainText": ...}.
   */
  @Override
  public void jsxDecryptString(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        int salt = 1;
        if (object.has("salt")) {
          salt = object.getInt("salt");
        }
        String encryptText = "";
        if (object.has("encryptText")) {
          encryptText = object.getString("encryptText");
        }
        String plainText = SecJob.decrypt(AppContext.getContext(), encryptText, salt);
        resultBeans.addProperty("plainText", plainText);
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  /**
   * Mirrors jsxDecryptString: plainText goes in, encryptText comes out, and salt again defaults to
   * 1.
   */
  @Override
  public void jsxEncryptString(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        int salt = 1;
        if (object.has("salt")) {
          salt = object.getInt("salt");
        }
        String plainText = "";
        if (object.has("plainText")) {
          plainText = object.getString("plainText");
        }
        String encryptText = SecJob.encrypt(AppContext.getContext(), plainText, salt);
        resultBeans.addProperty("encryptText", encryptText);
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  /**
   * The input is ignored. reload makes the fragment load its URL again.
   */
  @Override
  public void jsxForceLoad(String s, CallBackFunction callBackFunction) {
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    int code = CODE_ERROR;
    if (controller != null) {
      try {
        controller.reload();
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * The input is ignored. If building the info throws, jsonObject stays null and is passed to
   * buildResponse together with CODE_ERROR.
   */
  @Override
  public void jsxGetAppInfo(String s, CallBackFunction callBackFunction) {
    JsonObject jsonObject = null;
    int code = CODE_ERROR;
    try {
      jsonObject = JsBridgeInfo.getAppInfo().toJsonObject();
      code = CODE_SUCCESS;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, jsonObject));
    }
  }

  /**
   * Reads from the "BridgeH5" preference store that jsxSaveData writes to. A missing key is looked
   * up as "", and an absent entry comes back as value "". The key is echoed back so the page can
   * match the reply.
   */
  @Override
  public void jsxGetData(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String key = "";
        if (object.has("key")) {
          key = object.getString("key");
        }
        resultBeans.addProperty("key", key);
        String value = PreferenceUtil.getString("BridgeH5", key, "");
        resultBeans.addProperty("value", value);
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  @Override
  public void jsxGetDeviceData(String s, CallBackFunction callBackFunction) {
    JsonObject jsonObject = null;
    int code = CODE_ERROR;
    try {
      jsonObject = JsBridgeInfo.getDeviceData().toJsonObject();
      code = CODE_SUCCESS;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, jsonObject));
    }
  }

  /**
   * Reports two booleans, isLogin and hasPhone, both read from AccountPrefs. The input is ignored.
   */
  @Override
  public void jsxGetLoginState(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    try {
      resultBeans.addProperty("isLogin", AccountPrefs.hasSession());
      resultBeans.addProperty("hasPhone", AccountPrefs.hasPhone());
      code = CODE_SUCCESS;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  @Override
  public void jsxGetUserInfo(String s, CallBackFunction callBackFunction) {
    JsonObject jsonObject = null;
    int code = CODE_ERROR;
    try {
      jsonObject = JsBridgeInfo.getUserInfo().toJsonObject();
      code = CODE_SUCCESS;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, jsonObject));
    }
  }

  /**
   * The reply is built by hand as {"code":200} instead of through BridgeDispatcher. When the
   * controller has been cleared, no reply is sent at all.
   */
  @Override
  public void jsxGoBack(String s, CallBackFunction callBackFunction) {
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    if (controller != null) {
      controller.goBack();
      JSONObject object = new JSONObject();
      try {
        object.put("code", CODE_SUCCESS);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (callBackFunction != null) {
        callBackFunction.onCallBack(object.toString());
      }
    }
  }

  /**
   * router is passed as-is to ARouterUtils.dealDeeplink. The result object stays empty, so the
   * page only sees the code.
   */
  @Override
  public void jsxGoRouter(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String router = object.optString("router", "");
        if (TextUtils.isEmpty(router)) {
          code = CODE_INVALID_PARAMS;
        } else {
          ARouterUtils.dealDeeplink(router);
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  /**
   * Replies with success as soon as login has been started. The outcome of signing in is not part
   * of this reply.
   */
  @Override
  public void jsxGoToLogin(String s, CallBackFunction callBackFunction) {
    AccountManager.getInstance().login();
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(CODE_SUCCESS));
    }
  }

  @Override
  public void jsxIsVisible(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    int code = CODE_ERROR;
    if (controller != null) {
      try {
        resultBeans.addProperty("isVisible", controller.getVisibleState());
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  /**
   * The page gets CODE_SUCCESS at once, before the user-info request finishes. The refreshed data
   * reaches it later as the jsx_onUserInfoChanged event sent from onNext.
   */
  @Override
  public void jsxNotifyPaySuccess(String s, CallBackFunction callBackFunction) {
    // Refresh the user info after payment and notify the page
    AccountApi.getUserInfo(new rx.Subscriber<UserInfoEntity>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable throwable) {
      }

      // Runs when the user-info request returns.
      @Override
      public void onNext(UserInfoEntity userInfoEntity) {
        // A null entity is routed to this subscriber's own onError, so it ends the same way as a
        // failed request.
        if (userInfoEntity == null) {
          onError(new WebServiceConnectionException());
        } else {
          // Persists the entity and its pass id, posts a successful SignInResultEvent on the
          // EventBus for other listeners, and then pushes the user info to the page.
          AccountPrefs.saveUserInfo(null, userInfoEntity);
          PassIdHelper.savePassId(userInfoEntity.getPassid());
          SignInResultEvent event = new SignInResultEvent();
          event.setSuccess(true);
          EventBus.getDefault().post(event);
          // The controller is re-read when the response arrives, because the page may have closed
          // in the meantime.
          BridgeWebController controller = controllerRef.get();
          if (controller != null) {
            controller.sendEvent("jsx_onUserInfoChanged", JsBridgeInfo.getUserInfo().toJsonObject());
          }
        }
      }
    });
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(CODE_SUCCESS));
    }
  }

  /**
   * Only needIntercept equal to 1 turns interception on. A missing key or any other integer, for
   * example 2, turns it off. A non-numeric value throws, so the flag is left unchanged and
   * CODE_ERROR is returned.
   */
  @Override
  public void jsxOnNeedInterceptBack(String s, CallBackFunction callBackFunction) {
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    int code = CODE_ERROR;
    if (!TextUtils.isEmpty(s) && controller != null) {
      try {
        JSONObject object = new JSONObject(s);
        int needIntercept = 0;
        if (object.has("needIntercept")) {
          needIntercept = object.getInt("needIntercept");
        }
        controller.setNeedIntercept(needIntercept == 1);
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * The link is opened as an ACTION_VIEW intent from the application context. Android requires
   * FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context. If no app
   * handles the link, the exception is caught and CODE_ERROR is returned.
   */
  @Override
  public void jsxOpenDeepLink(String s, CallBackFunction callBackFunction) {
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String deepLink = "";
        if (object.has("deepLink")) {
          deepLink = object.getString("deepLink");
        }
        if (TextUtils.isEmpty(deepLink)) {
          code = CODE_INVALID_PARAMS;
        } else {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          AppContext.getContext().startActivity(intent);
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * Always opens RNActivity and always reports success, even for empty or unparsable input, in
   * which case statisticsType stays "" and extras stays null.
   */
  @Override
  public void jsxOpenRNActivity(String s, CallBackFunction callBackFunction) {
    String statisticsType = "";
    JsonObject extras = null;
    if (!TextUtils.isEmpty(s)) {
      try {
        JsonObject resultBeans = JsonUtils.fromJson(s, JsonObject.class);
        if (resultBeans != null) {
          // statisticsType is read before extras. If extras is not a JSON object, getAsJsonObject
          // throws, but the type that was already read is kept.
          if (resultBeans.has("statisticsType")) {
            statisticsType = resultBeans.get("statisticsType").getAsString();
          }
          if (resultBeans.has("extras")) {
            extras = resultBeans.getAsJsonObject("extras");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    RNActivity.open(statisticsType, extras);
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(CODE_SUCCESS));
    }
  }

  /**
   * The version fields are added only when the package is installed. For example,
   * {"packageName":"a.b"} with no such app installed returns
   * {"packageName":"a.b","installed":false}.
   */
  @Override
  public void jsxQueryApp(String s, CallBackFunction callBackFunction) {
    JsonObject resultBeans = new JsonObject();
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject jsonObject = new JSONObject(s);
        String packageName = jsonObject.optString("packageName", "");
        if (TextUtils.isEmpty(packageName)) {
          code = CODE_INVALID_PARAMS;
        } else {
          resultBeans.addProperty("packageName", packageName);
          boolean installed = PackageUtils.isAppInstalled(AppContext.getContext(), packageName);
          resultBeans.addProperty("installed", installed);
          if (installed) {
            resultBeans.addProperty("appVersionCode", PackageUtils.getVersionCode(AppContext.getContext(), packageName));
            resultBeans.addProperty("appVersionName", PackageUtils.getVersionName(AppContext.getContext(), packageName));
          }
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildResponse(code, resultBeans));
    }
  }

  /**
   * Writes to the "BridgeH5" store read by jsxGetData. A missing key is stored under "", and a
   * missing value is stored as "". A later save with the same key overwrites the earlier value.
   */
  @Override
  public void jsxSaveData(String s, CallBackFunction callBackFunction) {
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String key = "";
        if (object.has("key")) {
          key = object.getString("key");
        }
        String value = "";
        if (object.has("value")) {
          value = object.getString("value");
        }
        PreferenceUtil.putString("BridgeH5", key, value);
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * Both parts are optional. enableRefresh equal to 0 disables refresh and any other number
   * enables it. optInt turns a non-numeric value into 0, so such a value also disables refresh.
   * Success is reported even when neither key is present.
   */
  @Override
  public void jsxSetEnableRefresh(String s, CallBackFunction callBackFunction) {
    BridgeWebController controller = controllerRef == null ? null : controllerRef.get();
    int code = CODE_ERROR;
    if (!TextUtils.isEmpty(s) && controller != null) {
      try {
        JSONObject object = new JSONObject(s);
        if (object.has("enableRefresh")) {
          int enableRefresh = object.optInt("enableRefresh");
          controller.setRefreshEnabled(enableRefresh != 0);
        }
        // Colors are applied only when both keys are present. Parse failures are swallowed inside
        // the controller, so a bad color still yields success.
        if (object.has("bgRefreshColor") && object.has("refreshBallColor")) {
          String bgRefreshColor = object.optString("bgRefreshColor");
          String refreshBallColor = object.optString("refreshBallColor");
          controller.setRefreshColors(bgRefreshColor, refreshBallColor);
        }
        code = CODE_SUCCESS;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * There is no empty-input check: null or malformed input throws inside the try. The catch takes
   * Throwable, so every failure maps to CODE_ERROR.
   */
  @Override
  public void jsxStartApp(String s, CallBackFunction callBackFunction) {
    int code = CODE_ERROR;
    try {
      JSONObject object = new JSONObject(s);
      String packageName = object.optString("packageName");
      PackageManager manager = AppContext.getContext().getPackageManager();
      // When the package has no launch intent, copying null throws and the result is CODE_ERROR.
      // If the copied intent resolves to nothing, no app starts but success is still reported, so
      // success only means the lookup went through.
      Intent intent = new Intent(manager.getLaunchIntentForPackage(packageName));
      if (manager.resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
      }
      code = CODE_SUCCESS;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * Same parsing as jsxCloseAndNewWindow, but the current page stays open and no controller is
   * needed.
   */
  @Override
  public void jsxStartCommonWebActivity(String s, CallBackFunction callBackFunction) {
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        JSONObject object = new JSONObject(s);
        String url = "";
        if (object.has("url")) {
          url = object.getString("url");
        }
        WebConfig webConfig = null;
        if (object.has("config")) {
          webConfig = JsonUtils.fromJson(object.optString("config", ""), WebConfig.class);
        }
        if (TextUtils.isEmpty(url)) {
          code = CODE_INVALID_PARAMS;
        } else {
          BridgeWebActivity.start(url, webConfig);
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * The whole payload is deserialized directly into a StatisticEvent. An event is reported only
   * when it has a non-empty actionId. Otherwise the result is CODE_INVALID_PARAMS.
   */
  @Override
  public void jsxStatistics(String s, CallBackFunction callBackFunction) {
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        StatisticEvent event = JsonUtils.fromJson(s, StatisticEvent.class);
        if (event == null || TextUtils.isEmpty(event.getActionId())) {
          code = CODE_INVALID_PARAMS;
        } else {
          StatisticReporter.report(event);
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }

  /**
   * Follows exactly the same path as jsxStatistics and reports through the same
   * StatisticReporter.report call.
   */
  @Override
  public void jsxStatisticsPropEvent(String s, CallBackFunction callBackFunction) {
    int code = CODE_ERROR;
    if (TextUtils.isEmpty(s)) {
      code = CODE_INVALID_PARAMS;
    } else {
      try {
        StatisticEvent event = JsonUtils.fromJson(s, StatisticEvent.class);
        if (event == null || TextUtils.isEmpty(event.getActionId())) {
          code = CODE_INVALID_PARAMS;
        } else {
          StatisticReporter.report(event);
          code = CODE_SUCCESS;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (callBackFunction != null) {
      callBackFunction.onCallBack(BridgeDispatcher.buildCodeResponse(code));
    }
  }
}
