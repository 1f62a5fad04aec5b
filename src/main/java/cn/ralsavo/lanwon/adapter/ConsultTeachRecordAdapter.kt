/*
 * Binds teaching-recording rows built from PersonVideoBean, with the same transcoding gate as the
 * consultation list. Text fields are copied directly, and a missing recordTime is shown as empty.
 * When recordFile is null, the status shows the transcoding label, the controls are dimmed and
 * taps only toast. Otherwise the preview loads from the play URL, and taps open PlayerActivity or
 * start DownloadService with a LocalDownloadBean of type 1 carrying the item as personVideoBean.
 */
package cn.ralsavo.lanwon.adapter

import android.widget.ImageView
import android.widget.TextView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.teach.PersonVideoBean
import cn.ralsavo.lanwon.service.DownloadService
import cn.ralsavo.lanwon.ui.PlayerActivity
import cn.ralsavo.lanwon.utils.VideoUtils.getOrginalUrl
import cn.ralsavo.lanwon.utils.VideoUtils.getPlayUrl
import cn.ralsavo.mvvm.utils.KtHelper.loadVideo
import cn.ralsavo.mvvm.utils.KtHelper.toast
import cn.ralsavo.mvvm.utils.clickDelay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 会诊教学录像
 */
class ConsultTeachRecordAdapter : BaseQuickAdapter<PersonVideoBean, BaseViewHolder>(R.layout.item_consult_teach_record), LoadMoreModule {

    var isfin: Boolean = false

    override fun convert(holder: BaseViewHolder, item: PersonVideoBean) {
        with(item) {
            holder.setText(R.id.tv_name, teachingRecordName)
            holder.setText(R.id.tv_time,  recordBeginTime)
            holder.setText(R.id.tv_expert_name,  expertClientName)
            holder.setText(R.id.tv_during,recordTime ?: "")

            // Views are looked up once per bind and then shared by the state branch and the click
            // listeners below.
            val download = holder.getView<TextView>(R.id.tv_download)
            val play = holder.getView<TextView>(R.id.tv_play)
            val image = holder.getView<ImageView>(R.id.iv_pic)

            if (recordFile == null) {
                holder.setText(R.id.tv_change_bit_status, "转码中")
                download.alpha = 0.5f
                play.alpha = 0.5f
                holder.getView<TextView>(R.id.tv_change_bit_status).isSelected = false
            } else {
                holder.setText(R.id.tv_change_bit_status, "转码完成")
                download.alpha = 1f
                play.alpha = 1f
                holder.getView<TextView>(R.id.tv_change_bit_status).isSelected = true
                image.loadVideo(getPlayUrl(recordFile?.play_url))
            }

            play.clickDelay {
                if (recordFile == null) {
                    toast("转码后可播放视频")
                    return@clickDelay
                }
                PlayerActivity.playVideo(
                    context,
                    getPlayUrl(recordFile?.play_url),
                    "视频详情"
                )

            }
            download.clickDelay {
                if (recordFile == null) {
                    toast("转码后可查看视频")
                    return@clickDelay
                }
                // personVideoBean is passed by name so the other bean parameters keep their
                // defaults; DownloadAdapter reads this field back to fill the teaching download
                // row.
                DownloadService.download(
                    context,
                    getPlayUrl(recordFile?.play_url),
                    getOrginalUrl(recordFile?.play_url),
                    DownloadService.Companion.LocalDownloadBean(1, personVideoBean = item)
                )
            }
        }


    }

    /**
     * Only stores the flag in isfin and does not notify the adapter, so rows already on screen are
     * not rebound by this call.
     */
    fun refreshStatus(isFinishStatus: Boolean) {
        isfin = isFinishStatus
    }
}
