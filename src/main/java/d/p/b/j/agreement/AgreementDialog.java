/*
 * Builds a full-screen agreement dialog and, in init, wires its WebView and Dialog to
 * AgreementWebViewClient, AgreementChromeClient and AgreementDismissListener. Those classes read
 * or replace this object's fields through the static accessors below. Callers chain the setters
 * and then call show. Agree and disagree clicks hand the underlying Dialog to the
 * AgreementListener. setUrl only stores the url and flag used by the one retry on a failed load,
 * while setWebUrl is what actually loads a page. Dismissing blanks the WebView and sets webview to
 * null, so setWebUrl has to run before the dialog is dismissed.
 */
package d.p.b.j.agreement;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.quaviza.cdialog.utils.LoadingView;

import com.quaviza.ylhzapp.R;
import app.device2.ViewUtils;

/**
 * Holds a Dialog with a title, a WebView, a loading view and agree or disagree buttons. All
 * views are looked up once, from the constructor.
 */
public class AgreementDialog {
    public Context context;
    public Dialog dialog;
    public ImageView iv_close;
    public TextView tvTitle;
    public WebView webview;
    public LoadingView progressBar;
    public AppCompatButton yes;
    public AppCompatButton no;
    public AgreementListener listener;
    /**
     * Not loaded by this class; AgreementWebViewClient reloads it once when the page fails and
     * backCancelable is true.
     */
    public String url;
    public LinearLayout choiceLayout;
    /**
     * Read only by AgreementWebViewClient, where true allows the single reload after a main-frame
     * error; back-key cancelling is set separately through setCancelable.
     */
    public boolean backCancelable = false;

    public AgreementDialog(Context context) {
        this.context = context;
        init();
    }

    public static boolean isBackCancelable(AgreementDialog agreementDialog) {
        return agreementDialog.backCancelable;
    }

    public static WebView getWebView(AgreementDialog agreementDialog) {
        return agreementDialog.webview;
    }

    public static String getUrl(AgreementDialog agreementDialog) {
        return agreementDialog.url;
    }

    public static LoadingView getProgressBar(AgreementDialog agreementDialog) {
        return agreementDialog.progressBar;
    }

    /**
     * Returns the value it assigned. AgreementDismissListener passes null here, after which every
     * webview-based setter on this dialog would throw.
     */
    public static WebView setWebView(AgreementDialog agreementDialog, WebView webview) {
        agreementDialog.webview = webview;
        return webview;
    }

    public void init() {
        dialog = new Dialog(context, R.style.Dialog_BottomNOBACK);
        dialog.setContentView(R.layout.dialog_agreement_common);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //修改默认的宽高
        lp.width = ViewUtils.getScreenWidth(context);
        lp.height = ViewUtils.getScreenHeight(context);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        iv_close = dialog.findViewById(R.id.iv_close);
        // Dismissing here also triggers AgreementDismissListener, which blanks and drops the
        // WebView.
        iv_close.setOnClickListener(view -> dialog.dismiss());
        webview = dialog.findViewById(R.id.webview);
        tvTitle = dialog.findViewById(R.id.tv_argement);
        progressBar = dialog.findViewById(R.id.progress);
        choiceLayout = dialog.findViewById(R.id.ll_choice);
        yes = dialog.findViewById(R.id.tongyi);
        no = dialog.findViewById(R.id.butongyi);
        // The listener is read at click time, so setListener may be called any time before the
        // user taps; with no listener set, a tap does nothing.
        yes.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAgree(dialog);
            }
        });
        no.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDisagree(dialog);
            }
        });
        // Has to run after webview and dialog are assigned above, because it installs clients on
        // both.
        initListeners();
    }

    private void initListeners() {
        webview.setWebViewClient(new AgreementWebViewClient(this));
        webview.setWebChromeClient(new AgreementChromeClient(this));
        dialog.setOnDismissListener(new AgreementDismissListener(this));
    }


    /**
     * Rounds to the nearest pixel, e.g. density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28 px.
     */
    public int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in reverse, e.g. 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, truncated
     * to 36 dp.
     */
    public int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void dismiss() {
        // Skips dismiss when the dialog isn't showing, so calling this twice doesn't fire the
        // dismiss listener again.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public AgreementDialog setUrl(String url, boolean backCancelable) {
        this.backCancelable = backCancelable;
        // A null or empty url falls back to the privacy page bundled in the app's assets.
        if (TextUtils.isEmpty(url)) this.url = "file:///android_asset/privacyAgreement.html";
        else this.url = url;
        return this;
    }

    /**
     * Governs whether the back key can cancel the Dialog; unrelated to the backCancelable flag set
     * in setUrl.
     */
    public AgreementDialog setCancelable(boolean canCancel) {
        dialog.setCancelable(canCancel);
        return this;
    }

    public AgreementDialog setTitle(CharSequence title) {
        tvTitle.setText(title);
        return this;
    }

    public AgreementDialog setWebUrl(String url) {
        webview.loadUrl(url);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Takes a View visibility constant such as View.GONE to hide the agree and disagree row.
     */
    public AgreementDialog setChoiceVisibility(int visibility) {
        choiceLayout.setVisibility(visibility);
        return this;
    }

    public AgreementDialog setCloseVisibility(int visibility) {
        iv_close.setVisibility(visibility);
        return this;
    }

    public AgreementDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AgreementListener {
        void onAgree(Dialog dialog);

        void onDisagree(Dialog dialog);
    }
}
