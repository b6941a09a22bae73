/*
 * Dialog that lists the env choices for one project and reports the confirmed choice. onCreate
 * passes the arguments to readArguments, which saves the project name and builds envList from
 * EnvManager. onViewInflated then gives that list to the adapter, so arguments must be set before
 * the dialog is created. Clicking a row stores its env in EnvManager and moves the selection from
 * the adapter's previous position to the new one, in both the model and any visible holder.
 * Confirm reads the stored env back, passes it with the project name to the CoreDataStore
 * callback, and dismisses the dialog.
 */
package app.env.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialogFragment;
import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.framework.recyclerview.Selectable;
import com.galdetix.env.repository.model.DTOBaseModel;
import com.galdetix.env.repository.model.DTOEnvItem;

import manager.EnvManager;

import java.util.List;

public class EnvItemDialog extends BaseDialogFragment {
    public static final String PROJECT_NAME_KEY = "project_name";
    public static final String ENV_NAME_KEY = "env_name";

    public RecyclerView recyclerView;
    public EnvItemAdapter adapter;

    public String projectName;
    public List<DTOEnvItem> envList;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_env_item;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        if (view == null) {
            return;
        }
        recyclerView = view.findViewById(R.id.rv_env_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new EnvItemAdapter(getActivity());
        adapter.setData(envList);
        recyclerView.setAdapter(adapter);
        bindListeners(view);
    }

    private void setItemSelected(int position, boolean selected) {
        // Ignores positions outside the list, such as -1 from indexOf when the item is not found.
        if (recyclerView == null || position < 0 || position > envList.size() - 1) {
            return;
        }
        // The model flag is set before the holder is told. EnvEditViewHolder.setSelected stores
        // its text only when isSelected sees this flag set.
        envList.get(position).setSelected(selected);
        // Returns a holder only for rows that are currently laid out. Other rows take their
        // checkbox state from the model flag when they are bound.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof Selectable) {
            ((Selectable) viewHolder).setSelected(selected);
        }
    }

    public static void onItemPicked(EnvItemDialog dialog, DTOEnvItem envItem) {
        dialog.selectItem(envItem);
    }

    private void selectItem(DTOEnvItem envItem) {
        if (adapter == null) {
            return;
        }
        // Clears the previous selection first. Clicking the same row again deselects it and then
        // selects it again.
        setItemSelected(adapter.getSelectedPosition(), false);
        // Returns -1 when the item is not in envList, so that call changes nothing.
        int index = envList.indexOf(envItem);
        setItemSelected(index, true);
        adapter.setSelectedPosition(index);
    }

    private void bindListeners(View view) {
        if (view != null) {
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String env = EnvManager.getInstance().getSelectedEnv();
                    // Rejects an empty env and the "#custom#" placeholder. For example, picking
                    // the custom row with an empty field stores "", so the tip is shown and the
                    // dialog stays open.
                    if (TextUtils.isEmpty(env) || TextUtils.equals(env, "#custom#")) {
                        Toast.makeText(getActivity(), R.string.env_empty_tip, Toast.LENGTH_SHORT).show();
                    } else {
                        // With no callback registered, the choice is dropped but the dialog still
                        // closes.
                        if (CoreDataStore.getCallback() != null) {
                            CoreDataStore.getCallback().dataChange(projectName, env);
                        }
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(new IItemClick<DTOEnvItem>() {
                @Override
                public void onItemClick(DTOEnvItem item) {
                    if (!DTOBaseModel.isValidate(item)) {
                        return;
                    }
                    // Stores the picked item's env value. For the custom row, its text replaces it
                    // as the row is selected below, and later edits in that row replace it too.
                    EnvManager.getInstance().setSelectedEnv(item.env);
                    onItemPicked(EnvItemDialog.this, item);
                }
            });
        }
    }

    @Override
    public void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        projectName = arguments.getString(PROJECT_NAME_KEY);
        String env = arguments.getString(ENV_NAME_KEY);
        // Runs only when the dialog has arguments; otherwise envList stays unset.
        envList = EnvManager.getInstance().getEnvItems(env);
    }
}
