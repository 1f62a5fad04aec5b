/*
 * Request body whose two fields default to fixed string values.
 */
package cn.ralsavo.lanwon.bean

data class ReadMsgRequest(
        val systemType: String = "us",
        val type: String = "2"
)
