/*
 * Shows a cropped scan image and, when the confirm text is tapped, runs the recognition job that
 * matches the scan and hands its output to the next screen. The scan bean arrives as a Parcelable
 * extra, which is read in onCreate or onNewIntent; both then rebuild the title bar, reload the
 * preview and relabel the confirm text. A tap maps the scan's type and model to a job type and
 * passes a VIP check before handleResult runs. handleResult shows a loading dialog and dispatches
 * on the job type. Each branch dismisses the dialog on its success and failure paths, and finishes
 * the activity once the next screen has been launched.
 */
package com.smart.scan.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.scan.R;
import com.smart.scan.area.AreaCalcActivity;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.count.CountResultActivity;
import com.smart.scan.dao.ScanResultBean;
import com.smart.scan.lib.IScanListCallback;
import com.smart.scan.lib.IScanObjectCallback;
import com.smart.scan.lib.ScanBox;
import com.smart.scan.lib.data.Count;
import com.smart.scan.lib.data.FileScanImage;
import com.smart.scan.lib.data.Line;
import com.smart.scan.lib.data.OutputData;
import com.smart.scan.lib.data.OutputItemData;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.recognition.FileResultActivity;
import com.smart.scan.recognition.ObjectsRecognizeResultActivity;
import com.smart.scan.recognition.TextRecognizeResultActivity;
import com.smart.scan.storage.ScanStorage;
import com.smart.scan.utils.ICallback;
import com.smart.scan.utils.ARouterUtils;
import com.smart.scan.utils.imageloader.GlideImageLoader;
import com.smart.scan.widget.TransCropResultTitleBar;

