/*
 * initData requests the consult detail and, when the patient id is known, both snapshot lists;
 * every answer arrives through an observer in initLiveDataObserve that fills its own section.
 * showDetail is the hub: it first makes sure data is a full row, then redraws the actions in
 * checkStatus and requests patient info and attachments. Every reload of the detail, after a
 * status change or an invite, therefore refreshes all of them. Buttons either open other routes
 * with ids from data and the loaded detail, or call the view model, whose results come back
 * through the same observers.
 */
package cn.ralsavo.lanwon.ui.main.consult.detail

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.widget.MediaController
import android.widget.TextView
import androidx.core.view.isVisible

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultMeetingCutAdapter
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultDetail
import cn.ralsavo.lanwon.bean.PatientAssetList
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.databinding.ActivityConsultDetailsBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultClinicalBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultCutBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultDetailBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultExamineBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultFocusBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultInfoBinding
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.lanwon.utils.VideoUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.jvm.internal.Ref

/**
 * 会诊详情, opened with the consult a row holds ("data"): list rows, search, favourites,
 * recordings (type 2, with the row's recording), local downloads (type 0xFF, with the local file as
 * videoPlayUrl) and push (the consult id alone). The sections stack in layPatient in tab order, so PatientTabListener
 * scrolls to the tab's section; the actions shown follow the consult's status and whether this
 * user received it.
 */
@Route(path = RouterConst.APP_CONSULT_DETAIL)
class ConsultDetailActivity : BaseActivity<ActivityConsultDetailsBinding, ConsultDetailViewModel>() {

    @JvmField
    var data: Consult? = null

    /**
     * Only 2 and 0xFF change behaviour in this class: given a playable url, they show the video
     * player.
     */
    @JvmField
    var type: Int = 0

    @JvmField
    var startTime: String? = null

    @JvmField
    var endTime: String? = null

    @JvmField
    var recordTime: String? = null

    /**
     * Each section binding is assigned at the start of initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consultDetailLayout: LayoutConsultDetailBinding
    lateinit var consultInfoBinding: LayoutConsultInfoBinding
    lateinit var consultExamineBinding: LayoutConsultExamineBinding
    lateinit var consultClinicalBinding: LayoutConsultClinicalBinding
    lateinit var consultFocusBinding: LayoutConsultFocusBinding
    lateinit var consultCutBinding: LayoutConsultCutBinding
    /**
     * The titles must stay in the order the sections are inflated, because a tab's position is
     * also its section's position in layPatient.
     */
    val titles = arrayOf("会诊信息", "患者信息", "检查信息", "临床资料", "关注问题", "截图列表")

    /**
     * The first adapter feeds rvHostCut and the second rvOtherCut; each gets a whole new list
     * whenever its snapshot LiveData changes.
     */
    var cutMeetingAdapter = ConsultMeetingCutAdapter(true)
    var cutOtherMeetingAdapter = ConsultMeetingCutAdapter(false)

