/*
 * A TeachMessage carrying a TeachNewTeachRecord; messageType defaults to "newTeachRecord" unless
 * overridden.
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachNewTeachRecordMessage(
    val content: TeachNewTeachRecord,
    override val messageType: String = "newTeachRecord"
) : TeachMessage()
