/*
 * RxJava consumer for an image-code response: it closes the progress dialog, decodes the body
 * bytes into a bitmap and shows it in the login activity's code dialog.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.device2.ToastHelper;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public final class PhotoCodeResponseConsumer implements Consumer<ResponseBody> {

    private final LoginActivity activity;

    public PhotoCodeResponseConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NotNull ResponseBody response) throws IOException {
        Intrinsics.checkParameterIsNotNull(response, "response");
        activity.dismissProgressDialog();
        byte[] bytes = response.bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for undecodable or empty bytes, and that case shows a toast
        // instead of the dialog.
        if (bitmap == null)
            ToastHelper.showToast("数据异常");
        else {
            activity.showPhotoCodeDialog(bitmap);
        }
    }
}
