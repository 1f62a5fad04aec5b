/*
 * Gives typed access to the item_user_info_rent layout: its FrameLayout root and the tv_rent_name
 * TextView. Both inflate overloads build the view tree and pass it to bind. Callers can also call
 * bind directly on a tree they inflated themselves. bind throws if the child is absent.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class ItemUserInfoRentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvRentName;

  private ItemUserInfoRentBinding(@NonNull FrameLayout rootView, @NonNull TextView tvRentName) {
    this.rootView = rootView;
    this.tvRentName = tvRentName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserInfoRentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserInfoRentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the new view detached while parent still supplies its layout params.
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_user_info_rent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserInfoRentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_rent_name;
      TextView tvRentName = ViewBindings.findChildViewById(rootView, id);
      if (tvRentName == null) {
        break missingId;
      }

      return new ItemUserInfoRentBinding((FrameLayout) rootView, tvRentName);
    }
    // Reached only through the break, so id still holds the resource that was not found and its
    // full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
