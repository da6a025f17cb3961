/*
 * Checks that MiniProgramLauncher turns a JSON request into the content-provider query that the
 * WeChat open SDK sends. A fake provider is registered under the authority the SDK queries and
 * records the uri and selection arguments of the last query in static fields. The test compares
 * those with the app id and the request's fields.
 */
package app.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.core2.AppConfig;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramLauncherTest {

    /** WeChat's side of the open SDK: the provider the SDK asks to launch a mini program. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test reads what
         * the last query left here.
         */
        static Uri uri;
        static String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            WeChatProvider.uri = uri;
            args = selectionArgs;
            // Returning null gives the caller no cursor, since the test only needs the query to
            // have happened.
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void requestReachesWeChat() {
        // Must run before the launch so the SDK's query resolves to this provider.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");

        MiniProgramLauncher.launchMiniProgram(RuntimeEnvironment.getApplication(),
                "{\"userName\":\"gh_d43f693ca31f\",\"path\":\"pages/order?id=7\",\"miniProgramType\":2}");

        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", WeChatProvider.uri.toString());
        // Only the first four args are compared: app id, user name, path, and miniProgramType 2 as
        // a string. Any further entries are not checked.
        assertEquals(Arrays.asList(AppConfig.wechatAppId, "gh_d43f693ca31f", "pages/order?id=7", "2"),
                Arrays.asList(WeChatProvider.args).subList(0, 4));
    }
}
