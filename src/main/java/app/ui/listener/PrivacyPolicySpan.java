/*
 * Clickable text span that, when tapped, opens an AgreementDialog over the guide activity with the
 * privacy-policy title, loads a web page and passes true as the setUrl flag, where AgreementSpan
 * passes false.
 */
package app.ui.listener;

import android.text.style.ClickableSpan;
import android.view.View;

import com.quaviza.ylhzapp.activity.GuideActivity;

import d.p.b.j.agreement.AgreementDialog;

public class PrivacyPolicySpan extends ClickableSpan {
    private final GuideActivity activity;

    public PrivacyPolicySpan(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AgreementDialog(activity)
                .setTitle("示例隐私政策")
                .setWebUrl("http://docs.example/html/other/privacyAgreement.html")
                .setUrl(null, true)
                .show();
    }

}
