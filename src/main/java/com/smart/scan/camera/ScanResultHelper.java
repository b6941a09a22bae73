/*
 * Static helpers that keep stored scan results and their files in step. Creating a result saves
 * the bitmap through ImageCache and inserts a ScanResultBean whose id, create time and update time
 * share one millisecond stamp. The update methods replace one of the item's paths, delete the file
 * they replace, bump the update time and write the row back through ScanResultManager.
 * trimOldResults passes each item the manager reports through the same deletion. Two switch
 * lookups turn a type string into display text.
 */
package com.smart.scan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.dao.ScanResultManager;
import com.smart.scan.lib.utils.ImageCache;
import com.smart.scan.library.util.FileTextReader;

import java.util.List;

public class ScanResultHelper {

    private static final int MAX_KEPT_RESULTS = 200;


    /**
     * A null item is ignored. The three files are deleted before the row is removed.
     */
    public static void deleteResult(ScanResultBean item) {
        if (item == null) {
            return;
        }
        FileTextReader.deleteFile(item.getImagePath());
        FileTextReader.deleteFile(item.getResultPath());
        FileTextReader.deleteFile(item.getFilePath());
        ScanResultManager.getInstance().delete(item);
    }


    /**
     * Deletes every result returned by getOlderResults when asked to keep MAX_KEPT_RESULTS entries.
     */
    public static void trimOldResults() {
        List<ScanResultBean> oldResults = ScanResultManager.getInstance().getOlderResults(MAX_KEPT_RESULTS);
        // Each older item goes through deleteResult, so its files are removed along with its row.
        for (ScanResultBean item : oldResults) {
            deleteResult(item);
        }
    }

    public static String getSaveButtonLabel(String type) {
        // type must not be null, because a String switch throws NullPointerException on null.
        // Matching is exact, so a compound type such as "CERT_ID" gets the default label.
        switch (type) {
            case "AREA":
                return "测 量";
            case "WORD":
                return "文字提取";
            case "FILE":
                return "扫 描";
            case "RECOG":
                return "识 物";
            case "CERT":
                return "识 别";
            case "PDF":
                return "生成PDF";
            case "COUNT":
                return "计 数";
            default:
                return "保存";
        }
    }

    public static String getTypeTitle(String type) {
        // Has the same non-null precondition as getSaveButtonLabel. This lookup also has a title
        // for "TRANS", which the label lookup sends to its default.
        switch (type) {
            case "AREA":
                return "面积测量";
            case "WORD":
                return "文字识别";
            case "FILE":
                return "文件扫描";
            case "RECOG":
                return "拍照识物";
            case "CERT":
                return "证件扫描";
            case "PDF":
                return "图片生成PDF";
            case "COUNT":
                return "扫描计数";
            case "TRANS":
                return "翻译";
            default:
                return "保存";
        }
    }

    /**
     * The row's picture: the saved result image where the result screen set one as the file,
     * otherwise the scanned image. item must not be null.
     */
    public static String getPicturePath(ScanResultBean item) {
        return TextUtils.isEmpty(item.getFilePath()) ? item.getImagePath() : item.getFilePath();
    }

    public static List<ScanResultBean> getAllResults() {
        return ScanResultManager.getInstance().getAllResults();
    }

    /**
     * Returns null, and inserts nothing, when the context or bitmap is missing or ImageCache
     * returns an empty path.
     */
    @Nullable
    private static ScanResultBean insertResult(@Nullable Context cxt, @Nullable Bitmap bitmap, long id, @Nullable TmpData tmpData, int contentType) {
        if (cxt == null || bitmap == null) {
            return null;
        }
        String path = ImageCache.saveBitmap(cxt, bitmap);
        if (!TextUtils.isEmpty(path)) {
            ScanResultBean item = new ScanResultBean();
            // One value serves as the key and both timestamps, so a new row's update time equals
            // its creation time.
            item.setId(id);
            item.setCreateTime(id);
            item.setUpdateTime(id);
            item.setImagePath(path);
            item.setContentType(contentType);
            // Without tmpData the row holds only its id, times, image path and content type.
            if (tmpData != null) {
                item.setGroup(tmpData.getGroup());
                item.setType(tmpData.getType());
                item.setFeatureName(tmpData.getFeatureName());
                item.setModel(tmpData.getModel());
                item.setUnit(tmpData.getUnit());
                item.setStatisticsType(tmpData.getStatisticsType());
            }
            ScanResultManager.getInstance().insert(item);
            return item;
        }
        return null;
    }

    @Nullable
    public static ScanResultBean createResult(@Nullable Context cxt, @Nullable Bitmap bitmap, @Nullable TmpData tmpData, int contentType) {
        // The current wall-clock millisecond becomes the id. For example, a call at 1700000000000
        // stores that value as id, createTime and updateTime.
        return insertResult(cxt, bitmap, System.currentTimeMillis(), tmpData, contentType);
    }

    /**
     * The old image file is deleted only when a new, different path replaces it, so passing the
     * same path or no path keeps the file. Without a path the item is returned as it was.
     */
    @Nullable
    public static ScanResultBean updateImagePath(@Nullable ScanResultBean item, @Nullable String imagePath, int contentType) {
        if (item == null) {
            return null;
        }
        // Example: with a stored path "a.jpg", passing "b.jpg" deletes a.jpg and saves b.jpg.
        // Passing "a.jpg" skips the delete but still refreshes the update time and saves.
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.equals(item.getImagePath(), imagePath)) {
            FileTextReader.deleteFile(item.getImagePath());
        }
        if (!TextUtils.isEmpty(imagePath)) {
            item.setImagePath(imagePath);
            item.setContentType(contentType);
            item.setUpdateTime(System.currentTimeMillis());
            ScanResultManager.getInstance().update(item);
        }
        return item;
    }


    /**
     * item must not be null. Only the update time changes before the row is saved.
     */
    public static void touchResult(ScanResultBean item) {
        item.setUpdateTime(System.currentTimeMillis());
        ScanResultManager.getInstance().update(item);
    }

    /**
     * Follows the same replace-then-save rule as updateImagePath, applied to the file path, but
     * returns null when there is no name.
     */
    @Nullable
    public static ScanResultBean updateResultName(@Nullable ScanResultBean item, @Nullable String name) {
        if (item == null) {
            return null;
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(item.getFilePath(), name)) {
            FileTextReader.deleteFile(item.getFilePath());
        }
        if (!TextUtils.isEmpty(name)) {
            item.setFilePath(name);
            item.setUpdateTime(System.currentTimeMillis());
            ScanResultManager.getInstance().update(item);
            return item;
        }
        return null;
    }

    /**
     * Works like updateResultName but on the result path. On every successful update the content
     * type is set to 3, whatever it was before. Empty text returns null without touching the item.
     */
    @Nullable
    public static ScanResultBean updateResultContent(@Nullable ScanResultBean item, @Nullable String text) {
        if (item == null) {
            return null;
        }
        if (!TextUtils.isEmpty(text) && !TextUtils.equals(item.getResultPath(), text)) {
            FileTextReader.deleteFile(item.getResultPath());
        }
        if (!TextUtils.isEmpty(text)) {
            item.setResultPath(text);
            item.setContentType(3);
            item.setUpdateTime(System.currentTimeMillis());
            ScanResultManager.getInstance().update(item);
            return item;
        }
        return null;
    }


}
