/*
 * Hides the dialog's loading view once the WebView reports progress of 100 and shows it for any
 * lower value, then passes every progress event on to the base WebChromeClient.
 */
package d.p.b.j.agreement;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AgreementChromeClient extends WebChromeClient {

    public final AgreementDialog agreementDialog;

    public AgreementChromeClient(AgreementDialog agreementDialog) {
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            AgreementDialog.getProgressBar(agreementDialog).setVisibility(View.GONE);
        } else {
            AgreementDialog.getProgressBar(agreementDialog).setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, progress);
    }
}
