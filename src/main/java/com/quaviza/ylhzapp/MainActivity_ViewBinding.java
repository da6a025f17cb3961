/*
 * Butterknife binding for MainActivity: the constructor finds the two annotated views inside the
 * given root (the window's decor view by default) and assigns them to the activity's fields, and
 * unbind sets them back to null.
 */
package com.quaviza.ylhzapp;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentTabHost;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.fragmentTabHost, "field 'mTabHost'", FragmentTabHost.class);
    target.fragLayout = Utils.findRequiredViewAsType(source, R.id.fragLayout, "field 'fragLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
    target.fragLayout = null;
  }
}
