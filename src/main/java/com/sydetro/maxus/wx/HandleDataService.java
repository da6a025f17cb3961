/*
 * Declares a service that cannot be bound, only logs its start and destruction, and returns
 * START_STICKY so Android recreates it after killing the process.
 */
package com.sydetro.maxus.wx;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class HandleDataService extends Service {
  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.e(HandleDataService.class.getSimpleName(), "onDestroy");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.e(HandleDataService.class.getSimpleName(), "onStartCommand");
    return Service.START_STICKY;
  }
}
