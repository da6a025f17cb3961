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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
