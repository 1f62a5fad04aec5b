/*
 * Wraps the view tree of layout activity_consult_meeting and gives typed references to the
 * ConstraintLayout root and to 38 child views. Callers either use one of the two inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up every required id in a fixed order and stops at the first one it cannot find. Only when all
 * lookups succeed does it run the private constructor, so every public field of a returned binding
 * is non-null. An instance holds no other state than these final view references, set once at
 * construction.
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
 * A view binding class for the layout 'activity_consult_meeting.xml'.
 * 对应R.layout.activity_consult_meeting.
 */

@SuppressWarnings("all")
public final class ActivityConsultMeetingBinding implements ViewBinding {

  /**
   * The root view of this layout
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view of this layout, exposed as a public field
   */
  @NonNull
  public final ConstraintLayout contraintLayout;

  /**
   * The binded view with id 'R.id.iv_consult_list'
   */
  @NonNull
  public final ImageView ivConsultList;

  /**
   * The binded view with id 'R.id.iv_joiner'
   */
  @NonNull
  public final ImageView ivJoiner;

  /**
   * The binded view with id 'R.id.iv_lock'
   */
  @NonNull
  public final ImageView ivLock;

  /**
   * The binded view with id 'R.id.iv_switch'
   */
  @NonNull
  public final ImageView ivSwitch;

  /**
   * The binded view with id 'R.id.iv_white'
   */
  @NonNull
  public final View ivWhite;

  /**
   * The binded view with id 'R.id.iv_zoom'
   */
  @NonNull
  public final ImageView ivZoom;

  /**
   * The binded view with id 'R.id.lay_bottom'
   */
  @NonNull
  public final ConstraintLayout layBottom;

  /**
   * The binded view with id 'R.id.layout_camera'
   */
  @NonNull
  public final LinearLayout layoutCamera;

  /**
   * The binded view with id 'R.id.layout_mic'
   */
  @NonNull
  public final LinearLayout layoutMic;

  /**
   * The binded view with id 'R.id.layout_receive'
   */
  @NonNull
  public final LinearLayout layoutReceive;

  /**
   * The binded view with id 'R.id.layout_rotate'
   */
  @NonNull
  public final LinearLayout layoutRotate;

  /**
   * The binded view with id 'R.id.layout_sound'
   */
  @NonNull
  public final LinearLayout layoutSound;

  /**
   * The binded view with id 'R.id.layout_theme'
   */
  @NonNull
  public final LinearLayout layoutTheme;

  /**
   * The binded view with id 'R.id.linearLayout5'
   */
  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * The binded view with id 'R.id.rc_video'
   */
  @NonNull
  public final RecyclerView rcVideo;

  /**
   * The binded view with id 'R.id.rv_chat'
   */
  @NonNull
  public final RecyclerView rvChat;

  /**
   * The binded view with id 'R.id.tv_camera'
   */
  @NonNull
  public final ImageView tvCamera;

  /**
   * The binded view with id 'R.id.tv_chat'
   */
  @NonNull
  public final TextView tvChat;

  /**
   * The binded view with id 'R.id.tv_close'
   */
  @NonNull
  public final ImageButton tvClose;

  /**
   * The binded view with id 'R.id.tv_cut'
   */
  @NonNull
  public final ImageButton tvCut;

  /**
   * The binded view with id 'R.id.tv_masterName'
   */
  @NonNull
  public final TextView tvMasterName;

  /**
   * The binded view with id 'R.id.tv_message_count'
   */
  @NonNull
  public final TextView tvMessageCount;

  /**
   * The binded view with id 'R.id.tv_microphone'
   */
  @NonNull
  public final ImageView tvMicrophone;

  /**
   * The binded view with id 'R.id.tv_more'
   */
  @NonNull
  public final ImageView tvMore;

  /**
   * The binded view with id 'R.id.tv_no_tip'
   */
  @NonNull
  public final TextView tvNoTip;

  /**
   * The binded view with id 'R.id.tv_nostart'
   */
  @NonNull
  public final TextView tvNostart;

  /**
   * The binded view with id 'R.id.tv_receive'
   */
  @NonNull
  public final TextView tvReceive;

  /**
   * The binded view with id 'R.id.tv_record'
   */
  @NonNull
  public final TextView tvRecord;

  /**
   * The binded view with id 'R.id.tv_rotate'
   */
  @NonNull
  public final ImageView tvRotate;

  /**
   * The binded view with id 'R.id.tv_share'
   */
  @NonNull
  public final TextView tvShare;

  /**
   * The binded view with id 'R.id.tv_show'
   */
  @NonNull
  public final TextView tvShow;

  /**
   * The binded view with id 'R.id.tv_speak'
   */
  @NonNull
  public final ImageButton tvSpeak;

  /**
   * The binded view with id 'R.id.tv_speaker'
   */
  @NonNull
  public final TextView tvSpeaker;

  /**
   * The binded view with id 'R.id.tv_start'
   */
  @NonNull
  public final TextView tvStart;

  /**
   * The binded view with id 'R.id.tv_theme'
   */
  @NonNull
  public final TextView tvTheme;

  /**
   * The binded view with id 'R.id.tv_time'
   */
  @NonNull
  public final TextView tvTime;

  /**
   * The binded view with id 'R.id.tv_time_tips'
   */
  @NonNull
  public final TextView tvTimeTips;

  /**
   * The binded view with id 'R.id.videoView'
   */
  @NonNull
  public final T3VideoView videoView;

