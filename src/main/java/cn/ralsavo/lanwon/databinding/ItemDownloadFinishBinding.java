/*
 * Binds the item_download_finish layout: a root LinearLayout holding a check box, a
 * ShapeableImageView and nine TextViews. Views reach the object through bind, either directly on
 * an existing tree or from the inflate methods after they inflate the layout. bind resolves each
 * child id in turn and hands all of them to the private constructor, so every field is set and
 * non-null once an instance exists.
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

import com.google.android.material.imageview.ShapeableImageView;

public final class ItemDownloadFinishBinding implements ViewBinding {
  /**
   * Inflated root, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDownload;

  @NonNull
  public final ShapeableImageView ivPic;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvDuring;

  @NonNull
  public final TextView tvMale;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvTime;

  private ItemDownloadFinishBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbDownload,
      @NonNull ShapeableImageView ivPic, @NonNull TextView textView32,
      @NonNull TextView textView39, @NonNull TextView textView40, @NonNull TextView tvAge,
      @NonNull TextView tvDuring, @NonNull TextView tvMale, @NonNull TextView tvName,
      @NonNull TextView tvOrg, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cbDownload = cbDownload;
    this.ivPic = ivPic;
    this.textView32 = textView32;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.tvAge = tvAge;
    this.tvDuring = tvDuring;
    this.tvMale = tvMale;
    this.tvName = tvName;
    this.tvOrg = tvOrg;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent-derived layout params. The three-argument form is the
    // one that gives the root layout params sized for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching is left to the branch
    // below, so the view handed to bind is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.item_download_finish, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadFinishBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.cb_download;
      // Each lookup overwrites id before searching, so when a view is missing, id still names that
      // view as the block is left.
      CheckBox cbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cbDownload == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ShapeableImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_during;
      TextView tvDuring = ViewBindings.findChildViewById(rootView, id);
      if (tvDuring == null) {
        break missingId;
      }

      id = R.id.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_org;
      TextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast here, after all lookups, so a non-LinearLayout root throws
      // ClassCastException only once every child has been found.
      return new ItemDownloadFinishBinding((LinearLayout) rootView, cbDownload, ivPic, textView32,
          textView39, textView40, tvAge, tvDuring, tvMale, tvName, tvOrg, tvTime);
    }
    // For example, a layout without tv_org fails with a message naming id/tv_org, and the views
    // found before it are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
