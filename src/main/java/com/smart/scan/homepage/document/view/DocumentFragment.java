/*
 * Hosts the document list screen: it builds a DocumentPresenter around itself, turns search text
 * changes into filters, and shows the lists and totals that come back through DocumentView. Those
 * updates are posted to the main thread and dropped if the fragment is no longer added. Header
 * buttons drive the adapter's select mode: edit enters it and hides the host's bottom bar, cancel
 * first clears any selection and on a second press leaves the mode, and delete leaves it and asks
 * the presenter to delete the selected items. The current search text goes with each load, delete
 * and rename so the reloaded list stays filtered.
 */
package com.smart.scan.homepage.document.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.databinding.FragmentDocumentBinding;
import com.smart.scan.homepage.document.adapter.CallBack;
import com.smart.scan.homepage.document.adapter.DocumentAdapter;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.os.AppContext;

import java.util.List;

import app.model.DocumentItem;
import app.document.DocumentPresenter;

public class DocumentFragment extends Fragment implements DocumentView, View.OnClickListener {

    private FragmentDocumentBinding binding;

    /**
     * Created in onCreate, which runs before onCreateView and onResume, so it is set by the time
     * the listeners or the reload use it.
     */
    private DocumentPresenter presenter;
    private DocumentAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DocumentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_document, container, false);
        initViews();
        return binding.getRoot();
    }

    /**
     * Wires the header buttons, the list and the search box; tvDelete is wired only on entering
     * select mode.
     */
    private void initViews() {
        binding.tvEdit.setOnClickListener(this);
        binding.tvSelectAll.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.rvDocument.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DocumentAdapter(getActivity());
        adapter.setCallBack(new CallBack() {

            @Override
            public void delete() {
                if (presenter != null) {
                    // The current text of etSearch, the same text fed to filterItems, is passed so the
                    // list reloaded after deletion keeps that filter.
                    presenter.deleteSelected(binding.etSearch.getText() == null
                            ? "" : binding.etSearch.getText().toString());
                }
            }

            @Override
            public void update(ScanResultBean scanResultBean) {
                // The adapter has already put the new title into the bean; the search text is
                // passed for the same reason as in delete.
                if (presenter != null) {
                    presenter.updateItemAsync(scanResultBean,
                            binding.etSearch.getText() == null
                                    ? "" : binding.etSearch.getText().toString());
                }
            }

            @Override
            public void selectedStatusChange() {
                // Recomputes the delete label from the presenter's selected count after each
                // selection change.
                binding.tvDelete.setText(AppContext.getContext().getString(R.string.delete_num, presenter.getSelectedCount()));
            }
        });
        binding.rvDocument.setAdapter(adapter);

        binding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (presenter != null && s != null) {
                    presenter.filterItems(s.toString());
                }
            }
        });
    }

    @Override
    public void onDataChange(List<DocumentItem> items) {
        // Posting to the main thread keeps view access there, whatever thread the update arrives
        // on.
        TaskExecutor.runOnMain(() -> showDocuments(items));
    }

    private void showDocuments(List<DocumentItem> items) {
        // The posted task can run after the fragment is detached, when the binding no longer
        // belongs to a shown view.
        if (!isAdded()) {
            return;
        }
        // An empty result also empties the adapter, so select all cannot reach rows no longer
        // shown.
        if (items == null || items.size() == 0) {
            binding.llEmpty.setVisibility(View.VISIBLE);
            binding.flList.setVisibility(View.GONE);
            adapter.setDocuments(items);
        } else {
            binding.llEmpty.setVisibility(View.GONE);
            binding.flList.setVisibility(View.VISIBLE);
            adapter.setDocuments(items);
        }
    }

    @Override
    public void totalSizeChange(int total) {
        // Posted to the main thread for the same reason as onDataChange.
        TaskExecutor.runOnMain(() -> showTotal(total));
    }

    private void showTotal(int total) {
        if (!isAdded()) {
            return;
        }
        // Formats file_total_num with the reported total.
        binding.tvTotal.setText(AppContext.getContext().getString(R.string.file_total_num, total));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Reloads on every resume with the current text of etSearch, so the filter is kept when
            // returning to the screen.
            presenter.loadAsync(binding.etSearch.getText() == null
                    ? "" : binding.etSearch.getText().toString());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Ignores null views and rapid repeated taps.
        if (view == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_edit:
                // Entering select mode swaps the header buttons, resets the count to 0, hides the
                // host's bottom bar and redraws the rows with check icons.
                binding.tvEdit.setVisibility(View.GONE);
                binding.tvCancel.setVisibility(View.VISIBLE);
                binding.tvSelectAll.setVisibility(View.VISIBLE);
                binding.tvDelete.setVisibility(View.VISIBLE);
                // tvDelete takes clicks only while select mode is on, and both exits remove the listener
                // again.
                binding.tvDelete.setOnClickListener(this);
                binding.tvDelete.setText(AppContext.getContext().getString(R.string.delete_num, 0));
                hideBottomView();
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                if (presenter != null) {
                    // Leaves select mode and restores the header before asking the presenter to
                    // delete what is selected, filtered by the current search text.
                    binding.tvEdit.setVisibility(View.VISIBLE);
                    binding.tvCancel.setVisibility(View.GONE);
                    binding.tvSelectAll.setVisibility(View.GONE);
                    binding.tvDelete.setVisibility(View.GONE);
                    binding.tvDelete.setOnClickListener(null);
                    adapter.setSelectMode(false);
                    showBottomView();
                    presenter.deleteSelected(binding.etSearch.getText() == null
                            ? "" : binding.etSearch.getText().toString());
                }
                break;
            case R.id.tv_cancel:
                // Cancel works in two steps: with a selection it only clears that selection, and
                // with none it leaves select mode and also clears the presenter's selection.
                if (adapter.hasSelected()) {
                    adapter.deselectAll();
                    binding.tvDelete.setText(AppContext.getContext().getString(R.string.delete_num, 0));
                } else {
                    binding.tvEdit.setVisibility(View.VISIBLE);
                    binding.tvCancel.setVisibility(View.GONE);
                    binding.tvSelectAll.setVisibility(View.GONE);
                    binding.tvDelete.setVisibility(View.INVISIBLE);
                    binding.tvDelete.setOnClickListener(null);
                    adapter.setSelectMode(false);
                    showBottomView();
                    presenter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_select_all:
                // selectAll does not redraw the rows itself, so the list is refreshed here.
                adapter.selectAll();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void hideBottomView() {
        // Only a MainActivity host has a bottom bar to hide; any other host is left unchanged.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomView();
        }
    }

    private void showBottomView() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomView();
        }
    }
}
