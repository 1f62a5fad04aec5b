/*
 * Wraps one TeachMessage so it travels as a single event object.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachMessageEvent(val teachMessage: TeachMessage)
