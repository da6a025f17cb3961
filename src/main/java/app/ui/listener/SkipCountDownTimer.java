/*
 * Countdown for the splash screen's skip label: each tick shows the whole seconds left, and on
 * finish it marks loading ended and moves on only if permissions have already been checked.
 */
package app.ui.listener;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quaviza.ylhzapp.activity.SplashActivity;

import com.quaviza.ylhzapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class SkipCountDownTimer extends CountDownTimer {
  final SplashActivity activity;
  final int duration;

  public void onFinish() {
    // Sets loadEnd even when hasCheckPermission is still false, leaving the flag for other code to
    // act on.
    this.activity.loadEnd = true;
    if (this.activity.hasCheckPermission) {
      this.activity.go();
    }

  }

  public void onTick(long millisUntilFinished) {
    TextView jumpView = (TextView)this.activity.findCachedViewById(R.id.tv_jump);
    Intrinsics.checkExpressionValueIsNotNull(jumpView, "tv_jump");
    Locale locale = Locale.CHINA;
    Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.CHINA");
    // Integer division truncates, e.g. 4300 ms left gives 4 and the label "4s跳过".
    Object[] args = new Object[]{millisUntilFinished / 1000};
    String text = String.format(locale, "%ds跳过", Arrays.copyOf(args, args.length));
    Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, format, *args)");
    jumpView.setText(text);
  }

  public SkipCountDownTimer(SplashActivity splashActivity, int duration, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.activity = splashActivity;
    this.duration = duration;
  }
}
