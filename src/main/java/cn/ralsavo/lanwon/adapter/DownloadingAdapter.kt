/*
 * Binds in-progress download rows of two layouts: type 0 for consult records and type 1 for
 * teaching records. Each bind shows progress, speed and total size straight from the bean's
 * DownloadEntity. Patient or teaching details come from the Aria record's extend field, parsed as
 * JSON into a LocalDownloadBean. Selection is kept in each DownloadBean's isChecked and toggled
 * through the row checkbox, which shows only while isEditMode is true. Progress is read at bind
 * time, so a row only changes on screen when it is rebound.
 */
package cn.ralsavo.lanwon.adapter

import android.media.MediaMetadataRetriever
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.DownloadBean
import cn.ralsavo.lanwon.databinding.ItemDownloadingBinding
import cn.ralsavo.lanwon.databinding.ItemDownloadingTeachBinding
import cn.ralsavo.lanwon.service.DownloadService
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.arialyy.aria.core.Aria
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import timber.log.Timber
import java.io.IOException

class DownloadingAdapter :
    BaseMultiItemQuickAdapter<DownloadBean, BaseViewHolder>(null) {
    var isEditMode = false

    init {
        addItemType(0, R.layout.item_downloading)
        addItemType(1, R.layout.item_downloading_teach)
    }


    override fun convert(holder: BaseViewHolder, item: DownloadBean) {

        // Item type 0 binds the consult layout, and any other type binds the teaching layout
        // registered as type 1.
        var binding = if (item.itemType == 0)
            ItemDownloadingBinding.bind(holder.itemView)
        else
            ItemDownloadingTeachBinding.bind(holder.itemView)

        // Progress, speed and size come from this entity held in the bean, whereas the extend
        // field is reloaded from Aria by its id.
        val downloadEntity = item.downloadEntity
        val entity = Aria.download(this).load(item.downloadEntity.id).extendField
        // A missing or malformed extend field ends as null, and then the detail texts of the row
        // are not set.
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
            is ItemDownloadingBinding -> {
                binding.cbDownload.visibility = if (isEditMode) View.VISIBLE else View.GONE
                binding.cbDownload.isChecked = item.isChecked
                // percent goes to the bar unchanged; with the ProgressBar default max of 100, a
                // value of 42 fills 42 percent of the bar.
                binding.downloadCompone.progressBar.progress = downloadEntity.percent
                binding.downloadCompone.tvSpeed.text = downloadEntity.convertSpeed
                if (localDownloadBean != null) {
                    val consultBean = localDownloadBean.consult
                    if (consultBean != null) {
                        binding.tvName.text = consultBean.patientName
                        binding.tvAge.text = "${consultBean.patientAge}${consultBean.patientAgeUnit}"
                        binding.tvSex.text = if (consultBean.patientSex == 2) "女" else "男"
                        binding.tvOrg.text = consultBean.applyHospitalName
                    }
                }
                // fileSize is in bytes and is divided twice by 1024 to give megabytes before
                // formatting; for example, 5242880 bytes becomes 5.0 and then gets the M suffix.
                binding.downloadCompone.tvTotal.text =
                    "${with(KtHelper) { (downloadEntity.fileSize / 1024f / 1024f).get2Value() }}M"

                // Copies the checkbox state into item.isChecked and rebinds this row, so the
                // selection persists when views are recycled.
                binding.cbDownload.clickDelay {
                    item.isChecked = binding.cbDownload.isChecked
                    this.notifyItemChanged(holder.adapterPosition)

                }
            }

            is ItemDownloadingTeachBinding -> {
                binding.cbDownload.visibility = if (isEditMode) View.VISIBLE else View.GONE
                binding.cbDownload.isChecked = item.isChecked
                binding.downloadCompone.progressBar.progress = downloadEntity.percent
                binding.downloadCompone.tvSpeed.text = downloadEntity.convertSpeed
                if (localDownloadBean != null) {
                    val consultBean = localDownloadBean.personVideoBean
                    if (consultBean != null) {
                        holder.setText(R.id.tv_name, consultBean.teachingRecordName)
                        holder.setText(R.id.tv_time, consultBean.recordBeginTime)
                        holder.setText(R.id.tv_expert_name, consultBean.expertClientName)
                        // The teaching row takes its duration text from recordTime in the saved
                        // JSON, using an empty string when it is absent, instead of reading the
                        // partly downloaded file.
                        holder.setText(R.id.tv_during, consultBean.recordTime?:"")
                    }
                }
                binding.downloadCompone.tvTotal.text =
                    "${with(KtHelper) { (downloadEntity.fileSize / 1024f / 1024f).get2Value() }}M"

                binding.cbDownload.clickDelay {
                    item.isChecked = binding.cbDownload.isChecked
                    this.notifyItemChanged(holder.adapterPosition)

                }

            }
        }
    }


    /**
     * 从本地视频文件中获取时长
     */
    @Throws(IOException::class)
    fun getRingDuring(mUri: String?): String? {
        // Reads the duration in milliseconds and returns whole seconds as a string, for example
        // "83500" becomes "83". It returns "0" when no duration is found and null on any
        // exception, and the retriever is released in every case.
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
}
