/*
 * Wraps the activity_pwd layout and gives typed access to its three password inputs, their three
 * error text views, two container rows and the submit button. Either inflate overload inflates the
 * layout and passes the root to bind, and bind can also be called on a view tree that already
 * holds this layout. bind looks up every required view under the root and builds the instance only
 * if all nine are present; otherwise it throws, naming the first missing ID. The constructor is
 * private, so every instance comes from bind and has every field non-null.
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

public final class ActivityPwdBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the LinearLayout that bind casts the
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText inputConfirmNewPwd;

  @NonNull
  public final TextInputEditText inputNewPwd;

  @NonNull
  public final TextInputEditText inputPwd;

  @NonNull
  public final LinearLayout layoutNewConfrimPwd;

  @NonNull
  public final LinearLayout layoutNewPwd;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView tvErrorNewConfirmPwd;

  @NonNull
  public final TextView tvErrorNewPwd;

  @NonNull
  public final TextView tvErrorPwd;

  private ActivityPwdBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText inputConfirmNewPwd, @NonNull TextInputEditText inputNewPwd,
      @NonNull TextInputEditText inputPwd, @NonNull LinearLayout layoutNewConfrimPwd,
      @NonNull LinearLayout layoutNewPwd, @NonNull TextView submitButton,
      @NonNull TextView tvErrorNewConfirmPwd, @NonNull TextView tvErrorNewPwd,
      @NonNull TextView tvErrorPwd) {
    this.rootView = rootView;
    this.inputConfirmNewPwd = inputConfirmNewPwd;
    this.inputNewPwd = inputNewPwd;
    this.inputPwd = inputPwd;
    this.layoutNewConfrimPwd = layoutNewConfrimPwd;
    this.layoutNewPwd = layoutNewPwd;
    this.submitButton = submitButton;
    this.tvErrorNewConfirmPwd = tvErrorNewConfirmPwd;
    this.tvErrorNewPwd = tvErrorNewPwd;
    this.tvErrorPwd = tvErrorPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so any layout_ attributes on the root have no
   * parent to be resolved against.
   */
  @NonNull
  public static ActivityPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attachment is always
    // false here and is done by the addView below, so it happens only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_pwd, parent, false);
    // With attachToParent set to true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPwdBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id is assigned
    // before each lookup, so after a break it still holds the ID of the view that was not found.
    missingId: {
      id = R.id.input_confirm_new_pwd;
      // The result of the generic lookup is cast to the declared field type on assignment, so a
      // view with this ID but a different class throws ClassCastException rather than returning
      // null.
      TextInputEditText inputConfirmNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputConfirmNewPwd == null) {
        break missingId;
      }

      id = R.id.input_new_pwd;
      TextInputEditText inputNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPwd == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      TextInputEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.layout_new_confrim_pwd;
      LinearLayout layoutNewConfrimPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewConfrimPwd == null) {
        break missingId;
      }

      id = R.id.layout_new_pwd;
      LinearLayout layoutNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPwd == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_error_new_confirm_pwd;
      TextView tvErrorNewConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorNewConfirmPwd == null) {
        break missingId;
      }

      id = R.id.tv_error_new_pwd;
      TextView tvErrorNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorNewPwd == null) {
        break missingId;
      }

      id = R.id.tv_error_pwd;
      TextView tvErrorPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPwd == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast requires the inflated root to be a
      // LinearLayout.
      return new ActivityPwdBinding((LinearLayout) rootView, inputConfirmNewPwd, inputNewPwd,
          inputPwd, layoutNewConfrimPwd, layoutNewPwd, submitButton, tvErrorNewConfirmPwd,
          tvErrorNewPwd, tvErrorPwd);
    }
    // Lookups stop at the first missing view, so only that one is reported. For example, if
    // input_pwd is absent, id still holds R.id.input_pwd, and the message ends with its resource
    // name in package:id/input_pwd form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
