/*
 * Copies two string extras from a SubFeaturesActivity's launch intent into its deeplinkObject and
 * useRes fields when ARouter injects into it.
 */
package com.smart.scan.homepage.home.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Autowired
 */
public class SubFeaturesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SubFeaturesActivity substitute = (SubFeaturesActivity)target;
    // If the intent has no extras bundle, or the key is absent, the field keeps the value it
    // already held, so a launch without extras leaves both fields unchanged.
    substitute.deeplinkObject = substitute.getIntent().getExtras() == null ? substitute.deeplinkObject : substitute.getIntent().getExtras().getString("deeplink_object_key", substitute.deeplinkObject);
    substitute.useRes = substitute.getIntent().getExtras() == null ? substitute.useRes : substitute.getIntent().getExtras().getString("key_use_res", substitute.useRes);
  }
}
