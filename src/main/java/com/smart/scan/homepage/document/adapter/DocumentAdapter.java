/*
 * Binds each DocumentItem row of the document list, showing a rounded thumbnail, the title, the
 * creation time and a type tag, and sends row taps to opening, renaming, deleting or sharing the
 * underlying ScanResultBean. A selectMode flag, set by the hosting screen, swaps each row's edit
 * buttons for a check icon whose state lives in the item's selected field. selectAll, deselectAll
 * and hasSelected read or write that same field across the whole list. Changes leave the adapter
 * only through the CallBack: delete after a confirmed delete, update after a rename, and
 * selectedStatusChange when the selection changes.
 */
package com.smart.scan.homepage.document.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.scan.R;
import com.smart.scan.camera.CropResultActivity;
import com.smart.scan.camera.ScanResultHelper;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.homepage.home.api.HomeRequests;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.DateUtils;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.library.util.DialogUtils;
import com.smart.scan.recognition.ResultRouter;
import com.smart.scan.share.ui.ShareDialog;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.imageloader.GlideImageLoader;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.model.DocumentItem;
import app.recog.TaskTypes;

public class DocumentAdapter extends BaseQuickAdapter<DocumentItem, BaseViewHolder> {

    /**
     * Host activity, used to load thumbnails, start the result screens and build dialogs; the
     * dialogs are not built once it is destroyed.
     */
    private FragmentActivity activity;

    public DocumentAdapter(FragmentActivity activity) {
        super(R.layout.layout_item_document_adapter);
        this.activity = activity;
    }

