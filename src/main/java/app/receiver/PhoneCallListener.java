/*
 * Keeps PhoneReceiver's static call flags in step with the phone's call state. Ringing and
 * off-hook both count as being in a call, and idle or any other state clears the flag.
 */
package app.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sydetro.maxus.wx.receive.PhoneReceiver;

/**
 * 通话状态：摘机或响铃时记为通话中并记下时间，空闲时取消
 */
public class PhoneCallListener extends PhoneStateListener {

    private final PhoneReceiver receiver;

    public PhoneCallListener(PhoneReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                PhoneReceiver.isInCall = true;
                // This is updated on each ringing or off-hook callback and left alone on idle, so
                // after a hang-up it holds the time of the last such callback.
                PhoneReceiver.lastCallTime = System.currentTimeMillis();
                Log.d(PhoneReceiver.TAG, "通话中 state == " + state);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
            default:
                PhoneReceiver.isInCall = false;
                Log.d(PhoneReceiver.TAG, "挂断 state == " + state);
                break;
        }
    }
}
