/*
 * Fills WebViewActivity's url and title from the string extras of its intent; a target of any
 * other type fails the cast.
 */
package cn.ralsavo.lanwon.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {

  override fun inject(target: Any?) {
    target as WebViewActivity
    // Missing extras keep the fields' current values (null).
    target.url = target.intent.getStringExtra("url") ?: target.url
    target.title = target.intent.getStringExtra("title") ?: target.title
  }

}
