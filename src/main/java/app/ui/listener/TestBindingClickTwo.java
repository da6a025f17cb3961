/*
 * Debounced ButterKnife click listener that routes the clicked view to the test activity's
 * onViewClicked.
 */
package app.ui.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.quaviza.ylhzapp.activity.TestActivity;
import com.quaviza.ylhzapp.activity.TestActivity_ViewBinding;

public class TestBindingClickTwo extends DebouncingOnClickListener {

    private final TestActivity_ViewBinding binding;
    private final TestActivity activity;

    public TestBindingClickTwo(TestActivity_ViewBinding binding, TestActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base class runs its debounce before calling doClick, so quick repeat taps are dropped
     * instead of reaching the activity.
     */
    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
