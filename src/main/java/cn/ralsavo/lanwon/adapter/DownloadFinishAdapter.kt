/*
 * Binds finished-download rows of two layouts: type 0 for consult records and type 1 for teaching
 * records. For each row, convert looks up the Aria download record by the bean's entity id and
 * parses its extend field as JSON into a LocalDownloadBean. It then fills the text views from
 * either the consult part or the personVideoBean part. The duration label comes from reading the
 * local file with getRingDuring and formatting the seconds with getDate. Selection is kept in each
 * DownloadBean's isChecked, and isEditMode decides whether the checkboxes show.
 */
package cn.ralsavo.lanwon.adapter

import android.media.MediaMetadataRetriever
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.DownloadBean
import cn.ralsavo.lanwon.databinding.ItemDownloadFinishBinding
import cn.ralsavo.lanwon.databinding.ItemTeachDownloadFinishBinding
import cn.ralsavo.lanwon.service.DownloadService
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.DownloadEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import timber.log.Timber

class DownloadFinishAdapter :
    BaseMultiItemQuickAdapter<DownloadBean, BaseViewHolder>(null) {
    /**
     * Read on every bind to show or hide the row checkboxes, so a change only appears once rows
     * are rebound, for example after notifyDataSetChanged.
     */
    var isEditMode = false

    init {
        addItemType(0, R.layout.item_download_finish)
        addItemType(1, R.layout.item_teach_download_finish)
    }


    override fun convert(holder: BaseViewHolder, item: DownloadBean) {

        // Type 0 gets the consult layout binding, and every other item type falls back to the
        // teaching layout binding, which must match the layout registered for type 1.
        var binding = if (item.itemType == 0)
            ItemDownloadFinishBinding.bind(holder.itemView)
        else
            ItemTeachDownloadFinishBinding.bind(holder.itemView)
        // The extend field of the stored Aria record holds the JSON saved with the download; it is
        // looked up by id on each bind rather than taken from item.downloadEntity.
        val entity = Aria.download(this).load(item.downloadEntity.id).extendField

        // Any parse failure yields null, and then the name, age, hospital and time texts are not
        // set for this row.
        val localDownloadBean = try {
            Timber.e(entity)
            val gson = Gson()
            gson.fromJson(
                entity,
                DownloadService.Companion.LocalDownloadBean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        when (binding) {
            is ItemDownloadFinishBinding -> {
                binding.cbDownload.visibility = if (isEditMode) View.VISIBLE else View.GONE
                binding.cbDownload.isChecked = item.isChecked
                with(KtHelper) { binding.ivPic.loadVideo(item.downloadEntity.filePath) }
                if (localDownloadBean != null) {
                    val consultBean = localDownloadBean.consult
                    if (consultBean != null) {
                        binding.tvName.text = consultBean.patientName
                        binding.tvAge.text = "${consultBean.patientAge}${consultBean.patientAgeUnit}"
                        // patientSex 2 picks the female label; any other value picks the male
                        // label.
                        binding.tvMale.text = if (consultBean.patientSex == 2) "女" else "男"
                        binding.tvOrg.text = consultBean.applyHospitalName
                        binding.tvTime.text = consultBean.recordBeginTime
                    }
                }
                // getRingDuring returns whole seconds as a string, or null when the file can't be
                // read, which leaves the label text null; for an 83500 ms file it gives "83",
                // shown as 1分23秒.
                binding.tvDuring.text =
                    getRingDuring(item.downloadEntity.filePath)?.let { getDate(it.toInt()) }
                // Copies the checkbox's new state into item.isChecked so the choice survives view
                // recycling, then rebinds this row so convert reapplies it.
                binding.cbDownload.clickDelay {
                    item.isChecked = binding.cbDownload.isChecked
                    this.notifyItemChanged(holder.adapterPosition)

                }
            }

            is ItemTeachDownloadFinishBinding -> {
                binding.cbDownload.visibility = if (isEditMode) View.VISIBLE else View.GONE
                binding.cbDownload.isChecked = item.isChecked
                if (localDownloadBean != null) {
                    val consultBean = localDownloadBean.personVideoBean
                    if (consultBean != null) {
                        holder.setText(R.id.tv_name, consultBean.teachingRecordName)
                        holder.setText(R.id.tv_time, consultBean.recordBeginTime)
                        holder.setText(R.id.tv_expert_name, consultBean.expertClientName)
                    }
                }
                with(KtHelper) { binding.ivPic.loadVideo(item.downloadEntity.filePath) }
                binding.tvDuring.text =
                    getRingDuring(item.downloadEntity.filePath)?.let { getDate(it.toInt()) }
                binding.cbDownload.clickDelay {
                    item.isChecked = binding.cbDownload.isChecked
                    this.notifyItemChanged(holder.adapterPosition)

                }

            }
        }

    }

    /**
     * Splits a count of seconds into units: 45 gives 45秒, 125 gives 2分5秒, and 3725 gives 1小时2分5秒
     * (3725/3600 is 1 hour, and the remainder 125 gives 2 minutes and 5 seconds).
     */
    fun getDate(date: Int): String {
        return if (date < 60) {
            "${date}秒"
        } else if (date >= 60 && date < 3600) {
            "${date / 60}分${date % 60}秒"
        } else {
            "${date / 3600}小时${date % 3600 / 60}分${date % 3600 % 60}秒"
        }
    }

    /**
     * Opens the file with MediaMetadataRetriever, reads the duration in milliseconds and truncates
     * it to whole seconds. A missing duration gives "0", any exception gives null, and the
     * retriever is released in every case. When mUri is null, no data source is set before the
     * read.
     */
    fun getRingDuring(mUri: String?): String? {
        val mmr = MediaMetadataRetriever()
        return try {
            if (mUri != null) {
                mmr.setDataSource(mUri)
            }


            Timber.e("time:" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
                ?: 0
            (duration / 1000).toString()
        } catch (e: Exception) {
            null
        } finally {
            mmr.release()
        }
    }

    public fun updateState(entity: DownloadEntity) {
    }

}
