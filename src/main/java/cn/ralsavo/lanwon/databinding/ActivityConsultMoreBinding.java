/*
 * Binds the two required views of R.layout.activity_consult_more: a RecyclerView found by id, and
 * a toolbar view that is wrapped in its own ToolbarNormalBinding. inflate builds the tree and
 * passes the root to bind. bind checks both ids in order and throws a NullPointerException that
 * names the first one absent.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.mvvm.databinding.ToolbarNormalBinding;

public final class ActivityConsultMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvControl;

  /**
   * Holds a nested binding rather than a view, so the toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarNormalBinding toolbar;

  private ActivityConsultMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvControl, @NonNull ToolbarNormalBinding toolbar) {
    this.rootView = rootView;
    this.rvControl = rvControl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsultMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsultMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens through addView when requested,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_consult_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsultMoreBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the exception below.
    int id;
    missingId: {
      id = R.id.rv_control;
      RecyclerView rvControl = ViewBindings.findChildViewById(rootView, id);
      if (rvControl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar id was found. Any exception thrown inside
      // ToolbarNormalBinding.bind is not caught and propagates out of this method.
      ToolbarNormalBinding binding_toolbar = ToolbarNormalBinding.bind(toolbar);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityConsultMoreBinding((LinearLayout) rootView, rvControl, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
