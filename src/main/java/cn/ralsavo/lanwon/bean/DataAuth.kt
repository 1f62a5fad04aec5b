/*
 * Groups three scope and filter type strings into one immutable value.
 */
package cn.ralsavo.lanwon.bean

data class DataAuth(val areaScopeType: String, val filterType: String, val orgScopeType: String)
