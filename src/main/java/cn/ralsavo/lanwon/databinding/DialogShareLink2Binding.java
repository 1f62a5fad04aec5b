/*
 * Holds typed references to the nineteen required children of the dialog_share_link2 layout, whose
 * root is a ConstraintLayout. inflate builds the tree and hands it to bind. bind checks each id in
 * a fixed order and either returns a fully populated binding or throws an exception naming the
 * first id it could not find. Callers then work with the dialog through the public fields and
 * never repeat the view lookups.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class DialogShareLink2Binding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by its id; it is a separate view from the root held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ConstraintLayout layoutOutDate;

  /**
   * line and view3 are typed as plain View, so a view of any class with those ids satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvOutDateDesc;

  @NonNull
  public final TextView tvOutdate;

  @NonNull
  public final TextView tvOutdate2;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarn;

  @NonNull
  public final View view3;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private DialogShareLink2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivClose,
      @NonNull ImageView ivCode, @NonNull ConstraintLayout layoutOutDate, @NonNull View line,
      @NonNull TextView submitButton, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView28, @NonNull TextView tvCopy, @NonNull TextView tvLink,
      @NonNull TextView tvOutDateDesc, @NonNull TextView tvOutdate, @NonNull TextView tvOutdate2,
      @NonNull TextView tvPwd, @NonNull TextView tvTheme, @NonNull TextView tvTitle,
      @NonNull TextView tvWarn, @NonNull View view3) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.ivClose = ivClose;
    this.ivCode = ivCode;
    this.layoutOutDate = layoutOutDate;
    this.line = line;
    this.submitButton = submitButton;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView28 = textView28;
    this.tvCopy = tvCopy;
    this.tvLink = tvLink;
    this.tvOutDateDesc = tvOutDateDesc;
    this.tvOutdate = tvOutdate;
    this.tvOutdate2 = tvOutdate2;
    this.tvPwd = tvPwd;
    this.tvTheme = tvTheme;
    this.tvTitle = tvTitle;
    this.tvWarn = tvWarn;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The short form uses no parent and does no attaching, so the caller must add getRoot() to a
   * window or container itself.
   */
  @NonNull
  public static DialogShareLink2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareLink2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, and bind needs
    // that root to search from. Attaching happens afterward, only when asked, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.dialog_share_link2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareLink2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order and the first null ends the block. If several ids are missing,
      // only the earliest one is reported, starting from constraintLayout.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_code;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.layout_out_date;
      ConstraintLayout layoutOutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutOutDate == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // submitButton is looked up as a TextView, so any TextView subclass, such as a Button, also
      // matches.
      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_out_date_desc;
      TextView tvOutDateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOutDateDesc == null) {
        break missingId;
      }

      id = R.id.tv_outdate;
      TextView tvOutdate = ViewBindings.findChildViewById(rootView, id);
      if (tvOutdate == null) {
        break missingId;
      }

      id = R.id.tv_outdate2;
      TextView tvOutdate2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOutdate2 == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_warn;
      TextView tvWarn = ViewBindings.findChildViewById(rootView, id);
      if (tvWarn == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Every local here is non-null, because each failed lookup left the block before this point.
      // The cast requires the root to be a ConstraintLayout.
      return new DialogShareLink2Binding((ConstraintLayout) rootView, constraintLayout, ivClose,
          ivCode, layoutOutDate, line, submitButton, textView11, textView12, textView28, tvCopy,
          tvLink, tvOutDateDesc, tvOutdate, tvOutdate2, tvPwd, tvTheme, tvTitle, tvWarn, view3);
    }
    // getResourceName turns the failing id into its package:type/entry form. For example, when
    // only tv_warn is absent, the name ends in id/tv_warn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