    override fun ActivityConsultDetailsBinding.initView() {
        // With attachToParent true, each section is appended to layPatient in turn, which fixes
        // their order.
        consultDetailLayout = LayoutConsultDetailBinding.inflate(layoutInflater, layPatient, true)
        consultInfoBinding = LayoutConsultInfoBinding.inflate(layoutInflater, layPatient, true)
        consultExamineBinding = LayoutConsultExamineBinding.inflate(layoutInflater, layPatient, true)
        consultClinicalBinding = LayoutConsultClinicalBinding.inflate(layoutInflater, layPatient, true)
        consultFocusBinding = LayoutConsultFocusBinding.inflate(layoutInflater, layPatient, true)
        consultCutBinding = LayoutConsultCutBinding.inflate(layoutInflater, layPatient, true)
        consultCutBinding.rvHostCut.adapter = cutMeetingAdapter
        consultCutBinding.rvOtherCut.adapter = cutOtherMeetingAdapter
        consultCutBinding.tvHostMore.clickDelay { cutMore(true) }
        consultCutBinding.tvGuestMore.clickDelay { cutMore(false) }
        // The listener is registered before the tabs exist; adding the first tab selects it, so
        // the listener already receives a selection of tab 0 here.
        tabLayout.addOnTabSelectedListener(PatientTabListener(this, this@ConsultDetailActivity))
        for (title in titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }

        // Both ids can be null: the meeting code until getConsultDetail answers, and consultId
        // while data is absent.
        tvBack.clickDelay {
            //                退回
            ARouter.getInstance().build(RouterConst.APP_CONSULT_BACK)
                .withString("videoMeetingCode", mViewModel._consultDetail.value?.videoMeetingCode)
                .withString("consultId", data?.consultId)
                .navigation()
        }
        // Accepting sends the consult's id and meeting code; on success _updateConsultStatus fires
        // and its observer reloads the detail and the lists.
        tvReceiver.clickDelay {
            //                接收会诊
            data?.let { mViewModel.updateConsultStatus(SaveBackRequest(it.consultId, 0, "", it.videoMeetingCode, "")) }
        }
        // Does nothing until patient info has loaded, because the room bean is built from that
        // patient rather than from data.
        tvEnter.clickDelay {
            //                进入会诊
            mViewModel._patientInfo.value?.let { patient ->
                val bean = Ref.ObjectRef<RoomBean>()
                bean.element = RoomBean(patient.patientAge, patient.patientName, patient.patientSex, patient.patientAgeUnit)
                    .apply { patientId = patient.patientId }
                // An empty meeting code is sent if the detail has not arrived yet;
                // ConsultCallingNavigator receives the result together with the wrapped bean.
                mViewModel.getRoomRead(
                    mViewModel._consultDetail.value?.videoMeetingCode ?: "",
                    ConsultCallingNavigator(bean, this@ConsultDetailActivity)
                )
            }
        }
        tvInvite.clickDelay {
            //                邀请成员
            DialogUtils.showBottomMenuDialog(
                this@ConsultDetailActivity, arrayListOf("专家", "系统外人员"), callback = InviteOrShareAction(this@ConsultDetailActivity)
            )
        }
        // As in LocalConsultDetailActivity, this second listener on tvInvite replaces the one set
        // above, so InviteOrShareAction2 is the one that handles the click.
        tvInvite.clickDelay {
            //                邀请成员
            DialogUtils.showBottomMenuDialog(
                this@ConsultDetailActivity, arrayListOf("专家", "系统外人员"), callback = InviteOrShareAction2(this@ConsultDetailActivity)
            )
        }
        tvResult.clickDelay {
            //                提交结果
            ARouter.getInstance().build(RouterConst.APP_CONSULT_RESULT)
                .withString("videoMeetingCode", mViewModel._consultDetail.value?.videoMeetingCode)
                .withString("consultId", data?.consultId)
                .withString("doctorName", mViewModel._consultDetail.value?.receiveDoctorName)
                .withString("collectionStatus", data?.collectionStatus)
                .navigation()
        }
        // The current selected state decides between collecting and uncollecting; the toggle then
        // flips the same button.
        tvCollect.setOnClickListener {
            //                收藏
            mViewModel.collectOrUnCollect(data?.consultId ?: "", it.isSelected, FavoriteToggleAction(it))
        }
        // A recording (type 2) plays the row's transcoded file, a local download (0xFF) its file.
        val url = data?.videoPlayUrl ?: data?.recordFile?.play_url?.let { VideoUtils.getPlayUrl(it) }
        // Any other type, or no url from either source, leaves viewVideo as laid out; playback
        // starts by itself once the file is prepared.
        if ((type == 2 || type == 0xFF) && url != null) {
            viewVideo.isVisible = true
            viewVideo.setMediaController(MediaController(this@ConsultDetailActivity))
            viewVideo.setOnPreparedListener { viewVideo.start() }
            viewVideo.setVideoPath(url)
        }
    }

