package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.quaviza.cdialog.BaseDialog;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
	bv = {1, 0, 3},
	d1 = "\0l\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0012\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u000f\u0018\0 d2\u00020\u0001:\u0001dB\u0005\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010P\u001a\u00020\u00002\u0006\u0010 \u001a\u00020!J\u000e\u0010Q\u001a\u00020R2\u0006\u0010S\u001a\u00020TJ\u0010\u0010U\u001a\u00020V2\b\u0010W\u001a\u0004\u0018\u00010\u0004J\b\u0010X\u001a\u00020RH\u0002J\u001a\u0010Y\u001a\u00020\u00002\b\u0010\u0011\u001a\u0004\u0018\u00010\u00042\b\u00104\u001a\u0004\u0018\u00010,J\u001a\u0010Z\u001a\u00020\u00002\b\u0010\u0012\u001a\u0004\u0018\u00010\u00042\b\u0010+\u001a\u0004\u0018\u00010,J\u001a\u0010[\u001a\u00020\u00002\b\u0010\u0013\u001a\u0004\u0018\u00010\u00042\b\u00101\u001a\u0004\u0018\u00010,J\u000e\u0010\\\u001a\u00020\u00002\u0006\u0010]\u001a\u00020VJ\b\u0010^\u001a\u00020RH\u0002J\u000e\u0010_\u001a\u00020\u00002\u0006\u0010$\u001a\u00020\u0004J\u000e\u0010`\u001a\u00020\u00002\u0006\u0010%\u001a\u00020&J\u000e\u0010a\u001a\u00020\u00002\u0006\u0010C\u001a\u00020\u0004J\u0006\u0010b\u001a\u00020RJ\b\u0010c\u001a\u00020RH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0013\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001c\u0010\u001a\u001a\u0004\u0018\u00010\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0017\"\u0004\b\u001c\u0010\u0019R\u001c\u0010\u001d\u001a\u0004\u0018\u00010\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u0017\"\u0004\b\u001f\u0010\u0019R\u0010\u0010 \u001a\u0004\u0018\u00010!X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\"\u001a\u0004\u0018\u00010#X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010$\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010%\u001a\u0004\u0018\u00010&X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010(\"\u0004\b)\u0010*R\u001c\u0010+\u001a\u0004\u0018\u00010,X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b-\u0010.\"\u0004\b/\u00100R\u001c\u00101\u001a\u0004\u0018\u00010,X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b2\u0010.\"\u0004\b3\u00100R\u001c\u00104\u001a\u0004\u0018\u00010,X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b5\u0010.\"\u0004\b6\u00100R\u001c\u00107\u001a\u0004\u0018\u000108X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b9\u0010:\"\u0004\b;\u0010<R\u001c\u0010=\u001a\u0004\u0018\u000108X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b>\u0010:\"\u0004\b?\u0010<R\u001c\u0010@\u001a\u0004\u0018\u000108X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bA\u0010:\"\u0004\bB\u0010<R\u0010\u0010C\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010D\u001a\u0004\u0018\u00010\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bE\u0010\u0017\"\u0004\bF\u0010\u0019R\u001c\u0010G\u001a\u0004\u0018\u00010\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bH\u0010\u0017\"\u0004\bI\u0010\u0019R\u001c\u0010J\u001a\u0004\u0018\u00010KX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bL\u0010M\"\u0004\bN\u0010O\u00a8\u0006e",
	d2 = {"Lcom/quaviza/cdialog/AlertDialog;", "", "()V", "TAG", "", "boxButton", "Landroid/widget/LinearLayout;", "getBoxButton", "()Landroid/widget/LinearLayout;", "setBoxButton", "(Landroid/widget/LinearLayout;)V", "boxCustom", "Landroid/widget/RelativeLayout;", "getBoxCustom", "()Landroid/widget/RelativeLayout;", "setBoxCustom", "(Landroid/widget/RelativeLayout;)V", "btnCenter", "btnLift", "btnRight", "btnSelectNegative", "Landroid/widget/TextView;", "getBtnSelectNegative", "()Landroid/widget/TextView;", "setBtnSelectNegative", "(Landroid/widget/TextView;)V", "btnSelectOther", "getBtnSelectOther", "setBtnSelectOther", "btnSelectPositive", "getBtnSelectPositive", "setBtnSelectPositive", "context", "Landroidx/appcompat/app/AppCompatActivity;", "dialog", "Lcom/quaviza/cdialog/BaseDialog;", "msg", "onButtonClick", "Lcom/quaviza/cdialog/OnButtonClick;", "getOnButtonClick", "()Lcom/quaviza/cdialog/OnButtonClick;", "setOnButtonClick", "(Lcom/quaviza/cdialog/OnButtonClick;)V", "onCancelButtonClickListener", "Lcom/quaviza/cdialog/OnDialogButtonClickListener;", "getOnCancelButtonClickListener", "()Lcom/quaviza/cdialog/OnDialogButtonClickListener;", "setOnCancelButtonClickListener", "(Lcom/quaviza/cdialog/OnDialogButtonClickListener;)V", "onOkButtonClickListener", "getOnOkButtonClickListener", "setOnOkButtonClickListener", "onOtherButtonClickListener", "getOnOtherButtonClickListener", "setOnOtherButtonClickListener", "splitHorizontal", "Landroid/widget/ImageView;", "getSplitHorizontal", "()Landroid/widget/ImageView;", "setSplitHorizontal", "(Landroid/widget/ImageView;)V", "splitVertical1", "getSplitVertical1", "setSplitVertical1", "splitVertical2", "getSplitVertical2", "setSplitVertical2", "title", "txtDialogTip", "getTxtDialogTip", "setTxtDialogTip", "txtDialogTitle", "getTxtDialogTitle", "setTxtDialogTitle", "txtInput", "Landroid/widget/EditText;", "getTxtInput", "()Landroid/widget/EditText;", "setTxtInput", "(Landroid/widget/EditText;)V", "bulid", "bulidView", "", "rootView", "Landroid/view/View;", "isNull", "", "s", "refreshView", "setBtnC", "setBtnL", "setBtnR", "setCancelable", "enable", "setCentent", "setMsg", "setOnButtonClickListener", "setTitle", "show", "showDialog", "Companion", "cdialog_release"},
	k = 1,
	mv = {1, 1, 15}
)
public final class IosDialogBuilder {
	public static final Companion Companion = new Companion();
	@Nullable
	public TextView txtDialogTitle;
	@Nullable
	public TextView txtDialogTip;
	@Nullable
	public RelativeLayout boxCustom;
	@Nullable
	public EditText txtInput;
	@Nullable
	public ImageView splitHorizontal;
	@Nullable
	public LinearLayout boxButton;
	@Nullable
	public TextView btnSelectNegative;
	@Nullable
	public ImageView splitVertical1;
	@Nullable
	public TextView btnSelectOther;
	@Nullable
	public ImageView splitVertical2;
	@Nullable
	public TextView btnSelectPositive;
	public final String TAG = "CCB";
	public BaseDialog dialog;
	public AppCompatActivity context;
	public String msg;
	public String title;
	public String negativeText;
	public String positiveText;
	public String otherText;
	@Nullable
	public OnDialogEventListener onButtonClick;
	
