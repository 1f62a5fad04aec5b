/*
 * Gives typed access to the loading_dialog_view layout: a LinearLayout root, a circle loader, a
 * text label, a circular ring, and right and wrong views. inflate creates the tree and hands its
 * root to bind. bind resolves five children by ID in a fixed order and stops at the first one that
 * is absent. dialogView and the private root field hold the same view object, so either can be
 * used to show or hide the whole dialog body.
 */
package cn.ralsavo.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.mvvm.R;
import cn.ralsavo.mvvm.widgets.loading.LVCircularRing;
import cn.ralsavo.mvvm.widgets.loading.LoadCircleView;
import cn.ralsavo.mvvm.widgets.loading.RightDiaView;
import cn.ralsavo.mvvm.widgets.loading.WrongDiaView;

public final class LoadingDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final LoadCircleView lcvCircleload;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LVCircularRing lvCircularring;

  @NonNull
  public final RightDiaView rdvRight;

  @NonNull
  public final WrongDiaView wvWrong;

  private LoadingDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogView, @NonNull LoadCircleView lcvCircleload,
      @NonNull TextView loadingText, @NonNull LVCircularRing lvCircularring,
      @NonNull RightDiaView rdvRight, @NonNull WrongDiaView wvWrong) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.lcvCircleload = lcvCircleload;
    this.loadingText = loadingText;
    this.lvCircularring = lvCircularring;
    this.rdvRight = rdvRight;
    this.wvWrong = wvWrong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for callers that add the root themselves, such as a dialog's
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching, so the object returned is the
    // LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.loading_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dialogView is the root itself, cast rather than found by ID. It therefore needs no null
      // check, and it is identical to getRoot().
      LinearLayout dialogView = (LinearLayout) rootView;

      // Lookups run in this order. If several IDs are absent, the message names only the first one
      // reached; for example, a missing lcv_circleload is reported even when loading_text is also
      // missing.
      id = R.id.lcv_circleload;
      LoadCircleView lcvCircleload = ViewBindings.findChildViewById(rootView, id);
      if (lcvCircleload == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.lv_circularring;
      LVCircularRing lvCircularring = ViewBindings.findChildViewById(rootView, id);
      if (lvCircularring == null) {
        break missingId;
      }

      id = R.id.rdv_right;
      RightDiaView rdvRight = ViewBindings.findChildViewById(rootView, id);
      if (rdvRight == null) {
        break missingId;
      }

      id = R.id.wv_wrong;
      WrongDiaView wvWrong = ViewBindings.findChildViewById(rootView, id);
      if (wvWrong == null) {
        break missingId;
      }

      return new LoadingDialogViewBinding((LinearLayout) rootView, dialogView, lcvCircleload,
          loadingText, lvCircularring, rdvRight, wvWrong);
    }
    // getResourceName turns the stored int ID back into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
