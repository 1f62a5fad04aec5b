/*
 * Wraps network calls from subclasses and turns a BaseResp or BaseVideoResp into either a Flow of
 * ApiResult or a Kotlin Result. The Flow helpers build on flowRequest, which runs the request
 * block on Dispatchers.IO and catches whatever escapes it. Every helper first checks isSuccess. If
 * that fails, it checks isOutDate, and an expired session sends the user to "/app/login" in a
 * fresh task. Otherwise it reports a failure. Thrown errors are mapped by
 * ExceptionUtil.catchException, and an alert is shown only when AppManager has a current activity
 * and the mapped type is not UNKNOWN_ERROR.
 */
package cn.ralsavo.mvvm.base

import android.content.Intent
import android.util.Log
import cn.ralsavo.mvvm.utils.ErrorType
import cn.ralsavo.mvvm.utils.ExceptionUtil
import cn.ralsavo.mvvm.utils.KtHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * 仓库基类
 */
open class BaseRepository {

    /**
     * Kept public so that the inline helpers, whose bodies are inlined into subclass call sites,
     * can still refer to it.
     */
    val TAG: String = "BaseRepository"

    /**
     * 请求的Flow化，内部捕获了请求异常并统一弹窗提示
     * @param requestBlock 实际的请求逻辑
     * @return Flow<T>
     */
    protected fun <T> flowRequest(
        requestBlock: suspend FlowCollector<T>.() -> Unit,
    ) =
        /**
         * flow {}：构建一个Flow
         * onStart {}：Flow开始的回调
         * catch {}：捕获异常的回调
         * flowOn()：指定Flow的线程（协程调度器）
         */
        flow(requestBlock).onStart { }.catch { e ->
            //此处会接受异常信息
            LogUtils.e("故障：" + e.message)
            // This catch sits upstream of flowOn, so it runs on the IO dispatcher, and the alert
            // has to be moved to Main. Nothing is emitted from here, so a collector just sees the
            // flow complete with no value.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    // The mapped response supplies both the alert text and the errorType that
                    // decides whether any alert is shown at all.
                    var response = ExceptionUtil.catchException(e)
                    if(AppManager.appManager?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR){//未知错误不弹窗
                        KtHelper.alert(AppManager.appManager?.currentActivity(),response.message?:"访问异常")
                    }
                }
            }
        }.flowOn(Dispatchers.IO)  //指定请求在io协程执行

    /**
     * Emits at most one ApiResult. It emits Success or Failure for a normal response, and nothing
     * when it redirects to login or when the block throws. Collectors must therefore handle
     * completion without a value.
     */
    protected suspend fun <T : Any> request(
        isNeedMsg :Boolean = false,
        doRequest: suspend () -> (BaseResp<T>)
    ) =
        flowRequest<ApiResult<T>>{  //注意：flowRequest<ApiResult<T>>不能省略泛型
            try {
                doRequest().let {
                    // When isNeedMsg is set, errMessage is shown as a toast whether the call
                    // succeeded or failed.
                    if(isNeedMsg){
                        Timber.e("${it.errCode} : ${it.errMessage}")
                        KtHelper.toast("${it.errMessage}")
                    }
                    if (it.isSuccess()) {
                        //将Repository层的结果通过flow传递出去
                        emit(ApiResult.Success(it.data,null, it.errMessage))
                    } else {
                        // The redirect is skipped while the current activity's simple class name
                        // is "LoginActivity", which stops the login screen from reopening itself.
                        // In that case control falls through and a Failure is emitted.
                        if (it.isOutDate() && AppManager.appManager?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                            LogUtils.i("当前activity:${AppManager.appManager?.currentActivity()?.javaClass?.simpleName}")
                            KtHelper.toast("${it.errMessage}")
                            // CLEAR_TASK together with NEW_TASK clears the back stack, so the
                            // login screen becomes the only activity.
                            ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            // Ends the request block without emitting anything, so a collector
                            // gets neither Success nor Failure.
                            return@flowRequest
                        }
                        emit(ApiResult.Failure(ApiException(it.errMessage)))
                    }
                }
            } catch (e: Throwable) {   //这里不仅可以捕获http请求异常，解析异常，应用程序报错。还可以捕获emit抛出的异常
                e.printStackTrace()
                Log.i(TAG,"其他错误2")
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        var response = ExceptionUtil.catchException(e)
                        if(AppManager.appManager?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR){//未知错误不弹窗
                            KtHelper.alert(AppManager.appManager?.currentActivity(),response.message?:"访问异常")
                        }
                    }
                }
            }
        }

    /**
     * Returns a Result directly instead of a Flow. It runs on whatever dispatcher the caller uses,
     * because there is no IO switch here. On success it builds a new BaseResp from the response's
     * four fields.
     */
    protected suspend inline fun <T : Any> requestV2(
        isNeedMsg :Boolean = false,
        doRequest: suspend () -> (BaseResp<T>)
    ): Result<BaseResp<T>> {
        return try {
            doRequest().let {
                if(isNeedMsg){
                    Timber.e("${it.errCode} : ${it.errMessage}")
                    KtHelper.toast("${it.errMessage}")
                }
                if (it.isSuccess()) {
                    return Result.success(BaseResp(it.errCode,it.errMessage,it.data,it.total))
                } else {
                    if (it.isOutDate() && AppManager.appManager?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                        LogUtils.i("当前activity:${AppManager.appManager?.currentActivity()?.javaClass?.simpleName}")
                        KtHelper.toast("${it.errMessage}")
                        ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        Log.i(TAG,"已过期")
                        // Both failure branches keep errCode inside the ApiException, so a caller
                        // can tell an expired session from other API errors by the code.
                        return Result.failure(ApiException(it.errMessage,it.errCode))
                    }
                    Log.i(TAG,"接口错误")
                    return Result.failure(ApiException(it.errMessage,it.errCode))
                }
            }
        } catch (e: Throwable) {   //这里不仅可以捕获http请求异常，解析异常，还有应用程序报错
            e.printStackTrace()
            Log.i(TAG,"其他错误")
            // Unlike the Flow helpers, the alert below is shown on the caller's dispatcher rather
            // than launched on Main.
            var response = ExceptionUtil.catchException(e)
                if (AppManager.appManager?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR) {//未知错误不弹窗
                    KtHelper.alert(AppManager.appManager?.currentActivity(), response.message ?: "访问异常")
                }
            // A thrown error becomes a plain Exception that carries only the mapped message, so
            // any error code is lost.
            return Result.failure(Exception(response.message))
        }
    }

    /**
     * Mirrors requestV2 for BaseVideoResp, but T has no Any bound, and its ApiException failures
     * carry only the message.
     */
    protected suspend inline fun <T> videoRequestV2(
        isNeedMsg :Boolean = false,
        doRequest: suspend () -> (BaseVideoResp<T>)
    ): Result<BaseVideoResp<T>> {
        return try {
            doRequest().let {
                if(isNeedMsg){
                    Timber.e("${it.errCode} : ${it.errMessage}")
                    KtHelper.toast("${it.errMessage}")
                }
                if (it.isSuccess()) {
                    return Result.success(BaseVideoResp(it.errCode,it.errMessage,it.data,it.total))
                } else {
                    if (it.isOutDate() && AppManager.appManager?.currentActivity()?.javaClass?.simpleName != "LoginActivity") {
                        LogUtils.i("当前activity:${AppManager.appManager?.currentActivity()?.javaClass?.simpleName}")
                        KtHelper.toast("${it.errMessage}")
                        ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        return Result.failure(ApiException(it.errMessage))
                    }
                    return Result.failure(ApiException(it.errMessage))
                }
            }
        } catch (e: Throwable) {   //这里不仅可以捕获http请求异常，解析异常，还有应用程序报错
            var response = ExceptionUtil.catchException(e)
            if (AppManager.appManager?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR) {//未知错误不弹窗
                KtHelper.alert(AppManager.appManager?.currentActivity(), response.message ?: "访问异常")
            }
            return Result.failure(Exception(response.message))
        }
    }
    /**
     * Checks connectivity before calling doRequest. An expired session always redirects here, with
     * no LoginActivity check, and then ends without emitting.
     */
    protected suspend fun <T : Any> videoRequest(
        isNeedMsg :Boolean = false,
        doRequest: suspend () -> (BaseVideoResp<T>)
    ) =
        flowRequest<ApiResult<T>>{  //注意：flowRequest<ApiResult<T>>不能省略泛型
            try {
                if (!checkNetWork()) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            // The offline alert is skipped when there is no activity or the
                            // activity is finishing. The flow then completes empty.
                            if(AppManager.appManager?.currentActivity() != null && AppManager.appManager?.currentActivity()?.isFinishing == false){
                                KtHelper.alert(AppManager.appManager?.currentActivity(), "连接失败，请检查你的网络后请重试！")
                            }
                        }
                    }
                    return@flowRequest
                }
                doRequest().let {
                    if(isNeedMsg){
                        Timber.e("${it.errCode} : ${it.errMessage}")
                        KtHelper.toast("${it.errMessage}")
                    }
                    if (it.isSuccess()) {
                        //将Repository层的结果通过flow传递出去
                        emit(ApiResult.Success(it.data,null, it.errMessage))
                    } else {
                        if (it.isOutDate()) {
                            ARouter.getInstance().build("/app/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            return@flowRequest
                        }
                        Timber.e(it.errMessage)
                        emit(ApiResult.Failure(ApiException(it.errMessage)))
                        // Throwing after the Failure emit sends control to the catch below. The
                        // mapped error can therefore also raise an alert, unless its type is
                        // UNKNOWN_ERROR.
                        throw ApiException(it.errMessage)
                    }
                }
            } catch (e: Throwable) {   //这里不仅可以捕获http请求异常，解析异常，应用程序报错。还可以捕获emit抛出的异常
                e.printStackTrace()
                Log.i(TAG, "其他错误2")
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        var response = ExceptionUtil.catchException(e)
                        if(AppManager.appManager?.currentActivity() != null && response.errorType != ErrorType.UNKNOWN_ERROR){//未知错误不弹窗
                            KtHelper.alert(AppManager.appManager?.currentActivity(),response.message?:"访问异常")
                        }
                    }
                }
            }
        }

    /**
     * Any exception from the availability check is treated as offline, which makes videoRequest
     * alert and stop without calling doRequest.
     */
    suspend fun checkNetWork(): Boolean {
        return try {
            NetworkUtils.isAvailable()
        } catch (e: Exception) {
            false
        }
    }

}
