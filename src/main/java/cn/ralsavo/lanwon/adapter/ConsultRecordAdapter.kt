/*
 * Binds consultation records into list rows. Text fields come straight from the Consult item, and
 * the play and download controls depend on whether recordFile is present. A null recordFile marks
 * the row as still transcoding: the status shows the in-progress label, both controls are dimmed
 * to half alpha, and taps only show a toast. Once recordFile exists, the row shows the finished
 * label, full alpha and a video preview. Taps then hand the play URL to PlayerActivity, or to
 * DownloadService wrapped with the item in a LocalDownloadBean.
 */
package cn.ralsavo.lanwon.adapter

import android.widget.TextView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.databinding.ItemConsultRecordBinding
import cn.ralsavo.lanwon.service.DownloadService
import cn.ralsavo.lanwon.ui.PlayerActivity
import cn.ralsavo.lanwon.utils.VideoUtils.getOrginalUrl
import cn.ralsavo.lanwon.utils.VideoUtils.getPlayUrl
import cn.ralsavo.mvvm.utils.KtHelper.loadVideo
import cn.ralsavo.mvvm.utils.KtHelper.toast
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConsultRecordAdapter : BaseQuickAdapter<Consult, BaseViewHolder>(R.layout.item_consult_record), LoadMoreModule {

    var isfin: Boolean = false

    override fun convert(holder: BaseViewHolder, item: Consult) {
        val binding = ItemConsultRecordBinding.bind(holder.itemView)
        with(item) {
            // Names longer than six characters are cut to their first six plus an ellipsis, so a
            // seven-character name shows six characters followed by "...".
            if (item.patientName.length > 6) {
                val name = patientName.substring(0, 6)
                holder.setText(R.id.tv_name, "$name...")
            } else {
                holder.setText(R.id.tv_name, patientName)
            }
            holder.setText(R.id.tv_age, "$patientAge$patientAgeUnit")
            // Only sex code 2 is shown as female; every other value, including unexpected codes,
            // falls through to male.
            holder.setText(R.id.tv_sex, if (patientSex == 2) "女" else "男")
            holder.setText(R.id.tv_org, applyHospitalName)
            holder.setText(R.id.tv_during,recordTime)
            holder.setText(R.id.tv_time, recordBeginTime)
            LogUtils.i("转码结果:" + GsonUtils.toJson(item.recordFile))
            // Each branch sets every state-dependent property (status text, selection, alpha,
            // preview), because recycled holders still carry the previous row's values.
            if (recordFile == null) {
                holder.setText(R.id.tv_change_bit_status, "转码中")
                binding.tvDownload.alpha = 0.5f
                binding.tvPlay.alpha = 0.5f
                holder.getView<TextView>(R.id.tv_change_bit_status).isSelected = false
                binding.ivPic.loadVideo(null)
            } else {
                holder.setText(R.id.tv_change_bit_status, "转码完成")
                binding.tvDownload.alpha = 1f
                binding.tvPlay.alpha = 1f
                holder.getView<TextView>(R.id.tv_change_bit_status).isSelected = true
                binding.ivPic.loadVideo(getPlayUrl(recordFile?.play_url))
            }

            // Listeners are reassigned on every bind, so each closure checks this row's recordFile
            // rather than the recordFile of a row the holder showed earlier.
            binding.tvPlay.clickDelay {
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
            binding.tvDownload.clickDelay {
                if (recordFile == null) {
                    toast("转码后可查看视频")
                    return@clickDelay
                }
                // The item goes into LocalDownloadBean with first argument 0; DownloadAdapter
                // later reads its consult field back to fill the downloaded row's patient details.
                DownloadService.download(
                    context,
                    getPlayUrl(recordFile?.play_url),
                    getOrginalUrl(recordFile?.play_url),
                    DownloadService.Companion.LocalDownloadBean(0, item)
                )
            }
        }
    }

}
