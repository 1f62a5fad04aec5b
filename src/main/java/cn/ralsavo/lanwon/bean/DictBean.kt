/*
 * Immutable dictionary entry that pairs a key with a value under a dictionary type and a system
 * type.
 */
package cn.ralsavo.lanwon.bean

data class DictBean(
    val createTime: String,
    val creator: String,
    val dictDescription: String,
    val dictId: String,
    val dictKey: String,
    val dictType: String,
    val dictValue: String,
    val systemType: String,
    val updateTime: Any,
    val updator: Any
)
