/*
 * Reacts to phone and unlock broadcasts. An unlock records the current time in the static
 * lastUnlockTime, an outgoing call is only logged, and any other action registers the shared
 * PhoneCallListener for call-state changes. The TelephonyManager is fetched once and kept in a
 * static field, so it and the listener outlive each receiver instance.
 */
package com.sydetro.maxus.wx.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.receiver.PhoneCallListener;

public class PhoneReceiver extends BroadcastReceiver {

    public static final String TAG = "PhoneReceiver";

    /**
     * Overwritten on every broadcast, so it holds the context of the most recent one.
     */
    public Context context;
    public static TelephonyManager tm;
    public static boolean isInCall;
    public static long lastUnlockTime;
    public static long lastCallTime;

    public static PhoneStateListener listener=null;

    public PhoneReceiver() {
        // One listener is shared by every receiver instance, so tm holds a single registration.
        if (listener == null) listener=new PhoneCallListener(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            if (tm == null) {
                tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                Log.d(TAG, "解锁======================================");
                Log.d(TAG, "System.currentTimeMillis() == " + System.currentTimeMillis());
                Log.d(TAG, "lastUnlockTime1 == " + lastUnlockTime);
                Log.d(TAG, "System.currentTimeMillis() - lastUnlockTime == " + (System.currentTimeMillis() - lastUnlockTime));

                // The field is overwritten only after logging, so the logged difference is the gap
                // since the previous unlock, or since the epoch when there has been none.
                lastUnlockTime = System.currentTimeMillis();
                Log.d(TAG, "lastUnlockTime2 == " + lastUnlockTime);
            } else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                Log.d(TAG, "去电======================================");
            } else {
                Log.d(TAG, "来电======================================");
                // The same listener object is registered again on each such broadcast.
                tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
