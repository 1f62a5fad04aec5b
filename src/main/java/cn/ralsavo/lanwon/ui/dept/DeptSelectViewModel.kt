/*
 * Loads the departments of one organisation through the repository, publishing successful results
 * to a LiveData list while the shared loading flag is raised for the request.
 */
package cn.ralsavo.lanwon.ui.dept

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.ralsavo.lanwon.bean.Dept
import cn.ralsavo.mvvm.base.ApiResult
import cn.ralsavo.mvvm.base.BaseViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class DeptSelectViewModel: BaseViewModel<DeptSelectRepository>() {


    /**
     * Keeps the last successful list; a failure leaves it unchanged.
     */
    var _deptList = MutableLiveData<List<Dept>>()

    override fun initRepository(): DeptSelectRepository {
        return DeptSelectRepository()
    }

    fun getDeptByOrgId(orgId: String) {
        // The request is cancelled if the view model is cleared.
        viewModelScope.launch {
            mRepository
                .listDeptByOrgId(orgId)
                .onStart {
                    isLoading.value = true
                }.onCompletion {
                    // Runs on normal completion, error or cancellation, so loading is always
                    // reset.
                    isLoading.value = false
                }.collectLatest { it ->
                    if (it is ApiResult.Success) {
                        _deptList.postValue(it.value)
                    }
                    if (it is ApiResult.Failure) {
                        it.throwable
                    }
                }
        }
    }


}
