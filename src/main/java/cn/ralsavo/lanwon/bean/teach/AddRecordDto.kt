/*
 * Immutable data holder naming one receiver by id, nickname and role.
 */
package cn.ralsavo.lanwon.bean.teach

data class AddRecordDto(
    //接收人id
    val receiveUserId: String,
    //接收人昵称
    val receiveUserName: String,
    //接收人角色，默认为2
    val receiveRole: Int = 2
)
