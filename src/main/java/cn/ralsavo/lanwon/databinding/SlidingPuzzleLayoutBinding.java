/*
 * Gives typed access to the LinearLayout root of the sliding_puzzle_layout layout and eight views
 * under it: two TextViews for tvInstruction and tvResult, a TextView for btnRefresh, a SeekBar,
 * three ImageViews and a nested LinearLayout. Both inflate overloads create the layout and pass
 * its root to bind. Bind looks each view up by id and either builds the instance through the
 * private constructor or throws an error naming the first missing id. Fields are final and are set
 * only once, in the constructor.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class SlidingPuzzleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnRefresh;

  /**
   * Typed as a SeekBar, so bind throws ClassCastException if fl_slider names a view of another
   * class.
   */
  @NonNull
  public final SeekBar flSlider;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMissingPiece;

  @NonNull
  public final LinearLayout layoutRefresh;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvResult;

  private SlidingPuzzleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnRefresh,
      @NonNull SeekBar flSlider, @NonNull ImageView ivBackground, @NonNull ImageView ivClose,
      @NonNull ImageView ivMissingPiece, @NonNull LinearLayout layoutRefresh,
      @NonNull TextView tvInstruction, @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.flSlider = flSlider;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivMissingPiece = ivMissingPiece;
    this.layoutRefresh = layoutRefresh;
    this.tvInstruction = tvInstruction;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingPuzzleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingPuzzleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout's own root, which bind needs; the parent, if given,
    // only shapes the root's layout params here.
    View root = inflater.inflate(R.layout.sliding_puzzle_layout, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; parent must be non-null whenever attachToParent
      // is true, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingPuzzleLayoutBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order and stop at the first miss: if iv_close and tv_result were both
    // absent, the fourth lookup breaks out first and the error names iv_close.
    missingId: {
      id = R.id.btn_refresh;
      TextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.fl_slider;
      SeekBar flSlider = ViewBindings.findChildViewById(rootView, id);
      if (flSlider == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_missing_piece;
      ImageView ivMissingPiece = ViewBindings.findChildViewById(rootView, id);
      if (ivMissingPiece == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      LinearLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; this cast runs only after all eight views were
      // found.
      return new SlidingPuzzleLayoutBinding((LinearLayout) rootView, btnRefresh, flSlider,
          ivBackground, ivClose, ivMissingPiece, layoutRefresh, tvInstruction, tvResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
