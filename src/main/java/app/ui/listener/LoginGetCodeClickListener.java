/*
 * Click handler for the login screen's get-code button. It reads the et_mobile field and checks it
 * with LinkChecker.isPhoneNumber. Only then does it show a progress dialog and ask the activity
 * for the photo code. Invalid input stops at a toast and changes no activity state.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.common.view.materialedittext.MaterialEditText;
import com.quaviza.ylhzapp.activity.LoginActivity;

import app.device2.LinkChecker;
import app.device2.ToastHelper;
import com.quaviza.ylhzapp.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoginGetCodeClickListener implements View.OnClickListener {
  final LoginActivity activity;

  public final void onClick(View v) {
    MaterialEditText mobileInput = (MaterialEditText)this.activity.findCachedViewById(R.id.et_mobile);
    // Fails here if the cached lookup found no et_mobile view, rather than later at getText.
    Intrinsics.checkExpressionValueIsNotNull(mobileInput, "et_mobile");
    // String.valueOf yields "null" instead of throwing when the text is null.
    String phone = String.valueOf(mobileInput.getText());
    // Only input that passes isPhoneNumber starts the request. The progress dialog is shown before
    // the photo code request. Anything else only shows a toast.
    if (LinkChecker.isPhoneNumber(phone)) {
        this.activity.showProgressDialog();
        this.activity.requestPhotoCode();
    } else {
      ToastHelper.show("请输入正确的手机号码");
    }
  }

  public LoginGetCodeClickListener(LoginActivity loginActivity) {
    this.activity = loginActivity;
  }
}