	private final void bindDialogListener() {
		this.dialog.setOnDialogCreateViewListener(new BindViewListener(this));
	}
	
	// Static accessors for the dialog and showDialog()
	public static final BaseDialog getDialog(IosDialogBuilder builder) {
		return builder.dialog;
	}
	
	public static final void showDialog(IosDialogBuilder builder) {
		builder.showDialog();
	}
	
	public static final void setDialog(IosDialogBuilder builder, BaseDialog dialog) {
		builder.dialog = dialog;
	}
	
	private final void showDialog() {
		if (!this.dialog.isAdded()) {
			if (!this.dialog.isVisible()) {
				if (!this.dialog.isRemoving()) {
					this.dialog.show(this.context.getSupportFragmentManager(), this.TAG);
				}
			}
		}
	}
	
	private final void refreshView() {
		if (this.isNull(this.title)) {
			this.txtDialogTitle.setVisibility(View.GONE);
		} else {
			this.txtDialogTitle.setVisibility(View.VISIBLE);
			this.txtDialogTitle.setText(this.title);
		}
		
		if (this.isNull(this.msg)) {
			this.txtDialogTip.setVisibility(View.GONE);
		} else {
			this.txtDialogTip.setVisibility(View.VISIBLE);
			this.txtDialogTip.setText(this.msg);
		}
		
		if (this.isNull(this.negativeText)) {
			this.splitVertical2.setVisibility(View.GONE);
			this.btnSelectNegative.setVisibility(View.GONE);
		} else {
			this.splitVertical2.setVisibility(View.VISIBLE);
			this.btnSelectNegative.setVisibility(View.VISIBLE);
			this.btnSelectNegative.setText(this.negativeText);
		}
		
		if (this.isNull(this.positiveText)) {
			this.splitVertical1.setVisibility(View.GONE);
			this.btnSelectOther.setVisibility(View.GONE);
		} else {
			this.splitVertical1.setVisibility(View.VISIBLE);
			this.btnSelectOther.setVisibility(View.VISIBLE);
			this.btnSelectOther.setText(this.positiveText);
		}
		
		if (this.isNull(this.otherText)) {
			this.btnSelectPositive.setVisibility(View.GONE);
		} else {
			this.btnSelectPositive.setVisibility(View.VISIBLE);
			this.btnSelectPositive.setText(this.otherText);
		}
		
		this.btnSelectNegative.setOnClickListener(new CancelButtonClickListener(this));
		this.btnSelectOther.setOnClickListener(new OkButtonClickListener(this));
		this.btnSelectPositive.setOnClickListener(new OtherButtonClickListener(this));
	}
	
