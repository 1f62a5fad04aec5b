/*
 * Wraps the activity_setting layout and gives typed access to its six required child views under a
 * LinearLayout root. Two of them, layout_sms_verify and linearLayout, are LinearLayout containers.
 * The other four, including layout_pwd, are TextViews. inflate builds the view tree and delegates
 * to bind, which checks each view in declaration order and either returns a fully populated
 * binding or throws on the first one missing. Nothing is shared between instances, and every
 * reference is set once in the private constructor.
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

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the layout prefix, this view is looked up and cast as a TextView, so the view in the
   * layout must be a TextView or a subclass.
   */
  @NonNull
  public final TextView layoutPwd;

  @NonNull
  public final LinearLayout layoutSmsVerify;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvLoginOut;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvResume;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView layoutPwd,
      @NonNull LinearLayout layoutSmsVerify, @NonNull LinearLayout linearLayout,
      @NonNull TextView tvLoginOut, @NonNull TextView tvName, @NonNull TextView tvResume) {
    this.rootView = rootView;
    this.layoutPwd = layoutPwd;
    this.layoutSmsVerify = layoutSmsVerify;
    this.linearLayout = linearLayout;
    this.tvLoginOut = tvLoginOut;
    this.tvName = tvName;
    this.tvResume = tvResume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout params for the root.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params here. Attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of the block leaves id naming the view that was
    // not found, and no later lookup runs.
    missingId: {
      id = R.id.layout_pwd;
      TextView layoutPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutPwd == null) {
        break missingId;
      }

      id = R.id.layout_sms_verify;
      LinearLayout layoutSmsVerify = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmsVerify == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_login_out;
      TextView tvLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOut == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      TextView tvResume = ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
        break missingId;
      }

      // All six lookups returned non-null to get here. A root that is not a LinearLayout fails the
      // cast.
      return new ActivitySettingBinding((LinearLayout) rootView, layoutPwd, layoutSmsVerify,
          linearLayout, tvLoginOut, tvName, tvResume);
    }
    // The numeric ID is converted to its resource name for the message. For example, a missing
    // tv_resume yields a message ending in :id/tv_resume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
