/*
 * Forwards a recording result, which may be null, to observers by posting it to isVideounFinish.
 */
package cn.ralsavo.lanwon.ui.main.consult

import cn.ralsavo.lanwon.bean.RecordResult

/**
 * 回传录屏结果
 */
suspend fun ConsultViewModel.postRecordResult(it: RecordResult?) {
    isVideounFinish.postValue(it)
}
