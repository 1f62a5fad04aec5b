/*
 * Gives typed access to the layout_consult_clinical layout: a LinearLayout root and four TextView
 * children. inflate creates the tree and forwards to bind. bind resolves textView14, tv_diagnosis,
 * tv_history and tv_objective in that order and throws on the first that is absent. No partially
 * filled binding is ever returned.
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

public final class LayoutConsultClinicalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView tvDiagnosis;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvObjective;

  private LayoutConsultClinicalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView14, @NonNull TextView tvDiagnosis, @NonNull TextView tvHistory,
      @NonNull TextView tvObjective) {
    this.rootView = rootView;
    this.textView14 = textView14;
    this.tvDiagnosis = tvDiagnosis;
    this.tvHistory = tvHistory;
    this.tvObjective = tvObjective;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConsultClinicalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConsultClinicalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides attachment through addView below, not through the inflater, so a true
    // value with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_consult_clinical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConsultClinicalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is written before every lookup so the throw after the block can name whichever view
      // failed.
      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.tv_diagnosis;
      TextView tvDiagnosis = ViewBindings.findChildViewById(rootView, id);
      if (tvDiagnosis == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_objective;
      TextView tvObjective = ViewBindings.findChildViewById(rootView, id);
      if (tvObjective == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root element; a different root type throws
      // ClassCastException even though all four children were found.
      return new LayoutConsultClinicalBinding((LinearLayout) rootView, textView14, tvDiagnosis,
          tvHistory, tvObjective);
    }
    // Example: if textView14 is found but tv_diagnosis is not, the second check breaks with id set
    // to R.id.tv_diagnosis, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
