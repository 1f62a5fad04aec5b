/*
 * Sealed root of teach messages; each concrete subclass must supply its messageType string.
 */
package cn.ralsavo.lanwon.bean.teach

sealed class TeachMessage {
    abstract val messageType: String
}
