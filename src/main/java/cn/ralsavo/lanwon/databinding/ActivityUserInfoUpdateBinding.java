/*
 * Holds typed references to the root LinearLayout and eighteen child views of the
 * activity_user_info_update layout, so callers reach them through fields instead of repeated id
 * lookups. An instance comes from inflate, which builds the view tree and hands it to bind, or
 * from bind called directly on a tree that is already inflated. bind resolves each child id in a
 * fixed order and fails on the first one that is absent, so a returned instance has every field
 * filled. The fields are final and are set once, in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

import com.google.android.material.textfield.TextInputEditText;

public final class ActivityUserInfoUpdateBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; it is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextInputEditText inputAccount;

  @NonNull
  public final TextInputEditText inputCode;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputEditText inputPwd;

  @NonNull
  public final TextInputEditText inputPwd2;

  @NonNull
  public final LinearLayout layoutConfrimPwd;

  @NonNull
  public final LinearLayout layoutPwd;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvErrorAccount;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvErrorName;

  @NonNull
  public final TextView tvErrorPwd;

  @NonNull
  public final TextView tvErrorPwd2;

  @NonNull
  public final View view2;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null
   * before this runs; the constructor only stores the references.
   */
  private ActivityUserInfoUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView imageView5,
      @NonNull TextInputEditText inputAccount, @NonNull TextInputEditText inputCode,
      @NonNull TextInputEditText inputName, @NonNull TextInputEditText inputPwd,
      @NonNull TextInputEditText inputPwd2, @NonNull LinearLayout layoutConfrimPwd,
      @NonNull LinearLayout layoutPwd, @NonNull TextView logoutButton,
      @NonNull TextView submitButton, @NonNull TextView textView3, @NonNull TextView tvErrorAccount,
      @NonNull TextView tvErrorCode, @NonNull TextView tvErrorName, @NonNull TextView tvErrorPwd,
      @NonNull TextView tvErrorPwd2, @NonNull View view2) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.imageView5 = imageView5;
    this.inputAccount = inputAccount;
    this.inputCode = inputCode;
    this.inputName = inputName;
    this.inputPwd = inputPwd;
    this.inputPwd2 = inputPwd2;
    this.layoutConfrimPwd = layoutConfrimPwd;
    this.layoutPwd = layoutPwd;
    this.logoutButton = logoutButton;
    this.submitButton = submitButton;
    this.textView3 = textView3;
    this.tvErrorAccount = tvErrorAccount;
    this.tvErrorCode = tvErrorCode;
    this.tvErrorName = tvErrorName;
    this.tvErrorPwd = tvErrorPwd;
    this.tvErrorPwd2 = tvErrorPwd2;
    this.view2 = view2;
  }

  /**
   * Returns the same object that was passed to bind, the outermost view of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container until the caller places it somewhere.
   */
  @NonNull
  public static ActivityUserInfoUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so that the root's
    // layout parameters are built for that container type, and attaching, if asked for, is done by
    // the explicit addView below.
    View root = inflater.inflate(R.layout.activity_user_info_update, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the finished tree, so a layout that lacks any expected child fails here rather
    // than at a later field access. Its exception leaves both inflate overloads unchanged, since
    // they return bind's result directly.
    return bind(root);
  }

  /**
   * Works on any view whose tree carries this layout's ids, but rootView itself must be a
   * LinearLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ActivityUserInfoUpdateBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id so it can be reported.
    int id;
    // id is set before each search, so when a break leaves the block it still holds the id that
    // was not found. Because the lookups run in this fixed order, only the first absent view is
    // reported, even if several are missing.
    missingId: {
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.input_account;
      TextInputEditText inputAccount = ViewBindings.findChildViewById(rootView, id);
      if (inputAccount == null) {
        break missingId;
      }

      id = R.id.input_code;
      TextInputEditText inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
        break missingId;
      }

      id = R.id.input_name;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      TextInputEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.input_pwd2;
      TextInputEditText inputPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd2 == null) {
        break missingId;
      }

      id = R.id.layout_confrim_pwd;
      LinearLayout layoutConfrimPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfrimPwd == null) {
        break missingId;
      }

      id = R.id.layout_pwd;
      LinearLayout layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      TextView logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_error_account;
      TextView tvErrorAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorAccount == null) {
        break missingId;
      }

      id = R.id.tv_error_code;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tv_error_name;
      TextView tvErrorName = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorName == null) {
        break missingId;
      }

      id = R.id.tv_error_pwd;
      TextView tvErrorPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPwd == null) {
        break missingId;
      }

      id = R.id.tv_error_pwd2;
      TextView tvErrorPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorPwd2 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded, so every argument here is non-null.
      return new ActivityUserInfoUpdateBinding((LinearLayout) rootView, contentContainer,
          imageView5, inputAccount, inputCode, inputName, inputPwd, inputPwd2, layoutConfrimPwd,
          layoutPwd, logoutButton, submitButton, textView3, tvErrorAccount, tvErrorCode,
          tvErrorName, tvErrorPwd, tvErrorPwd2, view2);
    }
    // getResourceName gives the full name in the form package:type/entry. For example, if only
    // imageView5 is absent, contentContainer passes, the break fires at the second check, and the
    // message ends with id/imageView5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
