/*
 * Binds the nine required child views of R.layout.activity_consult_result to typed final fields.
 * These include two AppCompatEditText inputs, a CheckBox and several TextViews. Either inflate
 * overload builds the tree and passes its root to bind. bind finds each id in field order and
 * constructs the binding only when all are present. The first id not found is reported by resource
 * name in a NullPointerException. The root must be a LinearLayout, because bind casts it for
 * getRoot.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class ActivityConsultResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edContent;

  @NonNull
  public final AppCompatEditText edContent2;

  @NonNull
  public final ImageView ivBack;

  /**
   * bind casts the found view to CheckBox, so the layout must use CheckBox or a subclass of it for
   * tv_collect.
   */
  @NonNull
  public final CheckBox tvCollect;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCount2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after all nine views are known to be non-null.
   */
  private ActivityConsultResultBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edContent, @NonNull AppCompatEditText edContent2,
      @NonNull ImageView ivBack, @NonNull CheckBox tvCollect, @NonNull TextView tvCount,
      @NonNull TextView tvCount2, @NonNull TextView tvName, @NonNull TextView tvSubmit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edContent = edContent;
    this.edContent2 = edContent2;
    this.ivBack = ivBack;
    this.tvCollect = tvCollect;
    this.tvCount = tvCount;
    this.tvCount2 = tvCount2;
    this.tvName = tvName;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsultResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsultResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent only shapes layout params. The explicit addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_consult_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsultResultBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the exception below.
    int id;
    missingId: {
      // Checks run top to bottom and stop at the first null. For example, if both ed_content2 and
      // tv_title were missing, the message would name ed_content2.
      id = R.id.ed_content;
      // The generic result is cast to AppCompatEditText on assignment, so a view of another class
      // under this id throws ClassCastException rather than breaking out.
      AppCompatEditText edContent = ViewBindings.findChildViewById(rootView, id);
      if (edContent == null) {
        break missingId;
      }

      id = R.id.ed_content2;
      AppCompatEditText edContent2 = ViewBindings.findChildViewById(rootView, id);
      if (edContent2 == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      CheckBox tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_count2;
      TextView tvCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCount2 == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityConsultResultBinding((LinearLayout) rootView, edContent, edContent2,
          ivBack, tvCollect, tvCount, tvCount2, tvName, tvSubmit, tvTitle);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
