package app.ui.listener;

import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatTextView;

import com.quaviza.ylhzapp.activity.LoginActivity;
import com.daldario.R;

import app.ui.AppIds;

import f.l.b.I;

import java.util.Arrays;

/**
 * Countdown on the get-code button. Each tick shows the seconds left, and the button is re-enabled
 * when the countdown ends.
 */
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
        // Restores the button to clickable with its original label once the countdown ends.
        AppCompatTextView tv_btn_get_code = (AppCompatTextView) activity._$_findCachedViewById(AppIds.id.tv_btn_get_code);
        I.m(tv_btn_get_code, "tv_btn_get_code");
        tv_btn_get_code.setEnabled(true);
        ((AppCompatTextView) activity._$_findCachedViewById(AppIds.id.tv_btn_get_code)).setText(R.string.get_code);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppCompatTextView tv_btn_get_code = (AppCompatTextView) activity._$_findCachedViewById(AppIds.id.tv_btn_get_code);
        I.m(tv_btn_get_code, "tv_btn_get_code");
        f.l.b.na stringCompanion = f.l.b.na.INSTANCE;
        // Integer division drops the fraction, e.g. 4999 ms shows "4s" and 999 ms shows "0s".
        Object[] args = {millisUntilFinished / 1000};
        String format = String.format("%ss", Arrays.copyOf(args, args.length));
        I.m(format, "java.lang.String.format(format, *args)");
        tv_btn_get_code.setText(format);
    }
}
