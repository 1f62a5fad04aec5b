/*
 * Shows consultation scheduling rows in several layouts, chosen by each row's itemType. convert
 * first fills the patient fields that every layout shares. The adapter-wide type (0 or 1) and the
 * itemType together then decide which action buttons are hidden, and isFull sets the row width and
 * margin. A click opens the detail route with the record and the current type.
 */
package cn.ralsavo.lanwon.adapter

import android.content.res.Configuration
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import cn.ralsavo.lanwon.R
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Class: 会诊调度列表adapter
 *
 */
class ConsultReceiveAdapter(
    var isFull: Boolean = false
)  : BaseMultiItemQuickAdapter<ConsultReceiveMuliItem, BaseViewHolder>(), LoadMoreModule {

    /**
     * Values 0 and 1 each pick a block of button rules below. Any other value leaves the layout
     * defaults. type is read again at click time.
     */
    var type=0
    init{
        // item types: -3 receiver title, 0 before, 1 doing, 2 finished, -2 return, -1 exit, 4 collect
        addItemType(-3, R.layout.item_consult_receiver_before);
        addItemType(0, R.layout.item_consult_before)
        addItemType(1, R.layout.item_consult_doing)
        addItemType(2, R.layout.item_consult_finish)
        addItemType(-2, R.layout.item_consult_return);
        addItemType(-1, R.layout.item_consult_exit);
        addItemType(4, R.layout.item_consult_collect)
    }
    override fun convert(holder: BaseViewHolder, item: ConsultReceiveMuliItem) {
        if (item.data.patientName.length>6) {
            holder.setText(R.id.tv_name,"${item.data.patientName.substring(0,6)}..." )
        }else{
            holder.setText(R.id.tv_name, item.data.patientName)
        }
        // An age of 0 counts as unknown, so the field is cleared rather than showing "0" with its
        // unit.
        if(item.data.patientAge==0){
            holder.setText(R.id.tv_age, "")
        }else {
            holder.setText(R.id.tv_age, "${item.data.patientAge}${item.data.patientAgeUnit}")
        }
        holder.setText(R.id.tv_sex, if (item.data.patientSex == 2) "女" else "男")

        holder.setText(R.id.tv_org, item.data.applyHospitalName)
        holder.setText(R.id.tv_time, item.data.estimatedConsultTime)
        holder.setVisible(R.id.iv_urgent, item.data.isEmergency==1)

        Log.e("TAG","item的type: ${item.itemType}")
        // With type 0, in-progress rows show result, invite and enter. Finished rows hide enter
        // and decide the result button from the report time.
        if(type==0){
            when(item.itemType){
                //1——进行中（点击进入）
                1->{
                    holder.setGone(R.id.tv_result, false)
                    holder.setGone(R.id.tv_invite, false)
                    holder.setGone(R.id.tv_enter, false)
                }

                //2——已结束（点击查看结果）
                2->{
                    holder.setGone(R.id.tv_enter, true)
                    // A missing report time, either null or the literal string "null", shows the
                    // 填写结果 button, as the detail screen does; a written report hides it.
                    if(item.data.reportTime==null||item.data.reportTime=="null"){
                        holder.setGone(R.id.tv_result, false)
                    }else{
                        holder.setGone(R.id.tv_result, true)
                    }
                }
            }
        }
        // With type 1, waiting rows lose the return button. In-progress rows keep only invite and
        // enter and hide the tip. Finished rows hide enter and result.
        if(type==1){
            when(item.itemType){
                0->{
                    holder.setGone(R.id.tv_return, true)
                }

                //1——进行中（点击进入）
                1->{
                    holder.setGone(R.id.tv_result, true)
                    holder.setGone(R.id.tv_invite, false)
                    holder.setGone(R.id.tv_enter, false)
                    holder.setGone(R.id.tv_tip, true)
                }

                //2——已结束（点击查看结果）
                2->{
                    holder.setGone(R.id.tv_enter, true)
                    holder.setGone(R.id.tv_result, true)
                }
            }
        }
        // Full rows match the parent with a 12dp right margin. Other rows wrap content with a 12dp
        // start margin. The cast needs margin layout params.
        if(isFull){
            holder.itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin=
                SizeUtils.dp2px(12f)
        }else {
            holder.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                SizeUtils.dp2px(12f)
        }
        // Layouts without tv_collect make getView throw, and the catch then skips the label.
        // Status "0" shows 收藏 and any other value shows 已收藏, but only "1" sets selected.
        try {
            val tv = holder.getView<TextView>(R.id.tv_collect)
            tv.text = if (item.data.collectionStatus == "0") "收藏" else "已收藏"
            tv.isSelected = item.data.collectionStatus == "1"
        } catch (e: Exception) {
        }
        holder.itemView.clickDelay {
            ARouter.getInstance().build("/app/consult/detail")
                .withSerializable("data", item.data)
                .withInt("type",type)
                .navigation()
        }
    }
    /**
     * True when the screen size class of the app's configuration is large or bigger.
     */
    val isPad: Boolean
        get() = (Utils.getApp().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

}
