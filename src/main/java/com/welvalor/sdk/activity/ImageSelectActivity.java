/*
 * Lets the user pick images from the device. A loader queries the media store, keeps the entries
 * whose files exist, and fills a grid adapter whose taps come back through onImageSelected. In
 * mode 1 taps toggle a selection that the confirm button returns; in mode 0 the first tap returns
 * at once, and either way the items go back under "select_result" with RESULT_OK. onCreate must
 * read the extras first, since that is where the adapter is built, then attach the adapter to the
 * grid, then start the loader.
 */
package com.welvalor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.SdkResources.ViewIds;
import com.welvalor.sdk.SdkResources.LayoutIds;
import com.welvalor.sdk.SdkResources.StringRes;
import com.welvalor.sdk.b.ImagePickerAdapter;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.widget.PathListDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageSelectActivity extends BaseActivity
        implements ImagePickerAdapter.OnImageSelectListener {

    private ImagePickerAdapter imageAdapter;

    private TextView confirmView;

    private TextView previewView;

    private GridView imageGrid;

    /**
     * The chosen images in tap order; this list itself is put into the result intent.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();

    /**
     * File URI strings for selectedItems, refilled in place, so the preview listener holding this
     * list sees the latest selection.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * When true, the adapter's first cell is the camera entry rather than an image.
     */
    private boolean showCamera = false;

    /**
     * 1 allows several images with a confirm button; 0 returns the first tapped image.
     */
    private int selectMode = 1;

    /**
     * Passed to the adapter and shown in the confirm text and in the limit message.
     */
    private int maxCount = 4;

    private void toggleSelection(ImageItem image) {

        if (image == null) return;

        // Membership uses ImageItem's equals, so tapping a grid entry that matches an item
        // preselected from the intent removes that item.
        if (selectMode == 1) {
            if (selectedItems.contains(image)) {
                selectedItems.remove(image);
            } else {
                selectedItems.add(image);
            }
        } else if (selectMode == 0) {
            // In single mode the list is not cleared first, so any items preselected from the
            // intent are returned along with the tapped one.
            selectedItems.add(image);

            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("select_result", selectedItems);

            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    private void initViews(Bundle savedInstanceState) {

        confirmView = findViewById(ViewIds.selectConfirm);

        previewView = findViewById(ViewIds.selectPreview);

        imageGrid = findViewById(ViewIds.imageGrid);
        imageGrid.setAdapter(imageAdapter);

        findViewById(ViewIds.selectBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Confirm and preview exist only in multi mode; single mode ends on the first tap.
        if (selectMode == 1) {
            updateConfirmText();

            confirmView.setVisibility(View.VISIBLE);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection returns RESULT_CANCELED, which the caller treats as no
                    // pick.
                    if (selectedItems != null && selectedItems.size() > 0) {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("select_result", selectedItems);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }

                    finish();
                }
            });

            previewView.setVisibility(View.VISIBLE);

            updatePreviewState();

            if (selectedPaths == null) {
                previewView.setEnabled(false);
            } else {
                // Start index 0 opens the preview at the first selected image.
                previewView.setOnClickListener(new PathListClickListener(this, selectedPaths, 0));
            }
        } else {
            confirmView.setVisibility(View.GONE);
            previewView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {

        ArrayList<ImageItem> images = null;

        Intent intent = getIntent();

        if (intent != null) {
            showCamera = intent.getBooleanExtra("show_camera", false);
            // When the caller leaves these out, the defaults are multi mode and four images.
            selectMode = intent.getIntExtra("select_count_mode", 1);
            maxCount = intent.getIntExtra("max_select_count", 4);

            images = intent.getParcelableArrayListExtra("origin_list");
        }

        imageAdapter = new ImagePickerAdapter(this, showCamera, 3);
        // This activity is the adapter's listener, so grid taps and the max-count warning arrive
        // here.
        imageAdapter.setOnImageSelectListener(this);
        imageAdapter.setMaxCount(maxCount);
        imageAdapter.setShowCheckbox(selectMode == 1);

        // Preselected images from the caller fill both the local selection and the adapter's
        // checked set, so the confirm count starts at their number.
        if (images != null && images.size() > 0) {
            selectedItems.clear();
            selectedItems.addAll(images);

            imageAdapter.setSelectedImages(images);
        }
    }

    private void initLoader() {
        // Loader id 0 is the only id onCreateLoader builds a loader for; any other id gets null.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    private void onCameraClick() {

    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks
            = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID
        };

        // Rejects empty paths and paths with no file on disk, such as entries whose file was
        // deleted.
        private boolean isValidFile(String path) {
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;

            // The query keeps rows with a size above zero whose MIME type is JPEG or PNG, newest
            // added first. A failure while building the loader is printed and null is returned.
            if (id == 0) {
                try {
                    cursorLoader = new CursorLoader(ImageSelectActivity.this,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            projection[4] + ">0" + " AND (" + projection[3] + "=?" + " OR "
                                    + projection[3] + "=?)",
                            new String[]{"image/jpeg", "image/png"},
                            projection[2] + " DESC");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // A null or empty cursor leaves the grid with whatever it held before.
            if (data == null || data.getCount() <= 0) return;

            List<ImageItem> images = new ArrayList<>();

            // moveToFirst is safe here because the count check ensures at least one row, so the
            // do-while reads that row before advancing.
            data.moveToFirst();

            do {
                String path = data.getString(data.getColumnIndexOrThrow(projection[0]));

                String title = data.getString(data.getColumnIndexOrThrow(projection[1]));

                long added = data.getLong(data.getColumnIndexOrThrow(projection[2]));

                // Rows without an existing file or a display name are skipped; the MIME type and
                // size columns are used only in the query.
                if (isValidFile(path) && !TextUtils.isEmpty(title)) {
                    images.add(new ImageItem(path, title, added, null));
                }
            } while (data.moveToNext());

            imageAdapter.setImages(images);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    private void updateSelectedPaths() {
        if (selectedItems != null) {
            selectedPaths.clear();
            for (ImageItem image : selectedItems) {
                String path = image.getPath();
                if (!TextUtils.isEmpty(path)) {

                    selectedPaths.add(Uri.fromFile(new File(path)).toString());
                }
            }
        }
    }

    /**
     * With no selection the paths are not refreshed, but the disabled view takes no taps, so the
     * stale entries are never shown.
     */
    private void updatePreviewState() {
        if (selectedItems != null && selectedItems.size() > 0) {
            previewView.setEnabled(true);

            updateSelectedPaths();
        } else {
            previewView.setEnabled(false);
        }
    }

    private void updateConfirmText() {
        if (selectMode == 0) {
            return; // no text
        }

        // The format receives the count and the limit, for example 2 and 4 after two picks;
        // confirming is disabled at zero.
        String format = getString(StringRes.selectConfirmFormat);
        if (selectedItems != null) {
            int count = selectedItems.size();

            confirmView.setText(String.format(Locale.getDefault(), format, count, maxCount));
            if (count == 0) {
                confirmView.setEnabled(false);
            } else {
                confirmView.setEnabled(true);
            }
        } else {
            confirmView.setText(String.format(Locale.getDefault(), format, 0, maxCount));

            confirmView.setEnabled(false);
        }
    }

    @Override
    public void onImageSelected(int position, ImageItem image) {

        // With the camera cell shown, position 0 is that cell and never a selection. Each other
        // tap toggles the item, then refreshes the confirm text and the preview.
        if (imageAdapter.isShowCamera()) {
            if (position == 0) {
                onCameraClick();
            } else {
                toggleSelection(image);

                updateConfirmText();

                updatePreviewState();
            }
        } else {
            toggleSelection(image);

            updateConfirmText();

            updatePreviewState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.imageSelect);

        if (FeedbackSdk.getInstance().isImmersive()) {
            enableImmersive();

            setClipPaddingView(findViewById(ViewIds.selectTitleBar));

            applyStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }

        readIntentExtras();

        initViews(savedInstanceState);

        initLoader();
    }

    /**
     * Called by the adapter when a tap would pass the limit; the message is formatted with
     * maxCount.
     */
    @Override
    public void onMaxReached() {
        String format = getString(StringRes.selectMaxReachedFormat);
        showMessage(String.format(Locale.getDefault(), format, maxCount));
    }

    /**
     * Opens the path list dialog at the start index. A tap does nothing when the list is null or
     * empty.
     */
    private class PathListClickListener implements View.OnClickListener {

        /**
         * Held by reference, so the listener follows changes made to the list after it was built.
         */
        private List<String> paths;
        private int startIndex;
        private Context context;

        PathListClickListener(Context context, List<String> paths, int startIndex) {
            this.paths = paths;
            this.startIndex = startIndex;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (paths != null && paths.size() > 0) {
                PathListDialog dialog = new PathListDialog(context);
                dialog.setPaths(paths);
                dialog.setStartIndex(startIndex);
                dialog.show();
            }
        }
    }
}
