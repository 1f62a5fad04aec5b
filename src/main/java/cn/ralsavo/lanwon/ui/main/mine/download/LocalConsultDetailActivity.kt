/*
 * Shows the detail page of a consultation together with a player for a recorded video given by
 * url. initData asks the view model for the consultation detail and two accessory lists. The
 * detail observer copies fields into data, runs checkStatus to choose which action buttons to show
 * for the current user, and then requests patient info and accessories; other observers fill the
 * tab layouts inflated in initView. The player is driven by one Handler: a self-reposting runnable
 * updates the progress bar every second, and a delayed post hides the bottom controls after three
 * seconds.
 */
package cn.ralsavo.lanwon.ui.main.mine.download

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.Configuration
import android.graphics.Color
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.adapter.ConsultMeetingCutAdapter
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.RoomBean
import cn.ralsavo.lanwon.bean.SaveBackRequest
import cn.ralsavo.lanwon.databinding.ActivityLocalConsultDetailBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultClinicalBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultCutBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultDetailBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultExamineBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultFocusBinding
import cn.ralsavo.lanwon.databinding.LayoutConsultInfoBinding
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailViewModel
import cn.ralsavo.lanwon.utils.DateUtil
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.StringUtils
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.WindowUtils
import cn.ralsavo.mvvm.utils.clickDelay

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

import timber.log.Timber

