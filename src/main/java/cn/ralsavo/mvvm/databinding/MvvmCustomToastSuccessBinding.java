/*
 * Wraps the mvvm_custom_toast_success layout, a FrameLayout root holding one TextView. Its ID is
 * tv_toast, the same ID the plain toast layout uses. Because the lookup searches only the tree
 * under the given root, each binding picks up the tv_toast of its own inflated layout.
 */
package cn.ralsavo.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.mvvm.R;

public final class MvvmCustomToastSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvToast;

  private MvvmCustomToastSuccessBinding(@NonNull FrameLayout rootView, @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MvvmCustomToastSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container; pass a parent to the
    // other overload when sizing attributes must apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MvvmCustomToastSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attaching, when requested, happens only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.mvvm_custom_toast_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MvvmCustomToastSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing tv_toast leaves the block with id still set, so the error names this resource.
      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new MvvmCustomToastSuccessBinding((FrameLayout) rootView, tvToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
