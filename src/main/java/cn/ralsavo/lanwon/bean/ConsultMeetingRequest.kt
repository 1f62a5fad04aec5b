/*
 * Holds the query values for a consultation meeting list, each with a default, so a bare
 * constructor call asks for page 1 of 10 items with systemType "us"; only filterConsultId and
 * selectApplyDoctorId can be reassigned after construction.
 */
package cn.ralsavo.lanwon.bean

data class ConsultMeetingRequest(
        // 会议状态
        val status: String? = null,
        // 开始日期
        val beginDate: String = "",
        // 结束日期
        val endDate: String = "",

        // 一页大小
        val pageSize: Int = 10,
        // 当前页码
        val currentPage: Int? = 1,

        // 匹配参数
        val matchParams: String = "",
        // 系统类型
        val systemType: String = "us",

        // 过滤的会诊id
        var filterConsultId: String = "",
        // 选择的申请医生id
        var selectApplyDoctorId: String = "",

        // 申请时间排序
        val applyTimeSort: Int = 1,
        // 会议状态排序
        val statusSort: Int = 0
)
