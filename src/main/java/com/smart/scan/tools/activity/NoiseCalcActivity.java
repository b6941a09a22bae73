/*
 * Shows the surrounding noise level in decibels while this screen is open. onCreate creates a
 * cache file and asks for microphone permission. Once it is granted, a MediaRecorder records to
 * that file, and a background loop samples the peak amplitude every 200 ms, converts it to
 * decibels and posts the value to the main thread for display. The volatile recording flag is set
 * true after recorder setup and false in stopRecording, and it is what ends the loop.
 */
package com.smart.scan.tools.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.FileUtil;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.widget.TitleBar;

import java.io.File;
import java.util.List;

import permission.PermissionCallback;

@Route(path = "/ar/activity/noise")
public class NoiseCalcActivity extends ImmersiveActivity {

    private MediaRecorder recorder;
    public volatile boolean recording = false;

    private static final String CACHE_DIR = "audio_cache";
    private static final String OUTPUT_FILE_NAME = "noise.amr";

    private File outputFile;
    private TextView dbText, descText;

    // 噪音评级
    private String describeNoise(int db) {
        // The threshold is exclusive: 70 dB counts as normal and 71 as loud.
        if (db > 70) {
            return "噪音较大，建议远离";
        } else {
            return "环境正常";
        }
    }

    private void initViews() {
        StatusBarUtil.fitStatusBar((TitleBar) findView(R.id.title_bar));
        dbText = (TextView) findView(R.id.tv_db);
        descText = (TextView) findView(R.id.tv_db_desc);
    }

    public static void launch() {
        Intent intent = new Intent(AppContext.getContext(), NoiseCalcActivity.class);
        // Starting an activity from the application context rather than from an activity requires
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    private void requestPermissionAndStart() {
        PermissionUtil.requestAudioPermission(this, new PermissionCallback() {
            // On denial recorder stays null and recording stays false, so nothing is recorded or
            // shown.
            @Override
            public void onDenied(List<String> denied, List<String> deniedForever) {

            }

            @Override
            public void onGranted(List<String> granted) {
                startRecording();
            }
        });
    }

    private void startRecording() {
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, file, then prepare and
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // This is set only after start succeeds, so a setup failure lets the polling loop
            // below exit at once.
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        TaskExecutor.runOnIo(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    try {
                        // getMaxAmplitude reports the peak since the previous call, so each sample
                        // covers only the last 200 ms.
                        int amplitude = recorder.getMaxAmplitude();
                        // Zero is skipped because log10(0) is negative infinity.
                        if (amplitude > 0 && amplitude < 1000000) {
                            // Example: an amplitude of 1000 gives 20 × 3 = 60 dB, and 10000 gives
                            // 80 dB.
                            final float db = 20 * (float)Math.log10(amplitude); // 噪音分贝值计算
                            // Views may be updated only on the main thread.
                            TaskExecutor.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    showLevel((int)db);
                                } });
                        }
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }   }    }    });
    }

    private void stopRecording() {
        try {
            // The flag is cleared first so the polling loop stops before the recorder is released.
            // If permission was never granted, recorder is null and the exception is caught below.
            recording = false;
            recorder.reset();
            recorder.release();
            outputFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLevel(int db) {
        dbText.setText(db+"分贝");
        descText.setText(describeNoise(db));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecording();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBarFont(this, true);
        setContentView(R.layout.activity_noise_calc);
        initViews();
        outputFile = FileUtil.createFile(getCacheDir()+ File.separator+CACHE_DIR+File.separator,OUTPUT_FILE_NAME);
        requestPermissionAndStart();
    }
}
