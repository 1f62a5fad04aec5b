/*
 * Binds the views of R.layout.activity_consult_meeting_land to typed final fields, so calling code
 * can reach them without doing its own lookups. Instances come only from bind, which is called
 * either directly or through one of the inflate overloads. inflate builds the view tree and hands
 * its root to bind. bind looks up each required id beneath that root and calls the private
 * constructor only after every lookup has found a view. The first id that is not found ends the
 * lookups and is reported by resource name in a NullPointerException, so bind never builds a
 * binding that holds a null field. The object keeps only these view references and no other state.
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

public final class ActivityConsultMeetingLandBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and is exposed through getRoot, which is how the
   * ViewBinding interface returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills this field by casting the root
   * itself rather than by looking up a child.
   */
  @NonNull
  public final ConstraintLayout contraintLayout;

  @NonNull
  public final ImageView ivConsultList;

  @NonNull
  public final ImageView ivJoiner;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivSwitch;

  /**
   * Typed as plain View, so bind accepts any view class that carries iv_white, with no narrowing
   * cast.
   */
  @NonNull
  public final View ivWhite;

  @NonNull
  public final ImageView ivZoom;

  @NonNull
  public final ConstraintLayout layBottom;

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

  /**
   * bind gives neither RecyclerView an adapter or a layout manager, so callers must supply both
   * before any items appear.
   */
  @NonNull
  public final RecyclerView rcVideo;

  @NonNull
  public final TextView recordDot;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView shareDot;

  @NonNull
  public final ImageView tvCamera;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final ImageButton tvClose;

  @NonNull
  public final ImageButton tvCut;

  @NonNull
  public final TextView tvMasterName;

  @NonNull
  public final ImageView tvMicrophone;

  @NonNull
  public final ImageView tvMore;

  @NonNull
  public final TextView tvNoTip;

  @NonNull
  public final TextView tvNostart;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final ImageView tvRotate;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvShow;

  @NonNull
  public final ImageButton tvSpeak;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTheme;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeTips;

  /**
   * bind casts the found view to T3VideoView, so if the layout uses another class for this id,
   * bind throws ClassCastException.
   */
  @NonNull
  public final T3VideoView videoView;

  /**
   * Private, so bind is the only way to get an instance, and bind passes each argument only after
   * confirming it is non-null. The argument order must match the call at the end of bind.
   */
  private ActivityConsultMeetingLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contraintLayout, @NonNull ImageView ivConsultList,
      @NonNull ImageView ivJoiner, @NonNull ImageView ivLock, @NonNull ImageView ivSwitch,
      @NonNull View ivWhite, @NonNull ImageView ivZoom, @NonNull ConstraintLayout layBottom,
      @NonNull LinearLayout layoutCamera, @NonNull LinearLayout layoutMic,
      @NonNull LinearLayout layoutReceive, @NonNull LinearLayout layoutRotate,
      @NonNull LinearLayout layoutSound, @NonNull LinearLayout linearLayout5,
      @NonNull RecyclerView rcVideo, @NonNull TextView recordDot, @NonNull RecyclerView rvChat,
      @NonNull TextView shareDot, @NonNull ImageView tvCamera, @NonNull TextView tvChat,
      @NonNull ImageButton tvClose, @NonNull ImageButton tvCut, @NonNull TextView tvMasterName,
      @NonNull ImageView tvMicrophone, @NonNull ImageView tvMore, @NonNull TextView tvNoTip,
      @NonNull TextView tvNostart, @NonNull TextView tvReceive, @NonNull TextView tvRecord,
      @NonNull ImageView tvRotate, @NonNull TextView tvShare, @NonNull TextView tvShow,
      @NonNull ImageButton tvSpeak, @NonNull TextView tvSpeaker, @NonNull TextView tvStart,
      @NonNull TextView tvTheme, @NonNull TextView tvTime, @NonNull TextView tvTimeTips,
      @NonNull T3VideoView videoView) {
    this.rootView = rootView;
    this.contraintLayout = contraintLayout;
    this.ivConsultList = ivConsultList;
    this.ivJoiner = ivJoiner;
    this.ivLock = ivLock;
    this.ivSwitch = ivSwitch;
    this.ivWhite = ivWhite;
    this.ivZoom = ivZoom;
    this.layBottom = layBottom;
    this.layoutCamera = layoutCamera;
    this.layoutMic = layoutMic;
    this.layoutReceive = layoutReceive;
    this.layoutRotate = layoutRotate;
    this.layoutSound = layoutSound;
    this.linearLayout5 = linearLayout5;
    this.rcVideo = rcVideo;
    this.recordDot = recordDot;
    this.rvChat = rvChat;
    this.shareDot = shareDot;
    this.tvCamera = tvCamera;
    this.tvChat = tvChat;
    this.tvClose = tvClose;
    this.tvCut = tvCut;
    this.tvMasterName = tvMasterName;
    this.tvMicrophone = tvMicrophone;
    this.tvMore = tvMore;
    this.tvNoTip = tvNoTip;
    this.tvNostart = tvNostart;
    this.tvReceive = tvReceive;
    this.tvRecord = tvRecord;
    this.tvRotate = tvRotate;
    this.tvShare = tvShare;
    this.tvShow = tvShow;
    this.tvSpeak = tvSpeak;
    this.tvSpeaker = tvSpeaker;
    this.tvStart = tvStart;
    this.tvTheme = tvTheme;
    this.tvTime = tvTime;
    this.tvTimeTips = tvTimeTips;
    this.videoView = videoView;
  }

  /**
   * Returns the ConstraintLayout given to the constructor, which is the same object bind received
   * as rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityConsultMeetingLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. With
   * false, parent may be null.
   */
  @NonNull
  public static ActivityConsultMeetingLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately lets the inflater use parent only to build
    // layout params, and leaves attaching as a step the caller decides.
    View root = inflater.inflate(R.layout.activity_consult_meeting_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown while the root
    // is already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the first cast throws ClassCastException. Every other
   * view is searched for by id beneath it.
   */
  @NonNull
  public static ActivityConsultMeetingLandBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the exception below.
    int id;
    // id is declared outside the block and set before each lookup, so after a break it still holds
    // the id that failed. The compiler accepts the later read because every break follows an
    // assignment.
    missingId: {
      // No lookup is done for this field, since the root is reused, so it can never be the view
      // reported as missing.
      ConstraintLayout contraintLayout = (ConstraintLayout) rootView;

      // Lookups run in field order and stop at the first null, so only one id is ever reported.
      // For example, if both iv_lock and tv_time were absent, the message would name iv_lock,
      // because its check runs earlier.
      id = R.id.iv_consult_list;
      // findChildViewById returns null when no view under rootView has the id. Its generic result
      // is cast to the declared type on assignment, so a view of the wrong class throws
      // ClassCastException instead of breaking out.
      ImageView ivConsultList = ViewBindings.findChildViewById(rootView, id);
      if (ivConsultList == null) {
        break missingId;
      }

      id = R.id.iv_joiner;
      ImageView ivJoiner = ViewBindings.findChildViewById(rootView, id);
      if (ivJoiner == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.iv_white;
      View ivWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivWhite == null) {
        break missingId;
      }

      id = R.id.iv_zoom;
      ImageView ivZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.lay_bottom;
      ConstraintLayout layBottom = ViewBindings.findChildViewById(rootView, id);
      if (layBottom == null) {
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

      id = R.id.record_dot;
      TextView recordDot = ViewBindings.findChildViewById(rootView, id);
      if (recordDot == null) {
        break missingId;
      }

      id = R.id.rv_chat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.share_dot;
      TextView shareDot = ViewBindings.findChildViewById(rootView, id);
      if (shareDot == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      ImageView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tv_close;
      ImageButton tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_cut;
      ImageButton tvCut = ViewBindings.findChildViewById(rootView, id);
      if (tvCut == null) {
        break missingId;
      }

      id = R.id.tv_masterName;
      TextView tvMasterName = ViewBindings.findChildViewById(rootView, id);
      if (tvMasterName == null) {
        break missingId;
      }

      id = R.id.tv_microphone;
      ImageView tvMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophone == null) {
        break missingId;
      }

      id = R.id.tv_more;
      ImageView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_no_tip;
      TextView tvNoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTip == null) {
        break missingId;
      }

      id = R.id.tv_nostart;
      TextView tvNostart = ViewBindings.findChildViewById(rootView, id);
      if (tvNostart == null) {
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
      ImageView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tv_speak;
      ImageButton tvSpeak = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeak == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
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
      // Last of the lookups. Reaching the return below means every required id was found.
      T3VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so the root field and contraintLayout
      // end up as the same object.
      return new ActivityConsultMeetingLandBinding((ConstraintLayout) rootView, contraintLayout,
          ivConsultList, ivJoiner, ivLock, ivSwitch, ivWhite, ivZoom, layBottom, layoutCamera,
          layoutMic, layoutReceive, layoutRotate, layoutSound, linearLayout5, rcVideo, recordDot,
          rvChat, shareDot, tvCamera, tvChat, tvClose, tvCut, tvMasterName, tvMicrophone, tvMore,
          tvNoTip, tvNostart, tvReceive, tvRecord, tvRotate, tvShare, tvShow, tvSpeak, tvSpeaker,
          tvStart, tvTheme, tvTime, tvTimeTips, videoView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the view in readable text.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and out of both inflate overloads, and no partial
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
