/*
 * Wraps the fragment_login_code layout: one ImageView, two SuperEditText fields and one TextView,
 * found by ID under a LinearLayout root. inflate creates the views and calls bind. bind checks
 * each ID in a fixed order and throws a NullPointerException naming the first absent one, so a
 * returned binding has all four fields set.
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
import cn.ralsavo.lanwon.widgets.SuperEditText;

public final class FragmentLoginCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView accountShow;

  /**
   * edCode and edTel are typed as the app's SuperEditText, so the views under ed_code and ed_tel
   * must be instances of that class or bind fails on assignment with a ClassCastException.
   */
  @NonNull
  public final SuperEditText edCode;

  @NonNull
  public final SuperEditText edTel;

  @NonNull
  public final TextView tvCode;

  private FragmentLoginCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView accountShow,
      @NonNull SuperEditText edCode, @NonNull SuperEditText edTel, @NonNull TextView tvCode) {
    this.rootView = rootView;
    this.accountShow = accountShow;
    this.edCode = edCode;
    this.edTel = edTel;
    this.tvCode = tvCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because attach is false; parent, if given, only
    // supplies layout parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_login_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The lookups run in the order account_show, ed_code, ed_tel, tv_code; the first one missing
    // leaves id set to its ID and jumps past the return.
    missingId: {
      id = R.id.account_show;
      ImageView accountShow = ViewBindings.findChildViewById(rootView, id);
      if (accountShow == null) {
        break missingId;
      }

      id = R.id.ed_code;
      SuperEditText edCode = ViewBindings.findChildViewById(rootView, id);
      if (edCode == null) {
        break missingId;
      }

      id = R.id.ed_tel;
      SuperEditText edTel = ViewBindings.findChildViewById(rootView, id);
      if (edTel == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, matching the rootView field and
      // getRoot's return type.
      return new FragmentLoginCodeBinding((LinearLayout) rootView, accountShow, edCode, edTel,
          tvCode);
    }
    // Example: if only ed_tel is absent, the first two lookups succeed, id holds ed_tel's ID, and
    // tv_code is never checked before the exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
