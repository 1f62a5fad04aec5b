/*
 * TeachMessage whose type tag defaults to relateClientStatusChange, carrying a status-change
 * payload.
 */
package cn.ralsavo.lanwon.bean.teach

data class RelateClientStatusChangeMessage(val content: TeachRelateClientStatusChange, override val messageType: String = "relateClientStatusChange") : TeachMessage()
