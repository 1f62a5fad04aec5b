/*
 * Shows a single notice or message that arrives as a JSON string in the route extras. The isNotice
 * flag picks the toolbar title and the bean type used to parse the JSON. The parsed type then
 * decides which views are filled and how the view model marks the item read.
 */
package cn.ralsavo.lanwon.ui.main.msg.detail

import cn.ralsavo.lanwon.bean.MsgBean
import cn.ralsavo.lanwon.bean.NoticeBean
import cn.ralsavo.lanwon.databinding.ActivityMsgDetailBinding
import cn.ralsavo.mvvm.base.BaseActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.GsonUtils

@Route(path = "/app/notify/detail")
class MsgDetailActivity : BaseActivity<ActivityMsgDetailBinding, MsgDetailViewModel>() {

    /**
     * A plain field, so the route injector can assign the "notice" extra to it directly.
     */
    @JvmField
    var notice : String? = null

    @JvmField
    var isNotice = false;


    override fun ActivityMsgDetailBinding.initView() {
    }


    override fun initData() {
        // When isNotice is false, which is its default, the string is parsed as a MsgBean.
        val noticeObj = if (isNotice){
            setupToolbar("公告详情")
            GsonUtils.fromJson(notice,NoticeBean::class.java)
        } else {
            setupToolbar("消息详情")
            GsonUtils.fromJson(notice,MsgBean::class.java)
        }
        mBinding.run {
            // A notice shows its title, time and content, a message (which has no title) its time
            // and content; each is then marked read.
            when(noticeObj){
                is NoticeBean -> {
                    tvTime.text = noticeObj.pushTime
                    tvTopic.text = noticeObj.noticeTitle
                    tvContent.text = noticeObj.msgContent
                    mViewModel.changeStatus(noticeObj.id)
                }
                is MsgBean -> {
                    tvTime.text = noticeObj.pushTime
                    tvContent.text = noticeObj.msgContent
                    // Messages pass false as the second argument, while notices rely on
                    // changeStatus's default.
                    mViewModel.changeStatus(noticeObj.id, false)
                }
            }
        }
    }

    override fun initLiveDataObserve() {

    }

}
