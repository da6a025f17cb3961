/*
 * Runs Android runtime permission requests for permissions that the app's manifest declares. A
 * caller builds an instance with create, attaches listeners through the fluent setters, and calls
 * request. Permissions not yet granted are requested through PermissionActivity, which finds the
 * request through the static sInstance. checkRationale can pause the flow for the
 * RationaleHandler, and classifyPermissions sorts each outcome into the granted, rationale and
 * denied-forever lists. dispatchResults then reports those lists once to the listeners and clears
 * them.
 */
package com.sydetro.maxus.blankj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import toolkit.constant.PermissionGroups;
import com.quaviza.common.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

  /**
   * Each constructor call overwrites this, so PermissionActivity always works on the most recently
   * created request.
   */
  public static PermissionUtils sInstance;

  /**
   * Filled once when the class loads, so BaseApplication.get() must already return the application
   * before PermissionUtils is first touched.
   */
  public static final List<String> manifestPermissions = getPermissions();

  public Set<String> permissionSet;

  /**
   * Filled in request(): grantedList starts with the permissions already held and grows as results
   * arrive; requestList holds those still to ask for.
   */
  public List<String> grantedList;

  public List<String> rationaleList;

  public List<String> deniedForeverList;

  public List<String> requestList;


  public RationaleHandler rationaleHandler;

  public PermissionCallback permissionCallback;

  public PermissionResultListener resultListener;

  public PreRequestListener preRequestListener;


  /**
   * Each argument goes through PermissionGroups.expand, and only results declared in the manifest
   * are kept. The LinkedHashSet drops duplicates and keeps first-seen order.
   */
  public PermissionUtils(final String... permissions) {
    permissionSet = new LinkedHashSet<>();
    for (String permission : permissions) {
      for (String aPermission : PermissionGroups.expand(permission)) {
        if (manifestPermissions.contains(aPermission)) {
          permissionSet.add(aPermission);
        }
      }
    }
    sInstance = this;
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
   * context, not from an Activity.
   */
  public static void openAppSettings() {
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(Uri.parse("package:" + BaseApplication.get().getPackageName()));
    BaseApplication.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  /**
   * Return the application's permissions.
   *
   * @return the application's permissions
   */
  public static List<String> getPermissions() {
    return getPackagePermissions(BaseApplication.get().getPackageName());
  }

  /**
   * Return the permissions of package.
   *
   * @param packageName The name of the package.
   * @return the permissions of package
   */
  public static List<String> getPackagePermissions(final String packageName) {
    PackageManager pm = BaseApplication.get().getPackageManager();
    try {
      PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
      String[] permissions = pi.requestedPermissions;
      if (permissions == null) return Collections.emptyList();
      return Arrays.asList(permissions);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  /**
   * Below API 23 there are no runtime grants, so every permission counts as granted.
   */
  public static boolean isPermissionGranted(final String permission) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || ContextCompat.checkSelfPermission(BaseApplication.get(), permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static PermissionUtils getInstance() {
    return sInstance;
  }

  /**
   * Fresh rationale and denied-forever lists are created before each launch of the activity, so
   * classifyPermissions fills them from empty.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  private void startPermissionActivity() {
    rationaleList = new ArrayList<>();
    deniedForeverList = new ArrayList<>();
    PermissionActivity.start(BaseApplication.get());
  }

  /**
   * Stops at the first permission not granted; with no arguments it returns true.
   */
  public static boolean areAllGranted(final String... permissions) {
    for (String permission : permissions) {
      if (!isPermissionGranted(permission)) {
        return false;
      }
    }
    return true;
  }

  public static PermissionUtils create(String... permissions) {
    return new PermissionUtils(permissions);
  }

  public PermissionUtils setRationaleHandler(final RationaleHandler handler) {
    rationaleHandler = handler;
    return this;
  }

  public PermissionUtils setPermissionCallback(final PermissionCallback callback) {
    permissionCallback = callback;
    return this;
  }

  public PermissionUtils setResultListener(final PermissionResultListener listener) {
    resultListener = listener;
    return this;
  }

  public PermissionUtils setPreRequestListener(PreRequestListener preRequestListener) {
    this.preRequestListener = preRequestListener;
    return this;
  }

  /**
   * Example: with the set {A, B} where A is already granted, grantedList becomes [A] and
   * requestList becomes [B], so the activity is started. If requestList ends up empty, results are
   * dispatched at once. Because that check short-circuits, the rationale list, which is never
   * created on this path, is not read.
   */
  public void request() {
    grantedList = new ArrayList<>();
    requestList = new ArrayList<>();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      grantedList.addAll(permissionSet);
      dispatchResults();
    } else {
      for (String permission : permissionSet) {
        if (isPermissionGranted(permission)) {
          grantedList.add(permission);
        } else {
          requestList.add(permission);
        }
      }

      if (requestList.isEmpty()) {
        dispatchResults();
      } else {
        startPermissionActivity();
      }
    }
  }

  /**
   * Each listener gets at most one report, because every listener and handler is cleared after
   * dispatch.
   */
  private void dispatchResults() {
    if (permissionCallback != null) {
      // All were granted when their counts match. Continuing the example, B is granted, so
      // grantedList becomes [A, B] and 2 equals the set's size of 2.
      if (requestList.size() == 0 || permissionSet.size() == grantedList.size()) {
        permissionCallback.onGranted();
      } else {
        if (!rationaleList.isEmpty()) {
          permissionCallback.onRationale();
        }
      }
      permissionCallback = null;
    }

    if (resultListener != null) {
      if (requestList.size() == 0 || permissionSet.size() == grantedList.size()) {
        resultListener.onGranted(grantedList);
      } else {
        if (!rationaleList.isEmpty()) {
          resultListener.onDenied(deniedForeverList, rationaleList);
        }
      }
      resultListener = null;
    }

    rationaleHandler = null;
    preRequestListener = null;
  }

  /**
   * At the first requested permission for which the system would show a rationale, classifies the
   * current state and hands control to the handler. It returns true so the activity finishes
   * without asking the system.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  private boolean checkRationale(Activity activity) {
    boolean shown = false;
    if (rationaleHandler != null) {
      for (String permission : requestList) {
        if (activity.shouldShowRequestPermissionRationale(permission)) {
          classifyPermissions(activity);
          // Either request again or report the current results.
          rationaleHandler.handleRationale(new RationaleHandler.ContinueCallback() {
            @Override
            public void onContinue(boolean isContinue) {
              if (isContinue) {
                startPermissionActivity();
              } else {
                dispatchResults();
              }
            }
          });
          shown = true;
          break;
        }
      }
      // Clearing the handler means the next pass through the activity asks the system directly
      // instead of showing the rationale again.
      rationaleHandler = null;
    }
    return shown;
  }


  /**
   * A permission that is still denied goes into rationaleList. If the system would no longer show
   * a rationale for it, it also goes into deniedForeverList.
   */
  private void classifyPermissions(final Activity activity) {
    for (String permission : requestList) {
      if (isPermissionGranted(permission)) {
        grantedList.add(permission);
      } else {
        rationaleList.add(permission);
        if (!activity.shouldShowRequestPermissionRationale(permission)) {
          deniedForeverList.add(permission);
        }
      }
    }
  }

  private void classifyAndDispatch(final Activity activity) {
    classifyPermissions(activity);
    dispatchResults();
  }

  /**
   * A transient activity that hosts the system permission dialog.
   */
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static class PermissionActivity extends Activity {

    public static void start(final Context context) {
      Intent starter = new Intent(context, PermissionActivity.class);
      starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      // With no pending request there is nothing to ask, so the activity closes at once.
      if (getInstance() == null) {
        super.onCreate(savedInstanceState);
        finish();
        return;
      }
      // The listener receives the activity before super.onCreate runs.
      if (getInstance().preRequestListener != null) {
        getInstance().preRequestListener.onPreRequest(this);
      }

      super.onCreate(savedInstanceState);
      // When the rationale handler takes over, this activity closes, and the handler's answer
      // either starts a new one or dispatches the results.
      if (getInstance().checkRationale(this)) {
        finish();
      } else {
        if (getInstance().requestList == null) return;
        int size = getInstance().requestList.size();
        if (size <= 0) {
          return;
        }
        // The request code is not checked in the result callback.
        requestPermissions(getInstance().requestList.toArray(new String[size]),
            1);
      }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
        @NonNull final String[] permissions,
        @NonNull final int[] grantResults) {
      // The result arrays are ignored; each requested permission's current state is checked again
      // instead.
      getInstance().classifyAndDispatch(this);
      finish();
    }
  }

  /**
   * onGranted fires only when everything was granted. onRationale fires when some permission is
   * still denied.
   */
  public interface PermissionCallback {

    void onGranted();

    void onRationale();
  }

  /**
   * onDenied gets the denied-forever list first, then the list of all permissions still denied.
   */
  public interface PermissionResultListener {

    void onGranted(List<String> permissionsGranted);

    void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
  }

  /**
   * The implementation must call onContinue: true requests again, and false reports the current
   * results.
   */
  public interface RationaleHandler {

    void handleRationale(final ContinueCallback callback);

    interface ContinueCallback {
      void onContinue(boolean isContinue);
    }
  }

  public interface PreRequestListener {
    void onPreRequest(Activity activity);
  }
}
