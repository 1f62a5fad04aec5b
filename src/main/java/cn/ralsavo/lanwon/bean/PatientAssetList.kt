/*
 * Describes one attachment by its name, type and URL, all held as plain strings.
 */
package cn.ralsavo.lanwon.bean

data class PatientAssetList(
    val accessoryName: String,
    val accessoryType: String,
    val accessoryUrl: String
)
