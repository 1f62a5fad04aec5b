/*
 * Binds the item_cls_teaching_label layout, a FrameLayout root, to its single TextView. inflate
 * reads the layout and calls bind. bind resolves tv_consult_name and either returns the binding or
 * throws if that view is absent.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class ItemClsTeachingLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvConsultName;

  private ItemClsTeachingLabelBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvConsultName) {
    this.rootView = rootView;
    this.tvConsultName = tvConsultName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClsTeachingLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClsTeachingLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cls_teaching_label, parent, false);
    // Attaching happens here rather than in the inflater. A true flag with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClsTeachingLabelBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always reports tv_consult_name.
    missingId: {
      id = R.id.tv_consult_name;
      TextView tvConsultName = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultName == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; otherwise ClassCastException is thrown.
      return new ItemClsTeachingLabelBinding((FrameLayout) rootView, tvConsultName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
