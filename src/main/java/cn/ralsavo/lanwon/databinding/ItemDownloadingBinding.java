/*
 * Binds the item_downloading layout: a root LinearLayout holding a check box, an ImageView, seven
 * TextViews and an included view wrapped as a LayoutDownloadBinding. The inflate methods inflate
 * the layout and pass the root to bind, which resolves each child by id in field order, binds the
 * included view, and builds the instance through the private constructor.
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

public final class ItemDownloadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDownload;

  /**
   * Typed binding produced from the download_compone view, stored in place of the raw view.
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
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrg;

  @NonNull
  public final TextView tvSex;

  private ItemDownloadingBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbDownload,
      @NonNull LayoutDownloadBinding downloadCompone, @NonNull ImageView ivPic,
      @NonNull TextView textView32, @NonNull TextView textView39, @NonNull TextView tvAge,
      @NonNull TextView tvCount, @NonNull TextView tvName, @NonNull TextView tvOrg,
      @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.cbDownload = cbDownload;
    this.downloadCompone = downloadCompone;
    this.ivPic = ivPic;
    this.textView32 = textView32;
    this.textView39 = textView39;
    this.tvAge = tvAge;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvOrg = tvOrg;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root has no parent to derive layout params from and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. Attaching happens in the branch below, so bind
    // always gets this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.item_downloading, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.cb_download;
      CheckBox cbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cbDownload == null) {
        break missingId;
      }

      id = R.id.download_compone;
      // Only presence is checked on this plain View. LayoutDownloadBinding.bind then turns it into
      // the nested binding held by the field.
      View downloadCompone = ViewBindings.findChildViewById(rootView, id);
      if (downloadCompone == null) {
        break missingId;
      }
      // Runs before iv_pic through tv_sex are searched, so an exception raised by this nested bind
      // comes before any missing-view error for those later ids.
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

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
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

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      // The root is cast only after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException at this point.
      return new ItemDownloadingBinding((LinearLayout) rootView, cbDownload,
          binding_downloadCompone, ivPic, textView32, textView39, tvAge, tvCount, tvName, tvOrg,
          tvSex);
    }
    // For instance, a tree lacking tv_count ends here with a message naming id/tv_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
