/*
 * Initializes ARouter and the Utils helper library once at app start, before any activity runs.
 */
package cn.ralsavo.mvvm.base

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        Utils.init(this)
    }
}
