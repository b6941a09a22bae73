/*
 * Backs a list of feedback entries, turning each FeedbackItem into a row with an optional title,
 * content and date, up to four thumbnail images, an optional reply block and an optional
 * like/dislike vote area. getView inflates or reuses a row and caches its child views in a
 * ViewHolder. bindItem then shows or hides each section from the item's data and the two display
 * flags, handing thumbnails to bindImages. Tapping a thumbnail opens ImageShowActivity at that
 * picture's index. Tapping a vote button sends a request through FeedbackRequests; on success the
 * item is changed in place and the whole list is redrawn.
 */
package com.welvalor.sdk.b;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvalor.sdk.SdkResources;
import com.welvalor.sdk.activity.ImageShowActivity;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.model.ApiResponse;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.widget.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈列表适配器
 */
public class FeedbackAdapter extends BaseAdapter {
    /** 上下文 */
    private Context context;
    /**
     * Backing list held by reference, not copied; getCount and getItem treat a null list as empty.
     */
    private List<FeedbackItem> items;
    /**
     * Set to true in the constructor; when false, the title is hidden even if the item has one.
     */
    private boolean showTitle;
    /** 是否显示操作按钮 */
    private boolean showActions;
    
    /**
     * 构造函数
     */
    public FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.context = context;
        this.items = items;
        
        // Titles are shown by default, while showActions keeps its default false, so vote areas
        // stay hidden until setShowActions(true).
        showTitle = true;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        // A null list or an out-of-range position yields null, which bindItem treats as nothing to
        // bind.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; nothing is taken from the item itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each child is looked up once; recycled rows get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = View.inflate(this.context, SdkResources.LayoutIds.FEEDBACK_ITEM, null);
            holder.titleText = convertView.findViewById(SdkResources.ViewIds.TITLE_TEXT);
            holder.contentText = convertView.findViewById(SdkResources.ViewIds.CONTENT_TEXT);
            holder.dateText = convertView.findViewById(SdkResources.ViewIds.DATE_TEXT);
            holder.imageLayout = convertView.findViewById(SdkResources.ViewIds.IMAGE_LAYOUT);
            holder.firstImage = convertView.findViewById(SdkResources.ViewIds.FIRST_IMAGE);
            holder.secondImage = convertView.findViewById(SdkResources.ViewIds.SECOND_IMAGE);
            holder.thirdImage = convertView.findViewById(SdkResources.ViewIds.THIRD_IMAGE);
            holder.fourthImage = convertView.findViewById(SdkResources.ViewIds.FOURTH_IMAGE);
            holder.replyLayout = convertView.findViewById(SdkResources.ViewIds.REPLY_LAYOUT);
            holder.replyAuthor = convertView.findViewById(SdkResources.ViewIds.REPLY_AUTHOR);
            holder.replyTime = convertView.findViewById(SdkResources.ViewIds.REPLY_TIME);
            holder.replyContent = convertView.findViewById(SdkResources.ViewIds.REPLY_CONTENT);
            holder.voteLayout = convertView.findViewById(SdkResources.ViewIds.VOTE_LAYOUT);
            holder.voteButtons = convertView.findViewById(SdkResources.ViewIds.VOTE_BUTTONS);
            holder.votedView = convertView.findViewById(SdkResources.ViewIds.VOTED_VIEW);
            holder.likeButton = convertView.findViewById(SdkResources.ViewIds.LIKE_BUTTON);
            holder.dislikeButton = convertView.findViewById(SdkResources.ViewIds.DISLIKE_BUTTON);

