/*
 * Binds the activity_user_sms_vertify layout, a LinearLayout root with four TextInputEditText
 * inputs and seven TextViews, each held in a final public field. Callers get an instance from
 * inflate, which creates the view tree and passes it on, or from bind on an existing tree. bind
 * finds the eleven child views one by one in a fixed order and stops with a NullPointerException
 * at the first one absent, so every field of a returned instance refers to a real view. No lookup
 * is repeated after construction.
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

public final class ActivityUserSmsVertifyBinding implements ViewBinding {
  /**
   * The outermost view passed to bind; it is kept private and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText inputNewCode;

  @NonNull
  public final TextInputEditText inputNewPhone;

  @NonNull
  public final TextInputEditText inputOldCode;

  @NonNull
  public final TextInputEditText inputOldPhone;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView tvErrorNewCode;

  @NonNull
  public final TextView tvErrorNewPhone;

  @NonNull
  public final TextView tvErrorOldCode;

  @NonNull
  public final TextView tvErrorOldPhone;

  @NonNull
  public final TextView tvNewCode;

  @NonNull
  public final TextView tvOldCode;

  /**
   * Only stores references; the null checks happen in bind before this is reached.
   */
  private ActivityUserSmsVertifyBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputNewCode, @NonNull TextInputEditText inputNewPhone,
      @NonNull TextInputEditText inputOldCode, @NonNull TextInputEditText inputOldPhone,
      @NonNull TextView submitButton, @NonNull TextView tvErrorNewCode,
      @NonNull TextView tvErrorNewPhone, @NonNull TextView tvErrorOldCode,
      @NonNull TextView tvErrorOldPhone, @NonNull TextView tvNewCode, @NonNull TextView tvOldCode) {
    this.rootView = rootView;
    this.inputNewCode = inputNewCode;
    this.inputNewPhone = inputNewPhone;
    this.inputOldCode = inputOldCode;
    this.inputOldPhone = inputOldPhone;
    this.submitButton = submitButton;
    this.tvErrorNewCode = tvErrorNewCode;
    this.tvErrorNewPhone = tvErrorNewPhone;
    this.tvErrorOldCode = tvErrorOldCode;
    this.tvErrorOldPhone = tvErrorOldPhone;
    this.tvNewCode = tvNewCode;
    this.tvOldCode = tvOldCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSmsVertifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only determines the root's layout parameters during inflation; attaching
   * is a separate addView step.
   */
  @NonNull
  public static ActivityUserSmsVertifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_sms_vertify, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSmsVertifyBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id so it can be reported.
    int id;
    // Because id is updated before every search, the failing id survives the break. The lookups go
    // input_new_code, input_new_phone, input_old_code, input_old_phone and then the TextViews, so
    // with input_old_phone and tv_old_code both absent the error names input_old_phone.
    missingId: {
      id = R.id.input_new_code;
      TextInputEditText inputNewCode = ViewBindings.findChildViewById(rootView, id);
      if (inputNewCode == null) {
        break missingId;
      }

      id = R.id.input_new_phone;
      TextInputEditText inputNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPhone == null) {
        break missingId;
      }

      id = R.id.input_old_code;
      TextInputEditText inputOldCode = ViewBindings.findChildViewById(rootView, id);
      if (inputOldCode == null) {
        break missingId;
      }

      id = R.id.input_old_phone;
      TextInputEditText inputOldPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputOldPhone == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_error_new_code;
      TextView tvErrorNewCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorNewCode == null) {
        break missingId;
      }

      id = R.id.tv_error_new_phone;
      TextView tvErrorNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorNewPhone == null) {
        break missingId;
      }

      id = R.id.tv_error_old_code;
      TextView tvErrorOldCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorOldCode == null) {
        break missingId;
      }

      id = R.id.tv_error_old_phone;
      TextView tvErrorOldPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorOldPhone == null) {
        break missingId;
      }

      id = R.id.tv_new_code;
      TextView tvNewCode = ViewBindings.findChildViewById(rootView, id);
      if (tvNewCode == null) {
        break missingId;
      }

      id = R.id.tv_old_code;
      TextView tvOldCode = ViewBindings.findChildViewById(rootView, id);
      if (tvOldCode == null) {
        break missingId;
      }

      // Reached after all eleven checks pass; rootView must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityUserSmsVertifyBinding((LinearLayout) rootView, inputNewCode, inputNewPhone,
          inputOldCode, inputOldPhone, submitButton, tvErrorNewCode, tvErrorNewPhone, tvErrorOldCode,
          tvErrorOldPhone, tvNewCode, tvOldCode);
    }
    // getResourceName yields a name in the form package:id/entry, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
