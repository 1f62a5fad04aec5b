/*
 * Binds the activity_user_pwd_vertify layout, whose LinearLayout root contains three
 * TextInputEditText fields and five TextViews, and exposes each one as a final field. The two
 * inflate overloads create the view tree and delegate to bind, and bind can also be called on a
 * tree inflated elsewhere. bind looks up the eight ids in order and throws a NullPointerException
 * naming the first one absent, so no instance is built with a missing view.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

import com.google.android.material.textfield.TextInputEditText;

public final class ActivityUserPwdVertifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText inputCode;

  @NonNull
  public final TextInputEditText inputPhone;

  @NonNull
  public final TextInputEditText inputPwd;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvErrorPhone;

  @NonNull
  public final TextView tvErrorPwd;

  /**
   * Private and called only by bind after all eight lookups succeed, so every stored reference is
   * non-null.
   */
  private ActivityUserPwdVertifyBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputCode, @NonNull TextInputEditText inputPhone,
      @NonNull TextInputEditText inputPwd, @NonNull TextView submitButton, @NonNull TextView tvCode,
      @NonNull TextView tvErrorCode, @NonNull TextView tvErrorPhone, @NonNull TextView tvErrorPwd) {
    this.rootView = rootView;
    this.inputCode = inputCode;
    this.inputPhone = inputPhone;
    this.inputPwd = inputPwd;
    this.submitButton = submitButton;
    this.tvCode = tvCode;
    this.tvErrorCode = tvErrorCode;
    this.tvErrorPhone = tvErrorPhone;
    this.tvErrorPwd = tvErrorPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is neither attached nor given a container's layout
   * parameters.
   */
  @NonNull
  public static ActivityUserPwdVertifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPwdVertifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. It is applied through addView instead, which
    // requires parent to be non-null when it is true.
    View root = inflater.inflate(R.layout.activity_user_pwd_vertify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout; any other root type makes the closing
   * cast throw ClassCastException.
   */
  @NonNull
  public static ActivityUserPwdVertifyBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id so it can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed. The order
    // input_code, input_phone, input_pwd, submitButton, tv_code, tv_error_code, tv_error_phone,
    // tv_error_pwd decides which one is reported when several are missing.
    missingId: {
      id = R.id.input_code;
      TextInputEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.input_phone;
      TextInputEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      TextInputEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_error_code;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tv_error_phone;
      TextView tvErrorPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPhone == null) {
        break missingId;
      }

      id = R.id.tv_error_pwd;
      TextView tvErrorPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPwd == null) {
        break missingId;
      }

      return new ActivityUserPwdVertifyBinding((LinearLayout) rootView, inputCode, inputPhone,
          inputPwd, submitButton, tvCode, tvErrorCode, tvErrorPhone, tvErrorPwd);
    }
    // For example, with tv_code missing, the first four checks pass, id is R.id.tv_code at the
    // break, and the message ends with id/tv_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
