/*
 * Base activity that builds its view from the ViewBinding class given as the subclass's type
 * argument and runs the BaseInit hooks in a fixed order. onCreate injects ARouter fields, sets the
 * binding root as content, then calls initView, initLiveDataObserve and initData. The status bar
 * styling comes last. Injected fields are therefore ready before any hook reads them.
 */
package cn.ralsavo.mvvm.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import cn.ralsavo.mvvm.R
import com.alibaba.android.arouter.launcher.ARouter
import com.jaeger.library.StatusBarUtil
import java.lang.reflect.ParameterizedType
import kotlin.LazyThreadSafetyMode

abstract class BaseSimpleActivity<VB:ViewBinding> :AppCompatActivity(), BaseInit<VB> {

    // Inflates the binding class given as the type argument via its static inflate(LayoutInflater)
    protected val mBinding: VB by lazy(LazyThreadSafetyMode.NONE){
        // The cast to Class only succeeds when the subclass's direct superclass is parameterized
        // with a concrete binding class.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        val method = (type as Class<*>).getDeclaredMethod("inflate", LayoutInflater::class.java)
        // The receiver is null because the generated inflate method is static; lazy NONE assumes
        // access only from the main thread.
        method.invoke(null,layoutInflater) as VB
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // First access to mBinding happens here, which triggers the reflective inflation.
        setContentView(mBinding.root)
        mBinding.initView()
        initLiveDataObserve()
        initData()
        // Runs after the content is set, so a subclass override of setStatusBarStyle replaces the
        // default white bar.
        setStatusBarStyle()
    }



    open fun setStatusBarStyle() {
        StatusBarUtil.setLightMode(this)
        // Light mode gives dark status bar icons, so they stay visible on the opaque white colour.
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#ffffff"))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    protected fun setupToolbar(text: String) {
        // The safe calls make this a no-op for layouts without tv_title or iv_back.
        findViewById<TextView>(R.id.tv_title)?.text = text
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * 设置透明状态栏
     */
    open fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = flag
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }
}
