/*
 * Immutable record of one organization unit, holding its codes and names, its parent and top
 * organization links, its type and level, and its audit fields.
 */
package cn.ralsavo.lanwon.bean

/**
 * Fields typed Any have no fixed type, so readers must check or cast them before use.
 */
data class Dept(
    val address: Any,
    val areaCode: Any,
    val createTime: String,
    val creator: String,
    val creatorName: String,
    val delFlag: Int,
    val departmentTypeId: String,
    val departmentTypeName: String,
    val hospitalLevelId: Any,
    val hospitalTypeId: Any,
    val orgCode: String,
    val orgId: String,
    val orgLevel: Int,
    val orgName: String,
    val orgTypeId: String,
    val orgTypeName: String,
    val parentOrgId: String,
    val parentOrgName: String,
    val remarks: Any,
    val status: Int,
    val telephone: Any,
    val tenantId: Any,
    val topOrgId: String,
    val updateTime: Any,
    val updater: Any,
    val updaterName: Any
)
