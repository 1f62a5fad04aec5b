/*
 * Gives typed access to the views of the fragment_consult_record layout. inflate builds the tree,
 * bind finds eight required children by ID, and the private constructor stores them with the
 * LinearLayout root. The lookups run in a fixed order and stop at the first absent ID, which bind
 * reports in a NullPointerException, so a returned binding always has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.MySwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

public final class FragmentConsultRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShaixuan;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Typed as the app's MySwipeRefreshLayout under the ID refresh_layout, while the receive binding
   * finds the same widget type under smartRefreshLayout.
   */
  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final RecyclerView rvTeachRecord;

  /**
   * TabLayout comes from the Material Components library; the view under tablayout must be an
   * instance of it or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvOther;

  private FragmentConsultRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShaixuan,
      @NonNull LinearLayout llTop, @NonNull MySwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView rvRecord, @NonNull RecyclerView rvTeachRecord,
      @NonNull TabLayout tablayout, @NonNull TextView tvCount, @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.ivShaixuan = ivShaixuan;
    this.llTop = llTop;
    this.refreshLayout = refreshLayout;
    this.rvRecord = rvRecord;
    this.rvTeachRecord = rvTeachRecord;
    this.tablayout = tablayout;
    this.tvCount = tvCount;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsultRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is added to it after inflation
   * rather than by the inflater.
   */
  @NonNull
  public static FragmentConsultRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind requires,
    // while parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_consult_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsultRecordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Each break leaves this block and skips the return, so only the failure path reaches the
    // lines after it.
    missingId: {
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

      id = R.id.refresh_layout;
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_record;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.rv_teach_record;
      RecyclerView rvTeachRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvTeachRecord == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, so binding a view whose root is another class
      // throws a ClassCastException even when all eight children exist.
      return new FragmentConsultRecordBinding((LinearLayout) rootView, ivShaixuan, llTop,
          refreshLayout, rvRecord, rvTeachRecord, tablayout, tvCount, tvOther);
    }
    // Example: with tablayout absent, id holds that ID after the sixth lookup, so the message
    // names tablayout and the two TextView lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
