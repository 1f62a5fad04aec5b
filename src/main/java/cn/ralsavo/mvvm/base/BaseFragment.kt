/*
 * Base fragment that builds its view binding and ViewModel by reflection, from the type arguments
 * the subclass passes to BaseFragment<VB, VM>. onCreateView returns the lazily inflated binding
 * root. onViewCreated then runs the BaseInit hooks in order: initView on the binding,
 * initLiveDataObserve, then initData. It also helps push a view below the status bar.
 */
package cn.ralsavo.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import java.lang.reflect.ParameterizedType

import kotlin.LazyThreadSafetyMode

import me.jessyan.autosize.utils.ScreenUtils

/**
 * 简单封装Fragment
 * @param VB 继承自ViewBinding
 * @param VM 继承自ViewModel
 */
abstract class BaseFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), BaseInit<VB> {
    /**
     * 当前Fragment绑定的视图布局
     */
    open val mBinding:VB by lazy(LazyThreadSafetyMode.NONE) {
        // This works only when the runtime class extends BaseFragment directly with concrete type
        // arguments. Argument 0 must be the binding class, whose static inflate(LayoutInflater) is
        // invoked with a null receiver.
        val type=(javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method=(type as Class<VB>).getDeclaredMethod("inflate",LayoutInflater::class.java)
        method.invoke(null,layoutInflater) as VB
    }

    /**
     * 当前Fragment绑定的ViewModel
     */
    val mViewModel:VM by lazy(LazyThreadSafetyMode.NONE) {
        // The provider is scoped to this fragment, and the class comes from type argument 1.
        ViewModelProvider(this).get(getViewModelClass(javaClass))
    }

    fun <VM> getViewModelClass(javaClass: Class<*>): Class<VM> {
        var superclass = javaClass.genericSuperclass
        if (superclass !is ParameterizedType) {
            throw IllegalArgumentException("Cannot determine ViewModel class")
        }
        val type = superclass.actualTypeArguments[1]
        // A plain class is used as is, while a generic ViewModel such as Foo<Bar> yields its raw
        // class Foo.
        return when (type) {
            is Class<*> -> type as Class<VM>
            is ParameterizedType -> type.rawType as Class<VM>
            else -> throw IllegalArgumentException("Unsupported type: $type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.initView()
        initLiveDataObserve()
        initData()
    }

    /**
     * 为视图的上边距加上状态栏高度
     */
    fun setHeight(view: View) {
        // The cast fails if the view's layout params are not MarginLayoutParams.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The height is added to the current top margin, so each call moves the view down by one
        // more status bar height.
        layoutParams.setMargins(
            layoutParams.leftMargin,
            layoutParams.topMargin + getHeight(view.context),
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
    }

    /**
     * 返回状态栏高度
     */
    fun getHeight(context: Context): Int {
        return ScreenUtils.getStatusBarHeight()
    }
}
