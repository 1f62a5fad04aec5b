/*
 * Binds the fragment_consult layout. Its LinearLayout root holds a top LinearLayout, four
 * TextViews, a second LinearLayout and a ViewPager2. inflate creates the tree and hands it to
 * bind, which checks all seven ids in field order and throws an exception naming the first one
 * that is absent. Callers keep the returned binding and reach every child through its fields.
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
import androidx.viewpager2.widget.ViewPager2;

import cn.ralsavo.lanwon.R;

public final class FragmentConsultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView tvMain1;

  @NonNull
  public final TextView tvMain2;

  @NonNull
  public final TextView tvMain3;

  @NonNull
  public final TextView tvMain4;

  /**
   * tv_main5 is typed as a LinearLayout, unlike tvMain1 through tvMain4, so the view with that id
   * must be a LinearLayout for bind to succeed. A TextView at this id fails the cast with a
   * ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final LinearLayout tvMain5;

  /**
   * The androidx ViewPager2. The binding only finds it; setting an adapter is left to the caller.
   */
  @NonNull
  public final ViewPager2 viewpager;

  private FragmentConsultBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTop,
      @NonNull TextView tvMain1, @NonNull TextView tvMain2, @NonNull TextView tvMain3,
      @NonNull TextView tvMain4, @NonNull LinearLayout tvMain5, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.llTop = llTop;
    this.tvMain1 = tvMain1;
    this.tvMain2 = tvMain2;
    this.tvMain3 = tvMain3;
    this.tvMain4 = tvMain4;
    this.tvMain5 = tvMain5;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a parent and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConsultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which is the view bind must
    // search; the addView below is the only place attaching happens.
    View root = inflater.inflate(R.layout.fragment_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_main1;
      TextView tvMain1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMain1 == null) {
        break missingId;
      }

      id = R.id.tv_main2;
      TextView tvMain2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMain2 == null) {
        break missingId;
      }

      id = R.id.tv_main3;
      TextView tvMain3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMain3 == null) {
        break missingId;
      }

      id = R.id.tv_main4;
      TextView tvMain4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMain4 == null) {
        break missingId;
      }

      id = R.id.tv_main5;
      LinearLayout tvMain5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMain5 == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // All seven locals are non-null here. The rootView cast requires the root to be a
      // LinearLayout.
      return new FragmentConsultBinding((LinearLayout) rootView, llTop, tvMain1, tvMain2, tvMain3,
          tvMain4, tvMain5, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
