/*
 * When the dialog is dismissed, clears the WebView's history, loads a blank page into it and sets
 * the dialog's webview field to null; the null check makes a later dismissal do nothing.
 */
package d.p.b.j.agreement;

import android.content.DialogInterface;

public class AgreementDismissListener implements DialogInterface.OnDismissListener {
    public final AgreementDialog agreementDialog;

    public AgreementDismissListener(AgreementDialog agreementDialog) {
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (AgreementDialog.getWebView(agreementDialog) != null) {
            AgreementDialog.getWebView(agreementDialog).clearHistory();
            AgreementDialog.getWebView(agreementDialog).loadUrl("about:blank");
            AgreementDialog.setWebView(agreementDialog, null);
        }
    }

}
