/*
 * Binds the fragment_msg layout, a LinearLayout root holding four required child views, to typed
 * fields. inflate reads the layout and calls bind. bind resolves ivFlush, layTop, tabs and
 * viewpager in that order and throws on the first one it cannot find. The fields are fixed once
 * the private constructor sets them.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import cn.ralsavo.lanwon.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlush;

  @NonNull
  public final LinearLayout layTop;

  /**
   * Assigned from a generic lookup, so the tabs id must name a TabLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlush,
      @NonNull LinearLayout layTop, @NonNull TabLayout tabs, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivFlush = ivFlush;
    this.layTop = layTop;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_msg, parent, false);
    // Attaching is done here rather than by the inflater. attachToParent true requires a non-null
    // parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step jumps past the constructor with id holding the id that failed.
    missingId: {
      id = R.id.iv_flush;
      ImageView ivFlush = ViewBindings.findChildViewById(rootView, id);
      if (ivFlush == null) {
        break missingId;
      }

      id = R.id.lay_top;
      LinearLayout layTop = ViewBindings.findChildViewById(rootView, id);
      if (layTop == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed. The cast requires rootView to be a
      // LinearLayout.
      return new FragmentMsgBinding((LinearLayout) rootView, ivFlush, layTop, tabs, viewpager);
    }
    // The exception message carries the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
