/*
 * Adapter with two row kinds picked by each item's viewType. TYPE_FIXED gets the plain env_item
 * layout and EnvItemViewHolder, and any other value gets the editable layout and
 * EnvEditViewHolder. getItemLayout and createViewHolder must agree for the same viewType.
 */
package app.env.ui;

import android.content.Context;
import android.view.View;

import app.env.ui.base.recycler.BaseRecyclerAdapter;
import app.env.ui.base.recycler.BaseViewHolder;
import com.galdetix.env.R;
import com.galdetix.env.repository.model.DTOEnvItem;

public class EnvItemAdapter extends BaseRecyclerAdapter<BaseViewHolder<DTOEnvItem>, DTOEnvItem> {

    public EnvItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return viewType == DTOEnvItem.TYPE_FIXED ? R.layout.env_item : R.layout.env_item_edit;
    }

    @Override
    public BaseViewHolder<DTOEnvItem> createViewHolder(View itemView, int viewType) {
        return viewType == DTOEnvItem.TYPE_FIXED ? new EnvItemViewHolder(itemView) : new EnvEditViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Any exception while reading the item, such as a null entry or an out-of-range position,
        // falls back to the fixed row type.
        try {
            DTOEnvItem item = getData().get(position);
            return item.viewType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DTOEnvItem.TYPE_FIXED;
    }
}
