/*
 * Binds the item_consult_teach_record layout: a root LinearLayout holding a check box, a
 * ShapeableImageView and eleven TextViews, each exposed as a public final field. Both inflate
 * methods inflate the layout and then hand the result to bind, and bind can also be called on a
 * tree that is already inflated. bind looks up every child by id, in field order, and passes them
 * all to the private constructor. An instance keeps no state beyond these view references.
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

public final class ItemConsultTeachRecordBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot from the ViewBinding
   * interface.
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
  public final TextView transcode;

  @NonNull
  public final TextView tvChangeBitStatus;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvDuring;

  @NonNull
  public final TextView tvExpertName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so every instance comes from bind, which has already rejected any null view.
   */
  private ItemConsultTeachRecordBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbDownload,
      @NonNull ShapeableImageView ivPic, @NonNull TextView textView32,
      @NonNull TextView textView39, @NonNull TextView textView40, @NonNull TextView transcode,
      @NonNull TextView tvChangeBitStatus, @NonNull TextView tvDownload,
      @NonNull TextView tvDuring, @NonNull TextView tvExpertName, @NonNull TextView tvName,
      @NonNull TextView tvPlay, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cbDownload = cbDownload;
    this.ivPic = ivPic;
    this.textView32 = textView32;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.transcode = transcode;
    this.tvChangeBitStatus = tvChangeBitStatus;
    this.tvDownload = tvDownload;
    this.tvDuring = tvDuring;
    this.tvExpertName = tvExpertName;
    this.tvName = tvName;
    this.tvPlay = tvPlay;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsultTeachRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no parent-derived layout params, so
    // layout_ attributes on its root element have nothing to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsultTeachRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false only so the inflater can build the root's layout
    // params from it. Attaching is done by hand below, so bind always receives the inflated root
    // itself, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_consult_teach_record, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is invoked on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsultTeachRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.cb_download;
      // Lookups run in field order and stop at the first failure, so if both cb_download and
      // tv_time were absent, only cb_download would be reported.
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

      id = R.id.transcode;
      TextView transcode = ViewBindings.findChildViewById(rootView, id);
      if (transcode == null) {
        break missingId;
      }

      id = R.id.tv_change_bit_status;
      TextView tvChangeBitStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeBitStatus == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_during;
      TextView tvDuring = ViewBindings.findChildViewById(rootView, id);
      if (tvDuring == null) {
        break missingId;
      }

      id = R.id.tv_expert_name;
      TextView tvExpertName = ViewBindings.findChildViewById(rootView, id);
      if (tvExpertName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Even with every child found, this cast throws ClassCastException when the root of the
      // given tree is not a LinearLayout.
      return new ItemConsultTeachRecordBinding((LinearLayout) rootView, cbDownload, ivPic,
          textView32, textView39, textView40, transcode, tvChangeBitStatus, tvDownload, tvDuring,
          tvExpertName, tvName, tvPlay, tvTime);
    }
    // getResourceName turns the int id back into its full package:type/entry name, so a missing
    // tv_play gives a message ending in id/tv_play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
