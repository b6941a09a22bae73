/*
 * Lists the feedback problem types and opens the form for the chosen one. onCreate builds the
 * adapter, reads the launch extras and binds the list. It then shows types from the preferences
 * cache at once and requests fresh ones with id 12289. A successful fetch replaces the list and
 * stores the raw response as the new cache; a failed fetch redraws from the cache. Every shown
 * list ends with an "other problem" entry of id 0. Tapping any entry passes its id plus the four
 * string extras on to ProblemsEditActivity.
 */
package com.welvalor.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.SdkResources;
import com.welvalor.sdk.b.LabelAdapter;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.util.PrefsHelper;
import com.welvalor.sdk.model.LabelItem;
import com.welvalor.sdk.model.ProblemTypeList;

import java.util.ArrayList;
import java.util.List;

public class ProblemsMainActivity extends BaseActivity {

    private ListView listView;

    private LabelAdapter typeAdapter;

    private String from;
    private String memo;
    private String extend;
    private String extendTwo;

    /**
     * Appends the "other" entry to the given list itself, so a parsed type list is changed in
     * place. Null or unparsable data still yields a one-entry list holding only "other". Example:
     * two fetched types give three rows, with "other" last.
     */
    private void showTypes(List<LabelItem> items) {
        if (items == null) {
            items = new ArrayList<LabelItem>();
        }
        LabelItem other = new LabelItem();
        other.setName(getString(SdkResources.StringRes.otherProblem));
        other.setId(0);
        items.add(other);
        typeAdapter.setLabels(items);
    }

    private void initViews(Bundle savedInstanceState) {
        findViewById(SdkResources.ViewIds.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(SdkResources.ViewIds.myFeedbackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMineActivity();
            }
        });
        listView = findViewById(SdkResources.ViewIds.problemTypeList);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Object object = parent.getItemAtPosition(position);
                    // Only LabelItem rows open the form; any exception while opening is printed
                    // and the tap is ignored.
                    if (object != null && object instanceof LabelItem) {
                        LabelItem item = (LabelItem) object;
                        int typeId = item.getId();
                        openEditActivity(typeId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void openMineActivity() {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setClass(this, ProblemsMineActivity.class);
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        // The adapter starts with no labels; rows arrive through showTypes. The extras read here
        // are kept only to forward them in openEditActivity.
        typeAdapter = new LabelAdapter(this, null);
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("extra_from");
            memo = intent.getStringExtra("extra_memo");
            extend = intent.getStringExtra("extra_extend");
            extendTwo = intent.getStringExtra("extra_extend_two");
        }
    }

    private void loadCachedTypes() {
        String cacheJson = PrefsHelper.getString(this, "sp_feedback_types_key", null);
        ProblemTypeList list = ProblemTypeList.parse(cacheJson);
        // An absent or invalid cache, including on first run, still shows the "other" entry, so
        // the screen is never empty.
        if (list != null && list.isSuccess()) {
            showTypes(list.getTypes());
        } else {
            showTypes(null);
        }
    }

    private void fetchTypes() {
        long requestId = 12289;
        FeedbackRequests.fetchProblemTypes(this, requestId, new ApiCallback() {
            @Override
            public void onSuccess(long id, String result) {
                // Callbacks for other request ids are ignored.
                if (requestId == id) {
                    ProblemTypeList list = ProblemTypeList.parse(result);
                    if (list != null && list.isSuccess()) {
                        showTypes(list.getTypes());
                        // The raw response is cached only after it parsed as successful, so the
                        // cache receives only replies that parsed as successful.
                        PrefsHelper.putString(ProblemsMainActivity.this, "sp_feedback_types_key", result);
                    } else {
                        showTypes(null);
                    }
                }
            }

            @Override
            public void onFailure(long id, Throwable throwable) {
                if (requestId == id) {
                    // A failed request falls back to the cached types, re-parsed from the stored
                    // JSON.
                    loadCachedTypes();
                }
            }
        });
    }

    private void openEditActivity(int typeId) {
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Null extras are forwarded as they are; ProblemsEditActivity skips nulls when it
            // builds its submission.
            it.putExtra("extra_problem_type_id", typeId);
            it.putExtra("extra_memo", memo);
            it.putExtra("extra_from", from);
            it.putExtra("extra_extend", extend);
            it.putExtra("extra_extend_two", extendTwo);
            it.setClass(this, ProblemsEditActivity.class);
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkResources.LayoutIds.activityProblemsMain);
        if (FeedbackSdk.getInstance().isImmersiveEnabled()) {
            enableImmersive();
            setClipPaddingView(findViewById(SdkResources.ViewIds.titleBar));
            applyStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }
        initAdapter();
        initViews(savedInstanceState);
        // Cached types are shown before the network request, so the list is filled while the
        // request runs.
        loadCachedTypes();
        fetchTypes();
    }

}
