/*
 * This screen is where a doctor writes a consultation report, with two editors of up to 1000
 * characters, a collect toggle and a submit button. The four route fields come from intent extras,
 * and initData shows the doctor name and asks the view model for any saved report. The observer in
 * initLiveDataObserve then copies that report's two texts into the editors. Submitting sends both
 * texts with the consult id and meeting code and, if the toggle is checked, also collects the
 * consult. An "EVENT_SUBMIT_RESULT" bus event opens MainActivity and finishes this screen.
 */
package cn.ralsavo.lanwon.ui.main.consult.result

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import cn.ralsavo.lanwon.bean.SaveReportRequest
import cn.ralsavo.lanwon.databinding.ActivityConsultResultBinding
import cn.ralsavo.lanwon.service.FloatVideoWindowService
import cn.ralsavo.lanwon.ui.main.MainActivity
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = RouterConst.APP_CONSULT_RESULT)
class ConsultResultActivity : BaseActivity<ActivityConsultResultBinding, ConsultResultViewModel>() {

    @JvmField
    var consultId: String?= null

    @JvmField
    var videoMeetingCode: String?= null

    @JvmField
    var doctorName: String?= null

    @JvmField
    var collectionStatus: String?= null

    override fun ActivityConsultResultBinding.initView() {
        val binding = this
        // Only the exact string "1" starts the toggle checked. A null or any other value leaves it
        // unchecked.
        binding.tvCollect.isChecked = collectionStatus == "1"
        binding.tvSubmit.clickDelay {
            mViewModel.saveReport(
                SaveReportRequest(consultId, binding.edContent.text.toString(), binding.edContent2.text.toString(), videoMeetingCode)) {
                // The floating video window service is stopped only inside the callback handed to
                // saveReport.
                stopService(Intent(this@ConsultResultActivity, FloatVideoWindowService::class.java))
            }
            // The collect request is issued right here, outside the saveReport callback, so it
            // does not depend on that callback running. consultId must be non-null or the !!
            // throws.
            if (binding.tvCollect.isChecked) {
                mViewModel.collectOrUnCollect(consultId!!, true)
            }
        }
        // The 1000-character cap matches the denominator shown in the counter.
        binding.edContent.filters = arrayOf(InputFilter.LengthFilter(1000))
        binding.edContent.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Each watcher sets the submit button from its own editor alone, so the last
                // editor changed decides. For example, clearing edContent2 disables submit even
                // while edContent holds text.
                binding.tvSubmit.isEnabled = s.toString().isNotEmpty()
                // After typing 12 characters, the counter reads "12/1000".
                binding.tvCount.text = "${s.toString().length}/1000"
            }

        })
        binding.edContent2.filters = arrayOf(InputFilter.LengthFilter(1000))
        binding.edContent2.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.tvSubmit.isEnabled = s.toString().isNotEmpty()
                binding.tvCount2.text = "${s.toString().length}/1000"
            }

        })

        binding.ivBack.clickDelay {
            onBackPressed()
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        // The Boolean payload is ignored, so any posted value, true or false, navigates away.
        LiveEventBus.get("EVENT_SUBMIT_RESULT", Boolean::class.java).observe(this) {
            startActivity(Intent().apply {

                setClass(this@ConsultResultActivity, MainActivity::class.java)
            })
            finish()
        }
        // A null detail leaves the editors untouched. Otherwise setText fires the watchers, which
        // also refresh the counters and the submit state.
        mViewModel._reportDetail.observe(this) {
            if (it != null) {
                mBinding.edContent.setText(it.diagnosticOpinion)
                mBinding.edContent2.setText(it.studyFinding)
            }
        }
    }

    override fun initData() {
        mBinding.tvName.text = doctorName
        // consultId must have been supplied as an extra, since !! throws on null.
        mViewModel.getReportDetail(consultId!!)
    }
}
