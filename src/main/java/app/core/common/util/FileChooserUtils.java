/*
 * Builds a chooser whose main option picks an existing image or video from the media store. A
 * camera capture that writes to outputPath is offered as an extra entry.
 */
package app.core.common.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.quaviza.common.BaseApplication;

import java.io.File;

/**
 * 网页上传文件时的选择：从相册选图片/视频，或拍照/录像写到 outputPath
 */
public final class FileChooserUtils {

    public static Intent getPickIntent(String outputPath, boolean isImage) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                isImage ? "image/*" : "video/*");

        BaseApplication app = BaseApplication.get();
        // The authority is the package name plus ".fileprovider". That provider, with a path
        // covering outputPath, must be declared, or getUriForFile throws.
        Uri output = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(outputPath));
        Intent capture = new Intent(isImage ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(pick, isImage ? "选择图片" : "选择视频");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        return chooser;
    }
}
