/*
 * Binds layout activity_cls_teaching_desc_land to typed final fields. It has the same views as
 * ActivityClsTeachingDescBinding plus ivBack, recordDot and shareDot. inflate creates the tree
 * from that layout and hands it to bind, and bind checks 28 IDs one after another. It builds the
 * instance through the private constructor only when none of them is absent. An absent ID stops
 * the checks at once and ends in a NullPointerException carrying that ID's resource name. Fields
 * are final, so an instance keeps the same view references for its whole life.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralsavo.lanwon.R;
import cn.ralsavo.lanwon.widgets.T3VideoView;

/**
 * Each instance wraps exactly one tree: the private constructor is reached only from bind, after
 * every lookup has returned a view.
 */
@SuppressWarnings("unused")
public final class ActivityClsTeachingDescLandBinding implements ViewBinding {
  /**
   * Backing field for getRoot; the same object is passed to the constructor a second time as
   * contraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Filled from the root rather than by lookup, so it is identical to getRoot(); changes made
   * through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout contraintLayout;

  /**
   * Required like every other field: a layout that omits iv_back makes bind throw before any
   * instance exists.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCameraSwitch;

  /**
   * Typed as View, so callers get no ImageView methods here without a cast.
   */
  @NonNull
  public final View ivWhite;

  @NonNull
  public final ConstraintLayout layoutCallAccept;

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
  public final LinearLayout linearLayout5;

  @NonNull
  public final RecyclerView rcVideo;

  /**
   * recordDot and shareDot are TextViews looked up right after rcVideo; if either is absent, bind
   * fails with its ID.
   */
  @NonNull
  public final TextView recordDot;

  @NonNull
  public final TextView shareDot;

  /**
   * Declared ImageView, so TextView methods such as setText are not available on it.
   */
  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTips;

  @NonNull
  public final T3VideoView videoView;

  /**
   * Argument order matches the field order. bind must pass the arguments in that order, since
   * several neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityClsTeachingDescLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCamera, @NonNull ImageView btnMic, @NonNull ImageButton btnReceive,
      @NonNull ImageButton btnRotate, @NonNull ImageButton btnSound,
      @NonNull ConstraintLayout contraintLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivCameraSwitch, @NonNull View ivWhite,
      @NonNull ConstraintLayout layoutCallAccept, @NonNull LinearLayout layoutCamera,
      @NonNull LinearLayout layoutMic, @NonNull LinearLayout layoutReceive,
      @NonNull LinearLayout layoutRotate, @NonNull LinearLayout layoutSound,
      @NonNull LinearLayout linearLayout5, @NonNull RecyclerView rcVideo,
      @NonNull TextView recordDot, @NonNull TextView shareDot, @NonNull ImageView tvMore,
      @NonNull TextView tvReceive, @NonNull TextView tvRecord, @NonNull TextView tvRotate,
      @NonNull TextView tvShare, @NonNull TextView tvStatus, @NonNull TextView tvTheme,
      @NonNull TextView tvTime, @NonNull TextView tvTimeTips, @NonNull T3VideoView videoView) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnMic = btnMic;
    this.btnReceive = btnReceive;
    this.btnRotate = btnRotate;
    this.btnSound = btnSound;
    this.contraintLayout = contraintLayout;
    this.ivBack = ivBack;
    this.ivCameraSwitch = ivCameraSwitch;
    this.ivWhite = ivWhite;
    this.layoutCallAccept = layoutCallAccept;
    this.layoutCamera = layoutCamera;
    this.layoutMic = layoutMic;
    this.layoutReceive = layoutReceive;
    this.layoutRotate = layoutRotate;
    this.layoutSound = layoutSound;
    this.linearLayout5 = linearLayout5;
    this.rcVideo = rcVideo;
    this.recordDot = recordDot;
    this.shareDot = shareDot;
    this.tvMore = tvMore;
    this.tvReceive = tvReceive;
    this.tvRecord = tvRecord;
    this.tvRotate = tvRotate;
    this.tvShare = tvShare;
    this.tvStatus = tvStatus;
    this.tvTheme = tvTheme;
    this.tvTime = tvTime;
    this.tvTimeTips = tvTimeTips;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root is left unattached and gets
   * no container layout params.
   */
  @NonNull
  public static ActivityClsTeachingDescLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClsTeachingDescLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent is used only to create layout params, and
    // attaching happens in the next step. parent must be non-null when attachToParent is true,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_cls_teaching_desc_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after addView, so if a view is absent, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityClsTeachingDescLandBinding bind(@NonNull View rootView) {
    // Updated before each lookup and left unchanged by break, so the code after the block knows
    // which ID failed.
    int id;
    // A break from any check skips the return at the end of the block, so control falls out of the
    // block only after a failed lookup.
    missingId: {
      id = R.id.btn_camera;
      // findChildViewById looks through the descendants of rootView and returns null if no view
      // has this ID.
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

      // No lookup: the root is cast and reused, leaving id unchanged. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of the NullPointerException below.
      ConstraintLayout contraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_camera_switch;
      ImageView ivCameraSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSwitch == null) {
        break missingId;
      }

      id = R.id.iv_white;
      View ivWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivWhite == null) {
        break missingId;
      }

      id = R.id.layout_call_accept;
      ConstraintLayout layoutCallAccept = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallAccept == null) {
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

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.rc_video;
      RecyclerView rcVideo = ViewBindings.findChildViewById(rootView, id);
      if (rcVideo == null) {
        break missingId;
      }

      // Example: if record_dot is absent, the checks from btn_camera through rc_video pass, id is
      // set to R.id.record_dot, the break leaves the block, and the exception names record_dot.
      id = R.id.record_dot;
      TextView recordDot = ViewBindings.findChildViewById(rootView, id);
      if (recordDot == null) {
        break missingId;
      }

      id = R.id.share_dot;
      TextView shareDot = ViewBindings.findChildViewById(rootView, id);
      if (shareDot == null) {
        break missingId;
      }

      id = R.id.tv_more;
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_receive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_rotate;
      TextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_tips;
      TextView tvTimeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTips == null) {
        break missingId;
      }

      id = R.id.videoView;
      T3VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups returned views; rootView is cast once more for the first
      // argument, so it and contraintLayout are one object.
      return new ActivityClsTeachingDescLandBinding((ConstraintLayout) rootView, btnCamera, btnMic,
          btnReceive, btnRotate, btnSound, contraintLayout, ivBack, ivCameraSwitch, ivWhite,
          layoutCallAccept, layoutCamera, layoutMic, layoutReceive, layoutRotate, layoutSound,
          linearLayout5, rcVideo, recordDot, shareDot, tvMore, tvReceive, tvRecord, tvRotate,
          tvShare, tvStatus, tvTheme, tvTime, tvTimeTips, videoView);
    }
    // Converts the ID still held in id into its resource name, for example
    // "cn.ralsavo.lanwon:id/share_dot", so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind never yields an instance with a null field, which
    // keeps the @NonNull return type true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
