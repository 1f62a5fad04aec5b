/*
 * Holds one user's account, contact, organization, department and area data plus a DataAuth value;
 * only userName can be reassigned.
 */
package cn.ralsavo.lanwon.bean

/**
 * Fields typed Any accept any non-null value, so readers must cast them.
 */
data class UserInfo (
     val areaCode: String,
     val areaName: String,
     val dataAuth: DataAuth,
     val dept: String,
     val deptCode: String,
     val deptId: String,
     val inpatientWard: Any,
     val inpatientWardCode: Any,
     val inpatientWardId: Any,
     val jobNumber: String,
     val orgCode: String,
     val orgId: String,
     val orgName: String,
     val parentDept: Any,
     val parentDeptCode: Any,
     val parentDeptId: Any,
     val systemCode: String,
     val tenantId: Any,
     val userAccount: String,
     val userId: String,
     val userMobile: String,
     var userName: String,
     val userStatus: Int
)
