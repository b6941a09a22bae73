/*
 * Fills MainActivity.cmd from the "key_cmd" string extra of the activity's intent. It keeps the
 * current value when there are no extras or the key is absent, and it also fetches
 * SerializationService through ARouter.
 */
package com.smart.scan;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.cmd = substitute.getIntent().getExtras() == null ? substitute.cmd : substitute.getIntent().getExtras().getString("key_cmd", substitute.cmd);
  }
}
