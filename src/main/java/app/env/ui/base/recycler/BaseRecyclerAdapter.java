/*
 * Adapter that binds a list of T into rows: onCreateViewHolder inflates the layout getItemLayout
 * gives for the view type and hands it to the subclass's createViewHolder, then onBindViewHolder
 * gives the row its item, updates the selected position and wires the tap. The data, listener and
 * selected position are adapter state that the holders reach only through their callbacks.
 */
package app.env.ui.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdetix.env.framework.recyclerview.IItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, one row layout per view type. A tap on a row goes to the row's holder, then to
 * the item click listener. The selected position is the last bound row whose holder calls its item
 * selected, or what setSelectedPosition set (-1: none).
 */
public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder<T>, T> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData; setData keeps the caller's list itself,
     * so later edits to it show up once the adapter is notified.
     */
    private List<T> data = new ArrayList<>();
    private IItemClick<T> onItemClickListener;
    private int selectedPosition = -1;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemLayout(int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    /**
     * Neither this nor setSelectedPosition calls a notify method, so the caller must refresh the
     * list afterwards; the selection stays -1 until a rebind finds a selected item again.
     */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        selectedPosition = -1;
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(IItemClick<T> listener) {
        this.onItemClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row root's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        final T item = data.get(position);
        holder.bindData(item);
        // Only rows that get bound can set the position, and a false answer never clears it, so
        // with rows 2 and 5 both selected the one bound later wins.
        if (holder.isSelected(item)) {
            selectedPosition = position;
        }
        // The listener is set again on every bind so it captures the item now shown; the holder
        // reacts before the outside listener does.
        holder.itemView.setOnClickListener(v -> {
            holder.onItemClick(v, item);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
