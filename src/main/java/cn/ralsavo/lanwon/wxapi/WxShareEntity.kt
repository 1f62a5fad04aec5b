/*
 * Holds share data for WeChat; every field is read-only except imgUrl, which can be reassigned.
 */
package cn.ralsavo.lanwon.wxapi

data class WxShareEntity(val appId: String,
                         val desc: String,
                         var imgUrl: String,
                         val link: String,
                         val title: String,
                         val type: String)
