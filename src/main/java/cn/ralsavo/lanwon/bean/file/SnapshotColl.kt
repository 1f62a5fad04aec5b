/*
 * Groups one record's fields into an immutable data class, from which Kotlin generates equals,
 * hashCode, copy and toString.
 */
package cn.ralsavo.lanwon.bean.file

/**
 * Every property is non-null, and remark, updateTime, updater and updaterName are typed Any, so
 * those four accept values of any type.
 */
data class SnapshotColl(
    val accessoryId: String,
    val accessoryName: String,
    val accessoryType: String,
    val accessoryUrl: String,
    val createTime: String,
    val creator: String,
    val creatorName: String,
    val delFlag: Int,
    val institutionId: String,
    val institutionName: String,
    val materialType: String,
    val minAccessoryUrl: String,
    val patientId: String,
    val remark: Any,
    val tenantId: String,
    val tenantName: String,
    val updateTime: Any,
    val updater: Any,
    val updaterName: Any
)
