/*
 * Feeds a grid in which the user picks up to maxCount images, with an optional camera cell in
 * front of the photos. When showCamera is true, position 0 is the camera cell and each later
 * position maps to the image one index lower. getItemViewType keeps the two cell kinds in separate
 * recycling pools. Tapping a photo toggles it in selectedImages, redraws its check icon and mask
 * through updateCheckState, and reports to the OnImageSelectListener. The listener is also told
 * when the limit blocks an addition.
 */
package com.welvalor.sdk.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.welvalor.sdk.SdkResources;
import com.welvalor.sdk.f.ImageLoader;
import com.welvalor.sdk.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class ImagePickerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Fixed by the constructor; getCount, getItem and getItemViewType all shift positions by one
     * while it is true.
     */
    private boolean showCamera = true;
    private boolean showCheckbox = true;
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Chosen images in tap order. Membership is tested with List.contains, so it relies on
     * ImageItem's equals.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Defaults to 4; setMaxCount changes it for later taps.
     */
    private int maxCount = 4;
    
    private OnImageSelectListener listener;
    
    public ImagePickerAdapter(Context context, boolean showCamera, int padding) {
        this.context = context;
        this.showCamera = showCamera;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 a photo; with the camera off, every position is
        // type 1.
        return showCamera && position == 0 ? 0 : 1;
    }
    
    @Override
    public int getCount() {
        // For example, 3 images with the camera shown give 4 positions.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public ImageItem getItem(int i) {
        if (showCamera) {
            // Position 0 returns null for the camera cell; with 3 images, position 2 maps to
            // images.get(1).
            return i == 0 ? null : images.get(i-1);
        } else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (getItemViewType(position) == 0) {
            // The camera cell has no holder and is inflated fresh on every call.
            view = View.inflate(context, SdkResources.LayoutIds.CAMERA_ITEM, null);
            return view;
        }
        GridViewHolder holder;
        if (view == null) {
            view = View.inflate(context, SdkResources.LayoutIds.IMAGE_ITEM, null);
            // The holder's constructor stores itself in the view's tag, which the else branch
            // reads back.
            holder = new GridViewHolder(view);
        } else {
            holder = (GridViewHolder)view.getTag();
        }
        if (holder != null) {
            // bindImage does nothing for a null item, such as the camera position.
            bindImage(holder, position, getItem(position));
        }
        return view;
    }

    /**
     * 绑定数据
     */
    private void bindImage(final GridViewHolder holder, final int position, final ImageItem item) {
        if (item == null) {
            return;
        }
        updateCheckState(holder, item);
        // 点击回调
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a selected image removes it, and a tap on an unselected one adds it
                // unless the limit is reached. With maxCount 4 and four selected, a fifth tap
                // calls onMaxReached and returns before the icon or onImageSelected is touched.
                if (selectedImages.contains(item)) {
                    selectedImages.remove(item);
                } else {
                    if (selectedImages.size() >= maxCount) {
                        if (listener != null) {
                            listener.onMaxReached();
                        }
                        return;
                    }
                    selectedImages.add(item);
                }
                // Only this row's icon and mask are redrawn; the adapter does not refresh.
                updateCheckState(holder, item);
                if (listener != null) {
                    listener.onImageSelected(position, item);
                }
            }
        });
        // 加载
        int resource = SdkResources.DrawableIds.PLACEHOLDER;
        // The same drawable serves as the placeholder while loading and as the error image.
        RequestOptions options = RequestOptions.placeholderOf(resource).error(resource);
        ImageLoader.load(context, item.getPath(), options, holder.imageView);
    }
    
    /**
     * 更新选择框
     */
    private void updateCheckState(GridViewHolder holder, ImageItem item) {
        // Icon and mask both follow selection membership; with checkboxes off, only the icon is
        // hidden.
        if (showCheckbox) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            if (selectedImages.contains(item)) {
                holder.checkIcon.setImageResource(SdkResources.DrawableIds.CHECKED);
                holder.maskView.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setImageResource(SdkResources.DrawableIds.UNCHECKED);
                holder.maskView.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置最大数量
     */
    public void setMaxCount(int count) {
        // Applies on the next add attempt; images already selected beyond a lowered limit stay
        // selected.
        maxCount = count;
    }

    /**
     * 设置图片集
     */
    public void setImages(List<ImageItem> images) {
        // A non-empty list replaces the reference. A null or empty list leaves the adapter a new
        // empty list, so the list it held before is not cleared.
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    
    /**
     * 设置是否显示复选框
     */
    public void setShowCheckbox(boolean show) {
        showCheckbox = show;
    }
    
    /**
     * 是否显示相机项
     */
    public boolean isShowCamera() {
        return showCamera;
    }
    
    /**
     * 设置选图回调
     */
    public void setOnImageSelectListener(OnImageSelectListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置默认选中图片集
     */
    public void setSelectedImages(ArrayList<ImageItem> selectedImages) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not alter the selection. A null argument leaves the selection as it was, and no
        // refresh is triggered here.
        if (selectedImages != null) {
            this.selectedImages.clear();
            this.selectedImages.addAll(selectedImages);
        }
    }
    
    class GridViewHolder {
        FrameLayout container;
        ImageView imageView;
        ImageView checkIcon;
        View maskView;

        GridViewHolder(View view) {
            this.container = view.findViewById(SdkResources.ViewIds.CONTAINER);
            this.imageView = view.findViewById(SdkResources.ViewIds.IMAGE_VIEW);
            this.checkIcon = view.findViewById(SdkResources.ViewIds.CHECK_ICON);
            this.maskView = view.findViewById(SdkResources.ViewIds.MASK_VIEW);
            // Tagging the view here is what lets getView recover the holder from a recycled cell.
            view.setTag(this);
        }
    }
    
    /**
     * 选图回调
     */
    public interface OnImageSelectListener {
        
        /**
         * 选一张图后回调
         * @param position 位置
         * @param item 图片数据
         */
        void onImageSelected(int position, ImageItem item);
        
        /**
         * 已达上限后回调
         */
        void onMaxReached();
    }
}
