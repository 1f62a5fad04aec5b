/*
 * Runs paged consult searches through the inherited repository and publishes the results as
 * LiveData. Each query builds a request from the caller's filters and the inherited page number,
 * awaits the repository Result inside launch, posts the page's items on success and posts true to
 * errorInfo on failure. The receive and assist queries share _consultList and _consultCount, so
 * whichever finishes last decides what observers see. The collection query fills only
 * _collectionList.
 */
package cn.ralsavo.lanwon.ui.main.consult.search

import androidx.lifecycle.MutableLiveData
import cn.ralsavo.lanwon.bean.Consult
import cn.ralsavo.lanwon.bean.ConsultBean
import cn.ralsavo.lanwon.bean.ConsultHelpRequest
import cn.ralsavo.lanwon.bean.ConsultRequest
import cn.ralsavo.lanwon.bean.Page
import cn.ralsavo.lanwon.ui.main.consult.ConsultViewModel

class ConsultSearchViewModel : ConsultViewModel() {


    /**
     * Written by both getConsultReceive and getConsultHelp; each call replaces the whole list with
     * the current page rather than appending to it.
     */
    var _consultList = MutableLiveData<List<Consult>>()
    var _recordList = MutableLiveData<List<Consult>>()
    var _collectionList = MutableLiveData<List<Consult>>()


    /**
     * 会诊研讨   待传阅
     * @param state Int?
     * @param searchStr String
     * @param startTime String
     * @param endTime String
     */
    fun getConsultReceive(state: Int? = null, searchStr: String = "", startTime: String, endTime: String) {
        launch {
            // Page size is fixed at 10, and the page index comes from the inherited page field, so
            // that field must hold the wanted page before this call.
            val request = ConsultRequest(
                state.toString(), startTime, endTime, 10, page, searchStr
            )
            val result = mRepository.queryConsultReceive(request)
            if (result.isSuccess) {
                val data = result.getOrThrow().data as ConsultBean
                _consultList.postValue((data.pageResult.data.toMutableList()))
                _consultCount.postValue((result.getOrThrow().data as ConsultBean).consultCount)
            }
            // exceptionOrNull is non-null only for a failed Result, so this branch and the success
            // branch never both run.
            result.exceptionOrNull()?.let {
                errorInfo.postValue(true)
            }
        }
    }

    fun getConsultHelp(state: Int, searchStr: String? = "", startTime: String, endTime: String) {
        launch {
            // Unlike getConsultReceive, this request sets no page size, so it keeps whatever
            // ConsultHelpRequest uses by default.
            val request = ConsultHelpRequest().apply {
                status = state.toString()
                matchParams = searchStr
                currentPage = page
                beginDate = startTime
                endDate = endTime
            }
            val result = mRepository.queryAssistConsultPage(request)
            if (result.isSuccess) {
                val data = result.getOrThrow().data as ConsultBean
                _consultList.postValue((data.pageResult.data.toMutableList()))
                _consultCount.postValue((result.getOrThrow().data as ConsultBean).consultCount)
            }
            result.exceptionOrNull()?.let {
                errorInfo.postValue(true)
            }
        }
    }

    //收藏查询
    fun collectionQuery(search: String, applyDate: String) {


        // Errors thrown inside the block go to the second lambda and set errorInfo; a failed
        // Result is not thrown, but it sets errorInfo as well.
        launch({
            val result = mRepository.collectionQuery(page, search, applyDate)
            if (result.isSuccess) {
                _collectionList.postValue((result.getOrThrow().data as Page).data.toMutableList())
            }
            result.exceptionOrNull()?.let {
                errorInfo.postValue(true)
            }
        }) {
            errorInfo.postValue(true)
        }


    }

}
