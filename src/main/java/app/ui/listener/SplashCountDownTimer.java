/*
 * Splash countdown that updates the skip label every tick with the remaining whole seconds, and
 * when time runs out sets loadEnd and calls go() only if permissions are already checked.
 */
package app.ui.listener;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quaviza.ylhzapp.activity.SplashActivity;

import com.quaviza.ylhzapp.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class SplashCountDownTimer extends CountDownTimer {
  final SplashActivity activity;
  final int duration;

  public void onFinish() {
    // The flag is set whether or not go() runs here, so it stays true for later checks on the
    // activity.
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
    // Truncates to whole seconds, e.g. 2999 ms left gives 2 and shows "2s跳过".
    Object[] args = new Object[]{millisUntilFinished / 1000};
    String text = String.format(locale, "%ds跳过", Arrays.copyOf(args, args.length));
    Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(locale, format, *args)");
    jumpView.setText(text);
  }

	public SplashCountDownTimer(SplashActivity splashActivity, int duration, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = splashActivity;
		this.duration = duration;
	}
}
