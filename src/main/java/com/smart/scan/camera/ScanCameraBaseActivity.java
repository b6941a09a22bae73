/*
 * Hosts the camera screen reached through the "/ar/activity/camera" route. launch packs the
 * feature parameters into a deeplink, and onCreate lets ARouter inject them into the @Autowired
 * fields. It then bundles them into a TmpData that goes to the camera view and later to
 * CropActivity. Title-bar buttons toggle auto-crop and flash, whose on/off state is kept in each
 * layout's view tag. The gallery button asks for storage permission before it opens an image
 * picker.
 */
package com.smart.scan.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.camera.widget.ScanCameraView;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.util.LogUtil;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.utils.ARouterUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionCallback;

@Route(path = "/ar/activity/camera")
public class ScanCameraBaseActivity extends ImmersiveActivity implements View.OnClickListener {

    /**
     * These key strings are the extra names that launch writes and the generated injector reads as
     * literals, so changing one side alone leaves the matching field unset.
     */
    public static final String KEY_GROUP = "key_group";
    public static final String KEY_FEATURE_NAME = "key_feature_name";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_UNIT = "key_unit";
    public static final String KEY_STATISTICS_TYPE = "key_statistics_type";
    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private ScanCameraView cameraView;
    private FrameLayout titleLayout;
    private FrameLayout autoScrapLayout;
    private FrameLayout flashLampLayout;

    private ImageView flashLampIcon;
    private TextView flashLampText;
    private ImageView autoScrapIcon;

    @Autowired(name = KEY_GROUP)
    String group;
    @Autowired(name = KEY_FEATURE_NAME)
    String featureName;
    @Autowired(name = KEY_TYPE)
    String type;
    @Autowired(name = KEY_MODEL)
    String model;
    @Autowired(name = KEY_UNIT)
    String unit;
    @Autowired(name = KEY_STATISTICS_TYPE)
    String statisticsType;
    /**
     * Built once in onCreate after injection, so it holds the values passed at launch. initViews
     * hands it to the camera view.
     */
    private TmpData tmpData;


    /**
     * Must run after setContentView and after tmpData is built, because it looks up views and
     * passes tmpData to the camera view.
     */
    private void initViews() {
        cameraView = findViewById(R.id.scan_camera_view);
        cameraView.setType(tmpData);
        titleLayout = findViewById(R.id.title);
        titleLayout.setOnClickListener(this);
        autoScrapLayout = findViewById(R.id.title_auto_scrap);
        // Both toggle layouts start with a Boolean.FALSE tag, which the toggle methods unbox.
        // Auto-crop is switched off here to match that tag.
        autoScrapLayout.setTag(Boolean.FALSE);
        cameraView.setAutoCrop(false);
        autoScrapIcon = findViewById(R.id.title_auto_scrap_iv);
        flashLampLayout = findViewById(R.id.title_flash_lamp);
        flashLampLayout.setTag(Boolean.FALSE);
        flashLampIcon = findViewById(R.id.title_flash_lamp_iv);
        flashLampText = findViewById(R.id.title_flash_lamp_tv);

        autoScrapLayout.setOnClickListener(this);
        flashLampLayout.setOnClickListener(this);
        findViewById(R.id.iv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_to_pics).setOnClickListener(this);
        findViewById(R.id.iv_to_pics).setOnClickListener(this);
        findViewById(R.id.title_cancel).setOnClickListener(this);
    }

    /**
     * Puts all six values into the map under the same keys the injector reads, and passes
     * statisticsType again alongside the built deeplink.
     */
    public static void launch(String name, String type, String group, String model, String unit, String statisticsType) {

        Map<String, String> keyValues = new HashMap<>();
        keyValues.put(KEY_GROUP, group);
        keyValues.put(KEY_FEATURE_NAME, name);
        keyValues.put(KEY_TYPE, type);
        keyValues.put(KEY_MODEL, model);
        keyValues.put(KEY_UNIT, unit);
        keyValues.put(KEY_STATISTICS_TYPE, statisticsType);

        ARouterUtils.dealDeeplinkWithType(ARouterUtils.buildDeeplink("/ar/activity/camera", keyValues), statisticsType);
    }

