/*
 * Base screen for activities built on view binding and a ViewModel. It resolves both classes from
 * the subclass's own generic type arguments by reflection and creates them lazily. onCreate then
 * runs a fixed setup sequence that ends with the BaseInit hooks. Between onResume and onPause it
 * listens for network changes, running refreshData and onStart when a network is gained and
 * onNetworkLost when one is lost. It also owns a loading dialog that onLoading ties to a LiveData
 * flag.
 */
package cn.ralsavo.mvvm.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import cn.ralsavo.mvvm.R
import cn.ralsavo.mvvm.utils.KtHelper
import cn.ralsavo.mvvm.widgets.loading.LoadingDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.jaeger.library.StatusBarUtil

import java.lang.reflect.ParameterizedType

import kotlin.LazyThreadSafetyMode

abstract class BaseActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity(),
    BaseInit<VB> {

    /**
     * Reads the first type argument of the direct superclass (for
     * BaseActivity<ActivityMainBinding, MainViewModel>, ActivityMainBinding) and calls its static
     * inflate(LayoutInflater). The subclass must name concrete types directly, or the casts fail.
     * NONE mode skips locking, so the first access must come from one thread, here onCreate.
     */
    val mBinding: VB by lazy(LazyThreadSafetyMode.NONE) {
        val type = javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[0] as Class<*>
        val method = clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
        method.invoke(null, layoutInflater) as VB
    }

    /**
     * Obtained through a ViewModelProvider scoped to this activity, so the same instance survives
     * configuration changes.
     */
    val mViewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        val cls = getViewModelClass<VM>(this::class.java)
        ViewModelProvider(this).get(cls)
    }

    var connectivityManager: ConnectivityManager? = null
    lateinit var loadDialog: LoadingDialog

    /**
     * Takes the second type argument of the given class's direct superclass; a generic ViewModel
     * such as Foo<Bar> yields its raw class Foo. Throws IllegalArgumentException when the
     * superclass is not parameterized.
     */
    fun <VM> getViewModelClass(javaClass: Class<*>): Class<VM> {
        val type = javaClass.genericSuperclass
        if (type !is ParameterizedType) {
            throw IllegalArgumentException("Cannot determine ViewModel class")
        }
        val viewModelType = type.actualTypeArguments[1]
        val clazz = when (viewModelType) {
            is Class<*> -> viewModelType
            is ParameterizedType -> viewModelType.rawType as Class<*>
            else -> throw IllegalArgumentException("Unsupported type: $viewModelType")
        }
        return clazz as Class<VM>
    }

    /**
     * Order matters: the first mBinding access happens in setContentView, and loadDialog is built
     * before initLiveDataObserve so observers that call onLoading find the lateinit field set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(mBinding.root)
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (isNeedStyle()) {
            setStatusBarStyle()
        }
        mBinding.initView()
        loadDialog = LoadingDialog(this)
        loadDialog.setLoadingText(getString(R.string.mvvm_loading))
        initLiveDataObserve()
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Does not call super, so no instance state is saved.
    }

    override fun finish() {
        super.finish()
        KeyboardUtils.hideSoftInput(this)
    }

    protected open fun refreshData() {

    }

    /**
     * Pairs with the unregistration in onPause, so callbacks arrive only while the activity is in
     * the foreground. Below API 24 it requests any internet-capable network instead of the default
     * one.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager?.registerNetworkCallback(request, networkCallback)
        }
    }

    val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Both callbacks post to the main looper so the hooks run on the UI thread. On a
            // gained network, refreshData runs and then onStart is called directly, unless the
            // activity is already destroyed.
            Handler(Looper.getMainLooper()).post {
                refreshData()
                if (!isDestroyed) {
                    onStart()
                }
            }
        }

        override fun onLost(network: Network) {
            Handler(Looper.getMainLooper()).post { onNetworkLost() }
        }
    }

    protected open fun onNetworkLost() {

    }

    override fun onPause() {
        super.onPause()
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    open fun setStatusBarStyle() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.mvvm_white))
    }

    /**
     * Adds the status bar height to the existing top margin, so a second call adds it again. The
     * view's layout params must be MarginLayoutParams, or the cast throws.
     */
    fun setHeight(view: View) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val left = layoutParams.leftMargin
        val top = layoutParams.topMargin
        val right = layoutParams.rightMargin
        val bottom = layoutParams.bottomMargin
        layoutParams.setMargins(left, top + getHeight(view.context), right, bottom)
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels.
     */
    fun getHeight(context: Context): Int {
        var result = 0
        try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val height = clazz.getField("status_bar_height")[obj].toString().toInt()
            result = context.resources.getDimensionPixelOffset(height)
        } catch (e: Exception) {
            // Falls back to 0 when the status bar height cannot be read.
        }
        return result
    }

    open fun setThemeStatusBarStyle() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#ffffff"))
    }

    open fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        //1.取消半透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //2.布局延伸到状态栏下方
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        //3.由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //4.状态栏颜色设为透明
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onDestroy() {
        super.onDestroy()
        KtHelper.closeDialog()
    }

    /**
     * Subclasses return false to skip setStatusBarStyle in onCreate.
     */
    open fun isNeedStyle(): Boolean {
        return true
    }

    /**
     * Sets the message on the dialog, then shows it when the LiveData emits true and closes it on
     * false, for as long as this activity's lifecycle allows.
     */
    fun onLoading(loading: MutableLiveData<Boolean>, message: String = "") {
        loadDialog = loadDialog.setLoadingText(message)
        loading.observe(this) { show: Boolean ->
            if (show) loadDialog.show() else loadDialog.close()
        }
    }

    /**
     * If the layout lacks tv_title or iv_back, that step does nothing.
     */
    protected fun setupToolbar(text: String) {
        findViewById<TextView>(R.id.tv_title)?.text = text
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { onBackPressed() }
    }
}
