/*
 * Binds the item_consult_teaching layout: a root LinearLayout with an ImageView and a TextView,
 * found by id and exposed as fields. The inflate methods inflate and then defer to bind, which
 * collects the views and builds the instance through the private constructor.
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

public final class ItemConsultTeachingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Same object as the root: bind assigns rootView itself here, so this view needs no lookup and
   * can never be the missing one.
   */
  @NonNull
  public final LinearLayout viewParent;

  private ItemConsultTeachingBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView3,
      @NonNull TextView tvEmpty, @NonNull LinearLayout viewParent) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.tvEmpty = tvEmpty;
    this.viewParent = viewParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsultTeachingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsultTeachingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive the root's layout params from it.
    // The addView below then attaches only on request, and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.item_consult_teaching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsultTeachingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root doubles as viewParent, so only two children are searched. A root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout viewParent = (LinearLayout) rootView;

      return new ItemConsultTeachingBinding((LinearLayout) rootView, imageView3, tvEmpty,
          viewParent);
    }
    // Reached only through a break, so id holds imageView3 or tv_empty, whichever lookup returned
    // null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
