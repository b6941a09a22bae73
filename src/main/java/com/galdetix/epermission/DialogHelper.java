/*
 * Shows and dismisses the SDK's privacy and permission dialogs as tagged fragments on a
 * FragmentActivity. Each show method checks the activity and its FragmentManager, dismisses a
 * showing dialog under its own tag, and takes a custom dialog if one is configured or else builds
 * the built-in one. It then sets the listener, adds the fragment with commitAllowingStateLoss and
 * logs the show. Closing the privacy dialog or its tab variant opens the privacy warning dialog,
 * and agreeing in any of the three stores the agreement before forwarding to the caller's
 * OnPrivacyCallback. The setting and warning dialogs take their text and images from two builders
 * keyed on the first requested permission, and the five fragment tags link every show to
 * dismissDialog.
 */
package com.galdetix.epermission;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.model.PermissionRequest;

import config.DialogInfo;

import utils.ActivityUtils;
import utils.AppInfo;
import utils.PrivacyLogger;
import utils.SpHelper;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyTabDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;

import log.Logger;

/**
 * <dl>
 * <dd>Description: 显示对话框的辅助类</dd>
 * </dl>
 */
class DialogHelper {

    /**
     * Replaced in titles and messages with the name from AppInfo. It holds no regex
     * metacharacters, so replaceAll matches it literally and replaces each occurrence: "#APPNAME#
     * needs #APPNAME#" with app name Demo becomes "Demo needs Demo".
     */
    private static final String APP_NAME_PLACEHOLDER = "#APPNAME#";