            // Storing the holder on the row lets a reused row skip every findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Every section is rebound on each call, because a recycled row still shows whatever the
        // previous item set.
        bindItem(holder, getItem(position));
        return convertView;
    }
    
    /**
     * 设置数据
     */
    public void setItems(List<FeedbackItem> items) {
        // A null list keeps the current one, yet the list is still told to refresh.
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }
    
    /**
     * 设置是否显示标题
     */
    public void setShowTitle(boolean showTitle) {
        // Does not refresh by itself; rows pick up the new flag when they are next bound.
        this.showTitle = showTitle;
    }
    
    /**
     * 设置是否显示操作按钮
     */
    public void setShowActions(boolean showActions) {
        // Like setShowTitle, this only affects rows bound after the call.
        this.showActions = showActions;
    }
    
    /**
     * 绑定数据
     */
    private void bindItem(ViewHolder holder, final FeedbackItem item) {
        // The null holder check guards against a recycled view whose tag is not a ViewHolder.
        if (holder == null || item == null) {
            return;
        }
        // 标题
        if (!TextUtils.isEmpty(item.getTitle()) && showTitle) {
            holder.titleText.setText(item.getTitle());
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        // 内容
        holder.contentText.setText(item.getContent());
        // 日期
        holder.dateText.setText(item.getDate());
        // 图片
        ArrayList<String> imageUrls = item.getImageUrls();
        ArrayList<String> imageIds = item.getImageIds();
        // A null or empty URL list hides the whole image strip; otherwise the URLs and imageIds
        // are passed on to bindImages.
        if (imageUrls != null && imageUrls.size() > 0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            bindImages(holder, imageUrls, imageIds);
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
        // 回复
        if (!TextUtils.isEmpty(item.getReplyContent())) {
            // The reply block depends on the reply content alone; author and time are shown with
            // it even when empty.
            holder.replyLayout.setVisibility(View.VISIBLE);
            holder.replyAuthor.setText(item.getReplyAuthor());
            holder.replyTime.setText(item.getReplyTime());
            holder.replyContent.setText(item.getReplyContent());
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        // 投票区域
        if (item.isVotable() && showActions) {
            // Reached only when the item is votable and showActions is true.
            holder.voteLayout.setVisibility(View.VISIBLE);
            // Buttons appear only in vote state 2, the same state submitChoice requires. A
            // successful vote sets the state to 1 or 0, so after the refresh this row takes the
            // else branch and shows votedView.
            if (item.getVoteState() == 2) {
                holder.voteButtons.setVisibility(View.VISIBLE);
                holder.votedView.setVisibility(View.GONE);
                // 支持回调
                holder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Like sends choice 1.
                        submitChoice(item, 1);
                    }
                });
                // 反对回调
                holder.dislikeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dislike sends choice 0.
                        submitChoice(item, 0);
                    }
                });
            } else {
                holder.voteButtons.setVisibility(View.GONE);
                holder.votedView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.voteLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定图片集
     */
    private void bindImages(ViewHolder holder, ArrayList<String> imageUrls, ArrayList<String> imageIds) {
        // Returns early on empty input, a case bindItem already handles by hiding the strip.
        if (holder == null || imageUrls == null || imageUrls.size() <= 0) {
            return;
        }
        // 处理每张图
        holder.firstImage.setVisibility(View.INVISIBLE);
        // All four slots are reset to INVISIBLE rather than GONE, so unused slots keep their space
        // and a recycled row never shows an earlier item's pictures.
        holder.secondImage.setVisibility(View.INVISIBLE);
        holder.thirdImage.setVisibility(View.INVISIBLE);
        holder.fourthImage.setVisibility(View.INVISIBLE);
        // 回调
        holder.firstImage.setOnClickListener(new ImageClickListener(imageUrls, 0));
        // Each listener holds the full URL list and its own slot index, so the viewer opens on the
        // tapped picture.
        holder.secondImage.setOnClickListener(new ImageClickListener(imageUrls, 1));
        holder.thirdImage.setOnClickListener(new ImageClickListener(imageUrls, 2));
        holder.fourthImage.setOnClickListener(new ImageClickListener(imageUrls, 3));
        // Only the first four URLs are shown. For example, with two URLs the loop reveals the
        // first and second slots and leaves the third and fourth invisible; with six URLs the last
        // two are never displayed.
        for (int i = 0; i < imageUrls.size() && i < 4; i++) {
            switch (i) {
            case 0:
                holder.firstImage.setVisibility(View.VISIBLE);
                holder.firstImage.setDefaultImageResId(SdkResources.DrawableIds.DEFAULT_IMAGE);
                holder.firstImage.setImageUrl(imageUrls.get(i));
                break;
            case 1:
                holder.secondImage.setVisibility(View.VISIBLE);
                holder.secondImage.setDefaultImageResId(SdkResources.DrawableIds.DEFAULT_IMAGE);
                holder.secondImage.setImageUrl(imageUrls.get(i));
                break;
            case 2:
                holder.thirdImage.setVisibility(View.VISIBLE);
                holder.thirdImage.setDefaultImageResId(SdkResources.DrawableIds.DEFAULT_IMAGE);
                holder.thirdImage.setImageUrl(imageUrls.get(i));
                break;
            case 3:
                holder.fourthImage.setVisibility(View.VISIBLE);
                holder.fourthImage.setDefaultImageResId(SdkResources.DrawableIds.DEFAULT_IMAGE);
                holder.fourthImage.setImageUrl(imageUrls.get(i));
                break;
            }
        }
    }
    
    /**
     * 提交投票
     * @param item 被投票项
     * @param choice 选项
     */
    private void submitChoice(final FeedbackItem item, final int choice) {
        // Re-checks the state, so a tap that arrives after the item has left state 2 sends no
        // request.
        if (item == null || item.getVoteState() != 2) {
            return;
        }
        // 请求投票
        FeedbackRequests.vote(context, 24577L, item.getId(), choice, new ApiCallback() {
            @Override
            public void onSuccess(long tag, String data) {
                // The same constant tag is passed to vote and compared here, so callbacks carrying
                // any other tag are ignored.
                if (24577L == tag) {
                    ApiResponse response = ApiResponse.parse(data);
                    if (response != null && response.isSuccess()) {
                        // The item is updated in place. Setting the state to the choice moves it
                        // out of state 2, and the refresh redraws the row with votedView.
                        item.setVoteState(choice);
                        item.setVoted(true);
                        notifyDataSetChanged();
                    }  else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        // A rejected vote shows the server's message when there is one, otherwise
                        // the fixed retry text. The item is left unchanged, so the buttons remain.
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(long tag, Throwable e) {
                if (24577L == tag) {
                    // A network failure shows the same retry text and leaves the item as it was.
                    Toast.makeText(context, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * ViewHolder
     */
    private class ViewHolder {
        /**
         * Child views cached by getView; the row layout has to contain every id looked up there.
         */
        TextView titleText;
        TextView contentText;
        TextView dateText;
        View imageLayout;
        NetworkImageView firstImage;
        NetworkImageView secondImage;
        NetworkImageView thirdImage;
        NetworkImageView fourthImage;
        View replyLayout;
        TextView replyAuthor;
        TextView replyTime;
        TextView replyContent;
        View voteLayout;
        View voteButtons;
        View votedView;
        View likeButton;
        View dislikeButton;
    }
    
    /**
     * 图片点击
     */
    private class ImageClickListener implements View.OnClickListener {
        /**
         * Slot index this listener was built for, passed to ImageShowActivity as the starting
         * position.
         */
        private int position;
        private ArrayList<String> imageUrls;
        
        ImageClickListener(ArrayList<String> imageUrls, int position) {
            this.imageUrls = imageUrls;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With a null or empty list the tap does nothing.
            if (imageUrls != null && imageUrls.size() > 0) {
                ImageShowActivity.start(context, imageUrls, position);
            }
        }
    }
}
