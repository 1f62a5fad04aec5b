package cn.ralsavo.lanwon.ui.main

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.ralsavo.lanwon.App
import cn.ralsavo.lanwon.R
import cn.ralsavo.lanwon.databinding.ActivityMainBinding
import cn.ralsavo.lanwon.databinding.DialogUpdateVersionBinding
import cn.ralsavo.lanwon.ui.main.classroom.ClassroomFragment
import cn.ralsavo.lanwon.ui.main.consult.ConsultFragment
import cn.ralsavo.lanwon.ui.main.mine.MineFragment
import cn.ralsavo.lanwon.ui.main.msg.MsgFragment
import cn.ralsavo.lanwon.utils.AccountState
import cn.ralsavo.lanwon.utils.DialogUtils
import cn.ralsavo.lanwon.utils.RouterConst
import cn.ralsavo.lanwon.utils.SpHelper
import cn.ralsavo.lanwon.utils.UnreadMsgUtil
import cn.ralsavo.mvvm.base.BaseActivity
import cn.ralsavo.mvvm.utils.floatwindow.rom.RomUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigation.NavigationView
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.app.updater.AppUpdater
import com.shuyu.gsyvideoplayer.GSYVideoManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import me.leolin.shortcutbadger.ShortcutBadger

@SuppressLint("UseRequireInsteadOfGet")
@Route(path = RouterConst.APP_MAIN)
class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {
    private var lastPressTime: Long = 0
    val msg = "cn.ralsavo.lanwon"
    val CHANNEL_ID = "普通"
    private val timeExpired = 2000
    var classroomFragment = ClassroomFragment()
    var homeFragment = ClassroomFragment()
    var testFragment = ClassroomFragment()
    var consultFragment = ConsultFragment()
    private val mFragments = ArrayList<Fragment>()
    private var curIndex = 0
    private var isConsultFragmentAdded = false
    private var hasLoggedOut = false
    private var isHandlingScheme = false
    private var pendingRoomId: String? = null
    private var pendingShareUrl: String? = null //用于暂存分享的URL
    var lastScreenWidthDp: Int = 0
    private var isHomeFragmentAdded :Boolean = false
    private var hasAttemptedSchemeHandling = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.i("schemeUri 进入 ${intent?.scheme}")
        //通知栏icon适配
        if (RomUtils.checkIsMiuiRom()) {
            val builder = BasicPushNotificationBuilder(this)
            builder.statusBarDrawable = R.drawable.jpush_notification_icon
            builder.notificationDefaults = Notification.DEFAULT_SOUND
            JPushInterface.setPushNotificationBuilder(3, builder)
        }
        curIndex = when (savedInstanceState) {
            null -> 0
            else -> {
                savedInstanceState.getInt("curIndex", 0)
            }
        }
        mFragments.add(homeFragment)
        mFragments.add(classroomFragment)
        mFragments.add(consultFragment)
        mFragments.add(MsgFragment())
        mFragments.add(MineFragment())
        FragmentUtils.add(
            supportFragmentManager,
            mFragments,
            R.id.fragment_container,
            curIndex
        )
        isHomeFragmentAdded = true
        isConsultFragmentAdded = true
        if (curIndex == 4) mBinding.navigation.selectedItemId = R.id.navigation_mine
        hasLoggedOut = false
        hasAttemptedSchemeHandling = false
        isHandlingScheme = false
        checkJoinRoom(intent)
        val user = SpHelper.getUserInfo()
        if (user != null)
            mViewModel.getUserInfo.postValue(user)
        else
            mViewModel.getUserInfo()
    }

    fun isVisibleBottomNav(it: Int) {
        mBinding.navigation.visibility = it
    }

    private fun checkJoinRoom(intent: Intent?) {
        if (hasAttemptedSchemeHandling) {
            return  // 防止重复处理
        }
        isHandlingScheme = true
        hasAttemptedSchemeHandling = true

        if (intent != null) {
            val schemeUri = intent.data  // 获取 URI 数据


            if (schemeUri != null) {
                LogUtils.i("schemeUri 进入 ${schemeUri} ${schemeUri.path} ${schemeUri.queryParameterNames}")
                when (schemeUri.path) {
                    "/joinRoom" -> {
                        val roomId = schemeUri.getQueryParameter("roomId")
                        if (roomId != null) {
                            App.instance().webInviteRoomId = roomId // 缓存到全局变量
                            if (!SpHelper.isHasToken()) {
                                if (!hasLoggedOut) {
                                    hasLoggedOut = true
                                    finish()
                                    AccountState.loginOut()
                                }
                                isHandlingScheme = false
                                return
                            }
                            // 检查参数并执行相应逻辑 (例如，传递 roomId)
                            if (isConsultFragmentAdded && consultFragment.isAdded) {
                                mViewModel.getVideoToken {
                                    consultFragment.joinRoom(roomId)
                                    App.instance().webInviteRoomId =
                                        null // 清除缓存
                                }
                            } else {
                                pendingRoomId = roomId // 等待 Fragment 添加完成后再使用
                            }
                        }
                    }

                    "/share" -> {
                        val returnPath = schemeUri.getQueryParameter("returnPath")
                        if (returnPath != null) {
                            val schemeUrl = java.net.URLDecoder.decode(
                                returnPath,
                                "utf-8"
                            )
                            App.instance().webInviteShare = schemeUrl
                            if (!SpHelper.isHasToken()) {
                                if (!hasLoggedOut) {
                                    hasLoggedOut = true
                                    finish()
                                    AccountState.loginOut()
                                }
                                isHandlingScheme = false
                                return
                            }
                            if (isHomeFragmentAdded && homeFragment.isAdded && homeFragment.mBinding != null) {
                                // 确保 HomeFragment 已添加到界面
                                if (!homeFragment.isVisible) {
                                    // 如果未显示，就先执行页面切换
                                    mBinding.navigation.selectedItemId = R.id.navigation_home
                                }
                                // 加载默认页面并间隔一段时间再加载分享页面
                                homeFragment.getVideoLink("home")
                                homeFragment.mBinding.webview.postDelayed({
                                    // 确保加载分享页面之前，页面已切换
                                    homeFragment.mBinding.webview.loadUrl(schemeUrl)
                                }, 500)  // 间隔 500ms

                                // 清除分享缓存
                                App.instance().webInviteShare = null
                            } else {
                                pendingShareUrl = schemeUrl // 暂存分享链接
                                mBinding.navigation.selectedItemId = R.id.navigation_home // 切换 tab
                                App.instance().webInviteShare = null
                            }
                        }
                    }
                }
            }
        }

        if ((intent?.scheme ?: null) == null) //没有scheme时处理缓存的邀请和分享
            mViewModel.getVideoToken {
                if (App.instance().webInviteRoomId.isNullOrEmpty().not()) {
                    App.instance().webInviteRoomId?.let { roomId ->
                        if (!SpHelper.isHasToken()) {
                            if (!hasLoggedOut) {
                                hasLoggedOut = true
                                finish()
                                AccountState.loginOut()
                            }
                            isHandlingScheme = false
                        } else if (isConsultFragmentAdded && consultFragment.isAdded) {
                            // 检查参数并执行相应逻辑 (例如，传递 roomId)
                            consultFragment.joinRoom(roomId)
                            App.instance().webInviteRoomId =
                                null // 清除缓存
                        } else {
                            pendingRoomId = roomId// 等待 Fragment 添加完成后再使用
                            App.instance().webInviteRoomId =
                                null // 清除缓存
                        }
                    }
                }
                if (App.instance().webInviteShare.isNullOrEmpty().not()) {
                    App.instance().webInviteShare?.let { schemeUrl ->
                        if (!SpHelper.isHasToken()) {
                            if (!hasLoggedOut) {
                                hasLoggedOut = true
                                finish()
                                AccountState.loginOut()
                            }
                            isHandlingScheme = false
                        } else if (isHomeFragmentAdded && homeFragment.isAdded && homeFragment.mBinding != null) {
                            // 确保 HomeFragment 已添加到界面
                            mBinding.navigation.selectedItemId = R.id.navigation_home // 切换 tab
                            homeFragment.getVideoLink("home")
                            // 加载默认页面并间隔一段时间再加载分享页面
                            homeFragment.mBinding.webview.postDelayed({
                                // 确保加载分享页面之前，页面已切换
                                homeFragment.mBinding.webview.loadUrl(schemeUrl)
                            }, 500)  // 间隔 500ms

                            // 清除分享缓存
                            App.instance().webInviteShare = null
                        } else {
                            pendingShareUrl = schemeUrl // 暂存分享链接
                            mBinding.navigation.selectedItemId = R.id.navigation_home // 切换 tab
                            App.instance().webInviteShare = null
                        }
                    }
                }
            }
        isHandlingScheme = false
    }

    //重新启动设置intent
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent) // 确保调用 super 保持父类行为
        LogUtils.i("schemeUri 进入 ${intent?.scheme}")
        setIntent(intent) // 使新的 intent 成为 Activity 的 intent
        hasLoggedOut = false
        hasAttemptedSchemeHandling = false
        isHandlingScheme = false
        checkJoinRoom(intent)
    }


    private val mOnNavigationItemSelectedListener = object :
        NavigationView.OnNavigationItemSelectedListener,
        NavigationBarView.OnItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    showCurrentFragment(0)
                    setClassroomStatusBar()
                    return true
                }
                R.id.navigation_class -> {
                    showCurrentFragment(1)
                    setClassroomStatusBar()
                    return true
                }
                R.id.navigation_consult -> {
                    showCurrentFragment(2)
                    setStatusBarStyle()
                    return true
                }
                R.id.navigation_msg -> {
                    showCurrentFragment(3)
                    setNoTranslucentStatus()
                    return true
                }
                R.id.navigation_mine -> {
                    setStatusBarStyle()
                    showCurrentFragment(4)
                    return true
                }
            }
            return false
        }
    }

    override fun ActivityMainBinding.initView() {
        navigation.setOnItemSelectedListener(mOnNavigationItemSelectedListener)
        navigation.itemIconTintList = null//防止图标渐变
        navigation.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED//防止文字渐变
    }

    override fun initLiveDataObserve() {
        LiveEventBus.get<Boolean>("changeTenant").observe(this@MainActivity) {
            curIndex = 4
            recreate()
        }
        // The unread count is asked again whenever the count or the notices may have changed
        LiveEventBus.get<Boolean>("refreshMsgCount").observe(this@MainActivity) { mViewModel.getUnreadMsgNumber() }
        LiveEventBus.get<Boolean>("EVENT_MESSAGE_REFRESH").observe(this@MainActivity) { mViewModel.getUnreadMsgNumber() }
        mViewModel.unreadMsgCount.observe(this@MainActivity) { setBadge(3, it) }
        mViewModel.isHasTeachAuth.observe(this@MainActivity) {
            consultFragment.teachAuthUpdate(it)
        }
        mViewModel.getUserInfo.observe(this@MainActivity) { userInfo ->
            //设置用户标签
            Observable.interval(0, 10, TimeUnit.SECONDS).doOnSubscribe { d ->
                disposable = d
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    count += 1
                    if (count == 1) {
                        JPushInterface.deleteAlias(
                            this@MainActivity,
                            1000
                        )
                    } else if (count == 2) {
                        JPushInterface.setAlias(
                            this@MainActivity,
                            1000,
                            userInfo.userId
                        )
                        disposable?.dispose()
                    }
                }

            //保存用户ID和名称
            com.blankj.utilcode.util.SPUtils.getInstance().put("userID", userInfo.userId)
            if (userInfo.defTopOrgName.isNullOrEmpty())
                com.blankj.utilcode.util.SPUtils.getInstance()
                    .put("userName", userInfo.userName)
            else
                com.blankj.utilcode.util.SPUtils.getInstance().put(
                    "userName",
                    "${userInfo.defTopOrgName}-${userInfo.userName}"
                )
            mViewModel.checkExpertClient()
            LiveEventBus.get<Boolean>("refreshMsgCount").post(true) //刷新消息数

            // 没有待处理的分享时加载默认页面
            if (!isHandlingScheme && pendingShareUrl == null && App.instance().webInviteShare.isNullOrEmpty()) {
                homeFragment.getVideoLink("home")
                classroomFragment.getVideoLink("classroom")
            }
            // 处理挂起的分享和邀请 URL
            mBinding.root.post {
                handlePendingUrls()
            }
            //通知Fragment刷新数据
            mFragments.forEach {
                when (it) {
                    homeFragment -> {
                        homeFragment.getVideoLink("home")
                    }
                    classroomFragment -> {
                        classroomFragment.getVideoLink("classroom")
                    }
                    testFragment -> {
                        testFragment.getTest()
                    }
                }
            }
        }
        mViewModel._showVersion.observe(this@MainActivity) { dictBeanList ->
            val bindingDialog: DialogUpdateVersionBinding =
                DialogUpdateVersionBinding.inflate(layoutInflater)

            val customDialog = DialogUtils.showCustomDialog(this@MainActivity, bindingDialog)
            val updatedVersion = dictBeanList.find { it.dictKey == "updatedVersion" }
            updatedVersion?.let {
                bindingDialog.tvTitle.text = "发现版本新版本V${it.dictDescription}"
            }
            val updateAppPrompt = dictBeanList.find { it.dictKey == "updateAppPrompt" }
            updateAppPrompt?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bindingDialog.tvContent.text =
                        Html.fromHtml(it.dictDescription, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    bindingDialog.tvContent.text = Html.fromHtml(it.dictDescription)
                }
            }
            val downloadAppPromptApp =
                dictBeanList.find { it.dictKey == "DownloadAppPromptApp" }?.dictDescription

            bindingDialog.tvCancel.setOnClickListener {
                customDialog.dismiss()
            }
            bindingDialog.tvSure.setOnClickListener {
                customDialog.dismiss()
                if (downloadAppPromptApp.isNullOrEmpty()) {
                    ToastUtils.showShort("未找到下载地址")
                } else {
                    val appUpdater = AppUpdater(this@MainActivity, downloadAppPromptApp)
                    appUpdater.start()
                }
            }
        }
    }

    var disposable: Disposable? = null
    var count = 0
    override fun initData() {
        setClassroomStatusBar()
        handlePendingUrls()
    }


    fun changeTag() {
        when (curIndex) {
            0 -> homeFragment.getVideoLink("home")
            1 -> classroomFragment.getVideoLink("classroom")
        }
    }

    override fun onBackPressed() {
        when {

            curIndex == 0 ||(curIndex == 1 && mFragments.isNotEmpty())  ->{
                val fragment = mFragments[curIndex] as ClassroomFragment
                val isHandled = fragment.handleBackPress()
                if (isHandled) return
            }
        }
        if (System.currentTimeMillis() - lastPressTime > timeExpired) {
            Toast.makeText(this, "再按一次退出本程序", Toast.LENGTH_SHORT).show()
            lastPressTime = System.currentTimeMillis()
        } else {
            LiveEventBus.get<Boolean>("finishPip").post(true)
            GSYVideoManager.releaseAllVideos()
            ActivityUtils.finishAllActivities()
        }
    }

    fun setNoTranslucentStatus() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#ffffff"))
    }

    override fun setStatusBarStyle() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        setTranslucentStatus(this)
    }

    fun setClassroomStatusBar() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setColorNoTranslucent(
            this,
            ContextCompat.getColor(this, R.color.colorPrimary)
        )
    }

    fun showCurrentFragment(index: Int) {
        if (mFragments.size > index) {
            curIndex = index
            if (index == 0) {
                FragmentUtils.showHide(index, mFragments)
                // 刷新 HomeFragment 是否有待处理的 WebView 页面
                handlePendingUrls()
            } else {
                FragmentUtils.showHide(index, mFragments)
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("curIndex", curIndex);
    }


    fun setBadge(menuItemPosition: Int, count: Int) {
        ShortcutBadger.applyCount(Utils.getApp(), count)
        // count：自己需要显示的数字
        //menuItemPosition: 菜单索引 第一个则为0，第二个为1，如此类推
        // 弄这个bottomView目的就是为了获取每个menu的具体位置
        val bottomView: BottomNavigationMenuView =
            mBinding.navigation.getChildAt(0) as BottomNavigationMenuView
        if (menuItemPosition > bottomView.childCount - 1) // 如果索引大于总菜单则返回
            return
        // 通过索引获取到对应的menu
        val itemView = bottomView.getChildAt(menuItemPosition) as BottomNavigationItemView
        Log.e("TAG", "setBadge: " + itemView.childCount)
        //初始化红点布局
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.layout_badge,
            itemView,
            false
        )
        UnreadMsgUtil.show(view.findViewById<TextView>(R.id.tv_badge_num), count)
        //初始化红点布局的位置
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = bottomView.itemIconSize // 图标边距
        params.bottomMargin = SizeUtils.dp2px(30f) // 距离底边距离.
        // 获取itemView中的子view数量，当大于2的时候就是红点了
        if (itemView.childCount > 2) { //已经添加过红点布局时，在添加新的红点布局之前，需要
            // 删除itemView中存在的之前的红点布局，不然会添加多个红点布局
            itemView.removeViews(2, itemView.childCount - 2)
        }
        //添加红点布局到itemView中
        itemView.addView(view, params)
        if (count <= 0) { //不显示
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.i("newConfig:" + newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //当前是竖屏
            if (homeFragment.isVisible) {
                val history = homeFragment.mBinding.webview.copyBackForwardList()
                LogUtils.i("homeFragment newConfig:" + newConfig.orientation + " copyBackForwardList:" + history.size)
                LogUtils.i("homeFragment size:" + history.currentIndex)
                if(history.size  >= 1 && history.currentIndex != 0)
                    findViewById<BottomNavigationView>(R.id.navigation).visibility = View.GONE
            } else if (classroomFragment.isVisible) {
                val history = classroomFragment.mBinding.webview.copyBackForwardList()
                LogUtils.i("classroomFragment newConfig:" + newConfig.orientation + " copyBackForwardList:" + history.size)
                LogUtils.i("classroomFragment size:" + history.currentIndex)
                if(history.size  >= 1 && history.currentIndex != 0)
                    findViewById<BottomNavigationView>(R.id.navigation).visibility = View.GONE
            }

        }
        Handler(Looper.getMainLooper()).postDelayed({
            if (consultFragment.isVisible) {
                LogUtils.i("折叠屏切换")
                val currentItem = consultFragment.mBinding.viewpager.currentItem
                val targetItem = if (currentItem == 0) 1 else 0
                consultFragment.mBinding.viewpager.setCurrentItem(targetItem, false)
                consultFragment.mBinding.viewpager.setCurrentItem(currentItem, false)
            }
        }, 100)
    }

    private fun handlePendingUrls() {
        // 先处理 pendingShareUrl
        pendingShareUrl?.takeIf { isHomeFragmentAdded && homeFragment.isAdded && homeFragment.mBinding != null }?.let { schemeUrl ->
            loadDefaultAndSchemePage(homeFragment, schemeUrl)
            pendingShareUrl = null
        }

        // 再处理 pendingRoomId
        pendingRoomId?.takeIf { isConsultFragmentAdded && consultFragment.isAdded }
            ?.let { roomId ->
                if (!SpHelper.isHasToken()) {
                    if (!hasLoggedOut) {
                        hasLoggedOut = true
                        finish()
                        AccountState.loginOut()
                    }
                    return
                }
                mViewModel.getVideoToken {
                    consultFragment.joinRoom(roomId)
                    pendingRoomId = null
                }
            }
    }

    private fun loadDefaultAndSchemePage(fragment: ClassroomFragment, schemeUrl: String) {
        // 加载默认页面
        fragment.getVideoLink("home")

        // 延迟 1000ms 加载分享页面
        fragment.mBinding.webview.postDelayed({
            fragment.mBinding.webview.loadUrl(schemeUrl)
        }, 1000)
    }
}
