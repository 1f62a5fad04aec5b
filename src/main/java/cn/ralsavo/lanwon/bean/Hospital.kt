/*
 * Holds a hospital's organization ids and names, its province, city and area, and its level and
 * type.
 */
package cn.ralsavo.lanwon.bean

/**
 * Fields typed Any take any non-null value, and none is checked.
 */
data class Hospital(
    val address:Any,
    val areaId:String,
    val areaName:String,
    val cityId:String,
    val cityName:String,
    val hospitalLevelId:String,
    val hospitalLevelName:String,
    val hospitalTypeId:String,
    val hospitalTypeName:String,
    val orgCode:String,
    val orgId:String,
    val orgName:String,
    val provinceId:String,
    val provinceName:String,
    val remarks:Any,
    val telephone:Any,
    val tenantId:Any
)
