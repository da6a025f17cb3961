/*
 * Sends the phone-state broadcast so that the manifest-registered PhoneReceiver starts listening.
 * It then drives the shadow TelephonyManager's call state and an unlock broadcast, checking the
 * receiver's static fields after each step. The main looper is idled after every step because the
 * broadcasts and call-state callbacks are delivered on it.
 */
package com.sydetro.maxus.wx.receive;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's PhoneReceiver gets the phone-state broadcast and listens to the call state. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {

    @Test
    public void phoneStateBroadcastReachesTheCallListener() {
        Context app = RuntimeEnvironment.getApplication();
        PhoneReceiver.tm = null; // kept in a static by an earlier test's receiver
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing sets isInCall and stamps lastCallTime. Going back to idle clears isInCall again.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneReceiver.isInCall);
        assertTrue(PhoneReceiver.lastCallTime > 0);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PhoneReceiver.isInCall);

        // The user-present broadcast is expected to stamp lastUnlockTime through the same
        // receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneReceiver.lastUnlockTime > 0);
    }
}
