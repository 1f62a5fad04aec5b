/*
 * Second registration step: it collects name, job number, institution, department, person type and
 * job title, and merges them with the mobile, SMS code and password carried in registerInfo into a
 * RegisterRequest. initData asks the view model for the hospital list, and the _hospitols observer
 * then preselects its first entry. Choosing a different institution clears the department. A new
 * department comes back from a separate selection screen through the "get_dept" bus event. When
 * _success emits, the app navigates to the main screen in a fresh task.
 */
package cn.ralsavo.lanwon.ui.user.register

import android.content.Intent
import androidx.lifecycle.Observer
import cn.ralsavo.lanwon.bean.Dept
import cn.ralsavo.lanwon.bean.Hospital
import cn.ralsavo.lanwon.bean.RegisterRequest
import cn.ralsavo.lanwon.bean.VerifyRegisterInfo
import cn.ralsavo.lanwon.databinding.ActivityRegister2Binding
import cn.ralsavo.lanwon.bean.DictType
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.utils.clickDelay
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = RouterConst.APP_REGISTER2)
class Register2Activity : BaseActivity<ActivityRegister2Binding, RegisterViewModel>() {

    // Filled in by the ARouter injector from the "registerInfo" extra
    @JvmField
    var registerInfo: VerifyRegisterInfo? = null

    /**
     * Current selections start as null and are set only by the pickers or observers below; the
     * register click validates them before use.
     */
    var curDept: Dept? = null
    var curHospital: Hospital? = null
    var curDictType: DictType? = null
    var curJobTitle: DictType? = null

    override fun ActivityRegister2Binding.initView() {
        tvType.clickDelay {
            // The list arrives through a callback; indexOf returns -1 when the label's text
            // matches no name, for example before any pick.
            mViewModel.getUserTypeList { list ->
                val showList = list.map { item -> item.dictName }.toMutableList()
                DialogUtils.showListDialog(
                    this@Register2Activity,
                    showList.indexOf(tvType.text.toString()),
                    showList
                ) { index ->
                    if (index == -1) return@showListDialog
                    curDictType = list[index]
                    tvType.text = showList[index]
                }
            }
        }

        tvRegister.clickDelay {
            val orgId = curDept?.orgId
            val userBadge = edJobNumber.text.toString()
            val zh = curJobTitle?.dictValue
            // Missing strings become "" so the isBlank checks catch them; orgId, zh and userType
            // stay nullable and are checked with isNullOrBlank.
            val hospitalCode = curHospital?.orgId ?: ""
            val smsCode = registerInfo?.smsCode ?: ""
            val userMobile = registerInfo?.userMobile ?: ""
            val userName = edName.text.toString()
            val userPassword = registerInfo?.userPassword ?: ""
            val userType = curDictType?.dictValue
            // Checks run in order and the first failure throws, so only one message is toasted;
            // with a blank name and no department, only the name message appears.
            try {
                if (userName.isBlank()) throw IllegalArgumentException("请输入姓名")
                if (hospitalCode.isBlank()) throw IllegalArgumentException("请选择所属机构")
                if (orgId.isNullOrBlank()) throw IllegalArgumentException("请选择科室")
                if (userBadge.isBlank()) throw IllegalArgumentException("请输入工号")
                if (userType.isNullOrBlank()) throw IllegalArgumentException("请选择人员类别")
                if (zh.isNullOrBlank()) throw IllegalArgumentException("请选择职称")
                val request = RegisterRequest(
                    deptId = orgId,
                    jobNumber = userBadge,
                    jobTileCode = zh,
                    orgId = hospitalCode,
                    smsCode = smsCode,
                    userMobile = userMobile,
                    userName = userName,
                    userPassword = userPassword,
                    userType = userType!!
                )
                mViewModel.register(request)
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException from the checks above is caught here.
                KtHelper.toast(e.message)
                e.printStackTrace()
            }
        }

        tvHospitol.clickDelay {
            mViewModel._hospitols.value?.let { list ->
                val showList = list.map { item -> item.orgName }.toMutableList()
                DialogUtils.showListDialog(
                    this@Register2Activity,
                    showList.indexOf(tvHospitol.text.toString()),
                    showList
                ) { index ->
                    if (index == -1) return@showListDialog
                    // Only a different orgId counts as a new choice, so reselecting the same
                    // institution keeps the chosen department.
                    if (curHospital?.orgId != mViewModel._hospitols.value?.get(index)?.orgId) { // 重新选
                        curHospital = mViewModel._hospitols.value?.get(index)
                        tvHospitol.text = showList[index]
                        // The department belongs to the previous institution, so it is dropped;
                        // registering then fails the department check until a new one arrives.
                        curDept = null
                        tvRoom.text = ""
                    }
                }
            }
        }

        tvRoom.clickDelay {
            // With no institution chosen the tap does nothing; selectOrgId passes the current
            // department, which may be null.
            curHospital?.let { hospital ->
                ARouter.getInstance().build("/app/room/select")
                    .withString("orgId", hospital.orgId)
                    .withString("selectOrgId", curDept?.orgId)
                    .navigation()
            }
        }

        tvJobTitle.clickDelay {
            mViewModel.getJobTitleList { list ->
                val showList = list.map { item -> item.dictName }.toMutableList()
                DialogUtils.showListDialog(
                    this@Register2Activity,
                    showList.indexOf(tvJobTitle.text.toString()),
                    showList
                ) { index ->
                    if (index == -1) return@showListDialog
                    curJobTitle = list[index]
                    tvJobTitle.text = showList[index]
                }
            }
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        mViewModel._hospitols.observe(this, Observer { list ->
            if ((mViewModel._hospitols.value?.size ?: 0) > 0) {
                curHospital = mViewModel._hospitols.value?.first()
                mBinding.tvHospitol.text = curHospital?.orgName
            }
        })
        mViewModel._success.observe(this, Observer {
            ARouter.getInstance()
                .build("/app/main")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        })
        // The department picked on the selection screen is delivered through this bus event, tied
        // to this activity's lifecycle.
        LiveEventBus.get("get_dept", Dept::class.java).observe(this, Observer {
            curDept = it
            mBinding.tvRoom.text = it.orgName
        })

    }

    override fun initData() {
        setupToolbar("个人信息")
        // This load feeds the _hospitols observer, which fills the default institution.
        mViewModel.getListHospitol()
    }

}
