/*
 * Generic page wrapper in which data holds the items of currentPage, alongside the page's count
 * and size fields.
 */
package cn.ralsavo.lanwon.bean

data class Page<T>(val currentPage:Int,val data:List<T>,val pageCount:Int,val pageSize:Int,val pageSum:Int)
