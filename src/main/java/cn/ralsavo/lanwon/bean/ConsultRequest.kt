/*
 * Holds consultation query and paging parameters; since each field has a default, ConsultRequest()
 * gives page 1 of size 10.
 */
package cn.ralsavo.lanwon.bean

data class ConsultRequest(
    val status: String? = null,
    val beginDate: String = "",
    val endDate: String = "",
    val pageSize:Int = 10,
    val currentPage:Int? = 1,
    val matchParams:String = "",
    val systemType:String = "us",
    var filterConsultId: String = "",
    var selectApplyDoctorId:String = ""
)
