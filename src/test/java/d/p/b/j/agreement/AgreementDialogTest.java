/*
 * Shows AgreementDialog over a bare AppCompatActivity and steers its WebView by calling the
 * WebViewClient's onReceivedError directly. The first test follows one dialog from its first load,
 * through the error fallback, to dismissal. The second swaps in a WebView that counts its loadUrl
 * calls and sends two errors in a row. The two helpers build the minimal error and main-frame
 * request objects the callback takes.
 */
package d.p.b.j.agreement;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void showsThePageReloadsTheStoredUrlOnAPageErrorAndBlanksOnDismiss() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // With setUrl given null, the first page loaded is the web URL. After an error, the dialog
        // loads the bundled privacyAgreement.html asset instead.
        AgreementDialog dialog = new AgreementDialog(activity)
                .setTitle("示例隐私政策")
                .setWebUrl("http://127.0.0.1/privacy.html")
                .setUrl(null, true);
        dialog.show();
        WebView webView = dialog.webview;
        assertTrue(dialog.dialog.isShowing());
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, mainFrame(), refused());
        assertEquals("file:///android_asset/privacyAgreement.html", shadowOf(webView).getLastLoadedUrl());

        dialog.dismiss();
        // Runs the dismiss work posted to the main looper. That work blanks the page and drops the
        // dialog's WebView reference.
        shadowOf(getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertNull(dialog.webview);
    }

    @Test
    public void aPageThatKeepsFailingIsReloadedOnce() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        AgreementDialog dialog = new AgreementDialog(activity)
                .setUrl("http://127.0.0.1/privacy.html", true)
                .setWebUrl("http://127.0.0.1/privacy.html");
        dialog.show();
        WebViewClient client = shadowOf(dialog.webview).getWebViewClient();
        // A one-element array, so that the anonymous WebView subclass can increment it.
        int[] loads = {0};
        WebView webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loads[0]++;
                super.loadUrl(url);
            }
        };
        // Replaces the dialog's WebView after show, so any load the errors trigger goes through
        // the counting view.
        dialog.webview = webView;
        client.onReceivedError(webView, mainFrame(), refused());
        client.onReceivedError(webView, mainFrame(), refused());
        // Two errors in a row yield only one load, so a page that keeps failing is not reloaded
        // without end.
        assertEquals(1, loads[0]);
    }

    private static WebResourceError refused() {
        // A fixed error with a negative code and a connection-refused description. Only the
        // callback's arguments matter here.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
    }

    private static WebResourceRequest mainFrame() {
        // A GET request for the page's own URL, marked as the main frame. The other methods return
        // neutral values.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/privacy.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
