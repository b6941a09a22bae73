/*
 * Turns home info and tool info into a flat list of RecyclerView rows: an optional banner row,
 * then two plain placeholder rows, then rows of up to two tools each. A row that is a HomeItem
 * carries its own view type. Anything else, including the placeholders and positions outside the
 * list, gets the normal type. onCreateViewHolder picks a holder for each type and gives it the
 * activity, and onBindViewHolder hands the row object to that holder. The rows change only through
 * buildItems, and the caller must notify the adapter afterwards.
 */
package com.smart.scan.homepage.tool.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.homepage.tool.viewholder.TwoToolGridViewHolder;

import java.util.ArrayList;
import java.util.List;

import homemodel.HomeItem;

public class ToolAdapter extends RecyclerView.Adapter<IViewHolder> {

    /**
     * Mixed row objects. HomeItem rows hold banners or a tool pair, and bare Objects are
     * placeholder rows.
     */
    private final ArrayList<Object> items;
    private FragmentActivity activity;

    public ToolAdapter(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    // view types: 1 normal, 2 banner, 5 two-tool grid
    private int getViewType(int position) {
        // Positions outside the list, such as the extra one counted by getItemCount, fall through
        // to the normal type.
        if (0 <= position && position < items.size()) {
            if (items.get(position) instanceof HomeItem) {
                return ((HomeItem) items.get(position)).viewType;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewHolder holder, int position) {
        // The extra position equal to items.size() stops here, so its normal holder is created but
        // never bound.
        if (holder == null || position < 0 || position >= items.size()) {
            return;
        }
        final Object o = items.get(position);
        if (o == null) {
            return;
        }
        holder.bind(o);
    }

    @NonNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IViewHolder holder;
        if (viewType == 2) {
            holder = new BannerViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == 5) {
            holder = new TwoToolGridViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_tool, parent, false));
        } else {
            holder = new NormalViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }

        // Every holder gets the activity, for example for the tool grid's click actions.
        holder.setActivity(activity);

        return holder;
    }

    public void buildItems(HomeInfoEntity homeInfoEntity, ToolInfoEntity toolInfoEntity) {
        if (homeInfoEntity == null || !homeInfoEntity.valid()) {
            return;
        }
        // Clearing only after the validity check means invalid input leaves the old rows in place.
        items.clear();
        final List<BannersInfoEntity> banners = homeInfoEntity.getBanners();
        if (banners != null && banners.size() != 0) {
            HomeItem item = new HomeItem();
            item.banners = banners;
            item.viewType = 2;
            item.useLocal = homeInfoEntity.isUseLocal();
            items.add(item);
        }

        // toolInfoEntity is read without a null check, so callers must pass a non-null one.
        List<FeaturesInfoEntity> features = toolInfoEntity.getFeatures();
        if (features != null && features.size() != 0) {
            List<HomeItem> toolItems = new ArrayList<>();
            HomeItem toolItem = null;
            FeaturesInfoEntity tool;
            // pairs the non-null tools into two-column rows
            int column = 0;
            int i = 0;
            // Example: tools [a, null, b, c] give rows [a, b] and [c, null]. A row is stored when
            // its first tool is placed, so a row whose second slot never fills is kept too.
            while (i < features.size()) {
                tool = features.get(i);
                if (tool == null) {
                    i++;
                    continue;
                }

                if (column == 0) {
                    toolItem = new HomeItem();
                    toolItem.features = new FeaturesInfoEntity[2];
                    toolItem.viewType = 5;
                    toolItem.features[0] = tool;
                    // Tool rows take useLocal from the tool info, while the banner row takes it
                    // from the home info.
                    toolItem.useLocal = toolInfoEntity.isUseLocal();

                    toolItems.add(toolItem);
                    column = 1;
                } else {
                    // column is 1 only after a row was created in the branch above, so toolItem is
                    // set here.
                    toolItem.features[1] = tool;
                    column = 0;
                }

                i++;
            }

            if (toolItems.size() != 0) {
                // The two plain objects map to the normal view type and sit between the banner and
                // the tool rows. They are added only when at least one tool row exists.
                items.add(new Object());
                items.add(new Object());
                items.addAll(toolItems);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts one row more than items holds; that last position gets the normal type.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

}
