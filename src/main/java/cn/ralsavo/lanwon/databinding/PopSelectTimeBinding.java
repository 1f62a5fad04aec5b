/*
 * Holds direct references to the LinearLayout root of the pop_select_time layout and the seven
 * TextViews inside it, so callers need no lookups of their own. Both inflate overloads create the
 * layout and pass its root to bind. Bind finds each view by id and hands them all to the private
 * constructor. Every field is final and set once, so a binding always reflects the view tree it
 * was built from.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class PopSelectTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvZuijin;

  @NonNull
  public final TextView tvZuotian;

  private PopSelectTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEnd,
      @NonNull TextView tvReset, @NonNull TextView tvStart, @NonNull TextView tvSure,
      @NonNull TextView tvToday, @NonNull TextView tvZuijin, @NonNull TextView tvZuotian) {
    this.rootView = rootView;
    this.tvEnd = tvEnd;
    this.tvReset = tvReset;
    this.tvStart = tvStart;
    this.tvSure = tvSure;
    this.tvToday = tvToday;
    this.tvZuijin = tvZuijin;
    this.tvZuotian = tvZuotian;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSelectTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs; the parent still supplies layout params, and attaching is done by hand
    // below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pop_select_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSelectTimeBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // The first missing view breaks out of this block, so only that one is named: if tv_start and
    // tv_sure were both absent, the third lookup fails first and the error names tv_start.
    missingId: {
      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_zuijin;
      TextView tvZuijin = ViewBindings.findChildViewById(rootView, id);
      if (tvZuijin == null) {
        break missingId;
      }

      id = R.id.tv_zuotian;
      TextView tvZuotian = ViewBindings.findChildViewById(rootView, id);
      if (tvZuotian == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopSelectTimeBinding((LinearLayout) rootView, tvEnd, tvReset, tvStart, tvSure,
          tvToday, tvZuijin, tvZuotian);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
