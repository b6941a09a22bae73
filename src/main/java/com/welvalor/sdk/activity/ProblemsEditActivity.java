/*
 * Shows the feedback form for one problem type and submits it. onCreate reads the launch extras
 * first, because initViews hands extend and extendTwo to the EditFeedbackView. It then wires the
 * view so that the view calls back into onImagePick and onSubmit. Picked images come back through
 * onActivityResult under request code 16385. onSubmit adds the stored extras to the form's Bundle
 * and sends it with request id 16386. On a successful response it swaps the form for the success
 * view and later runs jumpRunnable to leave the flow.
 */
package com.welvalor.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.SdkResources;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.model.ApiResponse;
import com.welvalor.sdk.widget.EditFeedbackView;

import java.util.ArrayList;

public class ProblemsEditActivity extends BaseActivity implements EditFeedbackView.EditFeedbackCallback {

    private View emptyView;

    private EditFeedbackView editFeedbackView;

    private String extendTwo;
    private int problemTypeId;

    private String memo;
    private String from;

    private String extend;

    /**
     * Keeps exactly one of the form and the success view visible; passing true shows the form.
     */
    private void showEditView(boolean show) {
        editFeedbackView.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The extras must already be read, since extend and extendTwo are passed to the view here;
     * calling this before readIntentExtras would hand it nulls.
     */
    protected void initViews(Bundle savedInstanceState) {
        findViewById(SdkResources.ViewIds.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editFeedbackView = findViewById(SdkResources.ViewIds.editFeedbackView);
        editFeedbackView.setActivity(this);
        editFeedbackView.setExtend(extend);
        editFeedbackView.setExtendTwo(extendTwo);
        emptyView = findViewById(SdkResources.ViewIds.submitSuccessView);
        editFeedbackView.setEditFeedbackCallback(this);
        editFeedbackView.setFromProblemsAction(true);
    }

    @Override
    public void onImagePick(PickerConfig config) {
        if (config != null) {
            // 16385 must match the check in onActivityResult, or the picked images are ignored.
            config.startForResult(this, 16385);
        }
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type id falls back to 0, the same id the list screen gives its appended
            // "other problem" entry.
            problemTypeId = intent.getIntExtra("extra_problem_type_id", 0);
            from = intent.getStringExtra("extra_from");
            memo = intent.getStringExtra("extra_memo");
            extend = intent.getStringExtra("extra_extend");
            extendTwo = intent.getStringExtra("extra_extend_two");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16385) {
                if (data != null) {
                    if (editFeedbackView != null) {
                        // Only results that are OK, carry the picker's request code and include
                        // data reach this point; the list under select_result is passed to the
                        // form as it is.
                        ArrayList uris = data.getParcelableArrayListExtra("select_result");
                        editFeedbackView.addImages(uris);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkResources.LayoutIds.activityProblemsEdit);
        if (FeedbackSdk.getInstance().isImmersiveEnabled()) {
            enableImmersive();
            setClipPaddingView(findViewById(SdkResources.ViewIds.titleBar));
            applyStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }
        readIntentExtras();
        initViews(savedInstanceState);
        showEditView(true);
    }

    @Override
    public void onSubmit(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each extra is added only when non-null, so an absent launch extra leaves no key in the
        // submitted Bundle.
        if (memo != null) {
            bundle.putString("feedback_memo", memo);
        }
        if (from != null) {
            bundle.putString("feedback_from", from);
        }
        if (extend != null) {
            bundle.putString("feedback_extend", extend);
        }
        if (extendTwo != null) {
            bundle.putString("feedback_extend_two", extendTwo);
        }
        if (editFeedbackView != null) {
            // The button stays disabled while the request is in flight, which blocks double
            // submits; both callbacks turn it back on before anything else.
            editFeedbackView.setSubmitEnabled(false);
        }
        FeedbackRequests.submitFeedback(this, 16386, problemTypeId, bundle, new ApiCallback() {
            @Override
            public void onSuccess(long requestId, String json) {
                if (editFeedbackView != null) {
                    editFeedbackView.setSubmitEnabled(true);
                }
                // A response with another request id only re-enables the button and is otherwise
                // ignored.
                if (requestId == 16386) {
                    ApiResponse apiResponse = ApiResponse.parse(json);
                    if (apiResponse != null && apiResponse.isSuccess()) {
                        // A successful parse with isSuccess hides the form and hands jumpRunnable
                        // to runDelayed with 2000. On failure the server message is shown when
                        // present, otherwise the generic submit-failed text, and the form stays
                        // visible.
                        showEditView(false);
                        runDelayed(jumpRunnable, 2000);
                    } else if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getMessage())) {
                        showToast(apiResponse.getMessage());
                        showEditView(true);
                    } else {
                        showToast(getString(SdkResources.StringRes.submitFailed));
                        showEditView(true);
                    }
                }
            }

            @Override
            public void onFailure(long requestId, Throwable error) {
                if (editFeedbackView != null) {
                    editFeedbackView.setSubmitEnabled(true);
                }
                if (requestId == 16386) {
                    showToast(getString(SdkResources.StringRes.submitFailed));
                    showEditView(true);
                }
            }
        });
    }

    private Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            // Leaves the flow. With no configured success intent it just finishes. Otherwise it
            // starts that intent and broadcasts the finish-all action. If either call throws, it
            // falls back to finishing this screen alone.
            Intent intent = FeedbackSdk.getInstance().getFeedbackSuccessIntent();
            if (intent == null) {
                finish();
                return;
            }
            try {
                startActivity(intent);
                sendBroadcast(new Intent("action_finish_all_feedback_activity"));
            } catch (Exception ste) {
                finish();
            }
        }
    };

}
