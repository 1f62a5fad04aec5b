/*
 * BaseActivity calls these hooks once in onCreate, in the order initView, initLiveDataObserve,
 * initData.
 */
package cn.ralsavo.mvvm.base

import androidx.viewbinding.ViewBinding

interface BaseInit<VB : ViewBinding> {
    fun VB.initView()

    fun initData()

    fun initLiveDataObserve()
}
