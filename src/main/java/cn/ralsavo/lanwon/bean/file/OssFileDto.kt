/*
 * Mutable record of five accessory and patient strings, each reassignable after construction.
 */
package cn.ralsavo.lanwon.bean.file

data class OssFileDto(
    var accessoryName: String,
    var accessoryType: String,
    var materialType: String,
    var minAccessoryUrl: String,
    var patientId: String
)
