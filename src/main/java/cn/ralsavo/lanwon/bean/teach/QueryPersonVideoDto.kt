/*
 * Paged, time-bounded query where the name filter is optional and pages default to ten rows.
 */
package cn.ralsavo.lanwon.bean.teach

data class QueryPersonVideoDto(
    val currentPage: Int,
    val queryBeginTime: String,
    val queryEndTime: String,
    val expertClientName: String? = null,
    val pageSize: Int = 10,
    val recordTimeSort: Int = 1
)
