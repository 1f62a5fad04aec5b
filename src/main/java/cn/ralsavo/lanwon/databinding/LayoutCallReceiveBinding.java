/*
 * Gives typed access to the layout_call_receive layout: a LinearLayout root, two ImageView and two
 * ImageButton children. The inflate overloads create the tree and pass it to bind, the single
 * place where children are resolved. bind searches for each id in turn and throws on the first one
 * it cannot find, so a returned binding holds all four views.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class LayoutCallReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageButton btnOver;

  @NonNull
  public final ImageButton btnReceive;

  private LayoutCallReceiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCamera,
      @NonNull ImageView btnMute, @NonNull ImageButton btnOver, @NonNull ImageButton btnReceive) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnMute = btnMute;
    this.btnOver = btnOver;
    this.btnReceive = btnReceive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_call_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallReceiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored in the shared local before its lookup so that a break leaves it naming
      // the view that failed.
      id = R.id.btn_camera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_over;
      ImageButton btnOver = ViewBindings.findChildViewById(rootView, id);
      if (btnOver == null) {
        break missingId;
      }

      id = R.id.btn_receive;
      ImageButton btnReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnReceive == null) {
        break missingId;
      }

      return new LayoutCallReceiveBinding((LinearLayout) rootView, btnCamera, btnMute, btnOver,
          btnReceive);
    }
    // Example: with btn_camera and btn_mute present but btn_over missing, the third check breaks,
    // id equals R.id.btn_over, and btn_receive is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
