/*
 * Binds the activity_register2 layout, exposing its two AppCompatEditText inputs and its five text
 * views as typed fields next to the LinearLayout root. A binding is made either by inflating the
 * layout through an inflate overload, which then calls bind, or by calling bind on a view tree
 * that already holds the layout. bind checks each of the seven required views in field order and
 * builds the instance only when every one is found, so callers can use the fields without null
 * checks.
 */
package cn.ralsavo.lanwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;

public final class ActivityRegister2Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is the LinearLayout that bind received as its root, for example to
   * pass to setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText edJobNumber;

  @NonNull
  public final AppCompatEditText edName;

  @NonNull
  public final AppCompatTextView tvHospitol;

  @NonNull
  public final TextView tvJobTitle;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final AppCompatTextView tvRoom;

  @NonNull
  public final AppCompatTextView tvType;

  private ActivityRegister2Binding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText edJobNumber, @NonNull AppCompatEditText edName,
      @NonNull AppCompatTextView tvHospitol, @NonNull TextView tvJobTitle,
      @NonNull TextView tvRegister, @NonNull AppCompatTextView tvRoom,
      @NonNull AppCompatTextView tvType) {
    this.rootView = rootView;
    this.edJobNumber = edJobNumber;
    this.edName = edName;
    this.tvHospitol = tvHospitol;
    this.tvJobTitle = tvJobTitle;
    this.tvRegister = tvRegister;
    this.tvRoom = tvRoom;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling the three-argument form with no parent and attachToParent set to false.
   */
  @NonNull
  public static ActivityRegister2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegister2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. It happens through addView only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_register2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegister2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching under rootView. The first null result
    // breaks out of the block, so later views are never looked up.
    missingId: {
      id = R.id.ed_job_number;
      AppCompatEditText edJobNumber = ViewBindings.findChildViewById(rootView, id);
      if (edJobNumber == null) {
        break missingId;
      }

      id = R.id.ed_name;
      AppCompatEditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.tv_hospitol;
      AppCompatTextView tvHospitol = ViewBindings.findChildViewById(rootView, id);
      if (tvHospitol == null) {
        break missingId;
      }

      id = R.id.tv_job_title;
      TextView tvJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJobTitle == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_room;
      AppCompatTextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      id = R.id.tv_type;
      AppCompatTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Every field has been checked non-null by this point. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityRegister2Binding((LinearLayout) rootView, edJobNumber, edName, tvHospitol,
          tvJobTitle, tvRegister, tvRoom, tvType);
    }
    // Turns the recorded ID into its resource name for the message. For example, a missing tv_room
    // gives "Missing required view with ID: " followed by the package, then :id/tv_room.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
