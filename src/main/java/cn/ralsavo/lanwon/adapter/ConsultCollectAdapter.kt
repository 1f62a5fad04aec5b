/*
 * Binds one favourited consult per row of the favourites list, with load-more paging from
 * LoadMoreModule. Each field is shortened or given a default before it is shown.
 */
package cn.ralsavo.lanwon.adapter

import android.widget.TextView
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.bean.Consult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 我的收藏列表
 */
class ConsultCollectAdapter : BaseQuickAdapter<Consult, BaseViewHolder>(R.layout.item_consult_collect), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Consult) {
        // Names longer than six characters keep their first six plus an ellipsis, so an
        // eight-character name shows six characters followed by "...".
        holder.setText(R.id.tv_name, if (item.patientName.length > 6) "${item.patientName.substring(0, 6)}..." else item.patientName)
        // An age of 0 leaves the cell blank; otherwise number and unit are joined, so 35 with unit
        // 岁 shows 35岁.
        holder.setText(R.id.tv_age, if (item.patientAge == 0) "" else "${item.patientAge}${item.patientAgeUnit}")
        holder.setText(R.id.tv_sex, if (item.patientSex == 2) "女" else "男")
        holder.setText(R.id.tv_org, item.applyHospitalName)
        holder.setText(R.id.tv_time, item.estimatedConsultTime)
        holder.setVisible(R.id.iv_urgent, item.isEmergency == 1)
        holder.getView<TextView>(R.id.tv_collect).apply {
            // The selected state drives both the button's look and its label, and only "1" counts
            // as collected.
            isSelected = item.collectionStatus == "1"
            text = if (isSelected) "已收藏" else "收藏"
        }
    }
}
