/*
 * Holds one tenant's id, name and numeric type with its CareerTopOrgVo list.
 */
package cn.ralsavo.lanwon.bean

data class UserCaeerInfo (
    val careerTopOrgVoList: ArrayList<CareerTopOrgVo>,
    val tenantId: String,
    val tenantName: String,
    val tenantType: Int

)