    private void toggleAutoCrop() {
        if (autoScrapLayout != null) {
            // The tag is the only state, and TRUE means on. A click while on shows the off icon
            // and disables auto-crop, and a click while off does the reverse. Unboxing would throw
            // on a null tag, which initViews prevents.
            Boolean isOn = (Boolean) autoScrapLayout.getTag();
            if (isOn) {
                autoScrapLayout.setTag(Boolean.FALSE);
                autoScrapIcon.setImageResource(R.drawable.icon_caiqie_off);
                cameraView.setAutoCrop(false);
            } else {
                autoScrapLayout.setTag(Boolean.TRUE);
                autoScrapIcon.setImageResource(R.drawable.icon_caiqie);
                cameraView.setAutoCrop(true);
            }
        }
    }

    private void toggleFlashLamp() {
        if (flashLampLayout != null) {
            // Uses the same tag scheme as auto-crop. The label shows R.string.close after the
            // flash is turned off and R.string.open after it is turned on.
            Boolean isOn = (Boolean) flashLampLayout.getTag();
            if (isOn) {
                flashLampLayout.setTag(Boolean.FALSE);
                flashLampIcon.setImageResource(R.drawable.icon_shanguang);
                flashLampText.setText(AppContext.getContext().getString(R.string.close));
                cameraView.turnFlashOff();
            } else {
                flashLampLayout.setTag(Boolean.TRUE);
                flashLampIcon.setImageResource(R.drawable.icon_shanguang_on);
                flashLampText.setText(AppContext.getContext().getString(R.string.open));
                cameraView.turnFlashOn();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        // Only a successful pick under REQUEST_PICK_IMAGE is handled. A cancelled pick or a null
        // Intent goes straight to super with no feedback.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream input = getContentResolver().openInputStream(data.getData())) {
                    // 读取图片
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // If decoding gives null, the screen stays open with no message. A decoded
                    // bitmap goes to the crop screen with the current auto-crop setting, and this
                    // activity then finishes.
                    if (bitmap != null) {
                        CropActivity.launch(this,bitmap, tmpData, cameraView.isAutoCrop());
                        finish();
                    }
                } catch (Throwable t) {
                    LogUtil.log(ScanCameraView.TAG, "picked image failed: " + t);
                    ToastCompat.showShort("图片获取失败，请重试");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_take_picture:
                cameraView.takePicture();
                break;
            case R.id.iv_to_pics:
            case R.id.tv_to_pics: {
                // The picker opens only after storage permission is granted; a denial does
                // nothing.
                PermissionUtil.requestStoragePermission(ScanCameraBaseActivity.this, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissionsDenied, List<String> permissionsDeniedForever) {
                    }

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    }
                });
                break;
            }
            case R.id.title_auto_scrap:
                toggleAutoCrop();
                break;
            case R.id.title_flash_lamp:
                toggleFlashLamp();
                break;
            case R.id.title_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        enableImmersive();
        StatusBarUtil.setLightStatusBarFont(this, true);
        setContentView(R.layout.activity_scan_camera_base);
        StatusBarUtil.fitStatusBar(findView(R.id.title));
        // Injection must come before TmpData is built, or every field would still be null at that
        // point.
        ARouter.getInstance().inject(this);
        tmpData = new TmpData(group, featureName, type, model, unit, statisticsType);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (cameraView != null) {
            cameraView.stopCapture();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (cameraView != null) {
            cameraView.stopCamera();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The camera is started on each resume and stopped on each pause, while stopCapture runs
        // only when the activity is destroyed.
        if (cameraView != null) {
            cameraView.startCamera();
        }
        super.onResume();
    }
}