	// The literal text "null" counts as empty too
	public final boolean isNull(@Nullable String s) {
		return TextUtils.isEmpty(s) || "null".equals(s);
	}
	
	@Nullable
	public final LinearLayout getBoxButton() {
		return this.boxButton;
	}
	
	public final void setBoxButton(@Nullable LinearLayout boxButton) {
		this.boxButton = boxButton;
	}
	
	@Nullable
	public final RelativeLayout getBoxCustom() {
		return this.boxCustom;
	}
	
	public final void setBoxCustom(@Nullable RelativeLayout boxCustom) {
		this.boxCustom = boxCustom;
	}
	
	@Nullable
	public final TextView getBtnSelectNegative() {
		return this.btnSelectNegative;
	}
	
	public final void setBtnSelectNegative(@Nullable TextView btnSelectNegative) {
		this.btnSelectNegative = btnSelectNegative;
	}
	
	@Nullable
	public final TextView getBtnSelectOther() {
		return this.btnSelectOther;
	}
	
	public final void setBtnSelectOther(@Nullable TextView btnSelectOther) {
		this.btnSelectOther = btnSelectOther;
	}
	
	@Nullable
	public final TextView getBtnSelectPositive() {
		return this.btnSelectPositive;
	}
	
	public final void setBtnSelectPositive(@Nullable TextView btnSelectPositive) {
		this.btnSelectPositive = btnSelectPositive;
	}
	
	@Nullable
	public final ImageView getSplitHorizontal() {
		return this.splitHorizontal;
	}
	
	public final void setSplitHorizontal(@Nullable ImageView splitHorizontal) {
		this.splitHorizontal = splitHorizontal;
	}
	
	@Nullable
	public final ImageView getSplitVertical1() {
		return this.splitVertical1;
	}
	
	public final void setSplitVertical1(@Nullable ImageView splitVertical1) {
		this.splitVertical1 = splitVertical1;
	}
	
	@Nullable
	public final ImageView getSplitVertical2() {
		return this.splitVertical2;
	}
	
	public final void setSplitVertical2(@Nullable ImageView splitVertical2) {
		this.splitVertical2 = splitVertical2;
	}
	
	@Nullable
	public final TextView getTxtDialogTip() {
		return this.txtDialogTip;
	}
	
	public final void setTxtDialogTip(@Nullable TextView txtDialogTip) {
		this.txtDialogTip = txtDialogTip;
	}
	
	@Nullable
	public final TextView getTxtDialogTitle() {
		return this.txtDialogTitle;
	}
	
	public final void setTxtDialogTitle(@Nullable TextView txtDialogTitle) {
		this.txtDialogTitle = txtDialogTitle;
	}
	
	@Nullable
	public final EditText getTxtInput() {
		return this.txtInput;
	}
	
	public final void setTxtInput(@Nullable EditText txtInput) {
		this.txtInput = txtInput;
	}
	
	@Nullable
	public final OnDialogEventListener getOnButtonClick() {
		return this.onButtonClick;
	}
	
	public final void setOnButtonClick(@Nullable OnDialogEventListener onButtonClick) {
		this.onButtonClick = onButtonClick;
	}
	
	@Nullable
	public final OnDialogClickListener getOnCancelButtonClickListener() {
		return this.onCancelButtonClickListener;
	}
	
	@Nullable
	public final OnDialogClickListener getOnOkButtonClickListener() {
		return this.onOkButtonClickListener;
	}
	
