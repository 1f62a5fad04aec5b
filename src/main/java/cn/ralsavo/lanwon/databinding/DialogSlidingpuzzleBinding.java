/*
 * Wraps the dialog_slidingpuzzle layout, a FrameLayout root with one required SlidingPuzzleView
 * child. inflate builds the tree, and bind finds that child, returning a binding or throwing when
 * the child is absent.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.SlidingPuzzleView;

public final class DialogSlidingpuzzleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only custom child. The view with id slidingPuzzleView must be of this class, or bind
   * throws a ClassCastException.
   */
  @NonNull
  public final SlidingPuzzleView slidingPuzzleView;

  private DialogSlidingpuzzleBinding(@NonNull FrameLayout rootView,
      @NonNull SlidingPuzzleView slidingPuzzleView) {
    this.rootView = rootView;
    this.slidingPuzzleView = slidingPuzzleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSlidingpuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSlidingpuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the FrameLayout root. Attaching happens
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_slidingpuzzle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSlidingpuzzleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.slidingPuzzleView;
      SlidingPuzzleView slidingPuzzleView = ViewBindings.findChildViewById(rootView, id);
      if (slidingPuzzleView == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The cast requires the root passed to bind to be a
      // FrameLayout.
      return new DialogSlidingpuzzleBinding((FrameLayout) rootView, slidingPuzzleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
