/*
 * Holds an area name, a department name and a parent link, all as non-null Strings.
 */
package cn.ralsavo.lanwon.bean

data class ItemOrg(
    val areaName: String,
    val deptName: String,
    val parentLink: String
)
