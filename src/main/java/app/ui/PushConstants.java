/*
 * Groups three app-scoped permission name strings used for push messaging in a nested Permissions
 * class.
 */
package app.ui;

/**
 * Permission names used for push messaging.
 */
public final class PushConstants {

    public static final class Permissions {

        public static final String miPushReceivePermission = "com.quaviza.ylhzapp.permission.MIPUSH_RECEIVE";
        public static final String messagePermission = "com.quaviza.ylhzapp.push.permission.MESSAGE";
        public static final String c2dMessagePermission = "com.quaviza.ylhzapp.permission.C2D_MESSAGE";
    }
}
