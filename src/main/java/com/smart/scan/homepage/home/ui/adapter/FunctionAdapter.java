/*
 * Turns one HomeInfoEntity into the rows of a home-page RecyclerView. updateData flattens it into
 * the items list: an optional big two-tool row, an optional banner row, then a title string
 * followed by two-column tool rows. getItemViewType maps each entry to a number,
 * onCreateViewHolder inflates the holder for that number and hands it the activity, and
 * onBindViewHolder passes the raw entry to the holder's bind.
 */
package com.smart.scan.homepage.home.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridBigViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import homemodel.HomeItem;

public class FunctionAdapter extends RecyclerView.Adapter<IViewHolder> {
    private FragmentActivity activity;
    /**
     * Holds HomeItem rows and String title entries side by side, so each reader checks the type of
     * an entry.
     */
    private final ArrayList<Object> items;

    public FunctionAdapter(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * Out-of-range positions and unrecognized entries get type 1, a HomeItem gets its own
     * viewType, and a String gets 5, the title type.
     */
    private int resolveViewType(int position) {
        int viewType = 1;
        if (position < 0 || position >= items.size()) {
            return viewType;
        }
        if (items.get(position) instanceof HomeItem) {
            viewType = ((HomeItem) items.get(position)).viewType;
        } else if (items.get(position) instanceof String) {
            viewType = 5;
        }
        return viewType;
    }

    /**
     * 2--广告位
     * 3--两列工具列表
     * 4--两列大图方的工具列表
     */
    private void splitFeatures(HomeInfoEntity data, List<FeaturesInfoEntity> features, List<FeaturesInfoEntity> bigFeatures, List<Object> smallToolRows) {
        HomeItem row = null;
        if (features == null || features.size() == 0) {
            return;
        }
        // True while the last row made still has an empty second slot.
        boolean oddFlag = false;
        for (int i = 0; i < features.size(); i++) {
            FeaturesInfoEntity item = features.get(i);
            // Null entries are skipped without affecting the pairing.
            if (item == null) {
                continue;
            }
            if (item.getStyle() == AdEntity.UI_TYPE_BIG_TOP) {
                bigFeatures.add(item);
            } else {
                if (!oddFlag) {
                    row = new HomeItem();
                    row.viewType = 3;
                    row.features = new FeaturesInfoEntity[2];
                    row.features[0] = item;
                    row.useLocal = data.isUseLocal();
                    oddFlag = true;
                    // Stored at once, so a row whose second slot never fills is kept too.
                    smallToolRows.add(row);
                } else {
                    // row is non-null here because oddFlag only becomes true after row was
                    // created.
                    row.features[1] = item;
                    oddFlag = false;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull IViewHolder holder, int position) {
        // Also covers the extra last position that getItemCount adds, which is past the end of
        // items and is never bound.
        if (holder == null || position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        if (item == null) {
            return;
        }
        holder.bind(item);
    }

    @NonNull
    @NotNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull @org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        IViewHolder viewHolder;
        // The numbers match resolveViewType and updateData: 2 banner, 3 small tool pair, 4 big
        // tool pair, 5 title; anything else, including 1, gets the normal layout.
        if (viewType == 2) {
            viewHolder = new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == 4) {
            viewHolder = new ToolGridBigViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_big, parent, false));
        } else if (viewType == 3) {
            viewHolder = new ToolGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid, parent, false));
        } else if (viewType == 5) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_item, parent, false));
        } else {
            viewHolder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }
        viewHolder.setActivity(activity);
        return viewHolder;
    }

    //更新
    public void updateData(HomeInfoEntity data) {
        // Null or invalid data returns before clear, so the previous rows stay.
        if (data == null || !data.valid()) {
            return;
        }
        this.items.clear();

        //拆分大图与两列小图
        List<FeaturesInfoEntity> features = data.getFeatures();
        List<FeaturesInfoEntity> bigFeatures = new ArrayList<>();
        List<Object> smallToolRows = new ArrayList<>();
        splitFeatures(data, features, bigFeatures, smallToolRows);

        // Only the first two big features form the row; a single big feature is dropped, and any
        // beyond the second are ignored.
        if (bigFeatures.size() >= 2) {
            HomeItem bigItem = new HomeItem();
            bigItem.features = new FeaturesInfoEntity[2];
            bigItem.features[0] = bigFeatures.get(0);
            bigItem.features[1] = bigFeatures.get(1);
            bigItem.viewType = 4;
            bigItem.useLocal = data.isUseLocal();
            this.items.add(bigItem);
        }

        List<BannersInfoEntity> banners = data.getBanners();
        // The banner row holds the whole banner list in one HomeItem.
        if (banners != null && banners.size() != 0) {
            HomeItem item = new HomeItem();
            item.banners = banners;
            //设置广告位
            item.viewType = 2;
            item.useLocal = data.isUseLocal();
            this.items.add(item);
        }

        //添加工具小图
        if (smallToolRows.size() != 0) {
            // The title string is added only when at least one small row exists, and sits just
            // before those rows; resolveViewType gives it type 5.
            this.items.add("常用工具");
            this.items.addAll(smallToolRows);
        }
    }

    @Override
    public int getItemCount() {
        // One more than items: with three items the count is 4, position 3 resolves to type 1 and
        // gets a NormalViewHolder that onBindViewHolder leaves unbound.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }
}
