/*
 * Screen that lists each project's env from CoreDataStore. Tapping a project, or the one-key
 * button, opens a single shared EnvItemDialog whose arguments carry a project name and an env. The
 * dialog is kept in the dialog field, recovered by tag from the activity's fragment manager, or
 * created when neither exists. The fragment registers the static CoreDataStore callback that the
 * dialog's confirm calls; it writes the new env, reloads the list and refreshes it. onDestroy
 * dismisses the dialog and clears the callback.
 */
package app.env.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseFragment;
import com.galdetix.env.CoreDataStore;
import com.galdetix.env.R;
import com.galdetix.env.framework.recyclerview.IItemClick;
import com.galdetix.env.repository.model.DTOEnv;

import bundle.ArgsBuilder;
import com.smart.scan.library.util.ActivityUtil;
import com.smart.scan.library.util.StatusBarUtil;

public class EnvSwitchFragment extends BaseFragment {

    /**
     * Fragment tag under which the dialog is added and later looked up again.
     */
    public static final String TAG = "EnvItemDialog";

    public DialogFragment dialog;
    public EnvSectionAdapter adapter;
    public RelativeLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_env_switch;
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        if (view == null) {
            return;
        }
        container = view.findViewById(R.id.layout_title_bar);
        StatusBarUtil.fitStatusBar(container);
        RecyclerView recyclerView = view.findViewById(R.id.rv_env_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new EnvSectionAdapter(getActivity());
        adapter.setData(CoreDataStore.getInstance().getEnvList());
        recyclerView.setAdapter(adapter);
        bindListeners(view);
    }

    public static DialogFragment ensureDialog(EnvSwitchFragment fragment) {
        return fragment.getOrCreateDialog();
    }

    public static void openDialog(EnvSwitchFragment fragment, DialogFragment dialog) {
        fragment.showFragmentDialog(dialog);
    }

    private void dismissDialog(DialogFragment dialog) {
        try {
            if (dialog != null && dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners(View view) {
        if (adapter != null) {
            adapter.setOnItemClickListener(new IItemClick<DTOEnv>() {
                @Override
                public void onItemClick(DTOEnv item) {
                    // The return value is not used; the call fills the dialog field that the next
                    // lines read.
                    ensureDialog(EnvSwitchFragment.this);
                    ArgsBuilder args = ArgsBuilder.create()
                            .putString(EnvItemDialog.PROJECT_NAME_KEY, item.projectName)
                            .putString(EnvItemDialog.ENV_NAME_KEY, item.env);
                    // The dialog reads these arguments in its onCreate, so they take effect when
                    // it is added next.
                    dialog.setArguments(args.build());
                    openDialog(EnvSwitchFragment.this, dialog);
                }
            });
            // One static callback slot: registering here replaces any earlier callback, and
            // onDestroy clears it.
            CoreDataStore.setCallback(new CoreDataStore.Callback() {
                @Override
                public void dataChange(String projectName, String apiEnv) {
                    // "one_key" is the project name the one-key button sends, so confirming from
                    // that dialog writes the env to every project.
                    if (TextUtils.equals(projectName, "one_key")) {
                        CoreDataStore.getInstance().setAllEnv(apiEnv);
                    } else {
                        CoreDataStore.getInstance().setEnv(projectName, apiEnv);
                    }
                    // The whole list is reloaded from the store rather than only the changed row.
                    adapter.setData(CoreDataStore.getInstance().getEnvList());
                    adapter.notifyDataSetChanged();
                }
            });
        }

        if (view != null) {
            view.findViewById(R.id.btn_one_key).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ensureDialog(EnvSwitchFragment.this);
                    // The one-key dialog is always opened with "online" as the env argument, which
                    // the dialog passes to EnvManager.getEnvItems.
                    ArgsBuilder args = ArgsBuilder.create()
                            .putString(EnvItemDialog.PROJECT_NAME_KEY, "one_key")
                            .putString(EnvItemDialog.ENV_NAME_KEY, "online");
                    dialog.setArguments(args.build());
                    openDialog(EnvSwitchFragment.this, dialog);
                }
            });
            // An empty click listener makes the body clickable, so taps on it are consumed and do
            // not reach the views beneath it.
            view.findViewById(R.id.layout_body).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    private void showFragmentDialog(DialogFragment dialog) {
        // Skips showing when the activity is destroyed, the dialog is missing, or this fragment is
        // not attached.
        if (ActivityUtil.isDestroyed(getActivity()) || dialog == null || !isViewReady()) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        try {
            // A fragment cannot be added while it is already added, so any earlier showing of the
            // same instance is dismissed first.
            dismissDialog(dialog);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, TAG);
            // Allows the commit after state has been saved; the dialog may then be missing after a
            // restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks in order at the field, then at a fragment already registered under TAG, and creates a
     * new dialog only if both are empty. It returns null, leaving the field unchanged, when the
     * activity is destroyed or this fragment is not attached.
     */
    private DialogFragment getOrCreateDialog() {
        if (ActivityUtil.isDestroyed(getActivity()) || !isViewReady()) {
            return null;
        }
        if (dialog == null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                dialog = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
            }
        }
        if (dialog == null) {
            dialog = new EnvItemDialog();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference and the callback keeps the dialog's confirm from reaching this
        // destroyed fragment.
        dismissDialog(dialog);
        dialog = null;
        CoreDataStore.setCallback(null);
    }
}