	@Nullable
	public final OnDialogClickListener getOnOtherButtonClickListener() {
		return this.onOtherButtonClickListener;
	}
	
	public final void setOnCancelButtonClickListener(@Nullable OnDialogClickListener onCancelButtonClickListener) {
		this.onCancelButtonClickListener = onCancelButtonClickListener;
	}
	
	public final void setOnOkButtonClickListener(@Nullable OnDialogClickListener onOkButtonClickListener) {
		this.onOkButtonClickListener = onOkButtonClickListener;
	}
	
	public final void setOnOtherButtonClickListener(@Nullable OnDialogClickListener onOtherButtonClickListener) {
		this.onOtherButtonClickListener = onOtherButtonClickListener;
	}
	
	@Nullable
	public OnDialogClickListener onOkButtonClickListener;
	@Nullable
	public OnDialogClickListener onOtherButtonClickListener;
	@Nullable
	public OnDialogClickListener onCancelButtonClickListener;
	
	public final void bindViews(@NotNull View rootView) {
		txtDialogTitle = rootView.findViewById(R.id.txt_dialog_title);
		txtDialogTip = rootView.findViewById(R.id.txt_dialog_tip);
		boxCustom = rootView.findViewById(R.id.box_custom);
		txtInput = rootView.findViewById(R.id.txt_input);
		
		splitHorizontal = rootView.findViewById(R.id.split_horizontal);
		boxButton = rootView.findViewById(R.id.box_button);
		btnSelectNegative = rootView.findViewById(R.id.btn_selectNegative);
		splitVertical1 = rootView.findViewById(R.id.split_vertical1);
		btnSelectOther = rootView.findViewById(R.id.btn_selectOther);
		splitVertical2 = rootView.findViewById(R.id.split_vertical2);
		btnSelectPositive = rootView.findViewById(R.id.btn_selectPositive);
		
		//初始化
		refreshView();
	}
	
	@NotNull
	public final IosDialogBuilder build(@NotNull AppCompatActivity context) {
		this.context = context;
		this.dialog = new BaseDialog();
		this.dialog.setLayoutId(R.layout.dialog_select_ios);
		this.dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
		this.dialog.setAnimResId(R.style.iOSDialogAnimStyle);
		this.bindDialogListener();
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setCancelable(boolean enable) {
		if (this.dialog != null) {
			this.dialog.setCancelable(enable);
		}
		
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setTitle(@NotNull String title) {
		this.title = title;
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setPositiveButton(@Nullable String btnText, @Nullable OnDialogClickListener clickListener) {
		this.positiveText = btnText;
		this.onOkButtonClickListener = clickListener;
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setNegativeButton(@Nullable String btnText, @Nullable OnDialogClickListener clickListener) {
		this.negativeText = btnText;
		this.onCancelButtonClickListener = clickListener;
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setOtherButton(@Nullable String btnText, @Nullable OnDialogClickListener clickListener) {
		this.otherText = btnText;
		this.onOtherButtonClickListener = clickListener;
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setMsg(@NotNull String msg) {
		this.msg = msg;
		return this;
	}
	
	@NotNull
	public final IosDialogBuilder setOnButtonClickListener(@NotNull OnDialogEventListener onButtonClick) {
		this.onButtonClick = onButtonClick;
		return this;
	}
	
	public final void show() {
		if (!this.dialog.isAdded()) {
			if (!this.dialog.isVisible()) {
				if (!this.dialog.isRemoving()) {
					this.dialog.show(this.context.getSupportFragmentManager(), this.TAG);
				}
			}
		}
	}
	
	public static final class Companion {
		public Companion() {
		}
		
		public final void show(@NotNull AppCompatActivity context, @NotNull String title, @NotNull String msg, @NotNull String btnLift) {
			show(context, title, msg, null, null, btnLift);
		}
		
		public final void show(@NotNull AppCompatActivity context, @NotNull String title, @NotNull String msg, @NotNull String btnLift, @NotNull String btnRight) {
			show(context, title, msg, btnLift, null, btnRight);
		}
		
		public final void show(@NotNull AppCompatActivity context, @NotNull String title, @NotNull String msg, @Nullable String btnLift, @Nullable String btnRight, @Nullable String btnCenter) {
			IosDialogBuilder.showDialog(new IosDialogBuilder().build(context).setTitle(title).setMsg(msg).setNegativeButton(btnLift, null).setPositiveButton(btnRight, null).setOtherButton(btnCenter, null));
		}
	}
}
