/*
 * On a successful upload, deletes the uploaded file and its thumbnail from local storage, then
 * runs the callback.
 */
package cn.ralsavo.lanwon.ui.main.consult.meet

import cn.ralsavo.mvvm.base.ApiResult
import com.blankj.utilcode.util.FileUtils
import java.io.File

internal fun onUploadOssResult(
    result: ApiResult<Any>,
    file: File,
    thumbFile: File,
    callback: () -> Unit
) {
    if (result is ApiResult.Success) {
        val data = result.value
        // Deletion runs before the callback, so the callback must not read either file.
        FileUtils.delete(file)
        FileUtils.delete(thumbFile)
        callback()
    }
    if (result is ApiResult.Failure) {
        val throwable = result.throwable
    }
}
