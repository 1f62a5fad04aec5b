/*
 * Immutable tenant record with ids, name, integer status and type codes, and topOrgList; delFlag
 * and remarks are typed Any, so they accept any non-null value.
 */
package cn.ralsavo.lanwon.bean.tenant

data class Tenant(
    val activeStatus: Int,
    val delFlag: Any,
    val managerUserId: String,
    val remarks: Any,
    val selfFlag:Int,
    val tenantId: String,
    val tenantName: String,
    val tenantStatus: Int,
    val tenantType: Int,
    val tenantUserStatus: Int,
    val topOrgList: List<Any>
)
