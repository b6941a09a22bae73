/*
 * Copies string extras from the launching Intent into ScanCameraBaseActivity's @Autowired fields
 * when ARouter's inject is run on that activity.
 */
package com.smart.scan.camera;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScanCameraBaseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target is cast without a check, so inject must only be given a ScanCameraBaseActivity.
    ScanCameraBaseActivity substitute = (ScanCameraBaseActivity)target;
    // Each field keeps its current value when the Intent has no extras or the key is absent, since
    // Bundle.getString with a default returns that default. These literal keys must stay equal to
    // the activity's KEY_ constants.
    substitute.group = substitute.getIntent().getExtras() == null ? substitute.group : substitute.getIntent().getExtras().getString("key_group", substitute.group);
    substitute.featureName = substitute.getIntent().getExtras() == null ? substitute.featureName : substitute.getIntent().getExtras().getString("key_feature_name", substitute.featureName);
    substitute.type = substitute.getIntent().getExtras() == null ? substitute.type : substitute.getIntent().getExtras().getString("key_type", substitute.type);
    substitute.model = substitute.getIntent().getExtras() == null ? substitute.model : substitute.getIntent().getExtras().getString("key_model", substitute.model);
    substitute.unit = substitute.getIntent().getExtras() == null ? substitute.unit : substitute.getIntent().getExtras().getString("key_unit", substitute.unit);
    substitute.statisticsType = substitute.getIntent().getExtras() == null ? substitute.statisticsType : substitute.getIntent().getExtras().getString("key_statistics_type", substitute.statisticsType);
  }
}
