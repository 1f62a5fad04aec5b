/*
 * Gives typed access to the layout_call_accept layout: a LinearLayout root, five button views,
 * five LinearLayout containers and one TextView. Callers get an instance from inflate, which
 * always ends in bind, or from bind on an already inflated tree. bind looks up the eleven children
 * one at a time in a fixed order and stops at the first absent one. It then throws an exception
 * naming that view's resource, so a returned binding always has every field non-null. The fields
 * point at live views owned by the root, so changes made through them show up in the displayed
 * tree.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class LayoutCallAcceptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final ImageButton btnReceive;

  @NonNull
  public final ImageButton btnRotate;

  @NonNull
  public final ImageButton btnSound;

  @NonNull
  public final LinearLayout layoutCamera;

  @NonNull
  public final LinearLayout layoutMic;

  @NonNull
  public final LinearLayout layoutReceive;

  @NonNull
  public final LinearLayout layoutRotate;

  @NonNull
  public final LinearLayout layoutSound;

  @NonNull
  public final TextView tvReceive;

  private LayoutCallAcceptBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCamera,
      @NonNull ImageView btnMic, @NonNull ImageButton btnReceive, @NonNull ImageButton btnRotate,
      @NonNull ImageButton btnSound, @NonNull LinearLayout layoutCamera,
      @NonNull LinearLayout layoutMic, @NonNull LinearLayout layoutReceive,
      @NonNull LinearLayout layoutRotate, @NonNull LinearLayout layoutSound,
      @NonNull TextView tvReceive) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnMic = btnMic;
    this.btnReceive = btnReceive;
    this.btnRotate = btnRotate;
    this.btnSound = btnSound;
    this.layoutCamera = layoutCamera;
    this.layoutMic = layoutMic;
    this.layoutReceive = layoutReceive;
    this.layoutRotate = layoutRotate;
    this.layoutSound = layoutSound;
    this.tvReceive = tvReceive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; it joins parent only through addView when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_call_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallAcceptBinding bind(@NonNull View rootView) {
    // Shared by every lookup below: each step writes its id here before searching. That way, after
    // a break, the variable names exactly the view that was missing. Moving an assignment after
    // its lookup would make the message report the wrong resource.
    int id;
    missingId: {
      id = R.id.btn_camera;
      // btnCamera and btnMic are looked up as ImageView while btn_receive, btn_rotate and
      // btn_sound are ImageButton. Each declared type has to match the view in the layout, or the
      // assignment from the generic lookup fails with ClassCastException.
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_mic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btn_receive;
      ImageButton btnReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageButton btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_sound;
      ImageButton btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      LinearLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      id = R.id.layout_mic;
      LinearLayout layoutMic = ViewBindings.findChildViewById(rootView, id);
      if (layoutMic == null) {
        break missingId;
      }

      id = R.id.layout_receive;
      LinearLayout layoutReceive = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceive == null) {
        break missingId;
      }

      id = R.id.layout_rotate;
      LinearLayout layoutRotate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRotate == null) {
        break missingId;
      }

      id = R.id.layout_sound;
      LinearLayout layoutSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutSound == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      // All eleven lookups succeeded at this point. The cast requires the layout's root element to
      // be a LinearLayout, or it throws ClassCastException.
      return new LayoutCallAcceptBinding((LinearLayout) rootView, btnCamera, btnMic, btnReceive,
          btnRotate, btnSound, layoutCamera, layoutMic, layoutReceive, layoutRotate, layoutSound,
          tvReceive);
    }
    // Example: if btn_camera and btn_mic exist but btn_receive does not, the third check breaks
    // out with id set to R.id.btn_receive. The message then ends with that resource's full name,
    // and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
