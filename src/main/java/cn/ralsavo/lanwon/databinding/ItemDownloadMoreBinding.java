/*
 * Binds the item_download_more layout: a root LinearLayout holding a check box, an ImageView,
 * seven TextViews and an included view bound as a LayoutDownloadBinding. bind looks the children
 * up in field order, wraps the included view through LayoutDownloadBinding.bind, and passes
 * everything to the private constructor. The inflate methods only inflate the layout and then
 * defer to bind.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class ItemDownloadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDownload;

  /**
   * Holds the binding built from the download_compone view, not the view itself.
   */
  @NonNull
  public final LayoutDownloadBinding downloadCompone;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView39;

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

  private ItemDownloadMoreBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbDownload,
      @NonNull LayoutDownloadBinding downloadCompone, @NonNull ImageView ivPic,
      @NonNull TextView textView32, @NonNull TextView textView39, @NonNull TextView tvAge,
      @NonNull TextView tvDuring, @NonNull TextView tvMale, @NonNull TextView tvName,
      @NonNull TextView tvOrg) {
    this.rootView = rootView;
    this.cbDownload = cbDownload;
    this.downloadCompone = downloadCompone;
    this.ivPic = ivPic;
    this.textView32 = textView32;
    this.textView39 = textView39;
    this.tvAge = tvAge;
    this.tvDuring = tvDuring;
    this.tvMale = tvMale;
    this.tvName = tvName;
    this.tvOrg = tvOrg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-based layout params.
    // The optional addView then attaches it, and bind still receives the item root.
    View root = inflater.inflate(R.layout.item_download_more, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadMoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.cb_download;
      CheckBox cbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cbDownload == null) {
        break missingId;
      }

      id = R.id.download_compone;
      // Found as a plain View because it is only checked for presence here. It is then handed to
      // LayoutDownloadBinding.bind, whose result fills the downloadCompone field.
      View downloadCompone = ViewBindings.findChildViewById(rootView, id);
      if (downloadCompone == null) {
        break missingId;
      }
      // This nested bind runs before iv_pic and the later lookups, so an exception thrown inside
      // it surfaces ahead of any missing-view error for those ids.
      LayoutDownloadBinding binding_downloadCompone = LayoutDownloadBinding.bind(downloadCompone);

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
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

      // The cast of the root comes last, so a wrong root type shows up as ClassCastException only
      // after every child lookup succeeds.
      return new ItemDownloadMoreBinding((LinearLayout) rootView, cbDownload,
          binding_downloadCompone, ivPic, textView32, textView39, tvAge, tvDuring, tvMale, tvName,
          tvOrg);
    }
    // id holds the last id assigned before the break, e.g. download_compone when that included
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
