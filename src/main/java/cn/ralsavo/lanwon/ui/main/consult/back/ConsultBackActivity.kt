/*
 * Screen where the user picks a reason from a list and types details of up to 200 characters, then
 * submits a SaveBackRequest through the view model. The @Autowired consultId and videoMeetingCode
 * are filled from intent extras by the generated injector in this package. initData asks for any
 * saved reason for the consult, and its observer prefills both inputs. The submit button is
 * enabled only while both the reason and the content are non-empty. This is rechecked on every
 * text change and after each reason pick. Any EVENT_SUBMIT_RESULT event closes the screen.
 */
package cn.ralsavo.lanwon.ui.main.consult.back

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.databinding.ActivityConsultBackBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route
import cn.ralsavo.lanwon.utils.RouterConst

@Route(path = RouterConst.APP_CONSULT_BACK)
class ConsultBackActivity : BaseActivity<ActivityConsultBackBinding, ConsultBackViewModel>() {
    @JvmField
    @Autowired(name = "consultId")
    var consultId: String? = null

    @JvmField
    @Autowired(name = "videoMeetingCode")
    var videoMeetingCode: String? = null

    /**
     * Choices for the reason dialog; indexOf on tvReason's text preselects an entry and yields -1
     * when the text matches none, for example when it is still empty.
     */
    val reasons = arrayListOf(
        "会诊时间原因",
        "其他原因"
    )

    override fun ActivityConsultBackBinding.initView() {
        val submitButton = tvSubmit
        submitButton.clickDelay {
            // Null ids become empty strings; the request carries the typed details, the chosen
            // reason text and the fixed value -2 in its second slot.
            val request = SaveBackRequest(
                consultId ?: "",
                -2,
                edContent.text.toString(),
                videoMeetingCode ?: "",
                tvReason.text.toString()
            )
            mViewModel.updateConsultStatus(request)
        }
        // Caps input at 200 characters, matching the "/200" counter below.
        edContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        edContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val cont_size = s.toString().length
                // Both inputs are required: 5 typed characters with an empty reason keep submit
                // disabled.
                submitButton.isEnabled = cont_size > 0 && tvReason.length() > 0
                tvCount.text = "${s.toString().length}/200"
            }
        })
        ivBack.clickDelay {
            onBackPressed()
        }
        layReason.clickDelay {
            val indexOf = reasons.indexOf(tvReason.text.toString())
            DialogUtils.showListDialog(this@ConsultBackActivity, indexOf, reasons) {
                // getOrElse turns an out-of-range index into an empty reason, which then leaves
                // submit disabled.
                tvReason.setText(reasons.getOrElse(it) { "" })
                val cont_size = edContent.text?.length ?: 0
                tvSubmit.isEnabled = cont_size > 0 && tvReason.length() > 0
            }
        }
    }

    override fun initLiveDataObserve() {
        //显示加载框
        onLoading(mViewModel.isLoading)

        // tvReason is set before edContent because setText on edContent fires the watcher, which
        // needs the reason present to enable submit and also refreshes the counter.
        mViewModel._reason.observe(this){
            mBinding.tvReason.setText(it.reason)
            mBinding.edContent.setText(it.reasonDetail)
        }

        // The posted value is ignored; any event, true or false, closes the screen.
        LiveEventBus.get<Boolean>("EVENT_SUBMIT_RESULT").observe(this) {
            onBackPressed()
        }
    }

    override fun initData() {
        // Nothing is loaded when no consultId was passed.
        consultId?.let {
            mViewModel.getConsultBackReason(it)
        }
    }

}
