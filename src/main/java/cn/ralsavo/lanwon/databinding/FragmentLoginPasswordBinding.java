/*
 * Gives typed access to the views of the fragment_login_password layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * seven child views by id and passes them to the private constructor. An instance therefore exists
 * only when every view was found, and its final fields stay tied to that one view tree.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.SuperEditText;

public final class FragmentLoginPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView accountShow;

  @NonNull
  public final SuperEditText edAccount;

  @NonNull
  public final SuperEditText edCode;

  @NonNull
  public final SuperEditText edPassword;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ConstraintLayout linearLayoutPassword;

  @NonNull
  public final TextView passwordShow;

  private FragmentLoginPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView accountShow,
      @NonNull SuperEditText edAccount, @NonNull SuperEditText edCode,
      @NonNull SuperEditText edPassword, @NonNull ImageView ivCode,
      @NonNull ConstraintLayout linearLayoutPassword, @NonNull TextView passwordShow) {
    this.rootView = rootView;
    this.accountShow = accountShow;
    this.edAccount = edAccount;
    this.edCode = edCode;
    this.edPassword = edPassword;
    this.ivCode = ivCode;
    this.linearLayoutPassword = linearLayoutPassword;
    this.passwordShow = passwordShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root without parent-derived layout params and detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it, and attaching is
    // always done in the next step. If attachToParent is true, parent must not be null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. The first null breaks out of this block with id
    // still naming that view, so later views go unchecked.
    missingId: {
      id = R.id.account_show;
      ImageView accountShow = ViewBindings.findChildViewById(rootView, id);
      if (accountShow == null) {
        break missingId;
      }

      id = R.id.ed_account;
      SuperEditText edAccount = ViewBindings.findChildViewById(rootView, id);
      if (edAccount == null) {
        break missingId;
      }

      id = R.id.ed_code;
      SuperEditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_password;
      SuperEditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.linearLayout_password;
      ConstraintLayout linearLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPassword == null) {
        break missingId;
      }

      id = R.id.password_show;
      TextView passwordShow = ViewBindings.findChildViewById(rootView, id);
      if (passwordShow == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentLoginPasswordBinding((LinearLayout) rootView, accountShow, edAccount,
          edCode, edPassword, ivCode, linearLayoutPassword, passwordShow);
    }
    // The message becomes "Missing required view with ID: " followed by the resource name of the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
