/*
 * Maps the fragment_mine layout, rooted in a ConstraintLayout, to twenty public final view fields.
 * bind checks the children in a fixed order, from guideline through view, and builds an instance
 * only if all twenty are found. Otherwise it throws an exception naming the first id that is
 * absent. The inflate overloads inflate the layout and route its root through bind. Code that
 * already holds an inflated fragment_mine tree can call bind directly.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout layoutTenant;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvJobTitle;

  @NonNull
  public final TextView tvJs;

  @NonNull
  public final TextView tvLearn;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvTenant;

  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which passes this constructor no null view.
   */
  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView ivInfo, @NonNull ImageView ivLogo, @NonNull LinearLayout layoutTenant,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvAbout, @NonNull TextView tvContact,
      @NonNull TextView tvDownload, @NonNull TextView tvFeedback, @NonNull TextView tvJobTitle,
      @NonNull TextView tvJs, @NonNull TextView tvLearn, @NonNull TextView tvName,
      @NonNull TextView tvOrder, @NonNull TextView tvOrg, @NonNull TextView tvPrivacy,
      @NonNull TextView tvProtocol, @NonNull TextView tvSetting, @NonNull TextView tvTenant,
      @NonNull View view) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.ivInfo = ivInfo;
    this.ivLogo = ivLogo;
    this.layoutTenant = layoutTenant;
    this.linearLayout = linearLayout;
    this.tvAbout = tvAbout;
    this.tvContact = tvContact;
    this.tvDownload = tvDownload;
    this.tvFeedback = tvFeedback;
    this.tvJobTitle = tvJobTitle;
    this.tvJs = tvJs;
    this.tvLearn = tvLearn;
    this.tvName = tvName;
    this.tvOrder = tvOrder;
    this.tvOrg = tvOrg;
    this.tvPrivacy = tvPrivacy;
    this.tvProtocol = tvProtocol;
    this.tvSetting = tvSetting;
    this.tvTenant = tvTenant;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does that instead. Passing attachToParent
    // true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set.
    // For example, if tv_name is absent, every lookup up to tv_name runs, and the exception names
    // tv_name.
    missingId: {
      id = R.id.guideline;
      // Every lookup follows the same pattern: set id, look up, break on null. Reordering these
      // steps changes which missing view is reported when several are absent.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_tenant;
      LinearLayout layoutTenant = ViewBindings.findChildViewById(rootView, id);
      if (layoutTenant == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_job_title;
      TextView tvJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJobTitle == null) {
        break missingId;
      }

      id = R.id.tv_js;
      TextView tvJs = ViewBindings.findChildViewById(rootView, id);
      if (tvJs == null) {
        break missingId;
      }

      id = R.id.tv_learn;
      TextView tvLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvLearn == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_tenant;
      TextView tvTenant = ViewBindings.findChildViewById(rootView, id);
      if (tvTenant == null) {
        break missingId;
      }

      // The last check: reaching the constructor below requires this lookup and all nineteen
      // before it to succeed.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a root that is not a
      // ConstraintLayout.
      return new FragmentMineBinding((ConstraintLayout) rootView, guideline, ivInfo, ivLogo,
          layoutTenant, linearLayout, tvAbout, tvContact, tvDownload, tvFeedback, tvJobTitle, tvJs,
          tvLearn, tvName, tvOrder, tvOrg, tvPrivacy, tvProtocol, tvSetting, tvTenant, view);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // view by name rather than number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
