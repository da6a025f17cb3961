/*
 * Fills a QuaviZaWebActivity from its launch Intent. inject first looks up the router's
 * SerializationService, then copies the "web_url" extra into url. It copies the "ad" extra into
 * isAd, keeping the field's current value when that extra is missing.
 */
package com.quaviza.webmodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuaviZaWebActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QuaviZaWebActivity substitute = (QuaviZaWebActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("web_url");
    substitute.isAd = substitute.getIntent().getBooleanExtra("ad", substitute.isAd);
  }
}
