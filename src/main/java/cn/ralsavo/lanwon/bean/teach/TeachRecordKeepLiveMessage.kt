/*
 * Wraps a TeachRecordKeepLive payload as a TeachMessage whose type tag defaults to
 * "teachRecordKeepLive".
 */
package cn.ralsavo.lanwon.bean.teach

data class TeachRecordKeepLiveMessage (
        val content: TeachRecordKeepLive,
        override val messageType: String = "teachRecordKeepLive"

) : TeachMessage()
