/*
 * Checks BaseActivity and BaseCacheFragment from subclasses defined here. WaybillActivity records
 * which init hooks run and in what order, and attaches an AppBar. Its test covers the title, the
 * progress dialog's default message, the back button, and disposal of added disposables on
 * destroy. HomeFragment counts initView calls to show a cached fragment keeps its view across
 * detach and attach.
 */
package com.quaviza.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.quaviza.common.view.AppBar;
import com.quaviza.ylhzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/** A screen on BaseActivity with the app bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    public static class WaybillActivity extends BaseActivity {
        /**
         * The names of the init hooks in the order BaseActivity called them.
         */
        public final List<String> hooks = new ArrayList<>();
        public AppBar appBar;

        @Override
        public int getContentViewResource() {
            return R.layout.act_movement;
        }

        @Override
        public void initView() {
            hooks.add("initView");
            // Set before the bar exists, so the bar has to pick up the title when setAppBar
            // attaches it.
            setTitle("我的运单");
            appBar = new AppBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(appBar);
            setAppBar(appBar);
        }

        @Override
        public void initData() {
            hooks.add("initData");
        }

        @Override
        public void initList() {
            hooks.add("initList");
        }
    }

    /**
     * initView counts its calls so the test can tell a reused view from a rebuilt one.
     */
    public static class HomeFragment extends BaseCacheFragment {
        public int inits;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Any view will do; only its identity across detach and attach is checked.
            return new TextView(inflater.getContext());
        }

        @Override
        public void initView(View rootView) {
            inits++;
            // Runs in initView, so it also happens only once per cached view.
            setupImmersionBar(true, rootView);
        }

        @Override
        public void initData() {
        }

        @Override
        public void initList() {
        }
    }

    @Test
    public void cacheFragmentKeepsItsViewAndInitsOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        FragmentManager fm = activity.getSupportFragmentManager();
        // commitNow applies each step at once, so the view can be read right after.
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        View first = fragment.getView();
        // Detaching and then attaching would normally destroy and recreate the fragment's view.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        // The same view object and one initView call show the cache kept the view and skipped
        // init.
        assertSame(first, fragment.getView());
        assertEquals(1, fragment.inits);
    }

    @Test
    public void screenSetsUpAppBarLoadingDialogAndClearsOnDestroy() {
        ActivityController<WaybillActivity> controller = Robolectric.buildActivity(WaybillActivity.class).setup();
        WaybillActivity activity = controller.get();
        // BaseActivity must call the hooks in this order: initView, then initData, then initList.
        assertEquals(Arrays.asList("initView", "initData", "initList"), activity.hooks);
        assertEquals("我的运单", activity.appBar.tvTitle.getText().toString());

        activity.showProgressDialog();
        // The dialog is shown through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mProgressDialog.dialog.getDialog().isShowing());
        // The message used when showProgressDialog gets none.
        assertEquals("请稍候..", activity.mProgressDialog.msgView.getText().toString());
        activity.dismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();

        // An empty disposable stands for a request the screen owns until destroy.
        Disposable request = Disposables.empty();
        activity.addDisposable(request);
        // The app bar's back button finishes the screen.
        activity.appBar.backButton.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Destroy must dispose everything added through addDisposable.
        assertTrue(request.isDisposed());
    }
}
