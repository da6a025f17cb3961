/*
 * Exposes the app name string resource identifier as a constant.
 */
package app.res;

import com.quaviza.ylhzapp.R;

public final class AppResources {

    public static final class StringResources {

        /** String resource identifier. */
        public static final int app_name = R.string.app_name;
    }
}
