/*
 * Drives a feedback form: it inflates the form layout, copies contact details and hints from the
 * FeedbackSdk singleton, counts down the characters left from 200 and shows up to four image
 * slots. Images arrive through addImages, are compressed on a background thread, then uploaded
 * from the UI thread. Each upload result is matched back to its item by id and triggers a
 * debounced redraw of the slots. Submitting checks that no image is still pending and that the
 * content is long enough, then builds a Bundle and hands it to the callback without sending
 * anything itself. The host must call setActivity before the add-image slot is tapped and set a
 * callback to receive picker and submit events; the picker's result comes back through addImages.
 */
package com.welvalor.sdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.R;
import com.welvalor.sdk.activity.PickerConfig;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.e.PermissionUtils;
import com.welvalor.sdk.f.ClickUtils;
import com.welvalor.sdk.f.ImageFileUtils;
import com.welvalor.sdk.f.ImageLoader;
import com.welvalor.sdk.util.IntentUtils;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.model.ResponseParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditFeedbackView extends LinearLayout {
    /**
     * Contact fields are copied from this singleton only in init, while the minimum length and the
     * title and tip texts are read from it again on each use.
     */
    private FeedbackSdk config = FeedbackSdk.getInstance();

    /**
     * Null until setActivity; it is the host for the permission request in addImageClick and for
     * the denial toast.
     */
    private FragmentActivity activity;

    private TextView submitButton;

    private TextView titleView;

    private TextView hintView;

    private TextView tipView;

    private TextView linkText;
    private TextView linkTextTwo;

    private View linkContainer;
    private View divider;

    private TextView countView;

    private EditText contentEdit;

    private EditText contactEdit;

    private TextView imageCountView;
    /**
     * Holds exactly four slot views, filled in display order by init; slot i shows images[i] and
     * the slot whose index equals the image count shows the add button.
     */
    private final ArrayList<View> imageSlots = new ArrayList<>();

    /**
     * Replaced by the list passed to addImages rather than copied; the compression thread locks on
     * this list while it walks it.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();

    private EditFeedbackCallback callback;

    /**
     * Chooses the submit label, the title, and which validation toasts submit shows.
     */
    private boolean fromProblems;

    /**
     * Passed to the submit parameters, with null sent as "" (extendTwo is handled the same way).
     */
    private String extend;

    private String extendTwo;

    private String contactLink;

    private String contactPackage;

    private String contactPhone;

    /**
     * A single shared instance lets scheduleRefresh cancel a pending redraw with removeCallbacks;
     * the redraw passes false, so thumbnails are reloaded.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshImageSlots(false);
        }
    };

    /**
     * Returns false for a null or empty list; submit refuses to proceed while this returns true.
     */
    private boolean hasPendingImages() {
        if (images == null || images.size() <= 0) {
            return false;
        }
        for (ImageItem imageItem : images) {
            if (imageItem.isWaiting() || imageItem.isUploading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each waiting item is first compressed to 600x600; if that file exceeds 200 KiB (204800
     * bytes) the original is compressed again to 300x300 and the larger file is deleted. For
     * example, a 350 KB result at 600 is replaced by the 300 version, and if that second pass
     * returns null the item keeps no compressed path, so its upload falls back to the original.
     * Items that are no longer waiting are skipped, so calling this again does not recompress
     * them.
     */
    private void compressImagesAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (images) {
                    for (ImageItem imageItem : images) {
                        if (!imageItem.isWaiting()) {
                            continue;
                        }
                        // A null result leaves the item without a compressed path instead of
                        // stopping the loop.
                        File compressedFile = ImageFileUtils.compressImage(getContext(), imageItem.getPath(), 600, 600);
                        if (compressedFile == null) {
                            continue;
                        }
                        if (compressedFile.length() > 200 * 1024) {
                            File thumbFile = ImageFileUtils.compressImage(getContext(), imageItem.getPath(), 300, 300);
                            if (thumbFile != null) {
                                imageItem.setCompressedPath(thumbFile.getAbsolutePath());
                            }
                            // Deletes the oversized 600x600 file whether or not the smaller pass
                            // succeeded.
                            IntentUtils.deleteFile(compressedFile.getAbsolutePath());
                        } else {
                            imageItem.setCompressedPath(compressedFile.getAbsolutePath());
                        }
                    }
                }
                // Uploading and slot binding touch views, so they run on the UI thread after the
                // whole compression pass has finished.
                post(new Runnable() {
                    @Override
                    public void run() {
                        uploadImages();
                        refreshImageSlots(false);
                    }
                });
            }
        }).start();
    }

    /**
     * The container is hidden when both phone and link are empty, and the divider shows only when
     * both are present. Tapping the phone row copies the number; tapping the link row first tries
     * to open the app named by contactPackage and copies the link only when that fails.
     */
    private void refreshContactLinks() {
        if (TextUtils.isEmpty(contactLink) && TextUtils.isEmpty(contactPhone)) {
            linkContainer.setVisibility(GONE);
            return;
        } else {
            linkContainer.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(contactPhone) && !TextUtils.isEmpty(contactLink)) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            linkContainer.findViewById(R.id.fb_link_one).setVisibility(VISIBLE);
            linkText.setText(contactPhone);
            linkContainer.findViewById(R.id.fb_link_one).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.copyToClipboard(getContext(), contactPhone);
                    showToast(getStringRes(R.string.fb_sdk_copyed));
                }
            });
        } else {
            linkContainer.findViewById(R.id.fb_link_one).setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(contactLink)) {
            linkContainer.findViewById(R.id.fb_link_two).setVisibility(VISIBLE);
            linkTextTwo.setText(contactLink);
            linkContainer.findViewById(R.id.fb_link_two).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean opened = IntentUtils.openApp(getContext(), contactPackage);
                    if (!opened) {
                        IntentUtils.copyToClipboard(getContext(), contactLink);
                        showToast(getStringRes(R.string.fb_sdk_copyed));
                    }
                }
            });
        } else {
            linkContainer.findViewById(R.id.fb_link_two).setVisibility(GONE);
        }
    }

    /**
     * Configures the shared PickerConfig for multi-select with a limit of 4, clearing any earlier
     * selection and then passing in the current images as already selected. The host launches the
     * picker from onImagePick and returns the result through addImages.
     */
    public void openImagePicker() {
        PickerConfig pickerConfig = PickerConfig.getInstance();
        pickerConfig.setSingleMode(false);
        pickerConfig.setSelectLimit(4);
        pickerConfig.clearSelectedImages();
        if (images != null && images.size() > 0) {
            pickerConfig.setSelectedImages(images);
        }
        if (callback != null) {
            callback.onImagePick(pickerConfig);
        }
    }

    /**
     * Captures the image id rather than a slot index, so the right item is removed even after the
     * list has shifted.
     */
    class ImageRemoveListener implements OnClickListener {
        private long imageId;

        ImageRemoveListener(long imageId) {
            this.imageId = imageId;
        }

        @Override
        public void onClick(View view) {
            removeImage(imageId);
        }
    }

    /**
     * onSubmit receives the Bundle built by FeedbackRequests.buildSubmitParams; onImagePick
     * receives the PickerConfig prepared by openImagePicker.
     */
    public interface EditFeedbackCallback {
        void onSubmit(Bundle params);

        void onImagePick(PickerConfig pickerConfig);
    }

    /**
     * Every constructor runs init, so the view is fully set up whether it is created in code or
     * inflated from XML.
     */
    public EditFeedbackView(Context context) {
        super(context);
        init(context);
    }

    public EditFeedbackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditFeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Formats the current count against the limit of 4, for example 2 and 4, and shows "" when the
     * resource lookup fails.
     */
    private void updateImageCount() {
        if (imageCountView != null) {
            int count = images == null ? 0 : images.size();
            String content = getStringFormat(R.string.fb_sdk_image_count, count, 4);
            imageCountView.setText(content == null ? "" : content);
        }
    }

    /**
     * Debounces redraws: several upload results arriving within 250 ms produce a single refresh.
     */
    private void scheduleRefresh() {
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, 250);
    }

    /**
     * Only waiting items are sent. Each one gets status 1 and progress 15 before its request
     * starts, and the compressed file is preferred over the original path. The item id goes into
     * the request, and the callback's requestId is matched against item ids in onUploadResult. A
     * response that fails to parse or reports failure, and any request failure, all pass a null
     * URL, which onUploadResult records as failure.
     */
    private void uploadImages() {
        if (images != null && images.size() > 0) {
            for (ImageItem imageItem : images) {
                if (!imageItem.isWaiting()) {
                    continue;
                }
                imageItem.setStatus(1);
                imageItem.setProgress(15);
                String filePath = imageItem.getCompressedPath();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = imageItem.getPath();
                }
                FeedbackRequests.uploadImage(getContext(), filePath, fromProblems,
                        imageItem.getId(), new ApiCallback() {
                            @Override
                            public void onSuccess(long requestId, String response) {
                                ResponseParser result = ResponseParser.parse(response);
                                boolean success = result != null && result.isSuccess();
                                if (success) {
                                    // The URL is taken from the parsed data through
                                    // String.valueOf.
                                    onUploadResult(requestId, String.valueOf(result.getData()));
                                } else {
                                    onUploadResult(requestId, null);
                                }
                            }

                            @Override
                            public void onFailure(long requestId, Throwable cause) {
                                onUploadResult(requestId, null);
                            }
                        });
            }
        }
    }

    /**
     * Returns 0 when resources are unavailable or the lookup throws.
     */
    private int getColorCompat(int resId) {
        try {
            if (getResources() != null) {
                return getResources().getColor(resId);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Returns null on any failure, and callers handle null; for example, updateImageCount
     * substitutes "" and showToast ignores it.
     */
    private String getStringFormat(int resId, Object... args) {
        try {
            if (getResources() != null) {
                return getResources().getString(resId, args);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Removes the first item with this id and breaks at once, so the for-each iterator is never
     * advanced after the list has been modified. The count is updated even when no id matches.
     */
    private void removeImage(long imageId) {
        if (images != null && images.size() > 0) {
            for (ImageItem imageItem : images) {
                if (imageItem.getId() == imageId) {
                    images.remove(imageItem);
                    scheduleRefresh();
                    break;
                }
            }
            updateImageCount();
        }
    }

    /**
     * An empty URL means failure and sets progress 0 and status 3; otherwise the URL is stored
     * with progress 100 and status 2. Either way the temporary compressed file is deleted and the
     * path cleared, and the slots are redrawn through the debounce.
     */
    private void onUploadResult(long imageId, @Nullable String urlString) {
        if (images == null || images.size() <= 0) {
            return;
        }
        for (ImageItem imageItem : images) {
            if (imageItem.getId() != imageId) {
                continue;
            }
            if (TextUtils.isEmpty(urlString)) {
                imageItem.setProgress(0);
                imageItem.setStatus(3);
            } else {
                imageItem.setUrl(urlString);
                imageItem.setProgress(100);
                imageItem.setStatus(2);
            }
            IntentUtils.deleteFile(imageItem.getCompressedPath());
            imageItem.setCompressedPath(null);
            scheduleRefresh();
            break;
        }
    }

    /**
     * The order matters: the layout must be inflated before any findViewById, the contact fields
     * must be copied before refreshContactLinks, and the slot list must be filled before
     * refreshImageSlots. Without a configured content hint, the hint is formatted with the minimum
     * length.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.fb_sdk_view_edit, this);
        contactLink = config.getContactLink();
        contactPhone = config.getContactPhone();
        contactPackage = config.getContactPackage();
        titleView = this.findViewById(R.id.fb_vf_title);
        countView = this.findViewById(R.id.fb_vf_miner_text_count);
        contentEdit = this.findViewById(R.id.fb_vf_content);
        hintView = this.findViewById(R.id.fb_vf_tip_proble);
        imageCountView = this.findViewById(R.id.fb_vf_text_image_count);
        tipView = this.findViewById(R.id.fb_vf_huaf);
        contactEdit = this.findViewById(R.id.fb_vf_contact);
        linkText = this.findViewById(R.id.fb_vf_contact_link);
        linkContainer = this.findViewById(R.id.fb_vf_link_container);
        divider = this.findViewById(R.id.fb_vf_link_divider);
        linkTextTwo = this.findViewById(R.id.fb_vf_contact_link_two);
        submitButton = this.findViewById(R.id.fb_vf_submit);
        if (!TextUtils.isEmpty(config.getContentHint())) {
            contentEdit.setHint(config.getContentHint());
        } else {
            String hintText = getStringFormat(R.string.fb_sdk_hit_prompt, config.getMinContentLength());
            contentEdit.setHint(hintText);
        }
        if (!TextUtils.isEmpty(config.getContactHint())) {
            contactEdit.setHint(config.getContactHint());
        }
        refreshContactLinks();
        // Starts the counter at the full 200 for an empty field.
        updateTextCount(200);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                int remain;
                if (!TextUtils.isEmpty(text)) {
                    // For example, 180 typed characters leave 20.
                    remain = 200 - text.length();
                } else {
                    remain = 200;
                }
                updateTextCount(remain);
            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped so a single press does not submit twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
            }
        });
        // Clearing first keeps the list at four slots in a fixed order.
        imageSlots.clear();
        imageSlots.add(findViewById(R.id.fb_vf_layout_one));
        imageSlots.add(findViewById(R.id.fb_vf_layout_two));
        imageSlots.add(findViewById(R.id.fb_vf_layout_three));
        imageSlots.add(findViewById(R.id.fb_vf_layout_four));
        updateImageCount();
        refreshImageSlots(false);
    }

    /**
     * Views that are not ViewGroups are skipped. For example, with 2 images slots 0 and 1 show
     * images, slot 2 shows the add button and slot 3 is INVISIBLE, which keeps its space; with 4
     * images no add slot appears. Listeners are reset in every branch, so a slot that stops being
     * the add slot no longer opens the picker.
     */
    private void bindImageSlot(View slotView, int index, int totalCount, boolean fromReset) {
        if (!(slotView instanceof ViewGroup)) {
            return;
        }
        ImageView imageView = slotView.findViewById(R.id.fb_vf_image);
        ProgressBar progressBar = slotView.findViewById(R.id.fb_vf_bar);
        View deleteButton = slotView.findViewById(R.id.px_vf_image_delete);
        if (index < totalCount) {
            slotView.setVisibility(VISIBLE);
            imageView.setOnClickListener(null);
            ImageItem imageItem = images.get(index);
            deleteButton.setOnClickListener(new ImageRemoveListener(imageItem.getId()));
            // A reset passes true, but since reset clears the list first, this branch is not
            // reached then.
            if (!fromReset) {
                int placeholder = R.drawable.fb_sdk_default_order_item_pic;
                RequestOptions options = RequestOptions.placeholderOf(placeholder)
                        .error(placeholder)
                        .centerCrop();
                ImageLoader.load(getContext(), imageItem.getPath(), options, imageView);
            }
            // Waiting and uploading items show their progress and cannot be deleted yet; uploaded
            // items show the delete button.
            if (imageItem.isWaiting() || imageItem.isUploading()) {
                progressBar.setVisibility(VISIBLE);
                deleteButton.setVisibility(INVISIBLE);
                progressBar.setProgress(imageItem.getProgress());
            } else if (imageItem.isUploaded()) {
                progressBar.setVisibility(INVISIBLE);
                deleteButton.setVisibility(VISIBLE);
            } else {
                // Any other status, such as a failed upload, replaces the thumbnail with the
                // default picture but still allows deletion.
                progressBar.setVisibility(INVISIBLE);
                deleteButton.setVisibility(VISIBLE);
                imageView.setImageResource(R.drawable.fb_sdk_default_order_item_pic);
            }
        } else if (index == totalCount) {
            slotView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.fb_sdk_add_pic);
            progressBar.setVisibility(INVISIBLE);
            deleteButton.setVisibility(INVISIBLE);
            imageView.setOnClickListener(addImageClick);
            deleteButton.setOnClickListener(null);
        } else {
            slotView.setVisibility(INVISIBLE);
            imageView.setOnClickListener(null);
            deleteButton.setOnClickListener(null);
        }
    }

    /**
     * Rebinds all four slots against the current image count.
     */
    private void refreshImageSlots(boolean fromReset) {
        if (imageSlots == null || imageSlots.size() <= 0) {
            return;
        }
        int count = images == null ? 0 : images.size();
        for (int i = 0; i < imageSlots.size(); i++) {
            bindImageSlot(imageSlots.get(i), i, count, fromReset);
        }
    }

    /**
     * Joins the URLs of the uploaded images with commas in list order. With none the result is "".
     */
    private String getUploadImageList() {
        String urls = "";
        if (images != null && images.size() > 0) {
            for (ImageItem imageItem : images) {
                if (!imageItem.isUploaded()) continue;
                if (!TextUtils.isEmpty(urls)) {
                    urls = urls + "," + imageItem.getUrl();
                } else {
                    urls = urls + imageItem.getUrl();
                }
            }
        }
        return urls;
    }

    /**
     * A non-empty custom text wins; otherwise the string resource is shown.
     */
    private void setTextOrDefault(TextView view, String text, int resId) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText(resId);
        }
    }

    private void showToast(String message) {
        // Also covers null messages from failed resource lookups, so no empty toast appears.
        if (getContext() == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when resources are unavailable or the lookup throws.
     */
    private String getStringRes(int resId) {
        try {
            if (getResources() != null) {
                return getResources().getString(resId);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The picker opens only after the permission request reports a grant; a denial shows a toast
     * instead.
     */
    private final OnClickListener addImageClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    openImagePicker();
                }

                @Override
                public void onDenied(List<String> grantedPermissions, List<String> deniedPermissions) {
                    if (activity != null) {
                        showToast(activity.getString(R.string.fb_sdk_permission_deny));
                    }
                }
            });
        }
    };

    /**
     * Checks run in this order: pending images, raw empty content, then trimmed length against the
     * minimum. For example, with a minimum of 10 the input "   abc   " passes the empty check but
     * trims to 3 characters and is rejected. Text made only of spaces is rejected the same way
     * whenever the minimum is above 0.
     */
    private void submit() {
        if (hasPendingImages()) {
            showToast(getStringRes(R.string.fb_sdk_qczsz));
            return;
        }
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            if (fromProblems) {
                showToast(getStringRes(R.string.fb_sdk_pls_input_recharge));
            } else {
                showToast(getStringRes(R.string.fb_sdk_enter_feedback_content));
            }
            return;
        }
        String trimmedContent = content.trim();
        int minLength = config.getMinContentLength();
        // Capping at 200 keeps the requirement within the 200-character counter; a configured
        // minimum of 500 becomes 200.
        if (minLength > 200) {
            minLength = 200;
        }
        if (trimmedContent.length() < minLength) {
            if (fromProblems) {
                showToast(getStringFormat(R.string.fb_sdk_input_recharge, minLength));
            } else {
                showToast(getStringFormat(R.string.fb_sdk_input_error, minLength));
            }
            return;
        }
        String contact = contactEdit.getText().toString().trim();
        // Only uploaded images are included; failed ones are left out.
        String imageUrls = getUploadImageList();
        Bundle params = FeedbackRequests.buildSubmitParams(
                trimmedContent, contact, null,
                extend == null ? "" : extend, extendTwo == null ? "" : extendTwo, imageUrls, null);
        if (callback != null) {
            callback.onSubmit(params);
        }
    }

    /**
     * Each color comes from a theme attribute and falls back to a color resource. The whole text
     * uses the remain color while remain is above 0 and the default color otherwise. The number
     * itself is found with indexOf in the formatted string and spanned with the lack color while
     * remain is above 0; for example, remain 20 colors the "20" inside the formatted text.
     */
    private void updateTextCount(int remain) {
        if (countView != null) {
            TypedValue attrValue = resolveThemeAttr(R.attr.fb_sdk_color_view_count);
            int defaultColor = attrValue != null ? attrValue.data : getColorCompat(R.color.fb_sdk_color_view_count);
            TypedValue remainValue = resolveThemeAttr(R.attr.fb_sdk_color_view_count_remain);
            int remainColor = remainValue != null ? remainValue.data : getColorCompat(R.color.fb_sdk_color_view_count_remain);
            countView.setTextColor(remain <= 0 ? defaultColor : remainColor);
            TypedValue lackValue = resolveThemeAttr(R.attr.fb_sdk_color_view_miner_value);
            int lackDefaultColor = lackValue != null ? lackValue.data : getColorCompat(R.color.fb_sdk_color_view_miner_value);
            int finalColor = remain > 0 ? lackDefaultColor : defaultColor;
            String total = String.valueOf(remain);
            String countString = getStringFormat(R.string.fb_sdk_text_count, total);
            if (countString == null) {
                countString = "";
            }
            int idx = countString.indexOf(total);
            SpannableStringBuilder spb = new SpannableStringBuilder(countString);
            if (finalColor != -1) {
                spb.setSpan(new ForegroundColorSpan(finalColor), idx, total.length() + idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            countView.setText(spb);
        }
    }

    /**
     * Returns null when there is no context or theme, or when the attribute does not resolve.
     */
    private TypedValue resolveThemeAttr(int attrResId) {
        TypedValue value = new TypedValue();
        if (getContext() == null || getContext().getTheme() == null) {
            return null;
        }
        boolean success = getContext().getTheme().resolveAttribute(attrResId, value, true);
        return success ? value : null;
    }

    /**
     * Clearing both text fields also fires the watcher, which resets the counter to 200. Passing
     * true skips thumbnail loading; the extend values and fromProblems are left as they are.
     */
    public void reset() {
        if (images != null) {
            images.clear();
        }
        contentEdit.setText("");
        contactEdit.setText("");
        updateImageCount();
        refreshImageSlots(true);
    }

    /**
     * A null or empty list is ignored, so this cannot clear the selection. Items equal to an
     * existing entry copy state from that entry before the new list replaces the old one, and
     * entries missing from the new list are dropped. The slots are redrawn only after the
     * background compression pass posts back.
     */
    public void addImages(ArrayList<ImageItem> imageItems) {
        if (imageItems == null || imageItems.size() <= 0) {
            return;
        }
        if (images != null && images.size() > 0) {
            for (ImageItem imageItem : imageItems) {
                int index = images.indexOf(imageItem);
                if (index >= 0) {
                    ImageItem oldItem = images.get(index);
                    imageItem.copyFrom(oldItem);
                }
            }
            images = imageItems;
        } else {
            images = imageItems;
        }
        updateImageCount();
        compressImagesAsync();
    }

    public void setSubmitEnabled(boolean enabled) {
        if (submitButton != null) {
            submitButton.setEnabled(enabled);
            if (enabled) {
                // Disabling shows the submitting label. Enabling restores the label chosen by
                // fromProblems.
                submitButton.setText(fromProblems ? R.string.fb_sdk_submit : R.string.fb_sdk_submit_feedback);
            } else {
                submitButton.setText(R.string.fb_sdk_submitting);
            }
        }
    }

    public void setActivity(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    public void setEditFeedbackCallback(EditFeedbackCallback editFeedbackCallback) {
        this.callback = editFeedbackCallback;
    }

    public void setExtend(String extendString) {
        this.extend = extendString;
    }

    public void setExtendTwo(String extendTwoString) {
        this.extendTwo = extendTwoString;
    }

    /**
     * The flag is passed to the config text getters as 1 or 0. The title fallback depends on the
     * flag, while the hint and tip fall back to the same resources either way. Views found in init
     * receive the texts, so this takes effect after construction.
     */
    public void setFromProblemsAction(boolean fromProblems) {
        this.fromProblems = fromProblems;
        if (submitButton != null) {
            submitButton.setText(fromProblems ? R.string.fb_sdk_submit : R.string.fb_sdk_submit_feedback);
        }
        int action = fromProblems ? 1 : 0;
        if (titleView != null) {
            int defaultResId = action != 0 ? R.string.fb_sdk_help_title_first : R.string.fb_sdk_help_title;
            setTextOrDefault(titleView, config.getTitleText(action), defaultResId);
        }
        if (hintView != null) {
            setTextOrDefault(hintView, config.getProblemTipText(action), R.string.fb_sdk_tip_prof);
        }
        if (tipView != null) {
            setTextOrDefault(tipView, config.getTipText(action), R.string.fb_sdk_tip);
        }
    }
}
