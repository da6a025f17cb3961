/*
 * Countdown for the SMS code button on the login activity. Each tick writes the whole seconds left
 * as the button text, and finishing re-enables the button and restores its get_code label.
 */
package app.ui.listener;

import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatTextView;

import com.quaviza.ylhzapp.activity.LoginActivity;
import com.daldario.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class SmsCodeCountDownTimer extends CountDownTimer {

    private final LoginActivity activity;

    public SmsCodeCountDownTimer(LoginActivity activity,
                                 long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        AppCompatTextView tv_btn_get_code = (AppCompatTextView) activity.findCachedViewById(R.id.tv_btn_get_code);
        Intrinsics.checkExpressionValueIsNotNull(tv_btn_get_code, "tv_btn_get_code");
        // onTick changes only the text; the enabled state is restored here alone, at the end of
        // the countdown.
        tv_btn_get_code.setEnabled(true);
        ((AppCompatTextView) activity.findCachedViewById(R.id.tv_btn_get_code)).setText(R.string.get_code);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppCompatTextView tv_btn_get_code = (AppCompatTextView) activity.findCachedViewById(R.id.tv_btn_get_code);
        Intrinsics.checkExpressionValueIsNotNull(tv_btn_get_code, "tv_btn_get_code");
        // Integer division truncates, so 59,400 ms left is shown as "59s".
        Object[] args = {millisUntilFinished / 1000};
        String format = String.format("%ss", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
        tv_btn_get_code.setText(format);
    }
}
