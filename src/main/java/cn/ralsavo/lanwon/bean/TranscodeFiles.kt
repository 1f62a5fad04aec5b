/*
 * Groups three lists: download address strings, FileInfo entries and play address strings.
 */
package cn.ralsavo.lanwon.bean

data class TranscodeFiles(
    val down_url: List<String>,
    val file_infos: List<FileInfo>,
    val play_url: List<String>
)
