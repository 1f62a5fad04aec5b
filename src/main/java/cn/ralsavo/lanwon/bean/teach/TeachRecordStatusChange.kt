/*
 * Immutable data describing one remote teaching record, its consultation and expert clients, the
 * meeting access details and the owning tenant.
 */
package cn.ralsavo.lanwon.bean.teach

/**
 * Generated equality and hashCode use all sixteen properties, so two instances for the same
 * teachingRecordId still differ if any other field differs, such as createTime.
 */
data class TeachRecordStatusChange(
        val consultationClientId: String,
        val consultationClientName: String,
        val createTime: Long,
        val creator: String,
        val creatorId: String,
        val expertClientId: String,
        val expertClientName: String,
        val meetingLink: String,
        val meetingPassword: String,
        val teachingRecordId: String,    //远程教学Id
        val teachingRecordStatus: Int,   //远程教学当前状态
        val teachingTheme: String,
        val tenantId: String,
        val tenantName: String,
        val userStatus: Int,
        val videoMeetingCode: String
)