    private fun cutMore(isSelf: Boolean) {
        ARouter.getInstance().build(RouterConst.APP_CONSULT_CUT_MORE)
            .withString("patientId", data?.patientId)
            .withBoolean("isSelf", isSelf)
            .navigation()
    }

    private fun checkStatus(detail: ConsultDetail) {
        // This user counts as the receiver when the saved userID equals receiveDoctorId; that
        // decides receiving, returning and writing the result.
        val mine = detail.receiveDoctorId == SPUtils.getInstance().getString("userID")
        with(mBinding) {
            // All six buttons start hidden on every call, so a reload after a status change shows
            // only the new status's buttons.
            for (button in arrayOf(tvBack, tvReceiver, tvInvite, tvEnter, tvResult, tvCollect)) {
                button.isVisible = false
            }
            // The result area appears only for the closed states 2, -2 and -1; its labels are
            // shared and rewritten per status below.
            layoutResult.isVisible = detail.status == 2 || detail.status == -2 || detail.status == -1
            when (detail.status) {
                -3 -> {
                    //                    待接收: the receiver accepts or returns it
                    tvReceiver.isVisible = mine
                    tvBack.isVisible = mine
                }
                0, 1 -> {
                    //                    待会诊 / 会诊中: receiver and assistants invite and enter; the receiver writes the result
                    tvInvite.isVisible = true
                    tvEnter.isVisible = true
                    // Writing the result needs both the receiver and status 1, so status 0 never
                    // shows it.
                    tvResult.isVisible = mine && detail.status == 1
                }
                2 -> {
                    //                    已完成
                    data?.consultId?.let { mViewModel.getReportDetail(it) }
                    // After completion the receiver may still submit while reportTime is empty;
                    // once a report time exists, the button stays hidden.
                    tvResult.isVisible = mine && StringUtils.dealNullString(detail.reportTime, "").isEmpty()
                    tvCollect.isVisible = true
                    // The favourite state comes from the list row, not the detail, and the click
                    // handler flips it afterwards.
                    tvCollect.isSelected = data?.collectionStatus == "1"
                    tvCollect.text = if (tvCollect.isSelected) "已收藏" else "收藏"
                }
                -2 -> {
                    //                    已退回
                    data?.consultId?.let { mViewModel.getReason(it) }
                    // Returned consults reuse the result labels; getReason's answer later fills
                    // tvDoctorName and tvConsultResult.
                    textView20.text = "退回详情"
                    textView21.text = "退回原因"
                    textView22.text = "具体描述"
                }
                -1 -> {
                    //                    已撤回
                    textView20.text = "撤回详情"
                    textView21.text = "撤回时间"
                    textView22.isVisible = false
                    tvConsultResult.isVisible = false
                    // For a recall, the recall time takes the doctor-name slot and the opinion
                    // line is hidden.
                    tvDoctorName.text = StringUtils.dealNullString(detail.recallTime, "-")
                }
            }
            // The applying doctor does not enter from here.
            if (detail.applyDoctorId == SPUtils.getInstance().getString("userID")) {
                // This runs after the when, so it overrides statuses 0 and 1: the applying doctor
                // still sees invite but not enter.
                tvEnter.isVisible = false
            }
        }
    }

