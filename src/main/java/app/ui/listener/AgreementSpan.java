/*
 * Clickable text span that, when tapped, opens an AgreementDialog over the guide activity with the
 * service-agreement title, loads a web page and passes false as the setUrl flag, where
 * PrivacyPolicySpan passes true.
 */
package app.ui.listener;

import android.text.style.ClickableSpan;
import android.view.View;

import com.quaviza.ylhzapp.activity.GuideActivity;

import d.p.b.j.agreement.AgreementDialog;

public class AgreementSpan extends ClickableSpan {
    private final GuideActivity activity;

    public AgreementSpan(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AgreementDialog(activity)
                .setTitle("示例运力服务协议")
                .setWebUrl("http://docs.example/html/other/privacyAgreement.html")
                .setUrl(null, false)
                .show();
    }

}
