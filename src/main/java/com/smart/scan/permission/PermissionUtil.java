/*
 * Builds runtime permission requests and the privacy consent dialog, hands them to EPermission,
 * and turns its results into PermissionCallback calls. Each request method fills a
 * PermissionRequest with permission names; for camera and audio it also adds warning and settings
 * dialog texts with the app-name holder replaced. Every request then goes through
 * requestPermission, which adds an in-content overlay for PHONE_TYPE and sends the result to
 * handlePermissionResult. Two preference flags let requestOnFirstStart and requestFuncEntrance ask
 * for the phone permission only while their stored flag is still true. showPrivacyDialog does
 * nothing once PrivacyAgreementHelper reports agreement; otherwise it assembles two
 * PrivacyDialogConfig objects and a custom dialog for the library to show.
 */
package com.smart.scan.permission;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import config.DialogInfo;
import config.PrivacyDialogConfig;

import com.galdetix.epermission.EPermission;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.smart.scan.R;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.utils.ArConstant;

import app.model.PermissionEntry;
import app.model.PermissionRequest;

import privacy.PrivacyAgreementHelper;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

/**
 * Entry points for runtime permission requests and the privacy consent dialog. Each request is
 * wrapped in a PermissionRequest whose warningInfo and settingInfo carry the dialog texts.
 */
public class PermissionUtil {

    /**
     * Type codes passed to requestPermission and addPermissionView. They decide whether the
     * overlay is shown and which icon and texts it gets, and PHONE_TYPE also triggers the
     * overlay's removal when the result arrives.
     */
    public static final int STORAGE_TYPE = 1;
    public static final int CAMERA_TYPE = 2;
    public static final int PHONE_TYPE = 3;
    public static final int AUDIO_TYPE = 5;

    /**
     * Keys of one-shot preference flags that are read with a default of true, so a fresh install
     * counts as the first time. Each flag is set to false before its phone request starts.
     */
    private static final String FIRST_START_KEY = "p_first_start";
    private static final String FUNC_ENTRANCE_KEY = "p_func_entrance";