  /**
   * Private so that bind is the only way to get an instance, and bind has already checked every
   * argument for null. The parameter order must match the argument order in the return statement
   * of bind. Many parameters share a type, so a swapped pair would still compile and would point a
   * field at the wrong view.
   */
  private ActivityConsultMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contraintLayout, @NonNull ImageView ivConsultList,
      @NonNull ImageView ivJoiner, @NonNull ImageView ivLock, @NonNull ImageView ivSwitch,
      @NonNull View ivWhite, @NonNull ImageView ivZoom, @NonNull ConstraintLayout layBottom,
      @NonNull LinearLayout layoutCamera, @NonNull LinearLayout layoutMic,
      @NonNull LinearLayout layoutReceive, @NonNull LinearLayout layoutRotate,
      @NonNull LinearLayout layoutSound, @NonNull LinearLayout layoutTheme,
      @NonNull LinearLayout linearLayout5, @NonNull RecyclerView rcVideo,
      @NonNull RecyclerView rvChat, @NonNull ImageView tvCamera, @NonNull TextView tvChat,
      @NonNull ImageButton tvClose, @NonNull ImageButton tvCut, @NonNull TextView tvMasterName,
      @NonNull TextView tvMessageCount, @NonNull ImageView tvMicrophone, @NonNull ImageView tvMore,
      @NonNull TextView tvNoTip, @NonNull TextView tvNostart, @NonNull TextView tvReceive,
      @NonNull TextView tvRecord, @NonNull ImageView tvRotate, @NonNull TextView tvShare,
      @NonNull TextView tvShow, @NonNull ImageButton tvSpeak, @NonNull TextView tvSpeaker,
      @NonNull TextView tvStart, @NonNull TextView tvTheme, @NonNull TextView tvTime,
      @NonNull TextView tvTimeTips, @NonNull T3VideoView videoView) {
    // bind passes the same object as rootView and contraintLayout, so getRoot() and the public
    // contraintLayout field are two names for one view.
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
    this.layoutTheme = layoutTheme;
    this.linearLayout5 = linearLayout5;
    this.rcVideo = rcVideo;
    this.rvChat = rvChat;
    this.tvCamera = tvCamera;
    this.tvChat = tvChat;
    this.tvClose = tvClose;
    this.tvCut = tvCut;
    this.tvMasterName = tvMasterName;
    this.tvMessageCount = tvMessageCount;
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
   * Satisfies the ViewBinding contract by returning the ConstraintLayout given to bind, narrowed
   * from View to its real type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes have no parent to build
   * LayoutParams from.
   */
  @NonNull
  public static ActivityConsultMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing parent null together with attachToParent false means the addView branch below is
    // never reached.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityConsultMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // rather than the inflated root, and bind needs the root itself to cast. A non-null parent
    // still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_consult_meeting, parent, false);
    if (attachToParent) {
      // Adding the view after inflation has the same effect as attachToRoot true, while keeping a
      // handle on the inflated root.
      parent.addView(root);
    }
    // If an id is missing, bind throws at this point, after the root may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts a view inflated from this layout by any means. rootView must be a ConstraintLayout, or
   * the cast at the top of the block throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static ActivityConsultMeetingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing child view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it, which skips the constructor and falls
    // through to the error path with id still holding the id that failed. For example, if iv_zoom
    // is absent, the five lookups before it succeed and id equals R.id.iv_zoom at the break, so
    // the message names that entry.
    missingId:
    {
      // The root itself serves as contraintLayout and is not looked up by id. This cast is the
      // first point where a root of the wrong type fails.
      ConstraintLayout contraintLayout = (ConstraintLayout) rootView;

      // findChildViewById is generic, so each result is typed by the variable it is assigned to. A
      // view with the right id but an incompatible class throws ClassCastException at the
      // assignment instead of returning null.
      id = R.id.iv_consult_list;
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

      // ivWhite is declared as a plain View, so any view class carrying this id is accepted here.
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
      // layBottom is a nested ConstraintLayout found by id; it is a different object from the
      // root.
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

      id = R.id.layout_theme;
      LinearLayout layoutTheme = ViewBindings.findChildViewById(rootView, id);
      if (layoutTheme == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      // The two RecyclerViews are only located here; no adapter or layout manager is set on them.
      id = R.id.rc_video;
      RecyclerView rcVideo = ViewBindings.findChildViewById(rootView, id);
      if (rcVideo == null) {
        break missingId;
      }

      id = R.id.rv_chat;
      RecyclerView rvChat = ViewBindings.findChildViewById(rootView, id);
      if (rvChat == null) {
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

      id = R.id.tv_message_count;
      TextView tvMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageCount == null) {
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

      // The view with this id must be a T3VideoView, or a subclass of it, for the assignment to
      // succeed.
      id = R.id.videoView;
      T3VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all 38 lookups have returned non-null views. rootView is cast again here
      // to the same object already held as contraintLayout.
      return new ActivityConsultMeetingBinding((ConstraintLayout) rootView, contraintLayout,
          ivConsultList, ivJoiner, ivLock, ivSwitch, ivWhite, ivZoom, layBottom, layoutCamera,
          layoutMic, layoutReceive, layoutRotate, layoutSound, layoutTheme, linearLayout5, rcVideo,
          rvChat, tvCamera, tvChat, tvClose, tvCut, tvMasterName, tvMessageCount, tvMicrophone,
          tvMore, tvNoTip, tvNostart, tvReceive, tvRecord, tvRotate, tvShare, tvShow, tvSpeak,
          tvSpeaker, tvStart, tvTheme, tvTime, tvTimeTips, videoView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is raised as a NullPointerException when bind runs, so the error surfaces at
    // bind time rather than as a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
