/*
 * Holds only userName, so data-class equality and copy depend on that one field.
 */
package cn.ralsavo.lanwon.bean.update

data class UpdateUserDto(
    val userName: String
)
