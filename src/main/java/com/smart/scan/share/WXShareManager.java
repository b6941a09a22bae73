/*
 * Shares local files and images to WeChat through its OpenSDK, keeping one lazily created IWXAPI
 * in static state. shareFile and shareImage check the path, call ensureRegistered, confirm WeChat
 * is installed, and then wrap the file in a file or image object. They send a SendMessageToWX
 * request for the caller's scene and report back through ShareCallBack. When the installed WeChat
 * passes the supportsContentUri check, the file goes as a FileProvider content URI with read
 * access granted; otherwise it goes as an absolute path. unregister undoes ensureRegistered, so
 * the next share registers again.
 */
package com.smart.scan.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WXShareManager {

    /**
     * Error texts are passed unchanged to ShareCallBack.onError, and the dialog shows them as
     * toasts.
     */
    public static final String wechatNotInstalledMsg = "您还没有安装微信！";
    public static final String fileNotExistMsg = "文件不存在！";
    public static final String shareFailedMsg = "分享失败！";
    private static final String TAG = "WXShareManager";
    /**
     * registered and api are shared by every share call; registered is true from ensureRegistered
     * until unregister, while api holds the registered instance.
     */
    private static boolean registered = false;
    private static IWXAPI api;

    /**
     * PNG is lossless, so the quality of 100 has no effect. With shouldRecycle the bitmap is
     * recycled right after encoding, so the caller must not touch it afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean shouldRecycle) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (shouldRecycle) {
            bitmap.recycle();
        }

        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Appends the current millisecond time to the type, for example "img" plus the millis; with a
     * null type only the millis are used. Two calls with the same type in the same millisecond get
     * equal ids.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static boolean canUseFileProvider() {
        return true;
    }

    public static boolean supportsContentUri() {
        // Compares the API level reported by WeChat against a fixed threshold. It dereferences
        // api, so ensureRegistered must run first, as both share methods ensure.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * Returns null for a null or missing file. Otherwise it builds a content URI under a fixed
     * authority ending in ".fileprovider" and grants the WeChat package read access before
     * returning the URI as a string.
     */
    public static String getShareFileUri(Context context, File shareFile) {
        if (shareFile != null && shareFile.exists()) {
            Uri shareFileUri = FileProvider.getUriForFile(
                    context, String.format("%s.fileprovider", "com.scan.miao"), shareFile);
            context.grantUriPermission("com.tencent.mm", shareFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return shareFileUri.toString();
        }

        return null;
    }

    /**
     * Creates and registers the api only once; later calls do nothing until unregister clears the
     * flag.
     */
    public static void ensureRegistered() {
        if (!registered) {
            Context context = AppContext.getContext();
            api = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId, true);
            api.registerApp(AppConfig.wxAppId);
            registered = true;
        }
    }

    public static void shareFile(String filePath, int scene, ShareCallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "文件路径错误！");
            callBack.onError(fileNotExistMsg);
            return;
        }
        ensureRegistered();
        if (!api.isWXAppInstalled()) {
            callBack.onError(wechatNotInstalledMsg);
            return;
        }

        final File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "文件不存在！");
            callBack.onError(fileNotExistMsg);
            return;
        }

        try {
            WXFileObject fileObject = new WXFileObject();
            // Uses a content URI when the WeChat version qualifies and the absolute path
            // otherwise; canUseFileProvider always returns true here.
            final String filePathObj = supportsContentUri() && canUseFileProvider() ?
                    getShareFileUri(AppContext.getContext(), file) : file.getAbsolutePath();
            fileObject.setFilePath(filePathObj);
            // Caps the shared content length at 10485760, that is 10 × 1024 × 1024.
            fileObject.setContentLengthLimit(10485760);

            WXMediaMessage wxMediaMsg = new WXMediaMessage(fileObject);
            wxMediaMsg.title = file.getName();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("file");
            req.message = wxMediaMsg;
            req.scene = scene;
            api.sendReq(req);
            // Success is reported as soon as sendReq returns; it does not wait for any result from
            // WeChat.
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onError(shareFailedMsg);
            e.printStackTrace();
        }
    }

    /**
     * Shares an image file to WeChat in the given scene.
     */
    public static void shareImage(String filePath, int scene, ShareCallBack callBack) {
        if (TextUtils.isEmpty(filePath)) {
            Log.e(TAG, "file path is null");
            callBack.onError(fileNotExistMsg);
            return;
        }
        Log.d(TAG, "file path is " + filePath);
        ensureRegistered();
        if (!api.isWXAppInstalled()) {
            callBack.onError(wechatNotInstalledMsg);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "file do not exist");
            callBack.onError(fileNotExistMsg);
            return;
        }
        try {
            final String filePathObj = supportsContentUri() && canUseFileProvider() ?
                    getShareFileUri(AppContext.getContext(), file) : file.getAbsolutePath();
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(filePathObj);


            WXMediaMessage msg = new WXMediaMessage(imageObject);
            msg.mediaObject = imageObject;
            // If the file cannot be decoded, decodeFile returns null and createScaledBitmap
            // throws, which the catch below turns into shareFailedMsg.
            Bitmap imgFileBitmap = BitmapFactory.decodeFile(filePath);

            Bitmap bmp = Bitmap.createScaledBitmap(imgFileBitmap, 120, 120, true);
            // A picture already 120×120 comes back as the same bitmap, which is still needed.
            if (bmp != imgFileBitmap) {
                imgFileBitmap.recycle();
            }

            // Encodes the thumbnail as PNG and recycles it, since only the bytes are kept in the
            // message.
            msg.thumbData = bitmapToPngBytes(bmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onError(shareFailedMsg);
            e.printStackTrace();
        }
    }

    /**
     * ShareDialog calls this whenever its dialog is dismissed, so each new dialog session
     * registers a fresh api.
     */
    public static void unregister() {
        if (registered) {
            api.unregisterApp();
            registered = false;
        }
    }

    public interface ShareCallBack {
        void onSuccess();

        void onError(String errorMsg);
    }

}
