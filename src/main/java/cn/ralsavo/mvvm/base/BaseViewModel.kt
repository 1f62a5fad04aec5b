/*
 * Base ViewModel that creates its repository lazily through a subclass hook and runs coroutines in
 * viewModelScope with shared error handling. After each launched block ends, errorInfo is posted
 * true, whether the block succeeded or failed.
 */
package cn.ralsavo.mvvm.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.ralsavo.mvvm.utils.ErrorResponse
import cn.ralsavo.mvvm.utils.ErrorType
import cn.ralsavo.mvvm.utils.ExceptionUtil
import cn.ralsavo.mvvm.utils.KtHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseViewModel<R:BaseRepository> :ViewModel() {

    open val isLoading = MutableLiveData<Boolean>(false)

    /**
     * 每次 launch 的协程结束后都会被置为 true
     */
    open var errorInfo = MutableLiveData<Boolean>()

    /**
     * initRepository is called once, on the first access to mRepository.
     */
    val mRepository: R by lazy {
        initRepository()
    }

    protected abstract fun initRepository(): R


    /**
     * Uses the default onError, which alerts the current activity.
     */
    fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit) = launch(block, onComplete = {})

    /**
     * 在 viewModelScope 中执行 block，异常交给 onError 处理，结束后通知 errorInfo 并回调 onComplete
     */
    fun ViewModel.launch(
        block: suspend CoroutineScope.() -> Unit,//允许函数中调用其他suspend修饰的方法
        onError: (ErrorResponse) -> Unit = {
            if (AppManager.appManager?.currentActivity() != null && it.errorType != ErrorType.UNKNOWN_ERROR)
                KtHelper.alert(
                    AppManager.appManager?.currentActivity(),
                    it.message ?: "访问异常"
                )
        },
        onComplete: () -> Unit = {}
    ) {

        viewModelScope
            .launch(CoroutineExceptionHandler { coroutineContext, throwable ->
                run {
                    // ExceptionUtil converts the throwable first. The default onError skips the
                    // alert when there is no current activity or the error type is UNKNOWN_ERROR.
                    onError(ExceptionUtil.catchException(throwable))

                }

            }) {
                try {
                    block()
                } finally {
                    // The finally runs before the exception reaches the handler, so onComplete
                    // fires before onError. postValue allows this from any thread.
                    errorInfo.postValue(true)
                    onComplete()
                }
            }
    }

}