    /**
     * Read only in convert, so a change shows only when rows are bound again.
     */
    private boolean selectMode = false;

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder holder, DocumentItem item) {
        // Rows with no item or no bean are left unbound, since every later step reads item.bean.
        if (item == null || holder == null || item.bean == null) {
            return;
        }

        // The thumbnail loads only when the picture path is non-empty and names a regular file,
        // and any throwable is swallowed so a bad image never stops the text fields below from
        // being bound.
        try {
            if (!TextUtils.isEmpty(ScanResultHelper.getPicturePath(item.bean))) {
                File file = new File(ScanResultHelper.getPicturePath(item.bean));
                if (file.isFile()) {
                    GlideImageLoader.loadRoundedFile(activity, holder.getView(R.id.iv_pic), file, 10, false);
                }
            }
        } catch (Throwable ignore) {
        }
        // Listeners are set again on every bind because rows are recycled and must point at the
        // item they now show.
        holder.setOnClickListener(R.id.ll_des, view -> openDocument(item, view));
        holder.setText(R.id.tv_title, item.bean.getTitle());

        holder.setText(R.id.tv_time, DateUtils.format(item.bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_tag, ScanResultHelper.getTypeTitle(item.bean.getGroup()));

        // In select mode the rename, delete and share group is hidden and the check icon follows
        // item.selected; otherwise the group shows and the icon is hidden.
        if (selectMode) {
            holder.getView(R.id.cl_edit).setVisibility(View.GONE);
            holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_select, item.selected ? R.drawable.icon_select : R.drawable.icon_un_select);
            holder.setOnClickListener(R.id.iv_select, view -> toggleSelect(item, holder, view));
        } else {
            holder.getView(R.id.cl_edit).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_select).setVisibility(View.GONE);
            holder.setOnClickListener(R.id.fl_delete, view -> onDeleteClick(item, view));
            holder.setOnClickListener(R.id.fl_rename, view -> onRenameClick(item, view));
            holder.setOnClickListener(R.id.fl_share, view -> onShareClick(item, view));
        }
    }

    /**
     * Content types 1 and 2 open the crop result screen only if the picture file still exists;
     * otherwise a toast asks the user to delete the entry. Type 3 goes to ResultRouter, and any
     * other type does nothing.
     */
    private void openDocument(DocumentItem item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (item.bean != null) {
            if (item.bean.getContentType() == 1 || item.bean.getContentType() == 2) {
                if (!TextUtils.isEmpty(ScanResultHelper.getPicturePath(item.bean))) {

                    File file = new File(ScanResultHelper.getPicturePath(item.bean));

                    if (file.exists() && file.isFile()) {
                        CropResultActivity.start(activity, item.bean);
                    } else {
                        ToastCompat.showShort("数据异常,文件已毁坏,请删除此条目");
                    }
                } else {
                    ToastCompat.showShort("数据异常,文件已毁坏,请删除此条目");
                }
            } else if (item.bean.getContentType() == 3) {
                ResultRouter.route(activity, item.bean);
            }
        }
    }

    /**
     * Flips the flag and redraws only this row's icon instead of refreshing the list, then tells
     * the host so it can update its delete count.
     */
    private void toggleSelect(DocumentItem item, BaseViewHolder holder, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        item.selected = !item.selected;
        holder.setImageResource(R.id.iv_select, item.selected ? R.drawable.icon_select : R.drawable.icon_un_select);
        if (callBack != null) {
            callBack.selectedStatusChange();
        }
    }

    private void onDeleteClick(DocumentItem item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        showDeleteDialog(item);
    }

    private void onRenameClick(DocumentItem item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        showRenameDialog(item.bean);

    }

    /**
     * An empty picture path and a missing file end in the same toast. Types other than 1 and 2
     * open the share sheet at once. Types 1 and 2 first request authorization for the count type
     * derived from the bean's type and model; success opens the share sheet, and failure logs the
     * error and opens the /h5/vipinfo web page with the bean's statistics type.
     */
    private void onShareClick(DocumentItem item, View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(ScanResultHelper.getPicturePath(item.bean))) {
            ToastCompat.showShort("数据已损坏，请删除此条目");
        } else {
            File file = new File(ScanResultHelper.getPicturePath(item.bean));
            if (file.exists() && file.isFile()) {
                if (item.bean.getContentType() != 1 && item.bean.getContentType() != 2) {
                    ShareDialog.showShareDialogForBean(activity, item.bean);
                } else {
                    // sharing these types needs the feature to be authorized first
                    HomeRequests.requestFeatureAuth(TaskTypes.toCountType(item.bean.getType(), item.bean.getModel()), new RequestCallback<Object>() {

                        // Nothing to do here; the outcome is handled in onSuccess and onFail.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onFail(int code, @Nullable String message) {
                            Log.w(TAG, "onFail: " + code + ", " + message);
                            BridgeWebActivity.start(ArConstant.buildUrl("/h5/vipinfo"), WebConfig.create()
                                    .setStatisticsType(item.bean.getStatisticsType())
                                    .setStatusBarFontDark(false));
                        }

                        @Override
                        public void onSuccess(@Nullable Object data) {
                            ShareDialog.showShareDialogForBean(activity, item.bean);
                        }
                    });
                }
            } else {
                ToastCompat.showShort("数据已损坏，请删除此条目");
            }
        }
    }

    /**
     * Confirming marks this item selected before calling delete, so the host's delete of the
     * selected items includes this row even outside select mode.
     */
    private void showDeleteDialog(DocumentItem item) {
        if (ActivityUtil.isDestroyed(activity) || item == null) {
            return;
        }
        AlertDialog mDialog = new AlertDialog.Builder(activity).create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnShowListener(dialog -> {
        });
        // The dialog is shown before its content and size are set, because AlertDialog installs
        // its own layout when first shown and a view set afterwards replaces it.
        DialogUtils.show(mDialog);

        //加载自定义弹窗布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);

        View cancel = view.findViewById(R.id.fl_cancel);
        View sure = view.findViewById(R.id.fl_sure);

        cancel.setOnClickListener(v -> {
            DialogUtils.dismiss(mDialog);
        });
        sure.setOnClickListener(v -> {
            item.selected = true;
            if (callBack != null) {
                callBack.delete();
            }
            DialogUtils.dismiss(mDialog);
        });

        mDialog.setContentView(view);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // Leaves a 20dp margin on each side: on a 1080px-wide screen at density 3 the width is
        // 1080 - 120 = 960px, and the 200dp height is 600px.
        attributes.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(40);
        attributes.height = DensityUtil.dp2px(200);
        window.setAttributes(attributes);
    }

    /**
     * Fills the input with the current title, with the cursor at its end or at 0 for a null title.
     * Confirming writes the text straight into the bean, or an empty string if there is none, and
     * hands that same bean to update.
     */
    private void showRenameDialog(ScanResultBean item) {
        if (ActivityUtil.isDestroyed(activity) || item == null) {
            return;
        }
        AlertDialog mDialog = new AlertDialog.Builder(activity).create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnShowListener(dialog -> {

        });
        DialogUtils.show(mDialog);

        //加载自定义弹窗布局
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_re_name, null);

        EditText editText = view.findViewById(R.id.et_input);

        View cancel = view.findViewById(R.id.fl_cancel);
        View sure = view.findViewById(R.id.fl_sure);
        View delete = view.findViewById(R.id.iv_deleted);

        editText.setText(item.getTitle());
        editText.setSelection(item.getTitle() == null ? 0 : item.getTitle().length());

        delete.setOnClickListener(v -> {
            editText.setText("");
        });
        cancel.setOnClickListener(v -> {
            DialogUtils.dismiss(mDialog);
        });
        sure.setOnClickListener(v -> {
            // The bean is changed in place, so the row shows the new title even before the host
            // persists it.
            item.setTitle(editText.getText() == null ? "" : editText.getText().toString());
            if (callBack != null) {
                callBack.update(item);
            }
            DialogUtils.dismiss(mDialog);
        });

        mDialog.setContentView(view);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(40);
        attributes.height = DensityUtil.dp2px(228);
        // let the input method show up for the rename field
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setAttributes(attributes);
    }

    /**
     * Only stores the flag; the caller must redraw the list for the rows to change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Marks every non-null item and notifies the callback, but does not redraw any rows.
     */
    public void selectAll() {
        if (mData != null) {
            for (DocumentItem data : mData) {
                if (data != null) {
                    data.selected = true;
                }
            }
        }

        if (callBack != null) {
            callBack.selectedStatusChange();
        }
    }

    /**
     * Clears every flag and redraws the rows, but does not call selectedStatusChange, so the
     * caller must reset any count it shows.
     */
    public void deselectAll() {
        if (mData != null) {
            for (DocumentItem data : mData) {
                if (data != null) {
                    data.selected = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as one non-null item is selected; a null or empty list gives false.
     */
    public boolean hasSelected() {
        if (mData != null) {
            for (DocumentItem data : mData) {
                if (data != null && data.selected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * May stay null; every use checks it first.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the adapter's whole data list with items.
     */
    public void setDocuments(List<DocumentItem> items) {
        setNewData(items);
    }
}
