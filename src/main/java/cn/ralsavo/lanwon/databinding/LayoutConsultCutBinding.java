/*
 * Gives typed access to the layout_consult_cut layout: a ConstraintLayout root holding a
 * LinearLayout, two RecyclerView lists and five TextView children. inflate creates the tree and
 * always finishes in bind, which callers can also use on an existing view. bind resolves the eight
 * children in a fixed order, keeping the current id in one local. It stops at the first absent
 * child and throws an exception naming it. A returned binding therefore holds every view, and its
 * fields refer to views inside the root it wraps.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class LayoutConsultCutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cutTopLayout;

  @NonNull
  public final RecyclerView rvHostCut;

  @NonNull
  public final RecyclerView rvOtherCut;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView tvGuestMore;

  @NonNull
  public final TextView tvHostCut;

  @NonNull
  public final TextView tvHostMore;

  @NonNull
  public final TextView tvOtherCut;

  private LayoutConsultCutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cutTopLayout, @NonNull RecyclerView rvHostCut,
      @NonNull RecyclerView rvOtherCut, @NonNull TextView textView14,
      @NonNull TextView tvGuestMore, @NonNull TextView tvHostCut, @NonNull TextView tvHostMore,
      @NonNull TextView tvOtherCut) {
    this.rootView = rootView;
    this.cutTopLayout = cutTopLayout;
    this.rvHostCut = rvHostCut;
    this.rvOtherCut = rvOtherCut;
    this.textView14 = textView14;
    this.tvGuestMore = tvGuestMore;
    this.tvHostCut = tvHostCut;
    this.tvHostMore = tvHostMore;
    this.tvOtherCut = tvOtherCut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsultCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsultCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and joins parent only through the explicit addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_consult_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsultCutBinding bind(@NonNull View rootView) {
    // Every step writes its id here before searching, so after any break this local still
    // identifies the missing view. Keeping assignment and lookup in that order keeps the error
    // message accurate.
    int id;
    missingId: {
      id = R.id.cut_top_layout;
      LinearLayout cutTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (cutTopLayout == null) {
        break missingId;
      }

      id = R.id.rv_host_cut;
      // Both RecyclerView fields are returned bare; the binding leaves adapters and layout
      // managers to the caller.
      RecyclerView rvHostCut = ViewBindings.findChildViewById(rootView, id);
      if (rvHostCut == null) {
        break missingId;
      }

      id = R.id.rv_other_cut;
      RecyclerView rvOtherCut = ViewBindings.findChildViewById(rootView, id);
      if (rvOtherCut == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.tv_guest_more;
      TextView tvGuestMore = ViewBindings.findChildViewById(rootView, id);
      if (tvGuestMore == null) {
        break missingId;
      }

      id = R.id.tv_host_cut;
      TextView tvHostCut = ViewBindings.findChildViewById(rootView, id);
      if (tvHostCut == null) {
        break missingId;
      }

      id = R.id.tv_host_more;
      TextView tvHostMore = ViewBindings.findChildViewById(rootView, id);
      if (tvHostMore == null) {
        break missingId;
      }

      id = R.id.tv_other_cut;
      TextView tvOtherCut = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherCut == null) {
        break missingId;
      }

      // The root element must be a ConstraintLayout for this cast to succeed; otherwise bind
      // throws ClassCastException after all lookups passed.
      return new LayoutConsultCutBinding((ConstraintLayout) rootView, cutTopLayout, rvHostCut,
          rvOtherCut, textView14, tvGuestMore, tvHostCut, tvHostMore, tvOtherCut);
    }
    // Example: if cut_top_layout, both lists and textView14 are present but tv_guest_more is
    // missing, the fifth check breaks. id is then R.id.tv_guest_more, and the three later
    // TextViews are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
