/*
 * Click handler for the login screen's close control; it finishes the LoginActivity captured at
 * construction, returning to whatever activity sits beneath it.
 */
package app.ui.listener;

import android.view.View;

import com.quaviza.ylhzapp.activity.LoginActivity;

public final class LoginCloseClickListener implements View.OnClickListener {
  final LoginActivity activity;

  public final void onClick(View v) {
    this.activity.finish();
  }

  public LoginCloseClickListener(LoginActivity loginActivity) {
    this.activity = loginActivity;
  }
}
