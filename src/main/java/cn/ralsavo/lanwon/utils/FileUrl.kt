/*
 * Holds one mutable file URL string, empty by default.
 */
package cn.ralsavo.lanwon.utils

data class FileUrl(
    var fileUrl: String = "",
)
