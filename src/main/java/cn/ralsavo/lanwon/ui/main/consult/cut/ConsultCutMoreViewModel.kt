/*
 * Loads one page of snapshot collections at a time through ConsultDetailRepository and hands each
 * result to the activity through LiveData. currentPage is shared state: the activity advances it
 * before each load-more and rolls it back on failure. queryAccessory reads it when building each
 * request.
 */
package cn.ralsavo.lanwon.ui.main.consult.cut

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.bean.file.SnapshotColl
import cn.ralsavo.lanwon.ui.main.consult.detail.ConsultDetailRepository
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class ConsultCutMoreViewModel : BaseViewModel<ConsultDetailRepository>() {

    /**
     * Starts at 1, the first page requested.
     */
    var currentPage = 1

    var _snapshotColls = MutableLiveData<Page<SnapshotColl>>()

    override fun initRepository(): ConsultDetailRepository {
        return ConsultDetailRepository();
    }

    fun queryAccessory(patientId: String, isSelf: Boolean) {
        viewModelScope.launch {
            // Requests the current page with a fixed page size of 10.
            mRepository.querySnapshotColl(patientId, isSelf, currentPage, 10)
                .onStart { isLoading.postValue(true) }.onCompletion { isLoading.postValue(false) }.collectLatest {
                    if (it is ApiResult.Success) {
                        // postValue lets the activity's observer receive the page on the main
                        // thread.
                        _snapshotColls.postValue(it.value)

                    }
                    // A failure posts errorInfo, so a failed load-more can show it; the list and
                    // title stay as they were.
                    if (it is ApiResult.Failure) {
                        errorInfo.postValue(true)
                    }
                }
        }
    }

}
