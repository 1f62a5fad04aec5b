/*
 * Gives typed references to the views of the fragment_consult_receive layout so callers need no
 * lookups of their own. Either inflate overload builds the view tree and hands its root to bind.
 * bind finds every required child by ID in a fixed order and passes them all to the private
 * constructor in one step. A missing child makes bind throw a NullPointerException naming the
 * first absent ID, so a binding either exists with every field set or is not created at all.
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

public final class FragmentConsultReceiveBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to LinearLayout before it is stored
   * here, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is filled once from its matching child ID in bind and cannot be
   * reassigned, though the views it points to can still be changed.
   */
  @NonNull
  public final ImageView ivShaixuan;

  @NonNull
  public final LinearLayout llBefore;

  @NonNull
  public final LinearLayout llDoing;

  @NonNull
  public final LinearLayout llExit;

  @NonNull
  public final LinearLayout llFinish;

  @NonNull
  public final LinearLayout llReceiverBefore;

  @NonNull
  public final LinearLayout llReturn;

  @NonNull
  public final LinearLayout llTop;

  /**
   * findChildViewById has a generic result that is cast on assignment, so the view under each of
   * these IDs must really be a RecyclerView or bind fails with a ClassCastException.
   */
  @NonNull
  public final RecyclerView rvConsultBefore;

  @NonNull
  public final RecyclerView rvConsultDoing;

  @NonNull
  public final RecyclerView rvConsultExit;

  @NonNull
  public final RecyclerView rvConsultFinish;

  @NonNull
  public final RecyclerView rvConsultReturn;

  @NonNull
  public final RecyclerView rvReceiverBefore;

  /**
   * Typed as the app's MySwipeRefreshLayout, so the view under smartRefreshLayout must be an
   * instance of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final MySwipeRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvBefore;

  @NonNull
  public final TextView tvBeforeSize;

  @NonNull
  public final TextView tvDoing;

  @NonNull
  public final TextView tvDoingSize;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvExitSize;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvFinishSize;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvReceiverBefore;

  @NonNull
  public final TextView tvReceiverBeforeSize;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvReturnSize;

  /**
   * These plain View fields are cast only to View, so any widget class under their IDs is
   * accepted.
   */
  @NonNull
  public final View viewBefore;

  @NonNull
  public final View viewDoing;

  /**
   * Holds a nested ItemConsultEmptyBinding, not a View: bind finds the view_empty child and passes
   * it to ItemConsultEmptyBinding.bind, so that child's inner views are reached through this
   * field.
   */
  @NonNull
  public final ItemConsultEmptyBinding viewEmpty;

  @NonNull
  public final View viewExit;

  @NonNull
  public final View viewFinish;

  @NonNull
  public final View viewReceiverBefore;

  @NonNull
  public final View viewReturn;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself does no checks and only copies each reference into its field.
   */
  private FragmentConsultReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivShaixuan, @NonNull LinearLayout llBefore, @NonNull LinearLayout llDoing,
      @NonNull LinearLayout llExit, @NonNull LinearLayout llFinish,
      @NonNull LinearLayout llReceiverBefore, @NonNull LinearLayout llReturn,
      @NonNull LinearLayout llTop, @NonNull RecyclerView rvConsultBefore,
      @NonNull RecyclerView rvConsultDoing, @NonNull RecyclerView rvConsultExit,
      @NonNull RecyclerView rvConsultFinish, @NonNull RecyclerView rvConsultReturn,
      @NonNull RecyclerView rvReceiverBefore, @NonNull MySwipeRefreshLayout smartRefreshLayout,
      @NonNull TextView tvBefore, @NonNull TextView tvBeforeSize, @NonNull TextView tvDoing,
      @NonNull TextView tvDoingSize, @NonNull TextView tvExit, @NonNull TextView tvExitSize,
      @NonNull TextView tvFinish, @NonNull TextView tvFinishSize, @NonNull TextView tvOther,
      @NonNull TextView tvReceiverBefore, @NonNull TextView tvReceiverBeforeSize,
      @NonNull TextView tvReturn, @NonNull TextView tvReturnSize, @NonNull View viewBefore,
      @NonNull View viewDoing, @NonNull ItemConsultEmptyBinding viewEmpty, @NonNull View viewExit,
      @NonNull View viewFinish, @NonNull View viewReceiverBefore, @NonNull View viewReturn) {
    this.rootView = rootView;
    this.ivShaixuan = ivShaixuan;
    this.llBefore = llBefore;
    this.llDoing = llDoing;
    this.llExit = llExit;
    this.llFinish = llFinish;
    this.llReceiverBefore = llReceiverBefore;
    this.llReturn = llReturn;
    this.llTop = llTop;
    this.rvConsultBefore = rvConsultBefore;
    this.rvConsultDoing = rvConsultDoing;
    this.rvConsultExit = rvConsultExit;
    this.rvConsultFinish = rvConsultFinish;
    this.rvConsultReturn = rvConsultReturn;
    this.rvReceiverBefore = rvReceiverBefore;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvBefore = tvBefore;
    this.tvBeforeSize = tvBeforeSize;
    this.tvDoing = tvDoing;
    this.tvDoingSize = tvDoingSize;
    this.tvExit = tvExit;
    this.tvExitSize = tvExitSize;
    this.tvFinish = tvFinish;
    this.tvFinishSize = tvFinishSize;
    this.tvOther = tvOther;
    this.tvReceiverBefore = tvReceiverBefore;
    this.tvReceiverBeforeSize = tvReceiverBeforeSize;
    this.tvReturn = tvReturn;
    this.tvReturnSize = tvReturnSize;
    this.viewBefore = viewBefore;
    this.viewDoing = viewDoing;
    this.viewEmpty = viewEmpty;
    this.viewExit = viewExit;
    this.viewFinish = viewFinish;
    this.viewReceiverBefore = viewReceiverBefore;
    this.viewReturn = viewReturn;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast, and returns the
   * same instance on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root's layout parameters are not
   * generated from any parent and nothing is attached.
   */
  @NonNull
  public static FragmentConsultReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the new root is added to it with
   * addView.
   */
  @NonNull
  public static FragmentConsultReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout parameters
    // from parent while still returning the inflated root rather than parent, which is the view
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_consult_receive, parent, false);
    // Attaching by hand after inflation keeps the returned view the layout root in both cases;
    // addView appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a lookup fails, the exception from bind comes out here, and when attachToParent was true
    // the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the final constructor call throws a
   * ClassCastException even when every child exists.
   */
  @NonNull
  public static FragmentConsultReceiveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The labeled block gives all failures one exit: each break jumps past the return to the error
    // code. The label shares its name with the later String variable, which Java allows because
    // labels have their own namespace.
    missingId: {
      // id is set before each lookup, so on failure it still holds the ID that was not found.
      id = R.id.iv_shaixuan;
      // findChildViewById searches only the views beneath rootView, not rootView itself, and
      // returns null when rootView is not a ViewGroup.
      ImageView ivShaixuan = ViewBindings.findChildViewById(rootView, id);
      if (ivShaixuan == null) {
        break missingId;
      }

      id = R.id.ll_before;
      LinearLayout llBefore = ViewBindings.findChildViewById(rootView, id);
      if (llBefore == null) {
        break missingId;
      }

      id = R.id.ll_doing;
      LinearLayout llDoing = ViewBindings.findChildViewById(rootView, id);
      if (llDoing == null) {
        break missingId;
      }

      id = R.id.ll_exit;
      LinearLayout llExit = ViewBindings.findChildViewById(rootView, id);
      if (llExit == null) {
        break missingId;
      }

      id = R.id.ll_finish;
      LinearLayout llFinish = ViewBindings.findChildViewById(rootView, id);
      if (llFinish == null) {
        break missingId;
      }

      id = R.id.ll_receiver_before;
      LinearLayout llReceiverBefore = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverBefore == null) {
        break missingId;
      }

      id = R.id.ll_return;
      LinearLayout llReturn = ViewBindings.findChildViewById(rootView, id);
      if (llReturn == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rv_consult_before;
      RecyclerView rvConsultBefore = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultBefore == null) {
        break missingId;
      }

      id = R.id.rv_consult_doing;
      RecyclerView rvConsultDoing = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultDoing == null) {
        break missingId;
      }

      id = R.id.rv_consult_exit;
      RecyclerView rvConsultExit = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultExit == null) {
        break missingId;
      }

      id = R.id.rv_consult_finish;
      RecyclerView rvConsultFinish = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultFinish == null) {
        break missingId;
      }

      id = R.id.rv_consult_return;
      RecyclerView rvConsultReturn = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultReturn == null) {
        break missingId;
      }

      id = R.id.rv_receiver_before;
      RecyclerView rvReceiverBefore = ViewBindings.findChildViewById(rootView, id);
      if (rvReceiverBefore == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      MySwipeRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_before;
      TextView tvBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvBefore == null) {
        break missingId;
      }

      id = R.id.tv_before_size;
      TextView tvBeforeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBeforeSize == null) {
        break missingId;
      }

      id = R.id.tv_doing;
      TextView tvDoing = ViewBindings.findChildViewById(rootView, id);
      if (tvDoing == null) {
        break missingId;
      }

      id = R.id.tv_doing_size;
      TextView tvDoingSize = ViewBindings.findChildViewById(rootView, id);
      if (tvDoingSize == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_size;
      TextView tvExitSize = ViewBindings.findChildViewById(rootView, id);
      if (tvExitSize == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_finish_size;
      TextView tvFinishSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishSize == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_receiver_before;
      TextView tvReceiverBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverBefore == null) {
        break missingId;
      }

      id = R.id.tv_receiver_before_size;
      TextView tvReceiverBeforeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverBeforeSize == null) {
        break missingId;
      }

      id = R.id.tv_return;
      TextView tvReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tv_return_size;
      TextView tvReturnSize = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnSize == null) {
        break missingId;
      }

      id = R.id.view_before;
      View viewBefore = ViewBindings.findChildViewById(rootView, id);
      if (viewBefore == null) {
        break missingId;
      }

      id = R.id.view_doing;
      View viewDoing = ViewBindings.findChildViewById(rootView, id);
      if (viewDoing == null) {
        break missingId;
      }

      // view_empty is first found as a plain View because the nested binding is built from that
      // raw view.
      id = R.id.view_empty;
      View viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }
      // The nested binding is created before the last four lookups, so any exception it raises
      // comes out ahead of the checks on view_exit and the IDs after it.
      ItemConsultEmptyBinding binding_viewEmpty = ItemConsultEmptyBinding.bind(viewEmpty);

      id = R.id.view_exit;
      View viewExit = ViewBindings.findChildViewById(rootView, id);
      if (viewExit == null) {
        break missingId;
      }

      id = R.id.view_finish;
      View viewFinish = ViewBindings.findChildViewById(rootView, id);
      if (viewFinish == null) {
        break missingId;
      }

      id = R.id.view_receiver_before;
      View viewReceiverBefore = ViewBindings.findChildViewById(rootView, id);
      if (viewReceiverBefore == null) {
        break missingId;
      }

      id = R.id.view_return;
      View viewReturn = ViewBindings.findChildViewById(rootView, id);
      if (viewReturn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments follow the constructor's parameter
      // order, and because many share a type, the compiler would not catch two of the same type
      // being swapped.
      return new FragmentConsultReceiveBinding((LinearLayout) rootView, ivShaixuan, llBefore,
          llDoing, llExit, llFinish, llReceiverBefore, llReturn, llTop, rvConsultBefore,
          rvConsultDoing, rvConsultExit, rvConsultFinish, rvConsultReturn, rvReceiverBefore,
          smartRefreshLayout, tvBefore, tvBeforeSize, tvDoing, tvDoingSize, tvExit, tvExitSize,
          tvFinish, tvFinishSize, tvOther, tvReceiverBefore, tvReceiverBeforeSize, tvReturn,
          tvReturnSize, viewBefore, viewDoing, binding_viewEmpty, viewExit, viewFinish,
          viewReceiverBefore, viewReturn);
    }
    // Example: if iv_shaixuan and ll_before are found but ll_doing is not, id still holds
    // ll_doing's ID here and getResourceName turns it into its full resource name for the message;
    // IDs after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
