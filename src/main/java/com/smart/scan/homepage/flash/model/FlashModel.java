/*
 * Fetches the remote home and tool configuration and runs the short splash countdown.
 * fetchHomeConfig and fetchToolConfig each hand an RxJava Subscriber to HomeRequests, and both
 * subscribers ignore errors and completion. On a non-null home response, the home handler records
 * the fetch time, stores the config, registers the yolo4 and yolo5 model entries, asks ScanBox to
 * preload them and posts a HomeConfigEvent. The tool handler only saves the tool info. startTimer
 * runs a 1.5 s countdown whose finish is reported through ITimerCallBack, and cancelTimer stops
 * the timer that was started most recently.
 */
package com.smart.scan.homepage.flash.model;

import android.os.CountDownTimer;

import com.smart.count.ModelNameStore;
import com.smart.scan.homepage.event.HomeConfigEvent;
import com.smart.scan.homepage.flash.presenter.ITimerCallBack;
import com.smart.scan.homepage.flash.view.FlashActivity;
import com.smart.scan.homepage.home.api.HomeRequests;
import com.smart.scan.homepage.home.bean.DataModel;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.lib.ScanBox;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.os.AppContext;
import homedata.HomeDefaults;
import app.tool.ToolInfoConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class FlashModel {

    /**
     * Holds only the most recent timer from startTimer; cancelTimer acts on this one alone.
     */
    private CountDownTimer timer;
    private boolean countdownFinished = false;

    /**
     * This flag is static, so all instances share it and isConfigFetched reads it without an
     * instance.
     */
    private static boolean configFetched = false;

    public static boolean isConfigFetched() {
        return configFetched;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void fetchHomeConfig() {
        Subscriber<HomeInfoEntity> subscriber = new Subscriber<HomeInfoEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HomeInfoEntity homeResponse) {
                // The flag is set before the null check, so even a null response counts as
                // fetched.
                configFetched = true;
                if (homeResponse != null) {
                    // The timestamp, stored under the activity's key, marks when a home config was
                    // last received.
                    PreferenceUtil.putLong(FlashActivity.REMOTE_CONFIG_KEY, System.currentTimeMillis());
                    HomeDefaults.saveHomeInfo(homeResponse);
                    DataModel dataModel = homeResponse.getModels();
                    if (dataModel != null && dataModel.valid()) {
                        ArrayList<String> preLoadModels = new ArrayList<>();

                        // For each model, the download URL and two MD5 values tagged "model" and
                        // "class" are saved under the model's name, and then the name is queued
                        // for preloading.
                        ModelNameStore.INSTANCE.saveDownloadUrl(dataModel.getYolo4().getName(), dataModel.getYolo4().getUrl());
                        ModelNameStore.INSTANCE.saveMd5(dataModel.getYolo4().getName(), "model", dataModel.getYolo4().getTf());
                        ModelNameStore.INSTANCE.saveMd5(dataModel.getYolo4().getName(), "class", dataModel.getYolo4().getTxt());
                        preLoadModels.add(dataModel.getYolo4().getName());

                        ModelNameStore.INSTANCE.saveDownloadUrl(dataModel.getYolo5().getName(), dataModel.getYolo5().getUrl());
                        ModelNameStore.INSTANCE.saveMd5(dataModel.getYolo5().getName(), "model", dataModel.getYolo5().getTf());
                        ModelNameStore.INSTANCE.saveMd5(dataModel.getYolo5().getName(), "class", dataModel.getYolo5().getTxt());
                        preLoadModels.add(dataModel.getYolo5().getName());
                        ScanBox.preloadModels(AppContext.getContext(), preLoadModels);
                    }
                    // The event is posted for every non-null response, whether or not the model
                    // data was valid.
                    EventBus.getDefault().post(new HomeConfigEvent());
                }
            }
        };
        HomeRequests.requestHomeConfig(subscriber);
    }

    public void fetchToolConfig() {
        Subscriber<ToolInfoEntity> subscriber = new Subscriber<ToolInfoEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ToolInfoEntity toolResponse) {
                if (toolResponse != null) {
                    ToolInfoConfig.saveToolInfo(toolResponse);
                }
            }
        };
        HomeRequests.requestToolsInfo(subscriber);
    }

    public void startTimer(ITimerCallBack callBack) {

        // The timer runs 1500 ms in total and ticks every 500 ms. In onTick, millisUntilFinished /
        // 500 reaches 0 only on a tick with under 500 ms left; for example, 499 / 500 = 0.
        timer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                int result = (int) (millisUntilFinished / 500);
                if (result == 0) {
                    countdownFinished = true;
                }
            }

            @Override
            public void onFinish() {
                // The callback runs on finish whatever the countdownFinished flag holds.
                callBack.timeFinish();
            }
        };

        timer.start();
    }
}
