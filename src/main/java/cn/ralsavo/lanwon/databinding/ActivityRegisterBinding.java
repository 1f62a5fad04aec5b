/*
 * Holds typed references to the views of the activity_register layout: a checkbox with its
 * containing row, four SuperEditText inputs, and eight text views that include the two
 * password-show toggles and the code, privacy, service and register labels. Instances come only
 * from bind, which either inflate overload calls after inflating the layout, or which a caller can
 * use directly on an existing view tree. bind searches for the thirteen required views in the
 * order the fields are declared and stops at the first one that is missing, throwing a
 * NullPointerException that carries its resource name. Because construction depends on every
 * lookup succeeding, none of the public fields can be null.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.SuperEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * The layout root. It is private and read through getRoot, and it is typed as LinearLayout
   * because bind casts the root view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbRead;

  /**
   * SuperEditText is a class of this program, and the lookup result is cast to it, so the view
   * with ID ed_code must be one.
   */
  @NonNull
  public final SuperEditText edCode;

  @NonNull
  public final SuperEditText edPassword;

  /**
   * Declared as a TextView, not as a SuperEditText like the neighbouring input fields, because
   * that is the type the lookup casts to.
   */
  @NonNull
  public final TextView edPasswordShow;

  @NonNull
  public final SuperEditText edPhone;

  @NonNull
  public final SuperEditText edRepassword;

  @NonNull
  public final TextView edRepasswordShow;

  @NonNull
  public final LinearLayout layRead;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvService;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbRead,
      @NonNull SuperEditText edCode, @NonNull SuperEditText edPassword,
      @NonNull TextView edPasswordShow, @NonNull SuperEditText edPhone,
      @NonNull SuperEditText edRepassword, @NonNull TextView edRepasswordShow,
      @NonNull LinearLayout layRead, @NonNull TextView textView2, @NonNull TextView tvCode,
      @NonNull TextView tvPrivacy, @NonNull TextView tvRegister, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.cbRead = cbRead;
    this.edCode = edCode;
    this.edPassword = edPassword;
    this.edPasswordShow = edPasswordShow;
    this.edPhone = edPhone;
    this.edRepassword = edRepassword;
    this.edRepasswordShow = edRepasswordShow;
    this.layRead = layRead;
    this.textView2 = textView2;
    this.tvCode = tvCode;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a parent and without attaching the result.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the root's layout params be generated for
    // that parent while leaving it detached. The optional addView below is the only step that
    // attaches it.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // A caller that sets attachToParent to true must supply a non-null parent, since addView is
    // then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup a shared exit. Assigning id before each search
    // means that after a break, id identifies exactly the view that was missing.
    missingId: {
      id = R.id.cb_read;
      // A view that is present but of another class fails at this assignment with
      // ClassCastException instead of taking the missing-view path.
      CheckBox cbRead = ViewBindings.findChildViewById(rootView, id);
      if (cbRead == null) {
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

      id = R.id.ed_password_show;
      TextView edPasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (edPasswordShow == null) {
        break missingId;
      }

      id = R.id.ed_phone;
      SuperEditText edPhone = ViewBindings.findChildViewById(rootView, id);
      if (edPhone == null) {
        break missingId;
      }

      id = R.id.ed_repassword;
      SuperEditText edRepassword = ViewBindings.findChildViewById(rootView, id);
      if (edRepassword == null) {
        break missingId;
      }

      id = R.id.ed_repassword_show;
      TextView edRepasswordShow = ViewBindings.findChildViewById(rootView, id);
      if (edRepasswordShow == null) {
        break missingId;
      }

      id = R.id.lay_read;
      LinearLayout layRead = ViewBindings.findChildViewById(rootView, id);
      if (layRead == null) {
        break missingId;
      }

      // textView2 has no other meaning in this class than this ID; it is required like every other
      // view.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = ViewBindings.findChildViewById(rootView, id);
      if (tvService == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups returned non-null. The root must also be a
      // LinearLayout, or the cast fails.
      return new ActivityRegisterBinding((LinearLayout) rootView, cbRead, edCode, edPassword,
          edPasswordShow, edPhone, edRepassword, edRepasswordShow, layRead, textView2, tvCode,
          tvPrivacy, tvRegister, tvService);
    }
    // Only the first missing view is reported. For example, if cb_read and ed_code are both
    // absent, the error names only cb_read, because the block is left before ed_code is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
