/*
 * Keeps the activity's LBS service reference in step with the binding. On connect it casts the
 * binder to LBSForegService.LocalBinder and hands the activity its service; on disconnect it sets
 * that reference to null.
 */
package app.ui.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.activity.MainMaxusWebActivity;

public class LbsServiceConnection implements ServiceConnection {

    final MainMaxusWebActivity activity;

    public LbsServiceConnection(final MainMaxusWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of any other type makes this cast throw ClassCastException.
        LBSForegService.LocalBinder localBinder = (LBSForegService.LocalBinder) service;
        MainMaxusWebActivity.setLbsService(activity, localBinder.getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MainMaxusWebActivity.setLbsService(activity, null);
    }
}
