/*
 * Binds the six required child views of R.layout.activity_consult_search to typed final fields.
 * Among them are a TabLayout, a ViewPager2 and a SuperEditText. inflate builds the tree and hands
 * its root to bind. bind finds each id in order and stops at the first missing one, throwing a
 * NullPointerException with its resource name. Otherwise it builds the binding with the root cast
 * to LinearLayout.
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
import cn.ralsavo.lanwon.widgets.SuperEditText;

import com.google.android.material.tabs.TabLayout;

public final class ActivityConsultSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShaixuan;

  @NonNull
  public final LinearLayout llTop;

  /**
   * The tabs and the pager are bound as separate fields. Nothing here links them or gives the
   * pager an adapter.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final SuperEditText tvOther;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityConsultSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivShaixuan, @NonNull LinearLayout llTop,
      @NonNull TabLayout tabs, @NonNull SuperEditText tvOther, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivShaixuan = ivShaixuan;
    this.llTop = llTop;
    this.tabs = tabs;
    this.tvOther = tvOther;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsultSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsultSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The root is added to parent afterwards only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_consult_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsultSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the exception below.
    int id;
    missingId: {
      // Lookups follow field order, so if both iv_back and viewpager were missing, the exception
      // would name iv_back.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_shaixuan;
      ImageView ivShaixuan = ViewBindings.findChildViewById(rootView, id);
      if (ivShaixuan == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_other;
      // The found view is cast to SuperEditText, so tv_other in the layout must be that class or a
      // subclass of it.
      SuperEditText tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // All six views were found. The root cast here throws ClassCastException if the layout root
      // is not a LinearLayout.
      return new ActivityConsultSearchBinding((LinearLayout) rootView, ivBack, ivShaixuan, llTop,
          tabs, tvOther, viewpager);
    }
    // Reached only through a break, with id holding the lookup that failed. Its resource name,
    // rather than the raw number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
