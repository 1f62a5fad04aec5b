/*
 * Shows a summary of a consultation meeting after it is left, filled from a RoomBean that ARouter
 * passes in. It also loads the consult's report so it can choose the next step. initData starts
 * the request. The observer set in initLiveDataObserve then wires the bottom button either to the
 * result page or back to MainActivity. The back key, tvBack and the fallback button all go through
 * onBack.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.databinding.ActivityConsultMeetingExitBinding
import cn.ralsavo.lanwon.ui.main.MainActivity
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.jaeger.library.StatusBarUtil

@Route(path = RouterConst.APP_CONSULT_EXIT)
class ConsultMeetingExitActivity : BaseActivity<ActivityConsultMeetingExitBinding, ConsultMeetingExitViewModel>() {

    @JvmField
    @Autowired(name = "roomBean")
    var roomBean: RoomBean? = null

    override fun ActivityConsultMeetingExitBinding.initView() {
        tvBack.clickDelay {
            onBack()
        }
    }

    override fun initLiveDataObserve() {
        LogUtils.i(GsonUtils.toJson(roomBean))
        // A patientSex of 2 shows "女" with no age. Any other value, null included, shows "男"
        // followed by age and unit. For example, sex 1 and age 30 give "男  30" plus the unit.
        mBinding.textView24.text = "患者信息    ${roomBean?.patientName}  ${if (roomBean?.patientSex == 2) "女" else "男  ${roomBean?.patientAge}${StringUtils.dealNullString(roomBean?.patientAgeUnit, "")}"}"
        // Falls back to applyHospitalName when institutionName is null or empty.
        mBinding.textView26.text = "医疗机构    ${if (roomBean?.institutionName.isNullOrEmpty()) roomBean?.applyHospitalName else roomBean?.institutionName}"
        mBinding.textView20.text = roomBean?.meetingTheme
        mBinding.textView21.text = "主持人:  ${roomBean?.presiderName}"
        // A null value means no report exists yet; any non-null report sends everyone back home.
        mViewModel._reportDetail.observe(this) {
            if (it == null) {
                // 非接诊医生返回首页，接诊医生可进入会诊结果页
                if (!roomBean?.receiveDoctorId.equals(SPUtils.getInstance().getString("userID"))) {
                    mBinding.tvBack.visibility = View.GONE
                    mBinding.textView27.text = "返回会诊首页"
                    mBinding.textView27.clickDelay {
                        onBack()
                    }
                } else {
                    // tvBack stays visible so the receiving doctor can still leave. The button
                    // keeps its layout text here.
                    mBinding.tvBack.visibility = View.VISIBLE
                    mBinding.textView27.clickDelay {
                        ARouter.getInstance().build("/app/consult/result")
                            .withString("videoMeetingCode", roomBean?.roomId)
                            .withString("consultId", roomBean?.consultId)
                            .withString("doctorName", roomBean?.receiveDoctorName)
                            .navigation()
                    }
                }
            } else {
                mBinding.tvBack.visibility = View.GONE
                mBinding.textView27.text = "返回会诊首页"
                mBinding.textView27.clickDelay {
                    onBack()
                }
            }
        }
    }

    override fun initData() {
        // roomBean and its consultId must be set before this runs; if either is null, the !!
        // throws.
        mViewModel.getReportDetail(roomBean?.consultId!!)
    }

    override fun setStatusBarStyle() {
        StatusBarUtil.setDarkMode(this)
        setTranslucentStatus(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Checking repeatCount == 0 makes holding back trigger onBack only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            onBack()
        }
        return false
    }

    /**
     * Finishing after starting MainActivity keeps this screen off the back stack.
     */
    fun onBack() {
        val intent = Intent()
        intent.setClass(this@ConsultMeetingExitActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
