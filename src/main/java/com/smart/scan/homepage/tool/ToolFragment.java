/*
 * Shows the tool tab as a vertical list built from the home info and the tool info. onCreateView
 * inflates the binding, and onViewCreated then passes both infos to refreshTools, which reaches
 * the list through that binding. The list adapter turns the two infos into rows and draws them.
 */
package com.smart.scan.homepage.tool;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.smart.scan.R;
import com.smart.scan.databinding.FragmentToolBinding;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.adapter.ToolAdapter;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;

import homedata.HomeDefaults;
import app.tool.ToolInfoConfig;

public class ToolFragment extends Fragment {

    /**
     * Set in onCreateView and read by refreshTools. It is null until the view is inflated, so
     * refreshTools must not run earlier.
     */
    private FragmentToolBinding binding;

    /**
     * Kept in a field so that a later refresh reuses the same adapter instead of building a new
     * one.
     */
    private ToolAdapter adapter;

    /**
     * Ignores a null or invalid home info and keeps the list already shown. The adapter is built
     * on the first call for each view; later calls rebuild its items and redraw the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshTools(HomeInfoEntity homeInfoEntity, ToolInfoEntity toolInfoEntity) {
        if (homeInfoEntity == null || !homeInfoEntity.valid()) {
            return;
        }

        // The second check matters after the view is inflated again: the new list has no adapter
        // while the field still holds the old one, so a fresh adapter is attached.
        if (adapter == null || binding.recyclerView.getAdapter() == null) {
            adapter = new ToolAdapter(getActivity());
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.recyclerView.setAdapter(adapter);
        }
        adapter.buildItems(homeInfoEntity, toolInfoEntity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tool, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called here rather than in onCreate because the binding, and so the list, exists only
        // after onCreateView.
        refreshTools(HomeDefaults.getHomeInfo(), ToolInfoConfig.getToolInfo());
    }
}
