/*
 * Gives the base view model a new SplashRepository whenever it asks.
 */
package cn.ralsavo.lanwon.ui

import cn.ralsavo.mvvm.base.BaseViewModel

class SplashViewModel : BaseViewModel<SplashRepository>() {
    override fun initRepository(): SplashRepository {
        return SplashRepository()
    }
}
