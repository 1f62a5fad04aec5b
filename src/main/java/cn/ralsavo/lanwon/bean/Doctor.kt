/*
 * Immutable record of a doctor's profile fields plus one mutable selection flag; the properties
 * typed Any accept any non-null value.
 */
package cn.ralsavo.lanwon.bean

/**
 * isChecked is the only var and defaults to false. Because it is in the primary constructor,
 * changing it also changes the results of equals and hashCode.
 */
data class Doctor(
    val areaCode: String,
    val avatarUrl: Any,
    val consultUserType: String,
    val deptId: String,
    val deptName: String,
    val dutyName: Any,
    val educationName: Any,
    val hospitalLevelId: String,
    val hospitalTypeId: String,
    val isInvite: Int,
    val isTimeoutDiagnosis: Any,
    val isTimeoutExamine: Any,
    val jobNumber: String,
    val jobTileName: String,
    val orgCode: String,
    val orgId: String,
    val orgName: String,
    val roleName: String,
    val signature: Any,
    val speciality: Any,
    val specialityName: Any,
    val synopsis: Any,
    val userGenderName: Any,
    val userId: String,
    val userMobile: String,
    val userName: String,
    val userStatus: Int,
    val userTypeName: String,
    var isChecked: Boolean = false
)
