/*
 * Callback interface receiving a possibly null BaseDialog and its non-null view for binding.
 */
package app.dialog;

import android.view.View;

import com.quaviza.cdialog.BaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnBindViewListener {
    void onBindView(@Nullable BaseDialog dialog, @NotNull View view);
}
