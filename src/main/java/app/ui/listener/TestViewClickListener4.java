/*
 * ButterKnife debounced click listener whose only job is forwarding the tapped view to
 * TestActivity.onViewClicked.
 */
package app.ui.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.quaviza.ylhzapp.activity.TestActivity;
import com.quaviza.ylhzapp.activity.TestActivity_ViewBinding;

public class TestViewClickListener4 extends DebouncingOnClickListener {
    final TestActivity_ViewBinding binding;
    final TestActivity activity;

    public TestViewClickListener4(final TestActivity_ViewBinding binding, final TestActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Runs only for clicks the debouncing superclass accepts, so a double tap produces a single
     * onViewClicked call.
     */
    @Override
    public void doClick(View v) {
        activity.onViewClicked(v);
    }
}
