/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: a link to share, sent as text (description and URL) with its title
 * as the subject and its thumbnail as the preview.
 */
package com.umeng.socialize.media;

import android.content.ClipData;
import android.content.Intent;
import android.text.TextUtils;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public void fillSendIntent(Intent intent) {
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(description) ? url : description + "\n" + url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (thumb != null) {
            intent.setClipData(ClipData.newRawUri(title, thumb.asUri()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
