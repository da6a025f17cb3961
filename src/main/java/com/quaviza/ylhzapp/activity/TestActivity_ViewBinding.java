/*
 * Binds TestActivity's views with ButterKnife's Utils and Unbinder. The two-argument constructor
 * finds twelve required views under a root view. It casts two of them, testBtn and testBtn2, into
 * target fields, and gives each view a click listener built from this binding and the target. Each
 * view is also kept in a field of its own. unbind undoes this once: it clears the target fields
 * and then each view's listener.
 */
package com.quaviza.ylhzapp.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaviza.ylhzapp.R;

import app.ui.listener.TestBindingClickFive;
import app.ui.listener.TestBindingClickFour;
import app.ui.listener.TestBindingClickOne;
import app.ui.listener.TestBindingClickThree;
import app.ui.listener.TestBindingClickTwo;
import app.ui.listener.TestViewClickListener1;
import app.ui.listener.TestViewClickListener2;
import app.ui.listener.TestViewClickListener3;
import app.ui.listener.TestViewClickListener4;
import app.ui.listener.TestViewClickListener5;
import app.ui.listener.TestViewClickListener6;
import app.ui.listener.TestViewClickListener7;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  public TestActivity target;

  /**
   * Views are held here as well as on the target so that unbind can clear their listeners even
   * though only two of them are target fields.
   */
  public View viewTestBtn;
  public View viewTestBtn1;
  public View viewTestBtnShare;
  public View viewTestBtnScan;
  public View viewTestBtnMain;
  public View viewTestBtn0;
  public View viewTestBtn2;
  public View viewBtWondow;
  public View viewBtKeepService;
  public View viewTestBtn3;
  public View viewTestBtn4;
  public View viewBtScheme;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // The decor view is used as the root, so ids anywhere in the activity window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string is only used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.testBtn, "field 'testBtn' and method 'onViewClicked'");
    // castView checks that the view is an AppCompatButton before it is assigned to the target
    // field.
    target.testBtn = Utils.castView(view, R.id.testBtn, "field 'testBtn'", AppCompatButton.class);
    viewTestBtn = view;
    // The listener holds both this binding and the target, so the view keeps the activity
    // reachable until unbind clears it.
    view.setOnClickListener(new TestViewClickListener1(this, target));
    // From here on, apart from testBtn2, the views only get a listener and are not assigned to
    // target fields.
    view = Utils.findRequiredView(source, R.id.testBtn1, "method 'onViewClicked'");
    viewTestBtn1 = view;
    view.setOnClickListener(new TestViewClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.testBtnShare, "method 'onViewClicked'");
    viewTestBtnShare = view;
    view.setOnClickListener(new TestViewClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.testBtnScan, "method 'onViewClicked'");
    viewTestBtnScan = view;
    view.setOnClickListener(new TestViewClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.testBtnMain, "method 'onViewClicked'");
    viewTestBtnMain = view;
    view.setOnClickListener(new TestViewClickListener5(this, target));
    view = Utils.findRequiredView(source, R.id.testBtn0, "method 'onViewClicked'");
    viewTestBtn0 = view;
    view.setOnClickListener(new TestViewClickListener6(this, target));
    // The second view that is also cast into a target field.
    view = Utils.findRequiredView(source, R.id.testBtn2, "field 'testBtn2' and method 'onViewClicked'");
    target.testBtn2 = Utils.castView(view, R.id.testBtn2, "field 'testBtn2'", AppCompatButton.class);
    viewTestBtn2 = view;
    view.setOnClickListener(new TestViewClickListener7(this, target));
    view = Utils.findRequiredView(source, R.id.btWondow, "method 'onViewClicked'");
    viewBtWondow = view;
    view.setOnClickListener(new TestBindingClickOne(this, target));
    view = Utils.findRequiredView(source, R.id.btKeepService, "method 'onViewClicked'");
    viewBtKeepService = view;
    view.setOnClickListener(new TestBindingClickTwo(this, target));
    view = Utils.findRequiredView(source, R.id.testBtn3, "method 'onViewClicked'");
    viewTestBtn3 = view;
    view.setOnClickListener(new TestBindingClickThree(this, target));
    view = Utils.findRequiredView(source, R.id.testBtn4, "method 'onViewClicked'");
    viewTestBtn4 = view;
    view.setOnClickListener(new TestBindingClickFour(this, target));
    view = Utils.findRequiredView(source, R.id.btScheme, "method 'onViewClicked'");
    viewBtScheme = view;
    view.setOnClickListener(new TestBindingClickFive(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because the field is nulled before the cleanup that still needs the
    // target.
    TestActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the two fields the constructor assigned on the target.
    target.testBtn = null;
    target.testBtn2 = null;

    // Removing each listener drops its reference to the binding and target; the view field is
    // nulled afterwards so this binding no longer holds the view.
    viewTestBtn.setOnClickListener(null);
    viewTestBtn = null;
    viewTestBtn1.setOnClickListener(null);
    viewTestBtn1 = null;
    viewTestBtnShare.setOnClickListener(null);
    viewTestBtnShare = null;
    viewTestBtnScan.setOnClickListener(null);
    viewTestBtnScan = null;
    viewTestBtnMain.setOnClickListener(null);
    viewTestBtnMain = null;
    viewTestBtn0.setOnClickListener(null);
    viewTestBtn0 = null;
    viewTestBtn2.setOnClickListener(null);
    viewTestBtn2 = null;
    viewBtWondow.setOnClickListener(null);
    viewBtWondow = null;
    viewBtKeepService.setOnClickListener(null);
    viewBtKeepService = null;
    viewTestBtn3.setOnClickListener(null);
    viewTestBtn3 = null;
    viewTestBtn4.setOnClickListener(null);
    viewTestBtn4 = null;
    viewBtScheme.setOnClickListener(null);
    viewBtScheme = null;
  }
}
