/*
 * Wraps the video_view layout, whose root is itself a T3VideoView, so this binding makes no child
 * lookups. Bind casts the root and stores it twice, as rootView and as itemVideo. Both inflate
 * overloads create the layout and pass its root to bind.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.T3VideoView;

public final class VideoViewBinding implements ViewBinding {
  @NonNull
  private final T3VideoView rootView;

  @NonNull
  public final T3VideoView itemVideo;

  private VideoViewBinding(@NonNull T3VideoView rootView, @NonNull T3VideoView itemVideo) {
    this.rootView = rootView;
    this.itemVideo = itemVideo;
  }

  @Override
  @NonNull
  public T3VideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id error, so a null root is the only case reported with
    // a message; a root of another class throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    T3VideoView itemVideo = (T3VideoView) rootView;

    return new VideoViewBinding((T3VideoView) rootView, itemVideo);
  }
}
