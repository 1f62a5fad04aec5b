/*
 * Binds each meeting participant tile: it splits the display name, picks the border for the local
 * user's tile, shows microphone state, and then attaches a published camera's render or falls back
 * to an avatar. State comes from the shared MeetingManager singleton: current user and camera IDs
 * and the audio, video and screen managers. For "web" participants the camera is found by camera
 * ID; for everyone else it is found by the camera owner's user ID, and both lookups scan the video
 * manager's published cameras. Tapping a tile posts the participant on the "switchVideo" event
 * channel.
 */
package cn.ralsavo.lanwon.adapter

import android.view.View
import android.widget.ImageView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.MeetingPeopleBean
import cn.ralsavo.lanwon.bean.UserInfoDetail
import cn.ralsavo.lanwon.databinding.ItemMeetingPersonBinding
import cn.ralsavo.lanwon.remote.HTTPServer
import cn.ralsavo.lanwon.ui.main.consult.meet.MeetingManager
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.lanwon.utils.ViewUtils
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import rtc.Device
import rtc.MVideo

class MeetingVideoAdapter() :
    BaseQuickAdapter<MeetingPeopleBean, BaseViewHolder>(R.layout.item_meeting_person, null) {
    /**
     * Fetched once when the adapter is built; the same manager instance is read on every bind and
     * click.
     */
    var manager = MeetingManager.getInstance()
    override fun convert(holder: BaseViewHolder, item: MeetingPeopleBean) {
        var binding = ItemMeetingPersonBinding.bind(holder.itemView)
        // Read from preferences and used for the microphone and click checks. The border check
        // below uses manager.currentUserID instead.
        var currentUserId = SPUtils.getInstance().getString("userID")

        // "X-Y" puts X in tvHospital and Y in tvUsername; for "a-b-c" the "c" part is dropped. A
        // name with no hyphen goes wholly into tvUsername, and tvHospital is not set in that
        // branch.
        var split = item.user_name.split("-")
        if (split != null && split.size > 1) {
            binding.tvHospital.text = StringUtils.dealNullString(split[0], "")
            binding.tvUsername.text = split[1]
        } else {
            binding.tvUsername.text = item.user_name
        }

        // The hospital label is hidden whenever the view's current text is null or empty.
        var text = binding.tvHospital.text
        if (text == null || text.isEmpty()) {
            binding.tvHospital.visibility = View.GONE
        } else {
            binding.tvHospital.visibility = View.VISIBLE
        }

        //是否为自己
        if (item.user_id == manager.currentUserID) {
            // Your own non-web tile always gets the highlighted border. Your own web tile gets it
            // only when its cameraID equals the manager's currentCameraID; every other tile gets
            // the normal background.
            if (item.type == "web") {
                if (item.cameraID == manager.currentCameraID) { //正在使用自己的网络摄像头
                    binding.bgView.setBackgroundResource(R.drawable.bg_video_border)
                } else {
                    binding.bgView.setBackgroundResource(R.drawable.bg_video_nomal)
                }
            } else {
                binding.bgView.setBackgroundResource(R.drawable.bg_video_border)
            }
        } else {
            binding.bgView.setBackgroundResource(R.drawable.bg_video_nomal)
        }

        // Detaches the render and clears the video first, so a recycled holder doesn't stay
        // attached to the camera of the row it showed before.
        manager.mVideo?.detachRender(binding.itemVideo.render)
        binding.itemVideo.setVideo(null)

        // Resets to defaults; the branches below set these again for this item.
        binding.ivSpeakImage.isSelected = false
        binding.ivImageView.visibility = View.GONE

        //控制麦克风显示
        //自己显示本地麦克风是否开启，其余用户显示其麦克风是否已发布
        if (item.user_id == currentUserId) {
            // Your own tile mirrors the local microphone flag. Other tiles are selected only when
            // their remote status is published, and a null mAudio leaves the tile unselected.
            binding.ivSpeakImage.isSelected = manager.mAudio?.isOpenMicrophone == true
        } else {
            binding.ivSpeakImage.isSelected =
                manager.mAudio?.getRemoteMicrophoneStatus(item.user_id) == Device.DeviceStatus.published
        }

        //控制视频显示
        var camera: MVideo.Camera? = null
        if (item.type == "web") { //是web端用户，根据视频ID简单粗暴的匹配
            camera = getPubCarmeraByCameraId(item.cameraID)
        } else { //不是web端用户，根据发布用户的ID
            camera = getPubCarmeraByUerId(item.user_id)
        }

        // When a camera is found, the video view replaces the avatar and background, and its
        // render is attached to camera.id.
        if (camera != null && binding.itemVideo != null) {
            binding.itemVideo.visibility = View.VISIBLE
            binding.ivImageView.visibility = View.GONE
            binding.bg.visibility = View.GONE
            binding.itemVideo.setVideo(camera.id)
            manager.mVideo?.attachRender(camera.id, binding.itemVideo.render)
        } else {
            // With no published camera, the avatar is loaded by URL, with the user ID passed along
            // and a default head image.
            binding.bg.visibility = View.VISIBLE
            binding.ivImageView.visibility = View.VISIBLE
            binding.itemVideo.visibility = View.GONE
            var imageUrl = item.avatarUrl
            with(ViewUtils) { binding.ivImageView.loadHead(
                imageUrl,
                isCircle = true,
                defaultImg = R.mipmap.ic_video_head,
                getUserInfoFromUserid = item.user_id
            ) }
        }

        //点击事件
        binding.bgView.clickDelay {
            //当正在共享屏幕时，不允许切换视频
            var screenManager = manager.mScreen
            // Switching is refused while any screen is published by someone other than the current
            // user. mScreen is dereferenced with !!.
            if (screenManager!!.publishedScreens.size > 0 && manager.screenUserID != currentUserId) {
                KtHelper.toast("正在播放屏幕共享，无法切换视频")
                return@clickDelay
            }

            // This check uses the owner user ID even for web participants, unlike the bind above.
            if (getPubCarmeraByUerId(item.user_id) == null) {
                KtHelper.toast("对方没有开启摄像头")
                return@clickDelay
            }
            // Only reached when neither check returned; listeners on "switchVideo" receive this
            // participant.
            LiveEventBus.get<MeetingPeopleBean>("switchVideo").post(item)
        }
    }

    /**
     * Checks every published camera, so if one user owns several, the last one in the list wins.
     * Returns null when mVideo is null or no camera matches.
     */
    fun getPubCarmeraByUerId(userID: String): MVideo.Camera? {
        var publishedCameras = manager.mVideo?.publishedCameras
        var pubCamara: MVideo.Camera? = null
        publishedCameras?.forEach {
            if (manager.mVideo?.getOwnerId(it.id) == userID) {
                pubCamara = it
            }
        }
        return pubCamara
    }

    /**
     * Matches the camera ID exactly, last match winning. A null or default "" ID matches only a
     * camera with that same id.
     */
    fun getPubCarmeraByCameraId(cameraID: String? = ""): MVideo.Camera? {
        var publishedCameras = manager.mVideo?.publishedCameras
        var pubCamara: MVideo.Camera? = null
        publishedCameras?.forEach {
            if (cameraID == it.id) {
                pubCamara = it
            }
        }
        return pubCamara
    }

    //加载头像
    fun loadHeaderImage(id: String, imageView: ImageView) {
        // Builds the URL as HTTPServer.BASE_URL plus the stored user's avatarUrl. Nothing is
        // loaded when no user info is stored.
        val userInfoDetail: UserInfoDetail? = SpHelper.getUserInfo()
        if (userInfoDetail != null) {
            userInfoDetail.run {
                with(KtHelper) { imageView.loadUrl(
                    HTTPServer.BASE_URL + this@run.avatarUrl,
                    isCircle = true,
                    defaultImg = R.mipmap.ic_video_head
                ) }
            }
        }
    }

}
