/*
 * Holds one file's name, size and optional duration, all as text.
 */
package cn.ralsavo.lanwon.bean

data class FileInfo(
    var duration:String?,
    var file_name:String,
    var file_size:String
)
