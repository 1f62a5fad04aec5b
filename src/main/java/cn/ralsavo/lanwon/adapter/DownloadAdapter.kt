/*
 * Shows download tasks in two row layouts chosen by item type: 0 for consultation recordings and 1
 * for teaching recordings. For each row, it reloads the Aria download task by entity id and parses
 * the task's extension field as a LocalDownloadBean with Gson. The consult or personVideoBean
 * inside that bean supplies the descriptive text. Progress, speed, size and preview come from the
 * download entity itself. isEditMode toggles the per-row checkboxes, whose checked state mirrors
 * the item's isChecked. getRingDuring separately reads a media file's duration in whole seconds.
 */
package cn.ralsavo.lanwon.adapter

import android.media.MediaMetadataRetriever
import android.view.View
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.DownloadBean
import cn.ralsavo.lanwon.databinding.ItemDownloadMoreBinding
import cn.ralsavo.lanwon.databinding.ItemTeachDownloadMoreBinding
import cn.ralsavo.lanwon.service.DownloadService
import cn.ralsavo.mvvm.utils.KtHelper.get2Value
import cn.ralsavo.mvvm.utils.KtHelper.loadVideo
import com.arialyy.aria.core.Aria
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import timber.log.Timber
import java.io.IOException

/**
 * 描述: 下载adapter
 */
class DownloadAdapter : BaseMultiItemQuickAdapter<DownloadBean, BaseViewHolder>() {
    /**
     * Registers a layout for each itemType; convert picks the binding class from the same type, so
     * both mappings must stay in step.
     */
    init {
        addItemType(0, R.layout.item_download_more)
        addItemType(1, R.layout.item_teach_download_more)
    }


    /**
     * Read on every bind, so after changing it the rows must be rebound before checkbox visibility
     * updates.
     */
    var isEditMode: Boolean = false
    override fun convert(holder: BaseViewHolder, item: DownloadBean) {
        // Any itemType other than 0 is bound with the teaching layout.
        val mBinding = if (item.itemType == 0)
            ItemDownloadMoreBinding.bind(holder.itemView)
        else
            ItemTeachDownloadMoreBinding.bind(holder.itemView)
        val downloadEntity = item.downloadEntity
        // 下载任务的扩展字段中保存了序列化的 LocalDownloadBean
        val extend = Aria.download(this).load(item.downloadEntity.id)
        val extendData = extend.extendField
        // A parse failure is caught and yields null instead of breaking the bind; the row then
        // fills only the fields taken from the download entity.
        val localDownloadBean: DownloadService.Companion.LocalDownloadBean? = try {
            Timber.e(extendData)
            Gson().fromJson(extendData, DownloadService.Companion.LocalDownloadBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Dispatching on the binding's runtime type smart-casts mBinding, giving access to each
        // layout's own views.
        when (mBinding) {
            is ItemDownloadMoreBinding -> {
                with(mBinding) {
                    cbDownload.visibility = if (isEditMode) View.VISIBLE else View.GONE
                    cbDownload.isChecked = item.isChecked

                    downloadCompone.progressBar.progress = downloadEntity.percent
                    ivPic.loadVideo(item.downloadEntity.filePath)
                    downloadCompone.tvSpeed.text = downloadEntity.convertSpeed

                    // Only the consult field is used in this layout; a bean carrying just
                    // personVideoBean leaves these four texts unset.
                    if (localDownloadBean?.consult != null) {
                        val consult = localDownloadBean.consult as Consult
                        tvName.text = consult.patientName
                        tvAge.text = "${consult.patientAge}${consult.patientAgeUnit}"
                        tvMale.text = if (consult.patientSex == 2) "女" else "男"
                        tvOrg.text = consult.applyHospitalName
                    }
                    // File size in bytes is divided by 1024 twice to get megabytes; for example,
                    // 5,242,880 bytes becomes 5.0 before get2Value formats it and "M" is appended.
                    downloadCompone.tvTotal.text = (downloadEntity.fileSize / 1024F / 1024).get2Value() + "M"
                }
            }
            is ItemTeachDownloadMoreBinding -> {
                with(mBinding) {
                    cbDownload.visibility = if (isEditMode) View.VISIBLE else View.GONE
                    cbDownload.isChecked = item.isChecked
                    downloadCompone.progressBar.progress = downloadEntity.percent
                    ivPic.loadVideo(item.downloadEntity.filePath)
                    downloadCompone.tvSpeed.text = downloadEntity.convertSpeed

                    val personVideoBean = localDownloadBean?.personVideoBean
                    if (personVideoBean != null) {

                        // These texts are set through the holder by view id, while the shared
                        // fields above go through the binding.
                        holder.setText(R.id.tv_name, personVideoBean.teachingRecordName)
                        holder.setText(R.id.tv_time, personVideoBean.recordBeginTime)
                        holder.setText(R.id.tv_expert_name, personVideoBean.expertClientName)
                        holder.setText(R.id.tv_during, personVideoBean.recordTime ?: "")
                    }
                    downloadCompone.tvTotal.text = (downloadEntity.fileSize / 1024F / 1024).get2Value() + "M"
                }
            }
        }
    }

    /**
     * Reads the duration metadata, which is in milliseconds, from the given path or URL and
     * returns whole seconds as text; for example, 95400 ms gives "95" by integer division. A null
     * uri skips setDataSource, a missing duration counts as 0, and any exception returns null.
     */
    @Throws(IOException::class)
    fun getRingDuring(mUri: String?): String? {
        val mmr = MediaMetadataRetriever()
        return try {
            if (mUri != null) mmr.setDataSource(mUri)
            Timber.e("time:" + mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ((duration?.toInt() ?: 0) / 1000).toString()
        } catch (ex: Exception) {
            null
        } finally {
            // Released in finally so the retriever's native resources are freed whether extraction
            // succeeds or throws.
            mmr.release()
        }
    }
}
