/*
 * Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no package registry serves,
 * written for this project: an image to share (a URL, a file path or a drawable of the app),
 * sent as the intent's stream.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private final Uri uri;

    public UMImage(Context context, String image) {
        Uri parsed = Uri.parse(image == null ? "" : image);
        this.uri = TextUtils.isEmpty(parsed.getScheme()) ? Uri.fromFile(new File(parsed.toString())) : parsed;
    }

    public UMImage(Context context, int drawableId) {
        this.uri = new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName())
                .appendPath(String.valueOf(drawableId))
                .build();
    }

    public Uri asUri() {
        return uri;
    }

    @Override
    public void fillSendIntent(Intent intent) {
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
    }
}
