/*
 * Binds consultation records into list rows, with load-more paging. Each row shows the patient
 * name, age with its unit, sex, the applying hospital, the expected time and a status label, plus
 * an urgent icon.
 */
package cn.ralsavo.lanwon.adapter

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.databinding.ItemConsultListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ConsultMeetingAdapter : BaseQuickAdapter<Consult, BaseViewHolder>(R.layout.item_consult_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Consult) {
        val binding = ItemConsultListBinding.bind(holder.itemView)
        // Names longer than six characters are cut: a nine-character name shows its first six
        // characters followed by "...".
        if (item.patientName.length>6) {
            binding.tvName.text = "${item.patientName.substring(0,6)}..."
        } else {
            binding.tvName.text = item.patientName
        }

        binding.tvAge.text = "${item.patientAge}${item.patientAgeUnit}"
        // Only patientSex 2 shows 女; every other value, including 0 or unknown codes, shows 男.
        binding.tvSex.text = if (item.patientSex == 2) "女" else "男"
        binding.tvOrg.text = item.applyHospitalName
        binding.tvTime.text = item.estimatedConsultTime
        // Status 0 shows 待会诊; any other status shows 会诊中.
        binding.tvStatus.text = if (item.status == 0) "待会诊" else "会诊中"
        // The urgent icon is removed from the layout unless isEmergency is exactly 1.
        holder.setGone(R.id.iv_urgent, item.isEmergency != 1)
    }
}