    /**
     * requestStoragePermission copies both elements into a new array, so this array itself is
     * never set on a request. Camera and audio assign their arrays directly, which matters for the
     * reference comparison in handlePermissionResult.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_PERMISSIONS = new String[] {
            Manifest.permission.CAMERA
    };

    public static final String[] PHONE_PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] AUDIO_PERMISSIONS = new String[] {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Places an overlay with an icon, title and description over the activity's content. It adds
     * nothing when the activity is invalid, when the window or decor view is null, or when the
     * content view is not a FrameLayout.
     */
    private static void addPermissionView(FragmentActivity activity, int type) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = decorView.findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout contentLayout = (FrameLayout) contentView;
        // The overlay is inflated with attachToRoot false, so it gets layout params from the
        // content layout but is not added yet; the explicit addView below attaches it.
        View permissionAddView = inflater.inflate(R.layout.layout_permission_add,
                contentLayout, false);
        ImageView addImageView = permissionAddView.findViewById(R.id.iv_add);
        TextView titleView = permissionAddView.findViewById(R.id.tv_title);
        TextView descView = permissionAddView.findViewById(R.id.tv_desc);
        int imageId = 0;
        String titleText = null;
        String descText = null;
        // Only PHONE_TYPE and AUDIO_TYPE set all three values, using hardcoded texts. Every other
        // type leaves imageId at 0 and the text fields at null.
        switch (type) {
            case PHONE_TYPE:
                imageId = R.drawable.icon_empower_mobile;
                titleText = "设备信息";
                descText = "用于进行设备标识，确认用户是否状态正常，保障数据安全";
                break;
            case AUDIO_TYPE:
                imageId = R.drawable.icon_empower_yuyin;
                titleText = "录音权限";
                descText = "更好的提供噪音测量等功能服务";
                break;
            case STORAGE_TYPE:
            case CAMERA_TYPE:
            default:
                break;
        }
        // A zero image id or a missing text means the type has no overlay. For example,
        // CAMERA_TYPE (2) falls through to default, imageId stays 0, and the method returns
        // without adding a view.
        if (imageId == 0 || titleText == null || descText == null) {
            return;
        }
        addImageView.setImageResource(imageId);
        titleView.setText(titleText);
        descView.setText(descText);
        // MATCH_PARENT for both width and height, so the overlay covers the whole content area on
        // top of existing children.
        contentLayout.addView(permissionAddView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns a one-element list describing storage at level 1, with texts read through the
     * application context. appNameHolder is stored as the raw resource and is not substituted
     * here.
     */
    private static ArrayList<PermissionInfo> buildStoragePermissionInfo() {
        ArrayList<PermissionInfo> permissionInfoList = new ArrayList<>();
        PermissionInfo permissionInfo = new PermissionInfo();
        permissionInfo.level = 1;
        permissionInfo.name = "STORAGE";
        permissionInfo.retentionTitle = AppContext.getContext().getString(R.string.permission_title);
        permissionInfo.retentionSubTitle = AppContext.getContext().getString(R.string.permission_storage_retention_subtitle);
        permissionInfo.retentionContent = AppContext.getContext().getString(R.string.permission_storage_retention_content);
        permissionInfo.settingTitle = AppContext.getContext().getString(R.string.permission_title);
        permissionInfo.settingSubTitle = AppContext.getContext().getString(R.string.permission_storage_setting_subtitle);
        permissionInfo.settingContent = AppContext.getContext().getString(R.string.permission_storage_setting_content);
        permissionInfo.appNameHolder = AppContext.getContext().getString(R.string.permission_appname_holder);
        permissionInfoList.add(permissionInfo);
        return permissionInfoList;
    }

    private static PolicyInfo buildPolicyInfo() {
        PolicyInfo policyInfo = new PolicyInfo();
        policyInfo.title = AppContext.getContext().getString(R.string.policy_title);
        // policy_content_new is formatted with AppConfig.appName in both placeholders, then parsed
        // as HTML. String.valueOf keeps only the plain text and drops any styling spans.
        policyInfo.text = String.valueOf(Html.fromHtml(AppContext.getContext()
                .getString(R.string.policy_content_new, AppConfig.appName, AppConfig.appName)));
        policyInfo.replaceHolder = AppContext.getContext().getString(R.string.policy_replace_holder);
        policyInfo.privacyPolicyText = AppContext.getContext().getString(R.string.policy_privacy_text);
        policyInfo.userAgreementText = AppContext.getContext().getString(R.string.policy_user_agreement_text);
        policyInfo.teenagerText = AppContext.getContext().getString(R.string.policy_youth_privacy_text);
        policyInfo.privacySummaryText = AppContext.getContext().getString(R.string.policy_summary_text);
        // Both link fields are null. Page opening goes through the click callbacks in
        // showPrivacyDialog, which start BridgeWebActivity.
        policyInfo.privacyPolicyLink = null;
        policyInfo.userAgreementLink = null;
        policyInfo.retentionText = AppContext.getContext().getString(R.string.policy_retention_text);
        policyInfo.appNameHolder = AppContext.getContext().getString(R.string.policy_appname_holder);
        policyInfo.supplementText = AppContext.getContext().getString(R.string.policy_request_permission);
        return policyInfo;
    }

    /**
     * Replaces every occurrence of appNameHolder with the app_name string and returns the input
     * unchanged when either argument is null or empty. replaceAll treats the holder as a regular
     * expression and the app name as a replacement in which $ and \ are special.
     */
    private static String replaceAppNameHolder(String text, String appNameHolder) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(appNameHolder)) {
            text = text.replaceAll(appNameHolder, AppContext.getContext().getString(R.string.app_name));
        }
        return text;
    }

    /**
     * Decides the outcome only from the denied list. Both callback methods receive null lists
     * instead of the permission names.
     */
    private static void handlePermissionResult(
            int type,
            FragmentActivity activity,
            PermissionRequest scanTarget,
            final PermissionCallback callback,
            PermissionRequest[] granted, PermissionRequest[] denied, boolean shouldShowRational) {
        // The phone overlay is removed before either callback runs, so it goes away whether the
        // permission was granted or denied.
        if (type == PHONE_TYPE) {
            removePermissionAddView(activity);
        }
        // A match of the requested entry in the second result list reports onDenied, otherwise onGranted
        if (denied != null && denied.length > 0) {
            for (PermissionRequest target : denied) {
                // Permission arrays are compared by reference, so only a result entry holding the very array
                // that was set on scanTarget counts as a match; a copy with equal elements does
                // not. permission is compared by value.
                if ((target.permissions != null && scanTarget.permissions == target.permissions)
                        || (!TextUtils.isEmpty(target.permission) && target.permission.equals(scanTarget.permission))) {
                    callback.onDenied(null, null);
                    return;
                }
            }
        }
        // This is reached when denied is null, empty, or has no matching entry. For example, a
        // request for CAMERA_PERMISSIONS whose denied list holds only a storage entry ends here
        // and reports onGranted.
        callback.onGranted(null);
    }

    /**
     * Opens the privacy policy page in BridgeWebActivity with a title bar and the str_user_secret
     * title. The three methods below follow the same pattern, each with its own URL and title.
     */
    public static void openPrivacyPolicy() {
        BridgeWebActivity.start(ArConstant.ProtocolUrl.PRIVACY,
                WebConfig.create().setShowTitleBar(true).setTitle(R.string.str_user_secret).setAppendCommonParams(false));
    }

    private static void openPrivacySummary() {
        BridgeWebActivity.start(ArConstant.ProtocolUrl.PRIVACY_SUMMARY,
                WebConfig.create().setShowTitleBar(true).setTitle(R.string.str_summary_secret).setAppendCommonParams(false));
    }

    public static void openUserProtocol() {
        BridgeWebActivity.start(ArConstant.ProtocolUrl.USER_PROTOCOL,
                WebConfig.create().setShowTitleBar(true).setTitle(R.string.str_user_agree).setAppendCommonParams(false));
    }

    public static void openTeenagerProtocol() {
        BridgeWebActivity.start(ArConstant.ProtocolUrl.TEENAGER_PROTOCOL,
                WebConfig.create().setShowTitleBar(true).setTitle(R.string.str_youth_user_secret).setAppendCommonParams(false));
    }

    /**
     * Reports onGranted with a null list. callback must be non-null.
     */
    private static void callGranted(PermissionCallback callback) {
        callback.onGranted(null);
    }

    /**
     * Finds the overlay by the fl_permission_add_view id under android.R.id.content and removes it
     * from the content layout. Calling it when no such view exists, or after the activity became
     * invalid, changes nothing.
     */
    private static void removePermissionAddView(FragmentActivity activity) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = decorView.findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            return;
        }
        View permissionAddView = contentView.findViewById(R.id.fl_permission_add_view);
        if (permissionAddView == null) {
            return;
        }
        FrameLayout contentLayout = (FrameLayout) contentView;
        contentLayout.removeView(permissionAddView);
    }

    /**
     * Requests the camera permission with a custom warning dialog and a settings dialog, and
     * reports through callback. It returns silently, without any callback, when the activity is
     * invalid or callback is null.
     */
    public static void requestCameraPermission(
            final FragmentActivity activity,
            final PermissionCallback callback) {
        if (ActivityUtil.isActivityInvalid(activity) || callback == null) {
            return;
        }
        final PermissionRequest scanTarget = new PermissionRequest();
        scanTarget.permissions = CAMERA_PERMISSIONS;
        // Camera and audio requests set followLinks true, while phone and storage requests set it
        // false. recursive is true for all four.
        scanTarget.recursive = true;
        scanTarget.followLinks = true;
        DialogInfo matchRule = new DialogInfo();
        String appNameHolder = AppContext.getContext().getString(R.string.permission_appname_holder);
        matchRule.title = AppContext.getContext().getString(R.string.permission_camera_retention_subtitle);
        matchRule.content = AppContext.getContext().getString(R.string.permission_camera_retention_content);
        // Substitution is applied only after the raw resource is read. A content string that
        // contains the holder twice gets both occurrences replaced with the app name.
        matchRule.content = replaceAppNameHolder(matchRule.content, appNameHolder);
        matchRule.backgroundImage = ContextCompat.getDrawable(activity, R.drawable.bg_permission_camera);
        final CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setConfig(matchRule);
        // The positive click does nothing here. The negative click dismisses the dialog only if
        // the activity is still valid and the dialog is showing, but it reports onDenied in every
        // case.
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
            }

            @Override
            public void onNegativeClick(View v) {
                if (!ActivityUtil.isActivityInvalid(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
                callback.onDenied(null, null);
            }
        });
        // The same DialogInfo is both the dialog's config and the request's warningInfo, and it
        // now also refers back to the dialog. The library receives the pre-built dialog this way.
        matchRule.customDialog = dialog;
        scanTarget.warningInfo = matchRule;
        // The settings dialog uses the shared permission_title unchanged. Its subtitle and content
        // go through app-name substitution.
        DialogInfo excludeRule = new DialogInfo();
        excludeRule.title = AppContext.getContext().getString(R.string.permission_title);
        excludeRule.subtitle = AppContext.getContext().getString(R.string.permission_camera_setting_subtitle);
        excludeRule.subtitle = replaceAppNameHolder(excludeRule.subtitle, appNameHolder);
        excludeRule.content = AppContext.getContext().getString(R.string.permission_camera_setting_content);
        excludeRule.content = replaceAppNameHolder(excludeRule.content, appNameHolder);
        scanTarget.settingInfo = excludeRule;
        requestPermission(activity, scanTarget, callback, CAMERA_TYPE);
    }

    /**
     * Phone requests carry no warning or settings texts. A null callback is not checked here;
     * requestPermission returns on it instead.
     */
    public static void requestPhonePermission(final FragmentActivity activity, final PermissionCallback callback) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        final PermissionRequest scanTarget = new PermissionRequest();
        scanTarget.permissions = new String[] { PHONE_PERMISSIONS[0] };
        scanTarget.recursive = true;
        scanTarget.followLinks = false;
        requestPermission(activity, scanTarget, callback, PHONE_TYPE);
    }

    /**
     * On the first call, clears the flag and then requests the phone permission. Both outcomes
     * call onResult, and later calls call onResult directly. If the activity is invalid,
     * requestPhonePermission returns without any callback, so onResult never fires even though the
     * flag is already false.
     */
    public static void requestOnFirstStart(final FragmentActivity activity, final Callback callback) {
        boolean isFirstStart = PreferenceUtil.getBoolean(FIRST_START_KEY, true);
        if (isFirstStart) {
            PreferenceUtil.putBoolean(FIRST_START_KEY, false);
            requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(List<String> deniedList, List<String> forbidList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }

                @Override
                public void onGranted(List<String> grantedList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResult();
            }
        }
    }

    /**
     * Works like requestOnFirstStart but with its own key, so the two one-shot requests are
     * tracked independently.
     */
    public static void requestFuncEntrance(final FragmentActivity activity, final Callback callback) {
        boolean isFuncEntrance = PreferenceUtil.getBoolean(FUNC_ENTRANCE_KEY, true);
        if (isFuncEntrance) {
            PreferenceUtil.putBoolean(FUNC_ENTRANCE_KEY, false);
            requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(List<String> deniedList, List<String> forbidList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }

                @Override
                public void onGranted(List<String> grantedList) {
                    if (callback != null) {
                        callback.onResult();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResult();
            }
        }
    }

    /**
     * Requests the audio permission the same way the camera request does, with audio texts and
     * background. The negative click additionally removes the overlay.
     */
    public static void requestAudioPermission(final FragmentActivity activity, final PermissionCallback callback) {
        if (ActivityUtil.isActivityInvalid(activity) || callback == null) {
            return;
        }
        final PermissionRequest scanTarget = new PermissionRequest();
        scanTarget.permissions = AUDIO_PERMISSIONS;
        scanTarget.recursive = true;
        scanTarget.followLinks = true;
        DialogInfo matchRule = new DialogInfo();
        String appNameHolder = AppContext.getContext().getString(R.string.permission_appname_holder);
        matchRule.title = AppContext.getContext().getString(R.string.permission_audio_retention_subtitle);
        matchRule.content = AppContext.getContext().getString(R.string.permission_audio_retention_content);
        matchRule.content = replaceAppNameHolder(matchRule.content, appNameHolder);
        matchRule.backgroundImage = activity.getResources().getDrawable(R.drawable.bg_permission_audio);
        final CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setConfig(matchRule);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {

            }

            @Override
            public void onNegativeClick(View v) {
                if (!ActivityUtil.isActivityInvalid(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
                callback.onDenied(null, null);
                // The overlay is removed after onDenied has been reported. With no overlay present
                // this call does nothing.
                removePermissionAddView(activity);
            }
        });
        matchRule.customDialog = dialog;
        scanTarget.warningInfo = matchRule;
        DialogInfo excludeRule = new DialogInfo();
        excludeRule.title = AppContext.getContext().getString(R.string.permission_title);
        excludeRule.subtitle = AppContext.getContext().getString(R.string.permission_audio_setting_subtitle);
        excludeRule.subtitle = replaceAppNameHolder(excludeRule.subtitle, appNameHolder);
        excludeRule.content = AppContext.getContext().getString(R.string.permission_audio_setting_content);
        excludeRule.content = replaceAppNameHolder(excludeRule.content, appNameHolder);
        scanTarget.settingInfo = excludeRule;
        requestPermission(activity, scanTarget, callback, AUDIO_TYPE);
    }

    /**
     * Common path for every typed request: validates the inputs, adds the phone overlay when
     * needed, and passes scanTarget to EPermission. Invalid input returns with no callback.
     */
    public static void requestPermission(final FragmentActivity activity, final PermissionRequest scanTarget,
                                         final PermissionCallback callback, final int type) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        if (callback == null || scanTarget == null) {
            return;
        }
        // The overlay is added before the request is handed over, and handlePermissionResult
        // removes it when the result comes back.
        if (type == PermissionUtil.PHONE_TYPE) {
            addPermissionView(activity, type);
        }

        // The lambda captures type, activity, scanTarget and callback, so the result is matched
        // against this exact request object.
        EPermission.requestPermission(activity, (granted, denied, shouldShowRational) -> {
            handlePermissionResult(type, activity, scanTarget, callback, granted, denied, shouldShowRational);
        }, scanTarget);
    }

    /**
     * Builds a fresh two-element array with the write permission first and the read permission
     * second, then requests both under STORAGE_TYPE with no dialog texts.
     */
    public static void requestStoragePermission(final FragmentActivity activity, final PermissionCallback callback) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        final PermissionRequest scanTarget = new PermissionRequest();
        scanTarget.permissions = new String[] {
                STORAGE_PERMISSIONS[0],
                STORAGE_PERMISSIONS[1]
        };
        scanTarget.recursive = true;
        scanTarget.followLinks = false;
        requestPermission(activity, scanTarget, callback, STORAGE_TYPE);
    }

    private static void showPrivacyDialog(final FragmentActivity activity, final PermissionCallback callback) {
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }
        // When the user has already agreed, no dialog is shown and callback.onGranted is reported
        // straight away. callback must be non-null here.
        if (PrivacyAgreementHelper.isAgreed()) {
            callGranted(callback);
            return;
        }
        // The main dialog config takes the policy texts built from resources. replaceHolder is
        // copied as-is for the library and dialog to use.
        PolicyInfo policyInfo = buildPolicyInfo();
        PrivacyConfig privacyConfig = new PrivacyConfig();
        PrivacyDialogConfig privacyUIConfig = new PrivacyDialogConfig();
        privacyUIConfig.title = policyInfo.title;
        privacyUIConfig.text = policyInfo.text;
        privacyUIConfig.replaceHolder = policyInfo.replaceHolder;
        privacyUIConfig.privacyPolicyText = policyInfo.privacyPolicyText;
        privacyUIConfig.userAgreementText = policyInfo.userAgreementText;
        privacyUIConfig.supplementText = policyInfo.supplementText;
        privacyUIConfig.teenagerText = policyInfo.teenagerText;
        privacyUIConfig.privacySummaryText = policyInfo.privacySummaryText;
        CleanPmsPrivacyDialog cleanPmsPrivacyDialog = new CleanPmsPrivacyDialog();
        cleanPmsPrivacyDialog.setHighlightText("请您阅读并同意《隐私政策》、《用户协议》与《青少年个人信息保护协议》,我们也向您提供《隐私协议摘要》");
        cleanPmsPrivacyDialog.setPrivacyUIConfig(privacyUIConfig);
        // The dialog holds the UI config and the config holds the dialog. The full PrivacyConfig
        // is set on the dialog further down, once both UI configs are complete.
        privacyUIConfig.customDialog = cleanPmsPrivacyDialog;
        privacyUIConfig.closable = true;
        // When resources is null, the entries, the button texts and the margins stay unset and the
        // dialog is shown without them.
        Resources resources = activity.getResources();
        if (resources != null) {
            // Initial capacity is 3 but four entries are added, and ArrayList grows as needed.
            ArrayList<PermissionEntry> appList = new ArrayList<>(3);
            PermissionEntry appEntry = new PermissionEntry();
            appEntry.description = resources.getString(R.string.policy_storage_des);
            appEntry.name = resources.getString(R.string.policy_storage_name);
            Drawable iconDrawable = resources.getDrawable(R.drawable.pms_icon_storage);
            appEntry.icon = iconDrawable;
            appList.add(appEntry);
            appEntry = new PermissionEntry();
            appEntry.description = resources.getString(R.string.policy_camera_des);
            appEntry.name = resources.getString(R.string.policy_camera_name);
            iconDrawable = resources.getDrawable(R.drawable.pms_icon_camera);
            appEntry.icon = iconDrawable;
            appList.add(appEntry);
            // entries is assigned before the phone and record entries are added. Because it is the
            // same list object, the config ends up with all four entries in the order storage,
            // camera, phone, record.
            privacyUIConfig.entries = appList;
            appEntry = new PermissionEntry();
            appEntry.description = resources.getString(R.string.policy_phone_des);
            appEntry.name = resources.getString(R.string.policy_phone_name);
            iconDrawable = resources.getDrawable(R.drawable.pms_icon_phone);
            appEntry.icon = iconDrawable;
            appList.add(appEntry);
            appEntry = new PermissionEntry();
            appEntry.description = resources.getString(R.string.policy_record_des);
            appEntry.name = resources.getString(R.string.policy_record_name);
            iconDrawable = resources.getDrawable(R.drawable.pms_icon_audio);
            appEntry.icon = iconDrawable;
            appList.add(appEntry);
            privacyUIConfig.disagreeText = resources.getString(R.string.policy_disagree);
            privacyUIConfig.agreeText = resources.getString(R.string.policy_agree);
            // getDimension returns pixels as a float, and the cast truncates it. For example,
            // 13.75 px becomes 13.
            privacyUIConfig.marginTop = (int) resources.getDimension(R.dimen.default_fivedp);
            privacyUIConfig.marginBottom = (int) resources.getDimension(R.dimen.default_fivedp);
        }
        // The warning config uses retentionText instead of the main text. It has no supplement or
        // teenager text and no permission entries.
        PrivacyDialogConfig privacyWarningUIConfig = new PrivacyDialogConfig();
        privacyWarningUIConfig.title = policyInfo.title;
        privacyWarningUIConfig.text = policyInfo.retentionText;
        privacyWarningUIConfig.replaceHolder = policyInfo.replaceHolder;
        privacyWarningUIConfig.privacyPolicyText = policyInfo.privacyPolicyText;
        privacyWarningUIConfig.userAgreementText = policyInfo.userAgreementText;
        privacyWarningUIConfig.privacySummaryText = policyInfo.privacySummaryText;
        privacyConfig.privacyUIConfig = privacyUIConfig;
        privacyConfig.privacyWarningUIConfig = privacyWarningUIConfig;
        privacyConfig.userFromUpdateShow = false;
        privacyConfig.forceShow = true;
        cleanPmsPrivacyDialog.setConfig(privacyConfig);
        EPermission.checkAndShowPrivacyDialogIfNeed(activity, privacyConfig, new OnPrivacyCallback() {

            @Override
            public void onPrivacyAndProtocolAgreed() {
                PrivacyAgreementHelper.setAgreed(true);
                SdkInitializer.initAnalyticsSdks((Application) AppContext.getContext());
                callGranted(callback);
            }

            @Override
            public void onDisagreeClick() {
                if (ActivityUtil.isActivityInvalid(activity)) {
                    return;
                }
                activity.finish();
            }

            @Override
            public void onAgreeClick() {

            }

            // Each link click opens its page only while the activity is still valid.
            @Override
            public void onPrivacyPolicyClick() {
                if (ActivityUtil.isActivityInvalid(activity)) {
                    return;
                }
                openPrivacyPolicy();
            }

            @Override
            public void onUserProtocolClick() {
                if (ActivityUtil.isActivityInvalid(activity)) {
                    return;
                }
                openUserProtocol();
            }

            @Override
            public void onTeenagerProtocolClick() {
                if (ActivityUtil.isActivityInvalid(activity)) {
                    return;
                }
                openTeenagerProtocol();
            }

            @Override
            public void onPrivacySummaryClick() {
                if (ActivityUtil.isActivityInvalid(activity)) {
                    return;
                }
                openPrivacySummary();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Wraps showPrivacyDialog so that any Exception thrown while building or showing the dialog is
     * printed and swallowed. In that case callback is not called.
     */
    public static void showPrivacyDialogSafely(
            final FragmentActivity activity,
            final PermissionCallback callback) {
        // A null activity reports onGranted at once, if a callback is given. An activity that is
        // non-null but invalid returns silently inside showPrivacyDialog instead.
        if (activity == null) {
            if (callback != null) {
                callback.onGranted(null);
            }
            return;
        }
        try {
            showPrivacyDialog(activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A notification with no result, used by the one-shot methods whether the request was granted,
     * denied or skipped.
     */
    public interface Callback {
        void onResult();
    }
}
