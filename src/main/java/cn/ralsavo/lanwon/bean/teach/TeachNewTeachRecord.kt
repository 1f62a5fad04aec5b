package cn.ralsavo.lanwon.bean.teach

/**
 * Record of a teaching session between a consultation client and an expert client, with the
 * meeting link, password and code needed to join; teachingRecordStatus is a raw Int, and the
 * meeting password is held here as plain text.
 */
data class TeachNewTeachRecord(
    val consultationClientId: String,   // 基层端Id
    val consultationClientName: String, // 基层端名称
    val creator: String,                // 创建者
    val creatorId: String,              // 创建者Id
    val expertClientId: String,         // 专家端Id
    val expertClientName: String,       // 专家端名称
    val meetingLink: String,            // 会议链接
    val meetingPassword: String,        // 会议密码
    val teachingRecordId: String,       // 会诊记录Id
    val teachingRecordStatus: Int,      // 会诊记录状态
    val teachingTheme: String,          // 会诊主题
    val tenantId: String,               // 租户Id
    val tenantName: String,             // 租户名称
    val videoMeetingCode: String        // 会议Code
)