import homedata.HomeDefaults;
import dialog.LoadingDialog;
import app.recog.TaskTypes;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CropResultActivity extends ImmersiveActivity {
  private static final String TAG = "CropResultActivity";
  private static final String EXTRA_BEAN = "extra_bean";

  /**
   * Scan being shown. It is replaced by each incoming intent, and in most branches also by the
   * bean that ScanResultHelper.updateImagePath returns after compression. It is null when the
   * intent lacked the extra; the confirm tap then does nothing.
   */
  private ScanResultBean scanResult;

  private ImageView imageView;

  private TextView sureText;

  /**
   * Only set up when the scan type is TRANS, and only read in the TRANS branch for the source and
   * target languages.
   */
  private TransCropResultTitleBar transTitleBar;

  /**
   * Runs the job named by type on the scan image. It returns silently for an empty type or a
   * missing scan. It shows a toast and starts no job when the image path is empty or is not an
   * existing regular file.
   */
  private void handleResult(String type) {
    Log.d(TAG, "handleResult: " + type);
    if (TextUtils.isEmpty(type)) {
      return;
    }
    if (scanResult == null) {
      return;
    }
    if (TextUtils.isEmpty(scanResult.getImagePath())) {
      ToastCompat.showShort("图片异常，请重新拍摄");
      return;
    }
    File file = new File(scanResult.getImagePath());
    if (!(file.isFile() && file.exists())) {
      ToastCompat.showShort("图片异常，请重新拍摄");
      return;
    }

    // The dialog is shown before the switch, so every branch has to dismiss it, including those
    // that run no job and the default branch for unrecognised types.
    LoadingDialog dialog = LoadingDialog.show(this);
    ScanBox scanBox = new ScanBox(type);
    switch (type) {
      case "COUNT_BY_YOLO4":
      case "COUNT_BY_YOLO5_REBAR":
        scanBox.setImagePath(scanResult.getImagePath())
            .outputObject(this, new IScanObjectCallback<Count>() {
              @Override
              public void onCompressSuccess(@Nullable String filePath) {
                // Called once the library has compressed the image, with the compressed file's
                // path passed to ScanResultHelper.updateImagePath.
                ScanResultHelper.updateImagePath(scanResult, filePath, 2);
              }

              @Override
              public void onFail(@NonNull String scanType, int code, String msg) {
                dialog.dismiss();
                ToastCompat.showShort(msg);
              }

              @Override
              public void onSuccess(@NonNull String scanType, @Nullable OutputData<Count> result) {
                // A null result or an empty item list counts as no result: a toast is shown and
                // the activity stays open, so the user can tap confirm again.
                List<Count> counts = result == null ? null : result.optItemList();
                if (counts != null && counts.size() > 0) {
                  CountResultActivity.launch(scanResult, counts);
                  finish();
                } else {
                  ToastCompat.showShort("无识别结果");
                }
                dialog.dismiss();
              }
            });
        break;

      case "FILE":
        // The file scan sends enhanceMode and cropImage as string parameters. The processed image
        // comes back as Base64 text in the first item's name field.
        scanBox.setImagePath(scanResult.getImagePath())
            .putParam("enhanceMode", "3")
            .putParam("cropImage", "0")
            .outputObject(this, new IScanObjectCallback<FileScanImage>() {
              @Override
              public void onCompressSuccess(@Nullable String filePath) {
                scanResult = ScanResultHelper.updateImagePath(scanResult, filePath, 2);
              }

              @Override
              public void onFail(@NonNull String scanType, int code, String msg) {
                dialog.dismiss();
                ToastCompat.showShort(msg);
              }

              @Override
              public void onSuccess(@NonNull String scanType, @Nullable OutputData<FileScanImage> result) {
                List<FileScanImage> images = result == null ? null : result.optItemList();
                if (images != null && images.size() > 0) {
                  // Only the first returned image is used. Its Base64 text is decoded into bytes
                  // and saved as a JPG under the scan's type.
                  String resultBase64 = images.get(0).optName();
                  byte[] resultBytes = Base64.decode(resultBase64, Base64.DEFAULT);
                  // Saving is asynchronous and the dialog stays up until the storage callback
                  // reports. Only on success is the saved path recorded as the result content and
                  // the file result screen launched.
                  ScanStorage.INSTANCE.saveBytes(CropResultActivity.this, resultBytes, scanResult.getType(), ScanStorage.JPG_EXTENSION, new ScanStorage.IStorageCallback() {
                    @Override
                    public void onSuccess(@NonNull String filePath) {
                      ScanResultHelper.updateResultContent(scanResult, filePath);
                      FileResultActivity.launch(scanResult);
                      CropResultActivity.this.finish();
                      dialog.dismiss();
                    }

                    @Override
                    public void onFailed() {
                      dialog.dismiss();
                      ToastCompat.showShort("扫描失败");
                    }
                  });
                } else {
                  dialog.dismiss();
                  ToastCompat.showShort("无识别结果");
                }
              }
            });
        break;

      case "TRANS":
        // Languages are read from the translation title bar, which initViews only sets up for
        // TRANS scans.
        scanBox.setImagePath(scanResult.getImagePath())
            .putParam("sourceLanguage", transTitleBar.getSourceLanguage())
            .putParam("targetLanguage", transTitleBar.getTargetLanguage())
            .outputObject(this, new IScanObjectCallback<Line>() {
              @Override
              public void onCompressSuccess(@Nullable String filePath) {
                scanResult = ScanResultHelper.updateImagePath(scanResult, filePath, 2);
              }

              @Override
              public void onFail(@NonNull String scanType, int code, String msg) {
                dialog.dismiss();
                ToastCompat.showShort(msg);
              }

              @Override
              public void onSuccess(@NonNull String scanType, @Nullable OutputData<Line> result) {
                List<Line> lines = result == null ? null : result.optItemList();
                if (lines != null && lines.size() > 0) {
                  TextRecognizeResultActivity.startWithLines(scanResult, lines);
                  finish();
                } else {
                  ToastCompat.showShort("无识别结果");
                }
                dialog.dismiss();
              }
            });
        break;

      case "WORD":
        // Works like TRANS but sends no language parameters; the recognised lines go to the same
        // text result screen.
        scanBox.setImagePath(scanResult.getImagePath())
            .outputObject(this, new IScanObjectCallback<Line>() {
              @Override
              public void onCompressSuccess(@Nullable String filePath) {
                scanResult = ScanResultHelper.updateImagePath(scanResult, filePath, 2);
              }

              @Override
              public void onFail(@NonNull String scanType, int code, String msg) {
                dialog.dismiss();
                ToastCompat.showShort(msg);
              }

              @Override
              public void onSuccess(@NonNull String scanType, @Nullable OutputData<Line> result) {
                List<Line> lines = result == null ? null : result.optItemList();
                if (lines != null && lines.size() > 0) {
                  TextRecognizeResultActivity.startWithLines(scanResult, lines);
                  finish();
                } else {
                  ToastCompat.showShort("无识别结果");
                }
                dialog.dismiss();
              }
            });
        break;

      case "PDF":
        scanBox.setImagePath(scanResult.getImagePath())
            .outputObject(this, new IScanObjectCallback<OutputItemData>() {
              @Override
              public void onCompressSuccess(@Nullable String filePath) {
                scanResult = ScanResultHelper.updateImagePath(scanResult, filePath, 2);
              }

              @Override
              public void onFail(@NonNull String scanType, int code, String msg) {
                dialog.dismiss();
                ToastCompat.showShort(msg);
              }

              @Override
              public void onSuccess(@NonNull String scanType, @Nullable OutputData<OutputItemData> result) {
                // PDF output arrives as Base64 text in the result field rather than in the item
                // list. A null result or empty text shows a toast and stops here, with the dialog
                // already dismissed.
                String resultBase64 = "";
                if (result != null) {
                  resultBase64 = result.optResult();
                }
                if (TextUtils.isEmpty(resultBase64)) {
                  dialog.dismiss();
                  ToastCompat.showShort("转换失败");
                  return;
                }
                byte[] resultBytes = Base64.decode(resultBase64, Base64.DEFAULT);
                // Same save flow as the file scan, but the bytes are stored with the PDF
                // extension.
                ScanStorage.INSTANCE.saveBytes(CropResultActivity.this, resultBytes, scanResult.getType(), ScanStorage.PDF_EXTENSION, new ScanStorage.IStorageCallback() {
                  @Override
                  public void onSuccess(@NonNull String filePath) {
                    ScanResultHelper.updateResultContent(scanResult, filePath);
                    FileResultActivity.launch(scanResult);
                    CropResultActivity.this.finish();
                    dialog.dismiss();
                  }

                  @Override
                  public void onFailed() {
                    dialog.dismiss();
                    ToastCompat.showShort("转换失败");
                  }
                });
              }
            });
        break;

      case "CERT_ID":
      case "CERT_ID2":
      case "CERT_BUSINESS":
      case "CERT_DRIVER":
      case "CERT_BANK":
      case "CERT":
      case "CERT_VEHICLE":
      case "CERT_HOUSEHOLD":
        // Certificate types run no job here. The captured image path itself becomes the result
        // content and the file result screen opens straight away.
        ScanResultHelper.updateResultContent(scanResult, scanResult.getImagePath());
        FileResultActivity.launch(scanResult);
        finish();
        dialog.dismiss();
        break;

      case "AREA":
        // Area scans pass the bean unchanged to the area calculation screen without running a job.
        AreaCalcActivity.start(scanResult);
        finish();
        dialog.dismiss();
        break;

      case "RECOG_FRUIT":
      case "RECOG_SCENE":
      case "RECOG_FOOD":
      case "RECOG_LOGO":
        // Object recognition uses outputList, so the callback receives the item list directly
        // instead of an OutputData wrapper.
        scanBox.setImagePath(scanResult.getImagePath()).outputList(this, new IScanListCallback<OutputItemData>() {
          @Override
          public void onCompressSuccess(@Nullable String filePath) {
            scanResult = ScanResultHelper.updateImagePath(scanResult, filePath, 2);
          }

          @Override
          public void onFail(@NonNull String scanType, int code, String msg) {
            dialog.dismiss();
            ToastCompat.showShort(msg);
          }

          @Override
          public void onSuccess(@NonNull String scanType, @Nullable List<? extends OutputItemData> items) {
            if (items != null && items.size() > 0) {
              ObjectsRecognizeResultActivity.start(scanResult, items);
              finish();
            } else {
              ToastCompat.showShort("无识别结果");
            }
            dialog.dismiss();
          }
        });
        break;
      default:
        dialog.dismiss();
        break;
    }
  }

  /**
   * A null intent leaves scanResult as it was; an intent without the extra sets it to null.
   */
  private void readBeanFromIntent(Intent intent) {
    if (intent != null) {
      scanResult = intent.getParcelableExtra(EXTRA_BEAN);
    }
  }

  /**
   * Picks the common or the translation title bar by scan type. onNewIntent calls this again, so
   * each branch sets both bars' visibility. That way a switch away from TRANS hides the
   * translation bar again.
   */
  private void initViews() {
    imageView = (ImageView) findView(R.id.iv);
    sureText = (TextView) findView(R.id.tv_sure);
    sureText.setOnClickListener(this::onSureClick);

    if (scanResult != null && TextUtils.equals(scanResult.getType(), "TRANS")) {
      findView(R.id.title_bar_common).setVisibility(View.GONE);
      transTitleBar = (TransCropResultTitleBar) findView(R.id.title_bar_tran);
      transTitleBar.setVisibility(View.VISIBLE);
      transTitleBar.setBackClickListener(this::onBackClick);
      transTitleBar.setInputLanguages(HomeDefaults.getLanguages());
    } else {
      findView(R.id.title_bar_common).setVisibility(View.VISIBLE);
      findView(R.id.title_bar_tran).setVisibility(View.GONE);
    }
  }

  private void onSureClick(View view) {
    if (scanResult == null) {
      return;
    }
    // handleResult switches on this derived job type, built by TaskTypes.toCountType from the
    // scan's type and model, not on the raw scan type.
    final String type = TaskTypes.toCountType(scanResult.getType(), scanResult.getModel());
    // handleResult runs only if checkVip calls back. The Boolean passed in is ignored, so any
    // callback goes ahead.
    ARouterUtils.checkVip(type, scanResult.getStatisticsType(), new ICallback<Boolean>() {
      @Override
      public void onResult(@Nullable Boolean ignore) {
        handleResult(type);
      }
    });
  }

  private void onBackClick(View view) {
    finish();
  }

  /**
   * CLEAR_TOP together with SINGLE_TOP reuses a running instance, which then receives the new bean
   * through onNewIntent instead of a second copy being stacked.
   */
  public static void start(Activity host, ScanResultBean scanResult) {
    Intent intent = new Intent(host, CropResultActivity.class);
    intent.putExtra(EXTRA_BEAN, scanResult);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    host.startActivity(intent);
  }

  /**
   * With no scan or an empty path, a placeholder drawable is shown. A path that is not a regular
   * file leaves the view as it was.
   */
  private void loadImage() {
    if (scanResult == null || TextUtils.isEmpty(scanResult.getImagePath())) {
      imageView.setImageResource(R.drawable.shape_white_bg_radius_12);
    } else {
      File file = new File(scanResult.getImagePath());
      if (file.isFile()) {
        GlideImageLoader.loadFileWithSize(this, this.imageView, file, R.drawable.shape_white_bg_radius_12, false);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Immersive handling is switched off for the base class's onCreate and enabled explicitly
    // afterwards.
    immersiveEnabled = false;
    super.onCreate(savedInstanceState);
    enableImmersive();
    StatusBarUtil.setLightStatusBarFont(this, false);
    setContentView(R.layout.activity_crop_result);
    StatusBarUtil.fitStatusBar(findView(R.id.title));
    readBeanFromIntent(getIntent());
    initViews();
    loadImage();
    if (scanResult != null) {
      // The confirm label is chosen by ScanResultHelper from the scan's group.
      sureText.setText(ScanResultHelper.getSaveButtonLabel(scanResult.getGroup()));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    readBeanFromIntent(intent);
    initViews();
    loadImage();
    if (scanResult != null) {
      sureText.setText(ScanResultHelper.getSaveButtonLabel(scanResult.getGroup()));
    }
  }
}
