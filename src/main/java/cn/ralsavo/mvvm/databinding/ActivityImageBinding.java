/*
 * Binds the views of the activity_image layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up the image view and the progress view by ID and stores
 * them with the root in one holder. Callers use getRoot to attach or show the tree, and use the
 * public fields to drive it.
 */
package cn.ralsavo.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.mvvm.R;
import cn.ralsavo.mvvm.widgets.img.GlideImageView;
import cn.ralsavo.mvvm.widgets.img.progress.CircleProgressView;

public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GlideImageView glideImageView;

  @NonNull
  public final CircleProgressView progressView;

  private ActivityImageBinding(@NonNull RelativeLayout rootView,
      @NonNull GlideImageView glideImageView, @NonNull CircleProgressView progressView) {
    this.rootView = rootView;
    this.glideImageView = glideImageView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root element's layout params
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and the
    // returned view is the layout's own root; attaching is done by addView below. Passing
    // attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path while id still holds
    // the missing ID. Only a full success returns from inside it.
    missingId: {
      id = R.id.glideImageView;
      GlideImageView glideImageView = ViewBindings.findChildViewById(rootView, id);
      if (glideImageView == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityImageBinding((RelativeLayout) rootView, glideImageView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
