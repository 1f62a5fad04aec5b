/*
 * Immutable record of one file: its name, integer size and URL.
 */
package cn.ralsavo.lanwon.bean.file

data class OssFile(
    val fileName: String,
    val fileSize: Int,
    val url: String
)
