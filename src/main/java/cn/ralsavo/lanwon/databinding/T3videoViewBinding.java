/*
 * Binds the t3video_view layout: its RelativeLayout root, exposed both as rootView and as rlRoot,
 * a TextureViewRenderer, two ImageViews and a TextView. Both inflate overloads create the layout
 * and pass its root to bind. Bind finds the child views by id, takes rlRoot from the root itself,
 * and builds the instance or throws an error naming the first missing id.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

import rtc.webrtc.TextureViewRenderer;

public final class T3videoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextureViewRenderer glView;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final ImageView ivBgImg;

  /**
   * Same object as rootView; bind takes it from the root because findChildViewById never matches
   * the root itself.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView tvVideoInfo;

  private T3videoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextureViewRenderer glView, @NonNull ImageView ivAnim, @NonNull ImageView ivBgImg,
      @NonNull RelativeLayout rlRoot, @NonNull TextView tvVideoInfo) {
    this.rootView = rootView;
    this.glView = glView;
    this.ivAnim = ivAnim;
    this.ivBgImg = ivBgImg;
    this.rlRoot = rlRoot;
    this.tvVideoInfo = tvVideoInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static T3videoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static T3videoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.t3video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static T3videoViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.gl_view;
      // The view under gl_view must be a TextureViewRenderer, or this assignment throws
      // ClassCastException.
      TextureViewRenderer glView = ViewBindings.findChildViewById(rootView, id);
      if (glView == null) {
        break missingId;
      }

      id = R.id.iv_anim;
      ImageView ivAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.iv_bg_img;
      ImageView ivBgImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBgImg == null) {
        break missingId;
      }

      // This cast sits between lookups, so a missing gl_view, iv_anim or iv_bg_img is reported
      // before a wrong root type, while a missing tv_video_info is reported only when the root is
      // a RelativeLayout.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_video_info;
      TextView tvVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoInfo == null) {
        break missingId;
      }

      return new T3videoViewBinding((RelativeLayout) rootView, glView, ivAnim, ivBgImg, rlRoot,
          tvVideoInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
