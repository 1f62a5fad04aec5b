/*
 * A TeachMessage with no data beyond messageType, which defaults to "teachRuleChange".
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRuleChangeMessage(
    override val messageType: String = "teachRuleChange"
) : TeachMessage()
