/*
 * Decides from a TakePhoto method's name which runtime permission it needs, requests any that are
 * missing, and turns the system's answer into a State. checkPermission returns WAIT once a request
 * has been fired. The reply, matched by REQUEST_CODE, goes through onRequestPermissionsResult.
 * handlePermissionsResult then replays the saved call or reports the refusal. No state is kept
 * between these steps; the caller holds the InvokeParam.
 */
package com.daldario.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daldario.TakePhoto;
import com.daldario.model.InvokeParam;
import com.daldario.model.TContextWrap;
import com.daldario.model.TResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照要相机权限，选图要读取存储权限；缺少时以请求码 119 申请
 */
public class TPermissionManager {

    public static final int REQUEST_CODE = 119;

    public enum State {
        /** 正在等待用户授权 */
        WAIT,
        GRANTED,
        DENIED,
        /** 此调用无需权限 */
        NOT_NEED
    }

    /**
     * Matching is by prefix: any name starting with takePhoto needs CAMERA, and one starting with
     * onPickMulti needs storage read. Renaming such a method silently changes or drops its check.
     * Null means no permission is needed.
     */
    private static String[] permissionsOf(Method method) {
        String name = method.getName();
        if (name.startsWith("takePhoto")) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (name.startsWith("onPickMulti")) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return null;
    }

    public static State checkPermission(TContextWrap contextWrap, Method method) {
        String[] permissions = permissionsOf(method);
        if (permissions == null) {
            return State.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return State.GRANTED;
        }
        // Only the missing permissions are asked for. The answer arrives later through the
        // activity's permission callback, not as a return value.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return State.WAIT;
    }

    /**
     * Every entry must be granted; a single denial among several makes the whole request DENIED.
     */
    public static State onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, which counts as a refusal.
        if (grantResults == null || grantResults.length == 0) {
            return State.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return State.DENIED;
            }
        }
        return State.GRANTED;
    }

    public static void handlePermissionsResult(Activity activity, State state, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (State.GRANTED.equals(state)) {
            // The request may have come from elsewhere, with no call waiting on it.
            if (invokeParam == null) {
                return;
            }
            try {
                // Invoking on the proxy rather than the bare target sends the call back through
                // the proxy's invocation handler. The listener is therefore consulted again before
                // the target runs.
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                e.printStackTrace();
                listener.takeFail(new TResult(null), "调用失败");
            }
        } else if (State.DENIED.equals(state)) {
            // Without a saved call, the storage message is used.
            boolean camera = invokeParam != null && invokeParam.getMethod().getName().startsWith("takePhoto");
            listener.takeFail(new TResult(null), camera ? "相机权限被拒绝" : "读取存储权限被拒绝");
        }
    }
}
