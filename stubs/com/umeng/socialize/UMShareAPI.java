/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: the process-wide share entry point.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * ShareAction reports each share when it hands the content to the platform's app, so no
     * activity result is awaited here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
