/*
 * Shows a list of LabelItem entries as single-text rows. getView inflates the label layout or
 * reuses a recycled row, caching its TextView in a LabelViewHolder through the row's tag.
 * bindLabel then writes the item's text into it. setLabels swaps the backing list and asks the
 * list to refresh.
 */
package com.welvalor.sdk.b;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvalor.sdk.SdkResources;
import com.welvalor.sdk.model.LabelItem;

import java.util.List;

/**
 * 标签适配器
 */
public class LabelAdapter extends BaseAdapter {
    /** 上下文 */
    private Context context;
    /**
     * Held by reference; a null list counts as empty in getCount and getItem.
     */
    private List<LabelItem> labels;
    
    public LabelAdapter(Context context, List<LabelItem> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }

    @Override
    public LabelItem getItem(int position) {
        // Positions outside the list give null, which bindLabel skips.
        if (labels != null && position >= 0 && position < labels.size()) {
            return labels.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder;
        if (convertView == null) {
            holder = new LabelViewHolder();
            convertView = View.inflate(this.context, SdkResources.LayoutIds.LABEL_ITEM, null);
            holder.labelText = convertView.findViewById(SdkResources.ViewIds.LABEL_TEXT);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder)convertView.getTag();
        }
        bindLabel(holder, getItem(position));
        return convertView;
    }
    
    /**
     * 绑定数据
     */
    private void bindLabel(LabelViewHolder holder, final LabelItem label) {
        if (holder == null || label == null) {
            return;
        }
        // 文字
        if (!TextUtils.isEmpty(label.getText())) {
            holder.labelText.setText(label.getText());
        } else {
            // Empty or null text is written as an empty string, so a recycled row does not keep
            // the previous label.
            holder.labelText.setText("");
        }
    }
    
    /**
     * 设置标签
     */
    public void setLabels(List<LabelItem> labels) {
        // A null argument keeps the current list but still triggers a refresh.
        if (labels != null) {
            this.labels = labels;
        }
        notifyDataSetChanged();
    }
    
    /**
     * 标签视图
     */
    private class LabelViewHolder {
        TextView labelText;
    }
}
