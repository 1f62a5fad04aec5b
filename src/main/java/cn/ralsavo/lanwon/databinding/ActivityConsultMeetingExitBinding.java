/*
 * Wraps the view tree of layout activity_consult_meeting_exit, giving typed access to seven
 * TextViews under a LinearLayout root. It uses the same inflate-then-bind flow as the meeting
 * binding: the inflate overloads end in bind, and bind checks each id in order and throws on the
 * first missing one. A returned instance therefore has every field non-null.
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

import cn.ralsavo.lanwon.R;

/**
 * A view binding class for the layout 'activity_consult_meeting_exit.xml'.
 * 对应R.layout.activity_consult_meeting_exit.
 */
@SuppressWarnings("all")
public final class ActivityConsultMeetingExitBinding implements ViewBinding {

  /**
   * The root passed to bind. Unlike the meeting binding, it is not also exposed through a public
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binded view with id 'R.id.textView20'
   */
  @NonNull
  public final TextView textView20;

  /**
   * The binded view with id 'R.id.textView21'
   */
  @NonNull
  public final TextView textView21;

  /**
   * The binded view with id 'R.id.textView24'
   */
  @NonNull
  public final TextView textView24;

  /**
   * The binded view with id 'R.id.textView26'
   */
  @NonNull
  public final TextView textView26;

  /**
   * The binded view with id 'R.id.textView27'
   */
  @NonNull
  public final TextView textView27;

  /**
   * The binded view with id 'R.id.tv_back'
   */
  @NonNull
  public final TextView tvBack;

  /**
   * The binded view with id 'R.id.tv_timeout'
   */
  @NonNull
  public final TextView tvTimeout;

  /**
   * Called only from bind, after all seven lookups have succeeded.
   */
  private ActivityConsultMeetingExitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView24,
      @NonNull TextView textView26, @NonNull TextView textView27, @NonNull TextView tvBack,
      @NonNull TextView tvTimeout) {
    this.rootView = rootView;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView24 = textView24;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.tvBack = tvBack;
    this.tvTimeout = tvTimeout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsultMeetingExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsultMeetingExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the LinearLayout root that
    // bind casts. A given parent only lends LayoutParams, and it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_consult_meeting_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsultMeetingExitBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child view can be reported by name.
    int id;
    // The first id that cannot be found ends the block with id still set to it. For example, a
    // layout without tv_timeout reaches the throw with id equal to R.id.tv_timeout, after the six
    // earlier lookups have succeeded.
    missingId:
    {
      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_timeout;
      TextView tvTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeout == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This class casts the root nowhere else, so a wrong root
      // type fails here, after every lookup has already run.
      return new ActivityConsultMeetingExitBinding((LinearLayout) rootView, textView20, textView21,
          textView24, textView26, textView27, tvBack, tvTimeout);
    }
    // The resolved name of the missing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