    override fun initLiveDataObserve() {
        onLoading(mViewModel.isLoading)
        LiveEventBus.get<Any>("EVENT_SUBMIT_RESULT").observe(this, LifecycleObserverAdapter { finish() })
        // Invited experts show in the detail's invite list.
        LiveEventBus.get<Boolean>("EVENT_INVITE_SUCCESS").observe(this, LifecycleObserverAdapter {
            // Reloading the detail reruns showDetail, which refreshes the invite list along with
            // everything else.
            data?.let { mViewModel.getConsultDetail(it.consultId) }
        })
        mViewModel._updateConsultStatus.observe(this, LifecycleObserverAdapter {
            // The status changed: reload the detail (checkStatus redraws the actions) and the lists.
            LiveEventBus.get<Boolean>("refresh_consult").post(true)
            // refresh_consult asks the consult lists to reload as well.
            data?.let { mViewModel.getConsultDetail(it.consultId) }
        })
        mViewModel._consultDetail.observe(this, LifecycleObserverAdapter { showDetail(it) })
        mViewModel._patientInfo.observe(this, LifecycleObserverAdapter {
            with(consultInfoBinding) {
                tvName.text = StringUtils.dealNullString(it.patientName, "-")//患者姓名
                tvSex.text = if (it.patientSex == 2) "女" else "男"//患者性别
                tvHeight.text = StringUtils.dealNullString(it.height, "-")//身高
                // Age has no fallback text: 35 with unit 岁 reads 35岁.
                tvAge.text = "${it.patientAge}${it.patientAgeUnit}"//年龄
                tvSource.text = StringUtils.dealNullString(it.patientSource, "-")//患者来源
                tvPatientId.text = StringUtils.dealNullString(it.patientHisId, "-")//病例号
                tvWeight.text = StringUtils.dealNullString(it.weight, "-")//体重
                tvTel.text = StringUtils.dealNullString(it.patientTel, "-")//联系电话
                tvRemark.text = StringUtils.dealNullString(it.remark, "-")//备注
            }
            with(consultExamineBinding) {
                tvHospitol.text = StringUtils.dealNullString(it.clinicHospital, "-")//主检机构
                tvDept.text = StringUtils.dealNullString(it.clinicDepartment, "-")
                tvType.text = StringUtils.dealNullString(it.consultTypeName, "-")//会诊类型
                tvProject.text = StringUtils.dealNullString(it.consultProjectName, "-")//检查项目
            }
            with(consultClinicalBinding) {
                tvObjective.text = StringUtils.dealNullString(it.studyObjective, "-")//检查目的
                tvDiagnosis.text = StringUtils.dealNullString(it.clinicDiagnosis, "-")//初步诊断
                tvHistory.text = StringUtils.dealNullString(it.clinicHistory, "-")//临床症状及现病史
            }
        })
        mViewModel._patientAsset.observe(this, LifecycleObserverAdapter {
            // Each of the three lists fills its own text view with tappable names, or "-" when the
            // list is empty.
            showFiles(mBinding.tvApplyList, it.applyKey)//申请单需求
            showFiles(mBinding.tvReport, it.reportKey)//检查报告
            showFiles(mBinding.tvFile, it.caseKey)//病例资料
        })
        mViewModel._reportDetail.observe(this, LifecycleObserverAdapter {
            //            诊断意见; without a signature the receiving doctor is named
            mBinding.tvDoctorName.text = StringUtils.dealNullString(
                it.diagnoseDoctorElecSign, mViewModel._consultDetail.value?.receiveDoctorName ?: "-"
            )
            // The opinion falls back to "-" when it is missing.
            mBinding.tvConsultResult.text = StringUtils.dealNullString(it.diagnosticOpinion, "-")
        })
        mViewModel._backDetail.observe(this, LifecycleObserverAdapter {
            //            退回原因
            mBinding.tvDoctorName.text = if (it.reason.isNullOrEmpty()) "其他原因" else it.reason
            mBinding.tvConsultResult.text = it.reasonDetail
        })
        mViewModel._snapshotColls.observe(this, LifecycleObserverAdapter {
            // pageCount fills the count in the heading, and the page's items replace the list.
            consultCutBinding.tvHostCut.text = getString(R.string.host_cut, it.pageCount)
            cutMeetingAdapter.setNewInstance(it.data.toMutableList())
        })
        mViewModel._OtherSnapshotColls.observe(this, LifecycleObserverAdapter {
            consultCutBinding.tvOtherCut.text = getString(R.string.other_cut, it.pageCount)
            cutOtherMeetingAdapter.setNewInstance(it.data.toMutableList())
        })
    }

