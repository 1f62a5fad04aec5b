/*
 * Data class grouping topOrgId and topOrgName with an ArrayList of ItemOrg entries.
 */
package cn.ralsavo.lanwon.bean

data class CareerTopOrgVo(
    val itemOrgList: ArrayList<ItemOrg>,
    val topOrgId: String,
    val topOrgName: String
)
