/*
 * Shows the home screen. onCreateView inflates the layout through data binding and keeps the
 * binding. onViewCreated then reads home info from HomeDefaults and passes it to bindData. If that
 * info is present and valid, bindData fills a vertical list through FunctionAdapter and makes the
 * VIP view open a web page. bindData reads the binding field, so it only works after onCreateView
 * has run.
 */
package com.smart.scan.homepage.home.ui.fragment;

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
import com.smart.scan.databinding.FragmentHomeBinding;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.ui.adapter.FunctionAdapter;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.utils.ArConstant;

import homedata.HomeDefaults;

public class HomeFragment extends Fragment {

    private FunctionAdapter adapter;
    private FragmentHomeBinding binding;

    /**
     * Records a "click" statistic of type "vip" on the "home" page, then opens the VIP web page in
     * the bridge web activity with light status bar text. The View parameter lets it be passed as
     * a click listener method reference.
     */
    private static void openVip(View view) {
        StatisticEvent statisticEvent = new StatisticEvent.Builder()
                .action("click")
                .type("vip")
                .page("home")
                .build();

        // If the builder returns null, no report is sent, but the page still opens.
        if (statisticEvent != null) {
            StatisticReporter.report(statisticEvent);
        }

        BridgeWebActivity.start(ArConstant.buildUrl("/h5/vip"), WebConfig.create().setStatusBarFontDark(false));
    }

    /**
     * Null or invalid home info returns at once, which leaves the list and the VIP click listener
     * as they were. notifyDataSetChanged redraws every row, and the lint suppression covers that
     * call.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void bindData(HomeInfoEntity homeInfo) {
        if (homeInfo != null && homeInfo.valid()) {
            // The adapter and layout manager are made once per view (a view made anew after the
            // old one was destroyed has neither). Later calls only push new data into the adapter.
            if (adapter == null || binding.recyclerView.getAdapter() == null) {
                adapter = new FunctionAdapter(getActivity());
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                binding.recyclerView.setAdapter(adapter);
            }

            adapter.updateData(homeInfo);
            adapter.notifyDataSetChanged();
            binding.vipView.setOnClickListener(HomeFragment::openVip);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned root to its container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Home info is read each time a view is created, so a view made anew is bound again from
        // the same source.
        HomeInfoEntity homeInfo = HomeDefaults.getHomeInfo();
        bindData(homeInfo);
    }
}
