/*
 * Implements QbSdk.PreInitCallback and holds the App passed at construction; both
 * onCoreInitFinished and onViewInitFinished have empty bodies, so neither event triggers any work.
 */
package app.ui;

import com.quaviza.ylhzapp.App;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Pre-initialisation callback for the X5 WebView core.
 */
public class AppPreInitCallback implements QbSdk.PreInitCallback {

    private final App app;

    public AppPreInitCallback(final App app) {
        this.app = app;
    }

    @Override
    public void onCoreInitFinished() {}

    @Override
    public void onViewInitFinished(boolean completed) {}
}
