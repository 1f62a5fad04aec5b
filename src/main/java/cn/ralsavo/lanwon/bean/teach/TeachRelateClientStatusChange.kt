/*
 * Holds one user's status, and whether that user is in the room, within a tenant.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRelateClientStatusChange(
        val inRoom: Boolean,
        val tenantId: String,
        val userId: String,
        val userName: String,
        val userStatus: Int
)
