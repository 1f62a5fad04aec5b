/*
 * Gives typed access to the layout_consult_detail layout: a LinearLayout root with one ImageView
 * and eight TextView children. Both inflate overloads build the tree and pass it to bind, which
 * can also wrap an existing one. bind looks up the nine children in a fixed order, recording each
 * id before its search. It throws on the first missing one with that resource's name. Because of
 * this all-or-nothing check, code holding a binding can use any field without null checks.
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

public final class LayoutConsultDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView tvDoctor;

  @NonNull
  public final TextView tvDuring;

  @NonNull
  public final TextView tvDuringTip;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvMeetingTime;

  @NonNull
  public final TextView tvReceiveDoctor;

  @NonNull
  public final TextView tvSubject;

  private LayoutConsultDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView4, @NonNull TextView textView14, @NonNull TextView tvDoctor,
      @NonNull TextView tvDuring, @NonNull TextView tvDuringTip, @NonNull TextView tvInvite,
      @NonNull TextView tvMeetingTime, @NonNull TextView tvReceiveDoctor,
      @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.textView14 = textView14;
    this.tvDoctor = tvDoctor;
    this.tvDuring = tvDuring;
    this.tvDuringTip = tvDuringTip;
    this.tvInvite = tvInvite;
    this.tvMeetingTime = tvMeetingTime;
    this.tvReceiveDoctor = tvReceiveDoctor;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsultDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsultDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params only. Attachment happens through addView when
    // requested, and then a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_consult_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsultDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order here sets which missing view is reported. Only the first absent id
      // reaches the message even if several are missing.
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.tv_doctor;
      TextView tvDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctor == null) {
        break missingId;
      }

      id = R.id.tv_during;
      TextView tvDuring = ViewBindings.findChildViewById(rootView, id);
      if (tvDuring == null) {
        break missingId;
      }

      id = R.id.tv_during_tip;
      TextView tvDuringTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDuringTip == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_meeting_time;
      TextView tvMeetingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingTime == null) {
        break missingId;
      }

      id = R.id.tv_receive_doctor;
      TextView tvReceiveDoctor = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveDoctor == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The cast then requires the root element
      // to be a LinearLayout, or it throws ClassCastException.
      return new LayoutConsultDetailBinding((LinearLayout) rootView, imageView4, textView14,
          tvDoctor, tvDuring, tvDuringTip, tvInvite, tvMeetingTime, tvReceiveDoctor, tvSubject);
    }
    // Example: if every view up to tv_meeting_time exists but tv_receive_doctor does not, the
    // eighth check breaks with id set to R.id.tv_receive_doctor. tv_subject is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
