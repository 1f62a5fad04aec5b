package cn.ralsavo.lanwon.bean

/**
 * Unset fields stay null; pagination defaults to page 1 of 10 rows, and systemType always sends
 * "us".
 */
class ConsultHelpMeetingRequest {
    val applyDoctorId: String? = null // 申请会诊医生
    val applyHospitalName: String? = null // 申请会诊医院名称
    var beginDate: String? = null //开始时间
    val consultProjectId: String? = null // 会诊项目
    val consultTypeId: String? = null // 会诊类型
    val deleteStatus: String? = null // 是否被撤回
    var endDate: String? = null // 结束时间
    var filterConsultId: String? = null // 过滤的会诊ID
    val isEmergency: String? = null  // 是否急诊
    val participateDoctorId: String? = null // 参与会诊医生ID
    val patientHisId: String? = null // 患者HISID
    val patientName: String? = null // 患者姓名
    val patientSex: String? = null // 患者性别
    val patientSource: String? = null // 患者来源
    val receiveDoctorId: String? = null // 会诊医生
    var status: String? = null // 状态
    var statusSort: Int  = 0 //  状态排序
    /**
     * Nullable, so setting it to null leaves the page number unspecified.
     */
    var currentPage: Int? = 1 // 第几页  当前页码
    /**
     * Fixed at 10 since it is a val.
     */
    val pageSize: Int = 10 // 显示条数
    var receiveHospitalName: String = "" // 接收会诊医院名称
    var matchParams: String = "" // 通用查询
    val systemType: String = "us" // 系统来源 默认us
    var applyTimeSort: Int = 1 // 申请时间排序

}
