/*
 * Shows a bottom dialog that sends a scan result to a WeChat chat or the WeChat timeline, or saves
 * its picture to the album. showShareDialogForBean turns a scan result into a map of picture, pdf
 * and txt paths under keyImg, keyPdf and keyTxt. showShareDialog requires a picture path, inflates
 * the layout, reveals the pdf and txt rows only for paths it has, and wires each click to a static
 * helper. The helpers read the radio buttons at click time: the image tile's button must be
 * checked, and the chosen format then decides what is passed to WXShareManager or ScanStorage.
 * Dismissing the dialog unregisters WXShareManager, and a successful action also finishes the host
 * unless it is MainActivity.
 */
package com.smart.scan.share.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.camera.ScanResultHelper;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.share.WXShareManager;
import com.smart.scan.storage.ScanStorage;
import com.smart.scan.utils.imageloader.GlideImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShareDialog {
    private static final String TAG = "ShareDialog";

    /**
     * These map keys are shared by showShareDialogForBean and the click handlers; keyImg must be
     * present and non-empty, while keyPdf and keyTxt are optional.
     */
    private static final String keyImg = "key_img";
    private static final String keyPdf = "key_pdf";
    private static final String keyTxt = "key_txt";

    /**
     * Pairs with WXShareManager.ensureRegistered. Every close, whether from a successful share, a
     * tap outside or back, drops the registration.
     */
    private static void onDialogDismiss(DialogInterface dialog) {
        WXShareManager.unregister();
    }

    /**
     * Flips the image tile's radio button and sets the count text to one or zero pictures
     * selected. All three actions refuse to run while this button is unchecked.
     */
    private static void toggleImageSelection(View dialogView, View v) {
        boolean isChecked = ((RadioButton) dialogView.findViewById(R.id.radio_btn_select)).isChecked();
        ((RadioButton) dialogView.findViewById(R.id.radio_btn_select)).setChecked(!isChecked);
        ((TextView) dialogView.findViewById(R.id.tv_picture_num)).setText(!isChecked ? "已选择1张图片" : "已选择0张图片");
    }

    /**
     * Each of the three select methods checks its own format button and clears the other two, so
     * after any row tap exactly one format is checked.
     */
    private static void selectPictureOption(RadioButton btn_picture, RadioButton btn_pdf, RadioButton btn_txt, View v) {
        btn_picture.setChecked(true);
        btn_pdf.setChecked(false);
        btn_txt.setChecked(false);
    }

    private static void selectPdfOption(RadioButton btn_pdf, RadioButton btn_picture, RadioButton btn_txt, View v) {
        btn_pdf.setChecked(true);
        btn_picture.setChecked(false);
        btn_txt.setChecked(false);
    }

    private static void selectTxtOption(RadioButton btn_txt, RadioButton btn_picture, RadioButton btn_pdf, View v) {
        btn_txt.setChecked(true);
        btn_picture.setChecked(false);
        btn_pdf.setChecked(false);
    }

    /**
     * pdf is tried before txt, and when neither is checked the picture is sent. So a chat share
     * sends the picture even if btn_picture itself is unchecked, as long as the image tile is
     * selected.
     */
    private static void shareToSession(View dialogView, RadioButton btn_pdf, Map<String, String> map, AlertDialog dialog, FragmentActivity host, RadioButton btn_txt, View v) {
        boolean isChecked = ((RadioButton) dialogView.findViewById(R.id.radio_btn_select)).isChecked();
        if (isChecked) {
            // If the map has no pdf entry, map.get gives null and shareFile reports
            // fileNotExistMsg through its empty-path check rather than throwing.
            if (btn_pdf.isChecked()) {
                WXShareManager.shareFile(map.get(keyPdf), SendMessageToWX.Req.WXSceneSession, new WXShareManager.ShareCallBack() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        // Finishing happens only while the host is alive and is not MainActivity;
                        // a MainActivity host just loses the dialog.
                        if (host != null && !host.isDestroyed()) {
                            if (!(host instanceof MainActivity)) {
                                host.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastCompat.showShort(errorMsg);
                    }
                });
            } else if (btn_txt.isChecked()) {
                WXShareManager.shareFile(map.get(keyTxt), SendMessageToWX.Req.WXSceneSession, new WXShareManager.ShareCallBack() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        if (host != null && !host.isDestroyed()) {
                            if (!(host instanceof MainActivity)) {
                                host.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastCompat.showShort(errorMsg);
                    }
                });
            } else {
                WXShareManager.shareImage(map.get(keyImg), SendMessageToWX.Req.WXSceneSession, new WXShareManager.ShareCallBack() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        if (host != null && !host.isDestroyed()) {
                            if (!(host instanceof MainActivity)) {
                                host.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastCompat.showShort(errorMsg);
                    }
                });
            }
        } else {
            // Shown when the image tile is unselected, whatever format is chosen.
            ToastCompat.showShort("请选择图片！");
        }
    }

    /**
     * Unlike the chat share, the timeline requires btn_picture itself to be checked. A pdf or txt
     * choice gets a refusal toast and sends nothing.
     */
    private static void shareToTimeline(View dialogView, RadioButton btn_picture, Map<String, String> map, AlertDialog dialog, FragmentActivity host, View v) {
        boolean isChecked = ((RadioButton) dialogView.findViewById(R.id.radio_btn_select)).isChecked();
        if (isChecked) {
            if (btn_picture.isChecked()) {
                WXShareManager.shareImage(map.get(keyImg), SendMessageToWX.Req.WXSceneTimeline, new WXShareManager.ShareCallBack() {
                    @Override
                    public void onSuccess() {
                        dialog.dismiss();
                        if (host != null && !host.isDestroyed()) {
                            if (!(host instanceof MainActivity)) {
                                host.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastCompat.showShort(errorMsg);
                    }
                });
            } else {
                ToastCompat.showShort("该文件格式无法分享至朋友圈！");
            }
        } else {
            ToastCompat.showShort("请选择图片！");
        }
    }

    /**
     * Passes the picture path to ScanStorage.moveToGallery. Like the timeline, it needs both the
     * image tile and the picture format checked; success toasts, closes the dialog and may finish
     * the host.
     */
    private static void saveToAlbum(View dialogView, RadioButton btn_picture, FragmentActivity host, Map<String, String> map, AlertDialog dialog, View v) {
        boolean isChecked = ((RadioButton) dialogView.findViewById(R.id.radio_btn_select)).isChecked();
        if (isChecked) {
            if (btn_picture.isChecked()) {
                ScanStorage.INSTANCE.moveToGallery(host, map.get(keyImg), new ScanStorage.IStorageCallback() {
                    @Override
                    public void onSuccess(@NonNull String path) {
                        ToastCompat.showShort("保存成功！");
                        dialog.dismiss();
                        if (host != null && !host.isDestroyed()) {
                            if (!(host instanceof MainActivity)) {
                                host.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastCompat.showShort("保存失败！");
                    }
                });
            } else {
                ToastCompat.showShort("请选中图片格式！");
            }
        } else {
            ToastCompat.showShort("请选择图片!");
        }
    }

    /**
     * Builds the path map from a scan result's picture (ScanResultHelper.getPicturePath). Only
     * .jpg pictures (case-insensitive) produce entries, and anything else shows no dialog. A .pdf
     * or .txt document goes with the picture; any other document is left out and the picture is
     * shared alone. When the result path is empty, the picture also serves as the document path.
     */
    public static void showShareDialogForBean(FragmentActivity activity, ScanResultBean bean) {
        if (bean == null) {
            Log.d(TAG, "scanResult bean is null");
            return;
        }
        String imgFilePath = ScanResultHelper.getPicturePath(bean);
        if (TextUtils.isEmpty(imgFilePath)) {
            Log.d(TAG, "file path is null");
            return;
        }
        // An empty result path falls back to the picture, so a picture-only result still gets a
        // document path to match.
        String docFilePath = TextUtils.isEmpty(bean.getResultPath()) ? imgFilePath : bean.getResultPath();

        Map<String, String> shareFileMap = new HashMap<>();
        // Example: picture "a.jpg" with an empty result path gives docFilePath "a.jpg", and this
        // branch stores only keyImg = "a.jpg". A .jpg result path replaces the picture here,
        // because docFilePath is stored instead of imgFilePath.
        if (imgFilePath.toLowerCase().endsWith(".jpg") && docFilePath.toLowerCase().endsWith(".jpg")) {
            shareFileMap.put(keyImg, docFilePath);
        } else if (imgFilePath.toLowerCase().endsWith(".jpg") && docFilePath.toLowerCase().endsWith(".pdf")) {
            shareFileMap.put(keyImg, imgFilePath);
            shareFileMap.put(keyPdf, docFilePath);
        } else if (imgFilePath.toLowerCase().endsWith(".jpg") && docFilePath.toLowerCase().endsWith(".txt")) {
            shareFileMap.put(keyImg, imgFilePath);
            shareFileMap.put(keyTxt, docFilePath);
        } else if (imgFilePath.toLowerCase().endsWith(".jpg")) {
            shareFileMap.put(keyImg, imgFilePath);
        }
        // The map is empty only when the picture path does not end in .jpg.
        if (shareFileMap.size() > 0) {
            showShareDialog(activity, shareFileMap);
        }
    }

    public static void showShareDialog(FragmentActivity activity, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            Log.d(TAG, "map is null or map has no value");
            return;
        }
        // The picture is required because it fills the preview card and is the fallback for a chat
        // share.
        if (!map.containsKey(keyImg) || TextUtils.isEmpty(map.get(keyImg))) {
            Log.d(TAG, "image path is null");
            return;
        }

        try {
            // The dialog is shown before setContentView so the custom layout replaces the content
            // of the live window; the width is applied last, once the content is in place.
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_anim_bottom);

            // Tapping outside dismisses the dialog, which also triggers onDialogDismiss and
            // unregisters WXShareManager.
            dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
            dialog.setOnDismissListener(ShareDialog::onDialogDismiss);
            // A ColorDrawable with no color set is transparent, so only the layout's own rounded
            // background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.show();

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
            dialog.setContentView(dialogView);

            // The pdf and txt rows are made visible only for non-empty paths. Otherwise they keep
            // the layout's visibility, which is what makes those formats selectable.
            if (map.containsKey(keyPdf) && !TextUtils.isEmpty(map.get(keyPdf))) {
                dialogView.findViewById(R.id.rl_share_pdf).setVisibility(View.VISIBLE);
            }
            if (map.containsKey(keyTxt) && !TextUtils.isEmpty(map.get(keyTxt))) {
                dialogView.findViewById(R.id.rl_share_txt).setVisibility(View.VISIBLE);
            }

            // 加载卡片图片
            GlideImageLoader.loadFileWithSize(activity, dialogView.findViewById(R.id.iv), new File(map.get(keyImg)), R.drawable.shape_white_bg_radius_12, false);

            // Tapping the preview image toggles whether the picture counts as selected.
            dialogView.findViewById(R.id.iv).setOnClickListener(v -> {
                toggleImageSelection(dialogView, v);
            });

            RadioButton btn_picture = dialogView.findViewById(R.id.radio_btn_picture);
            RadioButton btn_pdf = dialogView.findViewById(R.id.radio_btn_pdf);
            RadioButton btn_txt = dialogView.findViewById(R.id.radio_btn_txt);
            dialogView.findViewById(R.id.rl_share_picture).setOnClickListener(v -> {
                selectPictureOption(btn_picture, btn_pdf, btn_txt, v);
            });
            dialogView.findViewById(R.id.rl_share_pdf).setOnClickListener(v -> {
                selectPdfOption(btn_pdf, btn_picture, btn_txt, v);
            });
            dialogView.findViewById(R.id.rl_share_txt).setOnClickListener(v -> {
                selectTxtOption(btn_txt, btn_picture, btn_pdf, v);
            });

            // Each action lambda captures the dialog, the map and the activity, and the helpers
            // read the radio buttons only when the click happens.
            dialogView.findViewById(R.id.ll_session).setOnClickListener(v -> {
                shareToSession(dialogView, btn_pdf, map, dialog, activity, btn_txt, v);
            });
            dialogView.findViewById(R.id.ll_time_line).setOnClickListener(v -> {
                shareToTimeline(dialogView, btn_picture, map, dialog, activity, v);
            });
            dialogView.findViewById(R.id.ll_to_album).setOnClickListener(v -> {
                saveToAlbum(dialogView, btn_picture, activity, map, dialog, v);
            });

            // Widens the dialog to the full screen width reported by PhoneInfo.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = PhoneInfo.getScreenWidth(activity);
            window.setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
