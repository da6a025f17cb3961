/*
 * Maps a group name to the permissions it stands for, and returns a new array on each call so that
 * callers may change it.
 */
package toolkit.constant;

import android.Manifest;

/**
 * 危险权限组：组名（CALENDAR、CAMERA、CONTACTS、LOCATION、MICROPHONE、PHONE、SENSORS、SMS、STORAGE）展开为组内权限
 */
public final class PermissionGroups {

    /**
     * 组名返回组内的权限；其他字符串当作单个权限原样返回
     */
    public static String[] expand(String permission) {
        // Switching on a null string throws NullPointerException. Matching is exact and
        // case-sensitive, so "camera" falls to default and comes back as {"camera"}.
        switch (permission) {
            case "CALENDAR":
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case "CAMERA":
                return new String[]{Manifest.permission.CAMERA};
            case "CONTACTS":
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS};
            case "LOCATION":
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case "MICROPHONE":
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case "PHONE":
                // PHONE is the largest group here and expands to seven permissions.
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS};
            case "SENSORS":
                return new String[]{Manifest.permission.BODY_SENSORS};
            case "SMS":
                return new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                        Manifest.permission.RECEIVE_MMS};
            case "STORAGE":
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                // A full permission string such as Manifest.permission.CAMERA passes through as a
                // one-element array, so callers can mix group names and single permissions.
                return new String[]{permission};
        }
    }
}
