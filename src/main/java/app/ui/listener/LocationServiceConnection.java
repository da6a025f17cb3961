/*
 * Service connection that hands the location foreground service object to the test activity
 * through its setter once the service binds. Disconnection does nothing.
 */
package app.ui.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaviza.webmodule.service.LBSForegService;
import com.quaviza.ylhzapp.activity.TestActivity;

public class LocationServiceConnection implements ServiceConnection {

    private final TestActivity activity;

    public LocationServiceConnection(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast assumes the binder comes from that service; any other binder throws
        // ClassCastException.
        LBSForegService.LocalBinder localBinder = (LBSForegService.LocalBinder) iBinder;
        activity.setLbsForegService(localBinder.getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
