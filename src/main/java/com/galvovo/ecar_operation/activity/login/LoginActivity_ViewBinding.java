/*
 * Binds the login screen's views to the fields of a LoginActivity and routes clicks on the next
 * button, the login image and the send-code button to its viewOnClicked method. The constructor
 * looks up each view under a root view, casts it and stores it on the activity. unbind reverses
 * this by clearing those fields and the click listeners, and it may be called only once.
 */
package com.galvovo.ecar_operation.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovo.ecar_operation.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View btnLoginNextView;

  private View ivLoginView;

  private View btnSendCodeView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.text_login_hint = Utils.findRequiredViewAsType(source, R.id.text_login_hint, "field 'text_login_hint'", TextView.class);
    target.lay_login_number = Utils.findRequiredViewAsType(source, R.id.lay_login_number, "field 'lay_login_number'", LinearLayout.class);
    target.login_name = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'login_name'", EditText.class);
    // The view is looked up once and then reused for both the typed field and the click listener;
    // the description text only appears in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_login_next, "field 'btn_login_next' and method 'viewOnClicked'");
    target.btn_login_next = Utils.castView(view, R.id.btn_login_next, "field 'btn_login_next'", Button.class);
    btnLoginNextView = view;
    // Each of the three listeners calls the same viewOnClicked, so that method must tell the views
    // apart itself, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClicked(p0);
      }
    });
    target.text_login_code_hint = Utils.findRequiredViewAsType(source, R.id.text_login_code_hint, "field 'text_login_code_hint'", TextView.class);
    target.lay_login_code = Utils.findRequiredViewAsType(source, R.id.lay_login_code, "field 'lay_login_code'", LinearLayout.class);
    // This field is bound to the text_code id, not to an id matching its own name.
    target.text_get_code = Utils.findRequiredViewAsType(source, R.id.text_code, "field 'text_get_code'", TextView.class);
    target.text_input_code = Utils.findRequiredViewAsType(source, R.id.text_input_code, "field 'text_input_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_login, "field 'ivLogin' and method 'viewOnClicked'");
    target.ivLogin = Utils.castView(view, R.id.iv_login, "field 'ivLogin'", ImageView.class);
    ivLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'viewOnClicked'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", Button.class);
    btnSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_login_hint = null;
    target.lay_login_number = null;
    target.login_name = null;
    target.btn_login_next = null;
    target.text_login_code_hint = null;
    target.lay_login_code = null;
    target.text_get_code = null;
    target.text_input_code = null;
    target.ivLogin = null;
    target.btn_send_code = null;

    // The listeners capture target, so clearing them stops these views from keeping the activity
    // reachable.
    btnLoginNextView.setOnClickListener(null);
    btnLoginNextView = null;
    ivLoginView.setOnClickListener(null);
    ivLoginView = null;
    btnSendCodeView.setOnClickListener(null);
    btnSendCodeView = null;
  }
}