    private fun showDetail(detail: ConsultDetail) {
        // Opened from a push, data holds the consult id alone: the meeting info gives the whole row.
        if (data?.patientId.isNullOrEmpty()) {
            // The callback replaces data with the full row and reruns initData, which requests the
            // detail again; on that pass the patient id is present and the code goes past this
            // check.
            mViewModel.getUsMeetingInfo(detail.videoMeetingCode) { data = it; initData() }
            return
        }
        // Actions are redrawn before the sections are filled, so the buttons match the status as
        // soon as the detail arrives.
        checkStatus(detail)
        //                获取患者信息, 资料
        mViewModel.getPatientInfo(data?.patientId ?: "")
        // Patient info and attachments reload with every detail, so a status change refreshes them
        // too.
        mViewModel.getAccessoryList(data?.patientId ?: "")
        with(consultDetailLayout) {
            tvSubject.text = StringUtils.dealNullString(detail.meetingTheme, "-")//会诊主题
            // The time falls back from meetingBeginTime to meetingSettingTime and then to "-".
            tvMeetingTime.text = StringUtils.dealNullString(detail.meetingBeginTime, StringUtils.dealNullString(detail.meetingSettingTime, "-"))//会诊时间
            tvDoctor.text = StringUtils.dealNullString(detail.applyDoctorName, "-")//申请医生
            tvReceiveDoctor.text = StringUtils.dealNullString(detail.receiveDoctorName, "-")//接收医生
            tvInvite.text = StringUtils.dealNullString(detail.inviteList, "-")//邀请人员
            // Before the consult the estimated duration shows, afterwards the actual one.
            tvDuringTip.text = if (detail.status == 0) "预计时长" else "会诊时长"
            // Status 0 uses meetingEstimateDuration, and every other status uses meetingDuration;
            // a null duration shows "-", while 45 shows 45.
            tvDuring.text = StringUtils.dealNullString(
                (if (detail.status == 0) detail.meetingEstimateDuration else detail.meetingDuration)?.toString(), "-"
            )
        }
        consultFocusBinding.tvQuestion.text = StringUtils.dealNullString(detail.follow, "-")//关注问题
    }

    /**
     * One line per attachment, each a link to its preview (ClickableUrlSpan); "-" when there is
     * none.
     */
    private fun showFiles(textView: TextView, files: List<PatientAssetList>?) {
        // Null and empty lists both show "-" with no links.
        if (files.isNullOrEmpty()) {
            textView.text = "-"
            return
        }
        // Every span gets the same url list plus its own index; for two files a and b the text
        // reads "a\nb", and tapping b passes index 1.
        val urls = files.map { it.accessoryUrl }
        val builder = SpannableStringBuilder()
        files.forEachIndexed { index, file ->
            if (index > 0) builder.append("\n")
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the next appended newline out of the span, so only
            // the name itself is tappable.
            builder.append(file.accessoryName, ClickableUrlSpan(urls, index, textView), SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = builder
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        setupToolbar("会诊信息")
        // The urgent mark follows isEmergency from the row, and only 1 shows it.
        consultDetailLayout.imageView4.isVisible = data?.isEmergency == 1
        data?.let {
            // The detail is requested whenever data exists. The snapshots need a patient id, so a
            // screen opened from a push only gets them on the second initData, which showDetail
            // triggers.
            mViewModel.getConsultDetail(it.consultId)
            if (it.patientId.isNullOrEmpty()) return
            mViewModel.queryAccessory(it.patientId, true)
            // Called once with true and once with false, one query for each snapshot list.
            mViewModel.queryAccessory(it.patientId, false)
        }
    }

    /**
     * A null intent returns early, and a missing index falls back to 0, the first cell.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // Back from the snapshot preview: its last page shrinks back onto that cell of my snapshots.
        val index = data?.getIntExtra("index", 0) ?: return
        // findViewByPosition returns null for a cell that is not laid out, such as one scrolled
        // away; then no callback is set and the default exit transition runs.
        consultCutBinding.rvHostCut.layoutManager?.findViewByPosition(index)?.let {
            setExitSharedElementCallback(SharedImageCallback(it, this))
        }
    }
}
