/*
 * Binds the rtc_float_window layout: its ConstraintLayout root, exposed both as rootView and as
 * smallSizeFrameLayout, plus a TextView, a LinearLayout and a FrameLayout found under it. Both
 * inflate overloads create the layout and pass its root to bind. Bind performs the lookups and
 * builds the instance through the private constructor, throwing an error that names the first id
 * it cannot find.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class RtcFloatWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout smallSizeFrameLayout;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final LinearLayout tvSwitch;

  @NonNull
  public final FrameLayout videoLayout;

  private RtcFloatWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout smallSizeFrameLayout, @NonNull TextView tvAudio,
      @NonNull LinearLayout tvSwitch, @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.smallSizeFrameLayout = smallSizeFrameLayout;
    this.tvAudio = tvAudio;
    this.tvSwitch = tvSwitch;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RtcFloatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcFloatWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rtc_float_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtcFloatWindowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      // Taken from the root itself because findChildViewById only searches descendants; this cast
      // runs before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even when child views are also missing.
      ConstraintLayout smallSizeFrameLayout = (ConstraintLayout) rootView;
      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      // The layout must give tv_switch a LinearLayout, not a TextView, or the assignment throws
      // ClassCastException.
      LinearLayout tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      return new RtcFloatWindowBinding((ConstraintLayout) rootView, smallSizeFrameLayout, tvAudio,
          tvSwitch, videoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
