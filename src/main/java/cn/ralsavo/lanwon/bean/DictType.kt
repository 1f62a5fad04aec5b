/*
 * Immutable value type that pairs a dictName string with a dictValue string.
 */
package cn.ralsavo.lanwon.bean

data class DictType(val dictName: String, val dictValue: String)