@Route(path = RouterConst.APP_CONSULT_LOCAL_DETAIL)
class LocalConsultDetailActivity :
    BaseActivity<ActivityLocalConsultDetailBinding, ConsultDetailViewModel>() {

    /**
     * Each of these six bindings is inflated once in initView. Until then they are null, so every
     * observer reaches them through ?.let and skips the update if the binding is not yet inflated.
     */
    var consultDetailLayout: LayoutConsultDetailBinding? = null
    var consultInfoBinding: LayoutConsultInfoBinding? = null
    var consultExamineBinding: LayoutConsultExamineBinding? = null
    var consultClinicalBinding: LayoutConsultClinicalBinding? = null
    var consultFocusBinding: LayoutConsultFocusBinding? = null
    var consultCutBinding: LayoutConsultCutBinding? = null
    /**
     * These five tab titles are added to tabLayout in this order by initView.
     */
    val titles = arrayOf("患者信息", "检查信息", "临床资料", "关注问题", "截图列表")

    /**
     * Both adapters get their lists replaced in the snapshot observers: the true one from
     * _snapshotColls and the false one from _OtherSnapshotColls.
     */
    var cutMeetingAdapter = ConsultMeetingCutAdapter(true)
    var cutOtherMeetingAdapter = ConsultMeetingCutAdapter(false)

    @JvmField
    var data: Consult? = null
    /**
     * Nothing in this class assigns orientationUtils, so its calls in onBackPressed and onDestroy
     * do something only if another class sets it.
     */
    var orientationUtils: OrientationUtils? = null
    /**
     * Set in onPause and cleared in onResume; nothing in this class reads it.
     */
    var isPause = false
    @JvmField
    var url: String? = null


    /**
     * Runs as an extension of the root binding, so bare names such as layDetail and tabLayout are
     * views of that binding.
     */
    override fun ActivityLocalConsultDetailBinding.initView() {
        consultDetailLayout = LayoutConsultDetailBinding.inflate(layoutInflater)
        consultInfoBinding = LayoutConsultInfoBinding.inflate(layoutInflater)
        consultExamineBinding = LayoutConsultExamineBinding.inflate(layoutInflater)
        consultClinicalBinding = LayoutConsultClinicalBinding.inflate(layoutInflater)
        consultFocusBinding = LayoutConsultFocusBinding.inflate(layoutInflater)
        consultCutBinding = LayoutConsultCutBinding.inflate(layoutInflater)
        // Clears the container first, so it only ever holds the single consultation detail layout.
        layDetail.removeAllViews()
        layDetail.addView(consultDetailLayout?.root)
        // The listener has to be attached before the loop below adds tabs. TabLayout selects the
        // first tab added to an empty layout, so this listener also receives that first selection.
        tabLayout.addOnTabSelectedListener(ConsultTabListener(this, this@LocalConsultDetailActivity))
        // The player is set up only when a url was supplied; otherwise the video view keeps no
        // source and no player listeners.
        url?.let {
            setUpPlayer(it)
        }
        for (title in titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }

        tvInvite.clickDelay {
            //                邀请成员
            DialogUtils.showBottomMenuDialog(
                this@LocalConsultDetailActivity,
                arrayListOf("专家", "系统外人员"),
                callback = InviteOrShareDialogAction(this@LocalConsultDetailActivity)
            )
        }
        // The back screen gets the meeting code from the loaded detail, so it receives null if the
        // detail has not arrived yet.
        tvBack.clickDelay {
            //                退回
            ARouter.getInstance().build("/app/consult/back")
                .withString("videoMeetingCode", mViewModel._consultDetail.value?.videoMeetingCode)
                .withString("consultId", data?.consultId)
                .navigation()
        }
        tvReceiver.clickDelay {
            //                接收会诊
            val request = SaveBackRequest(data!!.consultId, 0, "", data!!.videoMeetingCode, "")
            mViewModel.updateConsultStatus(request)
        }
        // The click does nothing until _patientInfo holds a value. The meeting code falls back to
        // an empty string when the detail is not loaded.
        tvEnter.clickDelay {
//                进入会诊
            mViewModel._patientInfo.value?.let { patient ->
                mViewModel.getRoomRead(
                    mViewModel._consultDetail.value?.videoMeetingCode ?: "",
                    RoomEnterAction(
                        RoomBean(
                            patient.patientAge,
                            patient.patientName,
                            patient.patientSex,
                            patient.patientAgeUnit
                        ).apply {
                            patientId = patient.patientId
                        },
                        this@LocalConsultDetailActivity
                    )
                )
            }

        }
        tvInvite.clickDelay {
            //                邀请成员
            DialogUtils.showBottomMenuDialog(
                this@LocalConsultDetailActivity,
                arrayListOf("专家", "系统外人员"),
                callback = InviteOrShareAction(this@LocalConsultDetailActivity)
            )
        }
        tvResult.clickDelay {
            //                提交结果
            ARouter.getInstance().build("/app/consult/result")
                .withString("videoMeetingCode", mViewModel._consultDetail.value?.videoMeetingCode)
                .withString("consultId", data?.consultId)
                .withString(
                    "doctorName",
                    mViewModel._consultDetail.value?.receiveDoctorName
                )
                .navigation()
        }
        // Passes the view's current selected state, which is the collected flag that checkStatus
        // set for status 2. The action object receives the view.
        tvCollect.setOnClickListener {
//                收藏
            mViewModel.collectOrUnCollect(
                data?.consultId ?: "",
                it.isSelected,
                CollectToggleAction(it)
            )
        }
        if (isPad()) {//平板
            viewVideo.layoutParams.height = SizeUtils.dp2px(464f)
        }
    }

    /**
     * Infix and binds tighter than >= in Kotlin, so the masked size bucket is compared against
     * SCREENLAYOUT_SIZE_LARGE. Large and xlarge screens count as a pad.
     */
    fun isPad(): Boolean {
        return resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Starts by hiding the button row and toolbar and showing the video, then changes visibility
     * per status code of the loaded detail. A status that is not listed keeps only these defaults.
     * The current user is the "userID" string in SPUtils, compared with receiveDoctorId.
     */
    private fun checkStatus() {
        // isFinish is true for every status except 0 and 1, including when the detail is null.
        var isFinish =
            !(mViewModel._consultDetail.value?.status == 0 || mViewModel._consultDetail.value?.status == 1)
        mBinding.btnLayout.visibility = View.GONE
        mBinding.viewVideo.visibility = View.VISIBLE
        mBinding.toolbar.root.visibility = View.GONE
        when (mViewModel._consultDetail.value?.status) {
            -3 -> {
                Timber.e("会诊详情__待接收")
                mBinding.layoutResult.visibility = View.GONE
                val data = SPUtils.getInstance().getString("userID")
                Timber.e("会诊详情__待接收${data}")
                Timber.e("会诊详情__待接收1${mViewModel._consultDetail.value?.receiveDoctorId}")
                if (mViewModel._consultDetail.value?.receiveDoctorId == data) {
//                    我收到的
                    Timber.e("会诊详情__待会诊_我收到的")
                    mBinding.tvReceiver.visibility = View.VISIBLE
                    mBinding.tvBack.visibility = View.VISIBLE
                    mBinding.tvEnter.visibility = View.GONE
                }
            }
            // When receiveDoctorId equals the stored userID, invite and enter are shown and back
            // is hidden. Otherwise only invite and enter are shown.
            0 -> {
                Timber.e("会诊详情__待会诊")
                mBinding.layoutResult.visibility = View.GONE
                mBinding.tvReceiver.visibility = View.GONE
                val data = SPUtils.getInstance().getString("userID")
                Timber.e("会诊详情__待会诊${data}")
                Timber.e("会诊详情__待会诊1${mViewModel._consultDetail.value?.receiveDoctorId}")
                if (mViewModel._consultDetail.value?.receiveDoctorId == data) {
//                    我收到的
                    Timber.e("会诊详情__待会诊_我收到的")
                    mBinding.tvInvite.visibility = View.VISIBLE
                    mBinding.tvBack.visibility = View.GONE
                    mBinding.tvEnter.visibility = View.VISIBLE
                }
                if (mViewModel._consultDetail.value?.receiveDoctorId != data) {
//                    我协助的
                    Timber.e("会诊详情__待会诊_我协助的")
                    mBinding.tvInvite.visibility = View.VISIBLE
                    mBinding.tvEnter.visibility = View.VISIBLE
                }
            }
            1 -> {
                Timber.e("会诊详情__会诊中")
                mBinding.layoutResult.visibility = View.GONE
                if (mViewModel._consultDetail.value?.receiveDoctorId == SPUtils.getInstance()
                        .getString("userID")
                ) {
//                提交结果
                    mBinding.tvResult.visibility = View.VISIBLE
                    if (!isFinish) {
                        mBinding.tvEnter.visibility = View.VISIBLE
//                邀请组织人员
                        mBinding.tvInvite.visibility = View.VISIBLE
                    }
                }
                if (mViewModel._consultDetail.value?.receiveDoctorId != SPUtils.getInstance()
                        .getString("userID")
                ) {
                    if (!isFinish) {
                        mBinding.tvTip.visibility = View.GONE
                        mBinding.tvEnter.visibility = View.VISIBLE
//                邀请组织人员
                        mBinding.tvInvite.visibility = View.VISIBLE
                    } else {
                        mBinding.tvTip.visibility = View.VISIBLE
                    }
                }
            }
            // Requests the report, which _reportDetail shows. data!! in the call below throws if
            // data is null.
            2 -> {
                Timber.e("会诊详情__已完成")
                mBinding.layoutResult.visibility = View.VISIBLE
                mViewModel.getReportDetail(data?.consultId!!)
                // The string "null" is compared too because the detail observer stores reportTime
                // with toString(), which turns a null into the text "null". That makes a missing
                // report time show the submit button.
                if (data?.reportTime != null && data?.reportTime != "null") {
                    mBinding.tvResult.visibility = View.GONE
                } else {
                    mBinding.tvResult.visibility = View.VISIBLE
                }
                mBinding.tvEnter.visibility = View.GONE
                mBinding.tvCollect.visibility = View.VISIBLE
                mBinding.tvCollect.text =
                    if (data?.collectionStatus == "0") "收藏" else "已收藏"
                // Selected means collected. Any value other than "0" counts as collected, and so
                // does a null collectionStatus.
                mBinding.tvCollect.isSelected = data?.collectionStatus != "0"
            }
            -2 -> {
                Timber.e("会诊详情__已退回")
                mViewModel.getReason(data?.consultId!!)
                mBinding.layoutResult.visibility = View.VISIBLE
                mBinding.textView20.text = "退回详情"
                mBinding.textView21.text = "退回原因"
                mBinding.textView22.text = "具体描述"
                mBinding.btnLayout.visibility = View.GONE
            }
            -1 -> {
                Timber.e("会诊详情__已撤回")
                mBinding.layoutResult.visibility = View.VISIBLE
                mBinding.textView20.text = "撤回详情"
                mBinding.textView21.text = "撤回时间"
                mBinding.textView22.visibility = View.GONE
                mBinding.tvConsultResult.visibility = View.GONE
                mBinding.btnLayout.visibility = View.GONE
            }
        }
    }

    override fun initLiveDataObserve() {
        // Any EVENT_SUBMIT_RESULT event closes this screen through onBackPressed.
        LiveEventBus.get<Any>("EVENT_SUBMIT_RESULT").observe(this) {
            onBackPressed()
        }
        // After a status update, the detail is reloaded, and that reruns checkStatus with the new
        // status.
        mViewModel._updateConsultStatus.observe(this) {
            mViewModel.getConsultDetail(data!!.consultId)
        }
        mViewModel._patientInfo.observe(this) {
            consultInfoBinding?.let { bind ->
                bind.tvName.text = StringUtils.dealNullString(it.patientName, "-")//患者姓名
                // Only sex code 2 gives 女; every other value, including null, gives 男.
                bind.tvSex.text = if (it.patientSex == 2) "女" else "男"//患者性别
                bind.tvHeight.text = StringUtils.dealNullString(it.height, "-")//身高
                bind.tvAge.text = "${it.patientAge}${it.patientAgeUnit}"//年龄
                bind.tvSource.text = it.patientSource//患者来源
                bind.tvPatientId.text = it.patientHisId//病例号
                bind.tvWeight.text = StringUtils.dealNullString(it.weight, "-")//体重
                bind.tvTel.text = StringUtils.dealNullString(it.patientTel, "-")//联系电话
                bind.tvRemark.text = StringUtils.dealNullString(it.remark, "-")//备注
            }
            consultExamineBinding?.let { bind ->
                bind.tvHospitol.text =
                    StringUtils.dealNullString(it.clinicHospital, "-")//主检机构
                bind.tvDept.text =
                    StringUtils.dealNullString(it.clinicDepartment, "-")
                bind.tvType.text =
                    StringUtils.dealNullString(it.consultTypeName, "-")//会诊类型
                bind.tvProject.text =
                    StringUtils.dealNullString(it.consultProjectName, "-")//检查项目
            }
            consultClinicalBinding?.let { bind ->
                bind.tvObjective.text =
                    StringUtils.dealNullString(it.studyObjective, "-")//检查目的
                bind.tvDiagnosis.text =
                    StringUtils.dealNullString(it.clinicDiagnosis, "-")//初步诊断
                bind.tvHistory.text =
                    StringUtils.dealNullString(it.clinicHistory, "-")//临床症状及现病史
            }
        }
        mViewModel._reportDetail.observe(this) {
//            诊断意见
            if (it != null) {
                mBinding.tvDoctorName.text =
                    StringUtils.dealNullString(it.diagnoseDoctorElecSign, mViewModel._consultDetail.value?.receiveDoctorName?:"-")
                mBinding.tvConsultResult.text = it.diagnosticOpinion
            } else {//未提交诊断意见，显示接收医生
                mBinding.tvDoctorName.text = mViewModel._consultDetail.value?.receiveDoctorName
            }

        }
        mViewModel._backDetail.observe(this) {
            //            退回原因
            mBinding.tvDoctorName.text = if (it.reason.isEmpty()) "其他原因" else it.reason
            mBinding.tvConsultResult.text = it.reasonDetail
        }
        // Each group of accessories becomes one line per name. The URLs in the matching list keep
        // the same order, so line n links to urlList[n] in getClickableSpan.
        mViewModel._patientAsset.observe(this) {
//            申请单需求
            val nameList = it.applyKey.joinToString("\n") { item -> item.accessoryName }
            val urlList = it.applyKey.map { item -> item.accessoryUrl }
            getClickableSpan(
                mBinding.tvApplyList,
                StringUtils.dealNullString(nameList, "-"),
                urlList
            )
            mBinding.tvApplyList.isSelected = nameList != null
//                检查报告
            val nameList1 = it.reportKey.joinToString("\n") { item -> item.accessoryName }
            val urlList1 = it.reportKey.map { item -> item.accessoryUrl }
            getClickableSpan(
                mBinding.tvReport,
                StringUtils.dealNullString(nameList1, "-"),
                urlList1
            )
            mBinding.tvReport.isSelected = nameList1 != null
//                病例资料
            val nameList2 = it.caseKey.joinToString("\n") { item -> item.accessoryName }
            val urlList2 = it.caseKey.map { item -> item.accessoryUrl }
            getClickableSpan(
                mBinding.tvFile,
                StringUtils.dealNullString(nameList2, "-"),
                urlList2
            )
            mBinding.tvFile.isSelected = nameList2 != null
        }
        // Runs on every detail update, including the reload after a status change. Each run
        // repeats the patient and accessory requests.
        mViewModel._consultDetail.observe(this) {
            // toString() on a null value stores the text "null", which checkStatus checks for in
            // reportTime.
            data?.videoMeetingCode = it?.videoMeetingCode.toString()
            data?.reportTime = it?.reportTime.toString()
            checkStatus()
            // Runs after checkStatus, so for the applying doctor it hides the enter button even if
            // checkStatus showed it.
            if (it.applyDoctorId == SPUtils.getInstance().getString("userID")) {
                mBinding.tvEnter.visibility = View.GONE//申请医生
            }
//                获取患者信息
            mViewModel.getPatientInfo(data?.patientId ?: "")
//                获取患者资料
            mViewModel.getAccessoryList(data?.patientId ?: "")

            consultDetailLayout?.let { layout ->

                layout.tvSubject.text = StringUtils.dealNullString(it.meetingTheme, "-")//会诊主题
                layout.tvMeetingTime.text =//会诊时间
                    if (it.meetingBeginTime.isNullOrEmpty()) StringUtils.dealNullString(
                        it.meetingSettingTime,
                        "-"
                    ) else it.meetingBeginTime
                layout.tvDoctor.text = StringUtils.dealNullString(it.applyDoctorName, "-")//申请医生
                layout.tvReceiveDoctor.text = StringUtils.dealNullString(it.receiveDoctorName, "-")//接收医生
                layout.tvInvite.text = StringUtils.dealNullString(it.inviteList, "-")//邀请人员
                // Status 0 shows the estimated duration under the layout's own label. Any other
                // status relabels the row to 会诊时长 and shows meetingDuration, which the cast
                // expects to be a String at runtime.
                if (it?.status == 0)//未完成
                {
                    layout.tvDuring.text =
                        StringUtils.dealNullString(
                            it.meetingEstimateDuration, "-"
                        )//预计时长
                } else {
                    layout.tvDuringTip.text = "会诊时长"
                    if (it.meetingDuration != null) {//时长
                        layout.tvDuring.text =
                            StringUtils.dealNullString(it.meetingDuration as String, "-")//时长
                    } else {
                        layout.tvDuring.text =
                            "-"
                    }
                }

            }
            if (data?.status == -1) {//已撤回
                mBinding.tvDoctorName.text =
                    StringUtils.dealNullString(data!!.recallTime, "-")//撤回时间
            }
            consultFocusBinding?.let { bind ->

                bind.tvQuestion.text = StringUtils.dealNullString(it.follow, "-")//关注问题
            }
        }
        // The host count text uses the page count in the host_cut format string. The adapter then
        // gets a new mutable copy of the list.
        mViewModel._snapshotColls.observe(this) {
            consultCutBinding?.let { bind ->

                bind.tvHostCut?.text =
                    String.format(
                        getString(R.string.host_cut),
                        it.pageCount
                    )
            }
            cutMeetingAdapter.setNewInstance(it.data.toMutableList())
        }
        mViewModel._OtherSnapshotColls.observe(this) {
            consultCutBinding?.let { bind ->

                bind.tvOtherCut?.text =
                    String.format(
                        getString(R.string.other_cut),
                        it.pageCount
                    )
            }
            cutOtherMeetingAdapter.setNewInstance(it.data.toMutableList())
        }
    }

    /**
     * Splits a count of seconds into units. For example, 3725 gives 3725/3600 = 1 hour, then
     * 3725%3600 = 125, which gives 125/60 = 2 minutes and 125%60 = 5 seconds, so 1小时2分5秒. Values
     * under 60 show seconds only.
     */
    fun getDate(date: Int): String {
        return if (date < 60) {
            "${date}秒"
        } else if (date >= 60 && date < 3600) {
            "${date / 60}分${date % 60}秒"
        } else {
            "${date / 3600}小时${date % 3600 / 60}分${date % 3600 % 60}秒"
        }

    }

    /**
     * The detail request starts the chain that fills most of the screen. queryAccessory is called
     * twice with true and false, which matches the two snapshot streams observed above.
     */
    override fun initData() {
        setupToolbar("会诊信息")
        if (data?.isEmergency == 1) {
            mBinding.imageView4.visibility = View.VISIBLE
        }
        data?.let {
            it.consultId?.let { id ->
                mViewModel.getConsultDetail(id)
            }
            it.patientId?.let { id ->
                mViewModel.queryAccessory(id, true)
                mViewModel.queryAccessory(id, false)
            }
        }
    }

    /**
     * Only the exact string "-" is set as plain text. Otherwise each newline-separated line gets a
     * clickable span with its index, and the whole string gets one fixed foreground color.
     */
    fun getClickableSpan(
        textView: TextView, string: String, urlArray: List<String>
    ) {
        if (string == "-") {
            textView.text = string
        } else {
            var start = 0
            val builder = SpannableString(string)

            for ((count, item) in string.split("\n").withIndex()) {
                builder.setSpan(
                    ConsultUrlClickableSpan(urlArray, count, textView), start,
                    start + item.length, SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // skip the line break between two names
                start += item.length + 1
            }
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#0570E8")),
                0,
                string.length,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = builder
            // LinkMovementMethod is needed for the clickable spans to receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    /**
     * Becomes false once bottomGone hides the controls. A tap on the video shows them again only
     * while this is false.
     */
    var detailIsShow = true
    /**
     * Created during construction, so it posts to the main thread. It holds both the progress loop
     * and the hide callbacks, which onDestroy clears together.
     */
    val handler = Handler()

    /**
     * Each call posts a new hide three seconds later. Earlier posts are not cancelled, so the
     * first pending one hides the bar.
     */
    fun bottomGone() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                mBinding.layoutBottom.visibility = View.GONE
                detailIsShow = false
            }
        }, 3000)
    }

    private fun ActivityLocalConsultDetailBinding.setUpPlayer(url: String) {
        viewVideo.setVideoPath(url)
        if (isPad()) {//平板
            viewVideo.layoutParams.height = SizeUtils.dp2px(464f)
        }
        // When the video is ready, the total time is shown and playback starts. removeCallbacks
        // before the zero-delay post keeps a second progress loop from starting, and bottomGone
        // hides the controls three seconds later.
        viewVideo.setOnPreparedListener {
            mBinding.total.text =
                DateUtil.getDateToString(mBinding.viewVideo.getDuration(), "mm:ss")
            viewVideo.start()
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, 0)
            start.setImageResource(R.mipmap.icon_pause)
            bottomGone()
        }
        // On completion, the current time is set to the total and the bar to 100, because the
        // progress loop only updates while isPlaying is true.
        viewVideo.setOnCompletionListener {
            start.setImageResource(R.mipmap.iv_video_play)
            mBinding.current.text =
                DateUtil.getDateToString(mBinding.viewVideo.getDuration(), "mm:ss")
            mBinding.progress.progress = 100
        }
        viewVideo.clickDelay {
//            点击播放界面
            if (!detailIsShow) {
                mBinding.layoutBottom.visibility = View.VISIBLE
                bottomGone()
            }
        }
        start.clickDelay {
//            播放 暂停
            if (mBinding.viewVideo.isPlaying) {
                mBinding.viewVideo.pause()
                start.setImageResource(R.mipmap.iv_video_play)
            } else {
                mBinding.viewVideo.start()
                start.setImageResource(R.mipmap.icon_pause)
            }
        }
        // Flips between forced landscape and portrait. Any other requested orientation goes to
        // landscape. onConfigurationChanged resizes the video area to match.
        fullscreen.clickDelay {
//            切换横竖屏
            requestedOrientation = if (requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                SCREEN_ORIENTATION_PORTRAIT
            } else {
                SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        ivFinish.clickDelay {
            finish()
        }
        // Seeking happens only when the user lets go of the bar; see onStopTrackingTouch.
        progress.setOnSeekBarChangeListener(onSeekBarChangeListener)
    }

    /**
     * Works in whole seconds: 30 s played of 120 s gives 30.0/120*100 = 25. A video shorter than
     * one second gives 0/0, which is NaN, and toInt maps NaN to 0.
     */
    val runnable = object : Runnable {
        override fun run() {
            if (mBinding.viewVideo.isPlaying) {
                val currentTime = mBinding.viewVideo.getCurrentPosition() / 1000
                val totalTime = mBinding.viewVideo.getDuration() / 1000
                val percent = (currentTime.toDouble() / totalTime * 100).toInt()
                mBinding.progress.progress = percent
                mBinding.current.text =
                    DateUtil.getDateToString(mBinding.viewVideo.getCurrentPosition(), "mm:ss")
            }
            // This reschedules itself every second whether or not the video is playing, so the
            // loop keeps running while paused and after completion. Each prepare clears any
            // pending run before posting, so only one loop is active at a time.
            handler.postDelayed(this, 1000)

        }
    }
    val onSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        // Treats progress as a percentage of the duration in milliseconds. For example, 25 on a
        // 120000 ms video gives 0.25*120000 = 30000 ms.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
//            拖动播放进度
            val percent = seekBar.progress
            Log.i("testttttttttttt", "1111111111=========${percent}")
            val duration: Int = mBinding.viewVideo.getDuration()
            val per: Double = percent / 100.0
            val position = (per * duration).toInt()
            mBinding.viewVideo.seekTo(position)
        }

    }

    /**
     * If GSYVideoManager reports that it left its full-window mode, that consumes the back press.
     * Otherwise the activity finishes.
     */
    override fun onBackPressed() {
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback, which stops both the progress loop and any
        // queued hide of the controls.
        handler.removeCallbacksAndMessages(null)
        orientationUtils?.releaseListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape makes the video area as tall as the screen; portrait sets it back to 200 dp.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBinding.rlVideo.layoutParams.height = ScreenUtils.getScreenHeight()
        } else {
            mBinding.rlVideo.layoutParams.height = WindowUtils.dp2px(this, 200.0F)
        }
    }
}
