/*
 * Installed once per dialog by AgreementDialog.initListeners and reads backCancelable, webview and
 * url through its static accessors. Because reloaded belongs to this single instance and is never
 * reset, at most one retry happens over the dialog's lifetime.
 */
package d.p.b.j.agreement;

import android.annotation.SuppressLint;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps link navigation inside the dialog's WebView and, for dialogs set up with backCancelable,
 * reloads the stored url once when the page itself fails to load.
 */
public class AgreementWebViewClient extends WebViewClient {

    public final AgreementDialog agreementDialog;
    public boolean reloaded;

    public AgreementWebViewClient(AgreementDialog agreementDialog) {
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link into this same view itself, then returns the base result, which is false
        // for the base WebViewClient.
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }


    @Override
    @SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of sub-resources such as images or scripts don't count; only the page itself
        // triggers the retry.
        if (request.isForMainFrame()) {
            //代表当前加载失败   
            if (AgreementDialog.isBackCancelable(agreementDialog) == true) {
                // webview is null after dismissal, so no reload is attempted once the dialog has
                // closed.
                if (AgreementDialog.getWebView(agreementDialog) != null && !reloaded) {
                    reloaded = true;
                    AgreementDialog.getWebView(agreementDialog).loadUrl(AgreementDialog.getUrl(agreementDialog));
                }
            }
        }
    }
}
