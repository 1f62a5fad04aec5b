/*
 * Binds consultation snapshot thumbnails into a numbered grid with load-more paging. Each cell
 * loads the small image and tags the view with its URL. A tap opens ConsultCutPreviewActivity with
 * a shared-element transition. The intent carries the full-size URLs and source names of every
 * loaded item as parallel lists, plus the tapped position, so the preview can page through the
 * whole set.
 */
package cn.ralsavo.lanwon.adapter

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.lanwon.databinding.ItemConsultMeetingCutBinding
import cn.ralsavo.lanwon.ui.main.consult.cut.ConsultCutPreviewActivity
import cn.ralsavo.lanwon.utils.ShotsnapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * isSelf set to false adds an institution-creator caption to each cell. A null or true value
 * leaves the caption as the layout defines it. txtColor is a color resource id, not a color value.
 */
class ConsultMeetingCutAdapter(
    var isSelf: Boolean? = true,var txtColor:Int = R.color.black1
) : BaseQuickAdapter<SnapshotColl, BaseViewHolder>(R.layout.item_consult_meeting_cut),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SnapshotColl) {
        val binding = ItemConsultMeetingCutBinding.bind(holder.itemView)
        // Numbering is 1-based, so the row at adapter position 0 shows "1".
        binding.tvCut.text = (holder.adapterPosition + 1).toString()
        ShotsnapUtils.run { binding.ivCut.loadCut(item.minAccessoryUrl,8,0) }
        binding.ivCut.tag = item.minAccessoryUrl

        // The name is built from the adapter position, so each visible cell gets a distinct name,
        // for example "shared_element_3" for position 3.
        val transitionName = "shared_element_${holder.adapterPosition}"
        ViewCompat.setTransitionName(binding.ivCut, transitionName)
        // The check is only on an explicit false; null behaves like true here.
        if (isSelf==false) {
            binding.tvName.text = item.institutionName +"-"+item.creatorName
        }
        binding.tvName.setTextColor(ContextCompat.getColor(context,txtColor))
        binding.ivCut.setOnClickListener {
            val intent = Intent(context, ConsultCutPreviewActivity::class.java).apply {
                // The lists are built from the adapter's whole data at click time, so their
                // indexes match adapter positions and the "position" extra points at the tapped
                // image.
                putStringArrayListExtra("images", ArrayList(this@ConsultMeetingCutAdapter.data.map { it.accessoryUrl }))
                putStringArrayListExtra(
                    "names",
                    ArrayList(this@ConsultMeetingCutAdapter.data.map { "${it.institutionName}-${it.creatorName}" })
                )
                putExtra("isSelf", isSelf)
                putExtra("patientId", item.patientId)
                putExtra("position", holder.adapterPosition)
            }
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity, binding.root, transitionName
            )
            (context as Activity).startActivity(intent, options.toBundle())
        }
    }
}
