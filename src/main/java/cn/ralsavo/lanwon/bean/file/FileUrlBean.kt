/*
 * Immutable pair of a string byte field and a URL typed Any, so any value is accepted.
 */
package cn.ralsavo.lanwon.bean.file

data class FileUrlBean(
    val fileBytes: String,
    val fileUrl: Any
)
