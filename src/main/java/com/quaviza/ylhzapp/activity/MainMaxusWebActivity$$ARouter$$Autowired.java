/*
 * ARouter injector for MainMaxusWebActivity: it fetches the SerializationService, then copies the
 * boolean "ad" intent extra into isAd, keeping the field's current value when the extra is
 * missing.
 */
package com.quaviza.ylhzapp.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainMaxusWebActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainMaxusWebActivity substitute = (MainMaxusWebActivity)target;
    substitute.isAd = substitute.getIntent().getBooleanExtra("ad", substitute.isAd);
  }
}
