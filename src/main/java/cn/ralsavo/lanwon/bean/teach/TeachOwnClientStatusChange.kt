/*
 * Immutable data class holding a user's room presence, tenant, ID, name and an integer status
 * code.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachOwnClientStatusChange(
    val inRoom: Boolean,
    val tenantId: String,
    val userId: String,
    val userName: String,
    val userStatus: Int
)
