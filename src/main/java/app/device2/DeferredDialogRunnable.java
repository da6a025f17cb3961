/*
 * Holds an activity and a message so a dialog can be shown later, such as when the runnable is
 * posted. run shows the dialog through DialogHelper only while DialogHelper.canShow is true at
 * that moment.
 */
package app.device2;

import android.app.Activity;

public final class DeferredDialogRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public DeferredDialogRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        if (DialogHelper.canShow) {
            DialogHelper.show(this.activity, this.message);
        }
    }
}
