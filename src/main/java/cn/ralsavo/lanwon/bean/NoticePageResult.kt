/*
 * Pairs one page of NoticeBean items with an unread count kept outside that page.
 */
package cn.ralsavo.lanwon.bean

data class NoticePageResult(val unReadCount:Int,val pageResult:Page<NoticeBean>)
