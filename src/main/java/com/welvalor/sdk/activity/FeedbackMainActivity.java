/*
 * Hosts the feedback form: an EditFeedbackView collects the input, this activity receives its
 * callbacks, adds the launch extras to the submitted bundle and posts it with FeedbackRequests.
 * readIntentExtras must run before initViews, because initViews hands the extend values to the
 * view. Image picking goes out through the picker config with request code 4099, and the chosen
 * images come back in onActivityResult. After a successful submit the form is reset and the static
 * FeedbackConfig.callback gets the same bundle; onDestroy clears that callback.
 */
package com.welvalor.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.welvalor.sdk.FeedbackConfig;
import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.SdkResources.ViewIds;
import com.welvalor.sdk.SdkResources.LayoutIds;
import com.welvalor.sdk.SdkResources.StringRes;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.callback.FeedbackCallback;
import com.welvalor.sdk.model.ApiResponse;
import com.welvalor.sdk.model.ImageItem;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.widget.EditFeedbackView;

import java.util.ArrayList;

public class FeedbackMainActivity extends BaseActivity
        implements EditFeedbackView.EditFeedbackCallback {

    private String memo;
    private String from;
    private String extend;
    private String extendTwo;

    private EditFeedbackView feedbackView;

    /**
     * Falls back to the generic submit-failed text when the server gives no message (null or
     * empty), so the user always sees some text.
     */
    private void showErrorMessage(String error) {
        if (TextUtils.isEmpty(error)) {
            error = getString(StringRes.submitFailed);
        }

        showMessage(error);
    }

    private void resetFeedbackView() {
        if (feedbackView != null) {
            feedbackView.reset();
        }
    }

    private void onFeedbackSuccess() {
        resetFeedbackView();

        showMessage(getString(StringRes.submitSuccess));
    }

    /**
     * Opens the user's own feedback list; any failure to start it is printed and swallowed,
     * leaving this screen as it is.
     */
    private void openFeedbackMine() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, FeedbackMineActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews(Bundle savedInstanceState) {
        findViewById(ViewIds.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ViewIds.titleMyFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedbackMine();
            }
        });

        // Without this wiring onSubmit and onImagePick are never called, and the extend values
        // read from the intent would not reach the view.
        feedbackView = findViewById(ViewIds.editFeedbackView);
        feedbackView.setActivity(this);
        feedbackView.setExtend(extend);
        feedbackView.setExtendTwo(extendTwo);
        feedbackView.setFromProblemsAction(false);
        feedbackView.setEditFeedbackCallback(this);
    }

    @Override
    public void onImagePick(PickerConfig config) {
        if (config != null) {
            // 4099 must match the request code checked in onActivityResult, or the picked images
            // are dropped.
            config.startPicker(this, 4099);
        }
    }

    /**
     * Every extra is optional; a missing one stays null and is later left out of the submitted
     * bundle.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("extra_from");
            memo = intent.getStringExtra("extra_memo");
            extend = intent.getStringExtra("extra_extend");
            extendTwo = intent.getStringExtra("extra_extend_two");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and a null result intent are ignored. The picker's
        // list is read under "select_result", the key ImageSelectActivity writes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4099) {

                if (data != null) {
                    if (feedbackView != null) {
                        ArrayList<ImageItem> images = data.getParcelableArrayListExtra("select_result");
                        feedbackView.addImages(images);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.feedbackMain);

        if (FeedbackSdk.getInstance().isImmersive()) {
            enableImmersive();

            setClipPaddingView(findViewById(ViewIds.titleBar));

            applyStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }

        readIntentExtras();

        initViews(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The callback sits in a static shared slot, so it is cleared when this screen goes away.
        FeedbackConfig.callback = null;
    }

    @Override
    public void onSubmit(final Bundle params) {
        // Each launch extra is copied in only when present, so a null never overwrites a key the
        // form may have set.
        if (params == null) return;

        if (memo != null) {
            params.putString("feedback_memo", memo);
        }

        if (from != null) {
            params.putString("feedback_from", from);
        }

        if (extend != null) {
            params.putString("feedback_extend", extend);
        }

        if (extendTwo != null) {
            params.putString("feedback_extend_two", extendTwo);
        }

        // Submit stays disabled until either callback runs, which keeps a second tap from posting
        // the same feedback twice.
        if (feedbackView != null) {
            feedbackView.setSubmitEnabled(false);
        }

        FeedbackRequests.submit(this, 4098L, params, new ApiCallback() {
            @Override
            public void onSuccess(long requestCode, String result) {

                // The button is re-enabled before parsing, so any outcome, including an unparsable
                // reply, leaves it usable.
                if (feedbackView != null) {
                    feedbackView.setSubmitEnabled(true);
                }

                ApiResponse response = ApiResponse.parse(result);

                // Only a parsed response that reports success counts; a null parse falls to the
                // error branch with the default message.
                if (response != null && response.isSuccess()) {

                    onFeedbackSuccess();

                    FeedbackCallback feedbackCallback = FeedbackConfig.callback;

                    if (feedbackCallback != null) {
                        // The callback gets the full bundle, including the extras added above.
                        feedbackCallback.onFeedback(params);
                    }
                } else {
                    showErrorMessage((response != null) ? response.getMessage() : null);
                }
            }

            @Override
            public void onFailure(long requestCode, Throwable error) {

                if (feedbackView != null) {
                    feedbackView.setSubmitEnabled(true);
                }

                showErrorMessage(null);
            }
        });
    }
}
