package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaviza.ylhzapp.activity.LoginActivity;

import app.device2.ToastHelper;

import e.a.f.g_2;

import f.l.b.I;

import g.X;

import i.c.a.d_2;

import java.io.IOException;

/**
 * Turns the response bytes into a bitmap and shows it in the photo-code dialog.
 */
public final class PhotoCodeResponseConsumer implements g_2<X> {

    private final LoginActivity activity;

    public PhotoCodeResponseConsumer(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@d_2 X response) throws IOException {
        I.q(response, "response");
        // Dismissed before reading the body, so the progress dialog also closes if reading throws
        // IOException.
        activity.dismissProgressDialog();
        byte[] bytes = response.oX();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray returns null for bytes that are not a decodable image, so only a toast
        // is shown.
        if (bitmap == null)
            ToastHelper.showToast("数据异常");
        else {
            activity.showPhotoCodeDialog(bitmap);
        }
    }
}