    /**
     * Dismisses the dialog fragment registered under tag, if one is showing. The privacy agree and
     * disagree handlers call this with fixed tags that may not be present, and an absent tag is a
     * no-op because findFragmentByTag then returns null.
     */
    static void dismissDialog(FragmentActivity activity, String tag) {
        // A dead activity's fragment manager must not be touched, so nothing happens.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        // A null or empty tag could never match a dialog added by this class, so it returns early.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        // The cast throws ClassCastException if the tagged fragment is not an AbstractPmsDialog.
        // That error, like any other, is printed and swallowed, so callers never see a failure.
        try {
            AbstractPmsDialog dialog = (AbstractPmsDialog) fragmentManager.findFragmentByTag(tag);
            // The dialog is dismissed only when it reports itself as showing. The state-loss
            // variant avoids the IllegalStateException that a plain dismiss throws after the
            // activity has saved its state.
            if (dialog != null && dialog.isDialogShowing()) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the title and message for the setting dialog from string resources chosen by
     * permission group and type. It returns null if either argument is null. Otherwise it returns
     * a fresh DialogInfo with dialogTitle, title and message set and no drawables.
     */
    private static DialogInfo buildPermissionInfo(Context context, PermissionRequest scanTarget, int type) {
        if (scanTarget == null || context == null) {
            return null;
        }

        // Only type 1 selects the "_request" strings, and every other value selects the plain
        // ones. For example, CAMERA with type 1 reads setting_camera_title_request, while type 0
        // or 2 reads setting_camera_title.
        boolean isRequestPermission = type == 1;

        String permissionName;
        // The first entry of permissions wins. permission is used only when permissions is null or empty.
        if (scanTarget.permissions != null && scanTarget.permissions.length > 0) {
            permissionName = scanTarget.permissions[0];
        } else {
            permissionName = scanTarget.permission != null ? scanTarget.permission : "";
        }
        // permissions[0] itself may be null, and a switch on a null String throws NullPointerException,
        // so this guard is still needed.
        if (permissionName == null) {
            permissionName = "";
        }

        String title = "";
        String msg = "";
        Resources res = context.getResources();
        String appName = AppInfo.getAppName(context);
        // Seven phone and call permissions share the phone strings, and the coarse and fine
        // location permissions share one pair, as do the read and write storage permissions.
        // CAMERA and RECORD_AUDIO each have their own pair.
        switch (permissionName) {
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_CALL_LOG: //拨号权限
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
                title = isRequestPermission ?
                        res.getString(Res.StringRes.setting_phone_title_request) :
                        res.getString(Res.StringRes.setting_phone_title);
                msg = isRequestPermission ?
                        res.getString(Res.StringRes.setting_phone_msg_request) :
                        res.getString(Res.StringRes.setting_phone_msg);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION: //定位权限
            case Manifest.permission.ACCESS_FINE_LOCATION:
                title = isRequestPermission ?
                        res.getString(Res.StringRes.setting_location_title_request) :
                        res.getString(Res.StringRes.setting_location_title);
                msg = isRequestPermission ?
                        res.getString(Res.StringRes.setting_location_msg_request) :
                        res.getString(Res.StringRes.setting_location_msg);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE: //存储空间权限
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = isRequestPermission ?
                        res.getString(Res.StringRes.setting_storage_title_request) :
                        res.getString(Res.StringRes.setting_storage_title);
                msg = isRequestPermission ?
                        res.getString(Res.StringRes.setting_storage_msg_request) :
                        res.getString(Res.StringRes.setting_storage_msg);
                break;
            case Manifest.permission.CAMERA: //相机权限
                title = isRequestPermission ?
                        res.getString(Res.StringRes.setting_camera_title_request) :
                        res.getString(Res.StringRes.setting_camera_title);
                msg = isRequestPermission ?
                        res.getString(Res.StringRes.setting_camera_msg_request) :
                        res.getString(Res.StringRes.setting_camera_msg);
                break;
            case Manifest.permission.RECORD_AUDIO: //音频权限
                title = isRequestPermission ?
                        res.getString(Res.StringRes.setting_audio_title_request) :
                        res.getString(Res.StringRes.setting_audio_title);
                msg = isRequestPermission ?
                        res.getString(Res.StringRes.setting_audio_msg_request) :
                        res.getString(Res.StringRes.setting_audio_msg);
                break;
            // Reached by any other permission name, including the "" used when the request has
            // none, so a title and message are always set here.
            default:
                title = isRequestPermission ?
                        res.getString(Res.StringRes.setting_default_title_request) :
                        res.getString(Res.StringRes.setting_default_title);
                msg = isRequestPermission ?
                        res.getString(Res.StringRes.setting_default_msg_request) :
                        res.getString(Res.StringRes.setting_default_msg);
                break;
        }

        // The outer dialog title is the same for every group and type, and only title and message
        // vary.
        DialogInfo matchRule = new DialogInfo();
        matchRule.dialogTitle = res.getString(Res.StringRes.permission_dialog_title);
        // The app name is substituted after the group is chosen, so every branch's strings may
        // carry the placeholder.
        matchRule.title = title.replaceAll(APP_NAME_PLACEHOLDER, appName);
        matchRule.message = msg.replaceAll(APP_NAME_PLACEHOLDER, appName);

        return matchRule;
    }

    /**
     * Builds the content of the warning dialog. The message reuses the "_msg" strings held in
     * msgTemplate, and the header images are picked per permission group.
     */
    private static DialogInfo buildWarningInfo(Context context, PermissionRequest scanTarget, int type) {
        // Null input gives null, and showWarningDialog then stores or passes on that null.
        if (scanTarget == null || context == null) {
            return null;
        }

        // As in the setting builder, only type 1 counts as a request. Here it also decides which
        // dialogTitle is used further down.
        boolean isRequestPermission = type == 1;

        String permissionName;
        // The permission name is picked the same way as in buildPermissionInfo. A null first entry
        // becomes "", so the String switch cannot throw.
        if (scanTarget.permissions != null && scanTarget.permissions.length > 0) {
            permissionName = scanTarget.permissions[0];
        } else {
            permissionName = scanTarget.permission != null ? scanTarget.permission : "";
        }
        if (permissionName == null) {
            permissionName = "";
        }

        String title = "";
        String msg = "";
        String dialogTitle = "";
        String msgTemplate = "";
        // Both images stay null unless a named group sets them, and the result carries them as
        // they are.
        Drawable headDrawable = null;
        Drawable secondTitleDrawable = null;

        Resources res = context.getResources();
        String appName = AppInfo.getAppName(context);

        // Here the title has no request variant. Only msgTemplate and the final dialogTitle depend
        // on type, and each named group also loads its head and second-title images.
        switch (permissionName) {
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.READ_CALL_LOG: //拨号权限
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
                title = res.getString(Res.StringRes.warning_phone_title);
                headDrawable = res.getDrawable(Res.DrawableRes.warning_phone_head);
                secondTitleDrawable = res.getDrawable(Res.DrawableRes.warning_phone_second_title);
                dialogTitle = res.getString(Res.StringRes.warning_phone_dialog_title);
                if (isRequestPermission) {
                    msgTemplate = res.getString(Res.StringRes.warning_phone_msg_request);
                } else {
                    msgTemplate = res.getString(Res.StringRes.warning_phone_msg);
                }
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION: //定位权限
            case Manifest.permission.ACCESS_FINE_LOCATION:
                title = res.getString(Res.StringRes.warning_location_title);
                headDrawable = res.getDrawable(Res.DrawableRes.warning_location_head);
                secondTitleDrawable = res.getDrawable(Res.DrawableRes.warning_location_second_title);
                dialogTitle = res.getString(Res.StringRes.warning_location_dialog_title);
                if (isRequestPermission) {
                    msgTemplate = res.getString(Res.StringRes.warning_location_msg_request);
                } else {
                    msgTemplate = res.getString(Res.StringRes.warning_location_msg);
                }
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE: //存储空间权限
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = res.getString(Res.StringRes.warning_storage_title);
                headDrawable = res.getDrawable(Res.DrawableRes.warning_storage_head);
                secondTitleDrawable = res.getDrawable(Res.DrawableRes.warning_storage_second_title);
                dialogTitle = res.getString(Res.StringRes.warning_storage_dialog_title);
                if (isRequestPermission) {
                    msgTemplate = res.getString(Res.StringRes.warning_storage_msg_request);
                } else {
                    msgTemplate = res.getString(Res.StringRes.warning_storage_msg);
                }
                break;
            case Manifest.permission.CAMERA: //相机权限
                title = res.getString(Res.StringRes.warning_camera_title);
                headDrawable = res.getDrawable(Res.DrawableRes.warning_camera_head);
                secondTitleDrawable = res.getDrawable(Res.DrawableRes.warning_camera_second_title);
                dialogTitle = res.getString(Res.StringRes.warning_camera_dialog_title);
                if (isRequestPermission) {
                    msgTemplate = res.getString(Res.StringRes.warning_camera_msg_request);
                } else {
                    msgTemplate = res.getString(Res.StringRes.warning_camera_msg);
                }
                break;
            case Manifest.permission.RECORD_AUDIO: //音频权限
                title = res.getString(Res.StringRes.warning_audio_title);
                headDrawable = res.getDrawable(Res.DrawableRes.warning_audio_head);
                secondTitleDrawable = res.getDrawable(Res.DrawableRes.warning_audio_second_title);
                dialogTitle = res.getString(Res.StringRes.warning_audio_dialog_title);
                if (isRequestPermission) {
                    msgTemplate = res.getString(Res.StringRes.warning_audio_msg_request);
                } else {
                    msgTemplate = res.getString(Res.StringRes.warning_audio_msg);
                }
                break;
            // The default branch sets no drawables, so both stay null. When the type is not 1,
            // msgTemplate stays "", which leaves the message empty.
            default:
                title = res.getString(Res.StringRes.warning_default_title);
                dialogTitle = res.getString(Res.StringRes.warning_default_dialog_title);
                if (isRequestPermission) {
                    msgTemplate = res.getString(Res.StringRes.warning_default_msg_request);
                }
                break;
        }
        // The message goes through the same app-name replacement as the title.
        msg = msgTemplate.replaceAll(APP_NAME_PLACEHOLDER, appName);
        DialogInfo matchRule = new DialogInfo();
        // The group's own dialog title appears only for requests. For example, CAMERA with type 1
        // shows warning_camera_dialog_title, while type 0 falls back to the common
        // permission_dialog_title used by the setting dialog.
        matchRule.dialogTitle = isRequestPermission ? dialogTitle : res.getString(Res.StringRes.permission_dialog_title);
        // Title and message are both substituted, but the message was already substituted when it
        // was built from msgTemplate.
        matchRule.title = title.replaceAll(APP_NAME_PLACEHOLDER, appName);
        matchRule.message = msg;
        matchRule.headDrawable = headDrawable;
        matchRule.secondTitleDrawable = secondTitleDrawable;

        return matchRule;
    }

    /**
     * 显示隐私协议的二次弹窗
     */
    private static void showPrivacyWarningDialog(final FragmentActivity activity, final PrivacyConfig privacyConfig,
                                                 final OnPrivacyCallback callback) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            Logger.error("method: showPrivacyWarningDialog, activity == null");
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            Logger.error("method: showPrivacyWarningDialog, FragmentManager == null");
            return;
        }

        // Routes the warning dialog's clicks. Each handler logs under "privacy_warning_dialog"
        // with its own suffix before forwarding, and only the two answer buttons change dialogs or
        // stored state.
        InnerPrivacyCallback clickListener = new InnerPrivacyCallback() {

            @Override
            public void onNegativeClick(View v) {
                // Disagreeing closes every privacy dialog, so the first dialog still under this
                // one goes too, and the stored agreement flag is left unchanged.
                PrivacyLogger.logClick(activity, "privacy_warning_dialog", "#disagree");
                dismissDialog(activity, "PmsPrivacyDialog");
                dismissDialog(activity, "PmsPrivacyTabDialog");
                dismissDialog(activity, "PmsPrivacyWarningDialog");
                if (callback != null) {
                    callback.onDisagreeClick();
                }
            }

            @Override
            public void onPositiveClick(View v) {
                // Agreeing here counts the same as agreeing in the first dialog. It logs the
                // agreement and marks it stored before anything is dismissed or reported.
                PrivacyLogger.logClick(activity, "privacy_warning_dialog", "#agree");
                PrivacyLogger.logAgreed(activity);
                // Writing false under this key and setting PrivacyState both happen before the
                // callbacks run, so code reacting to onAgreeClick finds the agreement already
                // recorded.
                SpHelper.putBoolean("show_privacy_agreement_key", false);
                PrivacyState.setPrivacyAgreed(true);
                dismissDialog(activity, "PmsPrivacyDialog");
                dismissDialog(activity, "PmsPrivacyTabDialog");
                dismissDialog(activity, "PmsPrivacyWarningDialog");
                // The caller gets onAgreeClick first and then onPrivacyAndProtocolAgreed. Both are
                // checked for null separately, so either can be relied on alone.
                if (callback != null) {
                    callback.onAgreeClick();
                }
                if (callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onUserProtocolClick() {
                PrivacyLogger.logClick(activity, "privacy_warning_dialog", "#protocol");
                if (callback != null) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                PrivacyLogger.logClick(activity, "privacy_warning_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                PrivacyLogger.logClick(activity, "privacy_warning_dialog", "#privacySummary");
                if (callback != null) {
                    callback.onPrivacySummaryClick();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                PrivacyLogger.logClick(activity, "privacy_warning_dialog", "#teenager");
                if (callback != null) {
                    callback.onTeenagerProtocolClick();
                }
            }

            // This is a plain pass-through with no click log, unlike the link handlers above.
            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }
        };

        // Any showing warning dialog is dismissed first, so repeated calls leave one visible
        // warning rather than stacking copies under the same tag.
        try {
            //如果已经存在，关闭重新弹出来
            AbstractPmsDialog oldDlg =
                    (AbstractPmsDialog) fragmentManager.findFragmentByTag("PmsPrivacyWarningDialog");
            if (oldDlg != null && oldDlg.isDialogShowing()) {
                oldDlg.dismissAllowingStateLoss();
            }

            // A custom dialog from privacyWarningUIConfig is used as given and receives no UI
            // config. The built-in one gets setUIConfig whenever privacyConfig is non-null, even
            // if its privacyWarningUIConfig is null.
            AbstractPmsDialog pmsDialog = privacyConfig != null && privacyConfig.privacyWarningUIConfig != null ?
                    privacyConfig.privacyWarningUIConfig.customDialog : null;
            if (pmsDialog == null) {
                pmsDialog = new PmsPrivacyWarningDialog();
                if (privacyConfig != null) {
                    ((PmsPrivacyWarningDialog) pmsDialog).setUIConfig(privacyConfig.privacyWarningUIConfig);
                }
            }
            // The listener field is always overwritten, so these handlers replace whatever
            // listener a custom dialog already held.
            pmsDialog.listener = clickListener;

            // Adding with no container lets the dialog fragment show itself. The commit runs
            // asynchronously, so the show log below is written before the dialog is actually on
            // screen.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pmsDialog, "PmsPrivacyWarningDialog");
            fragmentTransaction.commitAllowingStateLoss();
            PrivacyLogger.logShow(activity, "privacy_warning_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 显示隐私协议的弹窗
     */
    static void showPrivacyTabDialog(final FragmentActivity activity, final PrivacyConfig privacyConfig,
                                     final OnPrivacyCallback callback) {
        // The log text names showPrivacyDialog although this is the tab variant.
        if (!ActivityUtils.isActivityAlive(activity)) {
            Logger.error("method: showPrivacyDialog, activity == null");
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            Logger.error("method: showPrivacyDialog, FragmentManager == null");
            return;
        }

        // These handlers mirror showPrivacyDialog's, and only the tag dismissed on agreement
        // differs. Their clicks are logged under "privacy_dialog" just like the non-tab dialog's.
        InnerPrivacyCallback clickListener = new InnerPrivacyCallback() {

            @Override
            public void onNegativeClick(View v) {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#close");
                // Closing does not dismiss this dialog. The warning dialog opens on top of it and
                // dismisses it on either answer.
                showPrivacyWarningDialog(activity, privacyConfig, callback);
            }

            @Override
            public void onPositiveClick(View v) {
                // The "#known" button is the agree action. It logs the agreement and records it
                // the same way the warning dialog does.
                PrivacyLogger.logClick(activity, "privacy_dialog", "#known");
                PrivacyLogger.logAgreed(activity);
                SpHelper.putBoolean("show_privacy_agreement_key", false);
                PrivacyState.setPrivacyAgreed(true);
                // Only the tab dialog's tag is dismissed. The warning dialog is not showing in
                // this path, since opening it does not close this one and its own agree path
                // handles dismissal.
                dismissDialog(activity, "PmsPrivacyTabDialog");
                if (callback != null) {
                    callback.onAgreeClick();
                }
                if (callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onUserProtocolClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#protocol");
                if (callback != null) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#privacySummary");
                if (callback != null) {
                    callback.onPrivacySummaryClick();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#teenager");
                if (callback != null) {
                    callback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }
        };
        try {
            //如果已经存在，关闭重新弹出来
            AbstractPmsDialog oldDlg =
                    (AbstractPmsDialog) fragmentManager.findFragmentByTag("PmsPrivacyTabDialog");
            if (oldDlg != null && oldDlg.isDialogShowing()) {
                oldDlg.dismissAllowingStateLoss();
            }

            // A custom dialog is read from privacyUIConfig, the same field showPrivacyDialog uses.
            // The built-in tab dialog receives the whole privacyConfig, which may be null.
            AbstractPmsDialog pmsDialog = privacyConfig != null && privacyConfig.privacyUIConfig != null ?
                    privacyConfig.privacyUIConfig.customDialog : null;
            if (pmsDialog == null) {
                pmsDialog = new PmsPrivacyTabDialog();
                ((PmsPrivacyTabDialog) pmsDialog).setPrivacyConfig(privacyConfig);
            }
            pmsDialog.listener = clickListener;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pmsDialog, "PmsPrivacyTabDialog");
            fragmentTransaction.commitAllowingStateLoss();
            // This uses the same "privacy_dialog" show name as showPrivacyDialog.
            PrivacyLogger.logShow(activity, "privacy_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 显示隐私协议的弹窗
     */
    static void showPrivacyDialog(final FragmentActivity activity, final PrivacyConfig privacyConfig,
                                  final OnPrivacyCallback callback) {
        // Both guards log before returning, and the callback is not called in either case.
        if (!ActivityUtils.isActivityAlive(activity)) {
            Logger.error("method: showPrivacyDialog, activity == null");
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            Logger.error("method: showPrivacyDialog, FragmentManager == null");
            return;
        }

        // This is the counterpart of the tab variant's listener, with agreement dismissing the
        // "PmsPrivacyDialog" tag instead.
        InnerPrivacyCallback clickListener = new InnerPrivacyCallback() {

            @Override
            public void onNegativeClick(View v) {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#close");
                // This dialog stays open under the warning dialog. Its tag is one of the three the
                // warning dialog dismisses on either answer.
                showPrivacyWarningDialog(activity, privacyConfig, callback);
            }

            @Override
            public void onPositiveClick(View v) {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#known");
                PrivacyLogger.logAgreed(activity);
                SpHelper.putBoolean("show_privacy_agreement_key", false);
                PrivacyState.setPrivacyAgreed(true);
                // Only this dialog is dismissed, and the stored flag and PrivacyState are already
                // updated before the callbacks below run.
                dismissDialog(activity, "PmsPrivacyDialog");
                if (callback != null) {
                    callback.onAgreeClick();
                }
                if (callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onUserProtocolClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#protocol");
                if (callback != null) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#privacySummary");
                if (callback != null) {
                    callback.onPrivacySummaryClick();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                PrivacyLogger.logClick(activity, "privacy_dialog", "#teenager");
                if (callback != null) {
                    callback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (callback != null) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }
        };

        try {
            //如果已经存在，关闭重新弹出来
            AbstractPmsDialog oldDlg =
                    (AbstractPmsDialog) fragmentManager.findFragmentByTag("PmsPrivacyDialog");
            if (oldDlg != null && oldDlg.isDialogShowing()) {
                oldDlg.dismissAllowingStateLoss();
            }

            // The custom dialog comes from privacyUIConfig, and the built-in PmsPrivacyDialog is
            // configured with the possibly null privacyConfig.
            AbstractPmsDialog pmsDialog = privacyConfig != null && privacyConfig.privacyUIConfig != null ?
                    privacyConfig.privacyUIConfig.customDialog : null;
            if (pmsDialog == null) {
                pmsDialog = new PmsPrivacyDialog();
                ((PmsPrivacyDialog) pmsDialog).setPrivacyConfig(privacyConfig);
            }
            pmsDialog.listener = clickListener;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pmsDialog, "PmsPrivacyDialog");
            fragmentTransaction.commitAllowingStateLoss();
            // The show is logged after the commit is queued and only when no exception was thrown
            // above.
            PrivacyLogger.logShow(activity, "privacy_dialog");
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * 显示设置权限的弹窗
     */
    static void showSettingDialog(FragmentActivity activity, int type, PermissionRequest scanTarget,
                                  final OnConfirmClickListener listener) {
        // A missing listener is the only precondition that gets logged. A dead activity, null
        // request or null fragment manager return silently.
        if (listener == null) {
            Logger.error("method:showSettingDialog, listener == null");
            return;
        }

        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        // Without a request there is no permission to describe, so no dialog is shown.
        if (scanTarget == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // Failures in building, adding or logging are printed only. Neither the listener nor the
        // caller learns the dialog did not appear.
        try {
            //如果已经存在，关闭重新弹出来
            AbstractPmsDialog oldDlg =
                    (AbstractPmsDialog) fragmentManager.findFragmentByTag("PmsSettingDialog");
            if (oldDlg != null && oldDlg.isDialogShowing()) {
                oldDlg.dismissAllowingStateLoss();
            }

            // The info is rebuilt on every call even when settingInfo is already set. The fresh
            // copy is what dialogInfo receives below.
            DialogInfo matchRule = buildPermissionInfo(activity, scanTarget, type);
            // A preset settingInfo is never overwritten. It survives on the target for later calls
            // and alone decides customDialog and the info passed to setDialogInfo.
            if (scanTarget.settingInfo == null) {
                scanTarget.settingInfo = matchRule;
            }

            // The stored info may come from an earlier call or from the caller. Its customDialog,
            // if set, is shown instead of the built-in dialog and skips setType and setDialogInfo.
            AbstractPmsDialog pmsDialog = scanTarget.settingInfo != null ?
                    scanTarget.settingInfo.customDialog : null;
            if (pmsDialog == null) {
                pmsDialog = new PmsSettingDialog();
                ((PmsSettingDialog) pmsDialog).setType(type);
                ((PmsSettingDialog) pmsDialog).setDialogInfo(scanTarget.settingInfo);
            }
            // The caller's listener is attached to whichever dialog is used, custom or built-in.
            pmsDialog.listener = listener;
            pmsDialog.dialogInfo = matchRule;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pmsDialog, "PmsSettingDialog");
            fragmentTransaction.commitAllowingStateLoss();
            // One show event is logged per permission, each tagged with type and category. A
            // request for the two storage permissions logs two "setting_dialog" events.
            if (scanTarget.getPermissions() != null && scanTarget.getPermissions().length > 0) {
                for (String path : scanTarget.getPermissions()) {
                    PrivacyLogger.logPermissionShow(activity, path, "setting_dialog", type, scanTarget.category);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示告警的弹窗
     */
    static void showWarningDialog(FragmentActivity activity, int type, PermissionRequest scanTarget,
                                  final OnConfirmClickListener listener) {
        // The guards match showSettingDialog's: a null listener is logged, and the remaining early
        // returns are silent.
        if (listener == null) {
            Logger.error("method:showWarningDialog, listener == null");
            return;
        }

        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        if (scanTarget == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        // Failures anywhere below, including in the builder's resource lookups, are printed and
        // swallowed.
        try {
            //如果已经存在，关闭重新弹出来
            AbstractPmsDialog oldDlg =
                    (AbstractPmsDialog) fragmentManager.findFragmentByTag("PmsWarningDialog");
            if (oldDlg != null && oldDlg.isDialogShowing()) {
                oldDlg.dismissAllowingStateLoss();
            }

            // The info is rebuilt on every call from the first permission and type, and it is null
            // only if the request or activity is null.
            DialogInfo matchRule = buildWarningInfo(activity, scanTarget, type);
            // A preset warningInfo is kept and reused on later calls. The freshly built copy still
            // becomes dialogInfo below.
            if (scanTarget.warningInfo == null) {
                scanTarget.warningInfo = matchRule;
            }

            // As in the setting dialog, a customDialog in the stored warningInfo replaces the
            // built-in PmsWarningDialog, and a null warningInfo falls back to the built-in one.
            AbstractPmsDialog pmsDialog = scanTarget.warningInfo != null ?
                    scanTarget.warningInfo.customDialog : null;
            if (pmsDialog == null) {
                pmsDialog = new PmsWarningDialog();
                ((PmsWarningDialog) pmsDialog).setType(type);
                ((PmsWarningDialog) pmsDialog).setDialogInfo(scanTarget.warningInfo);
            }
            pmsDialog.listener = listener;
            // This field is what custom dialogs see. The built-in dialog receives
            // scanTarget.warningInfo through setDialogInfo as well.
            pmsDialog.dialogInfo = matchRule;

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(pmsDialog, "PmsWarningDialog");
            fragmentTransaction.commitAllowingStateLoss();

            // Shows are logged per permission under "warning_dialog" with the type and category,
            // after the add has been committed.
            if (scanTarget.getPermissions() != null && scanTarget.getPermissions().length > 0) {
                for (String path : scanTarget.getPermissions()) {
                    PrivacyLogger.logPermissionShow(activity, path, "warning_dialog", type, scanTarget.category);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
